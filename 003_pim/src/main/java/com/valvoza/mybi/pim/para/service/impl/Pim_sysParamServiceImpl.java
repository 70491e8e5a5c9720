/*
 * Implements the parameter service by passing each call to a BaseServiceImpl helper with a MyBatis
 * statement id in the Pim_sysParam namespace. The argument is handed on unchanged, and the methods
 * add no logic of their own.
 */
package com.valvoza.mybi.pim.para.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.pim.para.domain.Pim_sysParam;
import com.valvoza.mybi.pim.para.domain.Pim_sysParamtyp;
import com.valvoza.mybi.pim.para.service.Pim_sysParamService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class Pim_sysParamServiceImpl extends BaseServiceImpl<Pim_sysParam> implements Pim_sysParamService {

	@Override
	public Pager<Pim_sysParam> findSysParamPager(Pim_sysParam obj,
			int currentpage, int limitpage) {
		return pagedQuery("com.valvoza.mybi.pim.para.domain.Pim_sysParam.findSysParamPager",obj, currentpage, limitpage);
	}

	@Override
	public List<Pim_sysParam> findSysParamList(Pim_sysParam obj) {
		return find("com.valvoza.mybi.pim.para.domain.Pim_sysParam.findSysParamList",obj);
	}
	
	@Override
	public Pim_sysParam findSysParamObjByPkey(String pkey) {
		// The helper's result is cast, so this statement must map to Pim_sysParam.
		return (Pim_sysParam)this.findForObject("com.valvoza.mybi.pim.para.domain.Pim_sysParam.findSysParamObjByPkey", pkey);
	}

	@Override
	public void updateSysParamObj(Pim_sysParam obj) {
		update("com.valvoza.mybi.pim.para.domain.Pim_sysParam.updateSysParamObj", obj);
	}

	@Override
	public List<Pim_sysParamtyp> findSysParamtypList() {
		// The type list takes no filter, so null is passed as the statement parameter.
		return find("com.valvoza.mybi.pim.para.domain.Pim_sysParam.findSysParamtypList",null);
	}

}
