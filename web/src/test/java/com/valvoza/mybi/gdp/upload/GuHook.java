package com.valvoza.mybi.gdp.upload;

import javax.servlet.http.HttpServletRequest;

import com.valvoza.mybi.gdp.support.Gdp_actionInterface;
import com.valvoza.mybi.gdp.upload.domain.Gdp_task;

/** Per-scheme hook bound in gdp_interconf by GdpUploadTest: stops uploads for period 19990101, fails the after-import hook. */
public class GuHook implements Gdp_actionInterface {

	public String doSomeBefore(HttpServletRequest request) {
		return "19990101".equals(request.getParameter("taskObj.cendat")) ? INTERRUPT : CONTINUE;
	}

	public void doSomeAfter(HttpServletRequest request) {
	}

	public void afterImportSucc(Gdp_task taskObj) throws Exception {
		throw new IllegalStateException("hook refused " + taskObj.getCendat());
	}
}
