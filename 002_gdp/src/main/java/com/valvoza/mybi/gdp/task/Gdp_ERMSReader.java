/*
 * Converts an ERMS data file to CSV by running an awk script through Jawk in a separate java
 * process, then reads that CSV exactly as the CSV reader does. parseErmsToCsv gets the template,
 * data and jar paths from system parameters and converts the input file's charset to UTF-8 or GBK
 * depending on the platform setting. It then copies the awk output line by line into a CSV under
 * the task's date and scheme directory. processERMSFile reads that file, splits and unquotes each
 * line, fills rowData through putCellData, and passes one list per row to the executor. Its cell
 * values are trimmed, unlike in the CSV reader.
 */
package com.valvoza.mybi.gdp.task;

import com.valvoza.mybi.gdp.scheme.domain.Gdp_vlconf;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_vlmap;
import com.valvoza.mybi.gdp.util.CharsetDetector;
import com.valvoza.mybi.gdp.util.FileCharsetConverter;
import com.valvoza.mybi.pim.para.util.Pim_paramUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Gdp_ERMSReader {
	
	private Gdp_readExecutor executor;   //  读线程执行器对象
	
	private List<Gdp_vlmap> vlmapList;   //  数据表字段对应对象集合
	
	private Gdp_vlconf vlconfObj;  //  数据表配置对象

	/**
	 * Keyed by file column, or by -1, -2, … for mappings without one; negative keys never get a
	 * cell, since cells are numbered from 0, and a repeated file column keeps the last mapping.
	 */
	private Map<Integer, Map<String, Object>> colMapper;    //  数据表字段对应映射
	
	/**
	 * Holds the same inner maps as colMapper, so cell values are written into the mapping maps and
	 * must be removed by initRowData before each row.
	 */
	private Map<Integer, Map<String, Object>> rowData;      //  用于存放csv数据行数据

	private int headLine;          //  数据表文件头标题行行号
	
	private String filterWord;     //  数据表记录过滤关键字 
	
	private String quoteChar;      //  数据表文件引号 0-无、1-单引号、2-双引号
	
	private String spliter;        //  分割符
	
	/**
	 * 构造方法
	 * @param executor
	 */
	@SuppressWarnings("unchecked")
	public Gdp_ERMSReader(Gdp_readExecutor executor){
		this.executor = executor;
		
		Map<String, Object> map = executor.getConfMap();
		
		vlmapList = (List<Gdp_vlmap>) map.get("vlmapList");
		colMapper = new HashMap<Integer, Map<String, Object>>();
		Map<String, Object> tmp = null;
		int cnt = 0;
		for(Gdp_vlmap vlmap : vlmapList){
			tmp = new HashMap<String, Object>();
	        tmp.put("tabCol", vlmap.getTabCol());
	        tmp.put("tabColnam", vlmap.getTabColnam());
	        tmp.put("mapType", vlmap.getMapType());
	        tmp.put("funcExpr", vlmap.getFuncExpr());
	        tmp.put("funcName", vlmap.getFuncName());
	        
	        if(vlmap.getFileCol() == null){
	        	cnt++;
	        	// Example: two mappings without a file column become -1 and -2.
	        	colMapper.put(0 - cnt, tmp);
	        }else{
	        	colMapper.put(vlmap.getFileCol(),tmp);
	        }
		}
		
		vlconfObj = (Gdp_vlconf) map.get("vlconfObj");
		
		headLine = (vlconfObj.getHeadLine() == null ? 0 : vlconfObj.getHeadLine().intValue());
		filterWord = vlconfObj.getFilterWord();
		quoteChar = vlconfObj.getQuoteChar();
		spliter = vlconfObj.getSpliter();
	}
	
	/**
	 * 将erms转化成csv   并返回csv文件对象
	 * @param filePath  erms文件路径
	 * @return  csv文件对象
	 * @throws Exception
	 */
	@SuppressWarnings("resource")
	private File parseErmsToCsv(String filePath) throws Exception{
		String tmplPath = Pim_paramUtil.get("GDP_TEMPLATE_FILE_PATH").getPval();     //  模板文件基础路径
		// The output directory is the data base path followed by the task's cendat and scheme id,
		// each as one path level.
		String dataPath = Pim_paramUtil.get("GDP_DATA_FILE_PATH").getPval()
				+ "/" + executor.getTask().getCendat() + "/" 
				+ executor.getTask().getSchemeId();                                          //  最终数据文件基础路径
		
		
		String fileName = executor.getTask().getStorageName();
		// The CSV is named after the storage name up to its first dot; a name without a dot makes
		// substring throw.
		fileName = fileName.substring(0, fileName.indexOf("."));
		String awkPath = tmplPath + "/" + executor.getTmplFileName() + ".awk";               //  awk文件路径
		String jarPath = Pim_paramUtil.get("GDP_AWK_JAR_PATH").getPval();            //  jar包路径 
		
		
		// Runs Jawk from the configured jar with the template's .awk script on the input file; a
		// trailing slash is removed from the jar path.
		String[] cmd = new String[]{"java", "-cp",
				(jarPath.endsWith("/") ? jarPath.substring(0,jarPath.length()-1) : jarPath), "org.jawk.Awk", "-f",
				awkPath, filePath};          // awk转化命令
		
		String sysType  = Pim_paramUtil.get("GDP_AWK_CMD_SYSTEM").getPval();          //  awk on windows/linux
		File datFile = new File(filePath);
		
		// Setting "0" converts the input file to UTF-8, any other value to GBK, and the awk output
		// is decoded with that same charset below.
		String charsetName = "0".equals(sysType)? "UTF-8" : "GBK"; // 文件转化为csv时编码类型  1-windows默认GBK
		
		// 将读取的dat文件的编码转化为UTF-8   --linux
		// 将读取的dat文件编码转化为GBK编码   --windows
		if("0".equals(sysType))
			FileCharsetConverter.convert(new File(filePath),CharsetDetector.getCharset(datFile),"UTF-8");
		else
			FileCharsetConverter.convert(new File(filePath),CharsetDetector.getCharset(datFile),"GBK");

		

		File csvFile = new File(dataPath+"/"+fileName+ ".csv");
        // Deleting first leaves a fresh, empty file, so output from an earlier run of the same
        // file never remains; createNewFile throws if the directory does not exist.
        csvFile.delete();
        csvFile.createNewFile();
		// FileWriter encodes with the platform default charset, so processERMSFile detects the
		// CSV's charset again instead of assuming one.
		FileWriter fwriter = new FileWriter(csvFile);
		
		// Only standard output is copied, each line ending in "\r\n" whatever the platform. Error
		// output goes to the server's own, so it cannot fill up and stop awk.
		Process pid = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		int catchSize = 1024 * 4;
		// All output is read before waitFor, so awk never blocks on a full output pipe.
		BufferedReader br = new BufferedReader(new InputStreamReader(pid.getInputStream(),charsetName),catchSize);
		String line = null;
		while((line = br.readLine()) != null){
			fwriter.write(line+"\r\n");
		}
		
		// A failed awk run leaves no or only part of the CSV, so the read fails.
		int exitValue = pid.waitFor();
		pid.destroy();

		fwriter.close();
		// The writer is closed before the exit check, so a failed run still leaves whatever was
		// written in a closed file.
		if(exitValue != 0){
			throw new Exception("awk转换失败,退出码:" + exitValue);
		}
		return csvFile;
	}
	
	
	/**
	 * ERMS数据读取处理方法
	 * 
	 * @param filePath  文件路径
 	 * @throws Exception 
	 */
	public void processERMSFile(String filePath) throws Exception {
		
		// The converted CSV stays on disk after reading.
		File csvFile = parseErmsToCsv(filePath);
		
		InputStreamReader isr = new InputStreamReader(new FileInputStream(csvFile),CharsetDetector.getCharset(csvFile));
		BufferedReader br = new BufferedReader(isr);
		
		String rec = null;    //  读取的csv记录
		String str = null;
		String sp = null;
		
		if("|".equals(spliter) || "*".equals(spliter) 
				|| ":".equals(spliter) || ".".equals(spliter) || "^".equals(spliter))
			sp = "\\"+spliter;
		else
			sp = spliter;
		
		int line = 0;
		int startLine = headLine == 0 ? 1 : (headLine + 1);
		
		initRowData();
		
		// line is the 1-based number of the line just read, counting skipped and blank lines.
		// The file is closed in the finally block, also when reading or handing over fails.
		try{
			while(++line > 0 && (rec = br.readLine()) != null){

				// 判断该行数据是否小于指定的开始行     以及该行数据是否为空
				if(line < startLine || "".equals(rec.trim()))
					continue;
				
				// 判断该行数据是否包含特定过滤关键字  过滤关键字之间以|分割  如：姓名|年龄|性别
				boolean isContain = false;
				if(filterWord != null && !"".equals(filterWord.trim())){
					for(String key : filterWord.split("\\|")){
						// Keys are matched untrimmed, so spaces around a key must appear in the
						// line as well.
						if(key != null && !"".equals(key.trim()) && rec.contains(key)){
							isContain = true;
							break;
						}
					}
				}
				if(isContain)
					continue;
				
				// 如果该行不以分割符结尾，则在末尾补上分割符
				if(!rec.endsWith(spliter))
					rec += spliter;
				
				String quote = null;  //  指定某个单元格的引号标识
				
				// 如果引号为0-无 即：按分割符分割
				if(!"1".equals(quoteChar) && !"2".equals(quoteChar)){
					// Trailing empty cells are dropped by split and their columns get no value.
					String [] arr = rec.split(sp);  //  按分割符分割
					// 处理数据将其放在集合中
					for(int t = 0;t<arr.length;t++){
						putCellData(arr[t],t);
					}
					
				}else{
					quote = "1".equals(quoteChar) ? "'" : "\"";
					/*
					 * 		根据该正则表达式在字符串中搜索合法的字符串
					 * 		过滤引号中的分割符时，需要采用搜索的方式进行，而不是去除引号中的分割符进行增强分割，因为分割符可能是引号
					 * 
					 * 		正则表达式中 . 表示任意字符不包括<br>， 符号|表示或，\'属于转义引号，与引号有区别
					 * 		qp:(\'[^\']*(\'{2})*[^\']*\')*[^\|]*\|，意义：
					 * 			(                   ()    分组
					 * 			  (\'[^\']*(\'{2})*[^\']*\')*     ()*   0或多次
					 * 					\'                    单引号开始
					 * 					  [^\']*                0或多次非单引号
					 * 							(\'{2})*            0或多次重复两次单引号(即： ‘’ )
					 * 						              [^\']*                0或多次非单引号
					 * 	                                           \'                    结束单引号
					 *              ) * 分组整体出现0或多次
					 * 
					 *               [^\|]*\|	          除了|号以外(即：|号除外)的字符0或多次 | 其中()在正则中是记录运算优先级的
					 *              
					 * 		合法字符串惟一的规则就是奇数次单引号隔开
					 */
					Pattern p = Pattern.compile("(\\"+quote+"[^\\"+quote+"]*(\\"+quote+"{2})*[^\\"+quote+"]*\\"+quote+")*[^"+sp+"]*"+sp);
					// Each match is one cell plus its separator; the separator appended above lets
					// the last cell match too.
					Matcher m = p.matcher(rec);
					int col = 0;
					while(m.find()){
						// Example with quote " and separator "|": the match "x""y"| becomes x""y
						// after the outer quotes and separator are stripped, then x"y.
						str = m.group();  //  得到每个单元格的数据
						
						// 将合法的字符串前后的引号去除   ---1
						str = str.replaceAll("(?sm)\\"+quote+"?([^\\"+quote+"]*(\\"+quote+"{2})*[^\\"+quote+"]*)\\"+quote+"?.*"+sp, "$1");
						
						// 将字符串中的连续两个引号替换成单个引号 
						str = str.replaceAll("(?sm)(\\"+quote+"(\\"+quote+"))", "$2");
						// 处理数据将其放在集合中
						putCellData(str,col);
						col++;
					}
				}
				// 将行列数据放入队列中
				List<Map<String,Object>> rowList = new ArrayList<Map<String,Object>>();
				   
				// Header element with the table name and the 1-based line number; the column
				// entries below use the line number minus one.
				Map<String,Object> data = new HashMap<String, Object>();
				data.put("tableName", vlconfObj.getTabName());
				data.put("rowIndex", line);
				rowList.add(data);
				
				Map<String,Object> colData = null;
				// Values are copied out here because initRowData next strips them from the shared
				// maps. The row reaches the executor only while the semaphore is not "ERR" and the
				// read status is not "SHUT"; otherwise it is discarded and reading continues.
				for(Entry<Integer,Map<String,Object>> entry : rowData.entrySet()){
		             colData = entry.getValue();
		             data = new HashMap<String, Object>();
		             data.put("fileCol", entry.getKey()); //  文件字段
		             data.put("tabCol", colData.get("tabCol")); //  表字段
		             data.put("tabColnam", colData.get("tabColnam")); //  表字段名称
		             data.put("mapType", colData.get("mapType")); //  映射类型 0-对照 1-函数 2-默认值
		             data.put("funcExpr", colData.get("funcExpr")); //  表达式
		             data.put("funcName", colData.get("funcName")); //  函数
		             data.put("rowIndex", line-1); //  数据行号
		             // Type "0" copies the cell, "2" sets null, and other types carry no "value"
		             // key.
		             if("0".equals(colData.get("mapType"))){
		            	 data.put("value", colData.get("value")); //  字段值
		             }else if("2".equals(colData.get("mapType"))){
		            	 data.put("value", null); //  字段值
		             }
		             rowList.add(data);
				}
				
				// 初始化用于存放读取行数据的集合对象
				initRowData();
				
				// 将行列数据对象集合交给执行器  此时还需要判断信号量与暂停
				if(!"ERR".equals(executor.getTask().getSemaphore()) && !"SHUT".equals(executor.getTask().getReadStatus()))
					executor.putRowData(rowList);
			}
		}finally{
			if(br!=null)br.close();
			if(isr!=null)isr.close();
		}
		
	}

	/**
	 * 将取出的erms单元格数据通过指定字段索引顺序存放到map中
	 * @param value
	 * @param colIndex
	 */
	private void putCellData(String value,int colIndex){
		// Unmapped cells are ignored. A non-empty value is trimmed, so a cell of only spaces is
		// stored as "", not null, while an empty cell is stored as null.
		Map<String,Object> colMap = rowData.get(colIndex);
		if(colMap == null)return;
		if(value != null && !"".equals(value)){
			colMap.put("value", value.trim());
		}else{
			colMap.put("value", null);
		}
	}
	
	/*
	 * 初始化用于存放数据行的集合对象
	 */
	private void initRowData(){
		// Created on first use, then emptied and refilled with the mapping maps after their old
		// values are removed.
		if(rowData == null){
			rowData = new HashMap<Integer, Map<String,Object>>();
		}
		rowData.clear();
		for(Entry<Integer, Map<String,Object>> entry : colMapper.entrySet()){
			entry.getValue().remove("value");
		}
		rowData.putAll(colMapper);
	}

}
