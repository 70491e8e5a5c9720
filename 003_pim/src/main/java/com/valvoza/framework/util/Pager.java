/*
 * Holds one page of query results with its total count, computes the page count, and renders
 * itself as the JSON shape grids expect. BaseServiceImpl.pagedQuery builds it, and
 * BaseAction.getJson4Pager renders it.
 */
package com.valvoza.framework.util;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 分页结果
 * <li>属性：pagedata&ndash;当前页数据,totalRecord&ndash;总记录数,currentPage&ndash;当前页,pageSize&ndash;每页记录数</li>
 */
public class Pager<T> {

	private List<T> pagedata = new ArrayList<T>();//当前页数据

	private int totalRecord;//总记录数

	private int currentPage = 1;//当前页

	private int pageSize;//每页记录数

	public Pager() {
	}

	public Pager(List<T> pagedata, int totalRecord, int currentPage, int pageSize) {
		this.pagedata = pagedata;
		this.totalRecord = totalRecord;
		this.currentPage = currentPage;
		this.pageSize = pageSize;
	}

	/**
	 * 总页数，至少为1
	 */
	public int getTotalPage() {
		// Example: 45 records with page size 20 gives (45 + 19) / 20 = 3; 40 records gives 2. No
		// records, or a size of 0 or less, gives 1.
		if (pageSize <= 0 || totalRecord == 0) {
			return 1;
		}
		return (totalRecord + pageSize - 1) / pageSize;
	}

	/**
	 * EasyUI表格格式：{"total":n,"rows":[…]}
	 */
	public String toEasyUiJson() {
		JSONObject json = new JSONObject();
		json.put("total", totalRecord);
		// json-lib converts each bean through its getters, and Map rows key by key.
		json.put("rows", JSONArray.fromObject(pagedata));
		return json.toString();
	}

	/**
	 * Same output as toEasyUiJson under a getter name.
	 */
	public String getPager2Json() {
		return toEasyUiJson();
	}

	public List<T> getPagedata() {
		return pagedata;
	}

	public void setPagedata(List<T> pagedata) {
		this.pagedata = pagedata;
	}

	public int getTotalRecord() {
		return totalRecord;
	}

	public void setTotalRecord(int totalRecord) {
		this.totalRecord = totalRecord;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
