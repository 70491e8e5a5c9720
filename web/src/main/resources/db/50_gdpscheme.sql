-- 数据采集：方案定义（方案分类、方案、目标表、转换函数、方案配置、维度与指标）
CREATE TABLE gdp_class (
	class_id VARCHAR(32) PRIMARY KEY,
	class_name VARCHAR(255),
	class_desc VARCHAR(500)
);

CREATE TABLE gdp_scheme (
	scheme_id VARCHAR(32) PRIMARY KEY,
	scheme_name VARCHAR(255),
	scheme_type VARCHAR(1),
	scheme_desc VARCHAR(500),
	class_id VARCHAR(32),
	mdlpath VARCHAR(255),
	date_type VARCHAR(50),
	is_valid VARCHAR(1) DEFAULT '1'
);

CREATE TABLE gdp_interconf (
	scheme_id VARCHAR(32) NOT NULL,
	actcde VARCHAR(100) NOT NULL,
	acturl VARCHAR(1000),
	fq_name VARCHAR(255),
	PRIMARY KEY (scheme_id, actcde)
);

CREATE TABLE gdp_tabres (
	tab_name VARCHAR(128) PRIMARY KEY,
	tab_desc VARCHAR(255),
	is_valid VARCHAR(1) DEFAULT '1'
);

CREATE TABLE gdp_transfunc (
	func_id VARCHAR(32) PRIMARY KEY,
	func_name VARCHAR(255),
	func_expr VARCHAR(1000),
	func_desc VARCHAR(500)
);

-- 变长配置（scheme_id 为方案编号或复合方案的 sheet 编号）
CREATE TABLE gdp_vlconf (
	scheme_id VARCHAR(32) PRIMARY KEY,
	tab_name VARCHAR(128),
	head_line INT,
	spliter VARCHAR(20),
	quote_char VARCHAR(1),
	filter_word VARCHAR(500),
	imp_type VARCHAR(1),
	imp_desc VARCHAR(500),
	ztree TEXT,
	script TEXT
);

CREATE TABLE gdp_vlmap (
	scheme_id VARCHAR(32) NOT NULL,
	tab_col VARCHAR(128) NOT NULL,
	tab_colnam VARCHAR(255),
	func_id VARCHAR(32),
	file_col INT,
	file_colhead VARCHAR(255),
	ord_no INT,
	map_type VARCHAR(1),
	PRIMARY KEY (scheme_id, tab_col)
);

CREATE TABLE gdp_sheet (
	id VARCHAR(32) PRIMARY KEY,
	scheme_id VARCHAR(32),
	sheet_no INT,
	sheet_name VARCHAR(255),
	KEY idx_sheet_scheme (scheme_id)
);

-- 定长（固定格式Excel）配置
CREATE TABLE gdp_fixconf (
	scheme_id VARCHAR(32) PRIMARY KEY,
	tab_name VARCHAR(128),
	imp_type VARCHAR(1)
);

CREATE TABLE gdp_fixdim (
	id INT AUTO_INCREMENT PRIMARY KEY,
	scheme_id VARCHAR(32),
	partition_id VARCHAR(32),
	dim_code VARCHAR(128),
	dim_info VARCHAR(1000),
	type VARCHAR(1),
	imp VARCHAR(1),
	count VARCHAR(20),
	end_flag VARCHAR(255),
	`partition` VARCHAR(1),
	`range` VARCHAR(255),
	unit VARCHAR(255),
	row_no INT,
	col_no INT,
	KEY idx_fixdim_scheme (scheme_id)
);

CREATE TABLE gdp_fixitem (
	id INT AUTO_INCREMENT PRIMARY KEY,
	scheme_id VARCHAR(32),
	partition_id VARCHAR(32),
	item_code VARCHAR(8),
	item_name VARCHAR(500),
	row_no INT,
	col_no INT,
	KEY idx_fixitem_scheme (scheme_id)
);

-- 旧版定长配置（仅供遗留语句）
CREATE TABLE gdp_fixsheet (
	scheme_id VARCHAR(32),
	sheet_no INT,
	sheet_name_key VARCHAR(255),
	file_name_key VARCHAR(255)
);

