/*
 * A plain mutable holder for upload-parsing progress whose setters store values as given. Nothing
 * keeps current within 0..total, so a reader dividing current by total must handle a total of 0
 * itself.
 */
package com.valvoza.mybi.pim.util;

/**
 * 上传解析进度，存于会话uploadStatus
 * <li>属性：total&ndash;总数,current&ndash;已处理数,state&ndash;状态,message&ndash;信息</li>
 */
public class UploadStatus {

	private long total;//总数

	private long current;//已处理数

	private String state;//状态

	private String message;//信息

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public long getCurrent() {
		return current;
	}

	public void setCurrent(long current) {
		this.current = current;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
