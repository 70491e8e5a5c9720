/*
 * One user-to-role assignment row, aliased for MyBatis, holding the two ids along with the user
 * and role display names. The checked string marks whether the pairing is selected on an
 * assignment screen. No logic here: every member is a plain getter or setter.
 */
package com.valvoza.mybi.pim.sysauth.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * 功能模块名：SysUserSysRoleMap
 * 功能模块说明：用户拥有的角色
 */

@Alias("Pim_sysUserSysRoleMap")
public class Pim_sysUserSysRoleMap extends BaseDomain {

    private static final long serialVersionUID = 2155862845919529900L;

    // 用户标识
    private String userId;

    // 角色标识
    private String roleId;

    // 用户名称
    private String userNam;

    // 角色名称
    private String roleNam;

    // 是否勾选
    private String checked;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getUserNam() {
        return userNam;
    }

    public void setUserNam(String userNam) {
        this.userNam = userNam;
    }

    public String getRoleNam() {
        return roleNam;
    }

    public void setRoleNam(String roleNam) {
        this.roleNam = roleNam;
    }

    public String getChecked() {
        return checked;
    }

    /**
     * The checked value is kept as a raw string, and nothing here checks or normalises it.
     */
    public void setChecked(String checked) {
        this.checked = checked;
    }

}
