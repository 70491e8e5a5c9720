/*
 * Entity for FTP server settings under MyBatis alias Pim_ftp, with BaseDomain's sort and
 * permission fields.
 */
package com.valvoza.mybi.pim.ftp.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * FTP服务器
 */
@Alias("Pim_ftp")
public class Pim_ftp extends BaseDomain {

	private static final long serialVersionUID = -3526947616516544009L;

	/**
	 * The port is kept as a String, like the other fields.
	 */
	private String ftpId;// FTP服务器ID
	private String ftpDesc;// FTP服务器描述
	private String serverIp;// 服务器IP
	private String serverPort;// 服务器端口
	private String username;// 用户名
	private String password;// 密码(密文保存)

	public Pim_ftp() {
	}

	/**
	 * Sets only the ID, e.g. for building a query by key.
	 */
	public Pim_ftp(String ftpId) {
		this.ftpId = ftpId;
	}

	public String getFtpId() {
		return ftpId;
	}

	public void setFtpId(String ftpId) {
		this.ftpId = ftpId;
	}

	public String getFtpDesc() {
		return ftpDesc;
	}

	public void setFtpDesc(String ftpDesc) {
		this.ftpDesc = ftpDesc;
	}

	public String getServerIp() {
		return serverIp;
	}

	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}

	public String getServerPort() {
		return serverPort;
	}

	public void setServerPort(String serverPort) {
		this.serverPort = serverPort;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
