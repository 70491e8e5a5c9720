/*
 * Struts2 action behind the data-scheme configuration pages. It loads a scheme, parses the first
 * few rows of a template file (delimited text or Excel) into an HTML preview and a column tree,
 * and saves column mappings and sheet lists through two services. The session attribute
 * gdpTmplFileName ties the calls together: uploadVarTmplFile writes the file under the temp
 * subfolder of GDP_TEMPLATE_FILE_PATH and stores its generated name; preview calls read it from
 * there; the save calls copy it into the main folder, delete the temp copy and record the name as
 * the scheme's model path. The parse options headLine, spliter, quoteChar and filterWord live in
 * instance fields, filled from request parameters or from stored configuration, and the parse and
 * preview helpers read them. Sheet-based workbooks add a second flow: list the sheets, save them,
 * then configure each sheet by its index.
 */
package com.valvoza.mybi.gdp.scheme.action;

import com.valvoza.framework.util.DateUtil;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_sheet;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_tabcol;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_tabres;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_vlconf;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_vlmap;
import com.valvoza.mybi.gdp.scheme.service.Gdp_schemeConfigService;
import com.valvoza.mybi.gdp.scheme.service.Gdp_schemeService;
import com.valvoza.mybi.gdp.util.CharsetDetector;
import com.valvoza.mybi.pim.util.ExcelUtil;
import com.valvoza.mybi.pim.common.action.SysBaseAction;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.poi.hssf.record.RecordFormatException;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.OfficeXmlFileException;
import org.apache.poi.ss.usermodel.Cell;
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
import org.springframework.web.util.HtmlUtils;
import org.springside.modules.web.struts2.Struts2Utils;

/**
 * Prototype scope gives every request its own instance, which the per-request fields below depend
 * on.
 */
@Scope("prototype")
@Controller
@Namespace("/")
@ParentPackage("privilegeStack")
@ResultPath("/WEB-INF/mybi")
@Action(
        results = {
                @Result(name = "config-varLength", location = "gdp/scheme/gdp_scheme-config_varlength.jsp"),
                @Result(name = "config-sheetManage", location = "gdp/scheme/gdp_scheme-config_sheetmanage.jsp"),
                @Result(name = "config-varSheet", location = "gdp/scheme/gdp_scheme-config_varsheet2.jsp"),
                @Result(name = "config-transFunc", location = "gdp/scheme/gdp_scheme-config_transfunc.jsp"),
                @Result(name = "config-erms", location = "gdp/scheme/gdp_scheme-config_erms.jsp"),
                @Result(name = "config-fix", location = "gdp/scheme/gdp_scheme-config_fix.jsp"),
        }
)
public class Gdp_schemeConfigAction extends SysBaseAction{
    
    private static final long serialVersionUID = 5022258577803086055L;
    
    // Bound from request parameters such as schemeObj.schemeId in the sheet-list calls;
    // toSchemeConfig, saveSchemeConfig, toConfigSheetScheme and getFileColsBySheetNo replace it
    // with a fresh object.
    private Gdp_scheme schemeObj;  
    // Configuration posted by the save calls; its schemeId is copied into every mapping built from
    // colMapJson.
    private Gdp_vlconf vlConfObj;
    // Holds the posted sheet for the delete and list calls; toConfigSheetScheme and
    // getFileColsBySheetNo overwrite it with the record loaded by id.
    private Gdp_sheet sheetObj;
    
    // A scheme id in toSchemeConfig, but a sheet id in toConfigSheetScheme and
    // getFileColsBySheetNo.
    private String id; 
    private String schemeId; 
    private String tabName;   
    // Struts2 file-upload trio: the uploaded temporary file, then its client-side name and MIME
    // type, bound by the property-name-plus-FileName and ContentType convention.
    private File varTmpl;
    private String varTmplFileName;
    private String varTmplContentType;  
    // 1-based line number of the header row; null or 0 means the template has no header and
    // parsing starts at its first line or row.
    private Integer headLine;
    // "1" selects single-quote field parsing and "2" double-quote parsing; any other value splits
    // lines plainly on the separator.
    private String quoteChar;
    // Pipe-separated substrings; a text line containing any of them is left out of the preview.
    private String filterWord;
    // Separator for text templates, used both as a literal line suffix and, after escaping, inside
    // regular expressions.
    private String spliter;
    // JSON array of column-mapping objects posted by saveSchemeConfig and saveSheetConfig.
    private String colMapJson;
    // JSON array of sheet objects, each with id, sheetNo and sheetName.
    private String sheetsJson;
    
    @Autowired
    private Gdp_schemeService gdp_schemeService;
    @Autowired
    private Gdp_schemeConfigService gdp_schemeConfigService;
    
