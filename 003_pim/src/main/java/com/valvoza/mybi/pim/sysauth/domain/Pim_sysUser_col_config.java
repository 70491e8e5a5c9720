/*
 * One configurable user-table column for the user page, aliased for MyBatis. It pairs the column
 * with its property code, Chinese and English labels, a display order and a maximum input length.
 * isExtend is carried as a string flag. All members are plain accessors.
 */
package com.valvoza.mybi.pim.sysauth.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * 功能模块名：sysUser_col_config
 * 功能模块说明：用户表字段配置
 */

@Alias("Pim_sysUser_col_config")
public class Pim_sysUser_col_config extends BaseDomain {
    private static final long serialVersionUID = 1L;
    // 字段
    private String col;
    // 字段代码
    private String prop;
    // 字段中文名
    private String colnamCh;
    // 字段英文名
    private String colnamEn;
    //字段顺序号
    private int ord;
    //能输入最大长度
    private int maxlen;

    /**
     * This flag is stored as a String, and no code here interprets its values.
     */
    private String isExtend;

    public String getCol() {
        return col;
    }

    public void setCol(String col) {
        this.col = col;
    }

    public String getColnamCh() {
        return colnamCh;
    }

    public void setColnamCh(String colnamCh) {
        this.colnamCh = colnamCh;
    }

    public String getColnamEn() {
        return colnamEn;
    }

    public void setColnamEn(String colnamEn) {
        this.colnamEn = colnamEn;
    }

    public int getOrd() {
        return ord;
    }

    public void setOrd(int ord) {
        this.ord = ord;
    }

    public int getMaxlen() {
        return maxlen;
    }

    /**
     * maxlen is a primitive int, so an unconfigured column reports 0, not null.
     */
    public void setMaxlen(int maxlen) {
        this.maxlen = maxlen;
    }

    public String getProp() {
        return prop;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    public String getIsExtend() {
        return isExtend;
    }

    public void setIsExtend(String isExtend) {
        this.isExtend = isExtend;
    }
}
