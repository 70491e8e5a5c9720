/*
 * Serves the fix-item (Gdp_item) pages as a Struts2 action: paged JSON queries, lookup by code,
 * create, update and delete go to Gdp_fixItemService, and each handler writes a JSON result or
 * returns a JSP result name. Two Excel workflows read an uploaded workbook and name each
 * red-filled cell by joining the blue header text in its row with the green header text in its
 * column, which parseTitleMap gathers per sheet. importItems saves names missing from the alias
 * map with new sequential hex codes. writeToFile replaces known red cells with "#" plus the item
 * code, caches the file and puts its names in the session. The download result later reads those
 * names through two getters, so writeToFile must succeed earlier in the same session.
 */
package com.valvoza.mybi.gdp.fix.action;

import com.valvoza.framework.util.DateUtil;
import com.valvoza.framework.util.Pager;
import com.valvoza.framework.utils.StringUtil;
import com.valvoza.mybi.gdp.fix.domain.Gdp_item;
import com.valvoza.mybi.gdp.fix.service.Gdp_fixItemService;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_fixitem;
import com.valvoza.mybi.pim.util.ExcelUtil;
import com.valvoza.mybi.pim.common.action.SysBaseAction;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONObject;

import org.apache.commons.io.FileUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.poifs.filesystem.OfficeXmlFileException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Color;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.ParentPackage;
import org.apache.struts2.convention.annotation.Result;
import org.apache.struts2.convention.annotation.ResultPath;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springside.modules.web.struts2.Struts2Utils;

/**
 * Prototype scope gives each request its own action instance, so the bound fields below belong to
 * one request. The stream result takes its data and file name from the getters named by inputName
 * and ${itemWritedFileName}.
 */
@Scope("prototype")
@Controller
@Namespace("/")
@ParentPackage("privilegeStack")
@ResultPath("/WEB-INF/mybi")
@Action(
		results={ @Result(name = "manage", location = "gdp/fix/gdp_fix-item_manage.jsp"),
				@Result(name = "input", location = "gdp/fix/gdp_fix-item_input.jsp"),
				@Result(name = "update", location = "gdp/fix/gdp_fix-item_update.jsp"),
				@Result(name = "importItems", location = "gdp/fix/gdp_fix-item_import.jsp"),
				@Result(name = "writeToFile", location = "gdp/fix/gdp_fix-item_write.jsp"),
				@Result(name = "downloadItemWritedFile", type = "stream", 
						params = {"contentType","application/octet-stream;charset=iso-8859-1", 
							"inputName", "itemWritedFileInputStream", 
							"contentDisposition","attachment;filename= ${itemWritedFileName}",
							"bufferSize", "2048" })
				})
public class Gdp_fixItemAction extends SysBaseAction {

	private static final long serialVersionUID = -2756826634946057970L;

	// Filled from request parameters: it is the filter and sort holder for paging and lookup, and
	// the record data for save and update.
	private Gdp_item itemObj;
	// Holds a single item code for toItemUpdate and a comma-separated list of identifiers for
	// deleteItemObj.
	private String id;
	// These three fields follow the Struts2 upload naming convention: the temporary uploaded file,
	// the client's file name and its content type. The file name's extension picks the workbook
	// parser.
	private File dataImp;
	private String dataImpFileName;
	private String dataImpContentType;

	@Autowired
	private Gdp_fixItemService gdp_fixItemService;

	/**
	 * 指标信息分页查询入口
	 * @return
	 */
	public String findItemPager() {
		// An empty sort or order is passed as null, not as an empty string. The page size comes
		// from the PAGESIZE parameter, and parseInt throws if that value is not numeric.
		itemObj.setOrderBy(!"".equals(sort) ? sort : null, !"".equals(order) ? order
				: null);
		Pager<Gdp_item> pager = gdp_fixItemService.findItemPager( itemObj, page, Integer
				.parseInt(this.getSysParam("PAGESIZE").getPval()));
		Struts2Utils.renderText(getJson4Pager(pager));
		return NONE;
	}
	
