/*
 * Carries one message-board suggestion row between the MyBatis mapper and its callers, under the
 * alias Pim_sysImprove. Each accessor reads or writes its field directly, with no checks.
 */
package com.valvoza.mybi.pim.msgboard.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * 留言板：系统改进建议
 */
@Alias("Pim_sysImprove")
public class Pim_sysImprove extends BaseDomain {

	/**
	 * Java serialization compares this stamp when reading an object back, so changing it makes
	 * instances written under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -7606899254460119505L;

	private String id;// 留言ID
	private String userId;// 留言用户ID
	private String userNam;// 留言用户姓名
	private String typ;// 类别
	private String content;// 留言内容
	private String email;// 邮箱
	private String phonenum;// 联系电话
	private String adddate;// 留言时间

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserNam() {
		return userNam;
	}

	public void setUserNam(String userNam) {
		this.userNam = userNam;
	}

	public String getTyp() {
		return typ;
	}

	public void setTyp(String typ) {
		this.typ = typ;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhonenum() {
		return phonenum;
	}

	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}

	public String getAdddate() {
		return adddate;
	}

	/**
	 * Takes the timestamp as text with no parsing, so its format is whatever the caller or the
	 * database supplies.
	 */
	public void setAdddate(String adddate) {
		this.adddate = adddate;
	}

}