    // Builds the configuration page for the scheme whose id is in id and picks the view from
    // schemeType: "0" and "2" load stored parse settings, a preview and existing mappings, "1"
    // reports whether sheets were saved, "3" just forwards, and any other type returns an empty
    // result name.
    public String toSchemeConfig (){ 
          // Drops any file name left from an earlier upload in this session, so later preview or
          // save calls only see a name set during this visit.
          session.removeAttribute("gdpTmplFileName");     
          String actionResult = "";
          //获取表集合，为字段映射的核心表下拉框提供数据
          List<Gdp_tabres> tabresList = gdp_schemeConfigService.findTabResList();
          request.setAttribute("tabresList", JSONArray.fromObject(tabresList));
          
          schemeObj = new Gdp_scheme();
          schemeObj.setSchemeId(id);
          // The lookup result replaces the probe object; its name, type and model path drive the
          // rest of the method.
          schemeObj = gdp_schemeService.findSchemeObjById(schemeObj);          
          request.setAttribute("schemeId", id);
          request.setAttribute("schemeName", schemeObj.getSchemeName()); 
          
          appendLocation("方案配置", "Scheme Configuration", "gdp_scheme-config!toSchemeConfig.action?id="+id);

          if ("0".equals(schemeObj.getSchemeType())){//变长格式方案
              // hasConf starts false and turns true only when a stored configuration exists.
              request.setAttribute("hasConf", false);
              
              Gdp_vlconf vlconfObj = gdp_schemeConfigService.findVarLengthConfigBySchemeId(id);
              if (vlconfObj != null ){
                  // Saved templates sit directly in the main folder, not in temp, so the path is
                  // the base folder plus the stored model path.
                  String filePath = this.getSysParam("GDP_TEMPLATE_FILE_PATH").getPval() + "/" + schemeObj.getMdlpath();
                  File file = new File(filePath); 
                  if (file.exists()){
                      // Pointing the session at the saved file lets getFileColsFromUpdatedFile
                      // re-preview it without a new upload, because that method falls back to the
                      // main folder when the temp copy is missing.
                      session.setAttribute("gdpTmplFileName", file.getName());
                      try{  
                          // The stored options are copied into the fields that
                          // parseVarLengthTemplateFile and the preview helpers read; otherwise
                          // only request parameters would reach them.
                          this.quoteChar = vlconfObj.getQuoteChar();
                          this.filterWord = vlconfObj.getFilterWord();
                          this.headLine = vlconfObj.getHeadLine();
                          this.spliter = vlconfObj.getSpliter();
                          
                          List<List<String>> dataList = parseVarLengthTemplateFile(file);
                          //获取模板文件预览信息
                          request.setAttribute("previewHtml", getFilePreviewHtml(dataList, headLine!=null && headLine!=0 ? true : false));
                          //获取模板文件字段列表信息，为字段映射提供数据
                          request.setAttribute("fileCols", JSONArray.fromObject(getFileColZtreeJson(dataList, headLine!=null && headLine!=0 ? true : false)));
                          
                      }catch (Exception e){
                          // A parse failure is only printed; the page still renders, just without
                          // previewHtml and fileCols.
                          e.printStackTrace();
                      }
                  }else{
                      // Template missing on disk: the page gets an empty JSON array instead of no
                      // fileCols attribute.
                      request.setAttribute("fileCols", JSONArray.fromObject(new ArrayList<Map<String, Object>>()));
                  }                                 
                  
                  List<Gdp_vlmap> vlmapList = gdp_schemeConfigService.findVarLengthMapBySchemeId(id);
                  request.setAttribute("vlmapData", JSONArray.fromObject(vlmapList));
                  
                  request.setAttribute("vlconfObj", vlconfObj);
                  request.setAttribute("hasConf", true);
                  
                  //通过后缀名判断模板文件是否为excel类型文件
                  if (file.getName().endsWith("xls") || file.getName().endsWith("xlsx")){
                      request.setAttribute("isExcel", true);
                  }else{
                      request.setAttribute("isExcel", false);
                  }
              }else{
                  // No stored configuration: both column and mapping data are sent as empty JSON
                  // arrays.
                  request.setAttribute("fileCols", JSONArray.fromObject(new ArrayList<Map<String, Object>>()));
                  request.setAttribute("vlmapData", JSONArray.fromObject(new ArrayList<Gdp_vlmap>()));
              }
              actionResult = "config-varLength";      
          }else if ("1".equals(schemeObj.getSchemeType())){ //多表结构的Excel方案
              request.setAttribute("schemeName", schemeObj.getSchemeName());    
              List<Gdp_sheet> sheetList = gdp_schemeConfigService.findSheetListBySchemeId(schemeObj.getSchemeId());
              // hasSaved becomes true once at least one sheet record exists for the scheme.
              if (sheetList!=null && sheetList.size()>0 ){
                  request.setAttribute("hasSaved", true);//已保存过子方案
              }else {
                  request.setAttribute("hasSaved", false);
              }
              actionResult = "config-sheetManage";      
          }else if ("2".equals(schemeObj.getSchemeType())){ //多结构组合方案 
              
              request.setAttribute("hasConf", false);
              request.setAttribute("schemeId", id);
              // For this type the session holds the model path itself, without the ".csv" that is
              // appended when the file is read below.
              if (schemeObj.getMdlpath() != null) session.setAttribute("gdpTmplFileName", schemeObj.getMdlpath());
              
              Gdp_vlconf vlconfObj = gdp_schemeConfigService.findVarLengthConfigBySchemeId(id);
              if (vlconfObj != null ){
                  // A stored model path "abc" reads "abc.csv" from the main folder.
                  String filePath = this.getSysParam("GDP_TEMPLATE_FILE_PATH").getPval() + "/" + schemeObj.getMdlpath()+".csv";
                  File file = new File(filePath); 
                  if (file.exists()){
                      try{  
                          this.quoteChar = vlconfObj.getQuoteChar();
                          this.filterWord = vlconfObj.getFilterWord();
                          this.headLine = vlconfObj.getHeadLine();
                          this.spliter = vlconfObj.getSpliter();
                          
                          List<List<String>> dataList = parseVarLengthTemplateFile(file);
                          //获取模板文件预览信息
                          request.setAttribute("previewHtml", getFilePreviewHtml(dataList, headLine!=null && headLine!=0 ? true : false));
                          //获取模板文件字段列表信息，为字段映射提供数据
                          request.setAttribute("fileCols", JSONArray.fromObject(getFileColZtreeJson(dataList, headLine!=null && headLine!=0 ? true : false)));
                          
                      }catch (Exception e){
                          e.printStackTrace();
                      }
                  }else{
                      request.setAttribute("fileCols", JSONArray.fromObject(new ArrayList<Map<String, Object>>()));
                  }   
                  
                  List<Gdp_vlmap> vlmapList = gdp_schemeConfigService.findVarLengthMapBySchemeId(id);
                  request.setAttribute("vlmapData", JSONArray.fromObject(vlmapList));
                  
                  request.setAttribute("vlconfObj", vlconfObj);
                  request.setAttribute("hasConf", true);

              }else{
                  request.setAttribute("fileCols", JSONArray.fromObject(new ArrayList<Map<String, Object>>()));
                  request.setAttribute("vlmapData", JSONArray.fromObject(new ArrayList<Gdp_vlmap>()));
              }
              actionResult = "config-erms";
          }else if ("3".equals(schemeObj.getSchemeType())){ //固定格式方案
              // No extra request data is prepared for this view.
              actionResult = "config-fix";      
          }
          return actionResult;
     }
    
    public String getTabCols (){    
        // Columns of tabName are written straight to the response as a JSON array; "none" tells
        // Struts2 to render no view.
        List<Gdp_tabcol> tabcolList = gdp_schemeConfigService.findTabColByTabName(tabName);
        Struts2Utils.renderText(JSONArray.fromObject(tabcolList).toString());
        return "none"; 
    }
    
