/*
 * Read-only access to st_saleforecast through BaseService: one forecast by saleforecastId, or a
 * filtered page where order=true sorts by saleforecastId descending.
 */
package cn.com.qj.bff.service.st;

import cn.com.qj.bff.domain.st.StSaleforecastReDomain;
import cn.com.qj.bff.service.BaseService;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 销售预测单
 */
@Service
public class StSaleforecastService extends BaseService<StSaleforecastReDomain> {

    public StSaleforecastService() {
        super("st_saleforecast", "saleforecastId", StSaleforecastReDomain.class);
    }

    public StSaleforecastReDomain getSaleforecast(Integer saleforecastId) {
        // Returns null when no forecast has that id.
        return get(saleforecastId);
    }

    public SupQueryResult<StSaleforecastReDomain> querySaleforecastPage(Map<String, Object> param) {
        return queryPage(param);
    }
}
