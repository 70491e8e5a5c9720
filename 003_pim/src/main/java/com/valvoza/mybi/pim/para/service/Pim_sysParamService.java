/*
 * Contract for reading and updating system parameters and listing their types. The paged query
 * takes the current page and page size along with the filter object, and single lookups go by the
 * parameter key.
 */
package com.valvoza.mybi.pim.para.service;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.pim.para.domain.Pim_sysParam;
import com.valvoza.mybi.pim.para.domain.Pim_sysParamtyp;

import java.util.List;

public interface Pim_sysParamService {
	/**
	 * 功能描述：分页查询系统参数
	 * @param obj
	 * @param currentpage
	 * @param limitpage
	 * @return 返回系统参数查询结果
	 */
	public Pager<Pim_sysParam> findSysParamPager(Pim_sysParam obj, int currentpage, int limitpage); 

	public List<Pim_sysParam> findSysParamList(Pim_sysParam obj);

	public Pim_sysParam findSysParamObjByPkey(String pkey);
	
	public void updateSysParamObj(Pim_sysParam obj);
	
	public List<Pim_sysParamtyp> findSysParamtypList();
}
