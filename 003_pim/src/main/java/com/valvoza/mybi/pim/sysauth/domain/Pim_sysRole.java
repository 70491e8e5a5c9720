/*
 * Carries one system role for MyBatis under the alias Pim_sysRole. The role is tied to an owning
 * unit by orgidt and orgnam, and isChecked holds a per-row selection flag.
 */
package com.valvoza.mybi.pim.sysauth.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * 功能模块名：SysRole
 * 功能模块说明：系统角色
 */
@Alias("Pim_sysRole")
public class Pim_sysRole extends BaseDomain {

    private static final long serialVersionUID = -8251458004821079069L;

    // 角色标识
    private String id;

    // 角色名称
    private String nam;

    // 所属机构号
    private String orgidt;

    // 所属机构名称
    private String orgnam;

    // 备注
    private String remark;

    // 是否勾选：1是
    private String isChecked;

    /**
     * This no-arg constructor must be declared explicitly, because declaring the id constructor
     * removes Java's default one. Without it, reflective creation through a no-arg constructor
     * would fail.
     */
    public Pim_sysRole() {
    }

    /**
     * Builds a role that carries only its id, leaving every other field null.
     */
    public Pim_sysRole(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNam() {
        return nam;
    }

    public void setNam(String nam) {
        this.nam = nam;
    }

    public String getOrgidt() {
        return orgidt;
    }

    public void setOrgidt(String orgidt) {
        this.orgidt = orgidt;
    }

    public String getOrgnam() {
        return orgnam;
    }

    public void setOrgnam(String orgnam) {
        this.orgnam = orgnam;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

}
