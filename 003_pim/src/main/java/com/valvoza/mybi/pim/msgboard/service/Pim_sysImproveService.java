/*
 * Declares the service contract for paged search, lookup by id and saving of Pim_sysImprove
 * records.
 */
package com.valvoza.mybi.pim.msgboard.service;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.pim.msgboard.domain.Pim_sysImprove;

public interface Pim_sysImproveService {
	public Pager<Pim_sysImprove> findSysImprovePager(Pim_sysImprove obj,int page, int pageSize);
	public Pim_sysImprove findSysImproveObjById(String id);
	public void saveSysImproveObj(Pim_sysImprove obj);
}
