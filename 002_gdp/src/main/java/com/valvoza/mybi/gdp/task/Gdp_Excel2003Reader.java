/*
 * Streams an Excel 97-2003 (.xls) workbook through the POI event model and turns each data row
 * into a list of maps that is handed to the read executor. processAllSheets puts this listener
 * behind a missing-record-aware listener and a format-tracking listener, so processRecord receives
 * every record in file order, plus a dummy record at the end of each row. Each cell record writes
 * its text into rowData by column index through putCellData. At a row end, the row is checked
 * against the header line and the filter words, built into a list and passed to
 * executor.putRowData, and then rowData is reset. Column mappings come from the executor's
 * configuration: for scheme type "0" they are built once in the constructor, and for type "1" they
 * are rebuilt at each worksheet BOF.
 */
package com.valvoza.mybi.gdp.task;

import com.valvoza.mybi.gdp.scheme.domain.Gdp_sheet;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_vlconf;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_vlmap;

import java.io.FileInputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.eventusermodel.FormatTrackingHSSFListener;
import org.apache.poi.hssf.eventusermodel.HSSFEventFactory;
import org.apache.poi.hssf.eventusermodel.HSSFListener;
import org.apache.poi.hssf.eventusermodel.HSSFRequest;
import org.apache.poi.hssf.eventusermodel.MissingRecordAwareHSSFListener;
import org.apache.poi.hssf.eventusermodel.dummyrecord.LastCellOfRowDummyRecord;
import org.apache.poi.hssf.record.BOFRecord;
import org.apache.poi.hssf.record.BlankRecord;
import org.apache.poi.hssf.record.BoolErrRecord;
import org.apache.poi.hssf.record.BoundSheetRecord;
import org.apache.poi.hssf.record.FormulaRecord;
import org.apache.poi.hssf.record.LabelRecord;
import org.apache.poi.hssf.record.LabelSSTRecord;
import org.apache.poi.hssf.record.NumberRecord;
import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.record.SSTRecord;
import org.apache.poi.hssf.record.StringRecord;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.DateUtil;

/**
 * 用于解析excel2003文件的类
 * 
 */
public class Gdp_Excel2003Reader implements HSSFListener{
	private Gdp_readExecutor executor;
	
	private List<Gdp_vlmap> vlmapList;
	private Gdp_vlconf vlconfObj;
	private Gdp_sheet sheetObj;
	
	private Map<Integer, Map<String,Object>> sheetConfMap;	//excel文件内sheet配置表集合，key为sheet索引
	
	private Map<Integer,Map<String,Object>> colMapper;  //映射map，一维为列号，二维为tabCol属性，tabColnam属性，mapType属性，funcExpr属性，funcName属性
	/**
	 * putAll in initRowData copies references to the inner maps of colMapper, so a value written
	 * here also lands in colMapper's maps; that shared state is why initRowData removes "value"
	 * before each row.
	 */
	private Map<Integer,Map<String,Object>> rowData; //行数据map，一维为列号，二维为tabCol属性，tabColnam属性，mapType属性，funcExpr属性，funcName属性，value值
	
	private boolean isSkipSheet; //为true则跳过本sheet
	
	private FormatTrackingHSSFListener formatListener;
	private SSTRecord sstRec; //用于保存共享字符串表
	
	/**
	 * Filled from the workbook-globals records, which come before any worksheet BOF; orderedBSRs
	 * is computed once from it at the first worksheet BOF and then maps sheetIndex to a sheet
	 * name.
	 */
	private ArrayList<BoundSheetRecord> boundSheetRecords = new ArrayList<BoundSheetRecord>();
	private BoundSheetRecord[] orderedBSRs;
	
	/**
	 * Starts at -1 so the first worksheet BOF raises it to 0, matching the 0-based keys of
	 * sheetConfMap.
	 */
	private int sheetIndex = -1; //当前的sheet索引
	private String sheetName; //当前的sheet名
	
	private int lastRowNumber; //上一单元格行号
	private int lastColumnNumber; //上一单元格列号
	private int curRow; //当前所处行
	
