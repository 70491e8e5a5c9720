/*
 * Receives an Excel template for a fixed-format scheme, parses it into data items and dimensions,
 * and stores the result, replying to each request with JSON. uploadFixTmplFile copies the upload
 * into a temp directory and records its names in the session. getFixTmplFileSheetInfo reads that
 * file back for a preview, and saveFixSchemeSheetInfo parses it again, persists it and moves the
 * template into the main directory. In parsing, '#code' cells become items, while {...} markers in
 * the file name, sheet names or other cells become dimensions. The partitionId field is shared
 * state between parseTemplateFile and dealDimConf, and checkHasSaved and findSavedSheetInfo read
 * the stored configuration.
 */
package com.valvoza.mybi.gdp.scheme.action;

import com.valvoza.framework.util.DateUtil;
import com.valvoza.mybi.gdp.fix.domain.Gdp_item;
import com.valvoza.mybi.gdp.fix.service.Gdp_fixItemService;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_fixconf;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_fixdim;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_fixitem;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme;
import com.valvoza.mybi.gdp.scheme.service.Gdp_schemeConfigService;
import com.valvoza.mybi.gdp.scheme.service.Gdp_schemeFixService;
import com.valvoza.mybi.pim.util.ExcelUtil;
import com.valvoza.mybi.pim.common.action.SysBaseAction;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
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
import org.apache.poi.hssf.record.RecordFormatException;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.OfficeXmlFileException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.ParentPackage;
import org.springframework.beans.factory.annotation.Autowired;
import org.springside.modules.web.struts2.Struts2Utils;

/**
 * Request parameters bind through the setters below; action methods that reply write text with
 * Struts2Utils.renderText and return "none".
 */
@Namespace("/")
@ParentPackage("privilegeStack")
public class Gdp_schemeFixAction extends SysBaseAction {
    
    private static final long serialVersionUID = 4526707441207482464L;
    
    /**
     * Bound from the request; only checkHasSaved reads it, for its scheme id.
     */
    private Gdp_scheme schemeObj;
    
    /**
     * Bound from the request; its schemeId is stamped on every parsed item and dim, and
     * saveFixSchemeSheetInfo hands the whole object to the service.
     */
    private Gdp_fixconf fixconfObj;
    
    /**
     * fixTmpl, fixTmplFileName and fixTmplContentType follow the Struts2 upload naming, so the
     * upload interceptor fills in the uploaded temp file, the client's file name and its content
     * type.
     */
    private File fixTmpl;
    
    private String fixTmplFileName;
    
    private String fixTmplContentType;
    
    /**
     * Request parameter read by findSavedSheetInfo.
     */
    private String schemeId;
    
	private String impType;
    
    /**
     * Table name passed to findDimColumnByTabName.
     */
    private String tabName;
    
    private String fileNameKey;
    
    private String sheetJson;
    
    /**
     * Reset to null at the start of each parse and replaced by a fresh 32-character uppercase hex
     * UUID whenever dealDimConf reads a PARTITION key. It is copied onto each sheet's dims and
     * items once that sheet has been scanned.
     */
    private String partitionId;
    
    @Autowired
    private Gdp_schemeConfigService gdp_schemeConfigService;
    
    @Autowired
    private Gdp_schemeFixService gdp_schemeFixService;
    
    @Autowired
    private Gdp_fixItemService gdp_fixItemService;
    
