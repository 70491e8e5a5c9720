/*
 * Coordinates one import task. It loads the scheme, builds a configuration map shaped by the
 * scheme type, checks that target tables exist and are not locked, and locks and clears the tables
 * marked clear-then-import. It then starts one reader and two importers that share a bounded queue
 * and a latch of three, and waits for them. The task is ended with status "3" or "4" according to
 * the semaphore the workers leave. On success it may call a configured after-import class by
 * reflection before firing the import-success dispatch. Table locks live in the static tabLockMap
 * shared by all tasks, and the final block releases the ones this task took.
 */
package com.valvoza.mybi.gdp.task;

import com.valvoza.mybi.gdp.plan.core.DispatchFactory;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_fixconf;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_fixdim;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_interconf;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_sheet;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_tabcol;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_vlconf;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_vlmap;
import com.valvoza.mybi.gdp.scheme.service.Gdp_schemeConfigService;
import com.valvoza.mybi.gdp.scheme.service.Gdp_schemeFixService;
import com.valvoza.mybi.gdp.scheme.service.Gdp_schemeService;
import com.valvoza.mybi.gdp.scheme.service.impl.Gdp_schemeConfigServiceImpl;
import com.valvoza.mybi.gdp.scheme.service.impl.Gdp_schemeFixServiceImpl;
import com.valvoza.mybi.gdp.scheme.service.impl.Gdp_schemeServiceImpl;
import com.valvoza.mybi.gdp.upload.domain.Gdp_task;
import com.valvoza.mybi.gdp.upload.service.Gdp_uploadService;
import com.valvoza.mybi.gdp.upload.service.impl.Gdp_uploadServiceImpl;
import com.valvoza.mybi.pim.para.util.Pim_paramUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/** 
 * 任务管理类，负责分配线程池进行读取及导入
 */
public class Gdp_taskExecutor implements Runnable{
	
	/**
	 * Shared by every task and keyed by table name; true while a clear-then-import task owns that
	 * table, false once it releases it. A task takes a table with one put, whose previous value tells
	 * whether another task already held it.
	 */
	public static Map<String,Boolean> tabLockMap = new ConcurrentHashMap<String,Boolean>();
	//线程池
	private ExecutorService pool;
	//数据交换容器
	private BlockingQueue<List<Map<String,Object>>> dataQueue;
	//线程计数器
	private CountDownLatch cdl;
	//日志处理器
	private Gdp_logProcessor logger;
	//导数任务
	private Gdp_task task;
	//定义Service接口的变量对象
	private Gdp_uploadService gdp_uploadService;				//导入任务信息Service
	private Gdp_schemeService gdp_schemeService;				//导数方案Service
	private Gdp_schemeConfigService gdp_schemeConfigService;	//导数方案配置信息Service
	private Gdp_schemeFixService gdp_schemeFixService;			//定长模板定长方案Service

	/**
	 * Resets the task's status fields and collections before any worker sees them. queueSize is
	 * the number of batches buffered between reader and importers, and ArrayBlockingQueue rejects
	 * a size below 1 with IllegalArgumentException.
	 */
	public Gdp_taskExecutor(Gdp_task task,ExecutorService pool,int queueSize){
		task.setReadStatus("INIT");
		task.setSemaphore("RUN");
		task.setCendatMap(new HashMap<>());
		task.setLogList(new ArrayList<>());
		this.task = task;
		this.pool = pool;
		//一个读取线程加两个导入线程
		this.cdl = new CountDownLatch(3);
		gdp_uploadService = new Gdp_uploadServiceImpl();
		gdp_schemeService = new Gdp_schemeServiceImpl();
		gdp_schemeConfigService = new Gdp_schemeConfigServiceImpl();
		gdp_schemeFixService = new Gdp_schemeFixServiceImpl();
		this.dataQueue = new ArrayBlockingQueue<List<Map<String,Object>>>(queueSize);
		this.logger = new Gdp_logProcessor(task,gdp_uploadService);
	}
	
