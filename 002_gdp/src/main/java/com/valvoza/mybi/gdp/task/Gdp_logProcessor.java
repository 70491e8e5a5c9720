/*
 * Keeps a task's import log text in memory and, on every change, copies it into the task with
 * setImpLog and saves it through the upload service. setTaskStartLog replaces the log with a
 * header and sets run status "2"; setTaskEndLog and setOtherExceptionLog append to it and set the
 * final status. appendLog and clearLog save through updateLogContent, while the start, end and
 * exception methods save the whole task through updateTaskObj. The updating methods are
 * synchronized on the instance, so concurrent callers sharing one logger append in turn, but the
 * plain getters and setters are not.
 */
package com.valvoza.mybi.gdp.task;

import com.valvoza.mybi.gdp.upload.domain.Gdp_task;
import com.valvoza.mybi.gdp.upload.service.Gdp_uploadService;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Gdp_logProcessor {
	private SimpleDateFormat sdf;
	private String logContent;
	private Gdp_task taskObj;
	private Gdp_uploadService uploadService;

	public Gdp_logProcessor(Gdp_task task,Gdp_uploadService ss) {
		this.taskObj = task;
		// A task that already has log text keeps it, and new entries are appended after it.
		this.logContent = task.getImpLog() == null ? "" : task.getImpLog();
		this.uploadService = ss;
		// SimpleDateFormat keeps mutable state, and this one is used only inside synchronized
		// methods.
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}
	
	public synchronized void appendLog(String appender){
		StringBuffer buffer = new StringBuffer(this.logContent);
		buffer.append(appender);
		this.logContent = buffer.toString();
		taskObj.setImpLog(logContent);
		uploadService.updateLogContent(taskObj);
	}
	
	public synchronized void clearLog(){
		this.logContent = "";
		taskObj.setImpLog(logContent);
		uploadService.updateLogContent(taskObj);
	}
	
	public synchronized void setTaskStartLog(){
		String startDate = this.sdf.format(new Date());
		taskObj.setStartDate(startDate);
		taskObj.setRunsta("2");
		logContent = "任务日志\n==========================\n数据文件: " 
				+ taskObj.getOriginName() + "\n上传日期: " 
				+ taskObj.getUploadDate() + "\n数据日期: " 
				+ taskObj.getCendat() + "\n操作用户: " 
				+ taskObj.getUname() + "\n所属机构: " 
				+ taskObj.getOrgnam() + "\n==========================\n任务开始("+startDate+")\n";
		taskObj.setImpLog(logContent);
		uploadService.updateTaskObj(taskObj);
	}
	
	public synchronized void setTaskEndLog(String endRunsta, String content){
		StringBuffer buffer = new StringBuffer(this.logContent);
		String endDate = this.sdf.format(new Date());
		if(content != null && !"".equals(content)){
			buffer.append(content + "\n");
		}
		buffer.append("任务结束("+endDate+")\n状态:"); 
		// Only "3" and "4" add a status label; any other value leaves the status line empty.
		if("3".equals(endRunsta)){
			buffer.append("成功");
		}else if("4".equals(endRunsta)){
			buffer.append("失败");
		}
		logContent = buffer.toString();
		taskObj.setImpLog(logContent);
		taskObj.setRunsta(endRunsta);
		taskObj.setEndDate(endDate);
		uploadService.updateTaskObj(taskObj);
	}
	
	public synchronized void setOtherExceptionLog(String exceptionMessage){
		StringBuffer buffer = new StringBuffer(this.logContent);
		buffer.append("\r\n导数成功后处理异常，数据已回退，请检查后重新操作！");
		if(exceptionMessage != null && !"".equals(exceptionMessage)){
			buffer.append("\r\n异常信息：\r\n"+exceptionMessage);
		}
		logContent = buffer.toString();
		taskObj.setImpLog(logContent);
		// Status "6" is set here without an end date, unlike setTaskEndLog.
		taskObj.setRunsta("6");
		uploadService.updateTaskObj(taskObj);
	}
	
	public String getLogContent() {
		return logContent;
	}
	public void setLogContent(String logContent) {
		this.logContent = logContent;
	}
	public Gdp_task getTaskObj() {
		return taskObj;
	}
	public void setTaskObj(Gdp_task taskObj) {
		this.taskObj = taskObj;
	}

	public Gdp_uploadService getUploadService() {
		return uploadService;
	}

	public void setUploadService(Gdp_uploadService uploadService) {
		this.uploadService = uploadService;
	}
}
