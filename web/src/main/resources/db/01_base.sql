-- 系统基础表：参数、启动调用、用户、角色、菜单、按钮、资源类型、授权、机构、操作日志

CREATE TABLE sys_m_paramtyp (
	id VARCHAR(32) PRIMARY KEY,
	nam VARCHAR(100),
	nam_eg VARCHAR(100),
	ord INT
);

CREATE TABLE sys_m_param (
	id VARCHAR(32) PRIMARY KEY,
	paramtyp_id VARCHAR(32),
	pkey VARCHAR(100) NOT NULL UNIQUE,
	pval VARCHAR(1000),
	pdesc VARCHAR(500),
	isdevuse VARCHAR(1) DEFAULT '0'
);

CREATE TABLE sys_m_init_call (
	id VARCHAR(32) PRIMARY KEY,
	classnam VARCHAR(100) NOT NULL,
	methodnam VARCHAR(100) NOT NULL,
	scope VARCHAR(20),
	attr_key VARCHAR(100),
	ord INT
);

CREATE TABLE sys_m_user (
	id VARCHAR(32) PRIMARY KEY,
	logid VARCHAR(50) NOT NULL UNIQUE,
	nam VARCHAR(100),
	passwd VARCHAR(64),
	orgidt VARCHAR(32),
	phonenum VARCHAR(50),
	email VARCHAR(100),
	remark VARCHAR(500),
	ip_bind VARCHAR(64) UNIQUE,
	stat VARCHAR(1) DEFAULT '1'
);

CREATE TABLE sys_m_role (
	id VARCHAR(32) PRIMARY KEY,
	nam VARCHAR(100) NOT NULL UNIQUE,
	remark VARCHAR(500),
	orgidt VARCHAR(32),
	adduser VARCHAR(32)
);

CREATE TABLE sys_r_user_role (
	user_id VARCHAR(32) NOT NULL,
	role_id VARCHAR(32) NOT NULL,
	PRIMARY KEY (user_id, role_id)
);

CREATE TABLE sys_m_menu (
	id VARCHAR(32) PRIMARY KEY,
	pid VARCHAR(32) NOT NULL DEFAULT '-1',
	nam VARCHAR(100),
	nam_eg VARCHAR(100),
	url VARCHAR(500),
	ord INT DEFAULT 0,
	remark VARCHAR(500),
	isdevuse VARCHAR(1) DEFAULT '0',
	actcls VARCHAR(1000)
);

CREATE TABLE sys_m_action (
	id VARCHAR(32) PRIMARY KEY,
	menu_id VARCHAR(32),
	nam VARCHAR(100),
	nam_eg VARCHAR(100),
	url VARCHAR(1000),
	ord INT DEFAULT 0,
	code VARCHAR(100) UNIQUE,
	isdevuse VARCHAR(1) DEFAULT '0',
	isdefault VARCHAR(1) DEFAULT '0'
);

CREATE TABLE sys_m_restyp (
	code VARCHAR(50) PRIMARY KEY,
	nam VARCHAR(100),
	nam_eg VARCHAR(100),
	resurl VARCHAR(500),
	spresurl VARCHAR(500),
	isres VARCHAR(1),
	isspres VARCHAR(1),
	ord INT
);

CREATE TABLE sys_r_role_res (
	role_id VARCHAR(32) NOT NULL,
	restyp_code VARCHAR(50) NOT NULL,
	res_id VARCHAR(100) NOT NULL,
	PRIMARY KEY (role_id, restyp_code, res_id),
	KEY idx_role_res (restyp_code, res_id)
);

CREATE TABLE sys_r_user_res (
	user_id VARCHAR(32) NOT NULL,
	restyp_code VARCHAR(50) NOT NULL,
	res_id VARCHAR(100) NOT NULL,
	PRIMARY KEY (user_id, restyp_code, res_id)
);

