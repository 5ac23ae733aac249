/*
 * Row of org_employee linking an employee code to a user code per tenant.
 */
package cn.com.qj.bff.domain.org;

import lombok.Data;

/**
 * 员工
 */
@Data
public class OrgEmployeeReDomain {

    private String employeeCode;

    private String userCode;

    private String tenantCode;
}
