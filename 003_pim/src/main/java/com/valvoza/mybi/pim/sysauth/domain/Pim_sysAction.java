/*
 * A system action (a function under a menu) as a plain bean, registered under the MyBatis type
 * alias Pim_sysAction so mapper XML can refer to it by that name. Besides its stored columns, it
 * carries the id and name of its owning menu, plus temporary id slots and a checked flag for
 * assignment screens. Two read-only getters, getIsdevuseShow and getIsdefaultShow, turn stored
 * code strings into localized labels through the shared ActionSupport instance.
 */
package com.valvoza.mybi.pim.sysauth.domain;

import com.valvoza.framework.domain.BaseDomain;
import com.opensymphony.xwork2.ActionSupport;

import org.apache.ibatis.type.Alias;

/**
 * 功能模块名：SysAction
 * 功能模块说明：系统功能
 */

@Alias("Pim_sysAction")
public class Pim_sysAction extends BaseDomain {

    private static final long serialVersionUID = 5279636789577162911L;
    /**
     * Used only as a message source: getText looks up the given key in the xwork2 resource bundles
     * for the current locale, so the *Show getters return translated labels.
     */
    private ActionSupport as = new ActionSupport();
    // 系统功能标识
    private String id;
    // 系统功能所在菜单标识
    private String menuId;
    // 系统功能所在菜单名称
    private String menuNam;
    // 系统功能所在菜单英文名称
    private String menuNamEg;
    // 系统功能名称
    private String nam;
    // 系统功能英文名称
    private String namEg;
    // 系统功能url地址
    private String url;
    // 系统功能排序号
    private int ord;
    // 系统功能编码
    private String code;
    // 权限类型：0:普通权限 1：开发权限 2：默认权限
    private String isdevuse;
    //是否是默认授权
    private String isdefault;
    // 系统功能标识(临时用于存储另一个对象id)
    private String id_tmp;
    // 系统功能所在菜单标识(临时用于存储另一个对象id)
    private String menuId_tmp;
    // 是否勾选
    private String isChecked;
    /**
     * Leaves every field at its Java default: ord is 0 and all strings are null.
     */
    public Pim_sysAction() {

    }

    /**
     * Trims the code before comparing, so " 1 " still gives the development-permission label. A
     * null or blank code returns an empty string, and so does any code other than 0, 1 or 2,
     * instead of a message key.
     */
    public String getIsdevuseShow() {
        if (isdevuse == null || isdevuse.trim().equals(""))
            return "";
        if (isdevuse.trim().equals("0"))
            return as.getText("sysauth_sysAction_typ_common");
        if (isdevuse.trim().equals("1"))
            return as.getText("sysauth_sysAction_typ_devuse");
        if (isdevuse.trim().equals("2")) {
            return as.getText("sysauth_sysAction_typ_default");
        } else
            return "";
    }

    /**
     * Same pattern as getIsdevuseShow: "1" maps to the yes label and "0" to the no label. A null,
     * blank or other value returns an empty string.
     */
    public String getIsdefaultShow() {
        if (isdefault == null || isdefault.trim().equals(""))
            return "";
        if (isdefault.trim().equals("1"))
            return as.getText("common_option_yes");
        if (isdefault.trim().equals("0")) {
            return as.getText("common_option_no");
        } else
            return "";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getNam() {
        return nam;
    }

    public void setNam(String nam) {
        this.nam = nam;
    }

    // 系统功能url地址
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Because ord is a primitive int, an action never given an order number reports 0 rather than
     * null.
     */
    public int getOrd() {
        return ord;
    }

    public void setOrd(int ord) {
        this.ord = ord;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNamEg() {
        return namEg;
    }

    public void setNamEg(String namEg) {
        this.namEg = namEg;
    }

    public String getMenuNam() {
        return menuNam;
    }

    public void setMenuNam(String menuNam) {
        this.menuNam = menuNam;
    }

    public String getMenuNamEg() {
        return menuNamEg;
    }

    public void setMenuNamEg(String menuNamEg) {
        this.menuNamEg = menuNamEg;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

    public String getIsdevuse() {
        return isdevuse;
    }

    public void setIsdevuse(String isdevuse) {
        this.isdevuse = isdevuse;
    }

    public String getId_tmp() {
        return id_tmp;
    }

    public void setId_tmp(String id_tmp) {
        this.id_tmp = id_tmp;
    }

    public String getMenuId_tmp() {
        return menuId_tmp;
    }

    public void setMenuId_tmp(String menuId_tmp) {
        this.menuId_tmp = menuId_tmp;
    }

    public String getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(String isdefault) {
        this.isdefault = isdefault;
    }
}
