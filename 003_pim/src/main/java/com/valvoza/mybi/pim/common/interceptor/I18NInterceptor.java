/*
 * Struts method-filter interceptor that sets the request locale to Chinese or English before the
 * action runs. An existing language cookie decides the locale. Without one, the I18N_DEFAULT
 * system parameter from the application scope is used, and when that is empty, zh or en, a
 * one-year cookie is written so that later requests take the cookie path. The resulting language
 * is also stored in the session as i18nDefault for pages and exports.
 */
package com.valvoza.mybi.pim.common.interceptor;

import com.valvoza.mybi.pim.para.domain.Pim_sysParam;
import com.valvoza.mybi.pim.util.CookieUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.MethodFilterInterceptor;

import java.util.Locale;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.StrutsStatics;

/**   
 * 功能说明： 国际化语言拦截器<br>
 */
public class I18NInterceptor extends MethodFilterInterceptor {
	
	private static final long serialVersionUID = -6692822981952764522L;

	@SuppressWarnings({ "unchecked"})
	protected String doIntercept(ActionInvocation invocation) throws Exception {
		ActionContext ac = invocation.getInvocationContext();
		HttpServletRequest request = ServletActionContext.getRequest();
		HttpServletResponse response = (HttpServletResponse) ac.get(StrutsStatics.HTTP_RESPONSE);
		
		Pim_sysParam ssparaObj=((Map<String,Pim_sysParam>)ac.getApplication().get("sysParamMap")).get("I18N_DEFAULT");
		String lang = ssparaObj.getPval();
		Cookie cookie;
		//没有任何cookie的请求同样取默认语言
		Cookie[] cookies = request.getCookies() == null ? new Cookie[0] : request.getCookies();
		boolean isHasCookie = false;
		String cookieVal = "";
		if (cookies != null) {
			Cookie ck=CookieUtil.getCookie(request, "com.valvoza.cookie.i18n");
			if(ck!=null)
			{
				 cookieVal = ck.getValue();
				 isHasCookie =true;
			}
			if(!isHasCookie){
				//cookie 中没有页面元素的国际化信息！那么采用系统参数中的默认语言
				if(lang==null||"".equals(lang)||"zh".equals(lang)){
					//如果没有默认的国际化语言，那么中文为默认
					cookie = new Cookie("com.valvoza.cookie.i18n", "zh");
					// 60*60*24*365 = 31,536,000 seconds, one year; the path / sends the cookie
					// with every request to the site.
					cookie.setMaxAge(60 * 60 * 24 * 365);
					cookie.setPath("/");
					response.addCookie(cookie);
					ActionContext.getContext().setLocale(new Locale("zh", "CN"));
				}else if("en".equals(lang)){
					cookie = new Cookie("com.valvoza.cookie.i18n", "en");
					cookie.setMaxAge(60 * 60 * 24 * 365);
					cookie.setPath("/");
					response.addCookie(cookie);
					ActionContext.getContext().setLocale(new Locale("en", "US"));
				}
			}else{
				// Any cookie value other than en, including an empty one, selects zh_CN.
				if(cookieVal!=null&&cookieVal.equals("en")){
					ActionContext.getContext().setLocale(new Locale("en", "US"));
				}else{
					ActionContext.getContext().setLocale(new Locale("zh", "CN"));
				}
			}
		}
		//页面与导出按会话中的语言(zh/en)取中英文
		ac.getSession().put("i18nDefault", "en".equals(ActionContext.getContext().getLocale().getLanguage()) ? "en" : "zh");
		return invocation.invoke();
	}
	 
}
