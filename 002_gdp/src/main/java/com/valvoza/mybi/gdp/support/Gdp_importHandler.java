/*
 * Copies an uploaded data file into a per-period, per-scheme folder under GDP_DATA_FILE_PATH and
 * records it as an upload task with status "0". It also starts, lists, deletes and clears data for
 * those tasks through the upload service. startup sets a stored task to "1" and hands it to the
 * shared task pool, passing the SQL pool and the queue size to Gdp_taskExecutor. Every lookup
 * method first overwrites the shared task field, and clearDataForAppendImport also overwrites
 * scheme, so getTask and getScheme return whatever the last call loaded. Data file paths are
 * always rebuilt as base/cendat/schemeId/storageName, the layout upload writes.
 */
package com.valvoza.mybi.gdp.support;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_fixconf;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_sheet;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_vlconf;
import com.valvoza.mybi.gdp.scheme.service.Gdp_schemeConfigService;
import com.valvoza.mybi.gdp.scheme.service.Gdp_schemeService;
import com.valvoza.mybi.gdp.scheme.service.impl.Gdp_schemeFixServiceImpl;
import com.valvoza.mybi.gdp.scheme.service.impl.Gdp_schemeConfigServiceImpl;
import com.valvoza.mybi.gdp.scheme.service.impl.Gdp_schemeServiceImpl;
import com.valvoza.mybi.gdp.task.Gdp_taskExecutor;
import com.valvoza.mybi.gdp.upload.action.Gdp_uploadAction;
import com.valvoza.mybi.gdp.upload.domain.Gdp_task;
import com.valvoza.mybi.gdp.upload.service.Gdp_uploadService;
import com.valvoza.mybi.gdp.upload.service.impl.Gdp_uploadServiceImpl;
import com.valvoza.mybi.pim.para.util.Pim_paramUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

import org.apache.commons.io.FileUtils;

/**
 * 通用数据上传处理
 * <p>基于Java API</p>
 * 
 *
 */
public class Gdp_importHandler {

	/**
	 * The constructor creates the three services directly from their implementations; only the
	 * upload service can be swapped later through its setter.
	 */
	private Gdp_uploadService gdp_uploadService;				//数据上传管理service
	private Gdp_schemeService gdp_schemeService;
	private Gdp_schemeConfigService gdp_schemeConfigService;
	
	/**
	 * Gives the 14-digit time stamp used in stored file names, such as "DATA_" plus 14 digits plus
	 * the suffix.
	 */
	private SimpleDateFormat sdf;
	
	/**
	 * Overwritten by upload, startup and each lookup, so it holds the task from the most recent
	 * call on this instance.
	 */
	private Gdp_task task;
	private Gdp_scheme scheme;
	
	/**
	 * Read from Gdp_uploadAction's static pools when the handler is built, so every handler shares
	 * the same two pools.
	 */
	private ExecutorService taskPool = Gdp_uploadAction.taskPool;				//数据上传总线程池
	private ExecutorService executorPool = Gdp_uploadAction.executorPool;			//数据上传SQL工具线程池
	
	public Gdp_importHandler(){
		this.gdp_uploadService = new Gdp_uploadServiceImpl();
		this.gdp_schemeService = new Gdp_schemeServiceImpl();
		this.gdp_schemeConfigService = new Gdp_schemeConfigServiceImpl();
		this.sdf = new SimpleDateFormat("yyyyMMddHHmmss");
	}
	
