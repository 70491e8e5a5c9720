/*
 * After a CAS ticket has been validated, this Struts action turns the login id in the session into
 * a full application login. setUser reads cas_userid, which CasLoginFilter stores. It builds
 * either a developer user or one loaded from the user service, and hands it to
 * setSessionResOnLoginSucc. That method fills the session with the user, role, authorised menus
 * and actions, and organisation. setUser then redirects to cas_fu, which CasValidTicketFilter sets
 * to the originally requested URL, or to the 403 page when the login id is unknown.
 */
package com.valvoza.mybi.cas.client.action;

import com.valvoza.mybi.cas.CasConstant;
import com.valvoza.mybi.pim.common.action.SysBaseAction;
import com.valvoza.mybi.pim.org.service.Pim_orgService;
import com.valvoza.mybi.pim.para.domain.Pim_sysParam;
import com.valvoza.mybi.pim.para.service.Pim_sysParamService;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysAction;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysMenu;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser;
import com.valvoza.mybi.pim.sysauth.service.Pim_sysMenuService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.ParentPackage;
import org.apache.struts2.convention.annotation.ResultPath;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 描述:Cas_clientAction
 */
@Scope("prototype")
@Controller
@Namespace("/")
@ParentPackage(value = "basicStack")
@ResultPath("/")
@Action(results = {})
public class Cas_clientAction extends SysBaseAction {
    private static final long serialVersionUID = 1L;
    // Used only to resolve the organisation object stored as orgcdeObj from the user's orgidt.
    @Autowired
    private Pim_orgService pim_orgService;

    // Supplies the DEVUSER and LOCAL_TOP_ORGIDT system parameters read in setUser.
    @Autowired
    private Pim_sysParamService pim_sysParamService;

    // Returns menu and action lists for the auth map built in setSessionResOnLoginSucc.
    @Autowired
    private Pim_sysMenuService pim_sysMenuService;

    // Requires cas_userid to be present in the session, and is reached by redirect from
    // CasValidTicketFilter; it writes no view and ends with a redirect whenever cas_fu is set.
    public void setUser() {
        boolean isDevUser = false;
        String v_logid = session.getAttribute("cas_userid").toString();
        Pim_sysParam paramObj = pim_sysParamService.findSysParamObjByPkey("DEVUSER");
        if (paramObj != null) {
            String tmp = paramObj.getPval();
            if (tmp != null && !tmp.trim().equals("")) {
                // DEVUSER must split into exactly two parts, and only the first is compared with
                // the login id; "dev01,x" makes "dev01" a developer, while "dev01," splits to one
                // part because split drops trailing empty strings, so it does not.
                String[] t = tmp.split(",");
                if (t.length == 2) {
                    if (t[0] != null && t[0].trim().equals(v_logid)) {
                        isDevUser = true;
                    }
                }
            }
        }

        if (isDevUser) {
            // The developer user is never looked up in the user service; it gets id "0" and the
            // top organisation from LOCAL_TOP_ORGIDT.
            Pim_sysUser loginUserObj = new Pim_sysUser();
            loginUserObj.setId(CasConstant.CAS_LOGIN_DEVUSERID);
            loginUserObj.setLogid(v_logid);
            loginUserObj.setNam("示例开发人员");
            Pim_sysParam paramObj2 = pim_sysParamService
                    .findSysParamObjByPkey("LOCAL_TOP_ORGIDT");
            loginUserObj.setOrgidt(paramObj2.getPval());
            setSessionResOnLoginSucc(loginUserObj);
        } else {
            Map<String, String> v_map = new HashMap<String, String>();
            v_map.put("logid", v_logid);
            Pim_sysUser loginUserObj = pim_sysUserService.findSysUserObj(v_map);
            // Replacing cas_fu with the 403 page makes the redirect below send an unknown user
            // there instead of to the original URL, and no login objects are stored.
            if (loginUserObj == null) {//系统中无此登录编号的用户
                session.setAttribute("cas_fu", request.getContextPath() + "/mybi/common/403.jsp");
            } else {
                setSessionResOnLoginSucc(loginUserObj);
            }
        }
        // With no cas_fu in the session, no redirect is sent and the response is left empty.
        if (session.getAttribute("cas_fu") != null) {
            try {
                response.sendRedirect(session.getAttribute("cas_fu").toString());
            } catch (IOException e) {
                log.error(e);
            }
        }
    }

