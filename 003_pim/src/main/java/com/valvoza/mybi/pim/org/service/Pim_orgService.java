package com.valvoza.mybi.pim.org.service;

import com.valvoza.mybi.pim.org.domain.Pim_org;

import java.util.List;

/**
 * getAllOrg takes userid and findOrgListWithoutAuth the orgidt of its root. Per their comments, only
 * the second skips the rights filter.
 */
public interface Pim_orgService {

	/**
	 * <p>描述:通过组织id(orgidt)查询出一个组织的信息<p>
	 * @param orgidt 组织id
	 * @return
	 */
	public Pim_org findOrgObjByOrgidt(String orgidt);
	/**
	 * <p>描述:获取体系的所有机构数据<p>
	 * @param aptag 应用体系
	 * @return
	 */
	public List<Pim_org> getLocalOrg(String aptag);

	/**
	 * <p>描述:获取所有的机构数据<p>
	 * @return
	 */
	public List<Pim_org> getAllOrg(String userid);
	/**
	 * <p>描述:加载所有机构，无权限<p>
	 * @param orgidt
	 * @return
	 */
	public List<Pim_org> findOrgListWithoutAuth(String orgidt);
}
