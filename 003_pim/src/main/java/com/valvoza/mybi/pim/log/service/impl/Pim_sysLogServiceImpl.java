/*
 * Thin service over the system log records. Each method forwards its argument to one named
 * statement through the inherited pagedQuery, find, findForObject or update helpers and returns
 * the result as is.
 */
package com.valvoza.mybi.pim.log.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.pim.log.domain.Pim_sysLog;
import com.valvoza.mybi.pim.log.service.Pim_sysLogService;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class Pim_sysLogServiceImpl extends BaseServiceImpl<Pim_sysLog> implements Pim_sysLogService {
	
	public Pager<Pim_sysLog> findSysLogPager(Pim_sysLog obj, int currentpage, int limitpage) {
		return pagedQuery("com.valvoza.mybi.pim.log.domain.Pim_sysLog.findSysLogPager", obj, currentpage, limitpage);
	}

	public List<Pim_sysLog> findSysLogList(Pim_sysLog obj) {
		return find("com.valvoza.mybi.pim.log.domain.Pim_sysLog.findSysLogList", obj);
	}
	
	 public int findSysLogCount(Pim_sysLog obj){
		 // Runs the pager's count statement and unboxes its Integer result to int.
		 return (Integer) findForObject("com.valvoza.mybi.pim.log.domain.Pim_sysLog.findSysLogPagerCount", obj);
	 }

	public void saveSysLogObj(Pim_sysLog obj) throws SQLException {
		 // The insert goes through update, the same helper the deletion below uses.
		 update("com.valvoza.mybi.pim.log.domain.Pim_sysLog.saveSysLogObj", obj);
	}

	/**
	 * The map supplies the statement's parameters by key.
	 */
	public void deleteSysLogListByUserList(Map<String, Object> map) throws SQLException {
		update("com.valvoza.mybi.pim.log.domain.Pim_sysLog.deleteSysLogListByUserList", map);
	}

}
