/*
 * Manages resource records for fetching remote reports: it pages, creates, edits, deletes and
 * configures them through Rdd_resdownService, and it streams a zip of the downloaded reports. Most
 * handlers write a JSON or text reply straight to the response and return "none", so Struts
 * renders no view. The to* handlers set request attributes and pick a JSP result instead. For a
 * download, downloadZipFile only selects the stream result. Struts then calls getZipInputStream,
 * which reads the record's stored sttParams JSON, has Rdd_httpDownload fetch and zip the reports,
 * and opens the zip.
 */
package com.valvoza.mybi.gdp.rdd.action;

import com.valvoza.framework.util.DateUtil;
import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.gdp.rdd.core.Rdd_httpDownload;
import com.valvoza.mybi.gdp.rdd.domain.Rdd_resInfo;
import com.valvoza.mybi.gdp.rdd.service.Rdd_resdownService;
import com.valvoza.mybi.pim.common.action.SysBaseAction;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.sf.json.JSONObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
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
 * Prototype scope gives each request its own instance, so the request-bound fields resObj and id
 * are not shared between requests. The downloadZipFile result streams the property zipInputStream
 * and names the attachment from zipDownloadFileName.
 */
@Scope("prototype")
@Controller
@Namespace("/")
@ParentPackage("privilegeStack")
@ResultPath("/WEB-INF/mybi")
@Action(results = { 
				@Result(name = "manage", location = "gdp/rdd/rdd_resdown-manage.jsp"),
				@Result(name = "input", location = "gdp/rdd/rdd_resdown-input.jsp"),
				@Result(name = "update", location = "gdp/rdd/rdd_resdown-update.jsp"),
				@Result(name = "configRes", location = "gdp/rdd/rdd_resdown-configres.jsp"),
				@Result(name = "downloadRes", location = "gdp/rdd/rdd_resdown-downloadres.jsp"),
				@Result(name = "downloadZipFile", type = "stream", params={"contentType","application/octet-stream","inputName","zipInputStream","contentDisposition","attachment;filename=${zipDownloadFileName}","bufferSize","4096"}) 
				})
public class Rdd_resdownAction extends SysBaseAction {
	private static final long serialVersionUID = -6737440057828399635L;
	private Rdd_resInfo resObj;
	private String id;
	private String dat;
	private String orgid;
	private String curcde;
	private final Log logger = LogFactory.getLog(Rdd_resdownAction.class);
	@Autowired
	private Rdd_resdownService rdd_resdownService;
	
	public String findResInfoPager(){
		// The page size comes from system parameter PAGESIZE, parsed as an int, so a non-numeric
		// value throws here; page is inherited and bound from the request.
		Pager<Rdd_resInfo> p = this.rdd_resdownService.findResInfoPager(resObj,page,Integer.parseInt(getSysParam("PAGESIZE").getPval()));
		Struts2Utils.renderText(getJson4Pager(p));
		return "none";
	}
	
	public String toAddRes(){
		return "input";
	}
	
