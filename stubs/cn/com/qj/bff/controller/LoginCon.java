// Stand-in for sign-in (not rebuilt): puts a UserSession for userCode into the HTTP session.
package cn.com.qj.bff.controller;

import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.springmvc.SpringmvcController;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class LoginCon {

    @RequestMapping("/web/login.json")
    @ResponseBody
    public HtmlJsonReBean login(HttpServletRequest request, String userCode) {
        UserSession userSession = new UserSession();
        userSession.setUserCode(userCode);
        request.getSession().setAttribute(SpringmvcController.USER_SESSION, userSession);
        return new HtmlJsonReBean();
    }
}
