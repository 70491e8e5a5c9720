/*
 * Mutable bean holding one command record as plain strings, with no validation or conversion.
 * Gdp_planServiceImpl.registCmd passes the whole object to the "registCmd" mapper statement, so
 * each property name here must match the names that statement uses.
 */
package com.valvoza.mybi.gdp.plan.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * The alias lets mapper XML refer to this type as "Gdp_cmd" instead of its full class name, so
 * renaming it breaks every statement that uses the short name.
 */
@Alias("Gdp_cmd")
public class Gdp_cmd extends BaseDomain{

	private static final long serialVersionUID = -5339155392417335521L;
	
	private String cmd_no;
	private String cmd_uuid;
	private String cmd_statu;
	private String cmd_time;
	private String cmd;
	private String exec_time;
	private String exec_value;
	private String exec_log;
	/**
	 * Unlike the other fields this one is camelCase, so its bean property is hostId, not host_id.
	 */
	private String hostId;
	private String task_id;
	public String getCmd_no() {
		return cmd_no;
	}
	public void setCmd_no(String cmd_no) {
		this.cmd_no = cmd_no;
	}
	public String getCmd_uuid() {
		return cmd_uuid;
	}
	public void setCmd_uuid(String cmd_uuid) {
		this.cmd_uuid = cmd_uuid;
	}
	public String getCmd_statu() {
		return cmd_statu;
	}
	public void setCmd_statu(String cmd_statu) {
		this.cmd_statu = cmd_statu;
	}
	public String getCmd_time() {
		return cmd_time;
	}
	public void setCmd_time(String cmd_time) {
		this.cmd_time = cmd_time;
	}
	public String getCmd() {
		return cmd;
	}
	public void setCmd(String cmd) {
		this.cmd = cmd;
	}
	public String getExec_time() {
		return exec_time;
	}
	public void setExec_time(String exec_time) {
		this.exec_time = exec_time;
	}
	public String getExec_value() {
		return exec_value;
	}
	public void setExec_value(String exec_value) {
		this.exec_value = exec_value;
	}
	public String getExec_log() {
		return exec_log;
	}
	public void setExec_log(String exec_log) {
		this.exec_log = exec_log;
	}
	public String getTask_id() {
		return task_id;
	}
	public void setTask_id(String task_id) {
		this.task_id = task_id;
	}
	public String getHostId() {
		return hostId;
	}
	public void setHostId(String hostId) {
		this.hostId = hostId;
	}
	

	
}
