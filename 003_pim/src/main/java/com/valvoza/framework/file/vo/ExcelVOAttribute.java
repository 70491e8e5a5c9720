package com.valvoza.framework.file.vo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 导出列配置：标在实体的字段上
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ExcelVOAttribute {

	/** 列名 */
	String name();

	/** 列号 A,B,C... */
	String column() default "";

	/** 下拉选项 */
	String combo() default "";

	/** 是否导出 */
	boolean isExport() default true;

	/** 字段类型(number,date,string) */
	String fieldType() default "string";

	/** 对齐方式(left,center,right) */
	String align() default "";

	/** 列宽 */
	int width() default 0;

	/** 数据格式 */
	String format() default "";
}
