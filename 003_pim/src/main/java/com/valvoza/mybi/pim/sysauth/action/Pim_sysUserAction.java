/*
 * Serves the web requests for managing system users. It pages and counts users within the
 * logged-in user's authority, creates and edits users, checks that login ids and IP bindings are
 * unique, changes and resets passwords, assigns roles, deletes users, and imports and exports
 * users as Excel. Struts binds request parameters into the fields. An action method then calls the
 * user, role, organisation and column-config services, and either forwards to a JSP or writes JSON
 * or text to the response and returns NONE. Many methods cast the session attributes loginUserObj,
 * authRoleId and i18nDefault, so these must be set. For the stream results, the export methods
 * only name the result; Struts then calls the getter given by that result's inputName to build the
 * file.
 */
package com.valvoza.mybi.pim.sysauth.action;

import com.valvoza.framework.file.impl.ExcelFileExportImpl;
import com.valvoza.framework.util.DateUtil;
import com.valvoza.framework.util.MD5;
import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.pim.common.action.SysBaseAction;
import com.valvoza.mybi.pim.org.service.Pim_orgService;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRestyp;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRole;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUserSysRoleMap;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser_col_config;
import com.valvoza.mybi.pim.sysauth.service.Pim_sysRestypService;
import com.valvoza.mybi.pim.sysauth.service.Pim_sysUserColConfigService;
import com.valvoza.mybi.pim.util.ExcelUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.sf.json.JSONObject;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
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
 * Prototype scope makes Spring create a new action per lookup, so the bound fields hold one
 * request's values. Each result name returned by a method maps to a JSP or to a stream. A stream
 * result reads the getter named by inputName (inputStream calls getInputStream, sysUserInputStream
 * calls getSysUserInputStream) and takes the download name from the ${...} getter.
 */
@Scope("prototype")
@Controller
@Namespace("/")
@ParentPackage("privilegeStack")
@ResultPath("/")
@Action(results = {
		@Result(name = "manage", location = "WEB-INF/mybi/pim/sysauth/pim_sys-user-manage.jsp"),
		@Result(name = "input", location = "WEB-INF/mybi/pim/sysauth/pim_sys-user-input.jsp"),
		@Result(name = "update", location = "WEB-INF/mybi/pim/sysauth/pim_sys-user-update.jsp"),
		@Result(name = "pwdupdate", location = "WEB-INF/appcase/builtin/sysextend/passwordupdate/passwordupdate.jsp"),
		@Result(name = "roleassign", location = "WEB-INF/mybi/pim/sysauth/pim_sys-user-roleassign.jsp"),
		@Result(name = "spresassign", location = "WEB-INF/mybi/pim/sysauth/pim_sys-user-spresassign.jsp"),
		@Result(name = "initimport", location = "WEB-INF/mybi/pim/sysauth/pim_sys-user-initimport.jsp"),
		@Result(name = "exportInitimportModelFile", type = "stream", params = { "contentType",
				"application/octet-stream;charset=iso-8859-1", "inputName", "inputStream", "contentDisposition",
				"attachment;filename=${exportInitimportModelFileName}", "bufferSize", "2048" }),
		@Result(name = "exportSysUserList", type = "stream", params = { "contentType",
				"application/octet-stream;charset=iso-8859-1", "inputName", "sysUserInputStream", "contentDisposition",
				"attachment;" + "filename=${exportSysUserFileName}", "bufferSize", "2048" }),
		@Result(name = "datagridExport", type = "stream", params = { "contentType",
				"application/octet-stream;charset=iso-8859-1", "inputName", "datagridExportStream", "contentDisposition",
				"attachment;" + "filename=${datagridExportFileName}", "bufferSize", "2048" }) })
public class Pim_sysUserAction extends SysBaseAction {
	private static final long serialVersionUID = -6552486533454831298L;
	// Holds the user form or filter; Struts fills it from obj.* request parameters. Several
	// methods dereference it without a null check.
	private Pim_sysUser obj;
	// Id of the target user; toSysUserObjUpdate, resetUserPwd and updateSysUserObj read it.
	private String id;
	/**
	 * 登录编号
	 */
	private String logid;
	/**
	 * 密码
	 */
	private String passwd;
	/**
	 * 新密码
	 */
	private String passwd1;
	/**
	 * 重置密码标识
	 */
	private String resetPasswd;
	/**
	 * 用户解锁标识(1：解锁。0：未解锁)
	 */
	private String unlck;
	
	// Comma-separated user ids, for example "u1,u2", which are split into id-only user objects.
	private String ids_user;
	// Comma-separated role ids, split the same way as ids_user in saveSysUserSysRoleMapList.
	private String ids_role;
	// Uploaded Excel file. Struts fills importObjContentType and importObjFileName from the same
	// upload by the field-name-plus-suffix convention.
	private File importObj;
	private String importObjContentType;
	private String importObjFileName;
	@Autowired
	private Pim_sysRestypService pim_sysRestypService;
	@Autowired
	private Pim_sysUserColConfigService pim_sysUserColConfigService;
	@Autowired
	private Pim_orgService pim_orgService;
	
