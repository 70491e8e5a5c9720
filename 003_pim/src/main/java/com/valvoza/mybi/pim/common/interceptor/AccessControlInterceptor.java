/*
 * Struts interceptor that decides whether the logged-in user may reach the requested action, and
 * either invokes it or returns a refusal result. It reads the login user, role id and permitted
 * menu and operation lists from the session, and the parameter map and full operation list from
 * the application scope, so a login step must have put them there first. A request passes when the
 * user is a superuser, the home portal is requested, filtering is off, or the action is in the
 * skip resource. Otherwise it passes only when both the menu check and the operation check
 * succeed. camel4underlineAction turns camel-case class names into the hyphenated path form that
 * is compared with the URL.
 */
package com.valvoza.mybi.pim.common.interceptor;

import com.valvoza.framework.util.Resources;
import com.valvoza.mybi.pim.para.domain.Pim_sysParam;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysAction;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysMenu;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts2.StrutsStatics;

/**   
 * 功能说明： 权限过滤拦截器<br>
 */
public class AccessControlInterceptor extends AbstractInterceptor {

	protected static final Log log = LogFactory.getLog(AccessControlInterceptor.class);
	private static final long serialVersionUID = 6506610336499810578L;
	/* (non-Javadoc)
	 * @see com.opensymphony.xwork2.interceptor.Interceptor#intercept(com.opensymphony.xwork2.ActionInvocation)
	 */
	
	public String intercept(ActionInvocation invocation) throws Exception {
		ActionContext actionContext = ActionContext.getContext();
		Map<String,Object> session = actionContext.getSession();
		HttpServletRequest request = (HttpServletRequest) actionContext.get(StrutsStatics.HTTP_REQUEST);	
		HttpServletResponse response =(HttpServletResponse) actionContext.get(StrutsStatics.HTTP_RESPONSE);
		
		// Strip the context path and its slash, e.g. /ctx/user!list.action under /ctx becomes
		// user!list.action; the part before ! (user) is the action class path.
		String actionName = request.getRequestURI().substring(request.getContextPath().length()+1);
		String cur_actionClass =  actionName.split("!")[0];
		// Without a ! the whole name minus .action is the class path, so user.action also gives
		// user.
		if(actionName.split("!").length<2){
			 cur_actionClass =  actionName.replace(".action","");
		}
		
		//如果session中用户信息为空,那么直接返回至登录页面
		if(session==null||session.get("loginUserObj")==null){
			log.error("用户session页面过期");
			return getReturnStr(request, response,"session_timeout") ;
		}
		Pim_sysUser pim_sysUser = (Pim_sysUser) session.get("loginUserObj");
		String authRoleId = (String) session.get("authRoleId");
		// Role id 0 or login id my bypasses every later check.
		if(  (authRoleId!=null &&authRoleId.equals("0") )||(pim_sysUser.getLogid()!=null &&pim_sysUser.getLogid().equals("my"))){
			//如果是超权角色或者系统管理员，那么不过滤
			return invocation.invoke();
		}else if(actionName!=null&&actionName.indexOf("main-portal")>=0){
			//如果是首页请求，那么也不过滤
			return invocation.invoke();
		}
		// An ISACTIONFILTER value of 0 turns filtering off; the value is looked up in the
		// application-scope parameter map on each request.
		Pim_sysParam sysParam = ((Map<String,Pim_sysParam>)actionContext.getApplication().get("sysParamMap")).get("ISACTIONFILTER");
		if( sysParam.getPval().equals("0")){
			//如果不需要过滤Action，那直接放行
			return invocation.invoke();
		}
		
	
		// Each skip entry maps a camel-case action class name to either ALL, which frees every
		// method of that class, or a comma list of method names, each freed only as
		// class!method.action.
		Map<String,String> skip_acs =Resources.instance("skip_access_control").getArributes();
		for(String skip_ac :skip_acs.keySet()){
			if(skip_acs.get(skip_ac).equals("ALL")){
				 if(cur_actionClass.equals(camel4underlineAction(skip_ac)))
					 return invocation.invoke();
			}else{
					for(String skip_ac_md: skip_acs.get(skip_ac).split(",")){
						if(actionName.equals(camel4underlineAction(skip_ac)+"!"+skip_ac_md+".action")){
							return invocation.invoke();
						}
					}
			}
		}
		
		List<Pim_sysMenu> menuResList = (List<Pim_sysMenu>)session.get("sysMenuListWithAuth");
		boolean isFunAccAuth = false;//标识是否有权限根据action或url访问
		String menuids = ",";//全部有权限菜单的id，用","分隔，首尾也带","
		// continue is used rather than break so every permitted menu id is still appended to
		// menuids, which the operation check below needs.
		menuLoop: 
		for(Pim_sysMenu pim_sysMenu :menuResList ){
			menuids += pim_sysMenu.getId()+",";
			// A menu grants the class when its URL part before ! equals the class path, or when
			// one of its comma-listed extra action classes converts to it.
			if( pim_sysMenu.getUrl()!=null&&pim_sysMenu.getUrl().split("!")[0].equals(cur_actionClass)){
				isFunAccAuth = true;
				continue menuLoop;
			}
			String actclss_str = pim_sysMenu.getActcls();
			if(actclss_str!=null &&!actclss_str.equals("")){
				for(String actcls :actclss_str.split(",")){
					if(actcls!=null&&cur_actionClass.equals(camel4underlineAction(actcls))){
						isFunAccAuth = true;
						continue menuLoop;
					}
				}
			}
		}
		
		boolean isOprateAccAuth = true;//标识是否有权限根据action中的操作标记访问
		List<Pim_sysAction> actionResList = (List<Pim_sysAction>)session.get("sysActionListWithAuth");
		List<Pim_sysAction> sysActionList = (List<Pim_sysAction>)actionContext.getApplication().get("sysActionList");
		// Only operations registered under one of the user's menus and whose URL contains the
		// request name gate access; if none qualifies, isOprateAccAuth stays true.
		actionLoop:
		for(Pim_sysAction pim_sysAction_all :sysActionList){
			
			if(  menuids==null|| menuids.indexOf(","+pim_sysAction_all.getMenuId()+",")<0) 	continue;
			if( pim_sysAction_all.getUrl()==null)	continue;
			if( pim_sysAction_all.getUrl().indexOf(actionName)<0) continue;
				isOprateAccAuth = false;//如果在该用户的有权限的action清单中没有，那么该操作就不能访问
				// Once such an operation exists, access needs some operation in the user's own
				// list whose URL contains the request name; finding one ends both loops.
				for(Pim_sysAction pim_sysAction_user : actionResList){
					if( pim_sysAction_user.getUrl()==null) continue;
					if(	pim_sysAction_user.getUrl().indexOf(actionName)>=0){
						isOprateAccAuth = true;
						break actionLoop;
					}
					
				}
			
		}
		// Both checks must hold; if either fails the result is noAuth.
		if(isFunAccAuth&&isOprateAccAuth){
			return invocation.invoke();
		}else{
			return getReturnStr(request, response,"noAuth") ;
		}
	}
	
