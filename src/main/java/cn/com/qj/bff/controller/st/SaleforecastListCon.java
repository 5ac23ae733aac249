/*
 * Exposes JSON endpoints under /web/st/saleforecastList for creating, reading, replacing,
 * deleting, paging and changing the state of channel forecast target lines. Most handlers check
 * their input, attach the caller's tenant code where one is needed, and pass the work to
 * StSaleforecastListService; bad input gets an HtmlJsonReBean carrying the error code and the text
 * "null". The update handler replaces all lines of one forecast: it loads the parent forecast,
 * checks its tenant, deletes its stored lines, then batch-saves the submitted ones. The personal
 * statistics handler chains three lookups (the employee for the session user, the customers that
 * employee manages, and a forecast for each customer) and sums counts and money by department
 * code.
 */
package cn.com.qj.bff.controller.st;

import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.ct.CtCustrelReDomain;
import cn.com.qj.bff.domain.org.OrgEmployeeReDomain;
import cn.com.qj.bff.domain.st.StSaleforecastDomain;
import cn.com.qj.bff.domain.st.StSaleforecastListDomain;
import cn.com.qj.bff.domain.st.StSaleforecastListReDomain;
import cn.com.qj.bff.domain.st.StSaleforecastReDomain;
import cn.com.qj.bff.service.ct.CtCustrelService;
import cn.com.qj.bff.service.org.OrgEmployeeService;
import cn.com.qj.bff.service.st.StSaleforecastListService;
import cn.com.qj.bff.service.st.StSaleforecastService;
import cn.com.qj.bff.springmvc.SpringmvcController;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;
import com.yqbsoft.laser.service.tool.util.JsonUtil;
import com.yqbsoft.laser.service.tool.util.ListUtil;
import com.yqbsoft.laser.service.tool.util.StringUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 渠道指标控制器
 */
@Controller
@RequestMapping(value = "/web/st/saleforecastList", name = "渠道指标")
public class SaleforecastListCon extends SpringmvcController {

    /**
     * Prefix for every log key in this controller, so a log entry can be traced to the handler
     * that wrote it.
     */
    private static String CODE = "st.saleforecastList.con";

    @Autowired
    private StSaleforecastListService stSaleforecastListService;

    /**
     * Reads forecast headers, both to check the forecast in an update and to find each customer's
     * forecast money in the personal statistics.
     */
    @Autowired
    private StSaleforecastService stSaleforecastService;

    /**
     * Maps the session user to an employee record for the personal statistics.
     */
    @Autowired
    private OrgEmployeeService orgEmployeeService;

    /**
     * Lists the customers managed by an employee for the personal statistics.
     */
    @Autowired
    private CtCustrelService ctCustrelService;

    @Override
    protected String getContext() {
        return "saleforecastList";
    }

    /**
     * 增加渠道信息（指标信息）
     */
    @RequestMapping(value = "saveSaleforecastList.json", name = "增加渠道指标")
    @ResponseBody

