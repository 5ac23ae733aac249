// Stand-in for the maker's SupQueryResult (served by no registry): a page of results and the total.
package com.yqbsoft.laser.service.suppercore.transformer;

import java.util.List;

import lombok.Data;

@Data
public class SupQueryResult<T> {

    private List<T> list;

    private long total;
}
