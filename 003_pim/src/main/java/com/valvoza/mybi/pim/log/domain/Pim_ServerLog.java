/*
 * Holds the description of one server log file as a plain bean: server kind, operating system,
 * path, modification date and size, all kept as strings. The MyBatis alias below lets mapper files
 * refer to the type without its package, and the class inherits from BaseDomain.
 */
package com.valvoza.mybi.pim.log.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

@Alias("Pim_ServerLog")
public class Pim_ServerLog extends BaseDomain {

	private static final long serialVersionUID = -2989348244985638505L;

	private String serverTyp;   // 服务器类型
	private String osTyp;	    // Linux 还是 Windows
	private String logFilePath; //服务器日志路径
	/**
	 * Date and size are stored as text, so no parsing, unit or format is applied here, and callers
	 * must agree on the format between themselves.
	 */
	private String logFileDate; //文件修改日期
	private String logFileSize; //文件大小
	
	public String getServerTyp() {
		return serverTyp;
	}
	
	public void setServerTyp(String serverTyp) {
		this.serverTyp = serverTyp;
	}

	public String getOsTyp() {
		return osTyp;
	}

	public void setOsTyp(String osTyp) {
		this.osTyp = osTyp;
	}

	public String getLogFilePath() {
		return logFilePath;
	}

	public void setLogFilePath(String logFilePath) {
		this.logFilePath = logFilePath;
	}

	public String getLogFileDate() {
		return logFileDate;
	}

	public void setLogFileDate(String logFileDate) {
		this.logFileDate = logFileDate;
	}

	public String getLogFileSize() {
		return logFileSize;
	}

	public void setLogFileSize(String logFileSize) {
		this.logFileSize = logFileSize;
	}
	
}
