/*
 * Streams an .xlsx workbook sheet by sheet through a SAX handler, turning each cell into a string
 * and passing every finished row to Gdp_readExecutor. The constructor picks the mode from the
 * scheme type: types 0 and 2 use one column mapping and one Gdp_vlconf for all sheets, while type
 * 1 looks up a mapping and a Gdp_sheet by sheet index and skips sheets with no setting.
 * processAllSheets drives parsing. startElement, characters and endElement gather cell text into
 * shared fields, putCellData stores each cell by column, and endRow builds the row list and resets
 * rowData for the next row.
 */
package com.valvoza.mybi.gdp.task;

import com.valvoza.mybi.gdp.scheme.domain.Gdp_sheet;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_vlconf;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_vlmap;

import java.io.InputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackageAccess;
import org.apache.poi.ss.usermodel.BuiltinFormats;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.util.SAXHelper;
import org.apache.poi.xssf.eventusermodel.ReadOnlySharedStringsTable;
import org.apache.poi.xssf.eventusermodel.XSSFReader;
import org.apache.poi.xssf.model.StylesTable;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 用于解析excel2007文件的类
 * 以SAX方式逐行读取，行数据结构与Gdp_Excel2003Reader一致
 */
public class Gdp_Excel2007Reader extends DefaultHandler {
	private Gdp_readExecutor executor;
	
	private List<Gdp_vlmap> vlmapList;
	private Gdp_vlconf vlconfObj;
	private Gdp_sheet sheetObj;
	
	/**
	 * Keys are zero-based sheet positions, because sheetIndex starts at -1 and is incremented
	 * before startSheet runs.
	 */
	private Map<Integer, Map<String,Object>> sheetConfMap;	//excel文件内sheet配置表集合，key为sheet索引
	
	/**
	 * Keys are zero-based file columns, as CellReference.getCol returns them; mappings without a
	 * file column get keys -1, -2 and so on, in list order.
	 */
	private Map<Integer,Map<String,Object>> colMapper;  //映射map，一维为列号，二维为tabCol属性，tabColnam属性，mapType属性，funcExpr属性，funcName属性
	/**
	 * putAll places the same inner maps as colMapper here, not copies, so values written by
	 * putCellData land in colMapper's maps; this is why initRowData removes value before each row.
	 */
	private Map<Integer,Map<String,Object>> rowData; //行数据map，一维为列号，二维为tabCol属性，tabColnam属性，mapType属性，funcExpr属性，funcName属性，value值
	
	private boolean isSkipSheet; //为true则跳过本sheet
	private boolean isVarLength; //变长方案（零方案，ERMS方案同样配置）
	
	private ReadOnlySharedStringsTable sst; //共享字符串表
	private StylesTable stylesTable; //样式表
	private DataFormatter formatter = new DataFormatter();
	
	private int sheetIndex = -1; //当前的sheet索引
	private String sheetName; //当前的sheet名
	
	private int curRow = -1; //当前所处行
	private int curCol; //当前所处列
	private String cellType; //单元格类型属性t
	private String cellStyle; //单元格样式属性s
	private boolean hasFormula; //单元格是否为公式
	private boolean inValue; //是否处于值元素内
	private boolean inPhonetic; //是否处于注音元素内
	private StringBuilder valueBuf = new StringBuilder(); //单元格值
	
