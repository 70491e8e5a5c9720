/*
 * Links one user to one special resource for MyBatis under the alias Pim_sysUserSysResMap. It
 * mirrors Pim_sysRoleSysResMap, with a user id in place of a role id.
 */
package com.valvoza.mybi.pim.sysauth.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * 功能模块名：SysUserSysResMap
 * 功能模块说明：用户拥有的特殊资源
 */
@Alias("Pim_sysUserSysResMap")
public class Pim_sysUserSysResMap extends BaseDomain {

    private static final long serialVersionUID = -618211262605635176L;

    // 用户标识
    private String userId;

    // 资源标识
    private String resId;

    // 资源类型代码
    private String restypCode;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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
     * The code is stored as given; the class checks nothing against known resource types.
     */
    public void setRestypCode(String restypCode) {
        this.restypCode = restypCode;
    }

}
