/*
 * Carries one system-parameter row, together with its type id and name, between the MyBatis
 * mappings, the service and the JSON sent to pages. The alias lets mapper XML refer to it as
 * Pim_sysParam. Besides plain accessors, it offers getIsdevuseShow, a display form of the
 * developer-use flag.
 */
package com.valvoza.mybi.pim.para.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

@Alias("Pim_sysParam")
public class Pim_sysParam extends BaseDomain {
	private static final long serialVersionUID = 7336359368297341399L;

	private String paramtypId;// 参数大类ID
	private String paramtypNam;// 参数大类名称
	private String id;
	private String pkey;// 参数键
	private String pval;// 值
	private String pdesc;// 描述
	private String isdevuse;// 是否开发人员使用
	/**
	 * Set by the paging action from the logged-in user before the query runs.
	 */
	private String authUserId;

	/**
	 * Trims the flag and maps "1" to 是 and "0" to 否; null, blank or any other value gives an empty
	 * string.
	 */
	public String getIsdevuseShow() {
		if (isdevuse == null || isdevuse.trim().equals(""))
			return "";

		if (isdevuse.trim().equals("1")) {
			return "是";
		} else if (isdevuse.trim().equals("0")) {
			return "否";
		}
		return "";
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPkey() {
		return pkey;
	}

	public void setPkey(String pkey) {
		this.pkey = pkey;
	}

	public String getPval() {
		return pval;
	}

	public void setPval(String pval) {
		this.pval = pval;
	}

	public String getPdesc() {
		return pdesc;
	}

	public void setPdesc(String pdesc) {
		this.pdesc = pdesc;
	}

	public String getIsdevuse() {
		return isdevuse;
	}

	public void setIsdevuse(String isdevuse) {
		this.isdevuse = isdevuse;
	}

	public String getAuthUserId() {
		return authUserId;
	}

	public void setAuthUserId(String authUserId) {
		this.authUserId = authUserId;
	}

	public String getParamtypId() {
		return paramtypId;
	}

	public void setParamtypId(String paramtypId) {
		this.paramtypId = paramtypId;
	}

	public String getParamtypNam() {
		return paramtypNam;
	}

	public void setParamtypNam(String paramtypNam) {
		this.paramtypNam = paramtypNam;
	}

}
