/*
 * Carries the full attribute set of one organization unit for MyBatis, under the alias
 * Pim_orgInfo. Every field is a String that its accessor reads or writes directly, with no
 * parsing, trimming or defaults, so dates, flags, coordinates and codes stay text exactly as
 * supplied, and unset fields stay null. Accessor names keep the fields' underscores, and JavaBeans
 * derives property names from them (getShort_nam gives short_nam), so mapper XML and any
 * reflective field-by-field comparison must use these exact names.
 */
package com.valvoza.mybi.pim.org.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * 组织机构信息
 * <li>所有字段均为小写命名的String，修改机构时按字段逐个比较新旧值并写入变化日志</li>
 */
@Alias("Pim_orgInfo")
public class Pim_orgInfo extends BaseDomain {

	/**
	 * Java serialization checks this stamp when reading an object back, so instances written with
	 * a different value can no longer be read.
	 */
	private static final long serialVersionUID = -537096484341450491L;

	/**
	 * Identifies the unit. Child units point back to it through up_orgidt, and the same property
	 * name orgidt appears in Pim_org and Pim_orgChglog.
	 */
	private String orgidt;// 机构号
	private String orgnam;// 机构名称
	private String short_nam;// 机构简称
	/**
	 * Holds the parent unit's number, which links units into a tree. Pim_org keeps the superior
	 * unit number under upOrgCde instead, so moving data between the two types needs an explicit
	 * name mapping.
	 */
	private String up_orgidt;// 上级机构号
	private String orglvl;// 机构级别
	private String manauto;// 维护方式
	private String status;// 状态
	/**
	 * Both dates are free text. String.compareTo orders them by time only when both use one
	 * zero-padded year-month-day layout, because the comparison runs character by character.
	 */
	private String effdate;// 生效日期
	private String enddate;// 失效日期
	/**
	 * The is* flags here and below are Strings, so a test must call equals on the stored code.
	 * "1".equals(null) is false, so null and empty never match a code.
	 */
	private String isstop;// 是否停用
	private String isbrh;// 是否网点
	private String brhtyp;// 网点类型
	private String brhlvl;// 网点级别
	private String isbusdept;// 是否业务部门
	private String iscontry;// 是否县域机构
	private String isimport;// 是否重点机构
	private String area;// 区域
	private String zone;// 片区
	private String eval_group;// 考核组
	/**
	 * The three pboc_* fields keep their underscores, so their JavaBeans property names are
	 * exactly pboc_code, pboc_orgcde and pboc_orgnam.
	 */
	private String pboc_code;// 人行编码
	private String pboc_orgcde;// 人行机构号
	private String pboc_orgnam;// 人行机构名称
	private String citcde;// 城市代码
	private String addr;// 地址
	private String postcode;// 邮编
	/**
	 * Coordinates are text. Double.parseDouble throws NumberFormatException for an empty string
	 * and NullPointerException for null, so a caller must check the value before parsing.
	 */
	private String mapx;// 地图X坐标
	private String mapy;// 地图Y坐标
	private String maplabpos;// 地图标注位置
	private String mapfieno;// 地图文件号
	private String mapinfo3;// 地图信息3
	/**
	 * Thirty generic slots, property1 to property30, with no meaning fixed in this class. Adding
	 * another slot needs a new field plus its getter and setter, because JavaBeans finds
	 * properties through the accessors.
	 */
	private String property1;// 扩展属性1
	private String property2;// 扩展属性2
	private String property3;// 扩展属性3
	private String property4;// 扩展属性4
	private String property5;// 扩展属性5
	private String property6;// 扩展属性6
	private String property7;// 扩展属性7
	private String property8;// 扩展属性8
	private String property9;// 扩展属性9
	private String property10;// 扩展属性10
	private String property11;// 扩展属性11
	private String property12;// 扩展属性12
	private String property13;// 扩展属性13
	private String property14;// 扩展属性14
	private String property15;// 扩展属性15
	private String property16;// 扩展属性16
	private String property17;// 扩展属性17
	private String property18;// 扩展属性18
	private String property19;// 扩展属性19
	private String property20;// 扩展属性20
	private String property21;// 扩展属性21
	private String property22;// 扩展属性22
	private String property23;// 扩展属性23
	private String property24;// 扩展属性24
	private String property25;// 扩展属性25
	private String property26;// 扩展属性26
	private String property27;// 扩展属性27
	private String property28;// 扩展属性28
	private String property29;// 扩展属性29
	private String property30;// 扩展属性30
	/**
	 * The four audit fields pair an operator id with a time, for creation (adduid, adddate) and
	 * for the last change (moduid, moddate). Nothing in this class fills them in automatically.
	 */
	private String adduid;// 新增人
	private String adddate;// 新增时间
	private String moduid;// 修改人
	private String moddate;// 修改时间
	/**
	 * Holds an operator's name, whereas adduid and moduid hold ids. The class does not keep it in
	 * step with either.
	 */
	private String usernam;// 操作人姓名

