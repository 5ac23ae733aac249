// Stand-in for the maker's StringUtils (served by no registry).
package com.yqbsoft.laser.service.tool.util;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return null == str || str.isEmpty();
    }

    public static boolean isBlank(Object obj) {
        return null == obj || obj.toString().trim().isEmpty();
    }
}