    //提供ztree所需的表字段树
    public String getTabColTreeNodes(){
        // Builds one ztree node per column of tabName and writes the list as JSON; an unknown or
        // empty table yields "[]".
        List<Gdp_tabcol> tabcolList = gdp_schemeConfigService.findTabColByTabName(tabName);           
        List<Map<String, Object>> treeList = new ArrayList<Map<String, Object>>();
        if (tabcolList !=null && tabcolList.size()>0){
            Map<String, Object> map = null;
            for (Gdp_tabcol col : tabcolList){
                map = new HashMap<String, Object>();
                map.put("id", col.getColName());
                // Display name is the column comment, falling back to the column name when there
                // is none.
                map.put("name", col.getColComment() ==null ? col.getColName() : col.getColComment());
                // A null pId makes every column a root node, so the tree is a flat list.
                map.put("pId", null);
                map.put("icon", request.getContextPath()+"/mybi/gdp/themes/default/images/accept.png");
                map.put("iconSkin", "none"); //隐藏复选框
                map.put("desc", "字段名称："+col.getColName()+";  数据类型："+col.getDataDesc()+";  可否为空："+col.getNullable());
                // nullable is sent as its own key as well as inside the desc text.
                map.put("nullable", col.getNullable());
                treeList.add(map);
            }
        }
        Struts2Utils.renderText(JSONArray.fromObject(treeList).toString());
        return "none";            
    }
    
    
    
    // Copies the uploaded template into the temp folder under a generated name and stores that
    // name in the session; the file stays in temp until a save call moves it.
    public String uploadVarTmplFile(){
        JSONObject jsonObj = new JSONObject();
        try {
              
            String tmplFilePath = this.getSysParam("GDP_TEMPLATE_FILE_PATH").getPval();
            File tempDir = new File(tmplFilePath+"/temp");
            // mkdir makes only the last folder level; FileUtils.copyFile below also creates
            // missing parent folders of its target.
            if (!tempDir.exists() || !tempDir.isDirectory()) tempDir.mkdir();          
            
            String randomTime = DateUtil.getSysDateStringByDateFormat("yyyyMMddHHmmss");
            // FilenameUtils.getName keeps only the last segment of whatever path the browser sent.
            String uploadName = FilenameUtils.getName(varTmplFileName);
            // The extension is everything from the first dot, so "sales.q1.xlsx" becomes "VAR_"
            // plus the timestamp plus ".q1.xlsx". A name without a dot makes substring(-1) throw
            // and ends in the generic failure branch; a null name ends in the NullPointerException
            // branch.
            String newFileName = "VAR_"+randomTime+uploadName.substring(uploadName.indexOf("."));
            FileUtils.copyFile(varTmpl, new File(tmplFilePath+"/temp/"+newFileName));
            
            // Later preview and save calls locate the file only through this session value.
            session.setAttribute("gdpTmplFileName", newFileName);

            jsonObj.put("result", "succ");
        }catch (FileNotFoundException e) {
            e.printStackTrace();  
            jsonObj.put("result", "fail");
            jsonObj.put("msg", this.getText("gdp_config_fileNotExsit"));
        }catch (NullPointerException e) {
            e.printStackTrace();  
            jsonObj.put("result", "fail");
            jsonObj.put("msg", this.getText("gdp_config_fileNotExsit"));
        }catch (IOException e) { //excel文件解析IOException
            e.printStackTrace();  
            jsonObj.put("result", "fail");
            jsonObj.put("msg", this.getText("gdp_config_invalidFile"));
        }catch (RecordFormatException e) { //字段格式为过滤字符解析
            e.printStackTrace();  
            jsonObj.put("result", "fail");
            jsonObj.put("msg", this.getText("gdp_config_cannotFilterField"));
        }catch (Exception e){
            e.printStackTrace();  
            jsonObj.put("result", "fail");
            jsonObj.put("msg", e.getLocalizedMessage());
        }
        Struts2Utils.renderText(jsonObj.toString());
        return "none";
    }
    
    
    /**
     * 注：本方法是模板文件解析的核心：如文件编码方式如何判断、excel文件如何读取
     * @param file
     * @return
     * @throws Exception
     */
     private List<List<String>> parseVarLengthTemplateFile(File file) throws Exception{
         // Returns at most three rows of the template as lists of cell strings, starting at the
         // header row when headLine is set. Excel files are read from their first sheet; every
         // other file is read as delimited text using spliter, quoteChar and filterWord from the
         // fields.
         String fileName = file.getName();
         List<List<String>> dataList = new ArrayList<List<String>>();
         // The suffix test is lowercased, so ".XLSX" also takes the Excel path.
         if (fileName.toLowerCase().endsWith("xls") || fileName.toLowerCase().endsWith("xlsx")){
             //定义输入输出流变量
             InputStream is = new FileInputStream(file); 
             //定义工作簿变量        
             Workbook wb = null;
             //根据上传的excel扩展名进行识别 这样处理是为了兼容旧版本和高版本的excel
             try {
                 if(fileName.toLowerCase().endsWith("xls")){
                     // HSSF reads the binary .xls format and XSSF the XML-based .xlsx; .xlsx
                     // content under an .xls name raises OfficeXmlFileException, which
                     // getFileColsFromUpdatedFile reports as an unknown Excel format.
                     wb = new HSSFWorkbook(is);  
                 }else if(fileName.toLowerCase().endsWith("xlsx")){
                     wb = new XSSFWorkbook(is); 
                 }
             } finally {
                 //工作簿构造时已读入全部内容；格式不符而构造失败时同样关闭文件
                 is.close();
             }
             //定义工作表变量
             Sheet sheet = wb.getSheetAt(0);//默认为第一个sheet页
             sheet.setForceFormulaRecalculation(true);
             //定义行变量
             Row row = null;
             Cell cell = null;
             List<String> tmpList = null;
             //只获取前3行数据   
             int startLine = headLine==null || headLine==0 ? 0 : headLine-1;
             for(int x = startLine; x <= startLine+2; x++) {
                 row = sheet.getRow(x);
                 // Rows never written in the sheet come back null and are skipped, so fewer than
                 // three lists may be returned.
                 if(row != null) {
                     tmpList = new ArrayList<String>();
                     // getLastCellNum is one past the last cell index, so y covers every column up
                     // to the last used one; undefined cells in between reach
                     // ExcelUtil.getCellValue as null.
                     for(int y = 0; y < row.getLastCellNum(); y++) {
                         cell = row.getCell(y);   
                         tmpList.add(ExcelUtil.getCellValue(cell));
                     }
                     dataList.add(tmpList);
                 }
             }  
             return dataList;
             
         
         }else{
             
             // Text files are decoded with the charset that CharsetDetector picks for this file.
             InputStreamReader isr = new InputStreamReader(new FileInputStream(file), CharsetDetector.getCharset(file));
             BufferedReader br = new BufferedReader(isr);
             String rec = null;
             //特殊字符在字符串分割时需加上反斜杠
             String sp = "|".equals(spliter)||"*".equals(spliter)||":".equals(spliter)||".".equals(spliter)||"^".equals(spliter) ? "\\"+spliter : spliter;        
             int line = 0;//记录读取行次
             // showline starts at 2, drops by one for each kept line and stops the loop once below
             // 0, so at most three lines are kept (2, 1, 0, then -1).
             int showline = 2;//记录页面显示行次
             int startLine = headLine==null || headLine==0 ? 1 : headLine; 
             boolean isContain = false;//用于过滤行标识
             //读取或解析出错时同样关闭文件
             try {
                 // line is incremented before each read, so it always holds the number of the line
                 // now in rec.
                 while(++line>0 && (rec=br.readLine())!=null ){
                     // Lines above the header and blank lines are skipped without using up a
                     // preview slot.
                     if (line < startLine || "".equals(rec.trim())) continue;
                     if (showline < 0) break;
                     isContain = false;
                     if (filterWord != null && !"".equals(filterWord.trim())){
                         // filterWord "TOTAL|#" drops any line containing "TOTAL" or "#"; blank
                         // keys between pipes are ignored.
                         String[] ss = filterWord.split("\\|");
                         for(String key : ss){
                             if (key != null && !"".equals(key.trim())){
                                 if (rec.contains(key)){
                                     isContain = true;
                                     break;
                                 }
                             }                    
                         }
                     }
                     if (isContain) continue;
                     //保证每行以分割标识结尾，便于按分割标识匹配出最后一个字段
                     if (!rec.endsWith(spliter)) rec += spliter;
                 
                     List<String> tmpList = null;
                     String quote  = null; //""双引号或引号标识
                     if ("1".equals(quoteChar) || "2".equals(quoteChar)){//待分割字段如果是以引号或双引号为开头和结尾的，则应通过正则表达式匹配来获取字符串
                         //获取引号或双引号
                         quote = "1".equals(quoteChar)? "'" : "\"";
                         //匹配csv文件中双引号内的内容(仅处理引号或双引号，目前为止发现的其它样式均不属于csv处理范围)
                         Pattern pCells = Pattern.compile("(\\"+quote+"[^\\"+quote+"]*(\\"+quote+"{2})*[^\\"+quote+"]*\\"+quote+")*[^"+sp+"]*"+sp);
                         Matcher mCells = pCells.matcher(rec);
                         tmpList = new ArrayList<String>();          
                         while(mCells.find()){ 
                            String str = mCells.group(); //引号以及引号所包裹的字符串
                            //去除字段首尾的引号及末尾的分割标识
                            str = str.replaceAll("(?sm)\\"+quote+"?([^\\"+quote+"]*(\\"+quote+"{2})*[^\\"+quote+"]*)\\"+quote+"?.*"+sp, "$1");
                            //将连续的两个引号还原为一个「注:引号在正则表达式中需用\\匹配」
                            str = str.replaceAll("(?sm)(\\"+quote+"(\\"+quote+"))", "$2");
                            tmpList.add(str);
                         }
                     }else{
                         tmpList = new ArrayList<String>();
                         // String.split drops trailing empty strings, so the appended separator
                         // adds no empty last field and "a,b,," gives [a, b].
                         String[] arr = rec.split(sp);
                         for (int t= 0; t<arr.length; t++){
                             tmpList.add(arr[t]);
                         }
                     }      
                     dataList.add(tmpList);
                     showline --;
                 }
             } finally {
                 // Closing in finally releases the file even when reading or regex matching
                 // throws.
                 if(br != null) br.close();
                 if(isr != null) isr.close();
             }
             
             return dataList;
         }         
     }
     
