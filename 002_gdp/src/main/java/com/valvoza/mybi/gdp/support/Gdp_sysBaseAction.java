/*
 * Runs the upload-task workflow in an action subclass of SysBaseAction. It uses Spring-injected
 * services, reads settings through getSysParam, takes the user from the session and gets messages
 * through getText keys. upload copies the file into base/cendat/schemeId and saves a task with
 * status "0". startup moves a stored task to "1" and queues a Gdp_taskExecutor on the task pool it
 * shares with Gdp_uploadAction. Every lookup method replaces gdp_taskObj first, so its getter
 * returns what the last call loaded. gdp_taskId, gdp_errlogObj and gdp_logNo are touched here only
 * through their getters and setters.
 */
package com.valvoza.mybi.gdp.support;

import com.valvoza.framework.util.DateUtil;
import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_fixconf;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_sheet;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_vlconf;
import com.valvoza.mybi.gdp.scheme.service.Gdp_schemeConfigService;
import com.valvoza.mybi.gdp.scheme.service.Gdp_schemeService;
import com.valvoza.mybi.gdp.scheme.service.impl.Gdp_schemeFixServiceImpl;
import com.valvoza.mybi.gdp.task.Gdp_taskExecutor;
import com.valvoza.mybi.gdp.upload.action.Gdp_uploadAction;
import com.valvoza.mybi.gdp.upload.domain.Gdp_errlog;
import com.valvoza.mybi.gdp.upload.domain.Gdp_task;
import com.valvoza.mybi.gdp.upload.service.Gdp_uploadService;
import com.valvoza.mybi.pim.common.action.SysBaseAction;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

