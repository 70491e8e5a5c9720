/*
 * Struts interceptor that sends expired sessions to session_timeout and, when the ISACTIONFILTER
 * system parameter is 1, checks the requested URL and its p_mybi parameters against the operation
 * lists. A URL in the session's permitted list passes, a URL found only in the application-wide
 * list is refused, and an unknown URL falls through. Separately, a request carrying authTyp needs
 * authMenuId HOME or one of the session's permitted menu ids. Refusals return session_timeout or
 * noAuth, or for AJAX requests (detected by isAjaxRequest) an async_ marker header and body with a
 * null result.
 */
package com.valvoza.mybi.pim.common.interceptor;

import com.valvoza.mybi.pim.para.domain.Pim_sysParam;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysAction;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysMenu;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.StrutsStatics;

/**   
 * 功能说明： 权限控制拦截器<br>
 */
public class PrivInterceptor extends AbstractInterceptor {
	
	private static final long serialVersionUID = 6506610336499810578L;

	public String intercept(ActionInvocation invocation) throws Exception {
		ActionContext actionContext = invocation.getInvocationContext();
		Map<String,Object> session = actionContext.getSession();
		HttpServletRequest request = (HttpServletRequest) actionContext.get(StrutsStatics.HTTP_REQUEST);	
		HttpServletResponse response =(HttpServletResponse) actionContext.get(StrutsStatics.HTTP_RESPONSE);
		// An ISACTIONFILTER value of 1 enables the checks; any other value lets logged-in users
		// straight through.
		Pim_sysParam sysParam = ((Map<String,Pim_sysParam>)actionContext.getApplication().get("sysParamMap")).get("ISACTIONFILTER");
		
		//如果session中用户信息为空,那么直接返回至登录页面
		if(session==null||session.get("loginUserObj")==null){
			if(isAjaxRequest(request)){
			
				response.setHeader("sessionstatus","async_session_timeout");
				response.getWriter().print("async_session_timeout");
				
				// null tells Struts to render no result, since the response body was written here.
				return null;
			}else{
				return "session_timeout";
			}
		}else{
			//用户信息存储的有值
			if(sysParam.getPval().equals("1")){
				
				//超级管理员进来后可以查访问所有页面，
				String authRoleId = (String) session.get("authRoleId");
				// Role id 0 is the super administrator and skips all checks.
				if(authRoleId!=null&&authRoleId.equals("0")){
					return invocation.invoke();
				}
				//struts 标签附带的参数需要进行处理，然后和sys_m_action中的配置进行比较
				//authMenuId、authTyp、p_mybi_ 参数分别表示对应的功能菜单id、权限类型、附加参数
				
				Enumeration e = request.getParameterNames();   
				String res_id = "";
				String res_typ = "";
				String p_mybi_param ="";        
				// Only the first value of each parameter is used; every p_mybi* parameter is
				// joined in enumeration order, e.g. p_mybi_a=1&p_mybi_b=2 once the trailing & is
				// cut.
				while (e.hasMoreElements()) { 
					//根据参数的名称获得参数中的值。
					String p =(String) e.nextElement();
					if("authMenuId".equals(p)){
						res_id = request.getParameterValues(p)[0];
					}if("authTyp".equals(p)){
						res_typ = request.getParameterValues(p)[0];
					}if(p.startsWith("p_mybi")){
						p_mybi_param += p +"=" +request.getParameterValues(p)[0]+"&";
					}
				}
				
				if(p_mybi_param.endsWith("&")){
					p_mybi_param = p_mybi_param.substring(0,p_mybi_param.length()-1);//去掉末尾的“&”
				}
				
				//获取当前请求的action
				String uri = request.getRequestURI().substring(request.getContextPath().length()+1);
				// url is the action plus its p_mybi query, the form compared with the session
				// list.
				String url = uri;
				if(!p_mybi_param.equals("")){
					url+="?"+p_mybi_param;
				}
				
				boolean isHasAuth = false;
				boolean isActionInSession = false;
				//根据请求的url校验操作权限
					List<Pim_sysAction> actionResList = (List<Pim_sysAction>)session.get("sysActionListWithAuth");
					// The session match is exact string equality with each comma-separated
					// configured URL, so a different parameter order or any extra p_mybi parameter
					// makes it fail.
					for(Pim_sysAction action : actionResList){
						boolean isUrlMatch = false;
						if(action.getUrl()!=null&&!action.getUrl().trim().equals("")){
							String urlArr[] =action.getUrl().split(",");
							for(String _url :urlArr){
								if(_url!=null&& !_url.trim().equals("") && _url.equals(url)){
									isUrlMatch = true;
									break;
								}
							}
						}
						if(isUrlMatch){
							isActionInSession = true;
							break;
						}
						
					}
					// For a URL not permitted, the table lookup uses isUrlCovered, which tolerates
					// extra request parameters; a hit means the operation is controlled and the
					// user lacks it, so access is refused. A URL registered nowhere continues.
					if(!isActionInSession){//说明没有在session 中找到，那么就需要在表中找
						boolean isActionInTable = false;
						List<Pim_sysAction> sysActionList = (List<Pim_sysAction>)actionContext.getApplication().get("sysActionList");
						
						for(Pim_sysAction action : sysActionList){
							boolean isUrlMatch = false;
							if(action.getUrl()!=null&&!action.getUrl().trim().equals("")){
								String urlArr[] =action.getUrl().split(",");
								for(String _url :urlArr){
									//表中的配置与请求的action相同且其p_mybi参数请求中都有，即为该操作；请求多带的参数不改变它
									if(_url!=null&& !_url.trim().equals("") && isUrlCovered(_url, uri, request)){
										isUrlMatch = true;
										break;
									}
								}
							}
							if(isUrlMatch){
								isActionInTable = true;
								break;
							}
							
						}
						if(isActionInTable){
							//ajax请求设置session状态为无权限
							if(isAjaxRequest(request)){
								response.setHeader("sessionstatus","async_noAuth");
								response.getWriter().print("async_noAuth");
								return null;
							}
							
							return "noAuth";
						}
					}
					
				// The tag check applies only when authTyp is sent; if authMenuId is then empty,
				// isHasAuth stays false and the request is refused.
				if(res_typ!=null&&!res_typ.equals("")){//如果有按照表sys_m_action中按照标签形式配置
					if(res_id!=null&&!res_id.equals("")){
						if(res_id.equals("HOME")){//如果有首页的权限
							isHasAuth  = true;
						}else{
							List<Pim_sysMenu> menuResList = (List<Pim_sysMenu>)session.get("sysMenuListWithAuth");
							menuLoop:
								for(Pim_sysMenu menu : menuResList){
									if(menu.getId().equals(res_id)){
										isHasAuth  = true;
										break menuLoop;
									}
								}
						}
					}
					
					if(!isHasAuth){//说明没有权限
						if(isAjaxRequest(request)){
							response.setHeader("sessionstatus","async_noAuth");
							response.getWriter().print("async_noAuth");
							return null;
						}
						
						return "noAuth";
					}
					
				}
				
				
				// Reached when no check refused the request.
				return invocation.invoke();
			}else{//不需要操作验证就直接放行
				return invocation.invoke();
			}
			
		}
	}
	/**
	 * 功能说明：表中配置的url(action?p_mybi_x=v&...)是否覆盖当前请求：action相同，且所配的p_mybi参数请求中都有相同的值<br>
	 * @param _url 表中配置的url
	 * @param uri 当前请求的action
	 * @param request
	 * @return
	 */
	private boolean isUrlCovered(String _url, String uri, HttpServletRequest request) {
		// Splitting with limit 2 keeps any later ? or = inside the value. Example: the configured
		// rpt!view.action?p_mybi_t=1 covers a request rpt!view.action with p_mybi_t=1 and
		// p_mybi_x=2, but not one with p_mybi_t=2; a configured pair without = never matches.
		String[] parts = _url.split("\\?", 2);
		if(!parts[0].equals(uri)){
			return false;
		}
		if(parts.length > 1){
			for(String kv : parts[1].split("&")){
				String[] pv = kv.split("=", 2);
				if(pv.length < 2 || !pv[1].equals(request.getParameter(pv[0]))){
					return false;
				}
			}
		}
		return true;
	}
	/**
	 * 功能说明：判断是ajax请求<br>
	 * @param request
	 * @return
	 */
	private boolean isAjaxRequest(HttpServletRequest request) {
		String header = request.getHeader("X-Requested-With");
		// The header value is compared ignoring case.
		if(header != null && "XMLHttpRequest".equalsIgnoreCase(header)){
			return true;
		}   
		return false;
	}
	

}
