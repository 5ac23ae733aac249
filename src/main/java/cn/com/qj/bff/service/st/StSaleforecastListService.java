/*
 * Reads and writes st_saleforecast_list: an insert returns the generated id, deletes go by id or
 * by forecast code and tenant, and a state change needs the previous state to match. Reads go
 * through BaseService, and the count method reuses its page query to total channel money. Answers
 * that callers show come back wrapped in HtmlJsonReBean.
 */
package cn.com.qj.bff.service.st;

import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.st.StSaleforecastListDomain;
import cn.com.qj.bff.domain.st.StSaleforecastListReDomain;
import cn.com.qj.bff.service.BaseService;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;
import com.yqbsoft.laser.service.tool.util.JsonUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.stereotype.Service;

/**
 * 渠道指标
 */
@Service
public class StSaleforecastListService extends BaseService<StSaleforecastListReDomain> {

    public StSaleforecastListService() {
        super("st_saleforecast_list", "saleforecastListId", StSaleforecastListReDomain.class);
    }

    public HtmlJsonReBean saveSaleforecastList(StSaleforecastListDomain domain) {
        // RETURNING yields the generated key in the same statement; saleforecastListId and
        // dataState from the domain are not written, and tenantCode is stored as the domain
        // carries it.
        return new HtmlJsonReBean(jdbcTemplate.queryForObject("INSERT INTO st_saleforecast_list (saleforecastCode, goodsClass,"
                + " saleforecastListMoney, channelCode, tenantCode) VALUES (?, ?, ?, ?, ?) RETURNING saleforecastListId",
                Integer.class, domain.getSaleforecastCode(), domain.getGoodsClass(), domain.getSaleforecastListMoney(),
                domain.getChannelCode(), domain.getTenantCode()));
    }

    public void saveSaleforecastListBatch(List<StSaleforecastListDomain> list) {
        // Each element is inserted by its own statement in list order and the returned ids are
        // discarded; an empty list inserts nothing.
        list.forEach(this::saveSaleforecastList);
    }

    public StSaleforecastListReDomain getSaleforecastList(Integer saleforecastListId) {
        return get(saleforecastListId);
    }

    public HtmlJsonReBean deleteSaleforecastList(Integer saleforecastListId) {
        // Reports success even when no row has that id, since the affected count is not checked.
        jdbcTemplate.update("DELETE FROM st_saleforecast_list WHERE saleforecastListId = ?", saleforecastListId);
        return new HtmlJsonReBean();
    }

    public void deleteSaleforecastBySaleforecastCode(String saleforecastCode, String tenantCode) {
        // Removes every indicator sharing that forecast code within the tenant, whatever its
        // state.
        jdbcTemplate.update("DELETE FROM st_saleforecast_list WHERE saleforecastCode = ? AND tenantCode = ?",
                saleforecastCode, tenantCode);
    }

    public SupQueryResult<StSaleforecastListReDomain> querySaleforecastListPage(Map<String, Object> param) {
        return queryPage(param);
    }

    public HtmlJsonReBean updateSaleforecastListState(Integer saleforecastListId, Integer dataState, Integer oldDataState,
            Map<String, Object> map) {
        // Compare-and-set: the row changes only if it still holds oldDataState, so repeating a
        // successful call updates 0 rows and returns the error bean; an unknown id or a null
        // oldDataState also gives 0, since = NULL matches nothing.
        if (0 == jdbcTemplate.update("UPDATE st_saleforecast_list SET dataState = ? WHERE saleforecastListId = ? AND dataState = ?",
                dataState, saleforecastListId, oldDataState)) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "state not changed");
        }
        return new HtmlJsonReBean();
    }

    /**
     * 渠道数量与指标总金额
     */
    public HtmlJsonReBean queryCountStSaleforecastList(Map<String, Object> param) {
        // When rows is among the parameters only that page is fetched, so both figures then cover
        // that page alone; the total is not used.
        List<StSaleforecastListReDomain> list = queryPage(param).getList();
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("channel", list.size());
        // Null amounts are skipped, e.g. 10, 20 and null sum to 30.
        objectMap.put("channelSale", list.stream().map(StSaleforecastListDomain::getSaleforecastListMoney)
                .filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add));
        // The map is serialized to a JSON string here, so dataObj holds text that a client must
        // parse again rather than a nested object.
        return new HtmlJsonReBean(JsonUtil.buildNonDefaultBinder().toJson(objectMap));
    }
}
