/*
 * Runs named log-analysis statements through the inherited find and pagedQuery helpers. It also
 * folds per-hour and per-day view counts into fixed buckets for charts. The time-point methods sum
 * rows into four hour ranges keyed "8~12", "12~14", "14~18" and "18~8". The month methods sum rows
 * into "early", "mid" and "late" parts of a month, and every method returns all its keys with
 * string counts. findMenuSysLogPager takes one of those keys back in temp, turns it into down and
 * up bounds or a month on the filter, and then pages the matching log rows.
 */
package com.valvoza.mybi.pim.log.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.pim.log.domain.Pim_sysLogAnalysis;
import com.valvoza.mybi.pim.log.service.Pim_sysLogAnalysisService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
@SuppressWarnings("unchecked")
public class Pim_sysLogAnalysisServiceImpl extends BaseServiceImpl<Pim_sysLogAnalysis> implements Pim_sysLogAnalysisService {
	
	/**
	 * Passes a null parameter, so the statement runs with no filter object.
	 */
	public List<Pim_sysLogAnalysis> findFirstLevelList() {
		return find("com.valvoza.mybi.pim.log.domain.Pim_sysLogAnalysis.findFirstLevelList", null);
	}

	public Pager<Pim_sysLogAnalysis> findSysLogAlsPager(Pim_sysLogAnalysis obj, int currentpage, int limitpage) {
		return pagedQuery("com.valvoza.mybi.pim.log.domain.Pim_sysLogAnalysis.findSysLogAlsPager", obj, currentpage, limitpage);
	}

	public Pager<Pim_sysLogAnalysis> findSysLogAlsSubmenuPager(Pim_sysLogAnalysis obj, int currentpage, int limitpage) {
		return pagedQuery("com.valvoza.mybi.pim.log.domain.Pim_sysLogAnalysis.findSysLogAlsSubmenuPager", obj, currentpage, limitpage);
	}

	/**
	 * Sums viewCnt per bucket by each row's getHour. Hours 8 to 11 go to "8~12", 12 to 13 go to
	 * "12~14", 14 to 17 go to "14~18", and any other hour, including values outside 0 to 23, goes
	 * to "18~8". For example, rows (9,5), (10,3) and (20,2) give 8, 0, 0 and 2.
	 */
	public Map<String, String> findMenuAvgDayTimePointList(Pim_sysLogAnalysis obj) {
		List<Pim_sysLogAnalysis> list = find("com.valvoza.mybi.pim.log.domain.Pim_sysLogAnalysis.findMenuAvgDayTimePointList", obj);
		int time8_12 = 0;
		int time12_14 = 0;
		int time14_18 = 0;
		int time18_8 = 0;
		// A null or empty result skips the loop and returns every key with "0".
		if (list != null && list.size() > 0) {
			for (Pim_sysLogAnalysis sla : list) {
				int hour = sla.getHour();
				int viewCnt = sla.getViewCnt();
				if (hour >= 8 && hour < 12) {
					time8_12 += viewCnt;
				}else if (hour >= 12 && hour < 14) {
					time12_14 += viewCnt;
				}else if (hour >= 14 && hour < 18) {
					time14_18 += viewCnt;
				}else {
					time18_8 += viewCnt;
				}
			}
		}
		// Counts are stored as decimal strings, and the keys double as temp values for
		// findMenuSysLogPager.
		Map<String, String> map = new HashMap<String, String>();
		map.put("8~12", time8_12+"");
		map.put("12~14", time12_14+"");
		map.put("14~18", time14_18+"");
		map.put("18~8", time18_8+"");
		return map;
	}

