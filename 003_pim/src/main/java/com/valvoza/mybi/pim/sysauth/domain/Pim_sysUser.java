/*
 * Carries one system user for MyBatis under the alias Pim_sysUser and for spreadsheet export. Five
 * fields carry ExcelVOAttribute marks that place them in columns A to E: login id, name, unit
 * number, unit name and status name, in that order. The raw status code, password, contact data,
 * remark, unlock flag, IP binding and selection flag carry none.
 */
package com.valvoza.mybi.pim.sysauth.domain;

import com.valvoza.framework.domain.BaseDomain;
import com.valvoza.framework.file.vo.ExcelVOAttribute;

import org.apache.ibatis.type.Alias;

/**
 * 功能模块名：SysUser
 * 功能模块说明：系统用户
 */
@Alias("Pim_sysUser")
public class Pim_sysUser extends BaseDomain {

    private static final long serialVersionUID = 3801310285261336252L;

    // 用户标识
    private String id;

    // 登录编号
    @ExcelVOAttribute(name = "登录编号", isExport = true, column = "A")
    private String logid;

    // 用户姓名
    @ExcelVOAttribute(name = "用户姓名", isExport = true, column = "B")
    private String nam;

    // 所属机构号
    @ExcelVOAttribute(name = "机构号", isExport = true, column = "C")
    private String orgidt;

    // 所属机构名称
    @ExcelVOAttribute(name = "机构名称", isExport = true, column = "D")
    private String orgnam;

    // 密码(MD5)
    private String passwd;

    // 联系电话
    private String phonenum;

    // 邮箱
    private String email;

    // 备注
    private String remark;

    // 用户状态：1正常
    private String stat;

    // 用户状态名称
    @ExcelVOAttribute(name = "用户状态", isExport = true, column = "E")
    private String stat2;

    // 解锁标志：1解锁
    private String unlck;

    // 绑定IP
    private String ipBind;

    // 是否勾选：1是
    private String isChecked;

    /**
     * Declared explicitly, because the id constructor below would otherwise remove Java's default
     * no-arg constructor.
     */
    public Pim_sysUser() {
    }

    /**
     * Sets only the id; every other field, including passwd and stat, stays null.
     */
    public Pim_sysUser(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogid() {
        return logid;
    }

    public void setLogid(String logid) {
        this.logid = logid;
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

    /**
     * Returns the stored value unchanged. No hashing or masking happens in this class, so whatever
     * setPasswd received is what comes back.
     */
    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    /**
     * stat2 is the readable status exported in column E, kept apart from the code in stat. The
     * class does not derive one from the other, so both must be set.
     */
    public String getStat2() {
        return stat2;
    }

    public void setStat2(String stat2) {
        this.stat2 = stat2;
    }

    public String getUnlck() {
        return unlck;
    }

    public void setUnlck(String unlck) {
        this.unlck = unlck;
    }

    public String getIpBind() {
        return ipBind;
    }

    /**
     * Stored as free text; the class does not parse or check it as an address.
     */
    public void setIpBind(String ipBind) {
        this.ipBind = ipBind;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

}
