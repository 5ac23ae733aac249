/*
 * Channel indicator row of st_saleforecast_list, tied to a forecast by saleforecastCode; dataState
 * is the field updateSaleforecastListState switches.
 */
package cn.com.qj.bff.domain.st;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 渠道指标
 */
@Data
public class StSaleforecastListDomain {

    private Integer saleforecastListId;

    private String saleforecastCode;

    private String goodsClass;

    private BigDecimal saleforecastListMoney;

    private String channelCode;

    private Integer dataState;

    private String tenantCode;
}