	/**
	 * Stays true from a formula with a cached string result until the StringRecord that carries
	 * that string; nextRow and nextColumn keep the formula's position for that moment.
	 */
	private boolean outputNextStringRecord = false; //用来提取公式cell时使用
	private int nextRow; //用来提取公式cell时使用
	private int nextColumn; //用来提取公式cell时使用
	
	public Gdp_Excel2003Reader(Gdp_readExecutor executor){
		this.executor = executor;
		isSkipSheet = false;
		
		Map<String,Object>map = executor.getConfMap();
		if("0".equals(executor.getSchemeType())){ //当前方案类型为零方案
			vlmapList = (List<Gdp_vlmap>)map.get("vlmapList");
			Map<String,Object> tmp = null;
			colMapper = new HashMap<Integer,Map<String,Object>>();
			// Mappings without a file column get keys -1, -2, … in list order, so they never
			// collide with real column indexes (0 and up) but still appear in every row; two such
			// mappings get -1 and -2.
			int cnt = 0;
			for(Gdp_vlmap vlmap : vlmapList){
				tmp = new HashMap<String,Object>();
				tmp.put("tabCol", vlmap.getTabCol());
				tmp.put("tabColnam", vlmap.getTabColnam());
				tmp.put("mapType", vlmap.getMapType());
				tmp.put("funcExpr", vlmap.getFuncExpr());
				tmp.put("funcName", vlmap.getFuncName());
				if(vlmap.getFileCol() == null){ //系统自动赋值的列，用负数表示
					cnt++;
					colMapper.put(0-cnt, tmp);
				}else{
					// If two mappings share a file column, the later one replaces the earlier.
					colMapper.put(vlmap.getFileCol(), tmp);
				}
			}
			vlconfObj = (Gdp_vlconf)map.get("vlconfObj");
		}else if("1".equals(executor.getSchemeType())){ //当前方案类型为一方案
			sheetConfMap = (Map<Integer, Map<String,Object>>)map.get("sheetConfMap");
		}
	}
	
	/**
	 * 调用此方法开始解析
	 * @param filePath excel文件的绝对路径
	 * @throws Exception
	 */
	public void processAllSheets(String filePath) throws Exception {
		FileInputStream fis = new FileInputStream(filePath);
		POIFSFileSystem poifs = new POIFSFileSystem(fis);
        // This wrapper inserts a LastCellOfRowDummyRecord after each row, which is the only
        // trigger for emitting row data below.
        MissingRecordAwareHSSFListener listener = new MissingRecordAwareHSSFListener(this);
        // Tracks format records so getFormatString, getFormatIndex and formatNumberDateCell can
        // resolve each NumberRecord's format.
        formatListener = new FormatTrackingHSSFListener(listener);

		HSSFEventFactory factory = new HSSFEventFactory();
		HSSFRequest request = new HSSFRequest();

		request.addListenerForAllRecords(formatListener);
		// Drives every record of the workbook synchronously through processRecord before
		// returning.
		factory.processWorkbookEvents(request, poifs);
		if(fis != null){
			fis.close();
		}
	}
	
