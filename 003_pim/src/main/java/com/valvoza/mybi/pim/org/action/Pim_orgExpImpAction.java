/*
 * Exports the organisation master data to an .xls workbook and imports it back from an uploaded
 * .xls or .xlsx file, both through Pim_orgInfoService. For export, the stream result configured on
 * the class reads getDownloadFileName and getInputStream after expOrgData returns. getInputStream
 * builds two sheets, 60 organisation columns pulled by reflection through getter names and then
 * four mapping columns, and records its progress in the session attribute exportStatus. For
 * import, importObj and importObjFileName must be set before impOrgData runs; it reads the first
 * sheet into Pim_orgInfo objects through matching setter names and the second into Pim_orgMap
 * objects, hands both lists to the service in one call and renders a JSON object whose result key
 * holds succ or an error message.
 */
package com.valvoza.mybi.pim.org.action;

import com.valvoza.framework.util.DateUtil;
import com.valvoza.mybi.pim.common.action.SysBaseAction;
import com.valvoza.mybi.pim.org.domain.Pim_orgInfo;
import com.valvoza.mybi.pim.org.domain.Pim_orgMap;
import com.valvoza.mybi.pim.org.service.Pim_orgInfoService;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONObject;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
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
 * Struts maps the result names returned by the methods below: imp-org-manage forwards to the
 * import JSP under the result path, and expOrgData streams the inputStream property as an
 * attachment named by downloadFileName, in 2048-byte chunks. Prototype scope gives each request
 * its own instance, so the upload fields are not shared between requests.
 */
@Scope("prototype")
@Controller
@Namespace("/")
@ParentPackage("privilegeStack")
@ResultPath("/WEB-INF/mybi/pim")
@Action(
results = {
	@Result(name="imp-org-manage",location="org/pim_imp-org-manage.jsp"),
	@Result(name="expOrgData",type="stream",
			params = { 
				"contentType","application/octet-stream",
				"inputName", "inputStream", 
				"contentDisposition","attachment;filename=${downloadFileName}",
				"bufferSize","2048"}			
			)
		}
)
/**
 * Pim_orgExpImpAction 组织机构导入导出
 *
 */
public class Pim_orgExpImpAction extends SysBaseAction {
	
	private static final long serialVersionUID = 1L;
	// 客户上传的文件
	private File importObj;
	// 客户上传的文件的内容类型
	private String importObjContentType;
	// 客户上传的文件的名称
    private String importObjFileName;
	// Shared by export and import: findOrgList and findOrgMapList feed the two export sheets, and
	// impOrgData receives both parsed lists.
	@Autowired
	private Pim_orgInfoService pim_orgInfoService;
	
	/**
	 * 到导入页面
	 * @return
	 */
	public java.lang.String toImpOrgManage() {
		// Returns the result name only; the JSP path comes from the class-level results.
		return "imp-org-manage";
	}
	/**
	 * 组织机构导出
	 * @return
	 */
	public java.lang.String expOrgData() {
		// Does no work itself: the stream result then calls getInputStream and
		// getDownloadFileName, where the workbook is built.
		return "expOrgData";
	}	
	
	/**
	 * 获取导出到客户端的文件名，不允许null
	 * 在导出到文件（Excel，Csv等）的情况下必须
	 * @return
	 */
	public java.lang.String getDownloadFileName() {
		String downloadFileName=null;
		// The localized prefix is followed by a 14-digit timestamp, so two exports get distinct
		// names unless they fall in the same second.
		downloadFileName = getText("org_exp_filename") + DateUtil.getSysDateStringByDateFormat("yyyyMMddHHmmss") + ".xls";
		// Each GBK byte becomes exactly one ISO8859-1 char, so the response header carries the GBK
		// bytes of the name unchanged.
		try {
			//转换编码，使中文文件名能在响应头中传递
			downloadFileName = new String(downloadFileName.getBytes("gbk"), "ISO8859-1");
			return downloadFileName;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// Reached only if the JVM has no gbk charset; keeps the timestamp pattern but swaps
			// the localized prefix for a fixed ASCII one.
			return "OrgidtAndMapOrgData " + DateUtil.getSysDateStringByDateFormat("yyyyMMddHHmmss") + ".xls";
		}		
	}	
	
