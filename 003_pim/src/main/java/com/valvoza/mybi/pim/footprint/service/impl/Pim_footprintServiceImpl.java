/*
 * Writes and removes footprint rows through named MyBatis statements. Cleaning copies the
 * footprint's fields into a parameter map and picks either a single-date match or a date-range
 * match.
 */
package com.valvoza.mybi.pim.footprint.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.mybi.pim.footprint.domain.Pim_footprint;
import com.valvoza.mybi.pim.footprint.service.Pim_footprintService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class Pim_footprintServiceImpl extends BaseServiceImpl<Pim_footprint> implements Pim_footprintService {
	@Override
	public void recordFootprint(Pim_footprint obj) {
		// 调用sql记录资源访问记录
		this.update( "com.valvoza.mybi.pim.footprint.domain.Pim_footprint.recordFootprint", obj );
	}

	@Override
	public void cleanFootprint(Pim_footprint obj) {
		// 调用sql删除资源访问记录
		Map<String,Object> map = new HashMap<String, Object>();
		// 判断查询字段是单日期还是时间段
		if(obj.getVisitdate() != null){
			// A value "a,b" gives PERIOD with beginDate a and endDate b. A value "a" or "a, "
			// gives POINT with visitdate a.
			String[] arr = obj.getVisitdate().split(",");
			if(arr.length > 1 && !"".equals(arr[1].trim())){
				map.put("dateFlag", "PERIOD");
				map.put("beginDate", arr[0]);
				map.put("endDate", arr[1]);
			}else{
				map.put("dateFlag", "POINT");
				map.put("visitdate", arr[0]);
			}
		}
		// These three keys are put even when their values are null, whichever date branch ran.
		// With a null visitdate, no dateFlag key is put at all.
		map.put("visituid", obj.getVisituid());
		map.put("resId", obj.getResId());
		map.put("restypCode", obj.getRestypCode());
		this.update( "com.valvoza.mybi.pim.footprint.domain.Pim_footprint.cleanFootprint", map );
	}
}