	/**
	 * 上传数据文件
	 * 
	 * @param file
	 * @param fileName	上传后重命名
	 * @param cendat	账期参数
	 * @param schemeId
	 * @param userLogid
	 * @return
	 */
	public Gdp_task upload(File file ,String fileName , String cendat ,String schemeId ,String userLogid) throws Exception {
		
		task = new Gdp_task();
		
		// The base folder is read on each call, so a changed parameter affects the next upload
		// without recreating the handler.
		String dataFilePath = Pim_paramUtil.get("GDP_DATA_FILE_PATH").getPval();
		File baseDir = new File(dataFilePath + "/");
		File storageDir = new File(dataFilePath + "/" + cendat + "/" + schemeId);
		// The canonical-path check rejects a cendat or schemeId containing ".." that leaves the
		// base folder, and it does so before any folder or file is created.
		if(!isInside(baseDir, storageDir)){
			throw new IllegalArgumentException("Invalid storage path: " + cendat + "/" + schemeId);
		}
		String randomTime = sdf.format(new Date());
		// Keeps everything from the first dot: "a.b.csv" becomes "DATA_" + 14 digits + ".b.csv". A
		// name with no dot gets ".txt", as on the upload page.
		String suffix = fileName.indexOf(".") > -1 ? fileName.substring(fileName.indexOf(".")) : ".txt";
		String newFileName = "DATA_" + randomTime + suffix;
		File destFile = new File(storageDir + "/" + newFileName);
		// The suffix comes from the caller's file name, so the final path is checked again against
		// the storage folder.
		if(!isInside(storageDir, destFile)){
			throw new IllegalArgumentException("Invalid file name: " + fileName);
		}
		// mkdirs also creates the cendat level when it is missing.
		if(!storageDir.exists() || !storageDir.isDirectory()){
			storageDir.mkdirs();
		}
		// The time has one-second resolution: an upload with the same suffix to the same period
		// and scheme in the same second keeps its file, and this one takes the next free name
		// "DATA_<time>_<n><suffix>".
		for(int n = 1; !destFile.createNewFile(); n++){
			newFileName = "DATA_" + randomTime + "_" + n + suffix;
			destFile = new File(storageDir + "/" + newFileName);
		}
		
		//拷贝文件到存储目录
		FileUtils.copyFile(file, destFile);

		// The id is a random UUID with its hyphens removed, leaving 32 hex characters.
		task.setTaskId(UUID.randomUUID().toString().replace("-", ""));
		task.setOriginName(fileName);
		task.setStorageName(newFileName);
		task.setSchemeId(schemeId);
		task.setCendat(cendat);
		// Status "0" is the starting state; startup refuses only "1" and "2".
		task.setRunsta("0");
		task.setCreuid(userLogid);
		// The task row is saved only after the copy, so a failed copy throws before any row is
		// written.
		gdp_uploadService.saveUploadTask(task);
		
		return task;
	}	
	