import org.apache.commons.io.FileUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class Gdp_sysBaseAction extends SysBaseAction {

	private static final long serialVersionUID = -6571809432895323205L;
	
	/**
	 * Both pools are Gdp_uploadAction's static pools, shared with every handler; the setters only
	 * replace this action's references to them.
	 */
	private ExecutorService gdp_taskPool = Gdp_uploadAction.taskPool;				//数据上传总线程池
	private ExecutorService gdp_executorPool = Gdp_uploadAction.executorPool;			//数据上传SQL工具线程池
	
	private Gdp_task gdp_taskObj;
	private Gdp_scheme gdp_schemeObj;
	private Gdp_errlog gdp_errlogObj;
	
	private String gdp_taskId;
	/**
	 * Here it is only read and written through its accessors.
	 */
	private Integer gdp_logNo;		//显示上传日志数
	
	/**
	 * Spring injects the three services, so this class does not create its own implementations.
	 */
	@Autowired
	private Gdp_uploadService gdp_uploadService;			//通用数据上传管理service
	@Autowired
	private Gdp_schemeService gdp_schemeService;
	@Autowired
	private Gdp_schemeConfigService gdp_schemeConfigService;
	
	/**
	 * 上传数据文件
	 * 
	 * @param file
	 * @param fileName	上传后重命名
	 * @param cendat	账期参数
	 * @param schemeId
	 * @return
	 */
	public Gdp_task upload(File file ,String fileName , String cendat ,String schemeId) throws Exception {
		
		// The base folder comes from the system parameter lookup that SysBaseAction inherits.
		String dataFilePath = getSysParam("GDP_DATA_FILE_PATH").getPval();
		File baseDir = new File(dataFilePath + "/");
		File storageDir = new File(dataFilePath + "/" + cendat + "/" + schemeId);
		// Rejects a cendat or schemeId whose canonical path leaves the base folder, before any
		// folder or file is created.
		if(!isInside(baseDir, storageDir)){
			throw new IllegalArgumentException("Invalid storage path: " + cendat + "/" + schemeId);
		}
		
		// A 14-digit time stamp built from the system date; it becomes part of the stored name.
		String randomTime = DateUtil.getSysDateStringByDateFormat("yyyyMMddHHmmss");
		// Everything from the first dot is kept: "a.b.csv" gives "DATA_" + 14 digits + ".b.csv". A
		// name without a dot gets ".txt", as on the upload page.
		String suffix = fileName.indexOf(".") > -1 ? fileName.substring(fileName.indexOf(".")) : ".txt";
		String newFileName = "DATA_" + randomTime + suffix;
		File destFile = new File(storageDir + "/" + newFileName);
		// The suffix is taken from the client's file name, so the final path is checked against
		// the storage folder too.
		if(!isInside(storageDir, destFile)){
			throw new IllegalArgumentException("Invalid file name: " + fileName);
		}
		// mkdirs creates both the cendat and schemeId levels if they are missing.
		if(!storageDir.exists() || !storageDir.isDirectory()){
			storageDir.mkdirs();
		}
		// An upload with the same suffix to the same period and scheme in the same second keeps
		// its file: this one takes the next free name "DATA_<time>_<n><suffix>".
		for(int n = 1; !destFile.createNewFile(); n++){
			newFileName = "DATA_" + randomTime + "_" + n + suffix;
			destFile = new File(storageDir + "/" + newFileName);
		}
		
		//拷贝文件到存储目录
		FileUtils.copyFile(file, destFile);
		
		gdp_taskObj = new Gdp_task();
		// The task id is a 32-character hex string: a UUID with its hyphens removed.
		gdp_taskObj.setTaskId(UUID.randomUUID().toString().replace("-", ""));
		gdp_taskObj.setSchemeId(schemeId);
		gdp_taskObj.setOriginName(fileName);
		gdp_taskObj.setStorageName(newFileName);
		gdp_taskObj.setCendat(cendat);
		gdp_taskObj.setRunsta("0");
		// The session must hold a Pim_sysUser under "loginUserObj"; the task records that user's
		// login id as its creator.
		Pim_sysUser loginUserObj = (Pim_sysUser)session.getAttribute("loginUserObj");
		gdp_taskObj.setCreuid(loginUserObj.getLogid());
		// The row is written only after the file copy succeeds.
		gdp_uploadService.saveUploadTask(gdp_taskObj);
		
		return gdp_taskObj;
		
	}	
	
	/**
	 * Compares canonical paths element by element, so "/data/p" is inside "/data" but "/data2" is
	 * not.
	 */
	private static boolean isInside(File base, File target) throws IOException {
		return target.getCanonicalFile().toPath().startsWith(base.getCanonicalFile().toPath());
	}
	
	/**
	 * 启动调用
	 * 
	 * @param taskId
	 * @return	"0":成功启动;其他信息:失败原因
	 */
	public String startup(String taskId){
		
		// The query object is built before the try, so it exists when the catch runs.
		gdp_taskObj = new Gdp_task();
		gdp_taskObj.setTaskId(taskId);
		// Set once status "1" is stored: the status to give back if the task is not queued.
		String runsta = null;
		
		try{	
			gdp_taskObj = gdp_uploadService.findTaskObjByTaskId(gdp_taskObj);
			
			// Statuses "1" and "2" block a restart; any other value, including "0" or null,
			// proceeds.
			if("1".equals(gdp_taskObj.getRunsta()) || "2".equals(gdp_taskObj.getRunsta())){
				// Returns the localized text under "gdp_upload_taskIsRunning" rather than "0".
				return getText("gdp_upload_taskIsRunning");
			}
			
			String oldRunsta = gdp_taskObj.getRunsta();
			gdp_taskObj.setRunsta("1");
			// Clears the previous run's import log before the task is run again.
			gdp_taskObj.setImpLog(null);
			gdp_uploadService.updateTaskObj(gdp_taskObj);
			// Recorded only after "1" is stored, so an error before that point leaves the stored
			// status unchanged.
			runsta = oldRunsta;
			
			//启动上传线程
			gdp_taskObj.setFilePath(getSysParam("GDP_DATA_FILE_PATH").getPval() + "/" + gdp_taskObj.getCendat() + "/" + gdp_taskObj.getSchemeId() + "/" + gdp_taskObj.getStorageName());
			// A non-numeric log-size parameter throws here, before the task is queued.
			gdp_taskObj.setLogSize(Integer.valueOf(getSysParam("GDP_ERRLOG_SHOW_SIZE").getPval()));
			
			// A non-numeric queue-size or log-size parameter throws before queuing and is reported
			// through the catch, which gives the task its old status back.
			gdp_taskPool.execute(new Gdp_taskExecutor(gdp_taskObj ,gdp_executorPool ,Integer.parseInt(getSysParam("GDP_BLOCKING_QUEUE_SIZE").getPval())));
			
		}catch(Exception e){
			e.printStackTrace();
			if(runsta != null){
				// For example, a task stored as "0" that fails to queue is written back from "1"
				// to "0".
				gdp_taskObj.setRunsta(runsta);
				gdp_uploadService.updateTaskObj(gdp_taskObj);
			}
			// The caller gets the localized "gdp_upload_requestFailure" text instead of the
			// exception's message.
			return getText("gdp_upload_requestFailure");
		}
		// "0" means the task was queued, not that the import has finished.
		return "0";
	}
	
	/**
	 * 删除上传任务
	 * 
	 * @param taskIds	任务Id集
	 * @param fileDeleteFlag	是否删除数据文件
	 * @param dataDeleteFlag	是否删除上传数据
	 */
	public String deleteTask(String[] taskIds ,boolean fileDeleteFlag ,boolean dataDeleteFlag){
		
		String path = getSysParam("GDP_DATA_FILE_PATH").getPval();
		Map<String ,Object> paramMap = new HashMap<String ,Object>();
		// The service receives the ids under "idArr" and the base data folder under "path".
		paramMap.put("idArr", taskIds);
		paramMap.put("path", path);
		
		try {
			gdp_uploadService.deleteTasksByIds(paramMap ,fileDeleteFlag ,dataDeleteFlag);
		} catch (Exception e) {
			e.printStackTrace();
			// A failure returns the exception's localized message; success returns "0".
			return e.getLocalizedMessage();
		}
		return "0";
	}
	
	/**
	 * 获取taskObject
	 * @param taskId
	 * @return
	 */
	public Gdp_task getTaskObjById(String taskId) {

		// Only the id is set on the query object, so the lookup matches on task id alone.
		gdp_taskObj = new Gdp_task();
		gdp_taskObj.setTaskId(taskId);
		return gdp_uploadService.findTaskObjByTaskId(gdp_taskObj);
		
	}
	
	/**
	 * 获取上传任务集
	 * @param schemeId
	 * @return
	 */
	public Object getTaskList(String schemeId ,boolean pagerFlag ,Integer page ,boolean orgAuthFlag){
		
		gdp_taskObj = new Gdp_task();
		gdp_taskObj.setSchemeId(schemeId);
		
		// When the flag is false, both auth fields stay unset on the query object.
		if(orgAuthFlag){	//获取机构权限
			Pim_sysUser loginUserObj = (Pim_sysUser)session.getAttribute("loginUserObj");
			// This filter uses the user's id, while upload stores the login id as the creator.
			gdp_taskObj.setAuth_userid(loginUserObj.getId());
			gdp_taskObj.setAuth_roleid((String)session.getAttribute("authRoleId"));
		}
		
		// Returns a Pager when paging is on and a List otherwise, so callers must cast to match
		// the flag.
		if(pagerFlag){
			// PAGESIZE is parsed on each call, and a non-numeric value throws out of this method.
			Pager<Gdp_task> p = gdp_uploadService.findTaskPager(gdp_taskObj ,page ,Integer.parseInt(getSysParam("PAGESIZE").getPval()));
			return p;
		}else{
			List<Gdp_task> list = gdp_uploadService.findTaskListNoPager(gdp_taskObj);
			return list;
		}
		
	}
	
	/**
	 * 追加导入前清空数据
	 * 
	 * @return
	 */
	public String clearDataForAppendImport(String taskId){
		
		try{
			gdp_taskObj = new Gdp_task();
			gdp_taskObj.setTaskId(taskId);
			gdp_taskObj = gdp_uploadService.findTaskObjByTaskId(gdp_taskObj);
			
			//获取方案对象
			gdp_schemeObj = new Gdp_scheme();
			gdp_schemeObj.setSchemeId(gdp_taskObj.getSchemeId());
			gdp_schemeObj = gdp_schemeService.findSchemeObjById(gdp_schemeObj);
			
			List<String> tabNameList = new ArrayList<String>();
			// Types "0" and "2" use the single variable-length config, type "1" the sheet configs,
			// type "3" the fixed-format config, and only import type "1" tables are collected.
			if("0".equals(gdp_schemeObj.getSchemeType()) || "2".equals(gdp_schemeObj.getSchemeType())){
				// Schemes of type 0 and 2 have a single variable-length config, so at most one
				// table is added for them.
				Gdp_vlconf vlconfObj = gdp_schemeConfigService.findVarLengthConfigBySchemeId(gdp_schemeObj.getSchemeId());
				if("1".equals(vlconfObj.getImpType())){	//追加清空数据
					tabNameList.add(vlconfObj.getTabName());
				}
			}else if("1".equals(gdp_schemeObj.getSchemeType())){
				List<Gdp_sheet> sheetList = gdp_schemeConfigService.findSheetConfListBySchemeId(gdp_schemeObj.getSchemeId());
				if(sheetList != null && sheetList.size() > 0){
					for(Gdp_sheet sheet : sheetList){
						if("1".equals(sheet.getImpType())){	//追加清空数据
							tabNameList.add(sheet.getTabName());
						}
					}
				}
			}else if("3".equals(gdp_schemeObj.getSchemeType())){
				// The fixed-format service is created on each call, not injected.
				Gdp_fixconf fixconfObj = new Gdp_schemeFixServiceImpl().findFixLengthConfigBySchemeId(gdp_schemeObj.getSchemeId());
				if("1".equals(fixconfObj.getImpType())){	//追加清空数据
					tabNameList.add(fixconfObj.getTabName());
				}
			}
			
			// An empty list is still passed on when no config has import type "1" or the scheme
			// type is none of 0 to 3.
			gdp_uploadService.clearDataForAppendImport(tabNameList ,gdp_taskObj.getTaskId());
			
		}catch(Exception e){
			e.printStackTrace();
			return e.getLocalizedMessage();
		}
		return "0";
	}
	
	/**
	 * 获取文件原名
	 * @param taskId
	 * @return
	 */
	public String getFileOriginName(String taskId){
		
		// Goes through getTaskObjById, so gdp_taskObj is replaced here too.
		gdp_taskObj = getTaskObjById(taskId);
		return gdp_taskObj.getOriginName();
	}
	
	/**
	 * 获取数据文件输入流
	 * @param taskId
	 * @return
	 */
	public InputStream getDataFileInputStream(String taskId) throws FileNotFoundException {
		gdp_taskObj = getTaskObjById(taskId);
		// The caller owns the returned stream and must close it; a missing file throws
		// FileNotFoundException.
		InputStream is =  new FileInputStream(getSysParam("GDP_DATA_FILE_PATH").getPval()
				+ "/" + gdp_taskObj.getCendat() + "/" + gdp_taskObj.getSchemeId() + "/" + gdp_taskObj.getStorageName());
		
		return is;
	}
	
	/**
	 * 获取上传数据文件保存路径
	 * @param taskId
	 * @return
	 */
	public String getDataFileSavePath(String taskId){
		gdp_taskObj = getTaskObjById(taskId);
		// Builds the path string only; the file's existence is not checked.
		String path = getSysParam("GDP_DATA_FILE_PATH").getPval()
				+ "/" + gdp_taskObj.getCendat() + "/" + gdp_taskObj.getSchemeId() + "/" + gdp_taskObj.getStorageName();
		return path;
	}
	
	
	/**
	 * Returns the task from whichever method ran last on this action.
	 */
	public Gdp_task getGdp_taskObj() {
		return gdp_taskObj;
	}

	public void setGdp_taskObj(Gdp_task gdp_taskObj) {
		this.gdp_taskObj = gdp_taskObj;
	}

	public Gdp_scheme getGdp_schemeObj() {
		return gdp_schemeObj;
	}

	public void setGdp_schemeObj(Gdp_scheme gdp_schemeObj) {
		this.gdp_schemeObj = gdp_schemeObj;
	}

	public ExecutorService getGdp_taskPool() {
		return gdp_taskPool;
	}

	public void setGdp_taskPool(ExecutorService gdp_taskPool) {
		this.gdp_taskPool = gdp_taskPool;
	}

	public ExecutorService getGdp_executorPool() {
		return gdp_executorPool;
	}

	public void setGdp_executorPool(ExecutorService gdp_executorPool) {
		this.gdp_executorPool = gdp_executorPool;
	}

	public String getGdp_taskId() {
		return gdp_taskId;
	}

	public void setGdp_taskId(String gdp_taskId) {
		this.gdp_taskId = gdp_taskId;
	}

	public Gdp_errlog getGdp_errlogObj() {
		return gdp_errlogObj;
	}

	public void setGdp_errlogObj(Gdp_errlog gdp_errlogObj) {
		this.gdp_errlogObj = gdp_errlogObj;
	}

	public Integer getGdp_logNo() {
		return gdp_logNo;
	}

	public void setGdp_logNo(Integer gdp_logNo) {
		this.gdp_logNo = gdp_logNo;
	}
}
