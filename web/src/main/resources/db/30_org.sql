-- 机构管理：映射、源系统、变化日志、字段配置、层级、扩展条件配置

-- 本地机构与源系统机构的映射(srcorg为IN列表文本或子查询)；不设到tp_pim_org的外键，导入时先清空机构表
CREATE TABLE tp_pim_org_map (
	orgidt VARCHAR(32) NOT NULL,
	srcsys VARCHAR(32) NOT NULL,
	srcorg TEXT,
	manauto VARCHAR(1),
	adduid VARCHAR(32),
	adddate VARCHAR(20),
	moduid VARCHAR(32),
	moddate VARCHAR(20),
	PRIMARY KEY (orgidt, srcsys)
);

-- 源系统，tabname为该系统机构视图(列ORGIDT、ORGNAM、UP_ORGIDT、ORGLVL)
CREATE TABLE tp_pim_org_srcsys (
	srcsys VARCHAR(32) PRIMARY KEY,
	sysdes VARCHAR(200),
	tabname VARCHAR(64),
	rootorg VARCHAR(32)
);

CREATE TABLE tp_pim_org_chglog (
	id BIGINT AUTO_INCREMENT PRIMARY KEY,
	chgtyp VARCHAR(1),
	orgidt VARCHAR(32),
	orgnam VARCHAR(200),
	chgdesc TEXT,
	usrid VARCHAR(32),
	usrnam VARCHAR(100),
	chgdate DATETIME DEFAULT CURRENT_TIMESTAMP,
	KEY idx_chglog_org (orgidt)
);

-- 机构字段配置，is_extend='Y'为扩展字段(col_name为国际化键)
CREATE TABLE tp_pim_org_col_conf (
	col_code VARCHAR(32) PRIMARY KEY,
	col_name VARCHAR(100),
	col_enname VARCHAR(100),
	col_desc VARCHAR(200),
	prop VARCHAR(32),
	maxlen INT,
	ord INT,
	is_extend VARCHAR(1),
	viewsql VARCHAR(1000),
	comp_typ VARCHAR(20)
);

-- 机构层级(orglvlnam为国际化键)
CREATE TABLE tp_pim_org_lvl (
	orglvl VARCHAR(10) PRIMARY KEY,
	orglvlnam VARCHAR(100)
);

-- 机构选择器的扩展过滤列
CREATE TABLE tp_pim_org_ext_conf (
	tabnam VARCHAR(64) NOT NULL,
	colnam VARCHAR(100),
	colcode VARCHAR(32) NOT NULL,
	ord VARCHAR(10),
	PRIMARY KEY (tabnam, colcode)
);

-- 源系统(核心系统)机构
CREATE TABLE tp_src_core_org (
	orgidt VARCHAR(32) PRIMARY KEY,
	orgnam VARCHAR(200),
	up_orgidt VARCHAR(32),
	orglvl VARCHAR(10)
);
CREATE VIEW v_src_core_org AS SELECT orgidt AS ORGIDT, orgnam AS ORGNAM, up_orgidt AS UP_ORGIDT, orglvl AS ORGLVL FROM tp_src_core_org;

INSERT INTO tp_src_core_org (orgidt, orgnam, up_orgidt, orglvl) VALUES
('C0001', '核心总行', '', '1'),
('C0101', '核心一分行', 'C0001', '2'),
('C0102', '核心二分行', 'C0001', '2'),
('C010101', '核心一分行营业部', 'C0101', '3'),
('C010102', '核心一分行城东支行', 'C0101', '3'),
('C010201', '核心二分行营业部', 'C0102', '3');

INSERT INTO tp_pim_org_srcsys (srcsys, sysdes, tabname, rootorg) VALUES
('CORE', '核心系统', 'V_SRC_CORE_ORG', 'C0001');

INSERT INTO tp_pim_org_lvl (orglvl, orglvlnam) VALUES
('1', 'org_lvl_1'), ('2', 'org_lvl_2'), ('3', 'org_lvl_3'), ('4', 'org_lvl_4');

INSERT INTO tp_pim_org_col_conf (col_code, col_name, col_enname, col_desc, prop, maxlen, ord, is_extend, viewsql, comp_typ) VALUES
('PROPERTY1', 'org_column_property1', 'Manager', '负责人', 'property1', 50, 1, 'Y', NULL, 'text'),
('PROPERTY2', 'org_column_property2', 'Phone', '电话', 'property2', 30, 2, 'Y', NULL, 'text'),
('PROPERTY3', 'org_column_property3', 'Remark', '备注', 'property3', 200, 3, 'Y', NULL, 'text');

INSERT INTO tp_pim_org_ext_conf (tabnam, colnam, colcode, ord) VALUES
('TP_PIM_ORG', '区域 / Area', 'AREA', '1'),
('TP_PIM_ORG', '是否网点 / Branch(1/0)', 'ISBRH', '2');

-- 机构维护的按钮
INSERT INTO sys_m_action (id, menu_id, nam, nam_eg, url, ord, code, isdevuse, isdefault) VALUES
('ORG_INFO_ADD', 'ORG_INFO', '新增机构', 'Add', 'pim_org-info!saveOrgidt.action', 1, 'ORG_INFO_ADD', '0', '0'),
('ORG_INFO_UPD', 'ORG_INFO', '修改机构', 'Edit', 'pim_org-info!updOrgInfo.action', 2, 'ORG_INFO_UPD', '0', '0'),
('ORG_INFO_DEL', 'ORG_INFO', '删除机构', 'Delete', 'pim_org-info!delOrgInfoObj.action', 3, 'ORG_INFO_DEL', '0', '0'),
('ORG_INFO_MAP', 'ORG_INFO', '机构映射', 'Mapping', 'pim_org-info!saveOrgMapRelation.action', 4, 'ORG_INFO_MAP', '0', '0'),
('ORG_INFO_EXP', 'ORG_INFO', '导出', 'Export', 'pim_org-exp-imp!expOrgData.action', 5, 'ORG_INFO_EXP', '0', '0'),
('ORG_INFO_IMP', 'ORG_INFO', '导入', 'Import', 'pim_org-exp-imp!impOrgData.action', 6, 'ORG_INFO_IMP', '0', '0');

-- 机构授权页面的入口方法为toAssign
UPDATE sys_m_restyp SET resurl = 'pim_res-org!toAssign.action', spresurl = 'pim_spres-org!toAssign.action' WHERE code = 'RES_ORG';

-- 最高机构的上级机构号为'-1'(同菜单)：导入只保留有上级机构号的行
UPDATE tp_pim_org SET up_orgidt = '-1' WHERE orgidt = '000000';

-- 机构信息页显示该机构的变化日志(pim_org-chglog!findOrgChglogPager)
UPDATE sys_m_menu SET actcls = CONCAT(actcls, ',Pim_orgChglogAction') WHERE id = 'ORG_INFO';
