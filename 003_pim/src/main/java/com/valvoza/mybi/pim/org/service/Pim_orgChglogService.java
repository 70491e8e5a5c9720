package com.valvoza.mybi.pim.org.service;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.pim.org.domain.Pim_orgChglog;

/**
 * Returns page pagenum with pagesize rows as a Pager. sourceorgCh carries the query values.
 */
public interface Pim_orgChglogService {

	/**
	 * <p>描述:初始化组织变更日志数据<p>
	 * @param sourceorgCh
	 * @param pagenum
	 * @param pagesize
	 * @return
	 */
	public Pager<Pim_orgChglog> findOrgChglogPager(Pim_orgChglog sourceorgCh,
			int pagenum, int pagesize);

}
