/*
 * Entity for a host and its login settings under MyBatis alias Pim_host, with BaseDomain's sort
 * and permission fields.
 */
package com.valvoza.mybi.pim.host.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * 主机
 */
@Alias("Pim_host")
public class Pim_host extends BaseDomain {

	private static final long serialVersionUID = 7771557467526420144L;

	private String hostId;// 主机ID
	private String hostName;// 主机名称
	/**
	 * The IP is stored as free text, and nothing here checks its format.
	 */
	private String serverIp;// 主机IP
	private String connType;// 连接方式：SSH、TELNET、CMD
	private String username;// 用户名
	private String password;// 密码(密文保存)

	public Pim_host() {
	}

	/**
	 * Sets only the ID, e.g. for building a query by key.
	 */
	public Pim_host(String hostId) {
		this.hostId = hostId;
	}

	public String getHostId() {
		return hostId;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getServerIp() {
		return serverIp;
	}

	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}

	public String getConnType() {
		return connType;
	}

	public void setConnType(String connType) {
		this.connType = connType;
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
