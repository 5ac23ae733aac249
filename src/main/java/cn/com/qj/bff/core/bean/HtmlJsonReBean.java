/*
 * Uniform JSON answer with a success flag, an error code and message, and a payload.
 */
package cn.com.qj.bff.core.bean;

import lombok.Data;

/**
 * 返回结果
 */
@Data
public class HtmlJsonReBean {

    public static final String ERRORCODE = "error";

    /**
     * Defaults to true, so only the two-string constructor or a setter reports failure.
     */
    private boolean success = true;

    private String errorCode;

    private String msg;

    private Object dataObj;

    public HtmlJsonReBean() {
    }

    public HtmlJsonReBean(Object dataObj) {
        this.dataObj = dataObj;
    }

    public HtmlJsonReBean(String errorCode, String msg) {
        this.success = false;
        this.errorCode = errorCode;
        this.msg = msg;
    }
}
