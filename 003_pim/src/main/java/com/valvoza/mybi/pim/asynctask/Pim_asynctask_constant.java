/*
 * Shared settings for the asynchronous export: the row-queue capacity, the number of rows read per
 * page, and the status codes for the read step and for the whole task. It also holds the
 * thread-pool sizes. Both status groups use "0" for init, "1" for running, "2" for failed and "3"
 * for succeeded.
 */
package com.valvoza.mybi.pim.asynctask;

public class Pim_asynctask_constant {
	
	/** 导出数据缓存 **/
	public static int EXPORT_QUEUESIZE = 20000;
	
	/** 单次查询的大小 **/
	public static int EXPORT_READSIZE = 5000;
	
	
	/** 任务读取数据状态:初始 **/
	public static String TASK_READSTATE_INIT = "0";
	
	/** 任务读取数据状态:执行中 **/
	public static String TASK_READSTATE_RUN = "1";
	
	/** 任务读取数据状态:失败 **/
	public static String TASK_READSTATE_ERROR = "2";

	/** 任务读取数据状态:成功 **/
	public static String TASK_READSTATE_SUCC = "3";

	
	
	/** 导出任务状态:初始 **/
	public static String TASK_STATE_INIT = "0";
	
	/** 导出任务状态:执行中 **/
	public static String TASK_STATE_RUN = "1";
	
	/** 导出任务状态:失败 **/
	public static String TASK_STATE_ERROR = "2";

	/** 导出任务状态:成功 **/
	public static String TASK_STATE_SUCC = "3";
	
	/** 任务线程池大小 **/
	public static final int TASK_POOL_MAXSIZE = 10;
	
	/** 任务线程 默认最小池大小 **/
	public static final int TASK_POOL_DEFAULTSIZE = 5;
	
	
	/**
	 * A private constructor keeps the class from being instantiated.
	 */
	private Pim_asynctask_constant(){
		
	}
}