	@Override
	public void processRecord(Record record) {
		// Non-cell records leave these at -1, so the position bookkeeping after the switch ignores
		// them.
		int thisRow = -1;
		int thisColumn = -1;
		String value = null;
		
		switch (record.getSid()) {
		case BOFRecord.sid:
			BOFRecord bof = (BOFRecord) record;
			// Only worksheet BOFs advance the sheet; the workbook-globals BOF and other substream
			// BOFs are ignored.
			if (bof.getType() == BOFRecord.TYPE_WORKSHEET) {
				sheetIndex++;
				if (orderedBSRs == null) {
					orderedBSRs = BoundSheetRecord.orderByBofPosition(boundSheetRecords);
				}
				sheetName = orderedBSRs[sheetIndex].getSheetname();
				if("1".equals(executor.getSchemeType())){
					// A sheet with no entry in sheetConfMap is marked skipped; its cells are still
					// parsed, but no row is emitted.
					Map<String,Object> sheetMap = sheetConfMap.get(sheetIndex);
					isSkipSheet = false; //默认读取本sheet
					if(sheetMap != null){
						vlmapList = (List<Gdp_vlmap>)sheetMap.get("vlmapList");
						sheetObj = (Gdp_sheet)sheetMap.get("sheetObj");
						colMapper = new HashMap<Integer,Map<String,Object>>();
						Map<String,Object> tmp = null;
						int cnt = 0;
						for(Gdp_vlmap vlmap : vlmapList){
							tmp = new HashMap<String,Object>();
							tmp.put("tabCol", vlmap.getTabCol());
							tmp.put("tabColnam", vlmap.getTabColnam());
							tmp.put("mapType", vlmap.getMapType());
							tmp.put("funcExpr", vlmap.getFuncExpr());
							tmp.put("funcName", vlmap.getFuncName());
							if(vlmap.getFileCol() == null){ //系统自动赋值的列，用负数表示
								cnt++;
								colMapper.put(0-cnt, tmp);
							}else{
								colMapper.put(vlmap.getFileCol(), tmp);
							}
						}
					}else{
						isSkipSheet = true;
					}
				}
				// Clears any leftover cell values so a new sheet starts with empty rows.
				initRowData();
			}
			break;
		case BoundSheetRecord.sid: 
			boundSheetRecords.add((BoundSheetRecord) record);
			break;
		case SSTRecord.sid: 
			sstRec = (SSTRecord) record;
			break;
		case BlankRecord.sid: // 空白的单元格
			BlankRecord brec = (BlankRecord) record;
			
			curRow = thisRow = brec.getRow();
			thisColumn = brec.getColumn();
			value = "";
			putCellData(value,thisColumn);
			break;
		case BoolErrRecord.sid: // 布尔或错误类型单元格
			BoolErrRecord berec = (BoolErrRecord) record;
			
			curRow = thisRow = berec.getRow();
			thisColumn = berec.getColumn();
	
			if (berec.isBoolean()) {
				value = ""+berec.getBooleanValue();
				// Boolean cells become "1" or "0"; error cells get "", which putCellData stores as
				// null.
				value = value.trim().equals("true") ? "1" : "0";
			} else if (berec.isError()) {
				value = "";
			}
			putCellData(value,thisColumn);
			break;
		case FormulaRecord.sid: // 公式单元格
			FormulaRecord frec = (FormulaRecord) record;
			curRow = thisRow = frec.getRow();
			thisColumn = frec.getColumn();
			value = null;
			
			// The cached string result arrives in the next StringRecord, so only the position is
			// saved here and the cell is written when that record comes.
			if (frec.hasCachedResultString()) {
				outputNextStringRecord = true;
				nextRow = frec.getRow();
				nextColumn = frec.getColumn();
			} else {
				// BigDecimal.valueOf takes the shortest decimal text of the double, and
				// toPlainString avoids exponent notation. For example, 0.1 stays "0.1", 5.0 becomes
				// "5" and 1.0E7 becomes "10000000".
				BigDecimal bd = BigDecimal.valueOf(frec.getValue()).stripTrailingZeros();
				value = bd.toPlainString();
				putCellData(value,thisColumn);
			}
			break;
		case StringRecord.sid: // 紧跟公式值的字符串单元格，这里的字符串必须直接跟着公式单元格
			if (outputNextStringRecord) {
				StringRecord srec = (StringRecord) record;
				value = srec.getString();
				
				curRow = thisRow = nextRow;
				thisColumn = nextColumn;
				putCellData(value,thisColumn);
			
				outputNextStringRecord = false;
			}
			break;
		case LabelRecord.sid:
			LabelRecord lrec = (LabelRecord) record;
			
			curRow = thisRow = lrec.getRow();
			thisColumn = lrec.getColumn();
	
			value = lrec.getValue().trim();
			putCellData(value,thisColumn);
			break;
		case LabelSSTRecord.sid: // 字符串单元格
			LabelSSTRecord lsrec = (LabelSSTRecord) record;
			
			curRow = thisRow = lsrec.getRow();
			thisColumn = lsrec.getColumn();
			if (sstRec == null) {
				putCellData(null,thisColumn);
			} else {
				// The cell holds only an index into the shared string table, which appeared
				// earlier in the workbook globals.
				value = sstRec.getString(lsrec.getSSTIndex()).toString().trim();
				putCellData(value,thisColumn);
			}
			break;
		case NumberRecord.sid: // 数字单元格或有些日期单元格
			NumberRecord numrec = (NumberRecord) record;
			curRow = thisRow = numrec.getRow();
			thisColumn = numrec.getColumn();
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

			if (!"General".equals(formatListener.getFormatString(numrec))) { // 格式索引为31时按日期转为yyyyMMdd，其余按POI格式化
				// Format index 31 is turned into an eight-digit yyyyMMdd date using the 1900 date
				// system; any other non-General format, and General itself, goes through POI's
				// formatter.
				if (formatListener.getFormatIndex(numrec) == 31) {
					Date date = DateUtil.getJavaDate(numrec.getValue());
					value = sdf.format(date);
				} else {
					value = formatListener.formatNumberDateCell(numrec).trim();
				}
			} else {
				value = formatListener.formatNumberDateCell(numrec).trim();
			}
			putCellData(value,thisColumn);
			break;
		default:
			break;
		}
		
		// 若本行与上一行的行号不一致则将列号置为-1
		if (thisRow != -1 && thisRow != lastRowNumber) {
			lastColumnNumber = -1;
		}

		// 若当前单元格不为空则将其行号、列号分别赋值给上一单元格的行号、列号
		if (thisRow > -1)
			lastRowNumber = thisRow;
		if (thisColumn > -1)
			lastColumnNumber = thisColumn;

		// 行结束时的处理：将整行数据交给执行器
		if (record instanceof LastCellOfRowDummyRecord) {
			
			// Returns before emitting or resetting, so the cells gathered so far stay in rowData.
			if (outputNextStringRecord) { //公式的字符串结果尚未读取时不处理行结束
				return;
			}
			lastColumnNumber = -1;
			// A row without cells has no cell record, so its number comes from the row end.
			curRow = ((LastCellOfRowDummyRecord) record).getRow();
			int headLine = 0;
			Map<String,Object> colData;
			
			// Skipped sheets also return without resetting rowData.
			if(isSkipSheet){
				return;
			}
			if("0".equals(executor.getSchemeType())){
				headLine = vlconfObj.getHeadLine();
			}else{
				headLine = sheetObj.getHeadLine();
			}
			// Rows whose 0-based index is below headLine are treated as headers; with headLine 1,
			// only row 0 is dropped.
			if (curRow >= headLine) {
				boolean filterRow = false; //过滤行标志 
				List<Map<String,Object>> rowList = new ArrayList<Map<String,Object>>();
				Map<String,Object> data = new HashMap<String,Object>();
				
				
				// sheetObj is set only under scheme type "1", so a null value selects the scheme
				// "0" table name.
				data.put("tableName", (sheetObj == null ? vlconfObj.getTabName() : sheetObj.getTabName()));
				data.put("sheetIndex", (sheetIndex + 1));
				data.put("rowIndex", (curRow + 1)); //这里需要+1，否则会因为从行号0开始计算而导致当前行号和真实行号不一致
				// The first element holds the row's metadata; one map per mapped column follows
				// it.
				rowList.add(data);
				
				// rowData is a HashMap, so columns come out in hash order, not in sheet order.
				for(Map.Entry<Integer, Map<String, Object>> entry : rowData.entrySet()){
					colData = entry.getValue();
					// A filter word in any single column marks the whole row, but the loop still
					// builds the remaining columns.
					if(isContainFilterWord(executor.getSchemeType(),colData)){
						filterRow = true;
					}
					data = new HashMap<String,Object>();
					data.put("fileCol", entry.getKey());
					data.put("tabCol", colData.get("tabCol"));
					data.put("tabColnam", colData.get("tabColnam"));
					data.put("mapType", colData.get("mapType"));
					data.put("funcExpr", colData.get("funcExpr"));
					data.put("funcName", colData.get("funcName"));
					// mapType "0" takes the cell value, "1" the sheet name, and "2" null; any
					// other mapType leaves "value" absent.
					if("0".equals(colData.get("mapType"))){ //一般映射
						data.put("value", colData.get("value"));
					}else if("1".equals(colData.get("mapType"))){ //sheet名映射
						data.put("value", ((sheetName != null) && !"".equals(sheetName)) ? sheetName : null);
					}else if("2".equals(colData.get("mapType"))){ //系统自动赋值映射
						data.put("value", null);
					}
					rowList.add(data);
				}
				
				try {
					// The row is sent only if it is not filtered, the task semaphore is not "ERR"
					// and the read status is not "SHUT".
					if((!filterRow) && (!"ERR".equals(executor.getTask().getSemaphore())) && !("SHUT".equals(executor.getTask().getReadStatus()))){
						executor.putRowData(rowList);
					}
				} catch (InterruptedException e) {
					// If putRowData is interrupted, the stack trace is printed, the row is lost,
					// and parsing goes on.
					e.printStackTrace();
				}
			}
			
			// Runs after every row end that gets this far, including header rows, so values never
			// carry into the next row.
			initRowData();
		}
	}// END processRecord方法
	
