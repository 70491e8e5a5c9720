/*
 * Serves as the base class for query entities. It carries a sort column and direction, read back
 * by mapping files through getOrderBy, plus the current user and role IDs that
 * BaseAction.setCommonAttr fills in for data-permission filtering.
 */
package com.valvoza.framework.domain;

import java.io.Serializable;

/**
 * 实体基类
 * <li>排序：sort&ndash;排序字段,order&ndash;排序方向(asc/desc)</li>
 * <li>权限：auth_userid&ndash;当前用户ID,auth_roleid&ndash;当前角色ID("0"为超级管理员)，映射文件据此过滤数据权限</li>
 */
public class BaseDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sort;//排序字段

	private String order;//排序方向

	private String auth_userid;//当前用户ID

	private String auth_roleid;//当前角色ID

	/**
	 * 设置排序字段与方向，方向只取asc或desc，字段只取字母、数字与下划线
	 */
	public void setOrderBy(String sort, String order) {
		// Example: setOrderBy("create_time", "DESC") stores "create_time" and "desc". A sort of "a
		// b" fails the pattern and is stored as null.
		this.sort = (sort != null && sort.matches("[A-Za-z0-9_]+")) ? sort : null;
		// Any direction other than desc, including null, becomes "asc".
		this.order = "desc".equalsIgnoreCase(order) ? "desc" : "asc";
	}

	/**
	 * 映射文件用的排序子句，如 "nam asc"；未设排序字段时为null
	 */
	public String getOrderBy() {
		// When sort was rejected or never set, this returns null even though order may hold a
		// value.
		return sort == null ? null : sort + " " + order;
	}

	public String getSort() {
		return sort;
	}

	public String getOrder() {
		return order;
	}

	public String getAuth_userid() {
		return auth_userid;
	}

	public void setAuth_userid(String auth_userid) {
		this.auth_userid = auth_userid;
	}

	public String getAuth_roleid() {
		return auth_roleid;
	}

	public void setAuth_roleid(String auth_roleid) {
		this.auth_roleid = auth_roleid;
	}
}
