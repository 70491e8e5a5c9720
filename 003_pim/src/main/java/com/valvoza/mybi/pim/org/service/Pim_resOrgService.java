package com.valvoza.mybi.pim.org.service;

import com.valvoza.mybi.pim.org.domain.Pim_org;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRes;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRole;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * assignResList links roles to resources and may throw SQLException. isResInAuth returns an int
 * rather than a boolean, so callers must interpret the value themselves.
 */
public interface Pim_resOrgService {

	/**
	 * <p>描述:初始化机构树<p>
	 * @param params
	 * @return
	 */
	public List<Pim_org> findResList(Map<String, Object> params);

	/**
	 * <p>描述:给岗位分配机构<p>
	 * @param roleList
	 * @param resList
	 * @throws SQLException 
	 */
	public void assignResList(List<Pim_sysRole> roleList,
			List<Pim_sysRes> resList) throws SQLException;

	/**
	 * <p>描述:判断机构是否在授权的结果中<p>
	 * @param params
	 * @return
	 */
	public int isResInAuth(Map<String, Object> params);

}