	public String saveResInfoObj(){
		JSONObject jsonObj = new JSONObject();
		try{
			// The new key is a random UUID with its dashes removed, 32 hex characters. It is sent
			// back as callbackCondition so the page can refer to the new record.
			resObj.setResId(UUID.randomUUID().toString().replaceAll("-", ""));
			// The modifier is the logged-in user held in session under loginUserObj; if it is
			// absent, getId fails inside the try and the reply is fail.
			resObj.setModuid(((Pim_sysUser)session.getAttribute("loginUserObj")).getId());
			this.rdd_resdownService.saveResInfoObj(resObj);
			jsonObj.put("result", "succ");
			jsonObj.put("callbackCondition", resObj.getResId());
		}catch(Exception e){
			logger.error(e.getLocalizedMessage());
			jsonObj.put("result", "fail");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return "none";
	}
	
	public String findResInfoObjById(){
		resObj = this.rdd_resdownService.findResInfoObjById(id);
		Struts2Utils.renderText(JSONObject.fromObject(resObj).toString());
		return "none";
	}
	
	public String toUptRes(){
		resObj = this.rdd_resdownService.findResInfoObjById(id);
		request.setAttribute("resObj", resObj);
		return "update";
	}
	
	public String updateResInfoObj(){
		JSONObject jsonObj = new JSONObject();
		try{
			resObj.setModuid(((Pim_sysUser)session.getAttribute("loginUserObj")).getId());
			this.rdd_resdownService.updateResInfoObj(resObj);
			jsonObj.put("result", "succ");
			jsonObj.put("callbackCondition", resObj.getResId());
		}catch(Exception e){
			logger.error(e.getLocalizedMessage());
			jsonObj.put("result", "fail");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return "none";
	}
	
	public String deleteResInfoObjs(){
		JSONObject jsonObj = new JSONObject();
		// id carries a comma-separated list, for example "a1,b2" becomes ["a1","b2"], passed to
		// the service under key idArr.
		String[] ids = id.split(",");
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("idArr", ids);
		try{
			this.rdd_resdownService.deleteResInfoObjs(map);
			jsonObj.put("result", "succ");
		}catch(Exception e){
			logger.error(e.getLocalizedMessage());
			jsonObj.put("result", "fail");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return "none";
	}
	
	public String toConfigRes(){
		resObj = this.rdd_resdownService.findResInfoObjById(id);
		request.setAttribute("resId", id);
		// A null or empty sttParams reaches the page as Boolean false rather than as text, so the
		// JSP can tell the unconfigured case apart; otherwise the stored JSON text is passed.
		if(resObj.getSttParams()==null || "".equals(resObj.getSttParams())){
			request.setAttribute("sttParams", false);
		}else{
			request.setAttribute("sttParams", resObj.getSttParams());
		}
		return "configRes";
	}
	
	public String saveResSttParams(){
		JSONObject jsonObj = new JSONObject();
		try{
			resObj.setModuid(((Pim_sysUser)session.getAttribute("loginUserObj")).getId());
			this.rdd_resdownService.saveResSttParams(resObj);
			jsonObj.put("result", "succ");
		}catch(Exception e){
			logger.error(e.getLocalizedMessage());
			jsonObj.put("result", "fail");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return "none";
	}
	
	public String checkConfig(){
		JSONObject jsonObj = new JSONObject();
		resObj = this.rdd_resdownService.findResInfoObjById(id);
		// A record counts as configured only when it exists and its sttParams is non-empty; the
		// reply is the string "true" or "false".
		if(resObj!=null && !(resObj.getSttParams()==null || "".equals(resObj.getSttParams()))){
			jsonObj.put("result", "true");
		}else{
			jsonObj.put("result", "false");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return "none";
	}
	
	public String toDownloadRes(){
		request.setAttribute("resId", id);
		return "downloadRes";
	}
	
	// Only selects the stream result; the download itself runs when Struts reads zipInputStream.
	public String downloadZipFile(){
		return "downloadZipFile";
	}
	
	public String getZipDownloadFileName() {
		// Gives REPORT, then the current time as 14 digits in yyyyMMddHHmmss, then .zip; the
		// stream result's contentDisposition uses it.
		return "REPORT" + DateUtil.getSysDateStringByDateFormat("yyyyMMddHHmmss") + ".zip";
	}
	
	// exportStatus is set to exporting before any work and to exported only after the zip is
	// opened, so a failure leaves it at exporting.
	public InputStream getZipInputStream() throws IOException {
		exportStatus = "exporting";
		resObj = this.rdd_resdownService.findResInfoObjById(id);
		// sttParams must be JSON holding every key read below, because json-lib's getString throws
		// when a key is missing, before any download starts.
		JSONObject jsonObj = JSONObject.fromObject(resObj.getSttParams());
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("webserver", resObj.getResServer());
		map.put("serverip", jsonObj.getString("serverip"));
		map.put("user", jsonObj.getString("user"));
		map.put("password", jsonObj.getString("password"));
		map.put("forder", jsonObj.getString("forder"));
		map.put("rptid", jsonObj.getString("rptid"));
		map.put("orgid", jsonObj.getString("orgid"));
		map.put("dat", jsonObj.getString("dat"));
		map.put("curcde", jsonObj.getString("curcde"));
		// The downloaded files and the zip go into a per-download folder under the directory given
		// by system parameter GDP_CACHE_FILE_PATH.
		map.put("cachePath", getSysParam("GDP_CACHE_FILE_PATH").getPval());
		
		File zipFile = null;
		try{
			// A fresh instance gets its own uuid, so the fetch and the zip share one folder of
			// their own.
			Rdd_httpDownload httpDownload = Rdd_httpDownload.newInstance();
			Map<String,File> resFileMap = httpDownload.getDataFilesFromHttp(map);
			zipFile = httpDownload.getZipReportFile(resFileMap, (String)map.get("cachePath"));
		}catch(Exception e){
			e.printStackTrace();
			//下载或压缩失败时抛出原因，不再以空文件构造输入流
			throw new IOException(e);
		}
		
		// Struts sends this stream as the attachment body in 4096-byte chunks.
		InputStream ins = new FileInputStream(zipFile);
		exportStatus = "exported";
		return ins;
	};
	
	public Rdd_resInfo getResObj() {
		return resObj;
	}
	public void setResObj(Rdd_resInfo resObj) {
		this.resObj = resObj;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getDat() {
		return dat;
	}
	public void setDat(String dat) {
		this.dat = dat;
	}
	public String getOrgid() {
		return orgid;
	}
	public void setOrgid(String orgid) {
		this.orgid = orgid;
	}
	public String getCurcde() {
		return curcde;
	}
	public void setCurcde(String curcde) {
		this.curcde = curcde;
	}
}
