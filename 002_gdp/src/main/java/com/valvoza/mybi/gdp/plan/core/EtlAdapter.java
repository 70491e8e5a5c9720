/*
 * Contract for starting a batch task from an executable run-history row.
 */
package com.valvoza.mybi.gdp.plan.core;

import com.valvoza.mybi.gdp.plan.domain.Gdp_planRunHis;

public interface EtlAdapter {
	void startupTask(Gdp_planRunHis obj);
}