	/**
	 * 功能说明：根据request请求确定返回的内容<br>
	 * @param request
	 * @param response
	 * @param rtn
	 * @return
	 * @throws IOException 
	 */
	private String getReturnStr(HttpServletRequest request,HttpServletResponse response,String rtn) throws IOException{
		String header = request.getHeader("X-Requested-With");
		boolean isAjaxRequest = (header != null && "XMLHttpRequest".equalsIgnoreCase(header));
		
		// AJAX calls get the result as a sessionstatus header and body text prefixed async_, plus
		// null so Struts renders no result; plain requests get rtn back as a result name.
		if(isAjaxRequest){
			response.setHeader("sessionstatus","async_"+rtn);	
			response.getWriter().print("async_"+rtn);
			return null;
		}
		return rtn;
	}
	/**
	 * 功能说明：把驼峰表达式的的值转换成二级目录的结构<br>
	 * @param param
	 * @return
	 */
	public static String camel4underlineAction(String param){ 
        // Each capital letter becomes - plus its lower case, a leading - is dropped and a trailing
        // -action removed. Example from main: Ind_archAction gives -ind_arch-action, then
        // ind_arch-action, then ind_arch.
        Pattern p=Pattern.compile("[A-Z]"); 
        // null or empty input gives an empty string, which also keeps charAt(0) below in range.
        if(param==null||param.equals("")){ 
            return ""; 
        } 
        StringBuilder builder=new StringBuilder(param); 
        Matcher mc=p.matcher(param); 
        int i=0; 
        while(mc.find()){ 
            // Each replacement grows the builder by one character, so i shifts the matcher's
            // positions, which come from the unchanged param, onto the right place.
            builder.replace(mc.start()+i, mc.end()+i, "-"+mc.group().toLowerCase()); 
            i++; 
        } 
   
        if('-'==builder.charAt(0)){ 
            builder.deleteCharAt(0); 
        } 
        // The length guard keeps substring in range for results shorter than seven characters.
        if( builder.length()>=7 && builder.substring(builder.length()-7).equals("-action")){
        		builder.delete(builder.length()-7, builder.length());
        }
        
        return builder.toString(); 
    }
	
	public static void main(String[] args) {
		System.out.println(camel4underlineAction("Ind_archAction"));
	}

}
