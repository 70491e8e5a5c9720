package com.valvoza.mybi.pim.asynctask.execute.export;

import com.valvoza.mybi.pim.asynctask.Pim_asynctask_constant;
import com.valvoza.mybi.pim.asynctask.domain.Pim_asynctask;

import java.lang.reflect.Method;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;

/**
 * Consumer for one export. It waits until reading has begun, then hands itself to fileExport,
 * which pulls rows through takeRowData.
 */
public class ExportWriteExecutor implements Runnable {

	private BlockingQueue dataQueue = new ArrayBlockingQueue(Pim_asynctask_constant.EXPORT_QUEUESIZE);
	
	private CountDownLatch cdl;
	
	private Pim_asynctask task;
	
	private Method pagerMethod;
	
	private Object[] pagerMethod_param;
	
	private FileExportImpl fileExport;

	public ExportWriteExecutor(BlockingQueue dataQueue,Pim_asynctask task,CountDownLatch cdl,FileExportImpl fileExport){
		this.cdl=cdl;
		this.task=task;
		this.dataQueue=dataQueue;
		this.fileExport=fileExport;
	}
	
	@Override
	public void run() {
		
		while(true){
			// Polls once a second. The reader sets the init state in its constructor, so this
			// waits until the reader moves to run or error.
			if(Pim_asynctask_constant.TASK_READSTATE_INIT.equals(task.getReadState())){
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				};
				continue;
			}
			break;
		}
		
		
		// A false result marks the whole task as error. Either way this counts down exactly once.
		if(fileExport.exportFile(this,"sheet")){
			cdl.countDown();
			return;
		}
		task.setState(Pim_asynctask_constant.TASK_STATE_ERROR);
		cdl.countDown();
	}
	
	
	/**
	 * Blocks until a row is available. On an empty queue that no one fills, it waits indefinitely.
	 */
	public Object takeRowData() throws InterruptedException{
		return dataQueue.take();
	}

	/**
	 * @return the dataQueue
	 */
	public BlockingQueue getDataQueue() {
		return dataQueue;
	}

	/**
	 * @param dataQueue the dataQueue to set
	 */
	public void setDataQueue(BlockingQueue dataQueue) {
		this.dataQueue = dataQueue;
	}

	/**
	 * @return the cdl
	 */
	public CountDownLatch getCdl() {
		return cdl;
	}

	/**
	 * @param cdl the cdl to set
	 */
	public void setCdl(CountDownLatch cdl) {
		this.cdl = cdl;
	}

	/**
	 * @return the task
	 */
	public Pim_asynctask getTask() {
		return task;
	}

	/**
	 * @param task the task to set
	 */
	public void setTask(Pim_asynctask task) {
		this.task = task;
	}

	/**
	 * @return the pagerMethod
	 */
	public Method getPagerMethod() {
		return pagerMethod;
	}

	/**
	 * @param pagerMethod the pagerMethod to set
	 */
	public void setPagerMethod(Method pagerMethod) {
		this.pagerMethod = pagerMethod;
	}

	/**
	 * @return the pagerMethod_param
	 */
	public Object[] getPagerMethod_param() {
		return pagerMethod_param;
	}

	/**
	 * @param pagerMethod_param the pagerMethod_param to set
	 */
	public void setPagerMethod_param(Object[] pagerMethod_param) {
		this.pagerMethod_param = pagerMethod_param;
	}

	/**
	 * @return the fileExport
	 */
	public FileExportImpl getFileExport() {
		return fileExport;
	}

	/**
	 * @param fileExport the fileExport to set
	 */
	public void setFileExport(FileExportImpl fileExport) {
		this.fileExport = fileExport;
	}

}
