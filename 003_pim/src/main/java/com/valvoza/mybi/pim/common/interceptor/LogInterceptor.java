/*
 * Struts interceptor that saves one operation-log record when the request URL matches an operation
 * the session user is permitted, then always runs the action. The record is saved through the
 * injected Pim_sysLogService before invoke, so it records the attempt whatever the action then
 * does. Users with no permitted operations pass through unlogged, and so does a developer login
 * named in the DEVUSER system parameter.
 */
package com.valvoza.mybi.pim.common.interceptor;

import com.valvoza.mybi.pim.log.domain.Pim_sysLog;
import com.valvoza.mybi.pim.log.service.Pim_sysLogService;
import com.valvoza.mybi.pim.para.domain.Pim_sysParam;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysAction;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.StrutsStatics;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 功能说明：系统日志拦截器<br>
 */
public class LogInterceptor extends AbstractInterceptor {
	
	private static final long serialVersionUID = 2107215991378362497L;
	
	@Autowired
	private Pim_sysLogService sysLogService;
	
	
	
	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		ActionContext actionContext = invocation.getInvocationContext();
		Map<String, Object> session = actionContext.getSession();
		HttpServletRequest request = (HttpServletRequest) actionContext.get(StrutsStatics.HTTP_REQUEST);
		Pim_sysLog log = null;
		List<Pim_sysAction> actionResList = (List<Pim_sysAction>)session.get("sysActionListWithAuth");
		//如果权限为空
		if(actionResList==null||actionResList.size()==0){
			return invocation.invoke();
		}
		//如果不是数据库表里面已经维护的日志对象，那么不做记录操作
		String url =request.getRequestURI().substring(
				request.getContextPath().length() + 1);
		// The user is needed for the DEVUSER test and the log row; url is the request path without
		// the context path, e.g. user!list.action.
		Pim_sysUser user = (Pim_sysUser)session.get("loginUserObj");
		
		//如果是开发人员登录系统，那么不记录该值，另外devuser参数多个用","分隔
		boolean isdevuserlogin=false;
		Pim_sysParam paramObj = ((Map<String,Pim_sysParam>)actionContext.getApplication().get("sysParamMap")).get("DEVUSER");
		if(paramObj!=null){
			String tmp = paramObj.getPval();
			if(tmp!=null&&!tmp.trim().equals("")){
				String[] t = tmp.split(",");
				// Only a value with exactly two comma entries counts, and only its first trimmed
				// entry is compared: dev,x skips logging for login id dev, while a lone dev does
				// not.
				if(t.length==2&&t[0]!=null&&t[0].trim().equals(user.getLogid())){
					isdevuserlogin=true;//如果登录人和表里面的参数相同，那么不记录登录信息
				}
			}
		}
		if(!isdevuserlogin){
			actionLoop: 
				for(Pim_sysAction action : actionResList){
					if(action.getUrl()==null||action.getUrl().trim().equals("")) continue;
					//判断action表中的配置内容是否和当前用户请求的url相同
					 String str[] = action.getUrl().split("\\|");
					//该操作路径说明：表中是操作路径，格式为paramOne|paramTwo,其含义为：如果该操作是点击提交按钮，那么paramTwo才不为空，否则默认为tabOne
					if(str!=null&&str.length>=1&&str[0].trim().equalsIgnoreCase(url)){
						// Matching is case-insensitive on the trimmed part before the first |; the
						// first match wins, and the break keeps it to one log row per request.
						log = new Pim_sysLog();
						// A UUID without hyphens gives a 32-character hex key.
						String id = UUID.randomUUID().toString().replace("-", "");//生成唯一编码
						log.setId(id);//主键
						log.setMenuId(action.getMenuId());//功能菜单id
						log.setActionId(action.getId());//操作id
						log.setUserId(user.getId());//用户id
						log.setIp(request.getRemoteAddr());//访问IP
						sysLogService.saveSysLogObj(log);
						break actionLoop;
					}
				}
		}
		
		return invocation.invoke();
	}

	public Pim_sysLogService getSysLogService() {
		return sysLogService;
	}

	public void setSysLogService(Pim_sysLogService sysLogService) {
		this.sysLogService = sysLogService;
	}

}