	/**
	 * 获取导出到客户端的内容流
	 * 在导出到文件的情况下必须
	 * @return
	 */	
	public java.io.InputStream getInputStream() {
		InputStream inputStream=null;
		 try {
			 // exportStatus goes from exporting to exported on success, or to exception in the
			 // catch; it stays at exporting only if a Throwable that is not an Exception escapes.
			 session.setAttribute("exportStatus", "exporting");
			 // HSSF writes the binary .xls format, matching the .xls extension given by
			 // getDownloadFileName.
			 Workbook workbook=new HSSFWorkbook();
			 Sheet sheet=null;			
			 Font f = workbook.createFont();					
			 f.setFontHeight((short)12);
			 // This call replaces the height set just above, which counts in twentieths of a
			 // point, so the header font ends up 12 pt.
			 f.setFontHeightInPoints((short)12);
			 f.setBoldweight((short)500);
			 // Header style: centered both ways, light-green solid fill and double black borders
			 // on all four sides.
			 CellStyle cellStyle = workbook.createCellStyle();
			 cellStyle.setAlignment(CellStyle.ALIGN_CENTER);// 居中对齐
			 cellStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
			 cellStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
			 cellStyle.setFillForegroundColor(HSSFColor.LIGHT_GREEN.index);
			 cellStyle.setBorderBottom(HSSFCellStyle.BORDER_DOUBLE); // 下边框
			 cellStyle.setBottomBorderColor(HSSFColor.BLACK.index);//设置底边框颜色
			 cellStyle.setBorderLeft(HSSFCellStyle.BORDER_DOUBLE);// 左边框
			 cellStyle.setLeftBorderColor(HSSFColor.BLACK.index);//设置左边框颜色
			 cellStyle.setBorderTop(HSSFCellStyle.BORDER_DOUBLE);// 上边框
			 cellStyle.setTopBorderColor(HSSFColor.BLACK.index);//设置顶边框颜色			
			 cellStyle.setBorderRight(HSSFCellStyle.BORDER_DOUBLE);// 右边框
			 cellStyle.setRightBorderColor(HSSFColor.BLACK.index);//设置右边框颜色
			 cellStyle.setWrapText(false);
			 cellStyle.setFont(f);			 
			 // Data style: default font, no wrapping and thin black borders on all four sides.
			 Font f2 = workbook.createFont();
			 CellStyle cellStyle2 = workbook.createCellStyle();
			 cellStyle2.setFont(f2);
			 cellStyle2.setWrapText(false);
			 cellStyle2.setBorderBottom(HSSFCellStyle.BORDER_THIN); // 下边框
			 cellStyle2.setBottomBorderColor(HSSFColor.BLACK.index);//设置底边框颜色			 
			 cellStyle2.setBorderLeft(HSSFCellStyle.BORDER_THIN);// 左边框
			 cellStyle2.setLeftBorderColor(HSSFColor.BLACK.index);//设置左边框颜色
			 cellStyle2.setBorderTop(HSSFCellStyle.BORDER_THIN);// 上边框
			 cellStyle2.setTopBorderColor(HSSFColor.BLACK.index);//设置顶边框颜色			
			 cellStyle2.setBorderRight(HSSFCellStyle.BORDER_THIN);// 右边框
			 cellStyle2.setRightBorderColor(HSSFColor.BLACK.index);//设置右边框颜色	
			 
			 Font f3 = workbook.createFont();				
			 CellStyle numStyle = workbook.createCellStyle();
			 CellStyle numStylePercent = workbook.createCellStyle();
			 numStyle.setFont(f3);
			 numStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN); // 下边框
			 numStyle.setBottomBorderColor(HSSFColor.BLACK.index);//设置底边框颜色			 
			 numStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);// 左边框
			 numStyle.setLeftBorderColor(HSSFColor.BLACK.index);//设置左边框颜色
			 numStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);// 上边框
			 numStyle.setTopBorderColor(HSSFColor.BLACK.index);//设置顶边框颜色			
			 numStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);// 右边框
			 numStyle.setRightBorderColor(HSSFColor.BLACK.index);//设置右边框颜色	
			 numStyle.setWrapText(false);			 
			 numStyle.setDataFormat(HSSFDataFormat.getBuiltinFormat("#,##0.00"));
			 
			 numStylePercent.setFont(f3);
			 numStylePercent.setBorderBottom(HSSFCellStyle.BORDER_THIN); // 下边框
			 numStylePercent.setBottomBorderColor(HSSFColor.BLACK.index);//设置底边框颜色			 
			 numStylePercent.setBorderLeft(HSSFCellStyle.BORDER_THIN);// 左边框
			 numStylePercent.setLeftBorderColor(HSSFColor.BLACK.index);//设置左边框颜色
			 numStylePercent.setBorderTop(HSSFCellStyle.BORDER_THIN);// 上边框
			 numStylePercent.setTopBorderColor(HSSFColor.BLACK.index);//设置顶边框颜色			
			 numStylePercent.setBorderRight(HSSFCellStyle.BORDER_THIN);// 右边框
			 numStylePercent.setRightBorderColor(HSSFColor.BLACK.index);//设置右边框颜色	
			 numStylePercent.setWrapText(false);
			 numStylePercent.setDataFormat(HSSFDataFormat.getBuiltinFormat("0.00%"));
			 
			 sheet = workbook.createSheet(getText("org_exp_baseinfo"));
			 sheet.setDefaultColumnWidth((short)20);
			 sheet.setDisplayGridlines(false);
			 // Freezes column A and row 1, so the org id column and the header stay visible while
			 // scrolling.
			 sheet.createFreezePane(1, 1);		
			 // titles holds message keys resolved by getText and columns holds Pim_orgInfo getter
			 // names; the two arrays pair by index, 60 entries each, so a column is added by
			 // appending to both at the same position. impOrgData reads columns by position, so
			 // its setter list must keep this same order.
			 String[] titles={"org_column_orgidt","org_column_orgnam","org_column_short_nam","org_column_up_orgidt","org_column_orglvl","org_column_auto",
							  "org_column_status","org_column_effdate","org_column_enddate","org_column_isstop","org_column_isbrh","org_column_brhtyp",
							  "org_column_brhlvl","org_column_isbusdept","org_column_iscontry","org_column_isimport","org_column_area","org_column_zone",
							  "org_column_eval_group","org_column_pboc_code","org_column_pboc_orgcde","org_column_pboc_orgnam","org_column_citcde","org_column_addr",
							  "org_column_postcode","org_column_mapx","org_column_mapy","org_column_maplabpos","org_column_mapfieno","org_column_mapinfo3",
							  "org_column_property1","org_column_property2","org_column_property3","org_column_property4","org_column_property5","org_column_property6",
							  "org_column_property7","org_column_property8","org_column_property9","org_column_property10","org_column_property11","org_column_property12",
							  "org_column_property13","org_column_property14","org_column_property15","org_column_property16","org_column_property17","org_column_property18",
							  "org_column_property19","org_column_property20","org_column_property21","org_column_property22","org_column_property23","org_column_property24",
							  "org_column_property25","org_column_property26","org_column_property27","org_column_property28","org_column_property29","org_column_property30"};
			 String[] columns={"getOrgidt","getOrgnam","getShort_nam","getUp_orgidt","getOrglvl","getManauto",
					 		   "getStatus","getEffdate","getEnddate","getIsstop","getIsbrh","getBrhtyp",
					 		   "getBrhlvl","getIsbusdept","getIscontry","getIsimport","getArea","getZone",
					 		   "getEval_group","getPboc_code","getPboc_orgcde","getPboc_orgnam","getCitcde","getAddr",
					 		   "getPostcode","getMapx","getMapy","getMaplabpos","getMapfieno","getMapinfo3",
					 		   "getProperty1","getProperty2","getProperty3","getProperty4","getProperty5","getProperty6",
					 		   "getProperty7","getProperty8","getProperty9","getProperty10","getProperty11","getProperty12",
					 		   "getProperty13","getProperty14","getProperty15","getProperty16","getProperty17","getProperty18",
					 		   "getProperty19","getProperty20","getProperty21","getProperty22","getProperty23","getProperty24",
					 		   "getProperty25","getProperty26","getProperty27","getProperty28","getProperty29","getProperty30"
							  };
			 Row row = sheet.createRow(0);  
	         row.setHeightInPoints((short)18);
			 Cell cell=null;			 
			 row = sheet.createRow(0);
		     row.setHeightInPoints((short)18);	
		     for(int i=0;i<titles.length;i++){
		    	 cell = row.createCell(i);
		    	 cell.setCellValue(getText(titles[i]));
		    	 cell.setCellStyle(cellStyle);
		     }
		     List<Pim_orgInfo> list = pim_orgInfoService.findOrgList();
		     Pim_orgInfo obj=null;
		     // An empty list leaves the sheet with its header row only.
		     if(list.size()>0){
		    	 Object sValue=null;
		    	 Cell dataCell = null;
			     for(int k=0; k<list.size(); k++){					    	
							  // Data starts below the header: org k goes to sheet row k+1.
							  row = sheet.createRow(k+1);
							  row.setHeightInPoints((short)18);
							  obj=list.get(k);
							  for(int j=0;j<columns.length;j++){
								  // Each value comes from the getter named in columns, found by
								  // reflection; a name with no matching method throws
								  // NoSuchMethodException and aborts the whole export through the
								  // catch. Non-null values are written as text through toString,
								  // so numbers and dates become string cells, which matches the
								  // import reading every cell with getStringCellValue.
								  sValue = Pim_orgInfo.class.getMethod(columns[j],null).invoke(obj);
								  dataCell=row.createCell(j);								
								  if(sValue==null){
									  dataCell.setCellValue("");
								  }else{
									  dataCell.setCellValue(Pim_orgInfo.class.getMethod(columns[j],null).
											  invoke(obj).toString());
								  }
								  dataCell.setCellStyle(cellStyle2);							
							  }	
			     }
			     //list.clear()释放累积的对象
			     list.clear();
			     list=null;				    
		     }
		   //机构基本信息结束
			 sheet = workbook.createSheet(getText("org_exp_mapinfo"));//映射信息	
			 sheet.setDefaultColumnWidth((short)20);	
			 sheet.setDisplayGridlines(false);
			 // Only the header row is frozen on this sheet.
			 sheet.createFreezePane(0, 1);	
			 List<Pim_orgMap> list2 = pim_orgInfoService.findOrgMapList();			 
		     // Reuses titles for the four mapping columns; cells below are written in the order
		     // the import reads them: 0 orgidt, 1 srcorg, 2 srcsys, 3 manauto.
		     titles=new String[]{"org_column_orgidt","org_column_srcorg","org_column_srcsys","org_column_manauto"};
		     row = sheet.createRow(0);
		     row.setHeightInPoints((short)18);	
		     for(int i=0;i<titles.length;i++){
		    	 cell = row.createCell(i);
		    	 cell.setCellValue(getText(titles[i]));
		    	 cell.setCellStyle(cellStyle);
		     }	
		     if(list2.size()>0){
		    	 Cell dataCell = null;
		    	 Pim_orgMap obj2=null;
			     for(int k=0; k<list2.size(); k++){					    	
							  row = sheet.createRow(k+1);
							  row.setHeightInPoints((short)18);
							  obj2=list2.get(k);
							  dataCell=row.createCell(0);
							  // Null fields become empty strings, which the import treats as
							  // missing.
							  if(obj2.getOrgidt()!=null){
								  dataCell.setCellValue(obj2.getOrgidt());
							  }else{
								  dataCell.setCellValue("");  
							  }
							  dataCell.setCellStyle(cellStyle2);
							  dataCell=row.createCell(1);
							  if(obj2.getSrcorg()!=null){
								  dataCell.setCellValue(obj2.getSrcorg());
							  }else{
								  dataCell.setCellValue("");  
							  }
							  dataCell.setCellStyle(cellStyle2);	
							  dataCell=row.createCell(2);
							  if(obj2.getSrcsys()!=null){
								  dataCell.setCellValue(obj2.getSrcsys());
							  }else{
								  dataCell.setCellValue("");  
							  }
							  dataCell.setCellStyle(cellStyle2);	
							  dataCell=row.createCell(3);
							  if(obj2.getManauto()!=null){
								  dataCell.setCellValue(obj2.getManauto());
							  }else{
								  dataCell.setCellValue("");  
							  }
							  dataCell.setCellStyle(cellStyle2);	
			     }					    
		     }		 
	         // The workbook is serialized fully into memory, and the stream result later reads
	         // from the byte copy.
	         ByteArrayOutputStream os = new ByteArrayOutputStream();
	         workbook.write(os);
	         byte[] content = os.toByteArray();
	         if(os!=null){
          		os.close();
	 	     }
	 	     inputStream = new ByteArrayInputStream(content);
	 	     // Closing a ByteArrayInputStream has no effect, so the returned stream stays readable
	 	     // for the stream result.
	 	     inputStream.close();
	 	     Runtime.getRuntime().gc();				 
			 session.setAttribute("exportStatus", "exported");
		 } catch (Exception e) {
			 e.printStackTrace();
			 session.setAttribute("exportStatus", "exception");
		 }
		// null when the export failed before content was wrapped into the stream.
		return inputStream;
	}	
	
	/**
	 * 组织机构导入
	 * @return
	 */
	public java.lang.String impOrgData() {
		// The user's id becomes adduid on each imported mapping row; if no user is in the session,
		// the NullPointerException raised there is reported through the catch.
		Pim_sysUser user = (Pim_sysUser)session.getAttribute("loginUserObj");		
	    JSONObject jsn = new JSONObject();
	    Sheet sheet=null;
	    Row row=null;
	    Cell cell=null;		
	    try {
	         InputStream is = new FileInputStream(importObj);	         
	         Workbook workBook=null;	
	         // The choice rests on the file name alone and endsWith is case-sensitive, so a name
	         // ending in .XLS is rejected; content that does not match the extension fails in the
	         // POI constructor and is reported through the catch.
	         if(importObjFileName.endsWith("xls")){
	        	 workBook = new HSSFWorkbook(is);
	         }else if(importObjFileName.endsWith("xlsx")){
	        	 workBook=new XSSFWorkbook(is);
	         }else{
	        	 jsn.put("result",getText("org_imp_please_select_excel_file"));
	        	 Struts2Utils.renderText(jsn.toString());
	 	         return NONE;
	         }	
	         // Sheet 0 must hold organisations in the export's column order.
	         sheet = workBook.getSheetAt(0);
	         //最后一行得索引，startrow=1，最后一行索引=总行数-1
	         int lastLineNum=sheet.getLastRowNum();
	         // Setter names in the same order as the export getters; each is looked up with a
	         // single String parameter.
	         String[] columns={"setOrgidt","setOrgnam","setShort_nam","setUp_orgidt","setOrglvl","setManauto",
					 		   "setStatus","setEffdate","setEnddate","setIsstop","setIsbrh","setBrhtyp",
					 		   "setBrhlvl","setIsbusdept","setIscontry","setIsimport","setArea","setZone",
					 		   "setEval_group","setPboc_code","setPboc_orgcde","setPboc_orgnam","setCitcde","setAddr",
					 		   "setPostcode","setMapx","setMapy","setMaplabpos","setMapfieno","setMapinfo3",
					 		   "setProperty1","setProperty2","setProperty3","setProperty4","setProperty5","setProperty6",
					 		   "setProperty7","setProperty8","setProperty9","setProperty10","setProperty11","setProperty12",
					 		   "setProperty13","setProperty14","setProperty15","setProperty16","setProperty17","setProperty18",
					 		   "setProperty19","setProperty20","setProperty21","setProperty22","setProperty23","setProperty24",
					 		   "setProperty25","setProperty26","setProperty27","setProperty28","setProperty29","setProperty30"
					};
	         List<Pim_orgInfo> datalist=new ArrayList<Pim_orgInfo>();
	         Pim_orgInfo obj;
	         // getLastRowNum is 0-based and row 0 is the header, so row k+1 is read. Example: with
	         // a header and 3 data rows lastLineNum is 3 and rows 1 to 4 are requested; row 4 does
	         // not exist, getRow returns null and that pass is skipped.
	         for(int k=0;k<=lastLineNum;k++){
			  row = sheet.getRow(k+1);
			  if(row!=null){			  
				  obj= new Pim_orgInfo();
				  for(int j=0;j<columns.length;j++){
					  cell=row.getCell(j);
					  // getStringCellValue throws on a numeric cell, so the first such cell ends
					  // the whole import; nothing reaches the service, which is called only after
					  // both sheets are read.
					  if(cell!=null && cell.getStringCellValue().length()>0){
						  Pim_orgInfo.class.getMethod(columns[j],String.class).invoke(obj,
								  cell.getStringCellValue());
					  }else{
						  // An empty or missing cell leaves that column unset (export writes "" for null).
						  continue;
					  }
				  }//inner for 
				  // orgidt, orgnam and up_orgidt sit in columns 0, 1 and 3; a row is kept only when
				  // all three are filled.
				  if(obj.getOrgidt()!=null && obj.getOrgnam()!=null && obj.getUp_orgidt()!=null){
					 datalist.add(obj);					 
				  }
			  }
	         }//for		
	         // The second sheet is required: for a workbook with one sheet getSheetAt throws here
	         // and nothing is imported.
	         sheet = workBook.getSheetAt(1);
	         //最后一行得索引，startrow=1，最后一行索引=总行数-1
	         lastLineNum=sheet.getLastRowNum();
	         Pim_orgMap obj2;
	         List<Pim_orgMap> datalist2=new ArrayList<Pim_orgMap>();
	         // Starts at 1 to skip the header; unlike the first sheet, k is the row index itself.
	         for(int k=1;k<=lastLineNum;k++){
	        	 	row = sheet.getRow(k);
	        	 	if(row!=null){
	        	 		obj2=new Pim_orgMap();
						cell=row.getCell(0);
						if(cell!=null && cell.getStringCellValue().length()>0){
							obj2.setOrgidt(cell.getStringCellValue());
						}else{
							// continue here skips the whole row, so a mapping needs orgidt, srcorg
							// and srcsys, while manauto alone is optional and becomes an empty
							// string.
							continue;
						}
						cell=row.getCell(1);
						if(cell!=null && cell.getStringCellValue().length()>0){
							obj2.setSrcorg(cell.getStringCellValue());
						}else{
							continue;
						}	
						cell=row.getCell(2);
						if(cell!=null && cell.getStringCellValue().length()>0){
							obj2.setSrcsys(cell.getStringCellValue());							
						}else{
							continue;
						}
						cell=row.getCell(3);
						if(cell!=null && cell.getStringCellValue().length()>0){
							obj2.setManauto(cell.getStringCellValue());							
						}else{
							obj2.setManauto("");
						}
						obj2.setAdduid(user.getId());
						datalist2.add(obj2);
	        	 	}					
	         }//for 
	         // Both lists go to the service in one call, only after every row of both sheets has
	         // been parsed.
	         pim_orgInfoService.impOrgData(datalist, datalist2);
		} catch (Exception e) {
			e.printStackTrace();			
			// Points to the sheet, row and cell last touched, shown 1-based as users see them in
			// Excel.
			// sheet, row and cell are null when the file could not be read (e.g. not an Excel file).
			String errindex=sheet==null?"":"[sheet："+sheet.getSheetName()+(row==null?"":"，"+getText("org_imp_row")+(row.getRowNum()+1))+
							(cell==null?"":"，"+getText("org_imp_col")+(cell.getColumnIndex()+1))+"] ";
			// These strings are the messages POI gives when a cell's type does not match the
			// getter used. Any other message is shown to the user as it is; an exception without
			// one (e.g. no file uploaded) is shown by its name.
			if("Cannot get a text value from a numeric cell".equals(e.getLocalizedMessage())){
				jsn.put("result",errindex+getText("org_imp_formaterr_numeric2text"));
			}else if("Cannot get a numeric value from a text cell".equals(e.getLocalizedMessage())){
				jsn.put("result",errindex+getText("org_imp_formaterr_text2numeric"));
			}
			else{
				// Messages other than the two POI type errors go to the user unchanged, behind the
				// same position prefix.
				jsn.put("result",errindex+(e.getLocalizedMessage()==null?e.toString():e.getLocalizedMessage()));
			}			
			Struts2Utils.renderText(jsn.toString());	
			return NONE;		
	    }		
	     // Reached only when parsing and the service call both completed without an exception.
	     jsn.put("result","succ");
	     Struts2Utils.renderText(jsn.toString());
		return NONE;
	}
	// Struts file upload fills importObj, importObjContentType and importObjFileName through these
	// setters from an upload parameter named importObj; impOrgData picks the parser from the file
	// name, not the content type.
	public File getImportObj() {
		return importObj;
	}
	public void setImportObj(File importObj) {
		this.importObj = importObj;
	}
	public String getImportObjContentType() {
		return importObjContentType;
	}
	public void setImportObjContentType(String importObjContentType) {
		this.importObjContentType = importObjContentType;
	}
	public String getImportObjFileName() {
		return importObjFileName;
	}
	public void setImportObjFileName(String importObjFileName) {
		this.importObjFileName = importObjFileName;
	}	
}