    public HtmlJsonReBean saveSaleforecastList(HttpServletRequest request, String paramStr) {
        // 参数为空
        if (StringUtils.isEmpty(paramStr)) {
            logger.error(CODE + ".saveSaleforecastList", "paramStr is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // The normal binder parses paramStr into a single line domain; JSON that binds to nothing
        // yields null, which the next check rejects.
        JsonUtil jsonUtil = JsonUtil.buildNormalBinder();
        StSaleforecastListDomain stSaleforecastListDomain = jsonUtil.getJsonToObject(paramStr, StSaleforecastListDomain.class);
        // 表单为空
        if (null == stSaleforecastListDomain) {
            logger.error(CODE + ".saveSaleforecastList", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // Logs both the raw request text and the bound object, so fields dropped during binding
        // show up as a difference between the two entries.
        logger.error(CODE + ".saveSaleforecastList====", paramStr);
        logger.error(CODE + ".saveSaleforecastList====", jsonUtil.toJson(stSaleforecastListDomain));
        // The tenant comes from the request and is set after parsing, so it overwrites any
        // tenantCode sent in the JSON.
        stSaleforecastListDomain.setTenantCode(getTenantCode(request));
        return stSaleforecastListService.saveSaleforecastList(stSaleforecastListDomain);
    }

    /**
     * 获取渠道指标信息
     */
    @RequestMapping(value = "getSaleforecastList.json", name = "获取渠道指标信息")
    @ResponseBody
    public StSaleforecastListReDomain getSaleforecastList(Integer saleforecastListId) {
        // 参数为空
        if (StringUtils.isBlank(saleforecastListId)) {
            // A missing id returns a null body instead of an error bean.
            logger.error(CODE + ".getSaleforecastList", "param is null");
            return null;
        }

        return stSaleforecastListService.getSaleforecastList(saleforecastListId);
    }

    /**
     * 更新渠道指标
     */
    @RequestMapping(value = "updateSaleforecastList.json", name = "更新渠道指标")
    @ResponseBody
    public HtmlJsonReBean updateSaleforecastList(HttpServletRequest request, String paramStr) {
        // 参数为空
        if (StringUtils.isEmpty(paramStr)) {
            logger.error(CODE + ".updateSaleforecastList", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }

        JsonUtil jsonUtil = JsonUtil.buildNormalBinder();
        // In this handler paramStr describes a whole forecast with its list of lines, not a single
        // line.
        StSaleforecastDomain stSaleforecastDomain = jsonUtil.getJsonToObject(paramStr, StSaleforecastDomain.class);
        StSaleforecastReDomain updateSaleForecast = stSaleforecastService.getSaleforecast(stSaleforecastDomain.getSaleforecastId());

        // A missing forecast and a forecast from another tenant get the same error response, and
        // both are rejected before anything is deleted.
        if (null == updateSaleForecast || !getTenantCode(request).equals(updateSaleForecast.getTenantCode())) {
            logger.error(CODE + ".stSaleforecastDomain.updateSaleForecast", stSaleforecastDomain.getSaleforecastId() + "不存在");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // Deleting first means the submitted list replaces the stored lines completely, so a line
        // left out of the request no longer exists afterwards. The delete is keyed by the stored
        // forecast's code and tenant, not by values from the request.
        stSaleforecastListService.deleteSaleforecastBySaleforecastCode(updateSaleForecast.getSaleforecastCode(),updateSaleForecast.getTenantCode());
// 更新销售预测单渠道指标
        for (StSaleforecastListDomain stSaleforecastListDomain : stSaleforecastDomain.getStSaleforecastListDomainList()) {
            // Tenant, forecast code and channel code are set on each line from the request and the
            // stored forecast, overwriting whatever the JSON held.
            stSaleforecastListDomain.setTenantCode(getTenantCode(request));
            stSaleforecastListDomain.setSaleforecastCode(updateSaleForecast.getSaleforecastCode());
            stSaleforecastListDomain.setChannelCode(getChannelCode(request));
        }
        stSaleforecastListService.saveSaleforecastListBatch(stSaleforecastDomain.getStSaleforecastListDomainList());
        // Returns a plain success bean; the result of the batch save is not checked.
        return new HtmlJsonReBean();
    }


    /**
     * 删除渠道指标
     */
    @RequestMapping(value = "deleteSaleforecastList.json", name = "删除渠道指标")
    @ResponseBody
    public HtmlJsonReBean deleteSaleforecastList(Integer saleforecastListId) {
        // 参数为空
        if (StringUtils.isBlank(saleforecastListId)) {
            // A missing id gets the error bean, while the matching get handler returns null.
            logger.error(CODE + ".deleteSaleforecastList", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }

        return stSaleforecastListService.deleteSaleforecastList(saleforecastListId);
    }

    /**
     * 查询渠道指标分页列表
     */
    @RequestMapping(value = "querySaleforecastListPage.json", name = "查询渠道指标分页列表")
    @ResponseBody
    public SupQueryResult<StSaleforecastListReDomain> querySaleforecastListPage(HttpServletRequest request) {
        //将参数转换成Map
        Map<String, Object> param = assemMapParam(request);
        // The order and fuzzy flags are added only when assemMapParam produced a map; either way
        // the map goes to the paging query.
        if (null !=param){
            param.put("order",true);
            param.put("fuzzy",true);
        }
        //调用访问中心获取数据
        return stSaleforecastListService.querySaleforecastListPage(param);
    }

    /**
     * 更新渠道指标状态
     */
    @RequestMapping(value = "updateSaleforecastListState.json", name = "更新渠道指标状态")
    @ResponseBody
    public HtmlJsonReBean updateSaleforecastListState(String saleforecastListId, Integer dataState, Integer oldDataState) {
        // 参数为空
        if (StringUtils.isBlank(saleforecastListId)) {
            logger.error(CODE + ".updateSaleforecastListState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }

        // The id arrives as a string and goes through Integer.valueOf, so non-numeric text throws
        // NumberFormatException. Both the target state and the expected old state are passed on,
        // and the last argument is null.
        return stSaleforecastListService.updateSaleforecastListState(Integer.valueOf(saleforecastListId), dataState, oldDataState, null);
    }

    /**
     * @description:  查询销售员指标
     * @param: request
     * @return cn.com.qj.bff.core.bean.HtmlJsonReBean
     */
    @RequestMapping(value = "queryCountStSaleforecastList.json", name = "查询销售员指标")
    @ResponseBody
    public HtmlJsonReBean queryCountStSaleforecastList(HttpServletRequest request) {
        Map<String, Object> param = assemMapParam(request);
        // Fixes goodsClass to "0" for this count; the personal statistics below look up forecasts
        // with goodsClass "1".
        param.put("goodsClass", "0");
        logger.error(CODE + ".queryCountStSaleforecastList", JsonUtil.buildNonDefaultBinder().toJson(param));
        return this.stSaleforecastListService.queryCountStSaleforecastList(param);
    }

    /**
     * @description:  个人渠道销售统计
     * @param: request
     * @return cn.com.qj.bff.core.bean.HtmlJsonReBean
     */
    @RequestMapping(value = "queryCountStSaleforecastListPersonal.json", name = "个人查询销售员指标")
    @ResponseBody
    public HtmlJsonReBean queryCountStSaleforecastListPersonal(HttpServletRequest request) {
        Map<String, Object> param = assemMapParam(request);

        // Without a session the handler returns a null body, not an error bean.
        UserSession userSession = getUserSession(request);
        if (null == userSession) {
            logger.error(CODE + ".queryCountStSaleforecastListPersonal", "userSession is null");
            return null;
        }
        //查询员工信息
        Map<String, Object> userJson = new HashMap<>();
        userJson.put("tenantCode", getTenantCode(request));
        userJson.put("userCode", userSession.getUserCode());
        // Looks up employees by tenant and user code and uses only the first row returned.
        SupQueryResult<OrgEmployeeReDomain> orgEmployeeReDomainSupQueryResult = orgEmployeeService.queryEmployeePage(userJson);
        // A user with no employee record gets an empty success bean and no statistics.
        if (ListUtil.isEmpty(orgEmployeeReDomainSupQueryResult.getList())) {
            logger.error(CODE + ".querySalesperson", "userSession is null" + userJson);
            return new HtmlJsonReBean();
        }
        // 获取员工号
        String employeeCode = orgEmployeeReDomainSupQueryResult.getList().get(0).getEmployeeCode();
        // The employee code is added to the request's own parameters, so the customer query keeps
        // any filters the caller sent.
        param.put("employeeCode", employeeCode);

        // 查询该员工当前管理的客户
        SupQueryResult<CtCustrelReDomain> ctCustrelReDomainSupQueryResult = ctCustrelService.queryCustrelPage(param);
        if (ListUtil.isEmpty(ctCustrelReDomainSupQueryResult.getList())) {
            return new HtmlJsonReBean();
        }

        // One query map serves every customer; only companyCode changes on each pass of the loop.
        Map<String, Object> stSaleforecastJson = new HashMap<String, Object>();
        stSaleforecastJson.put("tenantCode",getTenantCode(request));
        stSaleforecastJson.put("goodsClass","1");
        //经销商与直营机构数量
        Integer distributor = 0;
        Integer mechanism = 0;
        //渠道总数量
        Integer channel = 0;
        BigDecimal mechanismSale = BigDecimal.ZERO;
        BigDecimal distributorSale = BigDecimal.ZERO;
        //渠道指标总金额
        BigDecimal channelSale = BigDecimal.ZERO;
        Map<String, Object> objectMap = new HashMap<>();
        //遍历客户关系
        for (CtCustrelReDomain ctCustrelReDomain : ctCustrelReDomainSupQueryResult.getList()) {
            // Department "zhiyingjigou" counts as a direct-run organization and "jingxiaoshang" as
            // a distributor; a customer in any other department adds nothing to the counts or
            // sums.
            stSaleforecastJson.put("companyCode",ctCustrelReDomain.getUserinfoCode());
            SupQueryResult<StSaleforecastReDomain> querySaleforecastPage = stSaleforecastService.querySaleforecastPage(stSaleforecastJson);
            //判断是否为直营机构
            if (ctCustrelReDomain.getDepartCode().equals("zhiyingjigou")) {
                //总数量
                mechanism++;
                //查询销售预测单
                querySaleforecastPage = stSaleforecastService.querySaleforecastPage(stSaleforecastJson);
                if (ListUtil.isNotEmpty(querySaleforecastPage.getList())) {
                    // Only the first forecast returned for a customer is used, and its
                    // saleforecastMoney is added to the sum for that department.
                    StSaleforecastReDomain stSaleforecastReDomain = querySaleforecastPage.getList().get(0);
                    if (null != stSaleforecastReDomain) {
                        mechanismSale = mechanismSale.add(stSaleforecastReDomain.getSaleforecastMoney());

                    }
                }
            } else if (ctCustrelReDomain.getDepartCode().equals("jingxiaoshang")) {
                //判断是否为经销商
                //总数量
                distributor++;
                querySaleforecastPage = stSaleforecastService.querySaleforecastPage(stSaleforecastJson);
                if (ListUtil.isNotEmpty(querySaleforecastPage.getList())) {
                    StSaleforecastReDomain stSaleforecastReDomain = querySaleforecastPage.getList().get(0);
                    if (null != stSaleforecastReDomain) {
                        distributorSale = distributorSale.add(stSaleforecastReDomain.getSaleforecastMoney());

                    }
                }
            }
            // The totals are recomputed on every pass, so after the loop they equal the final
            // sums. Example: two direct-run customers with forecasts of 100 and 50, plus one
            // distributor with no forecast, give mechanism 2, distributor 1, channel 3,
            // mechanismSale 150, distributorSale 0 and channelSale 150. A customer with no
            // forecast is still counted.
            channel =distributor+mechanism;
            channelSale = mechanismSale.add(distributorSale);
        }

        // The six figures are collected in a map and serialized into the bean's payload.
        objectMap.put("distributor", distributor);
        objectMap.put("mechanism", mechanism);

        objectMap.put("channel", channel);

        objectMap.put("mechanismSale", mechanismSale);
        objectMap.put("distributorSale", distributorSale);

        objectMap.put("channelSale", channelSale);
        // The non-default binder serializes the statistics map, which becomes the payload of the
        // returned bean.
        return new HtmlJsonReBean(JsonUtil.buildNonDefaultBinder().toJson(objectMap));

    }
}
