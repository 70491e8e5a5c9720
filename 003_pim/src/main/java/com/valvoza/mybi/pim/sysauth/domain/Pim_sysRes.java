/*
 * Holds a single resource id for MyBatis under the alias Pim_sysRes. It has no other fields, so it
 * serves as a bare key.
 */
package com.valvoza.mybi.pim.sysauth.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * 功能模块名：SysRes
 * 功能模块说明：系统资源
 */
@Alias("Pim_sysRes")
public class Pim_sysRes extends BaseDomain {

    private static final long serialVersionUID = 2293438055781263352L;

    // 资源标识
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
