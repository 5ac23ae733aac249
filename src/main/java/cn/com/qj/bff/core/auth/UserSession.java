/*
 * Session record of a signed-in user, carrying only the user code, with accessors from Lombok.
 */
package cn.com.qj.bff.core.auth;

import lombok.Data;

@Data
public class UserSession {

    private String userCode;
}
