/*
 * Describes one export column as a plain bean. ExcelFileExportImpl.getCols reads only name,
 * fieldName, align, fieldType and width; a null fieldType or a width of 0 leaves that exporter's
 * defaults, "string" and 16, in place.
 */
package com.valvoza.framework.file.impl;

/**
 * 导出列头
 * <li>属性：fieldName&ndash;字段名,name&ndash;列名,column&ndash;列号,combo&ndash;下拉选项,fieldType&ndash;字段类型,align&ndash;对齐,width&ndash;列宽,format&ndash;数据格式</li>
 */
public class ExcelFileHeader {

	private String fieldName;

	private String name;

	private String column;

	private String combo;

	private String fieldType;

	private String align;

	/**
	 * 0 means unset, not zero width.
	 */
	private int width;

	private String format;

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getColumn() {
		return column;
	}

	public String getCombo() {
		return combo;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public String getFormat() {
		return format;
	}
}
