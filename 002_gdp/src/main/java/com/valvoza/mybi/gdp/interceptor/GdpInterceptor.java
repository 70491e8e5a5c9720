/*
 * Wraps Struts action calls so that, for request URIs containing gdp_upload, a configured
 * per-scheme hook class can run before and after the action. The hook configuration list is loaded
 * once, cached in application scope under gdp_interconf, and reused by later requests. An entry
 * applies when its action URL appears in the URI and its scheme id equals the request's schemeId
 * parameter. That hook's doSomeBefore decides whether the action runs at all, and if it does,
 * doSomeAfter then runs on the same hook instance.
 */
package com.valvoza.mybi.gdp.interceptor;

import com.valvoza.mybi.gdp.scheme.domain.Gdp_interconf;
import com.valvoza.mybi.gdp.scheme.service.Gdp_schemeService;
import com.valvoza.mybi.gdp.scheme.service.impl.Gdp_schemeServiceImpl;
import com.valvoza.mybi.gdp.support.Gdp_actionInterface;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

import java.lang.reflect.Method;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.StrutsStatics;

public class GdpInterceptor extends AbstractInterceptor {

	private static final long serialVersionUID = 3251603895284690833L;

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		ActionContext actionContext = invocation.getInvocationContext();
		HttpServletRequest request = (HttpServletRequest) actionContext.get(StrutsStatics.HTTP_REQUEST);
		if(request.getRequestURI().contains("gdp_upload")){
			List<Gdp_interconf> giList = (List<Gdp_interconf>) actionContext.getApplication().get("gdp_interconf");
			if(giList==null){
				Gdp_schemeService sc = new Gdp_schemeServiceImpl();
				giList = sc.findInterconfList();
				actionContext.getApplication().put("gdp_interconf", giList);
			}
			int count = giList.size(); String schemeId = null;
			// Entries are scanned from the last to the first, so when several entries match, the
			// later one in the list is tried first.
			while(count>0){
				count--;
				//动作地址配置为"NULL"的跳过
				if("NULL".equals(giList.get(count).getActurl())) continue;
				if(request.getRequestURI().contains(giList.get(count).getActurl())){
					schemeId = request.getParameter("schemeId");
					if(giList.get(count).getSchemeId().equals(schemeId)){
						Class clazz = Class.forName(giList.get(count).getFqName());
						Object obj = clazz.newInstance();
						//注意：某个接口方法，必须写成以下格式，且方法参数格式一致
						Method method = clazz.getMethod("doSomeBefore", new Class[]{HttpServletRequest.class});
						Object ret = method.invoke(obj, request);//返回"CONTINUE"则说明这个方法之前的还需要继续完成执行，返回"INTERRUPT"说明之前方法需要立即中断
						// A result other than INTERRUPT or CONTINUE leaves this hook unused and
						// the scan moves on to earlier entries. If no hook decides, the action
						// runs normally at the end.
						if(Gdp_actionInterface.INTERRUPT.equals((String)ret)){
							return null;//返回null，则说明方法执行不需要再往下走
						}else if(Gdp_actionInterface.CONTINUE.equals((String)ret)){
							//说明校验可以通过了
							String result = invocation.invoke();
							method = clazz.getMethod("doSomeAfter", new Class[]{HttpServletRequest.class});
							method.invoke(obj, request);
							return result;
						}
					}
				}
			}
		}
		return invocation.invoke();
	}

}
