/*
 * Serves the data-upload screens: it builds the class and scheme tree, pages upload tasks, stores
 * uploaded data files, starts import runs, and shows logs and imported rows. An upload copies the
 * file to GDP_DATA_FILE_PATH/cendat/schemeId/storageName and saves a task with status "0". The
 * start, download and existence checks rebuild that same path from the stored task, so all of them
 * must keep the same folder layout. Starting a task marks it "1" and submits a Gdp_taskExecutor to
 * the static taskPool, passing it the shared executorPool. Most AJAX methods write a JSON or
 * plain-text body and return NONE. The two download actions depend on getters that the stream
 * results call after the action method has loaded schemeObj or taskObj.
 */
package com.valvoza.mybi.gdp.upload.action;

import com.valvoza.framework.util.DateUtil;
import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_class;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_fixconf;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_sheet;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_tabcol;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_tabres;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_vlconf;
import com.valvoza.mybi.gdp.scheme.service.Gdp_schemeClassService;
import com.valvoza.mybi.gdp.scheme.service.Gdp_schemeConfigService;
import com.valvoza.mybi.gdp.scheme.service.Gdp_schemeFixService;
import com.valvoza.mybi.gdp.scheme.service.Gdp_schemeService;
import com.valvoza.mybi.gdp.task.Gdp_taskExecutor;
import com.valvoza.mybi.gdp.upload.domain.Gdp_errlog;
import com.valvoza.mybi.gdp.upload.domain.Gdp_task;
import com.valvoza.mybi.gdp.upload.service.Gdp_uploadService;
import com.valvoza.mybi.pim.common.action.SysBaseAction;
import com.valvoza.mybi.pim.para.service.Pim_sysParamService;
import com.valvoza.mybi.pim.para.util.Pim_paramUtil;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser;
import com.valvoza.mybi.pim.util.PagerUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.sql.Clob;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.io.FileUtils;
import org.apache.poi.hssf.record.RecordFormatException;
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
 * 资源调度平台数据上报 控制层
 * 
 */
@Scope("prototype")
@Controller
@Namespace("/")
@ParentPackage("privilegeStack")
@ResultPath("/WEB-INF/mybi")
@Action(results = {
		@Result(name = "manage", location = "gdp/upload/gdp_upload-manage.jsp"),
		@Result(name = "uploadFile", location = "gdp/upload/gdp_upload-uploadfile.jsp"),
		@Result(name = "viewGdpData", location = "gdp/upload/gdp_upload-dataquery.jsp"),
		@Result(name = "viewLog", location = "gdp/upload/gdp_upload-implog.jsp"),
		@Result(name = "viewLogDetail", location = "gdp/upload/gdp_upload-implog_detail.jsp"),
		@Result(name = "dnloadTemplate", type = "stream", params = { "contentType", "application/octet-stream;charset=iso-8859-1", "inputName", "templateInputStream", "contentDisposition",
				"attachment;filename= ${templateFileName}", "bufferSize", "2048" }),
		@Result(name = "dnloadDataFile", type = "stream", params = { "contentType", "application/octet-stream;charset=iso-8859-1", "inputName", "dataFileInputStream", "contentDisposition",
				"attachment;filename= ${dataFileName}", "bufferSize", "4096" }) })
public class Gdp_uploadAction extends SysBaseAction {
	private static final long serialVersionUID = -712426390954152146L;
	// Several AJAX calls fill this task through setTaskObj from request parameters and then
	// replace it with the loaded record; the data-file download getters read it again after
	// downloadDataFile returns.
	private Gdp_task taskObj;
	// Holds either the request-bound scheme (schemeId only) or the loaded scheme; the template
	// download getters need the loaded one.
	private Gdp_scheme schemeObj;
	private Gdp_tabcol tabcolObj;
	private Gdp_errlog errlogObj;
	private String taskId;
	private String schemeId;
	// Struts file-upload fields: dataImp is the uploaded temporary file, and its client-side name
	// and content type arrive in the two fields below; uploadDataFile copies the file into storage
	// during the request.
	private File dataImp;
	private String dataImpFileName;
	private String dataImpContentType;
	// Used as the period filter when querying imported rows and passed on to the data view page.
	private String cendat;
	private String tabName;
	private String columns;
	// An Integer, so an absent parameter stays null instead of becoming 0; together with taskId it
	// selects one error-log entry.
	private Integer logNo;