	@Override
	public void run() {
		
		logger.setTaskStartLog();
		
		Gdp_scheme schemeObj = new Gdp_scheme();
		schemeObj.setSchemeId(task.getSchemeId());
		schemeObj = gdp_schemeService.findSchemeObjById(schemeObj);	//查询导数方案主体信息
		
		// Clears error log rows from earlier runs of this task id, so the list saved on an
		// ERR_IMPORT failure is the only one recorded.
		gdp_uploadService.clearErrLogListByTaskId(task.getTaskId());
		
		Map<String,Object> map = null;			//用于存放配置信息Map
		List<String> tabNameList = null;		//需要清空并锁定的表
		if(schemeObj!=null && schemeObj.getSchemeId()!=null){
			// Types "0" and "2" share the variable-length configuration; they differ only in which
			// reader Gdp_readExecutor picks.
			if("0".equals(schemeObj.getSchemeType()) || "2".equals(schemeObj.getSchemeType())){		//若为变长模板
				Gdp_vlconf vlconfObj = gdp_schemeConfigService.findVarLengthConfigBySchemeId(schemeObj.getSchemeId());//根据方案ID查询变长模板定长方案配置
				if(vlconfObj==null){//未进行配置则不进行导数
					logger.setTaskEndLog("4","导数方案未进行配置");
					return;
				}
				boolean isExist = gdp_schemeConfigService.checkTableExist(vlconfObj.getTabName());
				if(!isExist){
					logger.setTaskEndLog("4","数据库表不存在");
					return;
				}
				// Every early return in this method releases the tables this task has locked.
				if(checkTabLocked(vlconfObj.getTabName())){//若表被其他任务锁定,则过一段时间再试
					logger.setTaskEndLog("4","该表可能被其他任务正在使用,请稍后再试");
					return;
				}
				List<Gdp_vlmap> vlmapList = gdp_schemeConfigService.findVarLengthMapBySchemeId(schemeObj.getSchemeId());//根据方案ID查询变长模板定长方案映射
				List<Gdp_tabcol> tabcolList = gdp_schemeConfigService.findTabColByTabName(vlconfObj.getTabName());						//根据表名查询表-字段配置
				
				map = new HashMap<String,Object>();							//配置信息
				map.put("schemeObj", schemeObj);							//导数方案主体信息
				map.put("vlconfObj", vlconfObj);							//导数方案变长配置信息
				map.put("vlmapList", vlmapList);							//变长方案映射集合
				map.put("tabcolList", tabcolList);							//导数方案表-字段信息
				
				boolean sheetMapFlag = false;
				for(Gdp_vlmap vlmap : vlmapList){
					if("1".equals(vlmap.getMapType())){
						sheetMapFlag = true;
						break;
					}
				}
				if(sheetMapFlag){//只有方案中存在需要从sheet页取值的时候才去读取模板文件获取sheet页信息,减少资源消耗
					// The template path is the GDP_TEMPLATE_FILE_PATH parameter, a slash and the
					// scheme's model path; a null or empty result ends the task with status "4".
					List<Gdp_sheet> sheetList = parseSheetList(Pim_paramUtil.get("GDP_TEMPLATE_FILE_PATH").getPval()+"/"+schemeObj.getMdlpath());//读取模板文件sheet页信息
					if(sheetList!=null && sheetList.size()>0){
						map.put("sheetList", sheetList);		//Sheet页集合
					}else{
						logger.setTaskEndLog("4","无法获取模板文件Sheet页信息");
						return;
					}
				}
				if("0".equals(vlconfObj.getImpType())){//若为清空再导入则先清空目标表
					// On refusal nothing has been added to tabNameList, so the other task's lock
					// is left in place.
					if(Boolean.TRUE.equals(tabLockMap.put(vlconfObj.getTabName(), true))){//锁定表;已被其他任务锁定则不导数
						logger.setTaskEndLog("4","该表可能被其他任务正在使用,请稍后再试");
						return;
					}
					tabNameList = new ArrayList<String>();
					tabNameList.add(vlconfObj.getTabName());
					if(!truncateTable(tabNameList)){//清空表
						return;
					}
				}
			}else if("1".equals(schemeObj.getSchemeType())){							//若为复合模板
				List<Gdp_sheet> sheetList = gdp_schemeConfigService.findSheetConfListBySchemeId(schemeObj.getSchemeId());	//根据方案ID查询复合模板定长方案配置
				if(sheetList==null || sheetList.size()==0 ){			//未进行配置则不进行导数
					logger.setTaskEndLog("4","导数方案未进行配置");
					return;
				}
				boolean isAllConf = true;
				StringBuffer buffer = new StringBuffer();
				for(Gdp_sheet obj : sheetList){
					if(obj.getTabName()==null){
						isAllConf = false;
						// Sheet numbers are zero-based, so a sheet numbered 0 is reported as the
						// first sheet.
						buffer.append("第"+(obj.getSheetNo()+1)+"个Sheet页("+obj.getSheetName()+")未进行配置\n");
					}
				}
				if(!isAllConf){
					buffer.append("请完整配置复合方案后再执行导数");
					logger.setTaskEndLog("4",buffer.toString());
					return;
				}
				if(checkTabLocked(sheetList)){//若表被其他任务锁定,则过一段时间再试
					logger.setTaskEndLog("4","复合方案中某张数据表正在被其他任务进行清空导入,请稍后重试");
					return;
				}
				// Keyed by sheet number, so two sheets with the same number would leave only the
				// later one's configuration.
				Map<Integer,Map<String,Object>> sheetConfMap = new HashMap<Integer,Map<String,Object>>();
				Map<String,Object> sheetMap = null;
				List<Gdp_vlmap> vlmapList = null;
				List<Gdp_tabcol> tabcolList = null;
				for(Gdp_sheet sheet : sheetList){
					sheetMap = new HashMap<String,Object>();
					sheetMap.put("sheetObj", sheet);
					// The variable-length mappings of a composite sheet are looked up by the
					// sheet's own id passed as the scheme id.
					vlmapList = gdp_schemeConfigService.findVarLengthMapBySchemeId(sheet.getId());
					sheetMap.put("vlmapList", vlmapList);
					tabcolList = gdp_schemeConfigService.findTabColByTabName(sheet.getTabName());
					sheetMap.put("tabcolList", tabcolList);
					sheetConfMap.put(sheet.getSheetNo(), sheetMap);
				}
				map = new HashMap<String,Object>();							//配置信息
				map.put("schemeObj", schemeObj);							//导数方案主体信息
				map.put("sheetConfMap", sheetConfMap);						//配置信息map
				tabNameList = new ArrayList<String>();
				for(Gdp_sheet obj : sheetList){
					if("0".equals(obj.getImpType())){
						// A table already in the list is locked by this task itself.
						if(!tabNameList.contains(obj.getTabName()) && Boolean.TRUE.equals(tabLockMap.put(obj.getTabName(), true))){//锁定表
							// Releases the tables already locked in this loop so a failed
							// composite task leaves none held. For example, with sheets A, B and C
							// all clear-then-import and C locked elsewhere, A and B are reset to
							// false here.
							unlockTable(tabNameList);
							logger.setTaskEndLog("4","复合方案中某张数据表正在被其他任务进行清空导入,请稍后重试");
							return;
						}
						tabNameList.add(obj.getTabName());
					}
				}
				if(!truncateTable(tabNameList)){//清空所有清空再导入的表
					return;
				}
			}else if("3".equals(schemeObj.getSchemeType())){							//若为定长模板
				Gdp_fixconf fixconfObj = gdp_schemeFixService.findFixLengthConfigBySchemeId(schemeObj.getSchemeId());//根据方案ID查询定长模板定长方案配置
				if(fixconfObj==null ){			//未进行配置则不进行导数
					logger.setTaskEndLog("4","导数方案未进行配置");
					return;
				}
				boolean isExist = gdp_schemeConfigService.checkTableExist(fixconfObj.getTabName());
				if(!isExist){
					logger.setTaskEndLog("4","数据库表不存在");
					return;
				}
				if(checkTabLocked(fixconfObj.getTabName())){//若表被其他任务锁定,则过一段时间再试
					logger.setTaskEndLog("4","该表可能被其他任务正在使用,请稍后再试");
					return;
				}
				List<Gdp_fixdim> dimList = gdp_schemeFixService.findFixDimBySchemeId(fixconfObj.getSchemeId());//根据方案ID查询定长模板定长方案维度信息
				
				map = new HashMap<String,Object>();							//配置信息
				map.put("schemeObj", schemeObj);							//导数方案主体信息
				map.put("dimList", dimList);								//维度信息
				map.put("fixconfObj", fixconfObj);							//定长模板定长方案信息
				if("0".equals(fixconfObj.getImpType())){//若为清空再导入则先清空目标表
					if(Boolean.TRUE.equals(tabLockMap.put(fixconfObj.getTabName(), true))){//锁定表;已被其他任务锁定则不导数
						logger.setTaskEndLog("4","该表可能被其他任务正在使用,请稍后再试");
						return;
					}
					tabNameList = new ArrayList<String>();
					tabNameList.add(fixconfObj.getTabName());
					if(!truncateTable(tabNameList)){//清空表
						return;
					}
				}
			}
		}else{
			logger.setTaskEndLog("4","导数方案不存在");
			return;
		}
		
		// Reached only after any needed tables were locked and cleared; the three workers share
		// the same queue, configuration map, task, latch and logger.
		try {
			pool.execute(new Gdp_readExecutor(dataQueue,map,task,cdl,logger));
			pool.execute(new Gdp_importExecutor(dataQueue,map,task,cdl,logger));
			pool.execute(new Gdp_importExecutor(dataQueue,map,task,cdl,logger));
			// Waits for three countDown calls, one from the reader and the rest from the
			// importers.
			cdl.await();
			// "ERR" comes from the reader. "ERR_IMPORT" additionally saves the log list the task
			// collected, and any other value counts as success.
			if("ERR".equals(task.getSemaphore())){
				logger.setTaskEndLog("4","读取文件发生错误!");
			}else if("ERR_IMPORT".equals(task.getSemaphore())){
				gdp_uploadService.saveErrLogList(task.getLogList());
				logger.setTaskEndLog("4","导数发生错误!");
			}else{//导入成功才进行导入后处理
				logger.setTaskEndLog("3",null);
				Gdp_interconf interObj = new Gdp_interconf();
				interObj.setSchemeId(task.getSchemeId());
				interObj.setActcde("ACTION_GDP_UPLOAD_IMPSUC");
				interObj = gdp_schemeService.findAfterImpSucInter(interObj);	//查询导入成功后处理
				if(interObj!=null && interObj.getFqName()!=null){
					// The configured class needs a public no-argument constructor and a public
					// afterImportSucc(Gdp_task). A failure to load or instantiate it falls to the
					// outer catch after the success status "3" was already logged.
					Class clazz = Class.forName(interObj.getFqName());
					Object obj = clazz.newInstance();
					Method method = clazz.getMethod("afterImportSucc", Gdp_task.class);
					try{
						method.invoke(obj, task);//执行导入后处理接口
					}catch(Exception ex){
						ex.printStackTrace();
						List<String> tableForDelete =new ArrayList<String>();
						// The table list is rebuilt from configuration rather than from
						// tabNameList, because tabNameList holds only the clear-then-import
						// tables.
						if("0".equals(schemeObj.getSchemeType()) || "2".equals(schemeObj.getSchemeType())){
							Gdp_vlconf vl = gdp_schemeConfigService.findVarLengthConfigBySchemeId(schemeObj.getSchemeId());
							tableForDelete.add(vl.getTabName());
						}else if("1".equals(schemeObj.getSchemeType())){
							List<Gdp_sheet> sheets = gdp_schemeConfigService.findSheetConfListBySchemeId(schemeObj.getSchemeId());
							if(sheets!=null && sheets.size()>0){
								for(Gdp_sheet sheet : sheets){
									tableForDelete.add(sheet.getTabName());
								}
							}
						}else if("3".equals(schemeObj.getSchemeType())){
							Gdp_fixconf fix = gdp_schemeFixService.findFixLengthConfigBySchemeId(schemeObj.getSchemeId());
							tableForDelete.add(fix.getTabName());
						}
						gdp_uploadService.clearDataForAppendImport(tableForDelete, task.getTaskId());
						logger.setOtherExceptionLog(ex.getCause().getMessage());
						return;//数据已回滚，不触发导入成功事件
					}
				}
				//导入成功事件：以此方案为条件的计划
				Map<String,Object> dispatchParamMap = new HashMap<String,Object>();
				dispatchParamMap.put("schemeId",task.getSchemeId());
				dispatchParamMap.put("cendat",task.getCendat());
				DispatchFactory.newInstance().executeDispatch(DispatchFactory.GDP_IMPORT_SUCC,dispatchParamMap);
			}
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path through the try, including the return after a failed hook; a null
			// list, as for pure append imports, is ignored.
			unlockTable(tabNameList);//解锁表
		}
	}

