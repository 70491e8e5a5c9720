/*
 * Checked exception signalling that a system parameter is not defined; its four constructors only
 * hand an optional message and cause on to Exception.
 */
package com.valvoza.mybi.pim.common.exception;

/**
 * 系统参数未定义异常
 */
public class SysParamUndefinedException extends Exception {

	private static final long serialVersionUID = 1L;

	public SysParamUndefinedException() {

	}

	public SysParamUndefinedException(String message) {
		super(message);

	}

	public SysParamUndefinedException(Throwable cause) {
		super(cause);
	}

	public SysParamUndefinedException(String message, Throwable cause) {
		super(message, cause);

	}

}
