/*
 * Imports one task's parsed rows into database tables as a worker thread on its own JDBC
 * connection, with autocommit off so each worker's rows commit or roll back together. It waits
 * while the task's read status is "INIT", then takes rows from the shared queue and builds one
 * parameterized INSERT per row. A row is a list whose element 0 holds metadata (tableName,
 * sheetIndex, rowIndex, colIndex) and whose later elements are cells (tabCol, value, mapType,
 * funcExpr and others). It finishes when the read status is "OVER" and the queue is empty,
 * committing unless the semaphore is "ERR" or "ERR_IMPORT". It aborts once the semaphore is "ERR",
 * or is "ERR_IMPORT" with enough error logs, and then rolls back. Both exits close the connection
 * and count the latch down once.
 */
package com.valvoza.mybi.gdp.task;

import com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme;
import com.valvoza.mybi.gdp.upload.domain.Gdp_errlog;
import com.valvoza.mybi.gdp.upload.domain.Gdp_task;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * @描述：多线程数据导入执行器
 * @备注：需用CountDownLatch来同步此线程
 */
public class Gdp_importExecutor implements Runnable{
	
	private Gdp_logProcessor logger;
	private BlockingQueue<List<Map<String, Object>>> dataQueue;
	private Gdp_task task;
	private CountDownLatch cdl;
	/**
	 * Counts rows taken since the last forced GC and is reset at GC_COUNT.
	 */
	private int count;
	private Connection conn;
	private Statement stmt;
	private Map<String, Map<String, Object>> colInfo;//表列信息Map[colName, colTypeMap],colTypeMap含dataType
	private List<Gdp_errlog> errLogList;
	/**
	 * Holds placeholder name to value pairs for appendExpr and funcWrap: the fixed CENDAT,
	 * GDP_USERID and GDP_ORGIDT plus each column name of rows seen so far, so a key keeps its last
	 * value until a later row overwrites it.
	 */
	private Map<String, String> tokens = new HashMap<String, String>();
	private Gdp_scheme schemeObj;
	public static final int GC_COUNT = 50000;
	/**
	 * Loaded once when the class initialises, from the "jdbc" bundle that supplies url, username
	 * and password.
	 */
	public static ResourceBundle rb = ResourceBundle.getBundle("jdbc");
	
	/**
	 * 构造函数
	 * @param dataQueue
	 * @param configMap
	 * @param task
	 * @param cdl
	 * @param logger
	 */
	public Gdp_importExecutor(BlockingQueue<List<Map<String, Object>>> dataQueue,
							Map<String, Object> configMap,
							Gdp_task task,
							CountDownLatch cdl,
							Gdp_logProcessor logger){
		this.dataQueue = dataQueue;
		this.task = task;
		this.cdl = cdl;
		this.logger = logger;
		
		// This is the list the task returns, so entries added here are visible through the task
		// and count toward its log size limit.
		this.errLogList = task.getLogList();
		schemeObj = (Gdp_scheme) configMap.get("schemeObj");
		
		count = 0;
		conn = getConnection();
		try {
			// Autocommit off makes every INSERT of this worker one transaction that is ended only
			// on the exit paths of run.
			conn.setAutoCommit(false);
			stmt = conn.createStatement();
		} catch (SQLException e) {
			// On failure the resources are closed and the error is only printed; the constructor
			// still returns normally.
			close(stmt, conn);
			e.printStackTrace();
		}
	}
	
