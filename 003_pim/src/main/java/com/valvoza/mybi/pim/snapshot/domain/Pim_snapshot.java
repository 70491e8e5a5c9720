/*
 * Carries one export snapshot record for MyBatis under the alias Pim_snapshot. All nine fields are
 * Strings stored and returned unchanged, so times, types and states are text codes that this class
 * does not interpret.
 */
package com.valvoza.mybi.pim.snapshot.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * 导出快照实体类
 * <li>属性：id&ndash;快照ID,nam&ndash;名称,filetype&ndash;文件类型,adduser&ndash;添加人,addtime&ndash;添加时间,filler1&ndash;文件名,filler2&ndash;备用2,filler3&ndash;备用3,state&ndash;状态</li>
 */
@Alias("Pim_snapshot")
public class Pim_snapshot extends BaseDomain {

	/**
	 * A value of 1L is valid, because Java serialization only requires the writer and the reader
	 * to agree on it.
	 */
	private static final long serialVersionUID = 1L;

	private String id;//快照ID

	private String nam;//名称

	private String filetype;//文件类型

	private String adduser;//添加人

	private String addtime;//添加时间

	private String filler1;//文件名

	private String filler2;//备用2

	private String filler3;//备用3

	private String state;//状态

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNam() {
		return nam;
	}

	public void setNam(String nam) {
		this.nam = nam;
	}

	public String getFiletype() {
		return filetype;
	}

	public void setFiletype(String filetype) {
		this.filetype = filetype;
	}

	public String getAdduser() {
		return adduser;
	}

	public void setAdduser(String adduser) {
		this.adduser = adduser;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getFiller1() {
		return filler1;
	}

	/**
	 * Takes the file name as given, with no path or extension check.
	 */
	public void setFiller1(String filler1) {
		this.filler1 = filler1;
	}

	public String getFiller2() {
		return filler2;
	}

	public void setFiller2(String filler2) {
		this.filler2 = filler2;
	}

	public String getFiller3() {
		return filler3;
	}

	public void setFiller3(String filler3) {
		this.filler3 = filler3;
	}

	public String getState() {
		return state;
	}

	/**
	 * State is free text, and this class defines no allowed values for it.
	 */
	public void setState(String state) {
		this.state = state;
	}
}