CREATE TABLE tp_pim_org (
	orgidt VARCHAR(32) PRIMARY KEY,
	orgnam VARCHAR(200),
	short_nam VARCHAR(100),
	up_orgidt VARCHAR(32),
	orglvl VARCHAR(10),
	manauto VARCHAR(1),
	status VARCHAR(10),
	effdate VARCHAR(20),
	enddate VARCHAR(20),
	isstop VARCHAR(1),
	isbrh VARCHAR(1),
	brhtyp VARCHAR(20),
	brhlvl VARCHAR(20),
	isbusdept VARCHAR(1),
	iscontry VARCHAR(1),
	isimport VARCHAR(1),
	area VARCHAR(50),
	zone VARCHAR(50),
	eval_group VARCHAR(50),
	pboc_code VARCHAR(50),
	pboc_orgcde VARCHAR(50),
	pboc_orgnam VARCHAR(200),
	citcde VARCHAR(50),
	addr VARCHAR(500),
	postcode VARCHAR(20),
	mapx VARCHAR(50),
	mapy VARCHAR(50),
	maplabpos VARCHAR(50),
	mapfieno VARCHAR(50),
	mapinfo3 VARCHAR(200),
	property1 TEXT, property2 TEXT, property3 TEXT, property4 TEXT, property5 TEXT,
	property6 TEXT, property7 TEXT, property8 TEXT, property9 TEXT, property10 TEXT,
	property11 TEXT, property12 TEXT, property13 TEXT, property14 TEXT, property15 TEXT,
	property16 TEXT, property17 TEXT, property18 TEXT, property19 TEXT, property20 TEXT,
	property21 TEXT, property22 TEXT, property23 TEXT, property24 TEXT, property25 TEXT,
	property26 TEXT, property27 TEXT, property28 TEXT, property29 TEXT, property30 TEXT,
	adduid VARCHAR(32),
	adddate VARCHAR(20),
	moduid VARCHAR(32),
	moddate VARCHAR(20)
);

CREATE TABLE tp_pim_sys_log (
	id VARCHAR(32) PRIMARY KEY,
	menu_id VARCHAR(32),
	action_id VARCHAR(32),
	user_id VARCHAR(32),
	ip VARCHAR(64),
	opr_date DATETIME DEFAULT CURRENT_TIMESTAMP,
	KEY idx_log_date (opr_date)
);

-- 种子数据
INSERT INTO sys_m_paramtyp (id, nam, nam_eg, ord) VALUES
('SYS', '系统参数', 'System', 1),
('EXP', '导出参数', 'Export', 2),
('GDP', '数据采集参数', 'Data loading', 3);

INSERT INTO sys_m_param (id, paramtyp_id, pkey, pval, pdesc, isdevuse) VALUES
('P01', 'SYS', 'PAGESIZE', '20', '每页记录数', '0'),
('P02', 'SYS', 'ISACTIONFILTER', '1', '是否按菜单与按钮过滤请求(0否1是)', '0'),
('P03', 'SYS', 'SWITCH_IPLOGIN', '0', '是否按IP登录(0否1是)', '0'),
('P04', 'SYS', 'SYSNAME', '管理信息平台', '系统名称', '0'),
('P05', 'SYS', 'SYSNAME_EG', 'Management Information Platform', '系统英文名称', '0'),
('P06', 'SYS', 'DEFAULTPASSWORD', '888888', '默认密码', '0'),
('P07', 'SYS', 'GLOBAL_TOP_ORGIDT', '000000', '总行机构号', '0'),
('P08', 'SYS', 'GLOBAL_TOP_ORGNAM', '总行', '总行机构名称', '0'),
('P09', 'SYS', 'LOCAL_TOP_ORGIDT', '000000', '本地最高机构号', '0'),
('P10', 'SYS', 'LOCAL_TOP_ORGNAM', '总行', '本地最高机构名称', '0'),
('P11', 'SYS', 'LOG_KEEP_DAYS', '90', '日志保留天数', '0'),
('P12', 'SYS', 'I18N_SWITCH', '1', '是否可切换语言(0否1是)', '0'),
('P13', 'SYS', 'I18N_DEFAULT', 'zh', '默认语言(zh/en)', '0'),
('P14', 'SYS', 'APPTHEME', 'default', '界面主题', '0'),
('P15', 'SYS', 'ISHAVE_HOMEPAGE', '1', '是否有首页(0否1是)', '0'),
('P16', 'EXP', 'EXPMOSTRECORD_CSV', '50', 'CSV最多导出记录数(万)', '0'),
('P17', 'EXP', 'EXPMOSTRECORD_EXCEL2007', '100', 'Excel2007最多导出记录数(万)', '0'),
('P18', 'EXP', 'EXPMOSTRECORD_EXCEL2003', '6', 'Excel2003最多导出记录数(万)', '0'),
('P19', 'SYS', 'COOKIEAGE', '31536000', 'Cookie有效秒数', '0'),
('P20', 'SYS', 'MAINPORTALSTYLE', 'default', '首页风格', '0'),
('P21', 'SYS', 'PASSWDEXPIREDATE', '90', '密码有效天数', '0'),
('P22', 'SYS', 'PASSWDEXPIREMUSTUPDATE', '0', '密码过期是否须修改(0否1是)', '0'),
('P23', 'SYS', 'DEVUSER', 'dev,dev', '开发人员登录号,说明', '1'),
('P24', 'SYS', 'QUERY_REMOTEQUERY_POOL_SIZE', '5', '导出线程池大小(1-10)', '1'),
('P25', 'SYS', 'BIGQUERY_ADDTIME_CACHE', '0', '大查询缓存秒数(0不缓存)', '1'),
('P26', 'SYS', 'LOGIDPASSWDERRORINPUTVCODE', '3', '密码错误几次后须输入验证码', '0'),
('P27', 'SYS', 'PAGELIST', '10,20,50', '可选每页记录数', '0'),
('P28', 'SYS', 'SYSSTARTACTION', 'index.jsp', '登录后首页', '0'),
('P29', 'GDP', 'GDP_TASK_POOL_SIZE', '3', '导入任务线程数', '1');