	/**
	 * 从dataQueue中取出一行数据，拼装成单条SQL语句执行，若无异常则继续获取，直到取完所有数据。
	 * 若有异常则记录异常到errLogList中。
	 */
	public void run(){
		
		Gdp_errlog errLog = null;
		List<Map<String, Object>> item = null;
		Map<String, Object> cell = null;
		StringBuffer buffer = new StringBuffer();
		List<String> params = new ArrayList<String>();
		
		String cendat = task.getCendat();
		String gdp_taskId = task.getTaskId();
		String gdp_userid = task.getCreuid();
		String gdp_orgidt = task.getOrgidt();
		// Seeded before any row so function expressions can bind ${CENDAT}, ${GDP_USERID} and
		// ${GDP_ORGIDT}.
		tokens.put("CENDAT", cendat);
		tokens.put("GDP_USERID", gdp_userid);
		tokens.put("GDP_ORGIDT", gdp_orgidt);
		boolean hasFunc = false;
		boolean isNullMap = false;
		
		// Polls once a second until reading starts; an interrupt is printed and the wait goes on.
		while("INIT".equals(task.getReadStatus())){
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		while(true){
			if(("OVER".equals(task.getReadStatus()) && dataQueue.isEmpty())){
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				try{
					// Either error semaphore discards everything this worker inserted; any other
					// value commits.
					if("ERR_IMPORT".equals(task.getSemaphore()) || "ERR".equals(task.getSemaphore())){
						conn.rollback();
					}else{
						conn.commit();
					}
				}catch(SQLException e){
					e.printStackTrace();
					// A failed commit loses this worker's rows, so the task fails with an error log
					// entry.
					if("RUN".equals(task.getSemaphore())){
						task.setSemaphore("ERR_IMPORT");
						errLog = new Gdp_errlog();
						errLog.setTaskId(task.getTaskId());
						errLog.setErrLog("提交发生错误: \n" + e.getMessage() + "\n");
						errLogList.add(errLog);
					}
				}
				close(stmt, conn);System.gc();
				cdl.countDown();
				return;
			}
			// "ERR" stops at once, but "ERR_IMPORT" stops only when the error list reaches the
			// task's log size. For example, with a size of 10 the worker keeps inserting and
			// logging until the tenth entry, so several bad rows are reported before the final
			// rollback.
			if("ERR".equals(task.getSemaphore()) || (("ERR_IMPORT".equals(task.getSemaphore())) && (errLogList != null && errLogList.size() >= task.getLogSize().intValue()))){
				break;
			}
			try{
				// Two importers share the queue, so the last row may be taken by the other one
				// between the check and the take: wait for it only a moment.
				if(!dataQueue.isEmpty()){
					item = dataQueue.poll(500, TimeUnit.MILLISECONDS);
					// A timed-out poll returns to the top so the finish and stop checks run again;
					// with an empty queue and reading not over, the loop goes round again without
					// waiting.
					if(item == null) continue;
					count ++;
					buffer.setLength(0);
					params.clear();
					// The four fixed columns come first, matching the first four bound parameters
					// added below.
					buffer.append("INSERT INTO " + item.get(0).get("tableName") + " " +
							"(cendat,gdp_taskid,gdp_orgidt,gdp_userid,");
					for(int i = 1; i < item.size(); i ++){
						cell = item.get(i);
						// Each cell's value becomes a token under its column name, so later cells'
						// expressions in the same row can refer to it; a null value is stored as
						// the text "null".
						tokens.put(cell.get("tabCol")+"", cell.get("value")+"");
						if(i == item.size() - 1){
							buffer.append(cell.get("tabCol"));
						}else{
							buffer.append(cell.get("tabCol") + ",");
						}
					}
					buffer.append(") VALUES (?,?,?,?,");
					params.add(cendat);
					params.add(gdp_taskId);
					params.add(gdp_orgidt);
					params.add(gdp_userid);
					// Counts cells written as a literal null; the scheme type "3" branch never
					// increases it.
					int nullCnt = 0;
					if(!"3".equals(schemeObj.getSchemeType())){
						
						for(int i = 1; i < item.size(); i ++){
							cell = item.get(i);
							// mapType "2" ignores the file value: with an expression it is
							// appended without binding the value, and without one a literal null
							// is written.
							isNullMap = "2".equals(cell.get("mapType").toString());
							hasFunc = cell.get("funcExpr") != null ? true : false;
							
							// Single quotes are stripped from values; the cast means a non-String
							// value throws and is reported as a row error by the catch below.
							if(cell.get("value") != null && ((String)cell.get("value")).indexOf("'") > -1){
								cell.put("value", ((String)cell.get("value")).replaceAll("'", ""));
							}
							
							// The last-cell and other-cell branches differ only in the trailing
							// comma.
							if(i == item.size() - 1){
								if((isNullMap) && hasFunc){
									appendExpr(buffer, params, cell.get("funcExpr").toString(), false, null);
								}else if((!isNullMap) && hasFunc){
									if(cell.get("value") == null){
										buffer.append("null");
										nullCnt ++;
									}else{
										appendExpr(buffer, params, cell.get("funcExpr").toString(), true, cell.get("value")+"");
									}
								}else if((isNullMap) && (!hasFunc)){
									buffer.append("null");
									nullCnt ++;
								}else{
									if(cell.get("value") == null){
										buffer.append("null");
										nullCnt ++;
									}else{
										buffer.append("?");
										params.add(cell.get("value") + "");
									}
								}
							}else{//is not last
								if((isNullMap) && hasFunc){
									appendExpr(buffer, params, cell.get("funcExpr").toString(), false, null);
									buffer.append(",");
								}else if((!isNullMap) && hasFunc){
									if(cell.get("value") == null){
										buffer.append("null,");
										nullCnt ++;
									}else{
										appendExpr(buffer, params, cell.get("funcExpr").toString(), true, cell.get("value")+"");
										buffer.append(",");
									}
								}else if((isNullMap) && (!hasFunc)){
									buffer.append("null,");
									nullCnt ++;
								}else{
									if(cell.get("value") == null){
										buffer.append("null,");
										nullCnt ++;
									}else{
										buffer.append("?,");
										params.add(cell.get("value") + "");
									}
								}
							}
						}
						buffer.append(")");
					}else{
						// For scheme type "3", expressions and mapType are not used; a null or
						// empty value writes a literal null and anything else binds the value.
						for(int i = 1; i < item.size(); i ++){
							cell = item.get(i);
							if(cell.get("value") != null && ((String)cell.get("value")).indexOf("'") > -1){
								cell.put("value", ((String)cell.get("value")).replaceAll("'", ""));
							}
							if(i == item.size() - 1){
								if(cell.get("value") == null || "".equals(cell.get("value")+"")){
									buffer.append("null");
								}else{
									buffer.append("?");
									params.add(cell.get("value")+"");
								}
							}else{
								if(cell.get("value") == null || "".equals(cell.get("value")+"")){
									buffer.append("null, ");
								}else{
									buffer.append("?, ");
									params.add(cell.get("value")+"");
								}
							}
						}
						buffer.append(")");
					}
					//全部为空值的行不执行
					if(nullCnt != item.size() - 1){
						// Parameters are bound as strings in the order their placeholders were
						// appended, and the statement is closed even when execution throws.
						PreparedStatement ps = conn.prepareStatement(buffer.toString());
						try{
							for(int p = 0; p < params.size(); p ++){
								ps.setString(p + 1, params.get(p));
							}
							ps.execute();
						}finally{
							ps.close();
						}
					}
					
					if(count == GC_COUNT){
						System.gc();
						count = 0;
					}
				}
			}catch(Exception e){
				// Any failure for a row marks the task "ERR_IMPORT" and adds one error log; the
				// loop continues, and earlier inserts stay pending until the final rollback.
				task.setSemaphore("ERR_IMPORT");
				StringBuffer errMsg = new StringBuffer();
				errMsg.append("异常信息: \n" + e.getMessage()+"\n");
				errMsg.append("=============================\n数据库表: " + item.get(0).get("tableName") + "\n\n");
				errMsg.append("SQL语句: \n" + buffer.toString() + "\n\n");
				// Non-"3" schemes report the sheet and row, or only the row when there is no sheet
				// index; scheme type "3" also reports the column.
				if (!"3".equals(schemeObj.getSchemeType()) && item.get(0).get("sheetIndex") != null) {
					errMsg.append("文件错误位置: 第" + item.get(0).get("sheetIndex")
									+ "个Sheet页, 第" + item.get(0).get("rowIndex")
									+ "行\n");
				} else if (!"3".equals(schemeObj.getSchemeType()) && item.get(0).get("sheetIndex") == null) {
					errMsg.append("文件错误位置: 第" + item.get(0).get("rowIndex")
							+ "行\n");
				} else{
					errMsg.append("文件错误位置: 第" + item.get(0).get("sheetIndex")
									+ "个Sheet页, 第" + item.get(0).get("rowIndex")
									+ "行, 第" + item.get(0).get("colIndex") + "列\n");
				}
				
				if(!"3".equals(schemeObj.getSchemeType())){
					errMsg.append("=============================\n字段/值详细信息:\n");
					for(int i = 1; i < item.size(); i ++){
						errMsg.append("文件列标号: " + item.get(i).get("fileCol") + "\n");
						errMsg.append("字段名称: " + item.get(i).get("tabCol") + "\n");
						errMsg.append("字段注释: " + item.get(i).get("tabColnam") + "\n");
						String mapType = item.get(i).get("mapType") + "";
						// Only "0" and "1" have their own label; every other mapType, "2"
						// included, gets the third label.
						errMsg.append("映射类型: " + (("0".equals(mapType)?"普通映射":(("1".equals(mapType)?"sheet页映射":"空映射")))) + "\n");
						errMsg.append("函数名称: " + (item.get(i).get("funcName") == null? "无" : item.get(i).get("funcName") ) + "\n");
						errMsg.append("函数表达式: " + (item.get(i).get("funcExpr") == null? "无" : item.get(i).get("funcExpr")) + "\n");
						errMsg.append("值(函数转换前):" + item.get(i).get("value") +"\n");
						errMsg.append("-------------------------\n");
					}
				}
				
				errLog = new Gdp_errlog();
				errLog.setTaskId(task.getTaskId());
				// sheetIndex and rowIndex must be Integer or null, or this cast throws inside the
				// catch block.
				errLog.setSheetNum((Integer)item.get(0).get("sheetIndex"));
				errLog.setRowNum((Integer)item.get(0).get("rowIndex"));
				errLog.setTabName((String)item.get(0).get("tableName"));
				errLog.setErrLog(errMsg.toString());
				errLogList.add(errLog);
			}
		}
		// Reached only through the stop check: marks reading "SHUT", discards this worker's
		// inserts and empties the shared queue of rows not yet taken.
		task.setReadStatus("SHUT");
		try {
			conn.rollback();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		dataQueue.clear();
		close(stmt, conn);
		cdl.countDown();
	}
	
	/**
	 * Loads the Oracle driver and connects with the bundle settings; any failure is printed and
	 * null is returned.
	 */
	private Connection getConnection(){
		Connection conn = null;
		try{
	    	Class.forName("oracle.jdbc.driver.OracleDriver");   		
	    	String jdbc_url = rb.getString("url");
	    	String jdbc_userName = rb.getString("username"); 
	    	String jdbc_passWord = rb.getString("password");	//获得数据库的连接    
	        conn = DriverManager.getConnection(jdbc_url,jdbc_userName,jdbc_passWord);
          
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
	    return conn;
	}
	
	/**
	 * Closes the statement and the connection separately, so a failure closing one still lets the
	 * other close; exceptions are ignored.
	 */
	private void close(Statement stmt,Connection conn){ 
	    try {  
	        if(stmt != null){
	        	stmt.close();
	        	stmt = null;
	        }
	    }catch (Exception e) {
	    } try {  
	        if (conn != null){
	        	conn.close();
	        	conn = null;
	        }
	    }catch (Exception e) {
	    }
	}
	
	/**
	 * Returns null for a null cell and the text "null" for a null value; DATE columns, looked up
	 * in colInfo by the upper-cased column name, are wrapped in TO_DATE with format YYYYMMDD.
	 */
	private String getCellValue(Map<String, Object> cell){
		if(cell == null){
			return null;
		}else if(cell.get("value") == null){
			return "null";
		}
		Map<String, Object> colMap = colInfo.get(cell.get("tabCol").toString().toUpperCase());
		String dataType = (String)colMap.get("dataType");
		if("DATE".equalsIgnoreCase(dataType)){
			return "TO_DATE(" + cell.get("value") + ", 'YYYYMMDD')";
		}else{
			return cell.get("value")+"";
		}
	}
	
	/**
	 * 将函数表达式追加到SQL中，#和${XXXX}以绑定参数代替，参数值依次加入params
	 * @param sql
	 * @param params
	 * @param funcExpr
	 * @param bindValue
	 * @param value
	 */
	private void appendExpr(StringBuffer sql, List<String> params, String funcExpr, boolean bindValue, String value){
		// The pattern matches quoted or bare ${KEY} for any token name and, only when bindValue is
		// set, quoted or bare #. Each match becomes one ?, and its value is added to params in
		// match order, so quoted forms lose their quotes and bind as text. For example, "NVL(#,
		// '${CENDAT}')" with value "A" appends "NVL(?, ?)" and adds "A" and then the CENDAT token.
		// A # match sets neither group, so it binds value; a bare ${KEY} whose token is "null"
		// binds SQL NULL, while a quoted one keeps the text.
		String keys = StringUtils.join(tokens.keySet(), "|");
		String patternString = (bindValue ? "'#'|#|" : "") + "'\\$\\{(" + keys + ")\\}'|\\$\\{(" + keys + ")\\}";
		Matcher matcher = Pattern.compile(patternString).matcher(funcExpr);
		while (matcher.find()) {
			String key = matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
			String v = key != null ? tokens.get(key) : value;
			if (matcher.group(2) != null && "null".equals(v)) {
				v = null;
			}
			params.add(v);
			matcher.appendReplacement(sql, "?");
		}
		matcher.appendTail(sql);
	}
	
	/**
	 * 将${XXXX}替换成XXXX的值
	 * @param funcExpr
	 * @return
	 */
	private String funcWrap(String funcExpr){
		
		// Replaces each ${KEY} with its token text; quoteReplacement keeps $ and \ in values
		// literal, and a missing token becomes "null".
		String patternString = "\\$\\{("+StringUtils.join(tokens.keySet(), "|")+")\\}";
		Pattern pattern = Pattern.compile(patternString);
		Matcher matcher = pattern.matcher(funcExpr);
		
		StringBuffer buffer = new StringBuffer();
		while (matcher.find()) {
		     matcher.appendReplacement(buffer, Matcher.quoteReplacement(tokens.get(matcher.group(1))+""));
		}
		matcher.appendTail(buffer);
		
		return buffer.toString();
	}

	public Gdp_logProcessor getLogger() {
		return logger;
	}

	public void setLogger(Gdp_logProcessor logger) {
		this.logger = logger;
	}
}
