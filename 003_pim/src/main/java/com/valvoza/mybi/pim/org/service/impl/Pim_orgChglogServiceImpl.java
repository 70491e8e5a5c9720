/*
 * Runs a paged query over the organization change log, with the given log object passed as the
 * query parameter; Pim_orgInfoServiceImpl adds rows to that log through writeOperateLog.
 */
package com.valvoza.mybi.pim.org.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.pim.org.domain.Pim_orgChglog;
import com.valvoza.mybi.pim.org.service.Pim_orgChglogService;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class Pim_orgChglogServiceImpl extends BaseServiceImpl implements Pim_orgChglogService{

	@Override
	public Pager<Pim_orgChglog> findOrgChglogPager(final Pim_orgChglog obj,final int pageIndex, final int pageSize) {
		// Page index and size go to pagedQuery unchanged, so the base class's pagedQuery sets the
		// paging rules.
		return this.pagedQuery("com.valvoza.mybi.pim.org.domain.Pim_orgChglog.findOrgChglogPager", obj, pageIndex, pageSize);
	}
	
	
}
