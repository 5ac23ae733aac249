/*
 * Drives the saleforecast-list web endpoints end to end through MockMvc with form posts sharing
 * one mock session, and checks the JSON answers with JsonPath. The tenant property is fixed to
 * test, and each test runs in a transaction rolled back afterwards, so rows seeded directly
 * through JdbcTemplate are seen by the endpoints but do not persist.
 */
package cn.com.qj.bff.controller.st;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.jayway.jsonpath.JsonPath;

import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest(properties = "bff.tenantCode=test")
@AutoConfigureMockMvc
@Transactional
class SaleforecastListConTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * JUnit 5 makes a new instance per test by default, so a sign-in does not carry over between
     * tests.
     */
    private final MockHttpSession session = new MockHttpSession();

    /**
     * Posts the fields joined with & as a urlencoded body to /web/st/saleforecastList/<url>.json
     * and returns the raw response text.
     */
    private String job(String url, String... form) throws Exception {
        return mvc.perform(post("/web/st/saleforecastList/" + url + ".json").session(session).content(String.join("&", form))
                .contentType(MediaType.APPLICATION_FORM_URLENCODED)).andReturn().getResponse().getContentAsString();
    }

    /**
     * Saves one indicator through the endpoint and returns dataObj, the new id, as text.
     */
    private String save(String code, String goodsClass, int money) throws Exception {
        return fields(job("saveSaleforecastList", "paramStr={\"saleforecastCode\":\"" + code + "\",\"goodsClass\":\"" + goodsClass
                + "\",\"saleforecastListMoney\":" + money + "}"), "dataObj");
    }

    /**
     * Reads each JSON path and joins the results with spaces; a path yielding several values
     * prints as a JSON array, e.g. ["AB1"].
     */
    private String fields(String json, String... paths) {
        return Stream.of(paths).map(path -> JsonPath.read(json, "$." + path).toString()).collect(Collectors.joining(" "));
    }

    @Test
    void saveGetChangeStateAndDelete() throws Exception {
        // id holds a ready form field, e.g. saleforecastListId=5.
        String id = "saleforecastListId=" + save("SF1", "0", 10);
        // tenantCode test shows the controller fills in the configured tenant, and dataState 0 is
        // the state a new row starts in.
        assertEquals("SF1 test 0", fields(job("getSaleforecastList", id), "saleforecastCode", "tenantCode", "dataState"));
        assertEquals("true", fields(job("updateSaleforecastListState", id, "dataState=1", "oldDataState=0"), "success"));
        // The same move fails the second time because the row is now in state 1, not 0.
        assertEquals("false", fields(job("updateSaleforecastListState", id, "dataState=1", "oldDataState=0"), "success"));
        job("deleteSaleforecastList", id);
        // An empty body means the lookup found no row after deletion.
        assertEquals("", job("getSaleforecastList", id));
    }

    @Test
    void updateReplacesForecastIndicators() throws Exception {
        // Two forecasts share code FC but belong to different tenants; -9 is in tenant test, -8 in
        // x.
        jdbc.update("INSERT INTO st_saleforecast VALUES (-9, 'FC', null, null, null, 'test'), (-8, 'FC', null, null, null, 'x')");
        save("FC", "0", 5);
        job("updateSaleforecastList", "paramStr={\"saleforecastId\":-9,\"stSaleforecastListDomainList\":[{\"goodsClass\":\"1\"},{\"goodsClass\":\"2\"}]}");
        job("updateSaleforecastList", "paramStr={\"saleforecastId\":-8,\"stSaleforecastListDomainList\":[{}]}");
        // Only forecast -9's two new indicators remain in tenant test: the one saved first is
        // gone, -8's update adds nothing visible here, the rows come back in reverse insertion
        // order, and each carries channelCode 00000000.
        assertEquals("[\"2\",\"1\"] [\"00000000\",\"00000000\"]",
                fields(job("querySaleforecastListPage", "saleforecastCode=FC"), "list[*].goodsClass", "list[*].channelCode"));
    }

    @Test
    void queryPageAndCount() throws Exception {
        save("AB1", "0", 10);
        save("AB2", "0", 20);
        save("XY", "1", 40);
        // A row in another tenant whose code also contains B, which the tenant condition must
        // exclude.
        jdbc.update("INSERT INTO st_saleforecast_list (saleforecastCode, tenantCode) VALUES ('AB', 'xtest')");
        // AB1 and AB2 match by substring on the code and equality on dataState; with one row per
        // page, page 2 holds AB1, the older one, while total stays 2.
        String page = job("querySaleforecastListPage", "saleforecastCode=B", "dataState=0", "rows=1", "page=2");
        assertEquals("2 [\"AB1\"]", fields(page, "total", "list[*].saleforecastCode"));
        // dataObj is itself a JSON string, so fields runs twice; two channels worth 10 + 20 = 30
        // are expected, and XY, saved with goodsClass 1, is not counted.
        assertEquals("2 30.0", fields(fields(job("queryCountStSaleforecastList"), "dataObj"), "channel", "channelSale"));
    }

    @Test
    void personalCountsSignedInSalespersonsChannels() throws Exception {
        // Without a sign-in the endpoint answers with an empty body.
        assertEquals("", job("queryCountStSaleforecastListPersonal"));
        // Employee E belongs to user U; customers C1 and C2 share one departCode and C3 has
        // another, all under E, with goodsClass 1 forecasts of 100, 200 and 50 plus a goodsClass 0
        // forecast of 7 for C3.
        jdbc.execute("INSERT INTO org_employee VALUES (DEFAULT, 'E', 'U', 'test'); INSERT INTO ct_custrel VALUES"
                + " (DEFAULT, 'C1', 'zhiyingjigou', 'E', 'test'), (DEFAULT, 'C2', 'zhiyingjigou', 'E', 'test'), (DEFAULT, 'C3', 'jingxiaoshang', 'E', 'test');"
                + " INSERT INTO st_saleforecast VALUES (DEFAULT, null, 'C1', '1', 100, 'test'), (DEFAULT, null, 'C2', '1', 200, 'test'),"
                + " (DEFAULT, null, 'C3', '1', 50, 'test'), (DEFAULT, null, 'C3', '0', 7, 'test')");
        // Signs in as U, storing a UserSession in the shared mock session.
        mvc.perform(post("/web/login.json").session(session).param("userCode", "U"));
        // Expected: two customers of the first departCode with 100 + 200 = 300, one of the other
        // with 50, totals 3 and 350; the goodsClass 0 forecast of 7 is left out.
        assertEquals("2 1 3 300.0 50.0 350.0", fields(fields(job("queryCountStSaleforecastListPersonal"), "dataObj"),
                "mechanism", "distributor", "channel", "mechanismSale", "distributorSale", "channelSale"));
    }

    @Test
    void failureAnswers() throws Exception {
        // Without an id the lookup gives an empty body rather than an error bean.
        assertEquals("", job("getSaleforecastList"));
        // Empty or non-JSON paramStr, an update of an unknown forecast, and calls lacking their
        // ids must each answer with success false.
        for (String answer : new String[] {job("saveSaleforecastList", "paramStr="), job("saveSaleforecastList", "paramStr=x"),
                job("updateSaleforecastList", "paramStr={\"saleforecastId\":-1}"), job("deleteSaleforecastList"),
                job("updateSaleforecastListState")}) {
            assertEquals("false", fields(answer, "success"));
        }
    }
}
