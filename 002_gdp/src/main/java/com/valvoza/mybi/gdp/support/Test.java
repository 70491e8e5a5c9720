/*
 * Implements the upload hooks with no behaviour: doSomeBefore returns null, which is neither
 * INTERRUPT nor CONTINUE, and the other two hooks do nothing.
 */
package com.valvoza.mybi.gdp.support;

import com.valvoza.mybi.gdp.upload.domain.Gdp_task;

import javax.servlet.http.HttpServletRequest;

/**
 * 默认实现
 *
 */
public class Test implements Gdp_actionInterface {

	@Override
	public String doSomeBefore(HttpServletRequest request) {

		return null;
	}

	@Override
	public void doSomeAfter(HttpServletRequest request) {

	}

	@Override
	public void afterImportSucc(Gdp_task taskObj) throws Exception {
		
	}

}
