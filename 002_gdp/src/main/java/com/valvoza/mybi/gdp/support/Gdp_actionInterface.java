package com.valvoza.mybi.gdp.support;

import com.valvoza.mybi.gdp.upload.domain.Gdp_task;

import javax.servlet.http.HttpServletRequest;

/**
 * 通用数据上传数据上传请求业务处理接口
 * @covers Controller层和service层的一些功能扩展
 *
 */
public interface Gdp_actionInterface {
	
	/**
	 * Only this exact value is documented to stop the upload; CONTINUE and any other return, null
	 * included, are not INTERRUPT.
	 */
	public final static String INTERRUPT = "INTERRUPT";//上传执行终止
	public final static String CONTINUE = "CONTINUE";//上传继续执行
	
	/**
	 * 上传前
	 * @comments 返回值说明：当返回Gdp_actionInterface.INTERRUPT时，上传任务将不会被执行
	 * 
	 * @param request
	 * @return
	 */
	public String doSomeBefore(HttpServletRequest request);
	
	/**
	 * 上传后
	 * 
	 * @param request
	 */
	public void doSomeAfter(HttpServletRequest request);
	
	/**
	 * 任务状态更新为成功后
	 * @param taskObj 任务对象
	 */
	public void afterImportSucc(Gdp_task taskObj) throws Exception;
	
}
