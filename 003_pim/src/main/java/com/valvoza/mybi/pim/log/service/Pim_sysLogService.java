package com.valvoza.mybi.pim.log.service;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.pim.log.domain.Pim_sysLog;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * 
 * 系统日志记录
 *
 */
public interface Pim_sysLogService {

	/**
	 * 查询系统日志记录信息
	 */
	public Pager<Pim_sysLog> findSysLogPager(Pim_sysLog pim_sysLog, int page, int rows);
	
	/**
	 * 导出系统日志记录信息
	 */
	public List<Pim_sysLog> findSysLogList(Pim_sysLog pim_sysLog);
	
	/**
	 * 查询系统日志记录导出数
	 */
	public int findSysLogCount(Pim_sysLog pim_sysLog);

	/**
	 * 保存系统日志记录信息
	 */
	public void saveSysLogObj(Pim_sysLog pim_sysLog) throws SQLException;
	
	/**
	 * 删除系统日志记录信息
	 */
	public void deleteSysLogListByUserList(Map<String, Object> paramter)throws SQLException;

}
