-- 用户、角色、菜单与授权：敏感信息项、用户扩展列配置、启动调用、资源类型页面、管理页面的按钮

CREATE TABLE sys_m_sensitive_info (
	id VARCHAR(32) PRIMARY KEY,
	name VARCHAR(100),
	view_nam VARCHAR(100),
	col_nam VARCHAR(100),
	remark VARCHAR(500),
	ord INT DEFAULT 0
);

CREATE TABLE sys_m_user_col_config (
	col VARCHAR(50) PRIMARY KEY,
	prop VARCHAR(50),
	colnam_ch VARCHAR(100),
	colnam_en VARCHAR(100),
	ord INT DEFAULT 0,
	maxlen INT DEFAULT 100,
	is_extend VARCHAR(1) DEFAULT '0'
);

INSERT INTO sys_m_sensitive_info (id, name, view_nam, col_nam, remark, ord) VALUES
('SI_USER_PHONE', '用户联系电话', 'sys_m_user', 'phonenum', '', 1),
('SI_USER_EMAIL', '用户邮箱', 'sys_m_user', 'email', '', 2);

INSERT INTO sys_m_user_col_config (col, prop, colnam_ch, colnam_en, ord, maxlen, is_extend) VALUES
('PHONENUM', 'phonenum', '联系电话', 'Phone', 1, 50, '1'),
('EMAIL', 'email', '邮箱', 'Email', 2, 100, '1');

INSERT INTO sys_m_init_call (id, classnam, methodnam, scope, attr_key, ord) VALUES
('SYSAUTH1', 'pim_sysUserServiceImpl', 'updateSysUserForSysInitCall', NULL, NULL, 2),
('SYSAUTH2', 'pim_sysRoleServiceImpl', 'updateSysRoleForSysInitCall', NULL, NULL, 3);

-- 资源类型的分配页面(角色侧toAssign，用户侧toAssign/toSpAssign)
UPDATE sys_m_restyp SET resurl = 'pim_res-sys-menu!toAssign.action', spresurl = 'pim_spres-sys-menu!toAssign.action' WHERE code = 'RES_SYSMENU';
UPDATE sys_m_restyp SET resurl = 'pim_res-org!toAssign.action', spresurl = 'pim_spres-org!toAssign.action' WHERE code = 'RES_ORG';
UPDATE sys_m_restyp SET resurl = 'gdp_res-scheme!toAssign.action', spresurl = 'gdp_spres-scheme!toAssign.action' WHERE code = 'RES_GDP';
UPDATE sys_m_restyp SET resurl = 'pim_sensitive-info!toAssign.action', spresurl = 'pim_sensitive-info!toSpAssign.action' WHERE code = 'RES_SENSITIVEINFO';

-- 用户、角色、菜单管理页面的按钮
INSERT INTO sys_m_action (id, menu_id, nam, nam_eg, url, ord, code, isdevuse, isdefault) VALUES
('SYS_USER_ADD', 'SYS_USER', '新增', 'Add', 'pim_sys-user!saveSysUserObj.action', 1, 'SYS_USER_ADD', '0', '0'),
('SYS_USER_UPT', 'SYS_USER', '修改', 'Edit', 'pim_sys-user!updateSysUserObj.action', 2, 'SYS_USER_UPT', '0', '0'),
('SYS_USER_DEL', 'SYS_USER', '删除', 'Delete', 'pim_sys-user!deleteSysUserList.action', 3, 'SYS_USER_DEL', '0', '0'),
('SYS_USER_PWD', 'SYS_USER', '重置密码', 'Reset password', 'pim_sys-user!resetUserPwd.action', 4, 'SYS_USER_PWD', '0', '0'),
('SYS_USER_ROLE', 'SYS_USER', '分配角色', 'Assign roles', 'pim_sys-user!saveSysUserSysRoleMapList.action', 5, 'SYS_USER_ROLE', '0', '0'),
('SYS_USER_RES', 'SYS_USER', '特殊授权', 'Special grants', 'pim_sys-user!toSpResAssign.action', 6, 'SYS_USER_RES', '0', '0'),
('SYS_USER_IMP', 'SYS_USER', '导入', 'Import', 'pim_sys-user!initimportSysUser.action', 7, 'SYS_USER_IMP', '0', '0'),
('SYS_USER_EXP', 'SYS_USER', '导出', 'Export', 'pim_sys-user!exportSysUserList.action', 8, 'SYS_USER_EXP', '0', '0'),
('SYS_ROLE_ADD', 'SYS_ROLE', '新增', 'Add', 'pim_sys-role!saveSysRoleObj.action', 1, 'SYS_ROLE_ADD', '0', '0'),
('SYS_ROLE_UPT', 'SYS_ROLE', '修改', 'Edit', 'pim_sys-role!updateSysRoleObj.action', 2, 'SYS_ROLE_UPT', '0', '0'),
('SYS_ROLE_DEL', 'SYS_ROLE', '删除', 'Delete', 'pim_sys-role!deleteSysRoleList.action', 3, 'SYS_ROLE_DEL', '0', '0'),
('SYS_ROLE_RES', 'SYS_ROLE', '授权', 'Grant', 'pim_sys-role!toResAssign.action', 4, 'SYS_ROLE_RES', '0', '0'),
('SYS_MENU_ADD', 'SYS_MENU', '新增菜单', 'Add menu', 'pim_sys-menu!saveSysMenuObj.action', 1, 'SYS_MENU_ADD', '0', '0'),
('SYS_MENU_UPT', 'SYS_MENU', '修改菜单', 'Edit menu', 'pim_sys-menu!updateSysMenuObj.action', 2, 'SYS_MENU_UPT', '0', '0'),
('SYS_MENU_DEL', 'SYS_MENU', '删除菜单', 'Delete menu', 'pim_sys-menu!deleteSysMenuObj.action', 3, 'SYS_MENU_DEL', '0', '0'),
('SYS_ACTION_ADD', 'SYS_MENU', '新增按钮', 'Add button', 'pim_sys-menu!saveSysActionObj.action', 4, 'SYS_ACTION_ADD', '0', '0'),
('SYS_ACTION_UPT', 'SYS_MENU', '修改按钮', 'Edit button', 'pim_sys-menu!updateSysActionObj.action', 5, 'SYS_ACTION_UPT', '0', '0'),
('SYS_ACTION_DEL', 'SYS_MENU', '删除按钮', 'Delete buttons', 'pim_sys-menu!deleteSysActionList.action', 6, 'SYS_ACTION_DEL', '0', '0');