	public String getOrgidt() {
		return orgidt;
	}

	/**
	 * Stores the value untouched, so " 001" and "001" count as different unit numbers wherever
	 * they are compared.
	 */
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
	 * The underscore is part of the property name, so a mapper or expression must refer to
	 * short_nam, not shortNam.
	 */
	public String getShort_nam() {
		return short_nam;
	}

	public void setShort_nam(String short_nam) {
		this.short_nam = short_nam;
	}

	public String getUp_orgidt() {
		return up_orgidt;
	}

	/**
	 * Accepts any value, including null or the unit's own orgidt. No check here keeps the parent
	 * chain free of cycles or guarantees a root.
	 */
	public void setUp_orgidt(String up_orgidt) {
		this.up_orgidt = up_orgidt;
	}

	public String getOrglvl() {
		return orglvl;
	}

	public void setOrglvl(String orglvl) {
		this.orglvl = orglvl;
	}

	public String getManauto() {
		return manauto;
	}

	public void setManauto(String manauto) {
		this.manauto = manauto;
	}

	/**
	 * Status is a code string that this class leaves uninterpreted, and it defines no allowed
	 * values.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getEffdate() {
		return effdate;
	}

	public void setEffdate(String effdate) {
		this.effdate = effdate;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public String getIsstop() {
		return isstop;
	}

	public void setIsstop(String isstop) {
		this.isstop = isstop;
	}

	public String getIsbrh() {
		return isbrh;
	}

	public void setIsbrh(String isbrh) {
		this.isbrh = isbrh;
	}

	public String getBrhtyp() {
		return brhtyp;
	}

	public void setBrhtyp(String brhtyp) {
		this.brhtyp = brhtyp;
	}

	public String getBrhlvl() {
		return brhlvl;
	}

	public void setBrhlvl(String brhlvl) {
		this.brhlvl = brhlvl;
	}

	public String getIsbusdept() {
		return isbusdept;
	}

	public void setIsbusdept(String isbusdept) {
		this.isbusdept = isbusdept;
	}

	public String getIscontry() {
		return iscontry;
	}

	public void setIscontry(String iscontry) {
		this.iscontry = iscontry;
	}

	public String getIsimport() {
		return isimport;
	}

	public void setIsimport(String isimport) {
		this.isimport = isimport;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	/**
	 * The property name is eval_group, underscore included, like the other underscored accessors
	 * in this class.
	 */
	public String getEval_group() {
		return eval_group;
	}

	public void setEval_group(String eval_group) {
		this.eval_group = eval_group;
	}

	public String getPboc_code() {
		return pboc_code;
	}

	public void setPboc_code(String pboc_code) {
		this.pboc_code = pboc_code;
	}

	public String getPboc_orgcde() {
		return pboc_orgcde;
	}

	public void setPboc_orgcde(String pboc_orgcde) {
		this.pboc_orgcde = pboc_orgcde;
	}

	public String getPboc_orgnam() {
		return pboc_orgnam;
	}

	public void setPboc_orgnam(String pboc_orgnam) {
		this.pboc_orgnam = pboc_orgnam;
	}

	public String getCitcde() {
		return citcde;
	}

