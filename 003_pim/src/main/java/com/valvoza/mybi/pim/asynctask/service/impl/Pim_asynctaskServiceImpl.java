/*
 * A Spring service that saves async task rows by running the insert and update mapped statements
 * through BaseServiceImpl.update. Because Spring manages it, its injection also sets the shared
 * SqlSessionTemplate.
 */
package com.valvoza.mybi.pim.asynctask.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.mybi.pim.asynctask.domain.Pim_asynctask;
import com.valvoza.mybi.pim.asynctask.service.Pim_asynctaskService;

import org.springframework.stereotype.Service;

/**
 * 异步任务服务实现类
 */
@Service
public class Pim_asynctaskServiceImpl extends BaseServiceImpl<Pim_asynctask> implements Pim_asynctaskService {

	@Override
	public void insertObj(Pim_asynctask obj) {
		// The affected-row count from update is discarded.
		this.update("com.valvoza.mybi.pim.asynctask.domain.Pim_asynctask.insert", obj);
	}

	@Override
	public void updateObj(Pim_asynctask obj) {
		this.update("com.valvoza.mybi.pim.asynctask.domain.Pim_asynctask.update", obj);
	}
}
