/*
 * Row of ct_custrel, filled by CtCustrelService through column-name mapping.
 */
package cn.com.qj.bff.domain.ct;

import lombok.Data;

/**
 * 客户关系
 */
@Data
public class CtCustrelReDomain {

    private String userinfoCode;

    private String departCode;

    private String employeeCode;

    private String tenantCode;
}
