-- 数据上传：导入任务、错误日志、参数与按钮

CREATE TABLE gdp_task (
	task_id VARCHAR(32) PRIMARY KEY,
	scheme_id VARCHAR(32) NOT NULL,
	creuid VARCHAR(50),
	upload_date VARCHAR(19),
	cendat VARCHAR(20),
	origin_name VARCHAR(255),
	storage_name VARCHAR(255),
	runsta VARCHAR(1) DEFAULT '0',
	start_date VARCHAR(19),
	end_date VARCHAR(19),
	imp_log TEXT,
	KEY idx_task_scheme (scheme_id, cendat)
);

CREATE TABLE gdp_errlog (
	task_id VARCHAR(32) NOT NULL,
	log_no INT NOT NULL,
	sheet_num INT,
	row_num INT,
	tab_name VARCHAR(100),
	err_log TEXT,
	PRIMARY KEY (task_id, log_no)
);

-- 参数(已由其他脚本加入的同名参数保持不变)
INSERT IGNORE INTO sys_m_param (id, paramtyp_id, pkey, pval, pdesc, isdevuse) VALUES
('GDPU01', 'GDP', 'GDP_DATA_FILE_PATH', '/tmp/mybi/gdp/data', '数据文件存储目录', '1'),
('GDPU03', 'GDP', 'GDP_ERRLOG_SHOW_SIZE', '20', '导入错误日志最多条数', '1'),
('GDPU04', 'GDP', 'GDP_BLOCKING_QUEUE_SIZE', '1000', '导入数据队列容量', '1'),
('GDPU05', 'GDP', 'CENDAT', '20241231', '当前数据日期', '0');

-- 数据上传页面按钮
INSERT INTO sys_m_action (id, menu_id, nam, nam_eg, url, ord, code) VALUES
('GDP_UPLOAD_TREE', 'GDP_UPLOAD', '方案树', 'Scheme tree', 'gdp_upload!getSchemeTreeNodes.action', 1, 'GDP_UPLOAD_TREE'),
('GDP_UPLOAD_LIST', 'GDP_UPLOAD', '任务列表', 'Task list', 'gdp_upload!findTaskPagerBySchemeId.action', 2, 'GDP_UPLOAD_LIST'),
('GDP_UPLOAD_TOFILE', 'GDP_UPLOAD', '上传页面', 'Upload page', 'gdp_upload!toUploadFile.action', 3, 'GDP_UPLOAD_TOFILE'),
('GDP_UPLOAD_CHKDAT', 'GDP_UPLOAD', '帐期检查', 'Period check', 'gdp_upload!checkCendatUnique.action', 4, 'GDP_UPLOAD_CHKDAT'),
('GDP_UPLOAD_FILE', 'GDP_UPLOAD', '上传数据文件', 'Upload data file', 'gdp_upload!uploadDataFile.action', 5, 'GDP_UPLOAD_FILE'),
('GDP_UPLOAD_CHKTMPL', 'GDP_UPLOAD', '模板检查', 'Template check', 'gdp_upload!checkTemplateFileExist.action', 6, 'GDP_UPLOAD_CHKTMPL'),
('GDP_UPLOAD_TMPL', 'GDP_UPLOAD', '下载模板', 'Download template', 'gdp_upload!downloadTemplateFile.action', 7, 'GDP_UPLOAD_TMPL'),
('GDP_UPLOAD_CHKDATA', 'GDP_UPLOAD', '数据文件检查', 'Data file check', 'gdp_upload!checkDataFileExist.action', 8, 'GDP_UPLOAD_CHKDATA'),
('GDP_UPLOAD_DATA', 'GDP_UPLOAD', '下载数据文件', 'Download data file', 'gdp_upload!downloadDataFile.action', 9, 'GDP_UPLOAD_DATA'),
('GDP_UPLOAD_CHKAPP', 'GDP_UPLOAD', '追加检查', 'Append check', 'gdp_upload!checkAppendImportEnable.action', 10, 'GDP_UPLOAD_CHKAPP'),
('GDP_UPLOAD_CLEAR', 'GDP_UPLOAD', '清除追加数据', 'Clear appended rows', 'gdp_upload!clearDataForAppendImport.action', 11, 'GDP_UPLOAD_CLEAR'),
('GDP_UPLOAD_START', 'GDP_UPLOAD', '启动导入', 'Start import', 'gdp_upload!startupTask.action', 12, 'GDP_UPLOAD_START'),
('GDP_UPLOAD_DEL', 'GDP_UPLOAD', '删除任务', 'Delete tasks', 'gdp_upload!deleteTask.action', 13, 'GDP_UPLOAD_DEL'),
('GDP_UPLOAD_RESET', 'GDP_UPLOAD', '重置任务', 'Reset tasks', 'gdp_upload!resetTask.action', 14, 'GDP_UPLOAD_RESET'),
('GDP_UPLOAD_AUDIT', 'GDP_UPLOAD', '审核通过', 'Audit pass', 'gdp_upload!auditPass.action', 15, 'GDP_UPLOAD_AUDIT'),
('GDP_UPLOAD_LOG', 'GDP_UPLOAD', '导入日志', 'Import log', 'gdp_upload!toViewLog.action', 16, 'GDP_UPLOAD_LOG'),
('GDP_UPLOAD_LOGDTL', 'GDP_UPLOAD', '错误详情', 'Error detail', 'gdp_upload!toViewLogDetail.action', 17, 'GDP_UPLOAD_LOGDTL'),
('GDP_UPLOAD_CHKVIEW', 'GDP_UPLOAD', '数据查看检查', 'Data view check', 'gdp_upload!checkViewDataEnable.action', 18, 'GDP_UPLOAD_CHKVIEW'),
('GDP_UPLOAD_VIEW', 'GDP_UPLOAD', '查看数据', 'View data', 'gdp_upload!toViewGdpData.action', 19, 'GDP_UPLOAD_VIEW'),
('GDP_UPLOAD_COLS', 'GDP_UPLOAD', '数据表字段', 'Table columns', 'gdp_upload!findColumnsByTabName.action', 20, 'GDP_UPLOAD_COLS'),
('GDP_UPLOAD_DATAPG', 'GDP_UPLOAD', '数据分页', 'Data pages', 'gdp_upload!findGdpDataPager.action', 21, 'GDP_UPLOAD_DATAPG');
