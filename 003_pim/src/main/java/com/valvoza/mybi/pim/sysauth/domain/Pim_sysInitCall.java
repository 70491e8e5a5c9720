/*
 * Describes one method to invoke when the system starts: classnam names a Spring bean and
 * methodnam a method on it. Scope and key say whether a result is kept in the application and
 * under which attribute name.
 */
package com.valvoza.mybi.pim.sysauth.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * 功能模块名：SysInitCall
 * 功能模块说明：系统启动时调用的方法
 */
@Alias("Pim_sysInitCall")
public class Pim_sysInitCall extends BaseDomain {

    private static final long serialVersionUID = -931526387203235624L;

    // 标识
    private String id;

    // Spring Bean 名称
    private String classnam;

    // 方法名
    private String methodnam;

    // 作用域：空或application
    private String scope;

    // application中的属性名
    private String key;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassnam() {
        return classnam;
    }

    public void setClassnam(String classnam) {
        this.classnam = classnam;
    }

    public String getMethodnam() {
        return methodnam;
    }

    public void setMethodnam(String methodnam) {
        this.methodnam = methodnam;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    /**
     * The key only matters when scope is application; with an empty scope there is no attribute
     * for it to name.
     */
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

}
