/*
 * Base for web controllers: reads the signed-in UserSession from the HTTP session and turns
 * request parameters into a query map stamped with the configured tenant. Tenant and channel codes
 * come from the bff.tenantCode and bff.channelCode properties, the same for every request.
 */
package cn.com.qj.bff.springmvc;

import cn.com.qj.bff.core.auth.UserSession;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.util.WebUtils;

/**
 * 控制器基类
 */
public abstract class SpringmvcController {

    /**
     * Attribute name shared by whatever stores the UserSession and by getUserSession, which reads
     * it back.
     */
    public static final String USER_SESSION = "userSession";

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    @Value("${bff.tenantCode}")
    private String tenantCode;

    @Value("${bff.channelCode}")
    private String channelCode;

    protected abstract String getContext();

    /**
     * The request is not consulted; subclasses can override to pick the tenant per request.
     */
    protected String getTenantCode(HttpServletRequest request) {
        return tenantCode;
    }

    protected String getChannelCode(HttpServletRequest request) {
        return channelCode;
    }

    protected UserSession getUserSession(HttpServletRequest request) {
        // Returns null when there is no session or no such attribute, as
        // WebUtils.getSessionAttribute does not create a session.
        return (UserSession) WebUtils.getSessionAttribute(request, USER_SESSION);
    }

    protected Map<String, Object> assemMapParam(HttpServletRequest request) {
        Map<String, Object> param = new HashMap<>();
        // Only the first value of a repeated parameter is kept, e.g. a=1&a=2 gives a=1.
        request.getParameterMap().forEach((key, values) -> param.put(key, values[0]));
        // Put after the copy, so a tenantCode sent by the client is overwritten and queries stay
        // within the configured tenant.
        param.put("tenantCode", getTenantCode(request));
        return param;
    }
}
