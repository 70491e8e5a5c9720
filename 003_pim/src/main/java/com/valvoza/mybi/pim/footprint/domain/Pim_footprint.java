/*
 * Holds one record of a user visiting a resource: the resource type, resource ID, visitor and
 * visit date, all kept as strings. It is the parameter the footprint service passes to its record
 * and clean statements, and MyBatis knows it by the alias Pim_footprint.
 */
package com.valvoza.mybi.pim.footprint.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * 用户足迹
 */
@Alias("Pim_footprint")
public class Pim_footprint extends BaseDomain{

	private static final long serialVersionUID = 7292484579467684825L;
	
	// 资源类型 
	private String restypCode;

	// 资源ID
	private String resId;
	
	// 访问人
	private String visituid;
	
	//访问时间
	private String visitdate;

	public String getRestypCode() {
		return restypCode;
	}

	public void setRestypCode(String restypCode) {
		this.restypCode = restypCode;
	}

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public String getVisituid() {
		return visituid;
	}

	public void setVisituid(String visituid) {
		this.visituid = visituid;
	}

	public String getVisitdate() {
		return visitdate;
	}

	public void setVisitdate(String visitdate) {
		this.visitdate = visitdate;
	}	
	

}