INSERT INTO sys_m_init_call (id, classnam, methodnam, scope, attr_key, ord) VALUES
('1', 'pim_sysMenuServiceImpl', 'findSysActionList', 'application', 'sysActionList', 1);

INSERT INTO tp_pim_org (orgidt, orgnam, short_nam, up_orgidt, orglvl) VALUES
('000000', '总行', '总行', '', '1');

INSERT INTO sys_m_user (id, logid, nam, passwd, orgidt, stat) VALUES
('1', 'admin', '系统管理员', MD5('888888'), '000000', '1');

INSERT INTO sys_m_role (id, nam, remark, orgidt, adduser) VALUES
('0', '超级管理员', '拥有全部权限', '000000', '1');

INSERT INTO sys_r_user_role (user_id, role_id) VALUES ('1', '0');

INSERT INTO sys_m_restyp (code, nam, nam_eg, resurl, spresurl, isres, isspres, ord) VALUES
('RES_SYSMENU', '菜单', 'Menus', 'pim_res-sys-menu!toResAssign.action', 'pim_spres-sys-menu!toSpResAssign.action', '1', '1', 1),
('RES_SYSACTION', '按钮', 'Buttons', '', '', '0', '0', 2),
('RES_ORG', '机构', 'Organisations', 'pim_res-org!toResAssign.action', 'pim_spres-org!toSpResAssign.action', '1', '1', 3),
('RES_GDP', '采集方案', 'GDP schemes', 'gdp_res-scheme!toResAssign.action', 'gdp_spres-scheme!toSpResAssign.action', '1', '1', 4),
('RES_SENSITIVEINFO', '敏感信息', 'Sensitive data', 'pim_sensitive-info!toResAssign.action', 'pim_sensitive-info!toSpResAssign.action', '1', '1', 5);

