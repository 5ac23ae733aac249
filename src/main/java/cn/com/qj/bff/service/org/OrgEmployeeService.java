package cn.com.qj.bff.service.org;

import cn.com.qj.bff.domain.org.OrgEmployeeReDomain;
import cn.com.qj.bff.service.BaseService;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 员工
 */
@Service
public class OrgEmployeeService extends BaseService<OrgEmployeeReDomain> {

    /**
     * Table org_employee with key employeeId. The key is used only for order=true sorting.
     */
    public OrgEmployeeService() {
        super("org_employee", "employeeId", OrgEmployeeReDomain.class);
    }

    /**
     * Filtering, fuzzy matching and paging follow BaseService.queryPage.
     */
    public SupQueryResult<OrgEmployeeReDomain> queryEmployeePage(Map<String, Object> param) {
        return queryPage(param);
    }
}
