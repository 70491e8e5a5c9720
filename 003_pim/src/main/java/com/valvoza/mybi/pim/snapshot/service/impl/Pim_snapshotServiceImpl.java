/*
 * Implements the snapshot service by passing each call, with its argument as the parameter, to a
 * named statement in the Pim_snapshot namespace through the inherited base service. getList reads
 * through find, while insert, update and delete all go through update.
 */
package com.valvoza.mybi.pim.snapshot.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.mybi.pim.snapshot.domain.Pim_snapshot;
import com.valvoza.mybi.pim.snapshot.service.Pim_snapshotService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * service实现
 * 
 */
@Service
public class Pim_snapshotServiceImpl extends BaseServiceImpl<Pim_snapshot> implements Pim_snapshotService {

	@Override
	public void insertObj(Pim_snapshot query_snapshot) {
		this.update(
				"com.valvoza.mybi.pim.snapshot.domain.Pim_snapshot.insert",
				query_snapshot);

	}
	@Override
	public void updateObj(Pim_snapshot query_snapshot) {
		this.update(
				"com.valvoza.mybi.pim.snapshot.domain.Pim_snapshot.update",
				query_snapshot);

	}
	@Override
	public List<Pim_snapshot> getList(Pim_snapshot query_snapshot) {
		return this
				.find("com.valvoza.mybi.pim.snapshot.domain.Pim_snapshot.query",
						query_snapshot);
	}
	@Override
	public void deleteById(String id) {
		// Unlike the other writes, the parameter here is the bare id string rather than a snapshot
		// object.
		this.update(
				"com.valvoza.mybi.pim.snapshot.domain.Pim_snapshot.deleteById",
				id);

	}


}
