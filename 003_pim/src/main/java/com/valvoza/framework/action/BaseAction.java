/*
 * Serves as the base class for Struts actions in this application. Servlet objects reach an action
 * in two ways: Struts calls the Aware setters, or the constructor copies them from
 * ServletActionContext when a Struts context exists on the current thread. The page, rows, sort
 * and order fields hold grid paging and sorting parameters, and the column list strings hold
 * export settings, all read and written through plain getters and setters. setCommonAttr copies
 * the session's user and role into a query entity, and getJson4Pager turns a Pager into the grid's
 * JSON text.
 */
package com.valvoza.framework.action;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts2.ServletActionContext;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.apache.struts2.util.ServletContextAware;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.valvoza.framework.domain.BaseDomain;
import com.valvoza.framework.util.Pager;

/**
 * 动作基类
 * <li>request、session、application、response由Struts注入；不经Struts创建的实例在请求线程中从ServletActionContext取得</li>
 * <li>page、rows、sort、order接收表格的分页与排序参数</li>
 */
public class BaseAction extends ActionSupport implements ServletRequestAware, ServletResponseAware, ServletContextAware {

	private static final long serialVersionUID = 1L;

	/**
	 * The logger is built from the runtime class, so each subclass logs under its own name.
	 */
	protected final Log log = LogFactory.getLog(getClass());

	/**
	 * The servlet objects are transient because ActionSupport is Serializable and these objects
	 * belong to a single request, so they are left out if an action is serialized.
	 */
	protected transient HttpServletRequest request;

	protected transient HttpSession session;

	protected transient ServletContext application;

	protected transient HttpServletResponse response;

	/**
	 * page and rows stay 0 when the request does not send them; BaseServiceImpl.pagedQuery then
	 * falls back to page 1 and to the PAGESIZE parameter.
	 */
	protected int page;//当前页

	protected int rows;//每页记录数

	protected String sort;//排序字段

	protected String order;//排序方向

	protected Object paramObj;//导出时的查询对象，其类决定导出的列

	protected String showColumnList;

	protected String mergeColumnList;

	protected String filterColumnList;

	protected String paramColumnList;

	protected String custColExpr;

	/**
	 * ActionContext.getContext() is null outside a Struts request thread, so an action created
	 * there keeps all servlet fields null instead of failing. Inside a request, Struts may still
	 * call the setters afterwards and replace these values.
	 */
	public BaseAction() {
		if (ActionContext.getContext() != null) {
			request = ServletActionContext.getRequest();
			response = ServletActionContext.getResponse();
			application = ServletActionContext.getServletContext();
			if (request != null) {
				// getSession() with no argument creates a session when the request has none, so
				// session is non-null whenever request is.
				session = request.getSession();
			}
		}
	}

	@Override
	public void setServletRequest(HttpServletRequest request) {
		this.request = request;
		// The session is taken from the injected request, so the two fields always belong to the
		// same request.
		this.session = request.getSession();
	}

	@Override
	public void setServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	@Override
	public void setServletContext(ServletContext context) {
		this.application = context;
	}

	/**
	 * 当前请求的会话
	 */
	public HttpSession getHttpSession() {
		// This reads the current thread's request on every call rather than the request field, so
		// it works even when nothing was injected, but only inside a Struts request.
		return ServletActionContext.getRequest().getSession();
	}

	/**
	 * 查询对象加上当前用户与角色(数据权限)，并作为导出的查询对象
	 */
	protected void setCommonAttr(BaseDomain obj) {
		// Requires session to be set, either by injection or by the constructor. Missing
		// attributes become null, and attribute values must be Strings or the cast fails.
		obj.setAuth_userid((String) session.getAttribute("authUserId"));
		obj.setAuth_roleid((String) session.getAttribute("authRoleId"));
		paramObj = obj;
	}

	/**
	 * 动作：去管理页面
	 */
	public String toManage() {
		// Returns only a result name; the page it leads to is chosen by the Struts result mapping.
		return "manage";
	}

	/**
	 * 表格数据：{"total":n,"rows":[…]}
	 */
	public String getJson4Pager(Pager<?> p) {
		// Delegates to Pager.toEasyUiJson, so p must not be null.
		return p.toEasyUiJson();
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getShowColumnList() {
		return showColumnList;
	}

	public void setShowColumnList(String showColumnList) {
		this.showColumnList = showColumnList;
	}

	public String getMergeColumnList() {
		return mergeColumnList;
	}

	public void setMergeColumnList(String mergeColumnList) {
		this.mergeColumnList = mergeColumnList;
	}

	public String getFilterColumnList() {
		return filterColumnList;
	}

	public void setFilterColumnList(String filterColumnList) {
		this.filterColumnList = filterColumnList;
	}

	public String getParamColumnList() {
		return paramColumnList;
	}

	public void setParamColumnList(String paramColumnList) {
		this.paramColumnList = paramColumnList;
	}

	public String getCustColExpr() {
		return custColExpr;
	}

	public void setCustColExpr(String custColExpr) {
		this.custColExpr = custColExpr;
	}
}
