/*
 * Reads export rows page by page through a method looked up by reflection, and puts each row on a
 * bounded queue shared with a writer thread. The method is found with the caller's arguments plus
 * two trailing ints, the page number and the page size. It is then invoked on a fresh instance of
 * the class for each page. The read state on the shared task goes from init to running, then to
 * success or error. Each return counts the latch down once, so the coordinating thread can wait
 * for both reader and writer.
 */
package com.valvoza.mybi.pim.asynctask.execute.export;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.pim.asynctask.Pim_asynctask_constant;
import com.valvoza.mybi.pim.asynctask.domain.Pim_asynctask;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ExportReaderExecutor implements Runnable {

	private BlockingQueue dataQueue = new ArrayBlockingQueue(Pim_asynctask_constant.EXPORT_QUEUESIZE);
	
	private CountDownLatch cdl;
	
	private Pim_asynctask task;
	
	private String pagerMethod;
	
	private Object[] pagerMethod_param;
	
	private Class pagerClass;

	public ExportReaderExecutor(BlockingQueue dataQueue,Pim_asynctask task,CountDownLatch cdl,Class pagerClass,String pagerMethod,Object[] pagerMethod_param){
		this.cdl=cdl;
		this.task=task;
		this.dataQueue=dataQueue;
		this.pagerMethod=pagerMethod;
		this.pagerMethod_param=pagerMethod_param;
		this.pagerClass=pagerClass;
		// The writer sleeps while the read state is init, so this value holds it back until run()
		// moves the state on.
		task.setReadState(Pim_asynctask_constant.TASK_READSTATE_INIT);
	}
	
	@Override
	public void run() {
		//由于 传递过来的参数是请求，所以这里需要把请求的数量 和页码补上
		Object[] params=new Object[pagerMethod_param.length+2];
		Method method=null;
		try {
			
			// Types come from each argument's runtime class, so getMethod only matches a method
			// declared with those exact classes. A null argument fails here and is reported as a
			// missing method.
			Class [] paramsClasses = new Class[params.length];
			for(int p= 0 ;p<pagerMethod_param.length  ; p++){
				 paramsClasses[p]=pagerMethod_param[p].getClass();
				 params[p]=pagerMethod_param[p];
			}				
			// The paging method's last two parameters must be primitive int.
			paramsClasses[paramsClasses.length-2]=int.class;
			paramsClasses[paramsClasses.length-1]=int.class;
			
			method=pagerClass.getMethod(pagerMethod, paramsClasses);
		} catch (Exception e) {
			e.printStackTrace();
			task.setReadState(Pim_asynctask_constant.TASK_READSTATE_ERROR);
			task.setExesrc(pagerClass.getName()+"."+pagerMethod+"方法不存在或者参数不正确");
			cdl.countDown();
			return;
		}
		task.setReadState(Pim_asynctask_constant.TASK_READSTATE_RUN);
		boolean isover=false;
		// Page numbers start at 1.
		int curPage=1;
		while(!isover){
			//参数赋值 pagerNo和pageSize
			params[params.length-2]=curPage;
			params[params.length-1]=Pim_asynctask_constant.EXPORT_READSIZE;
			
			Pager exportObjPager=null;
			try {
				// The paging class needs a public no-argument constructor.
				Object executeClassObj = pagerClass.newInstance();
				exportObjPager =(Pager) method.invoke(executeClassObj,params);
			} catch (Exception e) {
				task.setReadState(Pim_asynctask_constant.TASK_READSTATE_ERROR);
				task.setExesrc("翻页方法读取错误");
				cdl.countDown();
				return;
			}
			try {
				List templist=exportObjPager.getPagedata();
				for(Object obj:templist){
					// Waits for room in the queue; a writer that has failed takes no more rows, so
					// reading then stops.
					while(!dataQueue.offer(obj, 1, TimeUnit.SECONDS)){
						if(task.getState().equals(Pim_asynctask_constant.TASK_STATE_ERROR)){
							cdl.countDown();
							return;
						}
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				task.setReadState(Pim_asynctask_constant.TASK_READSTATE_ERROR);
				task.setExesrc("数据获取出错");
				cdl.countDown();
				return;
			}
			// The writer can set the task to error; reading then stops without a second count down.
			if(task.getState().equals(Pim_asynctask_constant.TASK_STATE_ERROR)){
				cdl.countDown();
				return;
			}

			// With 5000 rows per page and 12000 records, pages 1 and 2 continue (5000 and 10000
			// are below 12000), and page 3 stops (15000). A total of 0 stops after page 1.
			if(Pim_asynctask_constant.EXPORT_READSIZE*curPage>=exportObjPager.getTotalRecord()){
				isover=true;
				break;
			}else{
				curPage++;
			}
			
			
		}
		task.setReadState(Pim_asynctask_constant.TASK_READSTATE_SUCC);
		cdl.countDown();
	}
	

}
