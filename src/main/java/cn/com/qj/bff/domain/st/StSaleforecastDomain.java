/*
 * Forecast header row of st_saleforecast with its channel indicators; BaseService.queryPage skips
 * the child list as a non-simple type, so it is never a filter.
 */
package cn.com.qj.bff.domain.st;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/**
 * 销售预测单
 */
@Data
public class StSaleforecastDomain {

    private Integer saleforecastId;

    private String saleforecastCode;

    private String companyCode;

    private String goodsClass;

    private BigDecimal saleforecastMoney;

    private String tenantCode;

    private List<StSaleforecastListDomain> stSaleforecastListDomainList;
}