CREATE TABLE gdp_fixcell (
	scheme_id VARCHAR(32),
	sheet_no INT,
	item_code VARCHAR(8),
	cell_x INT,
	cell_y INT,
	orgcde VARCHAR(32),
	area VARCHAR(50),
	curcde VARCHAR(10),
	orgidt VARCHAR(32)
);

-- 指标与维度字典
CREATE TABLE gdp_item (
	item_code VARCHAR(8) PRIMARY KEY,
	item_name VARCHAR(500),
	item_alias VARCHAR(500),
	KEY idx_item_alias (item_alias)
);

CREATE TABLE gdp_dimtyp (
	dimtyp_id VARCHAR(32) PRIMARY KEY,
	dimtyp_code VARCHAR(100),
	dimtyp_name VARCHAR(255)
);

CREATE TABLE gdp_dim (
	dim_id VARCHAR(32) PRIMARY KEY,
	dimtyp_id VARCHAR(32),
	dim_code VARCHAR(100),
	dim_keyword VARCHAR(255),
	dim_info VARCHAR(1000),
	KEY idx_dim_typ (dimtyp_id)
);

-- 参数（模板目录须已存在；缓存目录由代码创建；awk 类路径见 README）
INSERT IGNORE INTO sys_m_param (id, paramtyp_id, pkey, pval, pdesc, isdevuse) VALUES
('PGS01', 'GDP', 'GDP_TEMPLATE_FILE_PATH', '/tmp', '方案模板文件目录', '0'),
('PGS02', 'GDP', 'GDP_CACHE_FILE_PATH', '/tmp/mybi_gdp_cache', '指标写入文件缓存目录', '0'),
('PGS03', 'GDP', 'GDP_AWK_JAR_PATH', 'stubs/servers/target/classes:stubs/servers/target/awk/*:../stubs/servers/target/classes:../stubs/servers/target/awk/*', 'awk(Jawk)运行类路径', '0'),
('PGS04', 'GDP', 'GDP_AWK_CMD_SYSTEM', '0', 'awk运行系统(0 Linux/UTF-8,其他 GBK)', '0');

-- 转换函数示例（MariaDB 语法，#代表单元格值）
INSERT INTO gdp_transfunc (func_id, func_name, func_expr, func_desc) VALUES
('GS_FUNC_TRIM', '去空格', 'trim(#)', '去掉前后空格'),
('GS_FUNC_DATE', '日期yyyyMMdd', 'str_to_date(#,''%Y%m%d'')', '8位日期转日期');