    // "none" tells Struts to render no result; the work is done by setUser.
    @Override
    public String execute() {
        return "none";
    }

    // Fills the session so that later requests count as logged in, since CasLoginFilter and
    // CasValidTicketFilter both pass any request once loginUserObj is set.
    public void setSessionResOnLoginSucc(Pim_sysUser user) {
        session.setAttribute("loginUserObj", user);
        // The same map m is the query for both the menu and the action lookups, so authRoleId "0"
        // widens both.
        Map<String, String> m = new HashMap<String, String>();
        m.put("authUserId", user.getId());
        session.setAttribute("authUserId", user.getId());
        if (user.getId().equals(CasConstant.CAS_LOGIN_DEVUSERID)) {
            m.put("authRoleId", "0");
            session.setAttribute("authRoleId", "0");
        } else {
            // A positive count of super-admin roles gives the user role "0"; otherwise no
            // authRoleId is put in the map or the session.
            int i = pim_sysUserService.isHaveSuperAdminRole(user.getId());
            if (i > 0) {
                m.put("authRoleId", "0");
                session.setAttribute("authRoleId", "0");
            }
        }

        m.put("appid", "CAS");
        List<Pim_sysMenu> sysMenuListWithAuth2 = pim_sysMenuService.findSysMenuListWithAuth(m);
        List<Pim_sysMenu> sysMenuListWithAuth = new ArrayList<Pim_sysMenu>();
        // cas_function narrows the menus: null keeps the full list, an empty string leaves an
        // empty list, and "11,12" against authorised ids 10, 11 and 12 keeps only 11 and 12.
        if (session.getAttribute("cas_function") != null) {
            if (!session.getAttribute("cas_function").toString().equals("")) {
                String[] casfun = session.getAttribute("cas_function").toString().split(",");
                for (Pim_sysMenu menu_obj : sysMenuListWithAuth2) {
                    if (Arrays.asList(casfun).contains(menu_obj.getId())) {
                        sysMenuListWithAuth.add(menu_obj);
                    }
                }
            }
        } else {
            sysMenuListWithAuth = sysMenuListWithAuth2;
        }
        session.setAttribute("sysMenuListWithAuth", sysMenuListWithAuth);
        // A JSON copy of the same filtered list is stored for page scripts.
        session.setAttribute("sysMenuListWithAuthJson", JSONArray.fromObject(sysMenuListWithAuth).toString());

        List<Pim_sysAction> sysActionListWithAuth = pim_sysMenuService.findSysActionListWithAuth(m);
        session.setAttribute("sysActionListWithAuth", sysActionListWithAuth);
        // Action codes "A" and "B" build "A,B,", and the trailing comma is cut to give "A,B"; no
        // actions leave "".
        String sysActionStringWithAuth = "";
        if (sysActionListWithAuth != null && sysActionListWithAuth.size() > 0) {
            for (Pim_sysAction act : sysActionListWithAuth) {
                sysActionStringWithAuth += act.getCode() + ",";
            }
        }
        if (sysActionStringWithAuth.endsWith(",")) {
            sysActionStringWithAuth = sysActionStringWithAuth.substring(0, sysActionStringWithAuth.length() - 1);
        }

        session.setAttribute("sysActionStringWithAuth", sysActionStringWithAuth);

        // orgcdeObj is only set when the user has an orgidt; a developer user takes its orgidt
        // from LOCAL_TOP_ORGIDT.
        if (user.getOrgidt() != null) {
            session.setAttribute("orgcdeObj", pim_orgService.findOrgObjByOrgidt(user.getOrgidt()));
        }

    }

}