	/**
	 * Uses the same bucketing as findMenuAvgDayTimePointList, run against the current-day
	 * statement.
	 */
	public Map<String, String> findMenuNowDayTimePointList(Pim_sysLogAnalysis obj) {
		List<Pim_sysLogAnalysis> list = find("com.valvoza.mybi.pim.log.domain.Pim_sysLogAnalysis.findMenuNowDayTimePointList", obj);
		int time8_12 = 0;
		int time12_14 = 0;
		int time14_18 = 0;
		int time18_8 = 0;
		if (list != null && list.size() > 0) {
			for (Pim_sysLogAnalysis sla : list) {
				int hour = sla.getHour();
				int viewCnt = sla.getViewCnt();
				if (hour >= 8 && hour < 12) {
					time8_12 += viewCnt;
				}else if (hour >= 12 && hour < 14) {
					time12_14 += viewCnt;
				}else if (hour >= 14 && hour < 18) {
					time14_18 += viewCnt;
				}else {
					time18_8 += viewCnt;
				}
			}
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("8~12", time8_12+"");
		map.put("12~14", time12_14+"");
		map.put("14~18", time14_18+"");
		map.put("18~8", time18_8+"");
		return map;
	}

	/**
	 * Days 1 to 10 sum into "early", 11 to 20 into "mid", and 21 or more into "late". A day below
	 * 1 matches no branch and is not counted. For example, days 3, 15 and 28 with 4 views each
	 * give 4, 4 and 4.
	 */
	public Map<String, String> findMenuAvgMonViewList(Pim_sysLogAnalysis obj) {
		List<Pim_sysLogAnalysis> list = find("com.valvoza.mybi.pim.log.domain.Pim_sysLogAnalysis.findMenuAvgMonViewList", obj);
		int early = 0;
		int mid = 0;
		int late = 0;
		if (list != null && list.size() > 0) {
			for (Pim_sysLogAnalysis sla : list) {
				int day = sla.getDay();
				int viewCnt = sla.getViewCnt();
				if (day >= 1 && day < 11) {
					early += viewCnt;
				}else if (day >= 11 && day < 21) {
					mid += viewCnt;
				}else if (day >= 21) {
					late += viewCnt;
				}
			}
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("early", early+"");
		map.put("mid", mid+"");
		map.put("late", late+"");
		return map;
	}

	/**
	 * Uses the same bucketing as findMenuAvgMonViewList, over the current-month statement.
	 */
	public Map<String, String> findMenuNowMonViewList(Pim_sysLogAnalysis obj) {
		List<Pim_sysLogAnalysis> list = find("com.valvoza.mybi.pim.log.domain.Pim_sysLogAnalysis.findMenuNowMonViewList", obj);
		int early = 0;
		int mid = 0;
		int late = 0;
		if (list != null && list.size() > 0) {
			for (Pim_sysLogAnalysis sla : list) {
				int day = sla.getDay();
				int viewCnt = sla.getViewCnt();
				if (day >= 1 && day < 11) {
					early += viewCnt;
				}else if (day >= 11 && day < 21) {
					mid += viewCnt;
				}else if (day >= 21) {
					late += viewCnt;
				}
			}
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("early", early+"");
		map.put("mid", mid+"");
		map.put("late", late+"");
		return map;
	}

	public List<Pim_sysLogAnalysis> findMenuEveryMonsList(Pim_sysLogAnalysis obj) {
		return find("com.valvoza.mybi.pim.log.domain.Pim_sysLogAnalysis.findMenuEveryMonsList", obj);
	}

	/**
	 * Rewrites obj in place before paging, so the caller's object keeps the derived down, up or
	 * mon afterward. A null or unrecognised selType leaves obj unchanged.
	 */
	public Pager<Pim_sysLogAnalysis> findMenuSysLogPager(Pim_sysLogAnalysis obj, int currentpage, int limitpage) {
		String temp = obj.getTemp();
		String selType = obj.getSelType();
		if (selType != null && ("DNOW".equals(selType) || "DAVG".equals(selType))) { //按小时
			// temp must hold a "~". For example, "8~12" gives down "8" and up "12", and "18~8"
			// gives down "18" and up "8".
			String [] arr = temp.split("~");
			obj.setDown(arr[0]);
			obj.setUp(arr[1]);
		}else if (selType != null && ("XNOW".equals(selType) || "XAVG".equals(selType))) {//按旬
			if (temp != null && "early".equals(temp)) {
				// These bounds are the same lower and upper limits the month buckets test, day >=
				// 1 and day < 11. A temp other than the three keys sets nothing.
				obj.setDown("1");
				obj.setUp("11");
			}else if (temp != null && "mid".equals(temp)) {
				obj.setDown("11");
				obj.setUp("21");
			}else if (temp != null && "late".equals(temp)) {
				obj.setDown("21");
				// 32 lies above every day number of a month, so this range covers every day from
				// 21 on.
				obj.setUp("32");
			}
		}else if (selType != null && "MNOW".equals(selType)) {
			// For month selection, temp is copied to mon as given.
			obj.setMon(temp);
		}
		return pagedQuery("com.valvoza.mybi.pim.log.domain.Pim_sysLogAnalysis.findMenuSysLogPager", obj, currentpage, limitpage);
	}

}