	public Gdp_Excel2007Reader(Gdp_readExecutor executor){
		this.executor = executor;
		isSkipSheet = false;
		
		Map<String,Object>map = executor.getConfMap();
		// Only type 1 loads sheetConfMap; types 0 and 2 build colMapper once here and keep it for
		// every sheet.
		isVarLength = "0".equals(executor.getSchemeType()) || "2".equals(executor.getSchemeType());
		if(isVarLength){ //当前方案类型为零方案
			vlmapList = (List<Gdp_vlmap>)map.get("vlmapList");
			colMapper = buildColMapper(vlmapList);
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
		// Opened read-only, and revert in the finally block closes the package without writing
		// anything back.
		OPCPackage pkg = OPCPackage.open(filePath, PackageAccess.READ);
		try {
			XSSFReader reader = new XSSFReader(pkg);
			sst = new ReadOnlySharedStringsTable(pkg);
			stylesTable = reader.getStylesTable();
			// One parser with this handler is reused for every sheet, so all per-cell state sits
			// in fields and startSheet resets the row counter.
			XMLReader parser = SAXHelper.newXMLReader();
			parser.setContentHandler(this);
			XSSFReader.SheetIterator iter = (XSSFReader.SheetIterator) reader.getSheetsData();
			while (iter.hasNext()) {
				InputStream sheet = iter.next();
				try {
					sheetIndex++;
					sheetName = iter.getSheetName();
					startSheet();
					parser.parse(new InputSource(sheet));
				} finally {
					sheet.close();
				}
			}
		} finally {
			pkg.revert();
		}
	}
	
	/**
	 * sheet开始：一方案按sheet索引取映射配置，未配置的sheet跳过
	 */
	private void startSheet(){
		// Resetting to -1 lets rows without an r attribute count from 0 again in each sheet.
		curRow = -1;
		if("1".equals(executor.getSchemeType())){
			// A sheet with no entry here sets isSkipSheet, and every row in it is then ignored in
			// endRow.
			Map<String,Object> sheetMap = sheetConfMap.get(sheetIndex);
			isSkipSheet = false; //默认读取本sheet
			if(sheetMap != null){
				vlmapList = (List<Gdp_vlmap>)sheetMap.get("vlmapList");
				sheetObj = (Gdp_sheet)sheetMap.get("sheetObj");
				colMapper = buildColMapper(vlmapList);
			}else{
				isSkipSheet = true;
			}
		}
		// Runs in both modes, so no values from the previous sheet's last row carry over.
		initRowData();
	}
	
	/**
	 * Example: mappings with fileCol 3, null, 0, null give keys 3, -1, 0, -2. Parsed columns are
	 * never negative, so negative entries get no file value, and endRow sets their value by
	 * mapType. A repeated fileCol replaces the earlier mapping.
	 */
	private Map<Integer,Map<String,Object>> buildColMapper(List<Gdp_vlmap> list){
		Map<Integer,Map<String,Object>> mapper = new HashMap<Integer,Map<String,Object>>();
		Map<String,Object> tmp = null;
		int cnt = 0;
		for(Gdp_vlmap vlmap : list){
			tmp = new HashMap<String,Object>();
			tmp.put("tabCol", vlmap.getTabCol());
			tmp.put("tabColnam", vlmap.getTabColnam());
			tmp.put("mapType", vlmap.getMapType());
			tmp.put("funcExpr", vlmap.getFuncExpr());
			tmp.put("funcName", vlmap.getFuncName());
			if(vlmap.getFileCol() == null){ //系统自动赋值的列，用负数表示
				cnt++;
				mapper.put(0-cnt, tmp);
			}else{
				mapper.put(vlmap.getFileCol(), tmp);
			}
		}
		return mapper;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attrs) {
		if("row".equals(localName)){
			String r = attrs.getValue("r");
			// The r attribute is one-based, so r="5" gives curRow 4; without it, the row is taken
			// to follow the previous one.
			curRow = (r != null) ? Integer.parseInt(r) - 1 : curRow + 1;
			curCol = -1;
		}else if("c".equals(localName)){
			String ref = attrs.getValue("r");
			// A reference such as C7 gives column 2; without r, the cell is taken as the next one,
			// starting at 0 because row start sets curCol to -1.
			curCol = (ref != null) ? new CellReference(ref).getCol() : curCol + 1;
			cellType = attrs.getValue("t");
			cellStyle = attrs.getValue("s");
			hasFormula = false;
			// Cleared for each cell so text from the previous cell is never appended to this one.
			valueBuf.setLength(0);
		}else if("f".equals(localName)){
			hasFormula = true;
		}else if("v".equals(localName) || "t".equals(localName)){ //t为内联字符串文本
			// A t element inside a phonetic run leaves inValue false, so only the main rich text
			// is collected.
			inValue = !inPhonetic;
		}else if("rPh".equals(localName)){ //注音文本不取
			inPhonetic = true;
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may deliver one element's text in several chunks, so they are appended rather than
		// assigned.
		if(inValue){
			valueBuf.append(ch, start, length);
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) {
		if("v".equals(localName) || "t".equals(localName)){
			inValue = false;
		}else if("rPh".equals(localName)){
			inPhonetic = false;
		}else if("c".equals(localName)){
			putCellData(getCellValue(), curCol);
		}else if("row".equals(localName)){
			endRow();
		}
	}
	
	/**
	 * 按单元格类型取值，规则同Gdp_Excel2003Reader
	 */
	private String getCellValue(){
		String v = valueBuf.toString();
		if("s".equals(cellType)){ //共享字符串
			if(v.length() == 0){
				return null;
			}
			// For shared strings the buffered text is an index into the shared string table, and
			// an empty index returns null.
			return sst.getEntryAt(Integer.parseInt(v)).trim();
		}else if("inlineStr".equals(cellType)){ //内联字符串
			return v.trim();
		}else if("str".equals(cellType)){ //公式字符串结果
			return v;
		}else if("b".equals(cellType)){ //布尔
			// Only "1" counts as true; any other text gives "0".
			return "1".equals(v) ? "1" : "0";
		}else if("e".equals(cellType)){ //错误
			return "";
		}
		if(v.length() == 0){ //空白单元格
			return "";
		}
		if(hasFormula){ //公式数值结果
			// Cached numeric formula results skip cell formatting, e.g. 12.50 becomes 12.5 and
			// 1E+3 becomes 1000.
			return new BigDecimal(v).stripTrailingZeros().toPlainString();
		}
		double d = Double.parseDouble(v);
		int formatIndex = 0;
		String formatString = null;
		if(cellStyle != null && cellStyle.length() > 0){
			XSSFCellStyle style = stylesTable.getStyleAt(Integer.parseInt(cellStyle));
			if(style != null){
				formatIndex = style.getDataFormat();
				formatString = style.getDataFormatString();
			}
		}
		if(formatString == null){
			formatString = BuiltinFormats.getBuiltinFormat(formatIndex);
		}
		// Only format index 31 is written as yyyyMMdd; other date-like formats go through
		// DataFormatter like any other number.
		if (!"General".equals(formatString) && formatIndex == 31) { // 格式索引为31时按日期转为yyyyMMdd，其余按POI格式化
			Date date = DateUtil.getJavaDate(d);
			return new SimpleDateFormat("yyyyMMdd").format(date);
		}
		return formatter.formatRawCellContents(d, formatIndex, formatString).trim();
	}
	
	/**
	 * 行结束时的处理：将整行数据交给执行器
	 */
	private void endRow(){
		// Rows of a skipped sheet are neither queued nor reset here; startSheet resets rowData for
		// the next sheet.
		if(isSkipSheet){
			return;
		}
		int headLine = 0;
		Map<String,Object> colData;
		if(isVarLength){
			// A null header line in variable-length mode counts as 0, so every row is kept.
			headLine = (vlconfObj.getHeadLine() == null) ? 0 : vlconfObj.getHeadLine();
		}else{
			headLine = sheetObj.getHeadLine();
		}
		// With headLine 2, the first two rows (indexes 0 and 1) only reset rowData and are never
		// queued.
		if (curRow >= headLine) {
			boolean filterRow = false; //过滤行标志 
			List<Map<String,Object>> rowList = new ArrayList<Map<String,Object>>();
			Map<String,Object> data = new HashMap<String,Object>();
			
			// sheetObj stays null in variable-length mode, so the vlconf table is used; in type 1
			// the current sheet's table is used.
			data.put("tableName", (sheetObj == null ? vlconfObj.getTabName() : sheetObj.getTabName()));
			data.put("sheetIndex", (sheetIndex + 1));
			data.put("rowIndex", (curRow + 1)); //这里需要+1，否则会因为从行号0开始计算而导致当前行号和真实行号不一致
			// The first list element is this header map with the one-based sheet and row numbers;
			// each later element is one mapped column.
			rowList.add(data);
			
			// rowData is a HashMap, so column order in rowList is not fixed; consumers should read
			// fileCol, not position.
			for(Map.Entry<Integer, Map<String, Object>> entry : rowData.entrySet()){
				colData = entry.getValue();
				if(isContainFilterWord(colData)){
					filterRow = true;
				}
				data = new HashMap<String,Object>();
				data.put("fileCol", entry.getKey());
				data.put("tabCol", colData.get("tabCol"));
				data.put("tabColnam", colData.get("tabColnam"));
				data.put("mapType", colData.get("mapType"));
				data.put("funcExpr", colData.get("funcExpr"));
				data.put("funcName", colData.get("funcName"));
				// A mapType other than 0, 1 or 2 puts no value key in the map.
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
				// A row is queued only when it is not filtered, the task semaphore is not ERR and
				// the read status is not SHUT. An interrupt from putRowData is printed, that row
				// is not queued, and parsing goes on.
				if((!filterRow) && (!"ERR".equals(executor.getTask().getSemaphore())) && !("SHUT".equals(executor.getTask().getReadStatus()))){
					executor.putRowData(rowList);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Runs for every row, including header rows, so values never carry into the next row.
		initRowData();
	}
	
	private void putCellData(String value, int colIndex){
		Map<String, Object> colMap = rowData.get(colIndex);
		
		if(colMap == null){ //该列未配置映射时忽略
			return;
		}
		if((value == null) || "".equals(value)){
			colMap.put("value", null);
		}else{
			// Removes chars 160, 8236 and 8237 from anywhere in the value; a value made only of
			// these ends up as an empty string, not null.
			String valueRep = value.replace(String.valueOf(((char)160)),"").replace(String.valueOf(((char)8236)),"").replace(String.valueOf(((char)8237)),"");
			colMap.put("value", valueRep);
		}
	}
	
	/**
	 * Called at every sheet start and row end; without colMapper, rowData stays empty and
	 * putCellData ignores every cell.
	 */
	private void initRowData(){
		if(rowData == null){
			rowData = new HashMap<Integer,Map<String,Object>>();
		}
		rowData.clear();
		if(colMapper != null){
			for(Map.Entry<Integer, Map<String, Object>> entry : colMapper.entrySet()){
				entry.getValue().remove("value"); //移除上一行的值，避免带入当前行
			}
			rowData.putAll(colMapper);
		}
	}
	
	/**
	 * 判断当前数据是否被过滤词过滤
	 * @param colData 当前列数据
	 * @return
	 */
	private boolean isContainFilterWord(Map<String,Object> colData){
		// Takes filter words from vlconf in variable-length mode and from the current sheet's
		// settings otherwise.
		String filterWord = isVarLength ? vlconfObj.getFilterWord() : sheetObj.getFilterWord();
		if((filterWord == null) || "".equals(filterWord.trim())){
			return false;
		}
		String value = (String)colData.get("value");
		if((value == null) || "".equals(value)){
			return false;
		}
		// Example: with filter words total|sum, a cell value of sub total matches; an empty part,
		// as in a||b, matches every non-empty value.
		for(String key : filterWord.split("\\|")){
			if(value.contains(key)){
				return true;
			}
		}
		return false;
	}
}