	/**
	 * 根据code 查询唯一指标文件实例
	 * @return
	 */
	public String findItemByCode(){
		// The item code set on itemObj selects the record, and the result is serialized whole into
		// the JSON response.
		Gdp_item obj = gdp_fixItemService.findItemByCode(itemObj);
		Struts2Utils.renderText(JSONObject.fromObject(obj).toString());
		return NONE;
	}

	/**
	 * 指标信息跳转新增
	 * 
	 * @return
	 */
	public String toItemInput() {
		// 查询已存在的最大itemCode
		int index = gdp_fixItemService.findMaxItemCode() + 1;
		// The next code is one past the current maximum, written in hex, padded to six characters
		// and upper-cased. For example, a maximum of 26 gives 27, then "1b", then "00001B".
		request.setAttribute("itemCode", StringUtil.lpad(Integer.toHexString(index), 6, "0").toUpperCase());
		return "input";
	}

	/**
	 * 指标信息跳转更新
	 * 
	 * @return
	 */
	public String toItemUpdate() {
		itemObj = new Gdp_item();
		// The id request parameter carries the item code of the record to edit.
		itemObj.setItemCode(id);
		Gdp_item obj = gdp_fixItemService.findItemByCode(itemObj);
		request.setAttribute("itemObj", obj);
		return "update";
	}

	/**
	 * 保存指标信息
	 * 
	 * @return
	 */
	public String saveItemObj() {
		JSONObject jsnObj = new JSONObject();
		try {
			// A failure is printed and reported as "fail". On success the saved item's code is
			// echoed back in callbackCondition.
			gdp_fixItemService.saveItemObj(itemObj);
			jsnObj.put("result", "succ");
			jsnObj.put("callbackCondition", itemObj.getItemCode());
		} catch (Exception e) {
			e.printStackTrace();
			jsnObj.put("result", "fail");
		}
		Struts2Utils.renderText(jsnObj.toString());
		return NONE;
	}

	/**
	 * 修改指标对象信息
	 * 
	 * @return
	 */
	public String updateItemObj() {
		JSONObject jsonObj = new JSONObject();
		try {
			gdp_fixItemService.updateItemObj(itemObj);
			jsonObj.put("result", "succ");
			jsonObj.put("callbackCondition", itemObj.getItemCode());
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
		} finally {
			// Rendering in finally writes a response on both the success and the failure branch.
			Struts2Utils.renderText(jsonObj.toString());
		}
		return NONE;
	}

	/**
	 * 删除指标对象信息
	 * 
	 * @return
	 */
	public String deleteItemObj() {
		JSONObject jsonObj = new JSONObject();
		// Input such as "A,B" becomes ["A","B"] and reaches the service under the key idArr.
		String[] ids = id.split(",");
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("idArr", ids);
		try {
			gdp_fixItemService.deleteItemObj(paramMap);
			jsonObj.put("result", "succ");
		} catch (Exception e) {
			// Unlike save and update, this branch does not print the exception.
			jsonObj.put("result", "fail");
		} finally {
			Struts2Utils.renderText(jsonObj.toString());
		}
		return NONE;
	}
	
	/**
	 *  跳转至文件导入界面  该界面可解析文件中的所有指标(红色)捕获
	 * @return
	 */
	public String toImportItems(){
		return "importItems";
	}
	
