/*
 * Runs as the single reader thread of an import task. It picks a file reader from the scheme type
 * and the file extension, and that reader hands batches of row maps to the shared blocking queue
 * through putRowData. Scheme type "3" is checked first. After that come XLSX, XLS and scheme type
 * "2", and anything left is read as CSV. A read failure is not rethrown: the task's semaphore
 * becomes "ERR" and the message is logged. Every branch, caught failures included, ends with one
 * countDown on the shared latch.
 */
package com.valvoza.mybi.gdp.task;

import com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme;
import com.valvoza.mybi.gdp.upload.domain.Gdp_task;

import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;

/** 
 * 读数据文件线程
 */
public class Gdp_readExecutor implements Runnable{
	
    //数据队列
    private BlockingQueue<List<Map<String,Object>>> dataQueue;
    //导数方案配置信息
    private Map<String,Object> confMap;
    //导数任务
	private Gdp_task task;
	//文件类型
	private String fileType;
	//线程计数器
	private CountDownLatch cdl;
	//导数方案类型
	private String schemeType;
	//模板文件名称
	private String tmplFileName;
	//日志处理器
	private Gdp_logProcessor logger;
	
	/**
	 * confMap must hold a Gdp_scheme under key "schemeObj", because the scheme type is read from
	 * it once here and never re-read. fileType and schemeType are fixed at construction, so the
	 * branch chosen in run depends only on the task and configuration given here.
	 */
	public Gdp_readExecutor(BlockingQueue<List<Map<String,Object>>> dataQueue,Map<String,Object> confMap,Gdp_task task,CountDownLatch cdl,Gdp_logProcessor logger){
		this.dataQueue = dataQueue;
		this.confMap = confMap;
		this.task = task;
		this.cdl = cdl;
		this.logger = logger;
		// Type is the text after the last dot in the storage name, upper-cased and trimmed, e.g.
		// "data.v2.xlsx" gives "XLSX"; a name with no dot gives the whole name upper-cased.
		this.fileType = task.getStorageName().substring(task.getStorageName().lastIndexOf(".")+1).toUpperCase().trim();
		Gdp_scheme schemeObj = (Gdp_scheme)confMap.get("schemeObj");
		this.schemeType = schemeObj.getSchemeType();
		// Only scheme type "2" gets a template file name, taken from the scheme's model path; for
		// every other type tmplFileName stays null.
		if("2".equals(schemeType)){
			this.tmplFileName = schemeObj.getMdlpath();
		}
	}
	
	@Override
	public void run() {
		// Checked before the extension, so a fixed-length scheme goes to Gdp_FixReader even for an
		// .xlsx or .xls file. The later "!3" tests can therefore never change the outcome.
		if("3".equals(schemeType)){//定长Excel文件读取
			try {
				task.setReadStatus("READ");
				Gdp_FixReader fReader = new Gdp_FixReader(this);
				fReader.processAllSheets(task.getFilePath());
				task.setReadStatus("OVER");
			} catch (Exception e) {
				// Readers report failure only through this semaphore value, which the task
				// executor inspects after its latch wait. The read status is left at "READ" rather
				// than "OVER".
				task.setSemaphore("ERR");
				logger.appendLog("读取文件发生错误!\n异常信息:\n"+e.getMessage());
				e.printStackTrace();
			}
		}else if("XLSX".equals(fileType) && !"3".equals(schemeType)){//读取Excel2007文件
			try {
				task.setReadStatus("READ");
				Gdp_Excel2007Reader excel2007Reader = new Gdp_Excel2007Reader(this);
				excel2007Reader.processAllSheets(task.getFilePath());
				task.setReadStatus("OVER");
			} catch (Exception e) {
				task.setSemaphore("ERR");
				logger.appendLog("读取文件发生错误!\n异常信息:\n"+e.getMessage());
				e.printStackTrace();
			}
		}else if("XLS".equals(fileType) && !"3".equals(schemeType)){//读取Excel2003文件
			try {
				task.setReadStatus("READ");
				Gdp_Excel2003Reader excel2003Reader = new Gdp_Excel2003Reader(this);
				excel2003Reader.processAllSheets(task.getFilePath());
				task.setReadStatus("OVER");
			} catch (Exception e) {
				task.setSemaphore("ERR");
				logger.appendLog("读取文件发生错误!\n异常信息:\n"+e.getMessage());
				e.printStackTrace();
			}
		}else if("2".equals(schemeType)){//读取ERMS文件
			try {
				task.setReadStatus("READ");
				Gdp_ERMSReader ermsReader = new Gdp_ERMSReader(this);
				ermsReader.processERMSFile(task.getFilePath());
				task.setReadStatus("OVER");
			} catch (Exception e) {
				task.setSemaphore("ERR");
				logger.appendLog("读取文件发生错误!\n异常信息:\n"+e.getMessage());
				e.printStackTrace();
			}
		}else{//读取CSV文件
			try {
				task.setReadStatus("READ");
				Gdp_CSVReader csvReader = new Gdp_CSVReader(this);
				csvReader.processCSVFile(task.getFilePath());
				task.setReadStatus("OVER");
			} catch (Exception e) {
				task.setSemaphore("ERR");
				logger.appendLog("读取文件发生错误!\n异常信息:\n"+e.getMessage());
				e.printStackTrace();
			}
		}
		// Reached after every branch, so the reader always supplies one of the three counts the
		// task executor's latch waits for.
		cdl.countDown();
	}
	
	/**
	 * Blocks while the bounded queue is full, which holds the reader back until the importers take
	 * batches.
	 */
	public void putRowData(List<Map<String,Object>> rowData) throws InterruptedException{
		this.dataQueue.put(rowData);
	}
	
	/**
	 * Blocks until a batch is available.
	 */
	public List<Map<String,Object>> takeRowData() throws InterruptedException{
		return this.dataQueue.take();
	}

	public BlockingQueue<List<Map<String, Object>>> getDataQueue() {
		return dataQueue;
	}

	public void setDataQueue(BlockingQueue<List<Map<String, Object>>> dataQueue) {
		this.dataQueue = dataQueue;
	}

	public Map<String, Object> getConfMap() {
		return confMap;
	}

	public void setConfMap(Map<String, Object> confMap) {
		this.confMap = confMap;
	}

	public Gdp_task getTask() {
		return task;
	}

	public void setTask(Gdp_task task) {
		this.task = task;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public CountDownLatch getCdl() {
		return cdl;
	}

	public void setCdl(CountDownLatch cdl) {
		this.cdl = cdl;
	}

	public String getSchemeType() {
		return schemeType;
	}

	public void setSchemeType(String schemeType) {
		this.schemeType = schemeType;
	}

	public String getTmplFileName() {
		return tmplFileName;
	}

	public void setTmplFileName(String tmplFileName) {
		this.tmplFileName = tmplFileName;
	}

}
