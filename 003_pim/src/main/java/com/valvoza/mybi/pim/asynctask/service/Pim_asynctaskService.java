package com.valvoza.mybi.pim.asynctask.service;

import com.valvoza.mybi.pim.asynctask.domain.Pim_asynctask;

/**
 * 异步任务服务
 */
public interface Pim_asynctaskService {

	/**
	 * 新增任务
	 */
	void insertObj(Pim_asynctask obj);

	/**
	 * 修改任务
	 */
	void updateObj(Pim_asynctask obj);
}
