/*
 * Runs once when the web application starts. It reads the system parameter list and checks that
 * each key named in Pim_paramUtil.PARAMARR has a row. Only if that check passes does it publish
 * the parameters into the servlet context and into Pim_paramUtil.paramMap. It then reads the
 * configured init-call list; for each entry it looks up a Spring bean by name, calls one
 * no-argument method on it, and can store the result as a context attribute. The init calls run
 * whether or not the parameter check passed, and the attribute and shutdown callbacks do nothing.
 */
package com.valvoza.mybi.pim.common.listener;

import com.valvoza.mybi.pim.common.exception.SysParamUndefinedException;
import com.valvoza.mybi.pim.para.domain.Pim_sysParam;
import com.valvoza.mybi.pim.para.service.Pim_sysParamService;
import com.valvoza.mybi.pim.para.service.impl.Pim_sysParamServiceImpl;
import com.valvoza.mybi.pim.para.util.Pim_paramUtil;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysInitCall;
import com.valvoza.mybi.pim.sysauth.service.Pim_sysInitCallService;
import com.valvoza.mybi.pim.sysauth.service.impl.Pim_sysInitCallServiceImpl;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextAttributeEvent;
import javax.servlet.ServletContextAttributeListener;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.ibatis.logging.LogFactory;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 系统启动时加载系统参数到Application作用域，并执行配置的初始化调用。
 */
public final class SystemStartInitLoaderListener implements ServletContextListener,ServletContextAttributeListener{

	public void contextInitialized(ServletContextEvent event) {
		
		final ServletContext application = event.getServletContext();
	
		// Set before the queries below, so the MyBatis statements they run log through log4j.
		LogFactory.useLog4JLogging();//使用log4j作为ibatis的日志中间件
		
		final Pim_sysParamService sysParamService = new Pim_sysParamServiceImpl();
		
		final List<Pim_sysParam> sysParamList = sysParamService.findSysParamList(new Pim_sysParam());

		Map<String, Pim_sysParam> maps = new HashMap<String, Pim_sysParam>();
		
		// Starts true and turns false only when a required key is missing, or when the list is
		// null while PARAMARR is non-empty. With a null list and no required keys it stays true,
		// and an empty map is published.
		boolean isSysparamConfOk=true;
		if(sysParamList!=null){
			String[] paramArr = Pim_paramUtil.PARAMARR;
			if(paramArr!=null&&paramArr.length>0){
				for(String par : paramArr){
					if(par!=null&&!par.trim().equals("")){
						boolean isContains=false;//是否包含此参数的初始化
						for(Pim_sysParam pObj : sysParamList){
							// Keys match ignoring case, e.g. a PARAMARR entry pagesize matches a
							// row keyed PAGESIZE. The map built below keeps the stored key, so the
							// lookups further down are case-sensitive.
							if(pObj.getPkey().equalsIgnoreCase(par)){
								isContains=true;
								break;
							}
						}
						if(!isContains){//系统参数未定义
							try {
								isSysparamConfOk=false;
								// Thrown and caught at once, so it only prints a stack trace, and
								// the loop goes on to report every other missing key.
								throw new SysParamUndefinedException("系统参数“"+par+"”没有设置，请检查初始化SQL文件与模板工程是否匹配");
							} catch (SysParamUndefinedException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
			
			for(Pim_sysParam s : sysParamList){
				// A later row with the same key replaces the earlier one.
				maps.put(s.getPkey(), s);
			}
			
		}else{
			if(Pim_paramUtil.PARAMARR!=null&&Pim_paramUtil.PARAMARR.length>0){
				try {
					isSysparamConfOk=false;
					throw new SysParamUndefinedException("系统参数表为空");
				} catch (SysParamUndefinedException e) {
					e.printStackTrace();
				}
				
			}
		}

		    
		// When false, no attribute is set, ctx included, and Pim_paramUtil.paramMap is left as it
		// was; the init calls below still run.
		if(isSysparamConfOk){//只有判断系统参数初始化数据全部具备才进行下面系统参数配置
			
			//将系统参数加载入Application作用域
			application.setAttribute("sysParamMap", maps);
			
			application.setAttribute("ctx", application.getContextPath());
			// A missing key publishes an empty string rather than null.
			application.setAttribute("sysname", maps.get("SYSNAME")==null?"":maps.get("SYSNAME").getPval());
			application.setAttribute("sysnameEg", maps.get("SYSNAME_EG")==null?"":maps.get("SYSNAME_EG").getPval());
			application.setAttribute("pagesize", maps.get("PAGESIZE")==null?"":maps.get("PAGESIZE").getPval());
			application.setAttribute("bigquery_addtime_cache", maps.get("BIGQUERY_ADDTIME_CACHE")==null?"":maps.get("BIGQUERY_ADDTIME_CACHE").getPval());
			application.setAttribute("apptheme",maps.get("APPTHEME")==null?"":maps.get("APPTHEME").getPval());//登录界面风格样式
			application.setAttribute("ishave_homepage",maps.get("ISHAVE_HOMEPAGE")==null?"":maps.get("ISHAVE_HOMEPAGE").getPval());//是否有首页
			application.setAttribute("passwdexpiremustupdate",maps.get("PASSWDEXPIREMUSTUPDATE")==null?"":maps.get("PASSWDEXPIREMUSTUPDATE").getPval());//密码过期后是否强制更新后再允许登录系统
			application.setAttribute("logidpasswderrorinputvcode",maps.get("LOGIDPASSWDERRORINPUTVCODE")==null?"":maps.get("LOGIDPASSWDERRORINPUTVCODE").getPval());//登录密码输入错误，是否在登录界面输入验证码进行验证
			// The same map object as the sysParamMap attribute, so both see the same entries.
			Pim_paramUtil.paramMap = maps;//系统参数同步加载到工具类Pim_paramUtil中的paramMap静态属性中
			
		}
		
		final Pim_sysInitCallService sysInitCallService = new Pim_sysInitCallServiceImpl();
		
		final List<Pim_sysInitCall> sicList = sysInitCallService.findSysInitCallList();
		
		final WebApplicationContext webApplicationContext = WebApplicationContextUtils.getWebApplicationContext(application);	
		
		if(sicList!=null&&sicList.size()>0){
			Object obj = null;
			Class<?> clazz=null;
			Method method = null;
			for(Pim_sysInitCall sic : sicList){
				try {
					// The classnam value is used as a Spring bean name.
					obj = webApplicationContext.getBean(sic.getClassnam());
					clazz = obj.getClass();
					// Only a no-argument method declared on the bean's runtime class is found;
					// inherited methods are not.
					method = clazz.getDeclaredMethod(sic.getMethodnam()); //Get the specified method;
					if(sic.getScope()==null){//无须赋予作用域
						method.invoke(obj);
					}else{
						// A scope that is neither null nor application means the method is not
						// invoked at all.
						if(sic.getScope().equals("application")){
							application.setAttribute(sic.getKey(),method.invoke(obj));
						}
					}
				} catch (Exception e) {
					// Caught per entry, so one failing call does not stop the entries after it.
					e.printStackTrace();
				}	
			}
		}
	}
	
	/**
	 * Attribute events are received but ignored.
	 */
	@Override
	public void attributeAdded(ServletContextAttributeEvent scae) {
	}

	@Override
	public void attributeRemoved(ServletContextAttributeEvent scae) {
	}

	@Override
	public void attributeReplaced(ServletContextAttributeEvent scae) {
	}
	@Override
	public void contextDestroyed(ServletContextEvent sce) {
		
	}
	
}
