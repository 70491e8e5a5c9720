/*
 * Implements that contract by handing a fully qualified statement id plus the caller's argument to
 * helpers inherited from BaseServiceImpl, so each method is a one-line delegation.
 */
package com.valvoza.mybi.pim.msgboard.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.pim.msgboard.domain.Pim_sysImprove;
import com.valvoza.mybi.pim.msgboard.service.Pim_sysImproveService;

import org.springframework.stereotype.Service;

@Service
public class Pim_sysImproveServiceImpl extends BaseServiceImpl<Pim_sysImprove> implements Pim_sysImproveService {
	public Pager<Pim_sysImprove> findSysImprovePager(Pim_sysImprove obj,int page, int pageSize){
		// Paging is left entirely to the inherited pagedQuery; obj carries the filter fields, and
		// page and pageSize pass through unchanged.
		return pagedQuery("com.valvoza.mybi.pim.msgboard.domain.Pim_sysImprove.findSysImprovePager",obj, page, pageSize);
	}

	@Override
	public Pim_sysImprove findSysImproveObjById(String id) {
		// The cast assumes the statement yields a Pim_sysImprove.
		return (Pim_sysImprove)findForObject("com.valvoza.mybi.pim.msgboard.domain.Pim_sysImprove.findSysImproveObjById", id);
	}

	@Override
	public void saveSysImproveObj(Pim_sysImprove obj) {
		// Saving is routed through the inherited update helper.
		update("com.valvoza.mybi.pim.msgboard.domain.Pim_sysImprove.saveSysImproveObj", obj);		
	}
}