	/**
	 * 去系统用户管理管理界面
	 * 
	 * @return
	 */
	public String toManage() {
		// The column config tells the manage JSP which user columns to show.
		List<Pim_sysUser_col_config> sysUserColConfigList = pim_sysUserColConfigService.findSysUserColCofigList();
		request.setAttribute("sysUserColConfigList", sysUserColConfigList);
		return "manage";
	}
	
	/**
	 * 根据条件查询appobj系列数据列表并以分页JSON格式返回
	 * 
	 * @return
	 */
	public String findSysUserPager() {
		// Scopes the query to the logged-in user and active role. This throws if obj was not
		// bound, because unlike findSysUserPagerTest there is no null guard here.
		obj.setAuth_userid(((Pim_sysUser) session.getAttribute("loginUserObj")).getId());
		obj.setAuth_roleid((String)session.getAttribute("authRoleId"));
		// PAGESIZE must be a numeric system parameter; a non-numeric value makes parseInt throw
		// before the query runs.
		Pager<Pim_sysUser> p = pim_sysUserService.findSysUserPager(obj, page,
				Integer.parseInt(getSysParam("PAGESIZE").getPval()));
		Struts2Utils.renderText(getJson4Pager(p));
		return NONE;
	}
	
	/**
	 * 根据条件查询数据列表并以分页JSON格式返回
	 * 
	 * @return
	 */
	public String findSysUserPagerTest() {
		// With no filter parameters obj stays null, so an empty user object stands in to match all
		// rows.
		if (obj == null) obj = new Pim_sysUser();
		setCommonAttr(obj);
		Pager<Pim_sysUser>p=pim_sysUserService.findSysUserPager(obj, page, getDisplayPageSize());
		Struts2Utils.renderText(p.getPager2Json());
		return NONE;
	}
	
