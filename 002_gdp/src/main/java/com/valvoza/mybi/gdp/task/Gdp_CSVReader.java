/*
 * Reads a delimited text file line by line and hands each kept line to the read executor as a list
 * of maps, one per column mapping. The constructor turns the executor's mapping list into
 * colMapper, keyed by file column index, and copies the skip, filter, quote and separator settings
 * from the table config. processCSVFile splits each line either with String.split or, when cells
 * are quoted, with a regex search, and stores cells through putCellData into rowData. Because
 * rowData shares its inner maps with colMapper, each row's values must be copied out before
 * initRowData wipes them for the next line.
 */
package com.valvoza.mybi.gdp.task;

import com.valvoza.mybi.gdp.scheme.domain.Gdp_vlconf;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_vlmap;
import com.valvoza.mybi.gdp.util.CharsetDetector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Gdp_CSVReader {
	
	private Gdp_readExecutor executor;   //  读线程执行器对象
	
	private List<Gdp_vlmap> vlmapList;   //  数据表字段对应对象集合
	
	private Gdp_vlconf vlconfObj;  //  数据表配置对象

	/**
	 * Keyed by the mapping's file column, or by -1, -2, … for mappings without one; those negative
	 * keys never receive a cell, because cells are numbered from 0. A repeated file column keeps
	 * only the last mapping.
	 */
	private Map<Integer, Map<String, Object>> colMapper;    //  数据表字段对应映射
	
	/**
	 * Holds the very same inner maps as colMapper, since putAll copies references, so putCellData
	 * writes its "value" into the mapping maps themselves.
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
	public Gdp_CSVReader(Gdp_readExecutor executor){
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
	        	// Example: the first two mappings with no file column get keys -1 and -2, so they
	        	// cannot clash with real column indexes.
	        	colMapper.put(0 - cnt, tmp);
	        }else{
	        	colMapper.put(vlmap.getFileCol(),tmp);
	        }
		}
		
		vlconfObj = (Gdp_vlconf) map.get("vlconfObj");
		
		// A missing head line counts as 0, meaning there is no header row to skip.
		headLine = (vlconfObj.getHeadLine() == null ? 0 : vlconfObj.getHeadLine().intValue());
		filterWord = vlconfObj.getFilterWord();
		quoteChar = vlconfObj.getQuoteChar();
		spliter = vlconfObj.getSpliter();
	}
	
	/**
	 * CSV数据读取处理方法
	 * 
	 * @param filePath  文件路径
	 * @throws IOException, InterruptedException
	 */
	public void processCSVFile(String filePath) throws IOException,InterruptedException{
		
		File csvFile = new File(filePath);
		
		InputStreamReader isr = new InputStreamReader(new FileInputStream(csvFile),CharsetDetector.getCharset(csvFile));
		BufferedReader br = new BufferedReader(isr);
		
		String rec = null;    //  读取的csv记录
		String sp = null;     //  经过处理的分割符
		
		// These separators are regex metacharacters, so they are escaped before being used in
		// split and in the pattern below; any other separator is used unchanged.
		if("|".equals(spliter) || "*".equals(spliter) 
				|| ":".equals(spliter) || ".".equals(spliter) || "^".equals(spliter))
			sp = "\\"+spliter;
		else
			sp = spliter;
		
		int line = 0;
		int startLine = headLine == 0 ? 1 : (headLine + 1);
		
		initRowData();
		
		// line is incremented before each read, so it is the 1-based number of the line just read,
		// counting skipped and blank lines.
		// The file is closed in the finally block, also when reading or handing over fails.
		try{
			while(++line > 0 && (rec = br.readLine()) != null){

				// 判断该行数据是否小于指定的开始行     以及该行数据是否为空
				if(line < startLine || "".equals(rec.trim()))
					continue;
				
				// 判断该行数据是否包含特定过滤关键字  过滤关键字之间以|分割  如：姓名|年龄|性别   ---1
				boolean isContain = false;
				if(filterWord != null && !"".equals(filterWord.trim())){
					for(String key : filterWord.split("\\|")){
						// The key is matched as written, untrimmed, so surrounding spaces in a key
						// are part of what must occur in the line.
						if(key != null && !"".equals(key.trim()) && rec.contains(key)){
							isContain = true;
							break;
						}
					}
				}
				if(isContain)
					continue;
				
				// 如果该行不以分割符结尾，则在末尾补上分割符   ---2
				if(!rec.endsWith(spliter))
					rec += spliter;
				
				String quote = null;  //  指定某个单元格的引号标识
				
				// 如果引号为0-无   即：按分割符分割   ---3
				if(!"1".equals(quoteChar) && !"2".equals(quoteChar)){
					// split drops trailing empty strings, so empty trailing cells never reach
					// putCellData and those columns keep no value.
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
					 *							              [^\']*                0或多次非单引号
					 *	                                           \'                    结束单引号           
					 *              ) * 分组整体出现0或多次
					 * 
					 *               [^\|]*\|	          除了|号以外(即：|号除外)的字符0或多次 | 其中()在正则中是记录运算优先级的
					 *              
					 * 		合法字符串惟一的规则就是奇数次单引号隔开
					 */
					Pattern p = Pattern.compile("(\\"+quote+"[^\\"+quote+"]*(\\"+quote+"{2})*[^\\"+quote+"]*\\"+quote+")*[^"+sp+"]*"+sp);
					// Each match is one cell plus its closing separator, which is why the line was
					// first given a trailing separator: without it the last cell would not match.
					Matcher m = p.matcher(rec);
					String str = null;
					int col = 0;
					while(m.find()){
						// Example with quote ' and separator ",": the match 'a''b', loses its
						// outer quotes and the separator to become a''b, and the doubled quote
						// then collapses, giving a'b.
						str = m.group();  //  得到每个单元格的数据
						
						// 将合法的字符串前后的引号去除   ---1
						str = str.replaceAll("(?sm)\\"+quote+"?([^\\"+quote+"]*(\\"+quote+"{2})*[^\\"+quote+"]*)\\"+quote+"?.*"+sp, "$1");
						
						// 在将字符串中的连续两个引号替换成单个引号  ---2
						str = str.replaceAll("(?sm)(\\"+quote+"(\\"+quote+"))", "$2");
						// 处理数据将其放在集合中
						putCellData(str,col);
						col++;
					}
				}
				// 将行列数据放入队列中
				List<Map<String,Object>> rowList = new ArrayList<Map<String,Object>>();
				   
				// The first list element is a header carrying the table name and the 1-based file
				// line number.
				Map<String,Object> data = new HashMap<String, Object>();
				data.put("tableName", vlconfObj.getTabName());
				data.put("rowIndex", line);
				rowList.add(data);
				
				Map<String,Object> colData = null;
				// Values are copied into fresh maps here because initRowData, called next, strips
				// "value" from the shared maps. The list is handed to the executor only while the
				// task's semaphore is not "ERR" and its read status is not "SHUT"; otherwise the
				// row is dropped and reading goes on to the end of the file.
				for(Entry<Integer,Map<String,Object>> entry : rowData.entrySet()){
		             colData = entry.getValue();
		             data = new HashMap<String, Object>();
		             data.put("fileCol", entry.getKey()); //  文件字段
		             data.put("tabCol", colData.get("tabCol")); //  表字段
		             data.put("tabColnam", colData.get("tabColnam")); //  表字段名称
		             data.put("mapType", colData.get("mapType")); //  映射类型 0-对照 1-函数 2-默认值
		             data.put("funcExpr", colData.get("funcExpr")); //  表达式
		             data.put("funcName", colData.get("funcName")); //  函数
		             // Column entries carry the line number minus one, unlike the header entry.
		             data.put("rowIndex", line-1); //  数据行号
		             // Only mapping type "0" takes the cell value and type "2" gets an explicit
		             // null; any other type gets no "value" key at all.
		             if("0".equals(colData.get("mapType"))){
		            	 data.put("value", colData.get("value")); //  字段值
		             }else if("2".equals(colData.get("mapType"))){
		            	 data.put("value", null); //  字段值
		             }
		             rowList.add(data);
				}
				
				// 初始化用于存放读取行数据的集合对象
				initRowData();
				
				// 将行列数据对象集合交给执行器    此时还需要判断信号量与暂停
				if(!"ERR".equals(executor.getTask().getSemaphore()) && !"SHUT".equals(executor.getTask().getReadStatus()))
					executor.putRowData(rowList);
			}
		}finally{
			if(br!=null)br.close();
			if(isr!=null)isr.close();
		}
	}

	/**
	 * 将取出的csv单元格数据通过指定字段索引顺序存放到map中
	 * @param value
	 * @param colIndex
	 */
	private void putCellData(String value,int colIndex){
		// Cells beyond the mapped columns find no map and are ignored; an empty cell is stored as
		// null.
		Map<String,Object> colMap = rowData.get(colIndex);
		if(colMap == null)return;
		if(value != null && !"".equals(value)){
			colMap.put("value", value);
		}else{
			colMap.put("value", null);
		}
	}
	
	/*
	 * 初始化用于存放数据行的集合对象
	 */
	private void initRowData(){
		// rowData is created lazily on the first call, then refilled from colMapper after the old
		// values have been removed.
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
