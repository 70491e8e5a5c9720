/*
 * Serves the organization selector with reads from the OrgSelector statements: organization ids
 * for a parameter map, organization levels with translated names, the level of one organization
 * id, and extension settings.
 */
package com.valvoza.mybi.pim.org.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.mybi.pim.common.action.SysBaseAction;
import com.valvoza.mybi.pim.org.domain.Pim_orgExtConf;
import com.valvoza.mybi.pim.org.service.Pim_orgSelectorService;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class Pim_orgSelectorServiceImpl extends BaseServiceImpl implements Pim_orgSelectorService {
	
	@Override
	public List<Map<String, Object>> getOrgidtList(Map<String, Object> map) {
		return find("com.valvoza.appcase.mybi.pim.orgcomponents.domain.OrgSelector.getOrgidtList",map);
	}

	/**
	 * Each row's ORGLVLNAM key is replaced by text from getText on a new instance of clazz. The
	 * instance is created only when rows come back; a null or empty list is returned as is.
	 */
	@Override
	public List<Map<String, String>> selOrglvlList(Map<String, String> map,
			Class<? extends SysBaseAction> clazz) throws InstantiationException,IllegalAccessException {
		List<Map<String, String>> list = find("com.valvoza.appcase.mybi.pim.orgcomponents.domain.OrgSelector.selOrglvlList", map);
		if(list != null && list.size() != 0){
			SysBaseAction obj = clazz.newInstance();
			for(Map<String, String> m : list){
				m.put("ORGLVLNAM", obj.getText(String.valueOf(m.get("ORGLVLNAM"))));
			}
			return list;
		}
		return list;
	}

	@Override
	public String selUserorglvl(String orgidt) {
		// The result is cast straight to String, so the statement must yield a single string value
		// for the id.
		return (String) findForObject("com.valvoza.appcase.mybi.pim.orgcomponents.domain.OrgSelector.selUserorglvl", orgidt);
	}

	@Override
	public List<Pim_orgExtConf> selOrgExtConfList(Map<String, String> paramap) {
		return find("com.valvoza.appcase.mybi.pim.orgcomponents.domain.OrgSelector.selOrgExtConfList", paramap);
	}
	

}