	/**
	 * 导出数据
	 * 
	 * @return
	 */
	public String testExport() {
		// The same null guard as findSysUserPagerTest, so an export with no filter covers every
		// user in scope.
		if (obj == null) obj = new Pim_sysUser();
		loadDatagridExportParam();
		setCommonAttr(obj);
		
		// If both page and rows are nonzero, only that page is exported; for example page=2,
		// rows=20 exports records 21 to 40 of the filtered set. If either is zero, the full list
		// that matches the filter is exported.
		if (page != 0 && rows != 0) {//导出表中选定的记录
    		Pager<Pim_sysUser>p=pim_sysUserService.findSysUserPager(obj, page, rows);
    		exportObjList = p.getPagedata();
		} else {//导出条件 所对应的所有数据
			exportObjList = pim_sysUserService.findSysUserList(obj);
    	}
		
		return "datagridExport";
	}
	

	
	/**
	 * 根据导出条件，返回相关数据数量
	 * 
	 * @return
	 */
	public String findSysUserCount() {
		// The filter is built from raw request parameters rather than obj, with the same three
		// fields and authority scoping as getSysUserInputStream, so the count matches what the
		// export would return.
		Pim_sysUser obj = new Pim_sysUser();
		obj.setLogid(request.getParameter("logid"));
		obj.setOrgidt(request.getParameter("orgidt"));
		obj.setStat(request.getParameter("stat"));
		obj.setAuth_userid(((Pim_sysUser) session.getAttribute("loginUserObj")).getId());
		obj.setAuth_roleid((String)session.getAttribute("authRoleId"));
		int count = pim_sysUserService.findSysUserCount(obj);
		JSONObject jsonObj = new JSONObject();
		// The limit is exclusive. If the limit for the file type is 5000, a count of 5000 gives
		// "ready" and 5001 gives "overrun".
		if (count > getExportMostRecord(exportFileType)) {
			jsonObj.put("exportStatus", "overrun");
		} else {
			jsonObj.put("exportStatus", "ready");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return NONE;
	}
	
	/**
	 * 根据条件查询对象
	 * 
	 * @return
	 */
	public String findSysUserObjById() {
		Map<String,String> map = new HashMap<String,String>();
		// Only the id is copied into the lookup map, so a bound obj with a null id is passed to
		// the service as a null id.
		map.put("id",this.obj.getId());
		Pim_sysUser obj = pim_sysUserService.findSysUserObj(map);
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("obj",obj);
		Struts2Utils.renderText(jsonObj.toString());
		return NONE;
	}
	
	/**
	 * 去录入界面
	 * @return
	 */
	public String toSysUserObjInput() {
		// The input JSP shows the configured default password when the parameter exists; otherwise
		// the attribute is left unset.
		if (getSysParam("DEFAULTPASSWORD") != null) {
			request.setAttribute("defaultpassword", getSysParam("DEFAULTPASSWORD").getPval());
		}
		List<Pim_sysUser_col_config> sysUserColConfigList = pim_sysUserColConfigService.findSysUserColCofigList();
		request.setAttribute("sysUserColConfigList", sysUserColConfigList);
		return INPUT;
	}
	
	/**
	 * 验证登录编号重复性
	 */
	public String isSysUserLogidUnique() {
		// A blank login id is never accepted, so "false" is returned without a query. The IP check
		// below accepts a blank value instead.
		if(logid==null || logid.trim().equals("")){
			Struts2Utils.renderText("false");
			return NONE;
		}
		String logid_tmp= request.getParameter("logid_tmp");
		
		// 修改前有值且与修改后一致时无需验证
		if((logid_tmp!=null && !logid_tmp.trim().equals("") || logid==null || logid.trim().equals(""))
				&& (logid==null || logid_tmp==null || logid.equals("") || logid_tmp.equals("") || logid.equals(logid_tmp))){
			Struts2Utils.renderText("true");
		}else {
			
			Map<String,String>map=new HashMap<String,String>();
			map.put("logid", logid);
			Pim_sysUser  obj= pim_sysUserService.findSysUserObj(map);
			// Any existing user with this login id makes it non-unique, including the user being
			// edited once the id has changed.
			if(obj!=null){
				Struts2Utils.renderText("false");
			}else {
				Struts2Utils.renderText("true");
			}
		}
		return NONE;
	}
	
	/**
	 * 验证IPBIND重复性
	 */
	public String isSysUserIpBindUnique() {
		// An empty IP binding is allowed, so "true" is returned at once; obj must have been bound
		// or this line throws.
		if(obj.getIpBind()==null || obj.getIpBind().trim().equals("")){
			Struts2Utils.renderText("true");
			return NONE;
		}		
		String ipBind_tmp = request.getParameter("ipBind_tmp");
		
		// 修改前有值且与修改后一致时无需验证
		if((ipBind_tmp!=null && !ipBind_tmp.trim().equals("") || obj.getIpBind()==null || obj.getIpBind().trim().equals(""))
				&& (obj.getIpBind()==null || ipBind_tmp==null || obj.getIpBind().equals("") || ipBind_tmp.equals("")
						|| obj.getIpBind().equals(ipBind_tmp))){
			Struts2Utils.renderText("true");
		}else {
			Map<String,String>map=new HashMap<String,String>();
			map.put("ipBind", obj.getIpBind());
			Pim_sysUser  tmpObj= pim_sysUserService.findSysUserObj(map);
			if(tmpObj!=null){
				Struts2Utils.renderText("false");
			}else {
				Struts2Utils.renderText("true");
			}
		}	
		
		return NONE;
	}
	
	/**
	 * 保存系统用户相关对象及其从属对象
	 */
	public String saveSysUserObj() {
		// When the DEFAULTPASSWORD parameter exists, it replaces any submitted password, so every
		// new user starts with it. Without it, obj keeps whatever passwd was bound.
		if (getSysParam("DEFAULTPASSWORD") != null) {// 如果有默认密码参数，则使用默认密码作为初始化密码
			obj.setPasswd(MD5.toMD5(getSysParam("DEFAULTPASSWORD").getPval()));
		}
		JSONObject jsonObj = new JSONObject();
		try {
			pim_sysUserService.saveSysUserObj(obj);
			jsonObj.put("result", "succ");
			// The id is read after the save call, so the client receives whatever id obj holds
			// once the service returns.
			jsonObj.put("callbackCondition", obj.getId());
		} catch (Exception e) {
			// A save failure is logged and reported as "fail" instead of being rethrown, so the
			// client always gets JSON.
			e.printStackTrace();
			jsonObj.put("result", "fail");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return NONE;
	}
	
	/**
	 * 去编辑界面
	 * 
	 * @return
	 */
	public String toSysUserObjUpdate() {
		Map<String,String> map = new HashMap<String,String>();
		map.put("id", id);
		Pim_sysUser obj = pim_sysUserService.findSysUserObj(map);
		request.setAttribute("obj", obj);
		List<Pim_sysUser_col_config> sysUserColConfigList = pim_sysUserColConfigService.findSysUserColCofigList();
		request.setAttribute("sysUserColConfigList", sysUserColConfigList);
		return "update";
	}
	
	/**
	 * 更新系统用户对象
	 */
	public String updateSysUserObj() {
		// The password is reset only when resetPasswd is exactly "1" and a default password is
		// configured; otherwise obj's bound passwd goes to the service unchanged.
		if(resetPasswd!=null && resetPasswd.equals("1")){
			if (getSysParam("DEFAULTPASSWORD") != null) {// 如果有默认密码参数，则使用默认密码作为初始化密码
				obj.setPasswd(MD5.toMD5(getSysParam("DEFAULTPASSWORD").getPval()));
			}
		}
		// Unlocking sets stat to "1" and marks unlck, so one update both reactivates and unlocks
		// the user.
		if(unlck!=null && unlck.equals("1")) {
			obj.setStat("1");
			obj.setUnlck("1");// 1：解锁
		}
		JSONObject jsonObj = new JSONObject();
		try {
			pim_sysUserService.updateSysUserObj(obj);
			jsonObj.put("result", "succ");
			// Echoes the action's id field, not obj.getId(), so the client must send id alongside
			// obj.
			jsonObj.put("callbackCondition", id);
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return NONE;
	}
	
	/**
	 * 去密码修改
	 * @return
	 */
	public String toSysUserPwdUpdate() {		
		return "pwdupdate";
	}
	
	
	/**
	 * 验证用户原密码是否正确
	 */
	public String isPasswdValid() {
		// Works only on the logged-in user; the old password is passed through MD5.toMD5 before
		// the match, so the stored value must be in that same form.
		Pim_sysUser loginUserObj = (Pim_sysUser)session.getAttribute("loginUserObj");
		Map<String,String> map = new HashMap<String,String>();
		map.put("logid", loginUserObj.getLogid());
		map.put("passwd",MD5.toMD5(request.getParameter("passwd_old")));
		Pim_sysUser obj = pim_sysUserService.findSysUserObjByLogidAndPasswd(map);
		if(obj!=null){
			Struts2Utils.renderText("VALID");
		}else {
			Struts2Utils.renderText("NOVALID");
		}
		return NONE;
	}
	
	
	/**
	 * 修改用户密码
	 */
	public String updateSysUserObjPwd() {
		Pim_sysUser loginUserObj = (Pim_sysUser)session.getAttribute("loginUserObj");
		Map<String,String> map = new HashMap<String,String>();
		// Only the new password passwd1 is used here; the old one is checked by isPasswdValid in
		// its own request. The same session user id fills both id and userid, and stat is set to
		// "1".
		map.put("passwd", MD5.toMD5(passwd1));
		map.put("id", loginUserObj.getId());
		map.put("ip", request.getRemoteAddr());
		map.put("userid", loginUserObj.getId());
		map.put("stat", "1");
		JSONObject jsonObj = new JSONObject();
		
		try {
			pim_sysUserService.updateSysUserProp(map);
			jsonObj.put("result", "succ");
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return NONE;
	}
	
	/**
	 * 重置单个用户密码为：888888
	 * @return
	 */
	public String resetUserPwd() {
		Map<String,String> map = new HashMap<String,String>();
		// Sets the target user to the fixed password 888888, passed through MD5.toMD5, and stat to
		// "1". The same id is passed as both the target and userid.
		map.put("passwd", MD5.toMD5("888888"));
		map.put("id", id);
		map.put("ip", request.getRemoteAddr());
		map.put("userid", id);
		map.put("stat", "1");
		JSONObject jsonObj = new JSONObject();
		try {
			pim_sysUserService.updateSysUserProp(map);
			jsonObj.put("result", "succ");
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return NONE;
	}
	
	
	/**
	 * 去角色分配界面
	 * @return
	 */
	public String toSysRoleAssign() {
		request.setAttribute("ids_user", ids_user);
		return "roleassign";
	}
	
	/**
	 * 根据条件查询角色对象，并以json格式返回
	 * 
	 * @return
	 */
	public String findSysRoleListForAssign() {
		Pim_sysUser loginUserObj = (Pim_sysUser)session.getAttribute("loginUserObj");
		// This local variable reads the request parameter directly and hides the ids_user field.
		String ids_user = request.getParameter("ids_user");
		List<Pim_sysRole> objList = new ArrayList<Pim_sysRole>();
		if (ids_user != null && !"".equals(ids_user.trim())) {
			String[] id_Arr = ids_user.split(",");
			Pim_sysUser sysUser = null;
			List<Pim_sysUser> tmpList = new ArrayList<Pim_sysUser>();
			// Empty segments are skipped, so "a,,b" yields two users; an empty or missing ids_user
			// returns an empty datalist without a query.
			for (String tmp : id_Arr) {
			    if (tmp != null && !"".equals(tmp.trim())) {
			    	sysUser = new Pim_sysUser(tmp);
				    tmpList.add(sysUser);
			    }
			}
			Map<String, Object> map = new HashMap<String,Object>();
			map.put("authOrgidt", loginUserObj.getOrgidt());
			map.put("userid", loginUserObj.getId());
			// A missing active role is sent as an empty string rather than null.
			map.put("roleid", session.getAttribute("authRoleId")==null ? "" : session.getAttribute("authRoleId"));
			map.put("userList", tmpList);
			objList = pim_sysRoleService.findSysRoleListForAssign(map);
		}
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("datalist", objList);
		Struts2Utils.renderText(jsonObj.toString());
		return NONE;
	}
	
	/**
	 * 新增 用户与角色关联 对象
	 */
	public String saveSysUserSysRoleMapList() {
		List<Pim_sysUser> userList = new ArrayList<Pim_sysUser>();
		if (ids_user != null && !ids_user.trim().equals("")) {
			Pim_sysUser user = null;
			// Unlike findSysRoleListForAssign, empty segments are kept. For example, "a,,b" gives
			// three entries, one with an empty id; trailing commas are dropped by split.
			for (String r : ids_user.split(",")) {
				user = new Pim_sysUser();
				user.setId(r);
				userList.add(user);
			}
		}
		List<Pim_sysRole> roleList = new ArrayList<Pim_sysRole>();
		if (ids_role != null && !ids_role.trim().equals("")) {
			Pim_sysRole role = null;
			for (String r : ids_role.split(",")) {
				role = new Pim_sysRole();
				role.setId(r);
				roleList.add(role);
			}
		}
		JSONObject jsonObj = new JSONObject();
		try {
			Map<String, String> v_usr = new HashMap<String, String>();
			v_usr.put("userid", this.getSessionUser().getId());
			v_usr.put("userorg", this.getSessionUser().getOrgidt());
			// A missing active role is sent as the string "no".
			v_usr.put("userroleid", session.getAttribute("authRoleId") == null ? "no" : session.getAttribute("authRoleId").toString());
			pim_sysUserService.updateSysUserSysRoleMapList(userList, roleList, v_usr);
			
			jsonObj.put("result", "succ");
			jsonObj.put("callbackCondition", id);
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return NONE;
	}
	
	/**
	 * 删除用户列表
	 */
	public String deleteSysUserList() {
		// Reads ids_user from the request rather than the bound field; the split rules match
		// saveSysUserSysRoleMapList.
		String ids_user = request.getParameter("ids_user");
		List<Pim_sysUser> objList = new ArrayList<Pim_sysUser>();
		if (ids_user != null && !ids_user.trim().equals("")) {
			for (String r : ids_user.split(",")) {
				objList.add(new Pim_sysUser(r));
			}
		}
		JSONObject jsonObj = new JSONObject();
		try {
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("userList", objList);
			map.put("authUserId", ((Pim_sysUser) session.getAttribute("loginUserObj")).getId());
			map.put("authRoleId", (String)session.getAttribute("authRoleId"));
			pim_sysUserService.deleteSysUserList(map);
			jsonObj.put("result", "succ");
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return NONE;
	}
	
	
	
	/**
	 * 去系统资源分配界面
	 * @return
	 */
	public String toSpResAssign() {
		// Loads the resource types the resource-assignment JSP lists.
		List<Pim_sysRestyp> sysRestypList = pim_sysRestypService.findSysRestypListForSysUserResAssign();
		request.setAttribute("sysRestypList", sysRestypList);
		return "spresassign";
	}
	
	
	/**
	 * 去初始化导入
	 * @return
	 */
	public String toSysUserInitimport() {		
		return "initimport";
	}
	
	/**
	 * 初始化导入
	 */
	public String initimportSysUser() throws IOException {
		//上传的文件流
		InputStream is = new FileInputStream(importObj);
		Workbook workbook = null;
		try {
			// The format is chosen by file-name suffix, xls for the older binary format and xlsx
			// for OOXML. Any other name returns a localized message before parsing, and the
			// finally block still closes the stream.
			if(importObjFileName.toLowerCase().endsWith("xls")){
				workbook = new HSSFWorkbook(is);
			}else if(importObjFileName.toLowerCase().endsWith("xlsx")){
				workbook = new XSSFWorkbook(is);
			}else{
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("result", getText("org_imp_please_select_excel_file"));
				Struts2Utils.renderText(jsonObj.toString());
				return NONE;
			}
		} finally {
			is.close();
		}
		
		// Only the first sheet is read; the role list sheet in the template is for reference only.
		Sheet sheet = workbook.getSheetAt(0);
		Row row = null;// 行（第0行是标题行）
		int lastLineNum = sheet.getLastRowNum();
		sheet = workbook.getSheetAt(0);
		
		List<Pim_sysUser> sysUserList = new ArrayList<Pim_sysUser>();
		Pim_sysUser sysUserObj = null;
		
		Pim_sysRole sysRoleObj = null;
		List<Pim_sysUserSysRoleMap> sysUserSysRoleMapList = new ArrayList<Pim_sysUserSysRoleMap>();
		Pim_sysUserSysRoleMap sysUserSysRoleMapObj = null;
		Map<String,String> map = null;
		
		String logid_tmp = null;
		String rolenam_tmp = null;
		String orgidt_tmp = null;
		
		boolean isDataValOK = true;
		String dataValMsg = "";
		
		// Row 0 is the header, so k runs from 1 up to and including getLastRowNum; physically
		// missing rows come back null and are skipped.
		for (int k = 1; k <= lastLineNum; k++) {// 遍历除标题外的所有行
			row = sheet.getRow(k);
			if (row != null) {
				// Each row gets a fresh 32-character id, a UUID with its dashes removed, so the
				// role mapping built below can point to the new user before anything is saved.
				String sysUserId = UUID.randomUUID().toString().replace("-", "");
				// The column order 0 logid, 1 name, 2 org, 3 phone, 4 email, 5 role name matches
				// the headers written by getInputStream.
				logid_tmp = ExcelUtil.getCellValue(row.getCell(0));
				if(logid_tmp !=null && !"".equals(logid_tmp.trim()) ) {					
					sysUserObj = new Pim_sysUser();
					sysUserObj.setId(sysUserId);
					sysUserObj.setLogid(logid_tmp);
					// This requires the DEFAULTPASSWORD parameter; every imported user gets it as
					// the password.
					sysUserObj.setPasswd(MD5.toMD5(getSysParam("DEFAULTPASSWORD").getPval()));
					sysUserObj.setNam(ExcelUtil.getCellValue(row.getCell(1)));
					orgidt_tmp = ExcelUtil.getCellValue(row.getCell(2));
					if(orgidt_tmp == null || orgidt_tmp.trim().equals("")) {
						// 机构号不能为空
						dataValMsg = "用户所属机构不能为空";
						isDataValOK = false;
						// Validation stops at the first bad row and nothing is saved, because the
						// collected lists are dropped and only the message is returned.
						break;
					}else {
						// The organisation must already exist; the lookup runs once per row, so
						// large files make one query per row.
						if(pim_orgService.findOrgObjByOrgidt(orgidt_tmp) == null) {
							// 机构号不存在
							dataValMsg = "用户所属机构不存在";
							isDataValOK = false;
							break;
						}else {
							sysUserObj.setOrgidt(orgidt_tmp);
						}
					}			
					
					sysUserObj.setPhonenum(ExcelUtil.getCellValue(row.getCell(3)));	
					sysUserObj.setEmail(ExcelUtil.getCellValue(row.getCell(4)));	
					sysUserObj.setRemark("");	
					sysUserList.add(sysUserObj);
				}
				
				//如果Excel文档中的角色名称字段不为空，就插入系统用户角色关联表
				rolenam_tmp = ExcelUtil.getCellValue(row.getCell(5));
				if (rolenam_tmp != null && !"".equals(rolenam_tmp.trim())) {
					map = new HashMap<String,String>();
					map.put("nam", rolenam_tmp);
					sysRoleObj = pim_sysRoleService.findSysRoleObj(map);
					// 如果新增用户对象和新增用户角色关系对象要同时处理
					if(logid_tmp !=null && !"".equals(logid_tmp.trim())) {	
						if (sysRoleObj != null) {
							sysUserSysRoleMapObj = new Pim_sysUserSysRoleMap();
							sysUserSysRoleMapObj.setUserId(sysUserId);
							sysUserSysRoleMapObj.setRoleId(sysRoleObj.getId());
							sysUserSysRoleMapList.add(sysUserSysRoleMapObj);
						}else {
							//角色不存在
							dataValMsg = "角色不存在";
							isDataValOK = false;
							break;
						}
					}
				}
			}
		}

		JSONObject jsonObj = new JSONObject();
		if(isDataValOK) {
			try {
				// Users and their role mappings go to the service together in one call, and only
				// after every row has passed validation.
				pim_sysUserService.initimportSysUser(sysUserList, sysUserSysRoleMapList);
				jsonObj.put("result", "succ");
			} catch (Exception e) {
				e.printStackTrace();
				jsonObj.put("result", "fail");
			}
		}else {
			jsonObj.put("result", dataValMsg);
		}
		
		Struts2Utils.renderText(jsonObj.toString());
		return NONE;
	}
	
	
	
	/**
	 * 导出初始化提示文件
	 * @return
	 */
	public String exportInitimportModelFile() {
		return "exportInitimportModelFile";
	}
	
	/**
	 * 导出初始化提示文件
	 * @return
	 */
	public InputStream getInputStream() {
		// The exportStatus session attribute records progress as exporting, then exported or
		// exception.
		session.setAttribute("exportStatus", "exporting");
		InputStream inputStream = null;
		try {
			// 整个Excel文档
			Workbook workbook = new HSSFWorkbook();
			// 第一个sheet
			Sheet sheet = null;
			// 行
			Row row = null;
			// 单元格
			Cell cell = null;
			
			Font f = workbook.createFont();		//新建一字体样式对象
			f.setFontHeight((short) 12);
			f.setFontHeightInPoints((short) 12);//设置字体大小
			// A weight of 500 lies between the normal (400) and bold (700) values given in the
			// comment.
			f.setBoldweight((short) 500);		//设置字体加粗 。HSSFFont.BOLDWEIGHT_NORMAL=400   ，HSSFFont.BOLDWEIGHT_BOLD =700
			
			CellStyle cellStyle = workbook.createCellStyle();
			cellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER); // 水平居中
			cellStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);// 垂直居中
			cellStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
			cellStyle.setFillForegroundColor(HSSFColor.LIGHT_GREEN.index);// 设置背景色
			cellStyle.setBorderBottom(HSSFCellStyle.BORDER_DOUBLE);
			cellStyle.setBottomBorderColor(HSSFColor.BLACK.index);
			cellStyle.setBorderLeft(HSSFCellStyle.BORDER_DOUBLE);
			cellStyle.setLeftBorderColor(HSSFColor.BLACK.index);
			cellStyle.setBorderTop(HSSFCellStyle.BORDER_DOUBLE);
			cellStyle.setTopBorderColor(HSSFColor.BLACK.index);
			cellStyle.setBorderRight(HSSFCellStyle.BORDER_DOUBLE);
			cellStyle.setRightBorderColor(HSSFColor.BLACK.index);
			cellStyle.setWrapText(false);
			cellStyle.setFont(f);
			
			Font f2 = workbook.createFont();	//新建一字体样式对象
			CellStyle cellStyle2 = workbook.createCellStyle();
			cellStyle2.setFont(f2);
			cellStyle2.setWrapText(false);
			cellStyle2.setBorderBottom(HSSFCellStyle.BORDER_THIN);
			cellStyle2.setBottomBorderColor(HSSFColor.BLACK.index);
			cellStyle2.setBorderLeft(HSSFCellStyle.BORDER_THIN);
			cellStyle2.setLeftBorderColor(HSSFColor.BLACK.index);
			cellStyle2.setBorderTop(HSSFCellStyle.BORDER_THIN);
			cellStyle2.setTopBorderColor(HSSFColor.BLACK.index);
			cellStyle2.setBorderRight(HSSFCellStyle.BORDER_THIN);
			cellStyle2.setRightBorderColor(HSSFColor.BLACK.index);
		

			// Only the sheet names follow i18nDefault ("en" or anything else); the header text is
			// always Chinese. A missing i18nDefault makes this cast and equals throw, which the
			// catch turns into a null stream.
			if (((String) session.getAttribute("i18nDefault")).equals("en")) {
				sheet = workbook.createSheet("Initimport");
			} else {
				sheet = workbook.createSheet("初始化数据");
			}
			
			sheet.setDefaultColumnWidth(20);// 设置默认列宽
			// POI column widths are in 1/256ths of a character, so 7000 is about 27 characters for
			// the organisation column.
			sheet.setColumnWidth(2, 7000);
			List<String> titlesList = new ArrayList<String>();
			titlesList.add("登录编号");
			titlesList.add("用户名");
			titlesList.add("用户所属机构");
			titlesList.add("用户联系电话");
			titlesList.add("用户邮箱");
			titlesList.add("角色名称");
			row = sheet.createRow(0);
			row.setHeightInPoints(18);
			
			for (int i = 0; i < titlesList.size(); i++) {
				cell = row.createCell(i); // 创建标题单元格
				cell.setCellValue(titlesList.get(i));
				cell.setCellStyle(cellStyle);
			} 
			if (((String) session.getAttribute("i18nDefault")).equals("en")) {
				sheet = workbook.createSheet("Role list");
			} else {
				sheet = workbook.createSheet("角色列表");
			}
			// 设置默认列宽
			// 向Excel文件中写数据
			sheet.setDefaultColumnWidth(20);
			row = sheet.createRow(0);
			row.setHeightInPoints(18);
			cell = row.createCell(0);
			cell.setCellValue("角色名称");
			cell.setCellStyle(cellStyle);
			// 角色
			List<Pim_sysRole> sysRoleList = pim_sysRoleService.findSysRoleList();
			if(sysRoleList != null && sysRoleList.size() > 0) {
				for (int i =0;i< sysRoleList.size();i++) {
					row = sheet.createRow(i + 1);
					cell = row.createCell(0);
					cell.setCellValue(sysRoleList.get(i).getNam());
				}
			}
			
			
			
			// The whole workbook is built in memory and turned into a byte array.
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			workbook.write(os);
			byte[] content = os.toByteArray();
			if (os != null) {
				os.close();
			}
			// 关闭流
			inputStream = new ByteArrayInputStream(content);
			// Closing a ByteArrayInputStream has no effect, so the stream returned below can still
			// be read by the stream result.
			inputStream.close();
			// 内存回收
			Runtime.getRuntime().gc();
			session.setAttribute("exportStatus", "exported");
		} catch (Exception e) {
			session.setAttribute("exportStatus", "exception");
			e.printStackTrace();
		}
		// Returns null if anything above threw, and exportStatus is then "exception".
		return inputStream;
	}
	
	/**
	 * 导出初始化数据文件文件名
	 * @return
	 */
	public String getExportInitimportModelFileName() {
		String downloadFileName = null;
		// The timestamp gives 14 digits, so a name looks like "Initimport" plus yyyyMMddHHmmss
		// plus ".xls".
		if (((String) session.getAttribute("i18nDefault")).equals("en")) {
			downloadFileName = "Initimport" + DateUtil.getSysDateStringByDateFormat("yyyyMMddHHmmss") + ".xls";
		} else {
			downloadFileName = "初始化导数" + DateUtil.getSysDateStringByDateFormat("yyyyMMddHHmmss") + ".xls";
		}
		try {
			// The name is encoded as GBK and read back as ISO-8859-1, one char per byte, so
			// Chinese characters survive the header declared as iso-8859-1 and a GBK client can
			// decode them. If GBK is unsupported, an ASCII name is returned instead.
			downloadFileName = new String(downloadFileName.getBytes("gbk"), "ISO8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "Initimport" + DateUtil.getSysDateStringByDateFormat("yyyyMMddHHmmss") + ".xls";
		}
		return downloadFileName;
	}
	
	/**
	 * 导出系统用户列表
	 * @return
	 */
	public String exportSysUserList() {
		return "exportSysUserList";
	}
	
	/**
	 * 导出系统用户列表
	 * @return
	 */
	public InputStream getSysUserInputStream() {
		session.setAttribute("exportStatus", "exporting");
		InputStream inputStream = null;
		try {
			// Columns come from the custom_col string below rather than from every field of the
			// user class.
			ExcelFileExportImpl excelExport = new ExcelFileExportImpl(Pim_sysUser.class);
			Pim_sysUser obj=new Pim_sysUser();
			// Uses the same filter and authority scoping as findSysUserCount, so a count checked
			// as "ready" matches these rows.
			obj.setLogid(request.getParameter("logid"));
			obj.setOrgidt(request.getParameter("orgidt"));
			obj.setStat(request.getParameter("stat"));
			obj.setAuth_userid(((Pim_sysUser) session.getAttribute("loginUserObj")).getId());
			obj.setAuth_roleid((String)session.getAttribute("authRoleId"));

			List<Pim_sysUser> objList = pim_sysUserService.findSysUserList(obj);
			// 设置自定义列
			StringBuffer bf = new StringBuffer();		
			// Each column spec reads property:options:name#label, and specs are separated by
			// commas, for example "logid:align#center:name#<label>".
			bf.append("logid:align#center:name#" + this.getText("sysauth_sysuser_logid"));
			bf.append(",");
			bf.append("nam:align#center:name#" + this.getText("sysauth_sysuser_nam"));
			bf.append(",");
			bf.append("orgidt:align#center:name#" + this.getText("org_orgidt"));
			bf.append(",");
			bf.append("orgnam:name#" + this.getText("org_orgnam"));
			bf.append(",");
			bf.append("stat2:align#center:name#" + this.getText("sysauth_sysuser_stat"));
			

			List<Pim_sysUser_col_config> sysUserColConfigList = pim_sysUserColConfigService.findSysUserColCofigList();
			
			// Only "zh" selects Chinese extension headers and sheet title. The file name checks
			// "en" instead, so another locale gets English columns but a Chinese file name.
			if (((String) session.getAttribute("i18nDefault")).equals("zh")) {
			
				if(sysUserColConfigList!=null && sysUserColConfigList.size()>0) {
					for (Pim_sysUser_col_config cf : sysUserColConfigList) {
						// Extension columns are appended only when isExtend is neither null nor
						// "0"; the empty branch skips built-in columns already listed above.
						if(cf.getIsExtend()==null || cf.getIsExtend().equals("0")) {
							
						}else {
							bf.append(",");
							bf.append(cf.getProp()+":name#" +cf.getColnamCh());
						}
					}
				}
				excelExport.setCustom_col(bf.toString());
				inputStream = excelExport.exportFile(objList, "xls", "用户列表");
			} else {
				
				if(sysUserColConfigList!=null && sysUserColConfigList.size()>0) {
					for (Pim_sysUser_col_config cf : sysUserColConfigList) {
						if(cf.getIsExtend()==null || cf.getIsExtend().equals("0")) {
							
						}else {
							bf.append(",");
							bf.append(cf.getProp()+":name#" +cf.getColnamEn());
						}
					}
				}
				excelExport.setCustom_col(bf.toString());
				inputStream = excelExport.exportFile(objList, "xls", "user list");
			}
			session.setAttribute("exportStatus", "exported");
		} catch (Exception e) {
			session.setAttribute("exportStatus", "exception");
			e.printStackTrace();
		}
		return inputStream;
	}
	
	public String getExportSysUserFileName() {
		String downloadFileName = null;
		if (((String) session.getAttribute("i18nDefault")).equals("en")) {
			downloadFileName = "User" + DateUtil.getSysDateStringByDateFormat("yyyyMMddHHmmss") + ".xls";
		} else {
			downloadFileName = "用户" + DateUtil.getSysDateStringByDateFormat("yyyyMMddHHmmss") + ".xls";
		}
		try {
			// Uses the same GBK to ISO-8859-1 re-encoding and ASCII fallback as
			// getExportInitimportModelFileName.
			downloadFileName = new String(downloadFileName.getBytes("gbk"), "ISO8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "User" + DateUtil.getSysDateStringByDateFormat("yyyyMMddHHmmss") + ".xls";
		}
		return downloadFileName;
	}
	
	
	// Overrides the inherited id accessors so the id request parameter binds to this action's
	// field.
	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public String getLogid() {
		return logid;
	}

	public void setLogid(String logid) {
		this.logid = logid;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}
	
	public String getPasswd1() {
		return passwd1;
	}

	public void setPasswd1(String passwd1) {
		this.passwd1 = passwd1;
	}

	public String getIds_user() {
		return ids_user;
	}

	public void setIds_user(String ids_user) {
		this.ids_user = ids_user;
	}

	public String getIds_role() {
		return ids_role;
	}

	public void setIds_role(String ids_role) {
		this.ids_role = ids_role;
	}

	public File getImportObj() {
		return importObj;
	}

	public void setImportObj(File importObj) {
		this.importObj = importObj;
	}

	public String getImportObjContentType() {
		return importObjContentType;
	}

	public void setImportObjContentType(String importObjContentType) {
		this.importObjContentType = importObjContentType;
	}

	public String getImportObjFileName() {
		return importObjFileName;
	}

	public void setImportObjFileName(String importObjFileName) {
		this.importObjFileName = importObjFileName;
	}

	public String getResetPasswd() {
		return resetPasswd;
	}

	public void setResetPasswd(String resetPasswd) {
		this.resetPasswd = resetPasswd;
	}

	public String getUnlck() {
		return unlck;
	}

	public void setUnlck(String unlck) {
		this.unlck = unlck;
	}

	public Pim_sysUser getObj() {
		return obj;
	}

	public void setObj(Pim_sysUser obj) {
		this.obj = obj;
	}
	
	
	// Standalone entry point that only prints indexOf results: 2 for the first "c", 16 when
	// searching from index 3, -1 for "x", and -1 for ",ORGIDT," because in s2 a space, not a
	// comma, comes before the second ORGIDT.
	public static void main(String[] args) {
		String str1 = "abcdefghijklmnabc";
		System.out.println(str1.indexOf("c"));
		System.out.println(str1.indexOf("c",3));
		System.out.println(str1.indexOf("x"));
		String s2 = ", t1.ORGIDT as ORGIDT,";
		System.out.println(s2.indexOf(",ORGIDT,"));
	}
}
