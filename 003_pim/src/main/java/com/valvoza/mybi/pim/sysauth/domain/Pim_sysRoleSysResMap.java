/*
 * Links one role to one resource for MyBatis under the alias Pim_sysRoleSysResMap. The resource
 * type code travels with each link beside the resource id.
 */
package com.valvoza.mybi.pim.sysauth.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * 功能模块名：SysRoleSysResMap
 * 功能模块说明：角色拥有的资源
 */
@Alias("Pim_sysRoleSysResMap")
public class Pim_sysRoleSysResMap extends BaseDomain {

    private static final long serialVersionUID = 3021604654178773117L;

    // 角色标识
    private String roleId;

    // 资源标识
    private String resId;

    // 资源类型代码
    private String restypCode;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getRestypCode() {
        return restypCode;
    }

    /**
     * The code is stored as given; nothing here checks it against a known resource type.
     */
    public void setRestypCode(String restypCode) {
        this.restypCode = restypCode;
    }

}