    // Re-parses the session's template with the parse options sent in this request and returns
    // success with previewHtml and fileCols, or failure with a localized message chosen by
    // exception type.
    public String getFileColsFromUpdatedFile() {
        JSONObject jsonObj = new JSONObject();       
        String fileName = (String) session.getAttribute("gdpTmplFileName");
        if (fileName != null && !"".equals(fileName)){
            try{                
                // The temp folder is tried first for a fresh upload, then the main folder for a
                // template that was already saved, as toSchemeConfig leaves it.
                File file = new File(this.getSysParam("GDP_TEMPLATE_FILE_PATH").getPval() + "/temp/" + fileName);
                if (!file.exists()) file = new File(this.getSysParam("GDP_TEMPLATE_FILE_PATH").getPval() + "/" + fileName);
                List<List<String>> dataList = parseVarLengthTemplateFile(file);
                jsonObj.put("result", "succ");
                //获取模板文件预览信息
                jsonObj.put("previewHtml", getFilePreviewHtml(dataList, headLine!=null && headLine!=0 ? true : false));
                //获取模板文件字段列表信息，为字段映射提供数据
                jsonObj.put("fileCols", getFileColZtreeJson(dataList, headLine!=null && headLine!=0 ? true : false));                
            }catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
                jsonObj.put("result", "fail");
                jsonObj.put("msg", this.getText("gdp_config_unknownTextFormat"));
            }catch (OfficeXmlFileException xe){
                xe.printStackTrace();
                jsonObj.put("result", "fail");
                jsonObj.put("msg", this.getText("gdp_config_unknownExcelFormat"));
            }catch (IOException e) {
                e.printStackTrace();
                jsonObj.put("result", "fail");
                jsonObj.put("msg", this.getText("gdp_config_ioException"));
            }catch (NumberFormatException e) {
                e.printStackTrace();
                jsonObj.put("result", "fail");
                jsonObj.put("msg", this.getText("gdp_config_headLineMustInt"));
            }catch (Exception e) {
                e.printStackTrace();
                jsonObj.put("result", "fail");
                jsonObj.put("msg", this.getText("gdp_config_otherException")+":"+e.getLocalizedMessage());
            }
            Struts2Utils.renderText(jsonObj.toString());
            return "none";
        }else{
            // No template name in the session, for example when nothing was uploaded during this
            // visit.
            jsonObj.put("result", "fail");
            jsonObj.put("msg", this.getText("gdp_config_fileNotExsit"));
            Struts2Utils.renderText(jsonObj.toString());
            return "none";
        }        
    }
    
    /**
     * 根据表头获取文件字段json格式集合
     * @param dataList  
     * @param hasHead   是否含有表头
     * @return
     */
    private List<Map<String, Object>> getFileColZtreeJson(List<List<String>> dataList, boolean hasHead){
        // Builds one tree node per cell of the first row; id is the 0-based column index and names
        // use 1-based numbers. With a header, ["code", " "] gives "【1】code" and "【2】--空白--";
        // without one, "第1列" and "第2列". Only the first row's width counts, so columns that appear
        // only in later rows get no node, and a null or empty list gives an empty result.
        List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
        if (dataList != null && dataList.size()>0){        
            List<String> fileCols = dataList.get(0);//获取第一行文件字段信息
            Map<String, Object> map = null;
            if (fileCols != null && fileCols.size()>0){
                for(int i=0; i<fileCols.size(); i++){
                    map = new HashMap<String, Object>();
                    map.put("id", i);
                    if (hasHead){
                        if (fileCols.get(i) != null && !"".equals(fileCols.get(i).trim())){
                            map.put("name", "【"+(i+1)+"】"+fileCols.get(i));
                            map.put("fcName", fileCols.get(i));
                        }else{
                            map.put("name", "【"+(i+1)+"】--空白--");
                            map.put("fcName", "--空白--");
                        }
                    }else{
                        map.put("name", "第"+(i+1)+"列");
                        map.put("fcName", "第"+(i+1)+"列");
                    }
                    // A null pId keeps each node at the root of the tree.
                    map.put("pId", null);
                    map.put("desc", "列号："+(i+1));
                    mapList.add(map);
                }
                return mapList;
            }else{
                return mapList;
            }
        }else{
            return mapList;
        }
    }
    
    
    /**
     * 获取文件预览信息
     * @param dataList
     * @param hasHead 是否含有表头
     * @return
     */
    private String getFilePreviewHtml(List<List<String>> dataList, boolean hasHead){
        // Turns the parsed rows into table rows without a table tag. With a header, the first
        // row's cells become th cells; without one, a row of "第1列", "第2列"… sized to the first
        // record is added before it and every parsed row becomes td cells. Cells are HTML-escaped,
        // and dataList must not be null.
        StringBuffer buffer = new StringBuffer();
        List<String> record = null;
        for(int i=0;i<dataList.size();i++){
            record = dataList.get(i);
            if (!hasHead && i == 0){//无表头
                buffer.append("<tr>");
                for (int k=0; k<record.size(); k++){
                    buffer.append("<th>第"+(k+1)+"列</th>");
                }
                buffer.append("</tr>");
            }       
            buffer.append("<tr>");
            for (String cell : record) {
                if (hasHead && i==0){//有表头
                    buffer.append("<th>"+HtmlUtils.htmlEscape(cell, "UTF-8")+"</th>");
                }else{
                    buffer.append("<td>"+HtmlUtils.htmlEscape(cell, "UTF-8")+"</td>");
                } 
            }  
            buffer.append("</tr>");
        }
        // Removes every newline from the finished markup, including any inside cell text, so the
        // result is a single line.
        Pattern p = Pattern.compile("\n");
        Matcher m = p.matcher(buffer.toString());
        return  m.replaceAll("");  
    }
    
    /**
     * 进入自定义函数配置页面。
     * @return
     */
    public String toTransFunc(){
        return "config-transFunc";
    }
    
    /**
     * 保存方案配置（包括方案主配置信息以及字段映射信息）
     * 
     * @return
     */
    public String saveSchemeConfig(){

        //首先将json格式的colMapJson转成List<Gdp_vlmap>
        List<Gdp_vlmap> vlmapList = new ArrayList<Gdp_vlmap>();
        Gdp_vlmap vlmap = null;
        // colMapJson is parsed before the try block, so malformed JSON or a non-numeric fileCol or
        // ordNo throws out of the action instead of producing a "fail" response.
        JSONArray colMapArr = JSONArray.fromObject(this.colMapJson);
        if (colMapArr != null && colMapArr.size() > 0){
           for (int i=0;i<colMapArr.size();i++){
               JSONObject colMapObj = JSONObject.fromObject(colMapArr.get(i));
               vlmap = new Gdp_vlmap();
               // tabCol, ordNo and mapType are read without a null check; tabColnam, funcId,
               // fileCol and fileColHead become null when absent.
               vlmap.setTabCol(colMapObj.getString("tabCol"));
               vlmap.setTabColnam(colMapObj.get("tabColnam")==null ? null : colMapObj.getString("tabColnam"));
               vlmap.setFuncId(colMapObj.get("funcId")==null ? null : colMapObj.getString("funcId"));
               vlmap.setFileCol(colMapObj.get("fileCol")==null ? null : Integer.valueOf(colMapObj.getString("fileCol")));
               vlmap.setFileColhead(colMapObj.get("fileColHead")==null ? null : (String)colMapObj.get("fileColHead"));
               vlmap.setOrdNo(Integer.valueOf(colMapObj.getString("ordNo")));
               vlmap.setMapType(colMapObj.getString("mapType"));
               // Every mapping takes its schemeId from vlConfObj, so vlConfObj must be posted with
               // the request.
               vlmap.setSchemeId(vlConfObj.getSchemeId());
               vlmapList.add(vlmap);
           }
        }
        
        Map<String, Object> paramMap = new HashMap<String, Object>();
        // The service receives the configuration and the mappings together under the keys
        // vlConfObj and vlmapList.
        paramMap.put("vlConfObj", vlConfObj);
        paramMap.put("vlmapList", vlmapList);
        
        JSONObject jsonObj = new JSONObject();
        try{
        
            //将模板文件转移到正式存放目录
            String fileName = (String) session.getAttribute("gdpTmplFileName");
            String path = this.getSysParam("GDP_TEMPLATE_FILE_PATH").getPval();
            File tempFile = new File(path + "/temp/" + fileName);
            File mdlFile = new File(path + "/" + fileName);
            // The copy is skipped when a file with that name is already in the main folder, as
            // when the session name came from toSchemeConfig; the temp delete then finds nothing
            // to remove.
            if (!mdlFile.exists()) FileUtils.copyFile(tempFile, mdlFile);
            tempFile.delete();
           
            gdp_schemeConfigService.saveSchemeConfig(paramMap); 
            
            schemeObj = new Gdp_scheme();
            schemeObj.setMdlpath(fileName);
            schemeObj.setSchemeId(vlConfObj.getSchemeId());
            // Records the session file name as the scheme's model path, keyed by vlConfObj's
            // schemeId rather than by id.
            gdp_schemeService.updateSchemeModelPath(schemeObj);
            jsonObj.put("result", "succ");
        }catch (Exception e){
            e.printStackTrace();
            // The failure response carries no msg, unlike the parse endpoints.
            jsonObj.put("result", "fail");
        }
        Struts2Utils.renderText(jsonObj.toString()); 
        return "none";
    }
    
    /**
     * 解析新文件以获取工作表信息,暂不考虑csv文件的sheet获取方式
     * @return
     */
    public String parseSheetInfoFromExcel(){
        // Lists the sheets of the uploaded workbook with their 0-based index and trimmed name,
        // tagged with the posted schemeObj's id and name; nothing is stored here.
        JSONObject jsonObj = new JSONObject();       
        String fileName = (String) session.getAttribute("gdpTmplFileName");
        if (fileName != null && !"".equals(fileName)){
            InputStream is = null;
            try{  
                // Only the temp folder is checked, so this call must follow uploadVarTmplFile.
                File file = new File(this.getSysParam("GDP_TEMPLATE_FILE_PATH").getPval() + "/temp/" + fileName);
                //定义输出对象集合               
                List<Gdp_sheet> sheetList = new ArrayList<Gdp_sheet>();
                //定义输入输出流变量
                is = new FileInputStream(file); 
                //定义工作簿变量        
                Workbook wb = null;
                //根据上传的excel扩展名进行识别 这样处理是为了兼容旧版本和高版本的excel
                if(fileName.endsWith("xls")){
                    wb = new HSSFWorkbook(is);  
                }else if(fileName.endsWith("xlsx")){
                    wb = new XSSFWorkbook(is); 
                }
                                
                int sheetNum = wb.getNumberOfSheets();
                Gdp_sheet sheet = null;//定义sheet变量
                for(int i = 0; i < sheetNum; i++) {
                    sheet = new Gdp_sheet();
                    // This index is the position parseVarSheetTemplateFile later passes to
                    // getSheetAt.
                    sheet.setSheetNo(i);
                    sheet.setSheetName(wb.getSheetName(i).trim());
                    sheet.setSchemeName(schemeObj.getSchemeName());
                    sheet.setSchemeId(schemeObj.getSchemeId());
                    sheet.setId(UUID.randomUUID().toString().replace("-", ""));//这一属性暂无用处，但是未定义会导致前端#find等属性匹配不上
                    sheetList.add(sheet);                   
                }  

                jsonObj.put("result", "succ");
                jsonObj.put("dataList", sheetList);
            }catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
                jsonObj.put("result", "fail");
                jsonObj.put("msg", this.getText("gdp_config_unknownTextFormat"));
            }catch (OfficeXmlFileException xe){
                xe.printStackTrace();
                jsonObj.put("result", "fail");
                jsonObj.put("msg", this.getText("gdp_config_unknownExcelFormat"));
            }catch (IOException e) {
                e.printStackTrace();
                jsonObj.put("result", "fail");
                jsonObj.put("msg", this.getText("gdp_config_ioException"));
            }catch (NumberFormatException e) {
                e.printStackTrace();
                jsonObj.put("result", "fail");
                jsonObj.put("msg", this.getText("gdp_config_headLineMustInt"));
            }catch (Exception e) {
                e.printStackTrace();
                jsonObj.put("result", "fail");
                jsonObj.put("msg", this.getText("gdp_config_otherException")+":"+e.getLocalizedMessage());
            }finally{
                if(is != null) 
                  try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Struts2Utils.renderText(jsonObj.toString());
            return "none";
        }else{
            jsonObj.put("result", "fail");
            jsonObj.put("msg", this.getText("gdp_config_fileNotExsit"));
            Struts2Utils.renderText(jsonObj.toString());
            return "none";
        }        
    }
    
    
    /**
     * 将解析到的sheet列表保存至数据库中。
     * 
     * @return
     */
    public String saveSheetList(){

        JSONObject jsonObj = new JSONObject();
        
        // sheetsJson is parsed outside the try block; each element needs id, a numeric sheetNo and
        // sheetName.
        JSONArray sheetArr = JSONArray.fromObject(this.sheetsJson);
        List<Gdp_sheet> sheetList = new ArrayList<Gdp_sheet>();
        if (sheetArr != null && sheetArr.size() > 0){
           Gdp_sheet sheet = null;
           for (int i=0;i<sheetArr.size();i++){
               JSONObject obj = JSONObject.fromObject(sheetArr.get(i));
               sheet = new Gdp_sheet();
               sheet.setId(obj.getString("id"));
               sheet.setSheetNo(Integer.valueOf(obj.getString("sheetNo")));
               sheet.setSheetName(obj.getString("sheetName"));
               // Every sheet is tied to the posted schemeObj.schemeId rather than to any value
               // inside sheetsJson.
               sheet.setSchemeId(schemeObj.getSchemeId());
               sheetList.add(sheet);
           }
        }
        
        try{
            //将模板文件转移到正式存放目录
            String fileName = (String) session.getAttribute("gdpTmplFileName");
            String path = this.getSysParam("GDP_TEMPLATE_FILE_PATH").getPval();
            File tempFile = new File(path + "/temp/" + fileName);
            File mdlFile = new File(path + "/" + fileName);
            // Same move as in saveSchemeConfig: copy only when absent from the main folder, then
            // drop the temp copy.
            if (!mdlFile.exists()) FileUtils.copyFile(tempFile, mdlFile);
            tempFile.delete();
                        
            schemeObj.setMdlpath(fileName);
            // The model path is recorded before the sheets are saved, so a failure in the sheet
            // save still leaves the new path in place.
            gdp_schemeService.updateSchemeModelPath(schemeObj);
            
            gdp_schemeConfigService.saveSheetList(sheetList, schemeObj.getSchemeId());
            jsonObj.put("result", "succ");
        }catch (Exception e){
            e.printStackTrace();
            jsonObj.put("result", "fail");
        }
        Struts2Utils.renderText(jsonObj.toString()); 
        
        return "none";
    }
    
    
    
    
    /**
     * ajax删除多表结构方案信息 
     * 
     * @return
     */
    public String deleteSheetScheme(){
        JSONObject jsonObj = new JSONObject();
        try{
            // Deletion is keyed by the posted sheetObj.id.
            gdp_schemeConfigService.deleteSheetScheme(sheetObj.getId());  
            jsonObj.put("result", "succ");
        }catch (Exception e){
            e.printStackTrace();
            jsonObj.put("result", "fail");
        }
        Struts2Utils.renderText(jsonObj.toString());          
        return "none";
    }
    
    /**
     * 根据方案ID获取子方案配置集合 
     * 
     * @return
     */
    public String findSheetSchemeList(){
        // The scheme id comes from sheetObj.schemeId, not from id or schemeId, and the list is
        // written as a JSON array.
        List<Gdp_sheet> sheetList = gdp_schemeConfigService.findSheetListBySchemeId(sheetObj.getSchemeId());
        Struts2Utils.renderText(JSONArray.fromObject(sheetList).toString());    
        return "none";
    }
    
    /**
     * 进入子方案配置页面
     * @return
     */
    public String toConfigSheetScheme(){
        //获取表集合，为字段映射的核心表下拉框提供数据
        List<Gdp_tabres> tabresList = gdp_schemeConfigService.findTabResList();
        request.setAttribute("tabresList", JSONArray.fromObject(tabresList));
        
        // Here id is a sheet id; the sheet record supplies the parent scheme id and the sheet
        // index.
        sheetObj = gdp_schemeConfigService.findSheetObjById(id);
        request.setAttribute("sheetObj", sheetObj);
        
        schemeObj = new Gdp_scheme();
        schemeObj.setSchemeId(sheetObj.getSchemeId());
        schemeObj = gdp_schemeService.findSchemeObjById(schemeObj);          

        request.setAttribute("hasConf", false);
        
        // The stored configuration and mappings are looked up with the sheet id, so each sheet
        // keeps settings separate from its parent scheme.
        Gdp_vlconf vlconfObj = gdp_schemeConfigService.findVarLengthConfigBySchemeId(id);
        if (vlconfObj != null ){
            // The workbook saved by saveSheetList is read from the main folder, with no temp
            // subfolder and no ".csv" suffix.
            String filePath = this.getSysParam("GDP_TEMPLATE_FILE_PATH").getPval() + "/" + schemeObj.getMdlpath();
            File file = new File(filePath); 
            
            // Only headLine is taken from the stored configuration; sheet parsing uses no
            // separator, quote or filter options.
            this.headLine = vlconfObj.getHeadLine();  
            
            List<List<String>> dataList = null;
            try{
                dataList = parseVarSheetTemplateFile(file, sheetObj.getSheetNo());
                //获取模板文件预览信息
                request.setAttribute("previewHtml", getFilePreviewHtml(dataList, headLine!=null && headLine!=0 ? true : false));
                //获取模板文件字段列表信息，为字段映射提供数据
                request.setAttribute("fileCols", JSONArray.fromObject(getFileColZtreeJson(dataList, headLine!=null && headLine!=0 ? true : false)));
            }catch (Exception e){
                // On failure the page still renders, but without previewHtml and fileCols.
                e.printStackTrace();
            }         

            List<Gdp_vlmap> vlmapList = gdp_schemeConfigService.findVarLengthMapBySchemeId(id);
            request.setAttribute("vlmapData", JSONArray.fromObject(vlmapList));
            
            request.setAttribute("vlconfObj", vlconfObj);
            request.setAttribute("hasConf", true);

        }else{
            request.setAttribute("fileCols", JSONArray.fromObject(new ArrayList<Map<String, Object>>()));
            request.setAttribute("vlmapData", JSONArray.fromObject(new ArrayList<Gdp_vlmap>()));
        }
        
        appendLocation("子方案配置", "Sub-Scheme Configuration", "gdp_scheme-config!toConfigSheetScheme.action?id="+id);
        
        return "config-varSheet";
    }
    
    
    /**
     * 针对方案多表结构表单工作簿配置，返回需解析的文件list集合
     * @param file
     * @param sheetNo
     * @return
     */
    private List<List<String>> parseVarSheetTemplateFile(File file, int sheetNo) throws Exception{
        // Same three-row read as the Excel branch of parseVarLengthTemplateFile, but from the
        // sheet at index sheetNo; the suffix is matched as written, so a name not ending in "xls"
        // or "xlsx" leaves wb null.
        String fileName = file.getName();
        List<List<String>> dataList = new ArrayList<List<String>>();
        //定义输入输出流变量
        InputStream is = new FileInputStream(file); 
        //定义工作簿变量        
        Workbook wb = null;
        //根据上传的excel扩展名进行识别 这样处理是为了兼容旧版本和高版本的excel
        if(fileName.endsWith("xls")){
            wb = new HSSFWorkbook(is);  
        }else if(fileName.endsWith("xlsx")){
            wb = new XSSFWorkbook(is); 
        }
        
        //定义工作表变量
        Sheet sheet = wb.getSheetAt(sheetNo);
        sheet.setForceFormulaRecalculation(true);

        //定义行变量
        Row row = null;
        Cell cell = null;
        List<String> tmpList = null;
        //只获取前3行数据     
        int startLine = headLine==null || headLine==0 ? 0 : headLine-1;
        for(int x = startLine; x <= startLine+2; x++) {
            row = sheet.getRow(x);
            if(row != null) {
                tmpList = new ArrayList<String>();
                for(int y = 0; y < row.getLastCellNum(); y++) {
                    cell = row.getCell(y);   
                    tmpList.add(ExcelUtil.getCellValue(cell));
                }
                dataList.add(tmpList);
            }
        }  
        is.close();
        return dataList;
    }
    

    
    
    /**
     * 针对多表单文件，选择对应的表单后异步刷新到页面
     * @return
     */
    public String getFileColsBySheetNo() {
        JSONObject jsonObj = new JSONObject(); 
        
        // id is a sheet id; the sheet and its parent scheme are loaded to find the workbook and
        // the sheet index.
        sheetObj = gdp_schemeConfigService.findSheetObjById(id);
        
        schemeObj = new Gdp_scheme();
        schemeObj.setSchemeId(sheetObj.getSchemeId());
        schemeObj = gdp_schemeService.findSchemeObjById(schemeObj);          
   
        try{
            // headLine is not loaded from stored configuration here, so the preview uses whatever
            // value this request sent, and null means no header row.
            File file = new File(this.getSysParam("GDP_TEMPLATE_FILE_PATH").getPval() + "/" + schemeObj.getMdlpath());
            List<List<String>> dataList = parseVarSheetTemplateFile(file, sheetObj.getSheetNo());
            
            jsonObj.put("result", "succ");
            //获取模板文件预览信息
            jsonObj.put("previewHtml", getFilePreviewHtml(dataList, headLine!=null && headLine!=0 ? true : false));
            //获取模板文件字段列表信息，为字段映射提供数据
            jsonObj.put("fileCols", getFileColZtreeJson(dataList, headLine!=null && headLine!=0 ? true : false));                
        
        }catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            jsonObj.put("result", "fail");
            jsonObj.put("msg", this.getText("gdp_config_unknownTextFormat"));
        }catch (OfficeXmlFileException xe){
            xe.printStackTrace();
            jsonObj.put("result", "fail");
            jsonObj.put("msg", this.getText("gdp_config_unknownExcelFormat"));
        }catch (IOException e) {
            e.printStackTrace();
            jsonObj.put("result", "fail");
            jsonObj.put("msg", this.getText("gdp_config_ioException"));
        }catch (NumberFormatException e) {
            e.printStackTrace();
            jsonObj.put("result", "fail");
            jsonObj.put("msg", this.getText("gdp_config_headLineMustInt"));
        }catch (Exception e) {
            e.printStackTrace();
            jsonObj.put("result", "fail");
            jsonObj.put("msg", this.getText("gdp_config_otherException")+":"+e.getLocalizedMessage());
        }
        Struts2Utils.renderText(jsonObj.toString());
        return "none";
    }
    
    
    /**
     * 保存子方案配置（包括字段映射)
     * 
     * @return
     */
    public String saveSheetConfig(){

        //首先将json格式的colMapJson转成List<Gdp_vlmap>
        List<Gdp_vlmap> vlmapList = new ArrayList<Gdp_vlmap>();
        // Builds mappings exactly as saveSchemeConfig does, but moves no file and changes no model
        // path, because the workbook was already stored by saveSheetList.
        Gdp_vlmap vlmap = null;
        JSONArray colMapArr = JSONArray.fromObject(this.colMapJson);
        if (colMapArr != null && colMapArr.size() > 0){
           for (int i=0;i<colMapArr.size();i++){
               JSONObject colMapObj = JSONObject.fromObject(colMapArr.get(i));
               vlmap = new Gdp_vlmap();
               vlmap.setTabCol(colMapObj.getString("tabCol"));
               vlmap.setTabColnam(colMapObj.get("tabColnam")==null ? null : colMapObj.getString("tabColnam"));
               vlmap.setFuncId(colMapObj.get("funcId")==null ? null : colMapObj.getString("funcId"));
               vlmap.setFileCol(colMapObj.get("fileCol")==null ? null : Integer.valueOf(colMapObj.getString("fileCol")));
               vlmap.setFileColhead(colMapObj.get("fileColHead")==null ? null : (String)colMapObj.get("fileColHead"));
               vlmap.setOrdNo(Integer.valueOf(colMapObj.getString("ordNo")));
               vlmap.setMapType(colMapObj.getString("mapType"));
               // toConfigSheetScheme reads mappings back by sheet id, so for them to be found
               // there vlConfObj.schemeId must hold the sheet id.
               vlmap.setSchemeId(vlConfObj.getSchemeId());
               vlmapList.add(vlmap);
           }
        }
        
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("vlConfObj", vlConfObj);
        paramMap.put("vlmapList", vlmapList);
        
        JSONObject jsonObj = new JSONObject();
        try{
            gdp_schemeConfigService.saveSchemeConfig(paramMap); 
            jsonObj.put("result", "succ");
        }catch (Exception e){
            e.printStackTrace();
            jsonObj.put("result", "fail");
        }
        Struts2Utils.renderText(jsonObj.toString()); 
        return "none";
    }
    
    
    // Struts2 fills these properties from request parameters through the setters; nested names
    // such as schemeObj.schemeId reach the domain objects through the object getters and setters
    // below.
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    
    public File getVarTmpl() {
        return varTmpl;
    }

    public void setVarTmpl(File varTmpl) {
        this.varTmpl = varTmpl;
    }

    public String getVarTmplFileName() {
        return varTmplFileName;
    }

    public void setVarTmplFileName(String varTmplFileName) {
        this.varTmplFileName = varTmplFileName;
    }

    public String getVarTmplContentType() {
        return varTmplContentType;
    }

    public void setVarTmplContentType(String varTmplContentType) {
        this.varTmplContentType = varTmplContentType;
    }

    public Integer getHeadLine() {
        return headLine;
    }

    public void setHeadLine(Integer headLine) {
        this.headLine = headLine;
    }

    public String getQuoteChar() {
        return quoteChar;
    }

    public void setQuoteChar(String quoteChar) {
        this.quoteChar = quoteChar;
    }

    public String getFilterWord() {
        return filterWord;
    }

    public void setFilterWord(String filterWord) {
        this.filterWord = filterWord;
    }


    public Gdp_scheme getSchemeObj() {
        return schemeObj;
    }


    public void setSchemeObj(Gdp_scheme schemeObj) {
        this.schemeObj = schemeObj;
    }


    public Gdp_vlconf getVlConfObj() {
        return vlConfObj;
    }


    public void setVlConfObj(Gdp_vlconf vlConfObj) {
        this.vlConfObj = vlConfObj;
    }


    public String getColMapJson() {
        return colMapJson;
    }


    public void setColMapJson(String colMapJson) {
        this.colMapJson = colMapJson;
    }


    public String getSheetsJson() {
        return sheetsJson;
    }


    public void setSheetsJson(String sheetsJson) {
        this.sheetsJson = sheetsJson;
    }


    public Gdp_sheet getSheetObj() {
        return sheetObj;
    }


    public void setSheetObj(Gdp_sheet sheetObj) {
        this.sheetObj = sheetObj;
    }


    public String getSchemeId() {
        return schemeId;
    }


    public void setSchemeId(String schemeId) {
        this.schemeId = schemeId;
    }


    public String getSpliter() {
        return spliter;
    }


    // No default separator is applied: parsing a text template with spliter unset reaches
    // rec.endsWith(null), and the resulting NullPointerException is reported through the generic
    // failure message.
    public void setSpliter(String spliter) {
        this.spliter = spliter;
    }

}
