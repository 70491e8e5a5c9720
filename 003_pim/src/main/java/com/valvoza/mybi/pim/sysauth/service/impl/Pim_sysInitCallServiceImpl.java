/*
 * Returns the Pim_sysInitCall records from one named query.
 */
package com.valvoza.mybi.pim.sysauth.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysInitCall;
import com.valvoza.mybi.pim.sysauth.service.Pim_sysInitCallService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class Pim_sysInitCallServiceImpl extends BaseServiceImpl<Pim_sysInitCall> implements
		Pim_sysInitCallService {

	@SuppressWarnings("unchecked")
	@Override
	public List<Pim_sysInitCall> findSysInitCallList() {
		// Passes null as the query parameter and casts the untyped result to the list type.
		return (List<Pim_sysInitCall>) this.find("com.valvoza.mybi.pim.sysauth.domain.Pim_sysInitCall.findSysInitCallList", null);
	}

}