	public void setCitcde(String citcde) {
		this.citcde = citcde;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	/**
	 * The postcode is text, which keeps any leading zeros that a numeric type would drop.
	 */
	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getMapx() {
		return mapx;
	}

	public void setMapx(String mapx) {
		this.mapx = mapx;
	}

	public String getMapy() {
		return mapy;
	}

	public void setMapy(String mapy) {
		this.mapy = mapy;
	}

	public String getMaplabpos() {
		return maplabpos;
	}

	public void setMaplabpos(String maplabpos) {
		this.maplabpos = maplabpos;
	}

	public String getMapfieno() {
		return mapfieno;
	}

	public void setMapfieno(String mapfieno) {
		this.mapfieno = mapfieno;
	}

	public String getMapinfo3() {
		return mapinfo3;
	}

	public void setMapinfo3(String mapinfo3) {
		this.mapinfo3 = mapinfo3;
	}

	public String getProperty1() {
		return property1;
	}

	public void setProperty1(String property1) {
		this.property1 = property1;
	}

	public String getProperty2() {
		return property2;
	}

	public void setProperty2(String property2) {
		this.property2 = property2;
	}

	public String getProperty3() {
		return property3;
	}

	public void setProperty3(String property3) {
		this.property3 = property3;
	}

	public String getProperty4() {
		return property4;
	}

	public void setProperty4(String property4) {
		this.property4 = property4;
	}

	public String getProperty5() {
		return property5;
	}

	public void setProperty5(String property5) {
		this.property5 = property5;
	}

	public String getProperty6() {
		return property6;
	}

	public void setProperty6(String property6) {
		this.property6 = property6;
	}

	public String getProperty7() {
		return property7;
	}

	public void setProperty7(String property7) {
		this.property7 = property7;
	}

	public String getProperty8() {
		return property8;
	}

	public void setProperty8(String property8) {
		this.property8 = property8;
	}

	public String getProperty9() {
		return property9;
	}

	public void setProperty9(String property9) {
		this.property9 = property9;
	}

	public String getProperty10() {
		return property10;
	}

	public void setProperty10(String property10) {
		this.property10 = property10;
	}

	public String getProperty11() {
		return property11;
	}

	public void setProperty11(String property11) {
		this.property11 = property11;
	}

	public String getProperty12() {
		return property12;
	}

	public void setProperty12(String property12) {
		this.property12 = property12;
	}

	public String getProperty13() {
		return property13;
	}

	public void setProperty13(String property13) {
		this.property13 = property13;
	}

	public String getProperty14() {
		return property14;
	}

	public void setProperty14(String property14) {
		this.property14 = property14;
	}

	public String getProperty15() {
		return property15;
	}

	public void setProperty15(String property15) {
		this.property15 = property15;
	}

	public String getProperty16() {
		return property16;
	}

	public void setProperty16(String property16) {
		this.property16 = property16;
	}

	public String getProperty17() {
		return property17;
	}

	public void setProperty17(String property17) {
		this.property17 = property17;
	}

	public String getProperty18() {
		return property18;
	}

	public void setProperty18(String property18) {
		this.property18 = property18;
	}

	public String getProperty19() {
		return property19;
	}

	public void setProperty19(String property19) {
		this.property19 = property19;
	}

	public String getProperty20() {
		return property20;
	}

	public void setProperty20(String property20) {
		this.property20 = property20;
	}

	public String getProperty21() {
		return property21;
	}

	public void setProperty21(String property21) {
		this.property21 = property21;
	}

	public String getProperty22() {
		return property22;
	}

	public void setProperty22(String property22) {
		this.property22 = property22;
	}

	public String getProperty23() {
		return property23;
	}

	public void setProperty23(String property23) {
		this.property23 = property23;
	}

	public String getProperty24() {
		return property24;
	}

	public void setProperty24(String property24) {
		this.property24 = property24;
	}

	public String getProperty25() {
		return property25;
	}

	public void setProperty25(String property25) {
		this.property25 = property25;
	}

	public String getProperty26() {
		return property26;
	}

	public void setProperty26(String property26) {
		this.property26 = property26;
	}

	public String getProperty27() {
		return property27;
	}

	public void setProperty27(String property27) {
		this.property27 = property27;
	}

	public String getProperty28() {
		return property28;
	}

	public void setProperty28(String property28) {
		this.property28 = property28;
	}

	public String getProperty29() {
		return property29;
	}

	public void setProperty29(String property29) {
		this.property29 = property29;
	}

	public String getProperty30() {
		return property30;
	}

	public void setProperty30(String property30) {
		this.property30 = property30;
	}

	public String getAdduid() {
		return adduid;
	}

	public void setAdduid(String adduid) {
		this.adduid = adduid;
	}

	/**
	 * Returns the creation time as the same text that was set; no time zone or format is applied.
	 */
	public String getAdddate() {
		return adddate;
	}

	public void setAdddate(String adddate) {
		this.adddate = adddate;
	}

	public String getModuid() {
		return moduid;
	}

	public void setModuid(String moduid) {
		this.moduid = moduid;
	}

	public String getModdate() {
		return moddate;
	}

	public void setModdate(String moddate) {
		this.moddate = moddate;
	}

	public String getUsernam() {
		return usernam;
	}

	public void setUsernam(String usernam) {
		this.usernam = usernam;
	}

}