	private void putCellData(String value, int colIndex){
		Map<String, Object> colMap = rowData.get(colIndex);
		
		// Negative keys are never column indexes, so system-assigned columns receive no cell data
		// here.
		if(colMap == null){ //该列未配置映射时忽略
			return;
		}
		// null and "" are both stored as null, so blank cells, error cells and empty strings all
		// read as null.
		if((value == null) || "".equals(value)){
			colMap.put("value", null);
		}else{
			// Removes every occurrence of the characters with codes 160, 8236 and 8237 anywhere in
			// the text, not only at the ends.
			String valueRep = value.replace(String.valueOf(((char)160)),"").replace(String.valueOf(((char)8236)),"").replace(String.valueOf(((char)8237)),"");
			colMap.put("value", valueRep);
		}
	}
	
	private void initRowData(){
		if(rowData == null){
			rowData = new HashMap<Integer,Map<String,Object>>();
		}
		rowData.clear();
		if(colMapper != null){
			for(Map.Entry<Integer, Map<String, Object>> entry : colMapper.entrySet()){
				// Unset cells in the new row then read as null from get("value").
				entry.getValue().remove("value"); //移除上一行的值，避免带入当前行
			}
			rowData.putAll(colMapper);
		}
	}
	
	/**
	 * 判断当前数据是否被过滤词过滤
	 * @param type 方案类型
	 * @param colData 当前列数据
	 * @return
	 */
	private boolean isContainFilterWord(String type, Map<String,Object> colData){
		boolean isContain = false;
		if("0".equals(type)){
			// A null or blank filter-word setting means no row is filtered.
			if((vlconfObj.getFilterWord() == null) || "".equals((vlconfObj.getFilterWord().trim()))){
				return false;
			}
			// Words are separated by "|": with "test|demo", a value containing either "test" or
			// "demo" as a substring matches.
			for(String key : vlconfObj.getFilterWord().split("\\|")){
				if((colData.get("value") != null) && !("".equals((String)colData.get("value"))) && ((String)colData.get("value")).contains(key)){
					isContain = true;
					break;
				}
			}
		}else if("1".equals(type)){
			if((sheetObj.getFilterWord() == null) || "".equals((sheetObj.getFilterWord().trim()))){
				return false;
			}
			for(String key : sheetObj.getFilterWord().split("\\|")){
				if((colData.get("value") != null) && !("".equals((String)colData.get("value"))) && ((String)colData.get("value")).contains(key)){
					isContain = true;
					break;
				}
			}
		}
		// Scheme types other than "0" and "1" never filter.
		return isContain;
	}
}
