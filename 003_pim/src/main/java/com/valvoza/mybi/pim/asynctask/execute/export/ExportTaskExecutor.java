package com.valvoza.mybi.pim.asynctask.execute.export;

import com.valvoza.framework.utils.DateUtil;
import com.valvoza.mybi.pim.asynctask.Pim_asynctask_constant;
import com.valvoza.mybi.pim.asynctask.domain.Pim_asynctask;
import com.valvoza.mybi.pim.asynctask.service.Pim_asynctaskService;
import com.valvoza.mybi.pim.asynctask.service.impl.Pim_asynctaskServiceImpl;
import com.valvoza.mybi.pim.snapshot.Pim_snapshot_constant;
import com.valvoza.mybi.pim.snapshot.domain.Pim_snapshot;
import com.valvoza.mybi.pim.snapshot.service.Pim_snapshotService;
import com.valvoza.mybi.pim.snapshot.service.impl.Pim_snapshotServiceImpl;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

/**
 * Runs one export. It starts a reader and a writer on the pool, waits for both, then stores the
 * final state on both the task and the snapshot.
 */
public class ExportTaskExecutor implements Runnable {

	private ExecutorService pool;

	private BlockingQueue<List> dataQueue = new ArrayBlockingQueue<List>(Pim_asynctask_constant.EXPORT_QUEUESIZE);

	private CountDownLatch cdl;

	private Pim_asynctask task;

	private Pim_asynctaskService pim_asynctaskService;

	private Pim_snapshotService pim_snapshotService;

	private String pagerMethod;

	private Object[] pagerMethod_param;

	private Class pagerClass;

	private FileExportImpl fileExport;

	private Pim_snapshot pim_snapshot;

	@SuppressWarnings("rawtypes")
	public ExportTaskExecutor(Pim_asynctask task, ExecutorService pool, Class pagerClass, String pagerMethod,
			Object[] pagerMethod_param, FileExportImpl fileExport, Pim_snapshot pim_snapshot) {
		// The begin time is set before the first update stores the task; the id is the one the task row was inserted with.
		task.setBegintime(DateUtil.getCurrDate());
		// A count of two, one for the reader and one for the writer. Each counts down when it
		// ends.
		cdl = new CountDownLatch(2);
		this.task = task;
		this.pool = pool;
		this.pagerMethod = pagerMethod;
		this.pagerMethod_param = pagerMethod_param;
		this.pagerClass = pagerClass;
		this.fileExport = fileExport;
		this.pim_snapshot = pim_snapshot;

		this.pim_asynctaskService = new Pim_asynctaskServiceImpl();
		this.pim_snapshotService = new Pim_snapshotServiceImpl();
	}

	/**
	 * 执行异步的ExportTaskExecutor
	 */
	@Override
	public void run() {
		try {
			updateState(Pim_snapshot_constant.STATE_RUN);
			// The reader and writer share dataQueue, so the pool must run both at once. Otherwise
			// the reader blocks on a full queue while the writer never starts.
			Runnable reader = new ExportReaderExecutor(dataQueue, task, cdl, pagerClass, pagerMethod, pagerMethod_param);
			pool.execute(reader);
			Runnable write = new ExportWriteExecutor(dataQueue, task, cdl, fileExport);
			pool.execute(write);
			cdl.await();
			// The task state is read after both have finished. The writer marks it error when the
			// file export fails. updateState then overwrites it with the snapshot state code.
			if (task.getState().equals(Pim_asynctask_constant.TASK_STATE_ERROR))
				updateState(Pim_snapshot_constant.STATE_ERROR);
			else {
				updateState(Pim_snapshot_constant.STATE_SUCC);
			}
			System.gc();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return;
	}

	/**
	 * @return the pool
	 */
	public ExecutorService getPool() {
		return pool;
	}

	/**
	 * @param pool
	 *            the pool to set
	 */
	public void setPool(ExecutorService pool) {
		this.pool = pool;
	}

	/**
	 * @return the dataQueue
	 */
	public BlockingQueue<List> getDataQueue() {
		return dataQueue;
	}

	/**
	 * @param dataQueue
	 *            the dataQueue to set
	 */
	public void setDataQueue(BlockingQueue<List> dataQueue) {
		this.dataQueue = dataQueue;
	}

	/**
	 * @return the cdl
	 */
	public CountDownLatch getCdl() {
		return cdl;
	}

	/**
	 * @param cdl
	 *            the cdl to set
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
	 * @param task
	 *            the task to set
	 */
	public void setTask(Pim_asynctask task) {
		this.task = task;
	}

	/**
	 * @return the pagerMethod
	 */
	public String getPagerMethod() {
		return pagerMethod;
	}

	/**
	 * @param pagerMethod
	 *            the pagerMethod to set
	 */
	public void setPagerMethod(String pagerMethod) {
		this.pagerMethod = pagerMethod;
	}

	/**
	 * @return the pagerMethod_param
	 */
	public Object[] getPagerMethod_param() {
		return pagerMethod_param;
	}

	/**
	 * @param pagerMethod_param
	 *            the pagerMethod_param to set
	 */
	public void setPagerMethod_param(Object[] pagerMethod_param) {
		this.pagerMethod_param = pagerMethod_param;
	}

	/**
	 * @return the pagerClass
	 */
	public Class getPagerClass() {
		return pagerClass;
	}

	/**
	 * @param pagerClass
	 *            the pagerClass to set
	 */
	public void setPagerClass(Class pagerClass) {
		this.pagerClass = pagerClass;
	}

	/**
	 * @return the fileExport
	 */
	public FileExportImpl getFileExport() {
		return fileExport;
	}

	/**
	 * @param fileExport
	 *            the fileExport to set
	 */
	public void setFileExport(FileExportImpl fileExport) {
		this.fileExport = fileExport;
	}

	/**
	 * Gives the task and the snapshot the same state and persists both. An end time is recorded
	 * only for the success and error states.
	 */
	public void updateState(String state) {
		if (state.equals(Pim_snapshot_constant.STATE_SUCC) || state.equals(Pim_snapshot_constant.STATE_ERROR))
			task.setEndtime(DateUtil.getCurrDate());
		pim_snapshot.setState(state);
		task.setState(state);
		pim_asynctaskService.updateObj(task);
		pim_snapshotService.updateObj(pim_snapshot);
	}
}
