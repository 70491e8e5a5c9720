/*
 * Describes one resource type for MyBatis under the alias Pim_sysRestyp. It holds a code, a name,
 * an English name and two page addresses: one for assigning resources to roles and one for special
 * per-user grants.
 */
package com.valvoza.mybi.pim.sysauth.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * 功能模块名：SysRestyp
 * 功能模块说明：系统资源类型
 */
@Alias("Pim_sysRestyp")
public class Pim_sysRestyp extends BaseDomain {

    private static final long serialVersionUID = -8951051024087842315L;

    // 资源类型代码
    private String code;

    // 资源类型名称
    private String nam;

    // 资源类型英文名称
    private String namEg;

    // 角色资源分配页面地址
    private String resurl;

    // 用户特殊资源分配页面地址
    private String spresurl;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNam() {
        return nam;
    }

    public void setNam(String nam) {
        this.nam = nam;
    }

    public String getNamEg() {
        return namEg;
    }

    public void setNamEg(String namEg) {
        this.namEg = namEg;
    }

    public String getResurl() {
        return resurl;
    }

    public void setResurl(String resurl) {
        this.resurl = resurl;
    }

    /**
     * Returns the address exactly as stored. The class neither validates nor resolves it, so
     * relative or empty values reach callers unchanged.
     */
    public String getSpresurl() {
        return spresurl;
    }

    public void setSpresurl(String spresurl) {
        this.spresurl = spresurl;
    }

}