    /**
     * Copies the upload into GDP_TEMPLATE_FILE_PATH/temp under a timestamped name and keeps both
     * names in the session for the parse and save steps. The extension is everything from the
     * first dot, so 'report.v2.xlsx' is stored as 'FIX_' plus the yyyyMMddHHmmss stamp plus
     * '.v2.xlsx', and the reply's fileName is 'report'. A name with no dot makes substring throw,
     * and the last catch reports that exception's own message.
     */
    public String uploadFixTmplFile() {
        JSONObject jsonObj = new JSONObject();
        try {
            // 保存文件
            String tmplFilePath = getSysParam("GDP_TEMPLATE_FILE_PATH").getPval();
            // 生成临时文件夹
            File tempDir = new File(tmplFilePath + "/temp");
            if (!tempDir.exists() || !tempDir.isDirectory()) {
                // mkdir creates only the last level, so the configured template path itself must
                // already exist.
                tempDir.mkdir();
            }
            String randomTime = DateUtil.getSysDateStringByDateFormat("yyyyMMddHHmmss");
            String newFileName = "FIX_" + randomTime + fixTmplFileName.substring(fixTmplFileName.indexOf("."));
            File destFile = new File(tmplFilePath + "/temp/" + newFileName);
            // Because the extension is taken from the client's name, an original such as 'a./../x'
            // would resolve outside temp. Comparing canonical parents rejects it with an
            // IOException, which is reported as an invalid file.
            File destParent = destFile.getCanonicalFile().getParentFile();
            if (destParent == null || !destParent.equals(tempDir.getCanonicalFile())) {
                throw new IOException("Invalid file name: " + fixTmplFileName);
            }
            FileUtils.copyFile(fixTmpl, destFile);
            // These two keys are what getFixTmplFileSheetInfo, checkHasSaved and
            // saveFixSchemeSheetInfo read back; the stored name keeps the extension that later
            // chooses the workbook type.
            session.setAttribute("gdpTmplFileName", newFileName);
            session.setAttribute("gdpOriginFileName", fixTmplFileName);
            jsonObj.put("result", "succ");
            jsonObj.put("fileName",
                    fixTmplFileName.substring(0, fixTmplFileName.indexOf(".")));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            jsonObj.put("result", "fail");
            jsonObj.put("msg", getText("gdp_config_fileNotExsit"));
        } catch (NullPointerException e) {
            e.printStackTrace();
            jsonObj.put("result", "fail");
            jsonObj.put("msg", getText("gdp_config_fileNotExsit"));
        } catch (IOException e) {
            e.printStackTrace();
            jsonObj.put("result", "fail");
            jsonObj.put("msg", getText("gdp_config_invalidFile"));
        } catch (RecordFormatException e) {
            e.printStackTrace();
            jsonObj.put("result", "fail");
            jsonObj.put("msg", getText("gdp_config_cannotFilterField"));
        } catch (Exception e) {
            e.printStackTrace();
            jsonObj.put("result", "fail");
            jsonObj.put("msg", e.getLocalizedMessage());
        }
        Struts2Utils.renderText(jsonObj.toString());
        return "none";
    }
    
