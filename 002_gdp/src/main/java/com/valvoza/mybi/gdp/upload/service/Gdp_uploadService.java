/*
 * Declares the operations behind uploads to a scheme. Task records are listed, saved, updated,
 * reset and deleted, and a scheme's result tables and their columns are looked up. Table data is
 * truncated, cleared or deleted for the clear and append import modes, and per-task error logs are
 * saved, cleared and read. Several methods take loose Map arguments, so their keys are agreed with
 * the implementation and are not checked by the interface.
 */
package com.valvoza.mybi.gdp.upload.service;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_tabcol;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_tabres;
import com.valvoza.mybi.gdp.upload.domain.Gdp_errlog;
import com.valvoza.mybi.gdp.upload.domain.Gdp_task;

import java.util.List;
import java.util.Map;

public interface Gdp_uploadService {

	/**
	 * Returns one page of matching tasks wrapped in a Pager; findTaskListNoPager takes the same
	 * filter object without paging arguments.
	 */
	public Pager<Gdp_task> findTaskPager(Gdp_task paramDomain, int pageNumber, int pageSize);

	public List<Gdp_task> findTaskListNoPager(Gdp_task paramDomain);

	public void saveUploadTask(Gdp_task task);

	public Gdp_task findTaskObjByTaskId(Gdp_task task);

	public void updateTaskObj(Gdp_task task);

	public List<Gdp_tabres> findTabresBySchemeId(Gdp_scheme scheme);

	public List<Gdp_tabcol> findColumnsByTabName(Gdp_tabcol tabcolObj);

	public void truncateTable(List<String> tabNames);

	/**
	 * 清空导入前更新所有报表日期的"是否已经导入"标志
	 * @param tabNames
	 * @param cendatMap
	 */
	public void updateCendatBeforeClearImport(List<String> tabNames, Map<String, String> cendatMap);

	/**
	 * 清空导入失败时，恢复数据
	 * @param cendatMap
	 */
	public void updateCendatAfterClearImportError(Map<String, String> cendatMap);
	
	/**
	 * 清空导入成功后，删除数据
	 * @param tabNames
	 */
	public void deleteDataAfterClearImportSucc(List<String> tabNames);

	/**
	 * 查询日志内容
	 * @param gdp_errlog
	 * @return
	 */
	public String findErrLogDetail(Gdp_errlog gdp_errlog);

	public void clearErrLogListByTaskId(String taskId);

	public void saveErrLogList(List<Gdp_errlog> resultLog);

	public List<Gdp_errlog> findErrLogByTaskId(String taskId);

	public Pager<Map<String, Object>> findGdpDataPager(Map<String, Object> paramMap, int pageNumber, int pageSize);

	public void clearDataForAppendImport(List<String> tabNames, String taskId);

	public void updateLogContent(Gdp_task gdp_task);

	/**
	 * The two flags choose whether stored files and imported data are removed along with the task
	 * records.
	 */
	public void deleteTasksByIds(Map<String, Object> paramMap, boolean fileDelFlag, boolean dataDelFlag);

	public Map<String, Object> checkAppendImportEnable(Map<String, Object> paramMap);

	/**
	 * Has the same signature as checkAppendImportEnable, so callers pick between them by name, not
	 * by argument type.
	 */
	public Map<String, Object> checkAppendImportEnable2(Map<String, Object> paramMap);

	public boolean checkCendatUnique(Gdp_task gdp_task);

	public void updateStatusByTaskId(Gdp_task gdp_task);
	
	public void updateStatusBatch(List<Gdp_task> taskList);

	public void resetTask(Map<String, Object> paramMap);

}