	@Autowired
	private Gdp_schemeService gdp_schemeService;
	@Autowired
	private Gdp_schemeClassService gdp_schemeClassService;
	@Autowired
	private Gdp_uploadService gdp_uploadService;
	@Autowired
	private Gdp_schemeConfigService gdp_schemeConfigService;
	@Autowired
	private Gdp_schemeFixService gdp_schemeFixService;
	@Autowired
	private Pim_sysParamService pim_sysParamService;
	// Static, so every prototype instance of the action shares the same two pools; taskPool runs
	// whole import tasks, and executorPool is handed to each task runner.
	public static ExecutorService taskPool;
	public static ExecutorService executorPool;
	static {
		// The parameter must parse as an int, or class initialisation fails; values outside 1..10
		// are clamped, e.g. 0 becomes 1 and 25 becomes 10.
		int size = Integer.parseInt(Pim_paramUtil.get("GDP_TASK_POOL_SIZE").getPval());
		if (size < 1) {
			size = 1;
		} else if (size > 10) {
			size = 10;
		}
		taskPool = Executors.newFixedThreadPool(size);
		// size * 3 + size is four times the task pool, e.g. a size of 3 gives 3 task threads and
		// 12 worker threads.
		executorPool = Executors.newFixedThreadPool(size * 3 + size);
	}

	/**
	 * 管理页面
	 * 
	 * @return
	 */
	public String toManage() {
		return "manage";
	}

	/**
	 * 查询方案树节点(分类及方案)
	 * 
	 * @return
	 */
	public String getSchemeTreeNodes() {
		// Scopes the scheme query to the session's role and user; a session without loginUserObj
		// throws a NullPointerException here.
		schemeObj = new Gdp_scheme();
		schemeObj.setAuth_roleid((String) session.getAttribute("authRoleId"));
		schemeObj.setAuth_userid(((Pim_sysUser) session.getAttribute("loginUserObj")).getId());
		// 查询所有方案
		List<Gdp_scheme> schemeList = gdp_schemeService.findSchemeList(schemeObj);
		// 查询所有分类
		List<Gdp_class> classList = gdp_schemeClassService.findSchemeClassList();
		// Flat node list for a client-side tree: parent links go through pId instead of nesting,
		// and all classes are added before any scheme.
		List<Map<String, Object>> nodeList = new ArrayList<Map<String, Object>>();
		Map<String, Object> node = null;
		if (classList != null && classList.size() > 0) {
			for (Gdp_class cls : classList) {
				node = new HashMap<String, Object>();
				node.put("id", cls.getClassId());
				node.put("name", cls.getClassName());
				node.put("desc", cls.getClassDesc());
				// An empty pId makes each class a root node.
				node.put("pId", "");
				node.put("open", true);
				node.put("isScheme", false);
				node.put("icon", request.getContextPath() + "/mybi/gdp/themes/default/images/folder.png");
				nodeList.add(node);
			}
		}
		if (schemeList != null && schemeList.size() > 0) {
			for (Gdp_scheme sch : schemeList) {
				node = new HashMap<String, Object>();
				node.put("id", sch.getSchemeId());
				node.put("name", sch.getSchemeName());
				node.put("desc", sch.getSchemeDesc());
				// A scheme whose class id is null or empty is placed at root level beside the
				// classes.
				if (sch.getClassId() != null && !"".equals(sch.getClassId())) {
					node.put("pId", sch.getClassId());
				} else {
					node.put("pId", "");
				}
				node.put("schemeType", sch.getSchemeType());
				node.put("mdlpath", sch.getMdlpath());
				// isScheme separates scheme leaves from class folders; only scheme nodes carry
				// schemeType and mdlpath.
				node.put("isScheme", true);
				node.put("icon", request.getContextPath() + "/mybi/gdp/themes/default/images/page.png");
				nodeList.add(node);
			}
		}
		Struts2Utils.renderText(JSONArray.fromObject(nodeList).toString());
		return NONE;
	}

