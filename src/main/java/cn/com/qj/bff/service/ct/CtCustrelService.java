/*
 * Reads ct_custrel through BaseService, exposing only the paged query; custrelId is the key
 * column, so order=true sorts by it descending.
 */
package cn.com.qj.bff.service.ct;

import cn.com.qj.bff.domain.ct.CtCustrelReDomain;
import cn.com.qj.bff.service.BaseService;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 客户关系
 */
@Service
public class CtCustrelService extends BaseService<CtCustrelReDomain> {

    public CtCustrelService() {
        super("ct_custrel", "custrelId", CtCustrelReDomain.class);
    }

    public SupQueryResult<CtCustrelReDomain> queryCustrelPage(Map<String, Object> param) {
        return queryPage(param);
    }
}
