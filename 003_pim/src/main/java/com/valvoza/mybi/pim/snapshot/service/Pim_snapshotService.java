/*
 * Declares insert, update, list-by-example and delete-by-id operations on snapshot records; the
 * snapshot action uses getList and deleteById.
 */
package com.valvoza.mybi.pim.snapshot.service;

import com.valvoza.mybi.pim.snapshot.domain.Pim_snapshot;

import java.util.List;

/**
 * service接口
 * 
 */
public interface Pim_snapshotService {

	void insertObj(Pim_snapshot query_snapshot);

	void updateObj(Pim_snapshot query_snapshot);

	List<Pim_snapshot> getList(Pim_snapshot query_snapshot);

	void deleteById(String id);


}