	/**
	 * 分页查询导入任务
	 * 
	 * @return
	 */
	public String findTaskPagerBySchemeId() {
		Pim_sysUser loginUserObj = (Pim_sysUser) session.getAttribute("loginUserObj");
		// taskObj must have been filled from request parameters, or this line throws; the auth ids
		// limit the page to what the session may see.
		taskObj.setAuth_userid(loginUserObj.getId());
		taskObj.setAuth_roleid((String) session.getAttribute("authRoleId"));
		// Empty sort or order strings become null, so the service receives no ordering instead of
		// a blank column or direction.
		taskObj.setOrderBy("".equals(sort) ? null : sort, "".equals(order) ? null : order);
		// The page size comes from the PAGESIZE parameter, which must be numeric.
		Pager<Gdp_task> p = gdp_uploadService.findTaskPager(taskObj, page, Integer.parseInt(getSysParam("PAGESIZE").getPval()));
		Struts2Utils.renderText(getJson4Pager(p));
		return NONE;
	}

	/**
	 * 生成/上传数据文件跳转
	 * @return
	 */
	public String toUploadFile() {
		request.setAttribute("schemeId", schemeId);
		Gdp_scheme schemeObj = new Gdp_scheme();
		schemeObj.setSchemeId(schemeId);
		schemeObj = gdp_schemeService.findSchemeObjById(schemeObj);
		// Only template schemes (type "1") require an Excel upload; any other type, including
		// null, sets mustExcel to false.
		if ("1".equals(schemeObj.getSchemeType())) {// 模板
			request.setAttribute("mustExcel", true);
		} else {
			request.setAttribute("mustExcel", false);
		}
		request.setAttribute("dateType", schemeObj.getDateType());
		//设置当前帐期
		request.setAttribute("paraCendat", pim_sysParamService.findSysParamObjByPkey("CENDAT").getPval());
		return "uploadFile";
	}

	/**
	 * 上传数据文件并生成数据导入任务
	 * 
	 * @return
	 */
	public String uploadDataFile() {
		JSONObject jsonObj = new JSONObject();
		try {
			String dataFilePath = getSysParam("GDP_DATA_FILE_PATH").getPval();
			File baseDir = new File(dataFilePath + "/");
			// Storage layout is base/cendat/schemeId; the same pieces are reassembled later from
			// the saved task.
			File storageDir = new File(dataFilePath + "/" + taskObj.getCendat() + "/" + taskObj.getSchemeId());
			// The canonical-path check rejects a period or scheme id that leads out of the base
			// folder, e.g. a cendat of ".." resolves to the base's parent and fails.
			if (!isWithinDir(baseDir, storageDir)) {
				throw new IOException("Invalid storage directory");
			}
			// mkdirs also creates any missing parent folders, such as the period folder on its
			// first upload.
			if (!(storageDir.exists() && storageDir.isDirectory())) {
				storageDir.mkdirs();
			}
			String randomTime = DateUtil.getSysDateStringByDateFormat("yyyyMMddHHmmss");
			String newFileName = "DATA_" + randomTime;
			// Keeps everything from the first dot of the client's name, e.g. "report.v2.xlsx"
			// gives DATA_<timestamp>.v2.xlsx; a name without a dot gets .txt. Either way
			// newFileName then contains a dot, so the suffix substring below always finds one.
			if (dataImpFileName.indexOf(".") > -1) {
				newFileName += dataImpFileName.substring(dataImpFileName.indexOf("."));
			} else {
				newFileName += ".txt";
			}
			// 复制文件到存储目录
			File targetFile = new File(storageDir + "/" + newFileName);
			// The suffix comes from the client's file name, so it is checked too, e.g. a suffix
			// containing "/../" resolves outside storageDir and is refused.
			if (!isWithinDir(storageDir, targetFile)) {
				throw new IOException("Invalid file name");
			}
			// 同一秒内同账期同方案的同后缀文件不覆盖前一个，取下一个空闲的文件名 DATA_<时间>_<n><后缀>
			String suffix = newFileName.substring(newFileName.indexOf("."));
			// createNewFile creates the file only when it is absent and returns false otherwise.
			// On a collision in the same second the loop tries DATA_<timestamp>_1<suffix>, then
			// _2, until a free name is reserved; the copy then fills that empty file.
			for (int n = 1; !targetFile.createNewFile(); n++) {
				newFileName = "DATA_" + randomTime + "_" + n + suffix;
				targetFile = new File(storageDir + "/" + newFileName);
			}
			FileUtils.copyFile(dataImp, targetFile);
			// 保存数据文件导入任务
			taskObj.setTaskId(UUID.randomUUID().toString().replace("-", ""));
			taskObj.setOriginName(dataImpFileName);
			// storageName is what every later path lookup uses, while originName only supplies the
			// download file name.
			taskObj.setStorageName(newFileName);
			taskObj.setRunsta("0");// 未执行
			Pim_sysUser loginUserObj = (Pim_sysUser) session.getAttribute("loginUserObj");
			// creuid stores the user's logid, while the auth filters elsewhere use the user's id.
			taskObj.setCreuid(loginUserObj.getLogid());
			// 保存文件上报任务
			gdp_uploadService.saveUploadTask(taskObj);
			jsonObj.put("result", "succ");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
			jsonObj.put("msg", getText("gdp_config_fileNotExsit"));// 配置文件不存在
		} catch (NullPointerException e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
			jsonObj.put("msg", getText("gdp_config_fileNotExsit"));// 配置文件不存在
		} catch (IOException e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
			jsonObj.put("msg", getText("gdp_config_invalidFile"));// 配置文件格式不正确
		} catch (RecordFormatException e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
			jsonObj.put("msg", getText("gdp_config_cannotFilterField"));// 配置文件字段无法过滤
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
			jsonObj.put("msg", e.getLocalizedMessage());
		}
		Struts2Utils.renderText(jsonObj.toString());
		return NONE;
	}

