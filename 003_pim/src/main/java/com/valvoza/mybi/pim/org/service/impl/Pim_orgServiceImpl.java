/*
 * Reads Pim_org organizations: one by id, those under a local top organization, and a list without
 * authorization filtering. getAllOrg also appends the organizations from getOtherOrg.
 */
package com.valvoza.mybi.pim.org.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.mybi.pim.org.domain.Pim_org;
import com.valvoza.mybi.pim.org.service.Pim_orgService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class Pim_orgServiceImpl extends BaseServiceImpl<Pim_org> implements Pim_orgService {

	@Override
	public Pim_org findOrgObjByOrgidt(String objOrgidt) {
		return (Pim_org) findForObject("com.valvoza.mybi.pim.org.domain.Pim_org.findOrgObjByOrgidt",objOrgidt);
	}

	@Override
	public List<Pim_org> getLocalOrg(String local_top_orgidt) {
		List<Pim_org> localOrg = find("com.valvoza.mybi.pim.org.domain.Pim_org.Cdeorg.getLocalOrg",local_top_orgidt);
		return localOrg;
	}

	/**
	 * Local organizations come first, followed by every getOtherOrg row with no duplicate check.
	 * The rows are added to the list that find returned, so that list must be modifiable.
	 */
	@Override
	public List<Pim_org> getAllOrg(String local_top_orgidt) {
		List<Pim_org> localOrg = find("com.valvoza.mybi.pim.org.domain.Pim_org.getLocalOrg",local_top_orgidt);
		List<Pim_org> otherOrg = find("com.valvoza.mybi.pim.org.domain.Pim_org.getOtherOrg", null);
		for (Pim_org o : otherOrg) {
			localOrg.add(o);
		}
		return localOrg;
	}

	@Override
	public List<Pim_org> findOrgListWithoutAuth(String s_local_top) {
		List<Pim_org> orgList = find("com.valvoza.mybi.pim.org.domain.Pim_org.findOrgListWithoutAuth",s_local_top);
		return orgList;
	}

	
	
}