-- 页面按钮
INSERT INTO sys_m_action (id, menu_id, nam, nam_eg, url, ord, code) VALUES
('GDP_CLASS_ADD', 'GDP_CLASS', '新增', 'Add', 'gdp_scheme-class!saveSchemeClassObj.action', 1, 'GDP_CLASS_ADD'),
('GDP_CLASS_UPD', 'GDP_CLASS', '修改', 'Edit', 'gdp_scheme-class!updateSchemeClassObj.action', 2, 'GDP_CLASS_UPD'),
('GDP_CLASS_DEL', 'GDP_CLASS', '删除', 'Delete', 'gdp_scheme-class!deleteSchemeClassObjs.action', 3, 'GDP_CLASS_DEL'),
('GDP_SCHEME_ADD', 'GDP_SCHEME', '新增', 'Add', 'gdp_scheme!saveSchemeObj.action', 1, 'GDP_SCHEME_ADD'),
('GDP_SCHEME_UPD', 'GDP_SCHEME', '修改', 'Edit', 'gdp_scheme!updateSchemeObj.action', 2, 'GDP_SCHEME_UPD'),
('GDP_SCHEME_VALID', 'GDP_SCHEME', '生效', 'Valid', 'gdp_scheme!setValid.action', 3, 'GDP_SCHEME_VALID'),
('GDP_SCHEME_INVALID', 'GDP_SCHEME', '失效', 'Invalid', 'gdp_scheme!setInvalid.action', 4, 'GDP_SCHEME_INVALID'),
('GDP_SCHEME_CONFIG', 'GDP_SCHEME', '配置', 'Configure', 'gdp_scheme-config!toSchemeConfig.action', 5, 'GDP_SCHEME_CONFIG'),
('GDP_TABRES_ADD', 'GDP_TABRES', '新增', 'Add', 'gdp_scheme-tabres!saveTabresObj.action', 1, 'GDP_TABRES_ADD'),
('GDP_TABRES_UPD', 'GDP_TABRES', '修改', 'Edit', 'gdp_scheme-tabres!updateTabresObj.action', 2, 'GDP_TABRES_UPD'),
('GDP_TABRES_VALID', 'GDP_TABRES', '生效', 'Valid', 'gdp_scheme-tabres!setValidByNames.action', 3, 'GDP_TABRES_VALID'),
('GDP_TABRES_INVALID', 'GDP_TABRES', '失效', 'Invalid', 'gdp_scheme-tabres!setInvalidByNames.action', 4, 'GDP_TABRES_INVALID'),
('GDP_FUNCTION_ADD', 'GDP_FUNCTION', '新增', 'Add', 'gdp_function!saveFuncObj.action', 1, 'GDP_FUNCTION_ADD'),
('GDP_FUNCTION_UPD', 'GDP_FUNCTION', '修改', 'Edit', 'gdp_function!updateFuncObj.action', 2, 'GDP_FUNCTION_UPD'),
('GDP_FUNCTION_DEL', 'GDP_FUNCTION', '删除', 'Delete', 'gdp_function!deleteFuncObjs.action', 3, 'GDP_FUNCTION_DEL'),
('GDP_DIMTYP_ADD', 'GDP_DIMTYP', '新增', 'Add', 'gdp_fix-dimtyp!saveDimtypObj.action', 1, 'GDP_DIMTYP_ADD'),
('GDP_DIMTYP_UPD', 'GDP_DIMTYP', '修改', 'Edit', 'gdp_fix-dimtyp!updateDimtypObj.action', 2, 'GDP_DIMTYP_UPD'),
('GDP_DIMTYP_DEL', 'GDP_DIMTYP', '删除', 'Delete', 'gdp_fix-dimtyp!deleteDimtypObj.action', 3, 'GDP_DIMTYP_DEL'),
('GDP_DIM_ADD', 'GDP_DIM', '新增', 'Add', 'gdp_fix-dim!saveDimObj.action', 1, 'GDP_DIM_ADD'),
('GDP_DIM_UPD', 'GDP_DIM', '修改', 'Edit', 'gdp_fix-dim!updateDimObj.action', 2, 'GDP_DIM_UPD'),
('GDP_DIM_DEL', 'GDP_DIM', '删除', 'Delete', 'gdp_fix-dim!deleteDimObj.action', 3, 'GDP_DIM_DEL'),
('GDP_ITEM_ADD', 'GDP_ITEM', '新增', 'Add', 'gdp_fix-item!saveItemObj.action', 1, 'GDP_ITEM_ADD'),
('GDP_ITEM_UPD', 'GDP_ITEM', '修改', 'Edit', 'gdp_fix-item!updateItemObj.action', 2, 'GDP_ITEM_UPD'),
('GDP_ITEM_DEL', 'GDP_ITEM', '删除', 'Delete', 'gdp_fix-item!deleteItemObj.action', 3, 'GDP_ITEM_DEL'),
('GDP_ITEM_IMP', 'GDP_ITEM', '导入', 'Import', 'gdp_fix-item!importItems.action', 4, 'GDP_ITEM_IMP'),
('GDP_ITEM_WRITE', 'GDP_ITEM', '编码写入Excel', 'Write codes', 'gdp_fix-item!writeToFile.action', 5, 'GDP_ITEM_WRITE');

-- 方案配置页选择转换函数(gdp_function!findFuncList)
UPDATE sys_m_menu SET actcls = CONCAT(actcls, ',Gdp_functionAction') WHERE id = 'GDP_SCHEME';
