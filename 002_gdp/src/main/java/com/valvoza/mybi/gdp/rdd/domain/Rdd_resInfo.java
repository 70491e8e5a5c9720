/*
 * Carries one resource record between the service layer and the mapped SQL statements: an id,
 * name, type, server name, the last modifier and modification date, plus two parameter strings.
 * Every field is a String with a plain getter and setter. The MyBatis alias Rdd_resInfo lets
 * mapper files refer to the class by that short name.
 */
package com.valvoza.mybi.gdp.rdd.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

@Alias("Rdd_resInfo")
public class Rdd_resInfo extends BaseDomain{

	private static final long serialVersionUID = -1717190838265234238L;
	private String resId;//资源ID
    private String resName;//资源名称
    private String moduid;//修改人ID
    /**
     * Kept as text; nothing here parses or checks the date format.
     */
    private String moddate;//修改日期
    private String resType;//资源类型
    private String resServer;//资源服务名
    /**
     * Both parameter fields are opaque strings to this class; any structure inside them is up to
     * the code that writes and reads them.
     */
    private String sttParams;//统计分析过滤条件
    private String dnmParams;//动态指标
	public String getResId() {
		return resId;
	}
	public void setResId(String resId) {
		this.resId = resId;
	}
	public String getResName() {
		return resName;
	}
	public void setResName(String resName) {
		this.resName = resName;
	}
	public String getModuid() {
		return moduid;
	}
	public void setModuid(String moduid) {
		this.moduid = moduid;
	}
	public String getModdate() {
		return moddate;
	}
	public void setModdate(String moddate) {
		this.moddate = moddate;
	}
	public String getResType() {
		return resType;
	}
	public void setResType(String resType) {
		this.resType = resType;
	}
	public String getResServer() {
		return resServer;
	}
	public void setResServer(String resServer) {
		this.resServer = resServer;
	}
	public String getSttParams() {
		return sttParams;
	}
	public void setSttParams(String sttParams) {
		this.sttParams = sttParams;
	}
	public String getDnmParams() {
		return dnmParams;
	}
	public void setDnmParams(String dnmParams) {
		this.dnmParams = dnmParams;
	}
    


}
