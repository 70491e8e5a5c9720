/*
 * Entity for a database connection's settings under MyBatis alias Pim_jdbc, with BaseDomain's sort
 * and permission fields.
 */
package com.valvoza.mybi.pim.jdbc.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * JDBC数据库连接
 */
@Alias("Pim_jdbc")
public class Pim_jdbc extends BaseDomain {

	private static final long serialVersionUID = 932467758062454023L;

	private String connectId;// 连接ID
	private String connectDesc;// 连接描述
	private String ip;// 数据库IP
	/**
	 * The port is kept as a String, like the other fields.
	 */
	private String port;// 端口
	private String sid;// 数据库SID
	private String username;// 用户名
	private String password;// 密码(密文保存)

	public Pim_jdbc() {
	}

	/**
	 * Sets only the ID, e.g. for building a query by key.
	 */
	public Pim_jdbc(String connectId) {
		this.connectId = connectId;
	}

	public String getConnectId() {
		return connectId;
	}

	public void setConnectId(String connectId) {
		this.connectId = connectId;
	}

	public String getConnectDesc() {
		return connectDesc;
	}

	public void setConnectDesc(String connectDesc) {
		this.connectDesc = connectDesc;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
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
