/*
 * Struts2 action that answers favourite requests with a plain-text JSON body. Struts fills obj
 * from request parameters through setObj. Each handler then overwrites favuid with the login id of
 * the session's loginUserObj, calls Pim_favoriteService and renders a result field. Returning none
 * means no view is rendered. Any exception, including a missing session user or a missing obj, is
 * logged and answered with result fail.
 */
package com.valvoza.mybi.pim.favorite.action;

import com.valvoza.mybi.pim.common.action.SysBaseAction;
import com.valvoza.mybi.pim.favorite.domain.Pim_favorite;
import com.valvoza.mybi.pim.favorite.service.Pim_favoriteService;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser;

import net.sf.json.JSONObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.ParentPackage;
import org.apache.struts2.convention.annotation.ResultPath;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springside.modules.web.struts2.Struts2Utils;

/**
 * 我的最爱web层。
 */
@Scope("prototype")
@Controller
@Namespace("/")
@ParentPackage("privilegeStack")
@ResultPath("/WEB-INF/mybi")
@Action(results = {
})
public class Pim_favoriteAction extends SysBaseAction {

	private static final long serialVersionUID = 9159740421036485724L;

    // Holds per-request input; the prototype scope gives each request its own action instance.
    private Pim_favorite obj;

    private final Log logger = LogFactory.getLog(Pim_favoriteAction.class);

	@Autowired
	private Pim_favoriteService pim_favoriteService;

    /**
     * 添加我的最爱
     */
	@SuppressWarnings("deprecation")
	public String addFavorite(){
		JSONObject jsonObj = new JSONObject();
		try{
			// Set after parameter binding, so a favuid sent by the client is always replaced by
			// the session user's id.
			obj.setFavuid(((Pim_sysUser)session.getAttribute("loginUserObj")).getLogid());
			pim_favoriteService.addFavorite(obj);
			jsonObj.put("result", "succ");
		}catch(Exception e){
			// Only the message is logged, not the stack trace.
			logger.error(e.getLocalizedMessage());
			jsonObj.put("result", "fail");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return "none";
	}

    /**
     * 删除我的最爱
     */
	@SuppressWarnings("deprecation")
	public String deleteFavorite(){
		JSONObject jsonObj = new JSONObject();
		try{
			obj.setFavuid(((Pim_sysUser)session.getAttribute("loginUserObj")).getLogid());
			pim_favoriteService.deleteFavorite(obj);
			jsonObj.put("result", "succ");
		}catch(Exception e){
			logger.error(e.getLocalizedMessage());
			jsonObj.put("result", "fail");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return "none";
	}

    /**
     * 判断是否收藏
     */
	@SuppressWarnings("deprecation")
	public String checkFavorite(){
		JSONObject jsonObj = new JSONObject();
		try{
			obj.setFavuid(((Pim_sysUser)session.getAttribute("loginUserObj")).getLogid());
			// On success the result is the boolean from checkFavorite; on failure it is the string
			// fail, so callers must handle both types.
			jsonObj.put("result", pim_favoriteService.checkFavorite(obj));
		}catch(Exception e){
			logger.error(e.getLocalizedMessage());
			jsonObj.put("result", "fail");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return "none";
	}

	public Pim_favorite getObj() {
		return obj;
	}

	public void setObj(Pim_favorite obj) {
		this.obj = obj;
	}

}
