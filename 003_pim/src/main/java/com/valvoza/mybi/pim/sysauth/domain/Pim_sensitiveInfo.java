/*
 * Describes one sensitive data item for MyBatis under the alias Pim_sensitiveInfo. The item is
 * located by a view name plus a column name, and the generic filler1 slot carries its granted
 * flag.
 */
package com.valvoza.mybi.pim.sysauth.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * 功能模块名：SensitiveInfo
 * 功能模块说明：敏感信息项
 */
@Alias("Pim_sensitiveInfo")
public class Pim_sensitiveInfo extends BaseDomain {

    private static final long serialVersionUID = 6022702913769260103L;

    // 敏感信息标识
    private String id;

    // 敏感信息名称
    private String name;

    // 视图名
    private String viewNam;

    // 字段名
    private String colNam;

    // 是否已授权：1是
    private String filler1;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getViewNam() {
        return viewNam;
    }

    public void setViewNam(String viewNam) {
        this.viewNam = viewNam;
    }

    public String getColNam() {
        return colNam;
    }

    public void setColNam(String colNam) {
        this.colNam = colNam;
    }

    public String getFiller1() {
        return filler1;
    }

    /**
     * The granted flag is text in a generically named slot, so it is compared as the string "1".
     * Any other value, including null, does not match that code.
     */
    public void setFiller1(String filler1) {
        this.filler1 = filler1;
    }

}