	// Canonical paths resolve ".", ".." and symbolic links before the comparison. The added
	// trailing separator stops a sibling folder such as "gdp2" from matching a base named "gdp". A
	// target equal to the base itself has no trailing separator and so does not match.
	private static boolean isWithinDir(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		return target.getCanonicalPath().startsWith(basePath);
	}

	/**
	 * 下载数据模板文件
	 * 
	 * @return
	 */
	public String downloadTemplateFile() {
		// Loads the full scheme into the field; the stream result then calls getTemplateFileName
		// and getTemplateInputStream, which both read it.
		schemeObj = new Gdp_scheme();
		schemeObj.setSchemeId(schemeId);
		schemeObj = gdp_schemeService.findSchemeObjById(schemeObj);
		return "dnloadTemplate";
	}

	/**
	 * 模板下载文件名
	 * 
	 * @return
	 */
	public String getTemplateFileName() {
		// The name is the scheme name plus mdlpath from its first dot onward, e.g. "Sales" with
		// "tpl/sales.xls" gives "Sales.xls"; an mdlpath without a dot makes substring(-1) throw.
		String name = schemeObj.getSchemeName() + schemeObj.getMdlpath().substring(schemeObj.getMdlpath().indexOf("."));
		try {
			// GBK bytes read back as ISO-8859-1 map each byte to one char, so the header carries
			// the GBK bytes unchanged for the client to decode.
			return new String(name.getBytes("gbk"), "ISO8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "unknown";
		}
	}

	/**
	 * 模板下载文件流
	 * 
	 * @return
	 */
	public InputStream getTemplateInputStream() {
		InputStream is = null;
		try {
			is = new FileInputStream(getSysParam("GDP_TEMPLATE_FILE_PATH").getPval() + "/" + schemeObj.getMdlpath());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

	/**
	 * download data file
	 * 
	 * @return
	 */
	public String downloadDataFile() {
		taskObj = new Gdp_task();
		taskObj.setTaskId(taskId);
		// Loads the stored task so the data-file getters can rebuild its name and path.
		taskObj = gdp_uploadService.findTaskObjByTaskId(taskObj);
		return "dnloadDataFile";
	}

	/**
	 * 数据文件下载文件名
	 * 
	 * @return
	 */
	public String getDataFileName() {
		// Offers the user's original file name, not the generated storage name.
		String name = taskObj.getOriginName();
		try {
			return new String(name.getBytes("gbk"), "ISO8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "unknown";
		}
	}

	/**
	 * 数据文件下载文件流
	 * 
	 * @return
	 */
	public InputStream getDataFileInputStream() {
		InputStream is = null;
		try {
			is = new FileInputStream(getSysParam("GDP_DATA_FILE_PATH").getPval() + "/" + taskObj.getCendat() + "/" + taskObj.getSchemeId() + "/" + taskObj.getStorageName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

	/**
	 * 检查模板文件是否存在
	 * 
	 * @return
	 */
	public String checkTemplateFileExist() {
		JSONObject jsonObj = new JSONObject();
		// schemeObj carries only the requested schemeId; a missing scheme or a null mdlpath
		// reports false without touching the disk.
		schemeObj = gdp_schemeService.findSchemeObjById(schemeObj);
		boolean isExist = true;
		if (schemeObj == null || schemeObj.getMdlpath() == null) {
			isExist = false;
		} else {
			File file = new File(getSysParam("GDP_TEMPLATE_FILE_PATH").getPval() + "/" + schemeObj.getMdlpath());
			if (!file.exists()) {
				isExist = false;
			}
		}
		jsonObj.put("result", isExist ? "true" : "false");
		Struts2Utils.renderText(jsonObj.toString());
		return NONE;
	}

	/**
	 * 检查导入文件是否存在
	 * 
	 * @return
	 */
	public String checkDataFileExist() {
		JSONObject jsonObj = new JSONObject();
		// Same check for a data file: a missing task record reports false, otherwise the stored
		// path must exist.
		taskObj = gdp_uploadService.findTaskObjByTaskId(taskObj);
		boolean isExist = true;
		if (taskObj == null) {
			isExist = false;
		} else {
			String path = getSysParam("GDP_DATA_FILE_PATH").getPval() + "/" + taskObj.getCendat() + "/" + taskObj.getSchemeId() + "/" + taskObj.getStorageName();
			File file = new File(path);
			if (!file.exists()) {
				isExist = false;
			}
		}
		jsonObj.put("result", isExist ? "true" : "false");
		Struts2Utils.renderText(jsonObj.toString());
		return NONE;
	}

	/**
	 * 批量删除导入任务
	 * 
	 * @return
	 */
	public String deleteTask() {
		JSONObject jsonObj = new JSONObject();
		String path = getSysParam("GDP_DATA_FILE_PATH").getPval();
		// taskId holds comma-separated ids, e.g. "a,b" deletes two tasks; the base path is passed
		// so the service can locate their files.
		String[] ids = taskId.split(",");
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("idArr", ids);
		paramMap.put("path", path);
		try {
			gdp_uploadService.deleteTasksByIds(paramMap, true, true);
			jsonObj.put("result", "succ");
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return NONE;
	}

	/**
	 * 启动任务 状态检查
	 * 
	 * @return
	 */
	public String startupTask() {
		JSONObject jsonObj = new JSONObject();
		String runsta = null;// 状态1写入后记下原状态，任务未能排入线程池时恢复
		try {
			taskObj = gdp_uploadService.findTaskObjByTaskId(taskObj);
			// 任务状态为1或2时不允许再次启动
			if ("1".equals(taskObj.getRunsta()) || "2".equals(taskObj.getRunsta())) {
				jsonObj.put("result", "fail");
				jsonObj.put("msg", getText("gdp_upload_taskIsRunning"));
			} else {
				String oldRunsta = taskObj.getRunsta();
				taskObj.setRunsta("1");
				taskObj.setImpLog(null);
				// Status "1" is saved before the task is submitted, so a second start request sees
				// it as running. runsta is set only after this update succeeds, so the catch block
				// restores the old status only when it was actually overwritten.
				gdp_uploadService.updateTaskObj(taskObj);
				runsta = oldRunsta;
				// Gives the runner the same stored-file path as the download, plus the error-log
				// display size and the application context.
				taskObj.setFilePath(getSysParam("GDP_DATA_FILE_PATH").getPval() + "/" + taskObj.getCendat() + "/" + taskObj.getSchemeId() + "/" + taskObj.getStorageName());
				taskObj.setLogSize(Integer.valueOf(getSysParam("GDP_ERRLOG_SHOW_SIZE").getPval()));
				taskObj.setApplication(application);
				// A pool from newFixedThreadPool queues without limit, so execute returns at once
				// even when every task thread is busy. A failure here, or in parsing
				// GDP_BLOCKING_QUEUE_SIZE, rolls the status back.
				taskPool.execute(new Gdp_taskExecutor(taskObj,executorPool,Integer.parseInt(getSysParam("GDP_BLOCKING_QUEUE_SIZE").getPval())));// 多线程
				jsonObj.put("result", "succ");
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (runsta != null) {
				taskObj.setRunsta(runsta);
				gdp_uploadService.updateTaskObj(taskObj);
			}
			jsonObj.put("result", "fail");
			jsonObj.put("msg", getText("gdp_upload_requestFailure"));
		}
		Struts2Utils.renderText(jsonObj.toString());
		return NONE;
	}

	/**
	 * 追加导入清空数据
	 * 
	 * @return
	 */
	public String clearDataForAppendImport() {
		JSONObject jsonObj = new JSONObject();
		try {
			taskObj = gdp_uploadService.findTaskObjByTaskId(taskObj);
			schemeObj = new Gdp_scheme();
			schemeObj.setSchemeId(taskObj.getSchemeId());
			schemeObj = gdp_schemeService.findSchemeObjById(schemeObj);
			List<String> tabNameList = new ArrayList<String>();

			// 方案类型为0或2时取不定长配置的表
			if ("0".equals(schemeObj.getSchemeType()) || "2".equals(schemeObj.getSchemeType())) {
				Gdp_vlconf vlconfObj = gdp_schemeConfigService.findVarLengthConfigBySchemeId(schemeObj.getSchemeId());
				if ("1".equals(vlconfObj.getImpType())) {// 追加导入
					tabNameList.add(vlconfObj.getTabName());
				}
			} else if ("1".equals(schemeObj.getSchemeType())) {// 模板方案
				List<Gdp_sheet> sheetList = gdp_schemeConfigService.findSheetConfListBySchemeId(schemeObj.getSchemeId());
				if (sheetList != null && sheetList.size() > 0) {
					// E.g. a template with three sheets, two of them marked append, adds two table
					// names.
					for (Gdp_sheet sheet : sheetList) {
						if ("1".equals(sheet.getImpType())) {// 追加导入
							tabNameList.add(sheet.getTabName());
						}
					}
				}
			} else if ("3".equals(schemeObj.getSchemeType())) {// 定长模板
				Gdp_fixconf fixconfObj = gdp_schemeFixService.findFixLengthConfigBySchemeId(schemeObj.getSchemeId());
				if ("1".equals(fixconfObj.getImpType())) {// 追加导入
					tabNameList.add(fixconfObj.getTabName());
				}
			}
			gdp_uploadService.clearDataForAppendImport(tabNameList, taskObj.getTaskId());
			jsonObj.put("result", "succ");
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return NONE;
	}

	/**
	 * 跳转到查看日志页面
	 * 
	 * @return
	 */
	public String toViewLog() {
		taskObj = new Gdp_task();
		taskObj.setTaskId(taskId);
		taskObj = gdp_uploadService.findTaskObjByTaskId(taskObj);
		schemeObj = new Gdp_scheme();
		schemeObj.setSchemeId(taskObj.getSchemeId());
		schemeObj = gdp_schemeService.findSchemeObjById(schemeObj);
		// The task's import summary and the sheet-size limit go to the log page alongside the
		// serialized error entries.
		request.setAttribute("impLog", taskObj.getImpLog());
		request.setAttribute("showSize", getSysParam("GDP_ERRLOG_SHOW_SIZE").getPval());
		request.setAttribute("schemeName", schemeObj.getSchemeName());
		// Uses the raw taskId field, which matches the task loaded above.
		List<Gdp_errlog> logList = gdp_uploadService.findErrLogByTaskId(taskId);
		request.setAttribute("logList", JSONArray.fromObject(logList));
		return "viewLog";
	}
	
	/**
	 * 跳转到错误日志详情页面
	 * @return
	 */
	public String toViewLogDetail(){
		errlogObj = new Gdp_errlog();
		errlogObj.setTaskId(taskId);
		errlogObj.setLogNo(logNo);
		// taskId together with logNo identifies one error entry; the service returns its text
		// content.
		String logContent = gdp_uploadService.findErrLogDetail(errlogObj);
		request.setAttribute("logContent", logContent);
		return "viewLogDetail";
	}

	/**
	 * 检查该方案是否有可查看的导入数据表
	 * @return
	 */
	public String checkViewDataEnable(){
		schemeObj = gdp_schemeService.findSchemeObjById(schemeObj);
		List<Gdp_tabres> tabList = gdp_uploadService.findTabresBySchemeId(schemeObj);
		String result = "true";
		// Writes plain text "true" or "false" rather than JSON; a null or empty table list gives
		// "false".
		if(tabList==null || tabList.size()==0){
			result = "false";
		}
		Struts2Utils.renderText(result);
		return NONE;
	}
	
	/**
	 * 导入数据查看页面 跳转
	 * @return
	 */
	public String toViewGdpData(){
		schemeObj = new Gdp_scheme();
		schemeObj.setSchemeId(schemeId);
		schemeObj = gdp_schemeService.findSchemeObjById(schemeObj);
		List<Gdp_tabres> tabList = gdp_uploadService.findTabresBySchemeId(schemeObj);
		request.setAttribute("schemeObj", schemeObj);
		// The table list is serialized for the page script, which then asks for columns and data
		// per table.
		request.setAttribute("tabList", JSONArray.fromObject(tabList));
		request.setAttribute("cendat", cendat);
		return "viewGdpData";
	}
	
	/**
	 * 查询表字段
	 * @return
	 */
	public String findColumnsByTabName(){
		JSONObject jsonObj = new JSONObject();
		// tabcolObj comes from request parameters and is passed to the service unchanged as the
		// filter.
		List<Gdp_tabcol> tabcolList = gdp_uploadService.findColumnsByTabName(tabcolObj);
		jsonObj.put("colList", tabcolList);
		Struts2Utils.renderText(jsonObj.toString());
		return NONE;
	}
	
	/**
	 * 导入数据查看
	 * @return
	 * @throws SQLException 
	 * @throws IOException 
	 */
	public String findGdpDataPager() throws SQLException, IOException{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cendat", cendat);
		map.put("tabName", tabName);
		map.put("columns", columns);
		Pager<Map<String,Object>> p = gdp_uploadService.findGdpDataPager(map, page, Integer.parseInt(getSysParam("PAGESIZE").getPval()));
		// 分页显示
		int totalpage = p.getTotalPage();
		int rowNum = p.getTotalRecord();
		int currentpage = p.getCurrentPage();
		// Builds the pager HTML from the totals the service reported for this page.
		PagerUtil pu = PagerUtil.getInstance(rowNum, currentpage, totalpage, false, false);
		String datapage = pu.getPageHTML();

		JSONObject jsonObj = new JSONObject();
		List<Map<String, Object>> dataList = p.getPagedata();
		//Clob 、Date、Timestamp等类型转换为String,便于JSON转换
		for(Map<String, Object> data : dataList){
			for(Map.Entry<String, Object> entry : data.entrySet()){
				if(entry.getValue() instanceof Clob ){
					entry.setValue(ClobToString(entry.getValue()));
				} else if(entry.getValue() instanceof Date ){
					entry.setValue(DateToString(entry.getValue()));
				} else if(entry.getValue() instanceof Timestamp ){
					entry.setValue(DateToString(entry.getValue()));
				}
			}
		}
		jsonObj.put("datapage", datapage);
		jsonObj.put("datalist",dataList);
		Struts2Utils.renderText(jsonObj.toString());
		return NONE;
	}
	
	/**
	 * ClobToString
	 * @param clob
	 * @return
	 * @throws SQLException
	 * @throws IOException
	 */
	public String ClobToString(Object clob) throws SQLException, IOException{     
		if(clob == null){     
			return null;     
		}     
		StringBuffer sb = new StringBuffer();     
		// The argument must be a Clob, or this cast throws ClassCastException.
		Reader is = ((Clob) clob).getCharacterStream();  // 得到流
		BufferedReader br = new BufferedReader(is);     
		try {
			char[] buf = new char[4096];
			// Reads up to 4096 chars per call until read returns -1 and appends only the n chars
			// actually read; the finally block closes the buffered reader, which also closes the
			// clob's stream.
			for (int n = br.read(buf); n != -1; n = br.read(buf)) {  // 按字符全部取出付值给StringBuffer，保留原有换行
				sb.append(buf, 0, n);
			}
		} finally {
			br.close();
		}
		return sb.toString();     
	}
	
	/**
	 * DateToString
	 * @param date
	 * @return
	 */
	public String DateToString(Object date) {
		// A new formatter is built on each call because SimpleDateFormat is not thread-safe and
		// must not be shared.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		if(date == null){     
			return null;     
		}
		return sdf.format(date); 
	}
	
	/**
	 * 检查是否可以执行追加导入
	 * @return
	 */
	public String checkAppendImportEnable(){
		JSONObject jsonObj = new JSONObject();
		try {
			taskObj = gdp_uploadService.findTaskObjByTaskId(taskObj);
			schemeObj = new Gdp_scheme();
			schemeObj.setSchemeId(taskObj.getSchemeId());
			schemeObj = gdp_schemeService.findSchemeObjById(schemeObj);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("taskObj", taskObj);
			map.put("schemeObj", schemeObj);
			// The service decides; enable is copied as-is, and tableName is added only when the
			// service supplies one.
			Map<String, Object> resultMap = gdp_uploadService.checkAppendImportEnable2(map);
			jsonObj.put("result", "succ");
			jsonObj.put("enable", resultMap.get("enable"));
			if (resultMap.get("tableName")!=null) {
				jsonObj.put("tableName", (String) resultMap.get("tableName"));
			}
		}catch(Exception e){
			e.printStackTrace();
			jsonObj.put("result", "fail");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return NONE;
	}
	
	/**
	 * 审核通过
	 * @return
	 */
	public String auditPass(){
		JSONObject jsonObj = new JSONObject();
		try{
			// Each comma-separated id becomes a task holding only its id, so the taskObj field
			// ends up holding the last one.
			String[] ids = taskId.split(",");
			List<Gdp_task> taskList = null;
			if(ids!=null && ids.length>0){
				taskList = new ArrayList<Gdp_task>();
				for(String id : ids){
					taskObj = new Gdp_task();
					taskObj.setTaskId(id);
					taskList.add(taskObj);
				}
			}
			gdp_uploadService.updateStatusBatch(taskList);
			jsonObj.put("result", "succ");
		}catch(Exception e){
			e.printStackTrace();
			jsonObj.put("result", "fail");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return NONE;
	}
	
	/**
	 * 检查数据帐期是否重复
	 * @return
	 */
	public String checkCendatUnique(){
		JSONObject jsonObj = new JSONObject();
		// The service's answer for the submitted task is passed through unchanged as isExist.
		boolean isExist = gdp_uploadService.checkCendatUnique(taskObj);
		jsonObj.put("isExist", isExist);
		Struts2Utils.renderText(jsonObj.toString());
		return NONE;
	}
	
	/**
	 * 重置任务状态
	 * @return
	 */
	public String resetTask(){
		JSONObject jsonObj = new JSONObject();
		try{
			// Uses the same comma-separated ids and idArr key as deleteTask.
			String[] ids = taskId.split(",");
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("idArr", ids);
			gdp_uploadService.resetTask(paramMap);
			jsonObj.put("result", "succ");
		}catch(Exception e){
			e.printStackTrace();
			jsonObj.put("result", "fail");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return NONE;
	}

	public Gdp_task getTaskObj() {
		return taskObj;
	}

	public void setTaskObj(Gdp_task taskObj) {
		this.taskObj = taskObj;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getSchemeId() {
		return schemeId;
	}

	public void setSchemeId(String schemeId) {
		this.schemeId = schemeId;
	}

	public File getDataImp() {
		return dataImp;
	}

	public void setDataImp(File dataImp) {
		this.dataImp = dataImp;
	}

	public String getDataImpFileName() {
		return dataImpFileName;
	}

	public void setDataImpFileName(String dataImpFileName) {
		this.dataImpFileName = dataImpFileName;
	}

	public String getDataImpContentType() {
		return dataImpContentType;
	}

	public void setDataImpContentType(String dataImpContentType) {
		this.dataImpContentType = dataImpContentType;
	}

	public Gdp_scheme getSchemeObj() {
		return schemeObj;
	}

	public void setSchemeObj(Gdp_scheme schemeObj) {
		this.schemeObj = schemeObj;
	}

	public String getCendat() {
		return cendat;
	}

	public void setCendat(String cendat) {
		this.cendat = cendat;
	}

	// Through this setter findColumnsByTabName receives its filter from the request.
	public Gdp_tabcol getTabcolObj() {
		return tabcolObj;
	}

	public void setTabcolObj(Gdp_tabcol tabcolObj) {
		this.tabcolObj = tabcolObj;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public String getColumns() {
		return columns;
	}

	public void setColumns(String columns) {
		this.columns = columns;
	}
	
	// toViewLogDetail builds a new errlogObj from taskId and logNo, so any value set through this
	// setter is replaced there.
	public Gdp_errlog getErrlogObj() {
		return errlogObj;
	}

	public void setErrlogObj(Gdp_errlog errlogObj) {
		this.errlogObj = errlogObj;
	}

	public Integer getLogNo() {
		return logNo;
	}

	public void setLogNo(Integer logNo) {
		this.logNo = logNo;
	}
	
}
