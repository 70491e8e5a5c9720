/*
 * Unchecked exception that only forwards its message and cause to RuntimeException, so methods
 * that throw it need not declare it.
 */
package com.valvoza.mybi.pim.exception;

/**
 * 远程登录异常
 */
public class TelnetLoginException extends RuntimeException {

	private static final long serialVersionUID = 1L;
	
	public TelnetLoginException(){
		super();
	}
	
	public TelnetLoginException (String message){
		super(message);
	}
	
	public TelnetLoginException(Throwable cause){
		super(cause);
	}
	
	public TelnetLoginException(String message, Throwable cause){
		super(message, cause);
	}

}
