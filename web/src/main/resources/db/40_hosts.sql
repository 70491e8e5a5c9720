-- FTP服务器、主机、数据库连接(JDBC)的定义

CREATE TABLE tp_pim_ftp (
	ftp_id VARCHAR(32) PRIMARY KEY,
	ftp_desc VARCHAR(200) NOT NULL UNIQUE,
	server_ip VARCHAR(100),
	server_port VARCHAR(10),
	username VARCHAR(100),
	password VARCHAR(500)
);

CREATE TABLE tp_pim_host (
	host_id VARCHAR(32) PRIMARY KEY,
	host_name VARCHAR(200) NOT NULL UNIQUE,
	server_ip VARCHAR(100),
	conn_type VARCHAR(10),
	username VARCHAR(100),
	password VARCHAR(500)
);

CREATE TABLE tp_pim_jdbc (
	connect_id VARCHAR(32) PRIMARY KEY,
	connect_desc VARCHAR(300),
	ip VARCHAR(100),
	port VARCHAR(10),
	sid VARCHAR(100),
	username VARCHAR(100),
	password VARCHAR(500)
);

-- ETL任务所在主机(只含按任务取主机所读的列)：主机被任务引用时不能删除
CREATE TABLE etl_task (
	task_id VARCHAR(32) PRIMARY KEY,
	host_id VARCHAR(32),
	CONSTRAINT fk_etl_task_host FOREIGN KEY (host_id) REFERENCES tp_pim_host (host_id)
);

INSERT INTO sys_m_action (id, menu_id, nam, nam_eg, url, ord, code) VALUES
('SYS_FTP_ADD', 'SYS_FTP', '新增', 'Add', 'pim_ftp!saveFtpObj.action', 1, 'SYS_FTP_ADD'),
('SYS_FTP_UPD', 'SYS_FTP', '修改', 'Edit', 'pim_ftp!updateFtpObj.action', 2, 'SYS_FTP_UPD'),
('SYS_FTP_DEL', 'SYS_FTP', '删除', 'Delete', 'pim_ftp!deleteFtpList.action', 3, 'SYS_FTP_DEL'),
('SYS_FTP_TEST', 'SYS_FTP', '测试连接', 'Test connection', 'pim_ftp!testFtpConnection.action', 4, 'SYS_FTP_TEST'),
('SYS_HOST_ADD', 'SYS_HOST', '新增', 'Add', 'pim_host!saveHostObj.action', 1, 'SYS_HOST_ADD'),
('SYS_HOST_UPD', 'SYS_HOST', '修改', 'Edit', 'pim_host!updateHostObj.action', 2, 'SYS_HOST_UPD'),
('SYS_HOST_DEL', 'SYS_HOST', '删除', 'Delete', 'pim_host!deleteHostList.action', 3, 'SYS_HOST_DEL'),
('SYS_HOST_TEST', 'SYS_HOST', '测试连接', 'Test connection', 'pim_host!testHostConnection.action', 4, 'SYS_HOST_TEST'),
('SYS_JDBC_ADD', 'SYS_JDBC', '新增', 'Add', 'pim_jdbc!saveJdbcObj.action', 1, 'SYS_JDBC_ADD'),
('SYS_JDBC_UPD', 'SYS_JDBC', '修改', 'Edit', 'pim_jdbc!updateJdbcObj.action', 2, 'SYS_JDBC_UPD'),
('SYS_JDBC_DEL', 'SYS_JDBC', '删除', 'Delete', 'pim_jdbc!deleteJdbcList.action', 3, 'SYS_JDBC_DEL'),
('SYS_JDBC_TEST', 'SYS_JDBC', '测试连接', 'Test connection', 'pim_jdbc!testJDBCConnection.action', 4, 'SYS_JDBC_TEST');
