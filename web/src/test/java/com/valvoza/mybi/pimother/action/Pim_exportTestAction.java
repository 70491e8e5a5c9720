/*
 * Test-only Struts action that exports the EXP system parameters through the grid and snapshot
 * export support in SysBaseAction. Its one declared result, datagridExport, streams
 * datagridExportStream as an attachment named by datagridExportFileName. gridExport either fills
 * exportObjList at once or, in paged mode, registers the service class, method, arguments and
 * argument types for the export to call. snapshotExport passes the same query to snapshotFile and
 * returns NONE.
 */
package com.valvoza.mybi.pimother.action;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.ParentPackage;
import org.apache.struts2.convention.annotation.Result;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

import com.valvoza.mybi.pim.common.action.SysBaseAction;
import com.valvoza.mybi.pim.para.domain.Pim_sysParam;
import com.valvoza.mybi.pim.para.service.Pim_sysParamService;
import com.valvoza.mybi.pim.para.service.impl.Pim_sysParamServiceImpl;

/**
 * 测试用动作：像查询模块的子类动作那样调用表格导出与快照导出，导出导出参数类的系统参数
 */
@Scope("prototype")
@Controller
@Namespace("/")
@ParentPackage("privilegeStack")
@Action(results = { @Result(name = "datagridExport", type = "stream", params = { "inputName", "datagridExportStream",
		"contentDisposition", "attachment;filename=${datagridExportFileName}" }) })
public class Pim_exportTestAction extends SysBaseAction {
	private static final long serialVersionUID = 1L;

	@Autowired
	private Pim_sysParamService pim_sysParamService;

	// The filter both methods share: parameter type EXP, queried as user "1".
	private Pim_sysParam query() {
		Pim_sysParam obj = new Pim_sysParam();
		obj.setParamtypId("EXP");
		obj.setAuthUserId("1");
		return obj;
	}

	public String gridExport() {
		// Must come first: it restores the column list, file name and type saved under the
		// request's key.
		loadDatagridExportParam();
		Pim_sysParam obj = query();
		setCommonAttr(obj);
		if ("paged".equals(request.getParameter("mode"))) {
			// No rows are loaded here; the export receives the service class, method name,
			// arguments and their types instead.
			setPagerExportParam(Pim_sysParamServiceImpl.class, "findSysParamPager", new Object[] { obj }, new Class[] { Pim_sysParam.class });
		} else {
			exportObjList = pim_sysParamService.findSysParamList(obj);
		}
		return "datagridExport";
	}

	public String snapshotExport() throws Exception {
		snapshotFile(Pim_sysParamServiceImpl.class, "findSysParamPager", Pim_sysParam.class, query());
		// NONE, since the snapshot goes to a file rather than to this response.
		return NONE;
	}
}