    /**
     * 解析上传的模板文件,返回其中配置的数据项和维度信息
     */
    public String getFixTmplFileSheetInfo() {
        JSONObject jsonObj = new JSONObject();
        // Both names come from uploadFixTmplFile in this session; when the stored name is absent,
        // the else branch replies file-not-exist without touching disk.
        String fileName = (String) session.getAttribute("gdpTmplFileName");
        String orginName = (String) session.getAttribute("gdpOriginFileName");
        if(fileName != null && !"".equals(fileName)) {
            InputStream is = null;
            try {
                File file = new File(getSysParam(
                        "GDP_TEMPLATE_FILE_PATH").getPval()
                        + "/temp/" + fileName);
                is = new FileInputStream(file);
                // Only the xls and xlsx suffixes pick a workbook; any other leaves wb null, and
                // the parse then fails into the generic catch.
                Workbook wb = null;
                // fileName判断的是上传保存的文件名,带后缀名的
                if (fileName.endsWith("xls")) {
                    wb = new HSSFWorkbook(is);
                } else if (fileName.endsWith("xlsx")) {
                    wb = new XSSFWorkbook(is);
                }
                // The original upload name is parsed for file-level {...} markers, because the
                // stored name holds only the FIX_ prefix, a timestamp and the extension.
                Map<String, Object> parseMap = parseTemplateFile(
                        wb, orginName, fixconfObj.getSchemeId());
                jsonObj.put("itemList", parseMap.get("itemList"));
                jsonObj.put("dimList", parseMap.get("dimList"));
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
            }catch (NumberFormatException e) {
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
        } else {
            jsonObj.put("result", "fail");
            jsonObj.put("msg", getText("gdp_config_fileNotExsit"));
            Struts2Utils.renderText(jsonObj.toString());
        }
        return "none";
    }
    
    /**
     * Builds the dim and item lists for one workbook in a fixed order: dims from the file name
     * first, then, for each sheet, its sheet-name dims followed by its cells in row-major order. A
     * cell whose text starts with '#' and does not end with '#' is an item; '#GDP01' at row 3,
     * column 2 gives itemCode 'GDP01', the mapper's item name, rowNo 3 and colNo 2. Any other
     * non-empty cell is scanned for {...} markers, so a cell that qualifies as an item is never
     * also read for dims.
     */
    private Map<String, Object> parseTemplateFile(Workbook wb,
            String fileName, String schemeId) throws Exception {
        List<Gdp_fixdim> dimList = new ArrayList<Gdp_fixdim>();
        List<Gdp_fixitem> itemList = new ArrayList<Gdp_fixitem>();
        // Cleared so that a partition id from an earlier call does not leak into this workbook.
        partitionId = null;
        Map<String, Gdp_item> itemMapper = gdp_fixItemService.findAllItemsCodeMapper();
        // 取文件名中配置的维度信息
        parseDimConfInfo(fileName, dimList, "F");
        // File-level dims get the scheme id but no partition id.
        for(Gdp_fixdim d:dimList) {
            d.setSchemeId(schemeId);
        }
        // 每个页面名称中配置的信息也为维度信息
        int sheetNum = wb.getNumberOfSheets();
        for(int s = 0;s<sheetNum;s++) {
            Sheet sheet = wb.getSheetAt(s);
            List<Gdp_fixdim> partDimList = new ArrayList<Gdp_fixdim>();
            List<Gdp_fixitem> partItemList = new ArrayList<Gdp_fixitem>();
            String sheetName = sheet.getSheetName();
            parseDimConfInfo(sheetName, partDimList, "S");
            // Row and cell bounds are walked inclusively, and positions for which POI returns null
            // are skipped.
            for(int r = 0;r<=sheet.getLastRowNum();r++) {
                Row row = sheet.getRow(r);
                if(null == row) {
                    continue;
                }
                for(int c=0;c<=row.getLastCellNum();c++) {
                    Cell cell = row.getCell(c);
                    if(null == cell) {
                        continue;
                    }
                    String cellValue = ExcelUtil.getCellValue(cell);
                    if(null != cellValue && !"".equals(cellValue) && cellValue.startsWith("#") && !cellValue.endsWith("#")) {
                        Gdp_fixitem item = new Gdp_fixitem();
                        item.setSchemeId(schemeId);
                        item.setItemCode(cellValue.substring(1, cellValue.length()));
                        item.setItemName(itemMapper.get(item.getItemCode()).getItemName());
                        item.setRowNo(cell.getRowIndex());
                        item.setColNo(cell.getColumnIndex());
                        partItemList.add(item);
                    } else if(null != cellValue && !"".equals(cellValue)){
                        parseDimConfInfo(cell, partDimList, null);
                    }
                }
            }
            // Applied only after the whole sheet is read, so a PARTITION key anywhere on the sheet
            // tags all of its dims and items. Since partitionId is not cleared between sheets, a
            // later sheet without its own PARTITION keeps the previous sheet's id.
            for(Gdp_fixdim d:partDimList) {
                d.setSchemeId(schemeId);
                d.setPartitionId(partitionId);
            }
            for(Gdp_fixitem d:partItemList) {
                d.setPartitionId(partitionId);
            }
            dimList.addAll(partDimList);
            itemList.addAll(partItemList);
        }
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("dimList", dimList);
        map.put("itemList", itemList);
        return map;
    }
    
    /**
     * A null flag means obj is a Cell, whose text is read and whose row and column are stored;
     * otherwise obj is a file or sheet name and the flag 'F' or 'S' becomes the default type. Each
     * {...} group without nested braces becomes one dim, and every '|' part of it, the first
     * included, goes through dealDimConf.
     */
    private void parseDimConfInfo(Object obj,List<Gdp_fixdim> dimList,String fileOrSheetFlag) {
        String value = null;
        if(null == fileOrSheetFlag) {
            Cell cell = (Cell)obj;
            value = ExcelUtil.getCellValue(cell);
        } else {
            value = (String)obj;
        }
        String patternString = "\\{[^{}]+\\}";
        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher = pattern.matcher(value);
        List<String> cellDimList = null;
        while(matcher.find()) {
            if(cellDimList == null) {
                cellDimList = new ArrayList<String>();
            }
            cellDimList.add(matcher.group().substring(1,matcher.group().length()-1));
        }
        if(null != cellDimList &&  cellDimList.size()>0) {
            for(String dim:cellDimList) {
                // For example, '{AREA=city|IMP=N|COUNT=5}' gives dimCode AREA, dimInfo city, imp
                // N, count 5, endFlag BLANK and partition N, with type P on a cell.
                String[] dimArr = dim.split("\\|");
                // Splitting on every '=' means 'A=b=c' keeps only 'b' as dimInfo.
                String[] dimBase = dimArr[0].split("=");
                Gdp_fixdim dimObj = new Gdp_fixdim();
                dimObj.setDimCode(dimBase[0]);
                if(dimBase.length>1) {
                    dimObj.setDimInfo(dimBase[1]);
                }
                for(int i=0;i<dimArr.length;i++) {
                    dealDimConf(dimArr[i],dimObj, fileOrSheetFlag);
                }
                if(null == fileOrSheetFlag) {
                    Cell cell = (Cell)obj;
                    dimObj.setRowNo(cell.getRowIndex());
                    dimObj.setColNo(cell.getColumnIndex());
                }
                dimList.add(dimObj);
            }
        }
    }

    /**
     * Applies one key=value part, matching the key without regard to case, then fills any field
     * still unset: type becomes 'P' for cells or the F/S flag, imp becomes 'Y', partition becomes
     * 'N', and endFlag becomes 'BLANK' once a count exists. The dimCode part is passed first and
     * matches no key, so the defaults are set before later parts overwrite them through plain
     * setters.
     */
    private void dealDimConf(String dimConf,Gdp_fixdim dimObj, String fileOrSheetFlag) {
        if(null == dimConf || "".equals(dimConf)) {
            return;
        }
        // A recognised key must be written as key=value; without '=', arr has one element and
        // arr[1] throws ArrayIndexOutOfBoundsException.
        String[] arr = dimConf.split("=");
        if("IMP".equalsIgnoreCase(arr[0])) {
            dimObj.setImp(arr[1]);
        } else if ("TYPE".equalsIgnoreCase(arr[0])) {
            dimObj.setType(arr[1]);
        } else if ("COUNT".equalsIgnoreCase(arr[0])) {
            dimObj.setCount(arr[1]);
        } else if ("END_FLAG".equalsIgnoreCase(arr[0])) {
            dimObj.setEndFlag(arr[1]);
        } else if ("PARTITION".equalsIgnoreCase(arr[0])) {
            dimObj.setPartition(arr[1]);
            // Any PARTITION value, 'N' included, issues a new id. The id goes into the shared
            // field for the sheet being parsed, not onto this dim.
            partitionId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        } else if ("RANGE".equalsIgnoreCase(arr[0])) {
            dimObj.setRange(arr[1]);
        } else if ("UNIT".equalsIgnoreCase(arr[0])) {
            dimObj.setUnit(arr[1]);
        }
        if(dimObj.getType() == null && null == fileOrSheetFlag) {
            dimObj.setType("P");
        }else if(dimObj.getType() == null && null != fileOrSheetFlag) {
            dimObj.setType(fileOrSheetFlag);
        }
        if(dimObj.getImp() == null) {
            dimObj.setImp("Y");
        }
        // Checked after every part, so COUNT=5 followed by END_FLAG=X ends with X, while a COUNT
        // with no END_FLAG keeps BLANK.
        if(dimObj.getCount() != null && dimObj.getEndFlag() == null) {
            dimObj.setEndFlag("BLANK");
        }
        if(dimObj.getPartition() == null) {
            dimObj.setPartition("N");
        }
    }
    
    /**
     * 检查方案是否已保存过配置,且当前没有新上传的模板文件
     */
    public String checkHasSaved() {
        JSONObject jsonObj = new JSONObject();
        // schemeObj must be bound from the request; its schemeId selects the stored configuration.
        Gdp_fixconf obj = gdp_schemeFixService.findFixLengthConfigBySchemeId(schemeObj.getSchemeId());
        String fileName = (String) session.getAttribute("gdpTmplFileName");
        // Reports saved only when a stored config exists and no uploaded template is waiting in
        // the temp directory; a saved template has left it, though the session still names it.
        if(obj != null && (fileName == null || !new File(getSysParam("GDP_TEMPLATE_FILE_PATH").getPval() + "/temp/" + fileName).exists())) {
            jsonObj.put("hasSaved", "true");
        } else {
            jsonObj.put("hasSaved", "false");
        }
        Struts2Utils.renderText(jsonObj.toString());
        return "none";
    }
    
    public String saveFixItemAndDim() {
        JSONObject jsonObj = new JSONObject();
        
        return "none";
    }
    
    /**
     * 查询已保存的sheet头信息
     */
    public String findSavedSheetInfo() {
        JSONObject jsonObj = new JSONObject();
        // This local shadows the fixconfObj field. The lookup uses the schemeId request parameter,
        // and net.sf.json serialises the bean and the list into the reply.
        Gdp_fixconf fixconfObj = gdp_schemeFixService.findFixLengthConfigBySchemeId(schemeId);
        List<Gdp_fixdim> dimList = gdp_schemeFixService.findFixDimBySchemeId(schemeId);
        jsonObj.put("fixconfObj", fixconfObj);
        jsonObj.put("dimList", dimList);
        Struts2Utils.renderText(jsonObj.toString());
        return "none";
    }
    
    /**
     * 保存数据项明细和维度.
     */
    public String saveFixSchemeSheetInfo() {
        JSONObject jsonObj = new JSONObject();
        InputStream is = null;
        try {
            // Depends on the session names set by uploadFixTmplFile. Without them the file open
            // fails and the result is "fail". A template already saved in this session is read
            // again from the main directory.
            String fileName = (String) session.getAttribute("gdpTmplFileName");
            String orginName = (String) session.getAttribute("gdpOriginFileName");
            String path = getSysParam("GDP_TEMPLATE_FILE_PATH").getPval();
            File tempFile = new File(path + "/temp/" + fileName);
            is = new FileInputStream(tempFile.exists() ? tempFile : new File(path + "/" + fileName));
            Workbook wb = null;
            // fileName判断的是上传保存的文件名,带后缀名的
            if (fileName.endsWith("xls")) {
                wb = new HSSFWorkbook(is);
            } else if (fileName.endsWith("xlsx")) {
                wb = new XSSFWorkbook(is);
            }
            // The request's fixconfObj and the stored file name, under the key mdlpath, are added
            // to the parse result so that all three reach the service in one save call.
            Map<String, Object> parseMap = parseTemplateFile(
                    wb, orginName, fixconfObj.getSchemeId());
            parseMap.put("fixconfObj", fixconfObj);
            parseMap.put("mdlpath", fileName);
            gdp_schemeFixService.saveFixSchemeSheetInfo(parseMap);
            // The template is copied into the main directory only when absent, so a repeated save
            // keeps the first copy. Deleting the temp copy afterwards is what lets checkHasSaved
            // report the scheme as saved.
            File mdlFile = new File(path + "/" + fileName);
            if(!mdlFile.exists()) {
                FileUtils.copyFile(tempFile, mdlFile);
            }
            // Closed and nulled before the delete, so the finally block has nothing left to close.
            is.close();
            is = null;
            tempFile.delete();
            jsonObj.put("result", "succ");
        }catch (Exception e) {
            e.printStackTrace();
            jsonObj.put("result", "fail");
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
        return "none";
    }
    
    public String findDimColumnByTabName() {
        // An entry with an empty COLUMNNAME and the '--无--' description is put first, so element 0
        // of the rendered array stands for no column; this requires the service's list to accept
        // an insert at index 0.
        List<Map<String,Object>> dimColumnList = gdp_schemeFixService.findDimColumnByTabName(tabName);
        Map<String,Object> nullMap = new HashMap<String, Object>();
        nullMap.put("COLUMNNAME", "");
        nullMap.put("COLUMNDESC", "--无--");
        dimColumnList.add(0, nullMap);
        Struts2Utils.renderText(JSONArray.fromObject(dimColumnList).toString());
        return "none";
    }

    public File getFixTmpl() {
        return fixTmpl;
    }

    public void setFixTmpl(File fixTmpl) {
        this.fixTmpl = fixTmpl;
    }

    public String getFixTmplFileName() {
        return fixTmplFileName;
    }

    public void setFixTmplFileName(String fixTmplFileName) {
        this.fixTmplFileName = fixTmplFileName;
    }

    public String getFixTmplContentType() {
        return fixTmplContentType;
    }

    public void setFixTmplContentType(String fixTmplContentType) {
        this.fixTmplContentType = fixTmplContentType;
    }

    public Gdp_scheme getSchemeObj() {
        return schemeObj;
    }

    public void setSchemeObj(Gdp_scheme schemeObj) {
        this.schemeObj = schemeObj;
    }

    public String getSchemeId() {
        return schemeId;
    }

    public void setSchemeId(String schemeId) {
        this.schemeId = schemeId;
    }
    
    public String getImpType() {
        return impType;
    }

    public void setImpType(String impType) {
        this.impType = impType;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getFileNameKey() {
        return fileNameKey;
    }

    public void setFileNameKey(String fileNameKey) {
        this.fileNameKey = fileNameKey;
    }

    public String getSheetJson() {
        return sheetJson;
    }

    public void setSheetJson(String sheetJson) {
        this.sheetJson = sheetJson;
    }

    public Gdp_fixconf getFixconfObj() {
        return fixconfObj;
    }

    public void setFixconfObj(Gdp_fixconf fixconfObj) {
        this.fixconfObj = fixconfObj;
    }

    public String getPartitionId() {
        return partitionId;
    }

    public void setPartitionId(String partitionId) {
        this.partitionId = partitionId;
    }

}
