/*
 * Data holder for one favourite entry, passed to MyBatis statements under the alias Pim_favorite.
 */
package com.valvoza.mybi.pim.favorite.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * 我的最爱实体类
 * <li>属性：restypCode&ndash;资源类型,resId&ndash;资源ID,favuid&ndash;用户ID,favdate&ndash;添加时间</li>
 */
 @Alias("Pim_favorite")   //指定别名与dao层的xml中的parameterType的别名表示一致
public class Pim_favorite extends BaseDomain {

	private static final long serialVersionUID = 9066064317705739787L;
	
	private String restypCode;//资源类型
	
	/**
	 * For add and delete requests this may hold several IDs separated by commas, which the service
	 * splits.
	 */
	private String resId;//资源ID
    
    /**
     * Filled by the action from the session user, not from request input.
     */
    private String favuid;//用户ID
    
    /**
     * Kept as a string; no shown code sets it.
     */
    private String favdate;//添加时间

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

	public String getFavuid() {
		return favuid;
	}

	public void setFavuid(String favuid) {
		this.favuid = favuid;
	}

	public String getFavdate() {
		return favdate;
	}

	public void setFavdate(String favdate) {
		this.favdate = favdate;
	}
	
}