	/**
	 * 上传文件，解析文件中所有的指标 并与数据库中的数据进行比对，比对不成功的数据，给予最新的递增的itemcode
	 * 并将其插入指标表中
	 * @return
	 */
	public String importItems(){
		JSONObject jsonObj = new JSONObject();
		InputStream is = null;
		try {
			// 查找自配表，将所有指标配置加载到内存中
			Map<String, Gdp_item> itemMapper = gdp_fixItemService.findAllItemsAliasMapper();
			is = new FileInputStream(dataImp);
			Workbook workbook = null;
			// The extension test ignores case, and "X.XLSX" reaches only the second branch because
			// it does not end in "XLS". Any other extension leaves workbook null, so parsing fails
			// and the generic catch reports the error.
			if(dataImpFileName.toUpperCase().endsWith("XLS")){
				workbook = new HSSFWorkbook(is);
			}else if(dataImpFileName.toUpperCase().endsWith("XLSX")){
				workbook = new XSSFWorkbook(is);
			}
			// The list has one entry per red cell, including repeated names and names that already
			// exist.
			List<Gdp_item> itemList = parseItemsByFile(workbook);
			List<Gdp_item> unfindList = new ArrayList<Gdp_item>();
			Set<String> newNames = new HashSet<String>();
			for (Gdp_item item : itemList) {
				// Only names that are missing as keys of the alias map count as new. A new name
				// marked in several red cells of the file counts once.
				if ((itemMapper != null && itemMapper.get(item.getItemName()) != null) || !newNames.add(item.getItemName())) {
					continue;
				} else {
					unfindList.add(item);
				}
			}
			// New codes continue from the current maximum. For example, a maximum of 10 and two
			// new names give 11 and 12, stored as "00000B" and "00000C".
			int index = gdp_fixItemService.findMaxItemCode();
			if(unfindList != null && unfindList.size()>0){
				Gdp_item obj = null;
				for (Gdp_item fixitem : unfindList) {
					index = index + 1;
					//单元格未找到值的，则 itemcode不足6位时高位补0
					fixitem.setItemCode(StringUtil.lpad(Integer.toHexString(index), 6, "0").toUpperCase());
					// The alias is set equal to the name built from the sheet headers.
					fixitem.setItemAlias(fixitem.getItemName());
					itemList.add(obj);
				}
				
				//将新增补的进行入库
				gdp_fixItemService.saveItemList(unfindList);
			}
			jsonObj.put("result", "succ");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			jsonObj.put("result", "fail");
			jsonObj.put("msg", getText("gdp_config_unknownTextFormat"));
		} catch (OfficeXmlFileException xe) {
			xe.printStackTrace();
			jsonObj.put("result", "fail");
			jsonObj.put("msg", getText("gdp_config_unknownExcelFormat"));
		} catch (IOException e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
			jsonObj.put("msg", getText("gdp_config_ioException"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
			jsonObj.put("msg", getText("gdp_config_headLineMustInt"));
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
			jsonObj.put("msg", getText("gdp_config_otherException") + ":" + e.getLocalizedMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		Struts2Utils.renderText(jsonObj.toString());
		return NONE;
	}
	
	/**
	 * 跳转至指标提交界面，在该界面用户将上传需要提交的表格，
	 * 经过系统的解析,会在表格中写入 item code 标识
	 * 最后将上传的文件输出
	 * @return
	 */
	public String toWriteToFile(){
		return "writeToFile";
	}
	
	// Stamps known item codes into the uploaded workbook, saves the result as a cache file and
	// records it in the session for downloadItemWritedFile.
	public String writeToFile(){
		JSONObject jsonObj = new JSONObject();
		InputStream is = null;
		OutputStream os = null;
		try {
			// 查找自配表，将所有指标配置加载到内存中
			Map<String, Gdp_item> itemMapper = gdp_fixItemService.findAllItemsAliasMapper();
			is = new FileInputStream(dataImp);
			Workbook workbook = null;
			if(dataImpFileName.toUpperCase().endsWith("XLS")){
				workbook = new HSSFWorkbook(is);
			}else if(dataImpFileName.toUpperCase().endsWith("XLSX")){
				workbook = new XSSFWorkbook(is);
			}
			
			// Unlike parseItemsByFile, each entry here also keeps the sheet, row and column of its
			// red cell, so the cell can be rewritten.
			List<Gdp_fixitem> itemList = parseItemsPosition(workbook);
			
			for (Gdp_fixitem item : itemList) {
				// Only cells whose header-derived name is a key of the alias map are changed.
				// Every other red cell keeps its content.
				if ((itemMapper != null && itemMapper.get(item.getItemName()) != null)) {
					Gdp_item obj = itemMapper.get(item.getItemName());
					int row = item.getRowNo();
					int col = item.getColNo();
					int sheet = item.getSheetNo();
					// The cell becomes a string cell holding "#" plus the code, for example
					// "#00001B".
					Cell cell = workbook.getSheetAt(sheet).getRow(row).getCell(col);
					cell.setCellType(Cell.CELL_TYPE_STRING);
					cell.setCellValue("#" + obj.getItemCode());
				}
			}
			
			// The workbook is already loaded in memory, so it is written back over the uploaded
			// temporary file, which is then copied into the cache.
			os = new FileOutputStream(dataImp);
			workbook.write(os);
			// The streams are closed here and again in finally, and the second close has no
			// further effect on these file streams.
			is.close();
			os.close();
			
			// 建立缓存文件
			String cacheFilePath = getSysParam("GDP_CACHE_FILE_PATH").getPval();
			File cacheDir = new File(cacheFilePath);
			// mkdir creates only the last level of the configured path.
			if (!cacheDir.exists() || !cacheDir.isDirectory()) {
				cacheDir.mkdir();
			}
			
			// The timestamp has one-second resolution and forms the cache file name.
			String randomTime = DateUtil.getSysDateStringByDateFormat("yyyyMMddHHmmss");
			String originFileName = new File(dataImpFileName).getName();
			// The extension is everything from the first dot of the original name, so
			// "q1.data.xls" becomes "FIX_<timestamp>.data.xls". A name with no dot gives indexOf
			// of -1, the substring call throws, and the generic catch reports it.
			String newFileName = "FIX_"+randomTime + originFileName.substring(originFileName.indexOf("."));
			FileUtils.copyFile(dataImp, new File(cacheFilePath + "/" + newFileName));
			
			// 存储文件后将  fileName 存放到session中
			session.setAttribute("FIX_CACHE_FILE_NAME", newFileName);
			session.setAttribute("FIX_ORIGIN_FILE_NAME", dataImpFileName);
			jsonObj.put("result", "succ");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			jsonObj.put("result", "fail");
			jsonObj.put("msg", getText("gdp_config_unknownTextFormat"));
		} catch (OfficeXmlFileException xe) {
			xe.printStackTrace();
			jsonObj.put("result", "fail");
			jsonObj.put("msg", getText("gdp_config_unknownExcelFormat"));
		} catch (IOException e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
			jsonObj.put("msg", getText("gdp_config_ioException"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
			jsonObj.put("msg", getText("gdp_config_headLineMustInt"));
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
			jsonObj.put("msg", getText("gdp_config_otherException") + ":" + e.getLocalizedMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(os != null){
				try {
					os.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		Struts2Utils.renderText(jsonObj.toString());
		return NONE;
	}
	
	// Only selects the stream result. The actual data and file name come from
	// getItemWritedFileInputStream and getItemWritedFileName.
	public String downloadItemWritedFile(){
		
		return "downloadItemWritedFile";
	}
	
	public String getItemWritedFileName() {
		String name = (String) session.getAttribute("FIX_ORIGIN_FILE_NAME");
		try {
			// The name is encoded as GBK bytes and each byte becomes one ISO-8859-1 character. The
			// header written in ISO-8859-1 therefore carries the GBK bytes unchanged.
			return new String(name.getBytes("gbk"), "ISO8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "unknown";
		}
	}
	
	public InputStream getItemWritedFileInputStream() {
		InputStream is = null;
		try {
			String fileName = (String) session.getAttribute("FIX_CACHE_FILE_NAME");
			is = new FileInputStream(this.getSysParam("GDP_CACHE_FILE_PATH").getPval() + "/" + fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}
	
	/**
	 * 解析excel文件中所有颜色为 #FFFF0000(RGB) 或者 #FF0000(HEX) 的单元格对象
	 * 
	 * @param wb
	 *            工作簿对象
	 * @return
	 * @throws Exception
	 */
	private List<Gdp_fixitem> parseItemsPosition(Workbook wb) throws Exception {
		int sheetNum = wb.getNumberOfSheets();
		List<Gdp_fixitem> itemList = new ArrayList<Gdp_fixitem>();
		for (int s = 0; s < sheetNum; s++) {
			Sheet sheet = wb.getSheetAt(s);
			// parseTitleMap runs twice per sheet, once for each map, and each run scans the whole
			// sheet.
			Map<Integer, Map<Integer, String>> rowTitleMap = (Map<Integer, Map<Integer, String>>) parseTitleMap(wb, s).get("rowTitleMap");
			Map<Integer, Map<Integer, String>> colTitleMap = (Map<Integer, Map<Integer, String>>) parseTitleMap(wb, s).get("colTitleMap");
			for (int r = 0; r <= sheet.getLastRowNum(); r++) {
				Row row = sheet.getRow(r);
				if (row != null) {
					// The loop runs up to getLastCellNum inclusive, which is one past the last
					// cell index. getCell returns null there, so that cell is skipped.
					for (int c = 0; c <= row.getLastCellNum(); c++) {
						Cell cell = row.getCell(c);
						if (cell != null) {
							Color color = cell.getCellStyle().getFillForegroundColorColor();
							// 收集所有颜色值为红色[#FFFF0000 或者 #FF0000]的抬头名称，以及对应的位置坐标
							if ("RED".equals(isColorOf(color))) {
								Gdp_fixitem item = new Gdp_fixitem();
								// colStr is the blue header text stored for this row at this
								// column. rowStr is the green header text stored for this column
								// at this row. A missing entry becomes "".
								String colStr = (colTitleMap.get(cell.getRowIndex()) == null) ? "" : (colTitleMap.get(cell.getRowIndex()).get(cell.getColumnIndex()) == null) ? "" : colTitleMap.get(cell.getRowIndex()).get(cell.getColumnIndex());
								String rowStr = (rowTitleMap.get(cell.getColumnIndex()) == null) ? "" : (rowTitleMap.get(cell.getColumnIndex()).get(cell.getRowIndex()) == null) ? "" : rowTitleMap.get(cell.getColumnIndex()).get(cell.getRowIndex());

								// For example, blue "Output" with green "Total" gives
								// "OutputTotal". A red cell with neither header is named "空", so
								// every such cell shares that name.
								if ("".equals(colStr) && "".equals(rowStr)) {
									item.setItemName("空");
								} else if ("".equals(colStr) && !"".equals(rowStr)) {
									item.setItemName(rowStr);
								} else if (!"".equals(colStr) && "".equals(rowStr)) {
									item.setItemName(colStr);
								} else {
									item.setItemName(colStr + rowStr);
								}
								item.setSheetNo(s);
								item.setRowNo(cell.getRowIndex());
								item.setColNo(cell.getColumnIndex());
								itemList.add(item);
							}
						}
					}
				}
			}
		}
		return itemList;
	}

	/**
	 * 解析excel文件中所有颜色为 #FFFF0000(RGB) 或者 #FF0000(HEX) 的单元格对象
	 * 
	 * @param wb
	 *            工作簿对象
	 * @return
	 * @throws Exception
	 */
	private List<Gdp_item> parseItemsByFile(Workbook wb) throws Exception {
		// Uses the same scan and naming as parseItemsPosition but keeps only the names, because
		// importItems needs no cell positions.
		int sheetNum = wb.getNumberOfSheets();
		List<Gdp_item> itemList = new ArrayList<Gdp_item>();
		for (int s = 0; s < sheetNum; s++) {
			Sheet sheet = wb.getSheetAt(s);
			Map<Integer, Map<Integer, String>> rowTitleMap = (Map<Integer, Map<Integer, String>>) parseTitleMap(wb, s).get("rowTitleMap");
			Map<Integer, Map<Integer, String>> colTitleMap = (Map<Integer, Map<Integer, String>>) parseTitleMap(wb, s).get("colTitleMap");
			for (int r = 0; r <= sheet.getLastRowNum(); r++) {
				Row row = sheet.getRow(r);
				if (row != null) {
					for (int c = 0; c <= row.getLastCellNum(); c++) {
						Cell cell = row.getCell(c);
						if (cell != null) {
							Color color = cell.getCellStyle().getFillForegroundColorColor();
							// 收集所有颜色值为红色[#FFFF0000 或者 #FF0000]的抬头名称
							if ("RED".equals(isColorOf(color))) {
								Gdp_item item = new Gdp_item();
								String colStr = (colTitleMap.get(cell.getRowIndex()) == null) ? "" : (colTitleMap.get(cell.getRowIndex()).get(cell.getColumnIndex()) == null) ? "" : colTitleMap.get(cell.getRowIndex()).get(cell.getColumnIndex());
								String rowStr = (rowTitleMap.get(cell.getColumnIndex()) == null) ? "" : (rowTitleMap.get(cell.getColumnIndex()).get(cell.getRowIndex()) == null) ? "" : rowTitleMap.get(cell.getColumnIndex()).get(cell.getRowIndex());

								if ("".equals(colStr) && "".equals(rowStr)) {
									item.setItemName("空");
								} else if ("".equals(colStr) && !"".equals(rowStr)) {
									item.setItemName(rowStr);
								} else if (!"".equals(colStr) && "".equals(rowStr)) {
									item.setItemName(colStr);
								} else {
									item.setItemName(colStr + rowStr);
								}
								itemList.add(item);
							}
						}
					}
				}
			}
		}
		return itemList;
	}

	/**
	 * 判断颜色值是否为预定义的颜色 GREEN BLUE RED HEX : #FF0000 HEX : #FF00FF00 HEX : #FF0000FF
	 * 
	 * @param color
	 * @return
	 */
	private String isColorOf(Color color) {
		// HSSF colours give 16-bit components separated by colons, so pure red reads "FFFF:0:0".
		// XSSF colours give ARGB hex such as "FFFF0000". Any other colour, a null colour or
		// another colour type yields null.
		if(color instanceof HSSFColor){
			if ("0:FFFF:0".equals(((HSSFColor) color).getHexString())) {
				return "GREEN";
			} else if ("FFFF:0:0".equals(((HSSFColor) color).getHexString())) {
				return "RED";
			} else if ("0:0:FFFF".equals(((HSSFColor) color).getHexString())) {
				return "BLUE";
			} else {
				return null;
			}
		} 
		if(color instanceof XSSFColor){
			if ("FFFF0000".equals(((XSSFColor) color).getARGBHex())) {
				return "RED";
			}else if ("FF00FF00".equals(((XSSFColor) color).getARGBHex())) {
				return "GREEN";
			}else if ("FF0000FF".equals(((XSSFColor) color).getARGBHex())) {
				return "BLUE";
			}else {
				return null;
			}
		}
		return null;
	}

	// Scans every merged region in turn. A cell inside a region returns the region's top-left
	// value, so each cell of a merged header gives the same text. For example, with rows 2 to 4
	// merged in column 1, cell (3,1) reads cell (2,1).
	private String getMergedRegionValue(Sheet sheet, int row, int column) {
		int sheetMergeCount = sheet.getNumMergedRegions();

		for (int i = 0; i < sheetMergeCount; i++) {
			CellRangeAddress ca = sheet.getMergedRegion(i);
			int firstColumn = ca.getFirstColumn();
			int lastColumn = ca.getLastColumn();
			int firstRow = ca.getFirstRow();
			int lastRow = ca.getLastRow();

			if (row >= firstRow && row <= lastRow) {
				if (column >= firstColumn && column <= lastColumn) {
					Row fRow = sheet.getRow(firstRow);
					Cell fCell = fRow.getCell(firstColumn);
					return ExcelUtil.getCellValue(fCell);
				}
			}
		}
		// Outside all merged regions, the cell's own value is read.
		Row fRow = sheet.getRow(row);
		Cell fCell = fRow.getCell(column);
		return ExcelUtil.getCellValue(fCell);
	}

	/**
	 * 获取excel 表格中所有绿色和蓝色的抬头值
	 * 
	 * @param wb
	 * @param sheetIndex
	 * @return
	 * @throws Exception
	 */
	private Map<String, Object> parseTitleMap(Workbook wb, int sheetIndex) throws Exception {
		// rowTitleMap keys green headers by column and then by row. colTitleMap keys blue headers
		// by row and then by column.
		Map<String, Object> result = new HashMap<String, Object>();
		Map<Integer, Map<Integer, String>> rowTitleMap = new HashMap<Integer, Map<Integer, String>>();
		Map<Integer, Map<Integer, String>> colTitleMap = new HashMap<Integer, Map<Integer, String>>();
		Sheet sheet = wb.getSheetAt(sheetIndex);
		int maxRow = sheet.getLastRowNum();
		// maxCol ends as the largest getLastCellNum, one past the last column index. If no row has
		// cells it stays -1 and the column fill loop does nothing.
		int maxCol = -1;
		for (int r = 0; r <= sheet.getLastRowNum(); r++) {
			Row row = sheet.getRow(r);
			if (row != null) {
				for (int c = 0; c <= row.getLastCellNum(); c++) {
					if (row.getLastCellNum() >= maxCol) {
						maxCol = row.getLastCellNum();
					}
					Cell cell = row.getCell(c);
					if (cell != null) {
						Color color = cell.getCellStyle().getFillForegroundColorColor();
						// 收集所有颜色值为绿色[#FF00FF00 或者 #00FF00]的行抬头名称，以及对应的行号
						if ("GREEN".equals(isColorOf(color))) {
							int cNum = cell.getColumnIndex();
							int rNum = cell.getRowIndex();
							Map<Integer, String> subMap = rowTitleMap.get(cNum);
							if (subMap == null) {
								subMap = new HashMap<Integer, String>();
							}
							subMap.put(rNum, getMergedRegionValue(sheet, rNum, cNum));
							rowTitleMap.put(cNum, subMap);
						} else if ("BLUE".equals(isColorOf(color))) {
							// 收集所有颜色值为蓝色[#FF0000FF 或者 #0000FF]的列抬头名称，以及对应的列索引
							int cNum = cell.getColumnIndex();
							int rNum = cell.getRowIndex();
							Map<Integer, String> subMap = colTitleMap.get(rNum);
							if (subMap == null) {
								subMap = new HashMap<Integer, String>();
							}
							subMap.put(cNum, getMergedRegionValue(sheet, rNum, cNum));
							colTitleMap.put(rNum, subMap);
						}
					}
				}
			}
		}
		// 将缺失的行抬头进行补齐,在其同列有值并不为null的的情形下补充上内容正确的标识
		for (int i = 0; i <= maxCol; i++) {
			// Fills every row from 0 to maxRow of each column that has green headers. Consecutive
			// header cells are concatenated, and a value equal to the whole running text is not
			// repeated. For example, rows "GDP", "GDP" (merged), gap, "Tax", gap store "GDP" at
			// the first gap and "Tax" at the second. Rows above the first header get "".
			if (rowTitleMap.get(i) != null) {
				Map<Integer, String> sMap = rowTitleMap.get(i);
				boolean flag = false;
				String tempName = "";
				for (int j = 0; j <= maxRow; j++) {
					if (sMap.get(j) != null) {
						// A header met after a gap starts a new run, so text from earlier runs
						// does not carry past a filled row.
						if (flag) {
							tempName = "";
							flag = false;
						}
						if (!sMap.get(j).equals(tempName)) {
							tempName = tempName + sMap.get(j);
						}
					} else {
						sMap.put(j, tempName);
						flag = true;
					}
				}
				rowTitleMap.put(i, sMap);
			}
		}

		// 将缺失的列抬头进行补齐，在其同行有值并不为null的的情形下补充上内容正确的标识
		for (int i = 0; i <= maxRow; i++) {
			// Gives the same treatment to blue headers along each row, across columns 0 to maxCol.
			if (colTitleMap.get(i) != null) {
				Map<Integer, String> sMap = colTitleMap.get(i);
				boolean flag = false;
				String tempName = "";
				for (int j = 0; j <= maxCol; j++) {
					if (sMap.get(j) != null) {
						if (flag) {
							tempName = "";
							flag = false;
						}
						if (!sMap.get(j).equals(tempName)) {
							tempName = tempName + sMap.get(j);
						}
					} else {
						sMap.put(j, tempName);
						flag = true;
					}
				}
				colTitleMap.put(i, sMap);
			}
		}

		// These key names must match the keys the two parse methods read and cast.
		result.put("colTitleMap", colTitleMap);
		result.put("rowTitleMap", rowTitleMap);
		return result;
	}

	public Gdp_item getItemObj() {
		return itemObj;
	}

	public void setItemObj(Gdp_item itemObj) {
		this.itemObj = itemObj;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	public File getDataImp() {
		return dataImp;
	}

	public void setDataImp(File dataImp) {
		this.dataImp = dataImp;
	}

	public String getDataImpFileName() {
		return dataImpFileName;
	}

	public void setDataImpFileName(String dataImpFileName) {
		this.dataImpFileName = dataImpFileName;
	}

	public String getDataImpContentType() {
		return dataImpContentType;
	}

	public void setDataImpContentType(String dataImpContentType) {
		this.dataImpContentType = dataImpContentType;
	}
}