	/**
	 * getCanonicalFile resolves "." and "..", and Path.startsWith compares whole name elements, so
	 * "/data/p" counts as inside "/data" but "/data2" does not.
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
		
		// Set once status "1" is stored: the status to give back if the task is not queued.
		String runsta = null;
		// Any exception here ends in the catch and returns the error text; if it happens before
		// the "1" update, the stored status is left unchanged.
		try{
			task = new Gdp_task();
			task.setTaskId(taskId);
			task = gdp_uploadService.findTaskObjByTaskId(task);
			
			// Any other status, including "0" or null, lets the task be started again.
			if("1".equals(task.getRunsta()) || "2".equals(task.getRunsta())){
				return "任务正在执行,请稍后操作";
			}
			
			String oldRunsta = task.getRunsta();
			task.setRunsta("1");
			// Clears the previous run's log before the new run starts.
			task.setImpLog(null);
			gdp_uploadService.updateTaskObj(task);
			// runsta is set only after the update succeeds, so the catch writes the old status
			// back only when "1" was really stored.
			runsta = oldRunsta;
			
			//启动上传线程
			task.setFilePath(Pim_paramUtil.get("GDP_DATA_FILE_PATH").getPval() + "/" + task.getCendat() + "/" + task.getSchemeId() + "/" + task.getStorageName());
			task.setLogSize(Integer.valueOf(Pim_paramUtil.get("GDP_ERRLOG_SHOW_SIZE").getPval()));
			// A non-numeric GDP_BLOCKING_QUEUE_SIZE or GDP_ERRLOG_SHOW_SIZE throws before queuing
			// and ends in the catch, which gives the task its old status back.
			taskPool.execute(new Gdp_taskExecutor(task ,executorPool ,Integer.parseInt(Pim_paramUtil.get("GDP_BLOCKING_QUEUE_SIZE").getPval())));
			
		}catch(Exception e){
			e.printStackTrace();
			// For example, a task stored as "0" that fails to queue goes from "1" back to "0".
			if(runsta != null){
				task.setRunsta(runsta);
				gdp_uploadService.updateTaskObj(task);
			}
			return "启动发生错误,请检查";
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
		
		String path = Pim_paramUtil.get("GDP_DATA_FILE_PATH").getPval();
		Map<String ,Object> paramMap = new HashMap<String ,Object>();
		// The service receives the id array under "idArr" and the base data folder under "path".
		paramMap.put("idArr", taskIds);
		paramMap.put("path", path);
		
		try {
			gdp_uploadService.deleteTasksByIds(paramMap ,fileDeleteFlag ,dataDeleteFlag);
		} catch (Exception e) {
			e.printStackTrace();
			// A failure returns the exception's message instead of "0".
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

		// Only the task id is set, so the lookup searches by id alone.
		task = new Gdp_task();
		task.setTaskId(taskId);
		return gdp_uploadService.findTaskObjByTaskId(task);
		
	}
	
	/**
	 * 获取上传任务集
	 * @param schemeId
	 * @return
	 */
	public Object getTaskList(String schemeId ,boolean pagerFlag ,Integer page
		,String userId ,String roleId){
		
		task = new Gdp_task();
		task.setSchemeId(schemeId);
		task.setAuth_roleid(roleId);
		task.setAuth_userid(userId);
		
		// The return type depends on the flag: a Pager when it is true, a plain List when it is
		// false, and callers must cast to match.
		if(pagerFlag){
			// PAGESIZE is parsed on each call, and a non-numeric value throws from here.
			Pager<Gdp_task> p = gdp_uploadService.findTaskPager(task ,page ,Integer.parseInt(Pim_paramUtil.get("PAGESIZE").getPval()));
			return p;
		}else{
			List<Gdp_task> list = gdp_uploadService.findTaskListNoPager(task);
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
			task = new Gdp_task();
			task.setTaskId(taskId);
			task = gdp_uploadService.findTaskObjByTaskId(task);
			
			//获取方案对象
			scheme = new Gdp_scheme();
			scheme.setSchemeId(task.getSchemeId());
			scheme = gdp_schemeService.findSchemeObjById(scheme);
			
			List<String> tabNameList = new ArrayList<String>();
			// Types "0" and "2" read one variable-length config, type "1" reads the per-sheet
			// configs, type "3" the fixed-format config; only entries with import type "1" are
			// collected.
			if("0".equals(scheme.getSchemeType()) || "2".equals(scheme.getSchemeType())){
				// Only one variable-length config is read per scheme, so at most one table is
				// cleared for these types.
				Gdp_vlconf vlconfObj = gdp_schemeConfigService.findVarLengthConfigBySchemeId(scheme.getSchemeId());
				if("1".equals(vlconfObj.getImpType())){	//追加清空数据
					tabNameList.add(vlconfObj.getTabName());
				}
			}else if("1".equals(scheme.getSchemeType())){
				List<Gdp_sheet> sheetList = gdp_schemeConfigService.findSheetConfListBySchemeId(scheme.getSchemeId());
				if(sheetList != null && sheetList.size() > 0){
					for(Gdp_sheet sheet : sheetList){
						if("1".equals(sheet.getImpType())){	//追加清空数据
							tabNameList.add(sheet.getTabName());
						}
					}
				}
			}else if("3".equals(scheme.getSchemeType())){
				// The fixed-format service is created on each call rather than held as a field.
				Gdp_fixconf fixconfObj = new Gdp_schemeFixServiceImpl().findFixLengthConfigBySchemeId(scheme.getSchemeId());
				if("1".equals(fixconfObj.getImpType())){	//追加清空数据
					tabNameList.add(fixconfObj.getTabName());
				}
			}
			
			// The list can be empty, either when no config has import type "1" or when the scheme
			// type is none of 0 to 3.
			gdp_uploadService.clearDataForAppendImport(tabNameList ,task.getTaskId());
			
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
		
		// Goes through getTaskObjById, so this also replaces the shared task field.
		task = getTaskObjById(taskId);
		return task.getOriginName();
	}
	
	/**
	 * 获取数据文件输入流
	 * @param taskId
	 * @return
	 */
	public InputStream getDataFileInputStream(String taskId) throws FileNotFoundException {
		
		task = getTaskObjById(taskId);
		// Opens the stored file directly, and the caller must close the stream; a missing file
		// throws FileNotFoundException.
		InputStream is =  new FileInputStream(Pim_paramUtil.get("GDP_DATA_FILE_PATH").getPval()
				+ "/" + task.getCendat() + "/" + task.getSchemeId() + "/" + task.getStorageName());
		return is;
	}
	
	/**
	 * 获取上传数据文件保存路径
	 * @param taskId
	 * @return
	 */
	public String getDataFileSavePath(String taskId){
		task = getTaskObjById(taskId);
		// Only builds the path string; it does not check that the file exists.
		String path = Pim_paramUtil.get("GDP_DATA_FILE_PATH").getPval()
				+ "/" + task.getCendat() + "/" + task.getSchemeId() + "/" + task.getStorageName();
		return path;
	}
	
	public Gdp_uploadService getGdp_uploadService() {
		return gdp_uploadService;
	}

	public void setGdp_uploadService(Gdp_uploadService gdp_uploadService) {
		this.gdp_uploadService = gdp_uploadService;
	}

	public SimpleDateFormat getSdf() {
		return sdf;
	}

	public void setSdf(SimpleDateFormat sdf) {
		this.sdf = sdf;
	}

	/**
	 * Returns the task left by the most recent method call.
	 */
	public Gdp_task getTask() {
		return task;
	}

	public void setTask(Gdp_task task) {
		this.task = task;
	}

	public Gdp_scheme getScheme() {
		return scheme;
	}

	public void setScheme(Gdp_scheme scheme) {
		this.scheme = scheme;
	}

	
}
