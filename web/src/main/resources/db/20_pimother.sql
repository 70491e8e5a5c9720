-- 收藏、足迹、导出快照、异步任务、留言板；系统参数、日志、留言板菜单的按钮

CREATE TABLE pim_favorite (
	restyp_code VARCHAR(50) NOT NULL,
	res_id VARCHAR(100) NOT NULL,
	favuid VARCHAR(50) NOT NULL,
	favdate DATETIME DEFAULT CURRENT_TIMESTAMP,
	PRIMARY KEY (favuid, restyp_code, res_id)
);

CREATE TABLE pim_footprint (
	id INT AUTO_INCREMENT PRIMARY KEY,
	restyp_code VARCHAR(50),
	res_id VARCHAR(100),
	visituid VARCHAR(50),
	visitdate DATETIME DEFAULT CURRENT_TIMESTAMP,
	KEY idx_footprint (visituid, visitdate)
);

CREATE TABLE pim_snapshot (
	id VARCHAR(32) PRIMARY KEY,
	nam VARCHAR(200),
	filetype VARCHAR(20),
	adduser VARCHAR(32),
	addtime DATETIME DEFAULT CURRENT_TIMESTAMP,
	filler1 VARCHAR(300),
	filler2 VARCHAR(300),
	filler3 VARCHAR(300),
	state VARCHAR(1),
	KEY idx_snapshot_user (adduser)
);

CREATE TABLE pim_asynctask (
	id VARCHAR(32) PRIMARY KEY,
	objid VARCHAR(32),
	state VARCHAR(1),
	read_state VARCHAR(1),
	exesrc VARCHAR(1000),
	begintime DATETIME,
	endtime DATETIME
);

CREATE TABLE tp_pim_sys_improve (
	id VARCHAR(32) PRIMARY KEY,
	user_id VARCHAR(32),
	typ VARCHAR(20),
	content VARCHAR(2000),
	email VARCHAR(100),
	phonenum VARCHAR(50),
	adddate DATETIME DEFAULT CURRENT_TIMESTAMP
);

INSERT INTO sys_m_action (id, menu_id, nam, nam_eg, url, ord, code) VALUES
('SYS_PARAM_UPT', 'SYS_PARAM', '修改', 'Update', 'pim_sys-param!updateSysParamObj.action', 1, 'SYS_PARAM_UPT'),
('SYS_LOG_EXP', 'SYS_LOG', '导出', 'Export', 'pim_sys-log!exportSysLogList.action', 1, 'SYS_LOG_EXP'),
('SYS_IMPROVE_ADD', 'SYS_IMPROVE', '留言', 'Add', 'pim_sys-improve!saveSysImproveObj.action', 1, 'SYS_IMPROVE_ADD');
