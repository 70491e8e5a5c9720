package com.valvoza.mybi.pim.org.service;

import com.valvoza.mybi.pim.common.action.SysBaseAction;
import com.valvoza.mybi.pim.org.domain.Pim_orgExtConf;

import java.util.List;
import java.util.Map;

/**
 * selOrglvlList needs both a parameter map and an action class, and can throw the errors of
 * creating an instance of that class. selUserorglvl returns one String per org id.
 */
public interface Pim_orgSelectorService {
	
	/**
	 * <p>描述:获取机构信息表的数据 <p>
	 * @param params
	 * @return
	 */
	public List<Map<String,Object>> getOrgidtList(Map<String,Object> params);

	/**
	 * <p>描述:获取机构信息表的层次数据（查询组织结构表表主键以及orgname字段）<p>
	 * @param clazz
	 * @return
	 * @throws IllegalAccessException 
	 * @throws InstantiationException 
	 */
	public List<Map<String, String>> selOrglvlList(Map<String,String> params,
			Class<? extends SysBaseAction> clazz) throws InstantiationException, IllegalAccessException;

	/**
	 * <p>描述:根据用户的组织ID获取用户的组织层次<p>
	 * @return
	 */
	public String selUserorglvl(String orgidt);

	/**
	 * <p>描述:查询主数据会计核算树桩扩展字段数据<p>
	 * @param params
	 * @return
	 */
	public List<Pim_orgExtConf> selOrgExtConfList(Map<String, String> params);

}