-- 菜单：每个管理页面一行，按钮(sys_m_action)由各功能的脚本添加
INSERT INTO sys_m_menu (id, pid, nam, nam_eg, url, ord, isdevuse, actcls) VALUES
('SYS', '-1', '系统管理', 'System', NULL, 1, '0', NULL),
('SYS_USER', 'SYS', '用户管理', 'Users', 'pim_sys-user!toManage.action', 1, '0', 'Pim_sysUserAction,Pim_spresSysMenuAction,Pim_spresOrgAction,Gdp_spresSchemeAction,Pim_sensitiveInfoAction'),
('SYS_ROLE', 'SYS', '角色管理', 'Roles', 'pim_sys-role!toManage.action', 2, '0', 'Pim_sysRoleAction,Pim_resSysMenuAction,Pim_resOrgAction,Gdp_resSchemeAction,Pim_sensitiveInfoAction'),
('SYS_MENU', 'SYS', '菜单管理', 'Menus', 'pim_sys-menu!toManage.action', 3, '0', 'Pim_sysMenuAction'),
('SYS_RES2ROLEUSER', 'SYS', '资源授权', 'Resource grants', 'pim_res2roleuser!toManage.action', 4, '0', 'Pim_res2roleuserAction'),
('SYS_PARAM', 'SYS', '系统参数', 'Parameters', 'pim_sys-param!toManage.action', 5, '0', 'Pim_sysParamAction'),
('SYS_LOG', 'SYS', '系统日志', 'System log', 'pim_sys-log!toManage.action', 6, '0', 'Pim_sysLogAction'),
('SYS_LOGALS', 'SYS', '日志分析', 'Log analysis', 'pim_sys-log-analysis!toManage.action', 7, '0', 'Pim_sysLogAnalysisAction'),
('SYS_IMPROVE', 'SYS', '留言板', 'Message board', 'pim_sys-improve!toManage.action', 8, '0', 'Pim_sysImproveAction'),
('SYS_FTP', 'SYS', 'FTP服务器', 'FTP servers', 'pim_ftp!toManage.action', 9, '0', 'Pim_ftpAction'),
('SYS_HOST', 'SYS', '主机管理', 'Hosts', 'pim_host!toManage.action', 10, '0', 'Pim_hostAction'),
('SYS_JDBC', 'SYS', '数据库连接', 'JDBC connections', 'pim_jdbc!toManage.action', 11, '0', 'pim_jdbcAction'),
('ORG', '-1', '机构管理', 'Organisations', NULL, 2, '0', NULL),
('ORG_INFO', 'ORG', '机构维护', 'Organisation tree', 'pim_org-info!toManage.action', 1, '0', 'Pim_orgInfoAction,Pim_orgAction,Pim_orgExpImpAction,Pim_orgSelectorAction'),
('ORG_CHGLOG', 'ORG', '机构变更日志', 'Change log', 'pim_org-chglog!toManage.action', 2, '0', 'Pim_orgChglogAction'),
('GDP', '-1', '数据采集', 'Data loading', NULL, 3, '0', NULL),
('GDP_CLASS', 'GDP', '方案分类', 'Scheme classes', 'gdp_scheme-class!toManage.action', 1, '0', 'Gdp_schemeClassAction'),
('GDP_SCHEME', 'GDP', '采集方案', 'Schemes', 'gdp_scheme!toManage.action', 2, '0', 'Gdp_schemeAction,Gdp_schemeConfigAction,Gdp_schemeErmsAction,Gdp_schemeFixAction'),
('GDP_TABRES', 'GDP', '目标表', 'Target tables', 'gdp_scheme-tabres!toManage.action', 3, '0', 'Gdp_schemeTabresAction'),
('GDP_FUNCTION', 'GDP', '转换函数', 'Functions', 'gdp_function!toManage.action', 4, '0', 'Gdp_functionAction'),
('GDP_DIMTYP', 'GDP', '维度类型', 'Dimension types', 'gdp_fix-dimtyp!toManage.action', 5, '0', 'Gdp_fixDimtypAction'),
('GDP_DIM', 'GDP', '维度', 'Dimensions', 'gdp_fix-dim!toManage.action', 6, '0', 'Gdp_fixDimAction'),
('GDP_ITEM', 'GDP', '指标项', 'Items', 'gdp_fix-item!toManage.action', 7, '0', 'Gdp_fixItemAction'),
('GDP_UPLOAD', 'GDP', '数据上传', 'Upload', 'gdp_upload!toManage.action', 8, '0', 'Gdp_uploadAction'),
('GDP_PLAN', 'GDP', '调度计划', 'Plans', 'gdp_plan!toManage.action', 9, '0', 'Gdp_planAction'),
('GDP_RDD', 'GDP', '报表下载', 'Report download', 'rdd_resdown!toManage.action', 10, '0', 'Rdd_resdownAction');
