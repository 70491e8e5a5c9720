/*
 * Contract for recording a resource visit and for deleting matching visit records.
 */
package com.valvoza.mybi.pim.footprint.service;

import com.valvoza.mybi.pim.footprint.domain.Pim_footprint;

public interface Pim_footprintService {
	public void recordFootprint(Pim_footprint obj);

	public void cleanFootprint(Pim_footprint obj);
}
