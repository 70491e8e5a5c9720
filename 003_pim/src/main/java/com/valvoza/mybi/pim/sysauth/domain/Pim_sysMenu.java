/*
 * A system menu node as a MyBatis-aliased bean. pid links a menu to its parent and lvl records its
 * depth. subSysMenuList and sysActionList let one object carry its child menus and the actions
 * under it, so a menu tree can be passed around as nested objects. Leaf status is not read from
 * storage but worked out from childsize in getIsleaf. getIsdevuseShow returns fixed Chinese yes/no
 * text rather than a resource lookup.
 */
package com.valvoza.mybi.pim.sysauth.domain;

import com.valvoza.framework.domain.BaseDomain;

import java.util.List;

import org.apache.ibatis.type.Alias;

/**
 * 功能模块名：SysMenu
 * 功能模块说明：系统菜单
 */

@Alias("Pim_sysMenu")
public class Pim_sysMenu extends BaseDomain {

    private static final long serialVersionUID = 5279636789577162911L;

    // 系统菜单标识
    private String id;

    // 系统菜单名称
    private String nam;
    // 系统菜单英文名称
    private String namEg;

    // 系统菜单的上级菜单标识
    private String pid;

    private String url;
    // 系统菜单排序号
    private int ord;

    // 系统菜单备注
    private String remark;

    // 是否开发权限资源：0：普通权限 1：开发权限
    private String isdevuse;

    // 系统菜单标识(临时用于存储另一个对象id)
    private String id_tmp;

    // 系统菜单子菜单个数
    private int childsize;


    // 菜单是否页子菜单
    private String isleaf;

    // 菜单层级：比如一级菜单是1，依次递增
    private int lvl;

    // 是否勾选
    private String isChecked;
    // 挂接js
    private String actcls;

    /**
     * Child menus of this node; null until a caller sets them, since no constructor fills it.
     */
    private List<Pim_sysMenu> subSysMenuList;
    /**
     * Actions belonging to this menu; like the child list, this is null unless it is set
     * explicitly.
     */
    private List<Pim_sysAction> sysActionList;

    public Pim_sysMenu() {
    }

    /**
     * The convenience constructors set only the given fields; ord, lvl and childsize stay 0, and
     * the lists stay null.
     */
    public Pim_sysMenu(String id, String nam, String url) {
        this.id = id;
        this.nam = nam;
        this.url = url;
    }

    public Pim_sysMenu(String id, String pid, String nam, String url) {
        this.id = id;
        this.pid = pid;
        this.nam = nam;
        this.url = url;
    }

    public Pim_sysMenu(String id) {
        this.id = id;
    }

    //	 返回是否开发功能名称
    public String getIsdevuseShow() {
        // Unlike Pim_sysAction, only codes 0 and 1 are recognised here, and the labels are
        // hard-coded rather than localized. A null, blank or unknown code gives an empty string.
        if (isdevuse == null || isdevuse.trim().equals(""))
            return "";
        if (isdevuse.trim().equals("1"))
            return "是";
        if (isdevuse.trim().equals("0"))
            return "否";
        else
            return "";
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

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getOrd() {
        return ord;
    }

    public void setOrd(int ord) {
        this.ord = ord;
    }

    /**
     * childsize defaults to 0, so a menu whose child count was never set is reported as a leaf by
     * getIsleaf.
     */
    public int getChildsize() {
        return childsize;
    }

    public void setChildsize(int childsize) {
        this.childsize = childsize;
    }

    /**
     * Depth in the tree, where a top-level menu is 1, by the field's note. It defaults to 0 when
     * never set.
     */
    public int getLvl() {
        return lvl;
    }

    public void setLvl(int lvl) {
        this.lvl = lvl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNamEg() {
        return namEg;
    }

    public void setNamEg(String namEg) {
        this.namEg = namEg;
    }

    public List<Pim_sysAction> getSysActionList() {
        return sysActionList;
    }

    public void setSysActionList(List<Pim_sysAction> sysActionList) {
        this.sysActionList = sysActionList;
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

    public List<Pim_sysMenu> getSubSysMenuList() {
        return subSysMenuList;
    }

    public void setSubSysMenuList(List<Pim_sysMenu> subSysMenuList) {
        this.subSysMenuList = subSysMenuList;
    }

    /**
     * The result depends on childsize alone and ignores whatever setIsleaf stored. For example,
     * childsize 3 gives "N", while 0 or a negative count gives "Y".
     */
    public String getIsleaf() {
        if (childsize > 0)
            return "N";
        else
            return "Y";
    }

    public void setIsleaf(String isleaf) {
        this.isleaf = isleaf;
    }

    public String getActcls() {
        return actcls;
    }

    public void setActcls(String actcls) {
        this.actcls = actcls;
    }
}
