/*
 * Struts action that serves one page of organization change-log entries as JSON text, filtered by
 * the orgidt and chgtyp request parameters. The parameters are copied into a Pim_orgChglog used as
 * the query filter. The service returns a Pager, and getJson4Pager from SysBaseAction turns it
 * into the response body.
 */
package com.valvoza.mybi.pim.org.action;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.pim.common.action.SysBaseAction;
import com.valvoza.mybi.pim.org.domain.Pim_orgChglog;
import com.valvoza.mybi.pim.org.service.Pim_orgChglogService;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.ParentPackage;
import org.apache.struts2.convention.annotation.Result;
import org.apache.struts2.convention.annotation.ResultPath;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springside.modules.web.struts2.Struts2Utils;

/**
 * 组织机构变化日志Action
 */

@SuppressWarnings("serial")
@Scope("prototype")
@Controller
@Namespace("/")
@ParentPackage("privilegeStack")
@ResultPath("/WEB-INF/mybi/pim")
@Action(results = { @Result(name = "manage", location = "org/pim_org-chglog-manage.jsp") })
public class Pim_orgChglogAction extends SysBaseAction {

	private static final long serialVersionUID = 1L;

	private String orgidt;

	private String chgtyp;

	@Autowired
	private Pim_orgChglogService pim_orgChglogService;

	/**
	 * 分页查询组织机构变化日志列表
	 */
	public String findOrgChglogPager() {

		try {
			Pim_orgChglog obj = new Pim_orgChglog();
			obj.setChgtyp(this.chgtyp);
			obj.setOrgidt(this.orgidt);
			// Page size is fixed at 10; page is the page number inherited from SysBaseAction.
			Pager<Pim_orgChglog> pager = pim_orgChglogService.findOrgChglogPager(obj, page, 10);
			Struts2Utils.renderText(getJson4Pager(pager));
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the wrapped cause's message is preferred over the exception's own, and
			// String.valueOf turns a null message into the text null. This error text is sent as
			// the plain body in place of JSON, so callers must tell the two kinds of response
			// apart.
			Throwable cause = e.getCause() != null ? e.getCause() : e;
			Struts2Utils.renderText(String.valueOf(cause.getMessage()));
		}
		return NONE;
	}

	public String getOrgidt() {
		return orgidt;
	}

	public void setOrgidt(String orgidt) {
		this.orgidt = orgidt;
	}

	public String getChgtyp() {
		return chgtyp;
	}

	public void setChgtyp(String chgtyp) {
		this.chgtyp = chgtyp;
	}

}
