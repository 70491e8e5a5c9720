/*
 * Handlers for the publish-success and audit-pass events, each given the event's data map.
 */
package com.valvoza.mybi.gdp.plan.core;

import java.util.Map;

public interface GdpAdapter {
	// 发布成功事件下的对象方法
	void gdpImportSucc(Map<String,Object> map);
	// 发布时审核通过事件下的对象方法
	void gdpAuditPass(Map<String,Object> map);
}