	/**
	 * 
	 * parseSheetList:读取模板文件中的sheet页信息. <br/> 
	 * @param filePath
	 * @return
	 *
	 */
	@SuppressWarnings("resource")
	private List<Gdp_sheet> parseSheetList(String filePath) {
		// Returns null for a null or empty path, an unreadable file, or a suffix other than xls or
		// xlsx, where workbook stays null and the call below throws into the catch. Otherwise it
		// returns one Gdp_sheet per sheet carrying only its zero-based number and trimmed name.
		if(filePath==null || "".equals(filePath)){
			return null;
		}
		InputStream is = null; 
		try {
			File file = new File(filePath);
			List<Gdp_sheet> sheetList = new ArrayList<Gdp_sheet>();
			is = new FileInputStream(file);
			Workbook workbook = null;
			if(filePath.endsWith("xls")){
				workbook = new HSSFWorkbook(is);
	        }else if(filePath.endsWith("xlsx")){
	        	workbook = new XSSFWorkbook(is);
	        }
			int sheetNum = workbook.getNumberOfSheets();
			Gdp_sheet sheet = null;
			for(int i=0;i<sheetNum;i++){
				sheet = new Gdp_sheet();
				sheet.setSheetNo(i);
				sheet.setSheetName(workbook.getSheetName(i).trim());
				sheetList.add(sheet);
			}
			return sheetList;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(is!=null){
				try {
				    is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 
	 * checkTabLocked:检查表是否已被锁定(是否在执行清空导入). <br/> 
	 * @param tabName
	 * @return
	 *
	 */
	private boolean checkTabLocked(String tabName){
		// A missing entry (never locked) and false (released) both mean free; only an explicit
		// true blocks.
		if(tabLockMap.get(tabName)!=null && tabLockMap.get(tabName)==true){
			return true;
		}
		return false;
	}
	
	/**
	 * 
	 * checkTabLocked:检查复合方案中是否有表已被锁定(是否在执行清空导入). <br/> 
	 * @param sheetList
	 * @return
	 *
	 */
	private boolean checkTabLocked(List<Gdp_sheet> sheetList){
		// True as soon as any sheet's table is locked; an empty list gives false.
		for(Gdp_sheet sheet : sheetList){
			if(tabLockMap.get(sheet.getTabName())!=null && tabLockMap.get(sheet.getTabName())==true){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 
	 * truncateTable:清空本任务已锁定的表;失败时解锁并以失败结束任务. <br/> 
	 * @param tabNameList
	 * @return false when a table could not be cleared
	 *
	 */
	private boolean truncateTable(List<String> tabNameList){
		try{
			// On failure every name in the list is unlocked, so callers pass only tables this task
			// has just locked.
			gdp_uploadService.truncateTable(tabNameList);
			return true;
		}catch(Exception e){
			e.printStackTrace();
			unlockTable(tabNameList);
			logger.setTaskEndLog("4","清空数据表发生错误!\n异常信息:\n"+e.getMessage());
			return false;
		}
	}
	
	/**
	 * Writes false instead of removing the key, which checkTabLocked treats as free. The
	 * synchronized modifier locks only this executor instance, and the concurrent map handles
	 * cross-task access.
	 */
	private synchronized void unlockTable(List<String> tabNameList){
		if(tabNameList==null || tabNameList.size()==0){
			return;
		}
		for(String tabName : tabNameList){
			tabLockMap.put(tabName, false);
		}
	}
	
	public BlockingQueue<List<Map<String, Object>>> getDataQueue() {
		return dataQueue;
	}

	public void setDataQueue(BlockingQueue<List<Map<String, Object>>> dataQueue) {
		this.dataQueue = dataQueue;
	}

	public CountDownLatch getCdl() {
		return cdl;
	}

	public void setCdl(CountDownLatch cdl) {
		this.cdl = cdl;
	}

	public Gdp_task getTask() {
		return task;
	}

	public void setTask(Gdp_task task) {
		this.task = task;
	}

	public Gdp_uploadService getGdp_uploadService() {
		return gdp_uploadService;
	}

	public void setGdp_uploadService(Gdp_uploadService gdp_uploadService) {
		this.gdp_uploadService = gdp_uploadService;
	}

	public Gdp_schemeService getGdp_schemeService() {
		return gdp_schemeService;
	}

	public void setGdp_schemeService(Gdp_schemeService gdp_schemeService) {
		this.gdp_schemeService = gdp_schemeService;
	}

	public Gdp_schemeConfigService getGdp_schemeConfigService() {
		return gdp_schemeConfigService;
	}

	public void setGdp_schemeConfigService(Gdp_schemeConfigService gdp_schemeConfigService) {
		this.gdp_schemeConfigService = gdp_schemeConfigService;
	}

	public Gdp_schemeFixService getGdp_schemeFixService() {
		return gdp_schemeFixService;
	}

	public void setGdp_schemeFixService(Gdp_schemeFixService gdp_schemeFixService) {
		this.gdp_schemeFixService = gdp_schemeFixService;
	}

}
