-- 调度计划：计划、触发条件、事件、运行历史、命令登记；ETL调度任务与作业；报表资源下载

CREATE TABLE gdp_plan (
	plan_id VARCHAR(32) PRIMARY KEY,
	plan_name VARCHAR(200),
	moduid VARCHAR(32),
	moddate DATETIME,
	open_flag VARCHAR(1) DEFAULT '1',
	cycle VARCHAR(100),
	plan_desc VARCHAR(500)
);

CREATE TABLE gdp_plan_conf (
	plan_id VARCHAR(32) NOT NULL,
	event_id VARCHAR(32) NOT NULL,
	cdt_key VARCHAR(64) NOT NULL,
	cdt_name VARCHAR(200),
	PRIMARY KEY (plan_id, event_id, cdt_key)
);

CREATE TABLE gdp_plan_event (
	event_id VARCHAR(32) PRIMARY KEY,
	event_type VARCHAR(10),
	component VARCHAR(50),
	event_desc VARCHAR(200),
	event_param VARCHAR(200),
	method VARCHAR(300)
);

CREATE TABLE gdp_plan_runhis (
	plan_id VARCHAR(32) NOT NULL,
	cendat VARCHAR(8) NOT NULL,
	cdt_key VARCHAR(64) NOT NULL,
	cdt_name VARCHAR(200),
	event_id VARCHAR(32) NOT NULL,
	ect_flag VARCHAR(1),
	ect_date DATETIME,
	ect_log TEXT,
	PRIMARY KEY (plan_id, cendat, event_id, cdt_key)
);

CREATE TABLE gdp_cmd (
	cmd_no INT AUTO_INCREMENT PRIMARY KEY,
	cmd_uuid VARCHAR(32),
	cmd_statu VARCHAR(1),
	cmd_time DATETIME,
	cmd VARCHAR(1000),
	exec_time DATETIME,
	exec_value VARCHAR(100),
	exec_log TEXT,
	host_id VARCHAR(32),
	task_id VARCHAR(32)
);

-- ETL调度系统的任务(批量，表见40_hosts.sql)与作业，由调度系统维护；计划启动任务前重置其状态与数据日期
ALTER TABLE etl_task ADD task_name VARCHAR(200), ADD runsta VARCHAR(10), ADD cendat VARCHAR(8);

CREATE TABLE etl_job (
	job_id VARCHAR(32) PRIMARY KEY,
	task_id VARCHAR(32),
	job_name VARCHAR(200),
	runsta VARCHAR(10),
	cendat VARCHAR(8),
	start_time DATETIME,
	end_time DATETIME
);

CREATE TABLE rdd_resinfo (
	res_id VARCHAR(32) PRIMARY KEY,
	res_name VARCHAR(200),
	moduid VARCHAR(32),
	moddate DATETIME,
	res_type VARCHAR(20),
	res_server VARCHAR(500),
	stt_params TEXT,
	dnm_params TEXT
);

INSERT INTO gdp_plan_event (event_id, event_type, component, event_desc, event_param, method) VALUES
('GDP01', 'IMP', 'GDP', '数据导入成功', 'schemeId,cendat', 'com.valvoza.mybi.gdp.plan.core.Gdp_dispatcher.gdpImportSucc'),
('GDP02', 'IMP', 'GDP', '数据审核通过', 'schemeId,cendat', 'com.valvoza.mybi.gdp.plan.core.Gdp_dispatcher.gdpAuditPass'),
('ETL01', 'EXP', 'ETL', '启动ETL任务', 'taskId,cendat', 'com.valvoza.mybi.gdp.plan.core.Etl_dispatcher.startupTask');

INSERT INTO sys_m_param (id, paramtyp_id, pkey, pval, pdesc, isdevuse) VALUES
('GDPPLAN_P1', 'GDP', 'ETL_HOME_PATH', '/opt/etl', 'ETL主机上的ETL安装目录', '1'),
('GDPPLAN_P2', 'GDP', 'ETL_WEB_CALLING_SHELL', 'sh -c', '远程执行启动命令的外壳(命令以双引号包在其后)', '1'),
('GDPPLAN_P3', 'GDP', 'ETL_STARTUP_TASK', '${ETL_HOME_PATH}/bin/start_task.sh', 'ETL任务启动脚本(参数为任务ID)', '1');

INSERT INTO sys_m_action (id, menu_id, nam, nam_eg, url, ord, code) VALUES
('GDP_PLAN_ADD', 'GDP_PLAN', '新增', 'Add', 'gdp_plan!savePlanObj.action', 1, 'GDP_PLAN_ADD'),
('GDP_PLAN_UPT', 'GDP_PLAN', '修改', 'Edit', 'gdp_plan!updatePlanObj.action', 2, 'GDP_PLAN_UPT'),
('GDP_PLAN_DEL', 'GDP_PLAN', '删除', 'Delete', 'gdp_plan!deletePlanObjs.action', 3, 'GDP_PLAN_DEL'),
('GDP_PLAN_SWITCH', 'GDP_PLAN', '启停', 'On/off', 'gdp_plan!switchOpenFlag.action', 4, 'GDP_PLAN_SWITCH'),
('GDP_PLAN_CONF', 'GDP_PLAN', '触发配置', 'Triggers', 'gdp_plan!savePlanConfig.action', 5, 'GDP_PLAN_CONF'),
('GDP_RDD_ADD', 'GDP_RDD', '新增', 'Add', 'rdd_resdown!saveResInfoObj.action', 1, 'GDP_RDD_ADD'),
('GDP_RDD_UPT', 'GDP_RDD', '修改', 'Edit', 'rdd_resdown!updateResInfoObj.action', 2, 'GDP_RDD_UPT'),
('GDP_RDD_DEL', 'GDP_RDD', '删除', 'Delete', 'rdd_resdown!deleteResInfoObjs.action', 3, 'GDP_RDD_DEL'),
('GDP_RDD_CONF', 'GDP_RDD', '下载参数', 'Parameters', 'rdd_resdown!saveResSttParams.action', 4, 'GDP_RDD_CONF'),
('GDP_RDD_DOWN', 'GDP_RDD', '下载', 'Download', 'rdd_resdown!downloadZipFile.action', 5, 'GDP_RDD_DOWN');
