/*
 * Reads an Excel workbook against a fixed-report scheme and emits one record for each configured
 * item cell. The constructor takes the executor's configuration and sorts dimensions by type into
 * lists. It also indexes cell-level dimensions and the scheme's items by row and column.
 * processAllSheets loads the workbook and resolves file-name dimensions once. For each sheet it
 * then resolves sheet dimensions, which may swap in a partition's dimensions and items through
 * resetDimItemList, and scans every cell. Dimension cells fill the per-sheet row and column
 * lookups or the shared dimResultMap, and each item cell becomes a list of column/value maps
 * handed to executor.putRowData.
 */
package com.valvoza.mybi.gdp.task;

import com.valvoza.mybi.gdp.scheme.domain.Gdp_fixconf;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_fixdim;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_fixitem;
import com.valvoza.mybi.gdp.scheme.service.Gdp_schemeFixService;
import com.valvoza.mybi.gdp.scheme.service.impl.Gdp_schemeFixServiceImpl;
import com.valvoza.mybi.gdp.upload.domain.Gdp_task;
import com.valvoza.mybi.pim.util.ExcelUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class Gdp_FixReader {
    /**
     * Source of the task, file type and configuration map, and the sink that receives each
     * finished record.
     */
    private Gdp_readExecutor executor;
    private List<Gdp_fixdim> dimList;   //固定报表类型的所有维度
    private List<Gdp_fixdim> fsDimList;   //文件名(filter)和sheet级别的维度
    private List<Gdp_fixdim> rDimList;   //固定报表类型的所有行维度
    private List<Gdp_fixdim> cDimList;   //固定报表类型的所有列维度
    private List<Gdp_fixdim> pDimList;  //固定报表的描述类型的维度
    private List<Gdp_fixitem> itemList;  //固定项集合
    private Map<Integer,Map<Integer,Object>> dimMapper; // rowNo,colNo,Gdp_fixdim
    private Map<Integer,Map<Integer,Object>> itemMapper; // rowNo,colNo,Gdp_fixitem
    private Map<String,Object> dimResultMap; //保存维度属性名,及filter和sheet等级解析后的属性值
    /**
     * Supplies the scheme id for every service lookup and the target table name written into each
     * record.
     */
    private Gdp_fixconf fixconfObj;
    private Gdp_schemeFixService gdp_schemeFixService;
    /**
     * Set and returned only through its accessors in this class; the reading code takes the task
     * from the executor instead.
     */
    private Gdp_task taskObj;
    /**
     * Compared case-insensitively with "XLS" and "XLSX" to choose the workbook implementation.
     */
    private String fileType;
    private List<Map<String,Object>> data;  //一行的数据
    /**
     * Uploaded file name cut at its first dot and trimmed, e.g. "north.q1.xls" becomes "north";
     * file-level dimensions are matched against it.
     */
    private String originFileName;

    /**
     * Builds all lookup state up front, so a reader serves one task; the configuration map must
     * hold "dimList" and "fixconfObj".
     */
    public Gdp_FixReader(Gdp_readExecutor executor) {
        this.executor = executor;
        originFileName = executor.getTask().getOriginName().substring(0,executor.getTask().getOriginName().indexOf(".")).trim();
        this.fileType = executor.getFileType();
        this.dimResultMap = new HashMap<String, Object>();
        Map<String,Object> map = executor.getConfMap();
        this.dimList = (List<Gdp_fixdim>) map.get("dimList");
        this.fsDimList = new ArrayList<Gdp_fixdim>();
        this.rDimList = new ArrayList<Gdp_fixdim>();
        this.cDimList = new ArrayList<Gdp_fixdim>();
        this.pDimList = new ArrayList<Gdp_fixdim>();
        // With no dimensions dimMapper stays null, which the cell scan checks before using it.
        if(this.dimList != null && this.dimList.size() > 0){
            this.dimMapper = new HashMap<Integer, Map<Integer,Object>>();
            for(Gdp_fixdim dim : this.dimList){
                // File ("F") and sheet ("S") dimensions describe the whole file or sheet rather
                // than a cell, so they are not indexed by position.
                if(!"F".equals(dim.getType()) && !"S".equals(dim.getType())){
                    // Dimensions on the same row share one inner map, so several per row are kept.
                    Map<Integer,Object> colMap = this.dimMapper.get(dim.getRowNo());
                    if(colMap == null){
                        colMap = new HashMap<Integer,Object>();
                    }
                    colMap.put(dim.getColNo(),dim);
                    this.dimMapper.put(dim.getRowNo(),colMap);
                }else{
                    this.fsDimList.add(dim);
                }
                // Type lists are filled separately from the mapper split, so an R, C or P
                // dimension is both indexed by position and listed by type.
                if("R".equalsIgnoreCase(dim.getType())){
                    this.rDimList.add(dim);
                }else if("C".equalsIgnoreCase(dim.getType())){
                    this.cDimList.add(dim);
                }else if("P".equalsIgnoreCase(dim.getType())){
                    this.pDimList.add(dim);
                }
            }
        }
        this.fixconfObj = (Gdp_fixconf) map.get("fixconfObj");
        this.gdp_schemeFixService = new Gdp_schemeFixServiceImpl();
        // Items come from the service by scheme id, not from the executor's configuration map.
        this.itemList = gdp_schemeFixService.findFixItemBySchemeId(fixconfObj.getSchemeId());
        // With no items itemMapper stays null.
        if(this.itemList != null && itemList.size() > 0){
            this.itemMapper = new HashMap<Integer, Map<Integer,Object>>();
            for(Gdp_fixitem item : this.itemList){
                Map<Integer,Object> cellMap = null;
                // Items on the same row share one inner map; a later item at the same row and
                // column replaces the earlier one.
                if(this.itemMapper.get(item.getRowNo()) == null){
                    cellMap= new HashMap<Integer, Object>();
                }else {
                    cellMap = this.itemMapper.get(item.getRowNo());
                }
                cellMap.put(item.getColNo(),item);
                this.itemMapper.put(item.getRowNo(),cellMap);
            }
        }

    }

    /**
     * 根据分区ID刷新维度和表格项list
     * @param partitionId 分区ID
     */
    private void resetDimItemList(String partitionId){
        // Lookups combine partition id and scheme id, so only that partition's dimensions and
        // items of this scheme are loaded.
        Gdp_fixdim dimObj = new Gdp_fixdim();
        dimObj.setPartitionId(partitionId);
        dimObj.setSchemeId(fixconfObj.getSchemeId());
        this.dimList = gdp_schemeFixService.findFixDimByPartitionId(dimObj);
        Gdp_fixitem itemObj = new Gdp_fixitem();
        itemObj.setPartitionId(partitionId);
        itemObj.setSchemeId(fixconfObj.getSchemeId());
        this.itemList = gdp_schemeFixService.findFixItemByPartitionId(itemObj);
        // If the partition has no items, itemMapper keeps its previous entries.
        if(this.itemList != null && itemList.size() > 0){
            // Cleared before refilling so the previous partition's cells cannot still match.
            this.itemMapper.clear();
            for(Gdp_fixitem item : this.itemList){
                Map<Integer,Object> cellMap = null;
                if(this.itemMapper.get(item.getRowNo()) == null){
                    cellMap= new HashMap<Integer, Object>();
                }else {
                    cellMap = this.itemMapper.get(item.getRowNo());
                }
                cellMap.put(item.getColNo(),item);
                this.itemMapper.put(item.getRowNo(),cellMap);
            }
        }
        // The type lists are cleared even when the partition has no dimensions, while dimMapper
        // keeps its old entries in that case. fsDimList is never rebuilt, so file and sheet
        // dimensions stay those from the constructor.
        this.rDimList.clear();
        this.cDimList.clear();
        this.pDimList.clear();
        if(this.dimList != null && this.dimList.size() > 0){
            this.dimMapper.clear();
            for(Gdp_fixdim dim : this.dimList){
                // File and sheet dimensions returned for a partition are neither indexed nor added
                // to fsDimList, so they take no part in matching.
                if(!"F".equals(dim.getType()) && !"S".equals(dim.getType())){
                    // Dimensions on the same row share one inner map, so several per row are kept.
                    Map<Integer,Object> colMap = this.dimMapper.get(dim.getRowNo());
                    if(colMap == null){
                        colMap = new HashMap<Integer,Object>();
                    }
                    colMap.put(dim.getColNo(),dim);
                    this.dimMapper.put(dim.getRowNo(),colMap);
                }
                if("R".equalsIgnoreCase(dim.getType())){
                    this.rDimList.add(dim);
                }else if("C".equalsIgnoreCase(dim.getType())){
                    this.cDimList.add(dim);
                }else if("P".equalsIgnoreCase(dim.getType())){
                    this.pDimList.add(dim);
                }
            }
        }
    }

    /**
     * Fills rDimMapper, keyed by sheet row, with row dimension values for column cIdx. A dimInfo
     * list gives one value per row downward, e.g. "A,B,C" at row 5 fills rows 5, 6 and 7. Count
     * "N" reads cells until an end flag matches or the sheet ends. A numeric count reads that
     * many rows. Otherwise only the dimension's own cell is read.
     */
    private void parseRowDim(Gdp_fixdim d, Sheet sheet, Map<Integer,Gdp_fixdim> rDimMapper, int rIdx, int cIdx){
        // A listed dimInfo wins over count, so both being set means the cells are not read at all.
        if(d.getDimInfo() != null && !"".equals(d.getDimInfo())){
            String[] arr =  d.getDimInfo().split(",");
            int rTmp = rIdx;
            for(String str : arr){
                Gdp_fixdim rDim = new Gdp_fixdim();
                rDim.setRowNo(rTmp);
                rDim.setColNo(cIdx);
                rDim.setDimInfo(str);
                rDim.setDimCode(d.getDimCode());
                rDim.setType("R");
                rDimMapper.put(rTmp,rDim);
                rTmp++;
            }
        }else if(d.getCount() != null && "N".equalsIgnoreCase(d.getCount())) {
            int rTmp = rIdx;
            // Without a match the reading stops after the sheet's last row.
            while (rTmp <= sheet.getLastRowNum()) {
                Row dimCellRow = sheet.getRow(rTmp);
                Cell dimCell = null;
                if (dimCellRow != null) {
                    dimCell = dimCellRow.getCell(cIdx);
                }
                String dimCellValue = ExcelUtil.getCellValue(dimCell);
                boolean flag = false;
                // endFlag is a comma-separated list. "BLANK" matches an empty cell; any other
                // token matches when the cell text contains it. The matching cell itself is not
                // recorded.
                for (String condition : d.getEndFlag().split(",")){
                    // The first matching token ends the test. With endFlag "BLANK,Total", a cell
                    // reading "Total sales" stops the walk just as an empty cell would.
                    if ("BLANK".equalsIgnoreCase(condition) && "".equals(dimCellValue)) {
                        flag = true;
                        break;
                    } else if (dimCellValue.contains(condition)) {
                        flag = true;
                        break;
                    }
                }
                if (flag) {
                    break;
                }else {
                    Gdp_fixdim rDim = new Gdp_fixdim();
                    rDim.setRowNo(rTmp);
                    rDim.setColNo(cIdx);
                    rDim.setDimInfo(dimCellValue);
                    rDim.setDimCode(d.getDimCode());
                    rDim.setType("R");
                    rDimMapper.put(rTmp, rDim);
                    rTmp++;
                }
            }
        }else if(d.getCount() != null && !"N".equalsIgnoreCase(d.getCount())){
            int rTmp = rIdx;
            for(int i = 1;i<=Integer.valueOf(d.getCount());i++){
                Row dimCellRow = sheet.getRow(rTmp);
                Cell dimCell = null;
                if(dimCellRow != null){
                    dimCell = dimCellRow.getCell(cIdx);
                }
                String dimCellValue = ExcelUtil.getCellValue(dimCell);
                // Empty cells are skipped but still use up one of the counted rows.
                if(!"".equals(dimCellValue)){
                    Gdp_fixdim rDim = new Gdp_fixdim();
                    rDim.setRowNo(rTmp);
                    rDim.setColNo(cIdx);
                    rDim.setDimInfo(dimCellValue);
                    rDim.setDimCode(d.getDimCode());
                    rDim.setType("R");
                    rDimMapper.put(rTmp,rDim);
                }
                rTmp++;
            }
        }else{
            // With neither dimInfo nor count, only the dimension's own cell is read, and only if
            // it is non-empty.
            int rTmp = rIdx;
            Row dimCellRow = sheet.getRow(rTmp);
            Cell dimCell = null;
            if(dimCellRow != null){
                dimCell = dimCellRow.getCell(cIdx);
            }
            String dimCellValue = ExcelUtil.getCellValue(dimCell);
            if(!"".equals(dimCellValue)){
                Gdp_fixdim rDim = new Gdp_fixdim();
                rDim.setRowNo(rTmp);
                rDim.setColNo(cIdx);
                rDim.setDimInfo(dimCellValue);
                rDim.setDimCode(d.getDimCode());
                rDim.setType("R");
                rDimMapper.put(rTmp,rDim);
            }
        }
    }

    /**
     * Mirror of parseRowDim along a row: fills cDimMapper, keyed by sheet column, with column
     * dimension values for row rIdx. A dimInfo list gives one value per column to the right, e.g.
     * "X,Y" at column 2 fills columns 2 and 3. Count "N" reads until an end flag matches, a
     * numeric count reads that many columns, and otherwise only the dimension's own cell is read.
     */
    private void parseColDim(Gdp_fixdim d, Sheet sheet, Map<Integer,Gdp_fixdim> cDimMapper, int rIdx, int cIdx){
        if(d.getDimInfo() != null && !"".equals(d.getDimInfo())){
            String[] arr =  d.getDimInfo().split(",");
            int cTmp = cIdx;
            for(String str : arr){
                Gdp_fixdim cDim = new Gdp_fixdim();
                cDim.setRowNo(rIdx);
                cDim.setColNo(cTmp);
                cDim.setDimInfo(str);
                cDim.setDimCode(d.getDimCode());
                cDim.setType("C");
                cDimMapper.put(cTmp,cDim);
                cTmp++;
            }
        }else if(d.getCount() != null && "N".equalsIgnoreCase(d.getCount())) {
            // POI's getLastCellNum is one past the last cell index, hence the strict less-than
            // bound.
            int cTmp = cIdx;
            // Without a match the reading stops after the row's last cell.
            while (cTmp < sheet.getRow(rIdx).getLastCellNum()) {
                Row dimCellRow = sheet.getRow(rIdx);
                Cell dimCell = null;
                if (dimCellRow != null) {
                    dimCell = dimCellRow.getCell(cTmp);
                }
                String dimCellValue = ExcelUtil.getCellValue(dimCell);
                boolean flag = false;
                for (String condition : d.getEndFlag().split(",")) {
                    if ("BLANK".equalsIgnoreCase(condition) && "".equals(dimCellValue)) {
                        flag = true;
                        break;
                    } else if (dimCellValue.contains(condition)) {
                        flag = true;
                        break;
                    }
                }
                if (flag) {
                    break;
                } else {
                    Gdp_fixdim cDim = new Gdp_fixdim();
                    cDim.setRowNo(rIdx);
                    cDim.setColNo(cTmp);
                    cDim.setDimInfo(dimCellValue);
                    cDim.setDimCode(d.getDimCode());
                    cDim.setType("C");
                    cDimMapper.put(cTmp, cDim);
                    cTmp++;
                }
            }
        }else if(d.getCount() != null && !"N".equalsIgnoreCase(d.getCount())) {
            int cTmp = cIdx;
            // With count "2" at column 5, columns 5 and 6 of row rIdx are read; empty cells are
            // skipped but still counted.
            for(int i = 1;i<=Integer.valueOf(d.getCount());i++){
                Row dimCellRow = sheet.getRow(rIdx);
                Cell dimCell = null;
                if(dimCellRow != null){
                    dimCell = dimCellRow.getCell(cTmp);
                }
                String dimCellValue = ExcelUtil.getCellValue(dimCell);
                if(!"".equals(dimCellValue)){
                    Gdp_fixdim cDim = new Gdp_fixdim();
                    cDim.setRowNo(rIdx);
                    cDim.setColNo(cTmp);
                    cDim.setDimInfo(dimCellValue);
                    cDim.setDimCode(d.getDimCode());
                    cDim.setType("C");
                    cDimMapper.put(cTmp,cDim);
                }
                cTmp++;
            }
        }else{
            // Without dimInfo or count, only the dimension's own cell is read.
            int cTmp = cIdx;
            Row dimCellRow = sheet.getRow(rIdx);
            Cell dimCell = null;
            if(dimCellRow != null){
                dimCell = dimCellRow.getCell(cTmp);
            }
            String dimCellValue = ExcelUtil.getCellValue(dimCell);
            if(!"".equals(dimCellValue)){
                Gdp_fixdim cDim = new Gdp_fixdim();
                cDim.setRowNo(rIdx);
                cDim.setColNo(cTmp);
                cDim.setDimInfo(dimCellValue);
                cDim.setDimCode(d.getDimCode());
                cDim.setType("C");
                cDimMapper.put(cTmp,cDim);
            }
        }
    }

    /**
     * Processing order matters: file dimensions first, then for each sheet its sheet dimensions,
     * then a row-by-row, left-to-right scan. An item picks up a row, column or P dimension only if
     * that dimension's cell was reached earlier in the scan, so dimension cells must lie above or
     * to the left of the items they describe.
     */
    public void processAllSheets(String filePath) throws Exception {
        File file = new File(filePath);
        InputStream inputStream = new FileInputStream(file);
        Workbook workbook =null;
        // The workbook is read whole into memory, so the file is closed once it is built.
        try{
            // HSSF reads the binary .xls format and XSSF reads the OOXML .xlsx format.
            if("XLS".equalsIgnoreCase(fileType)){
                //根据指定的文件输入流导入Excel从而产生Workbook对象
                workbook = new HSSFWorkbook(inputStream);
            }else if("XLSX".equalsIgnoreCase(fileType)){
                workbook = new XSSFWorkbook(inputStream);
            }
        }finally{
            inputStream.close();
        }

        // File dimensions are resolved once, before any sheet, so their values go into every
        // record of every sheet.
        for(Gdp_fixdim dim : this.fsDimList){
            //匹配filter
            if("F".equalsIgnoreCase(dim.getType()) && "Y".equalsIgnoreCase(dim.getImp())){
                // Without dimInfo the whole trimmed file name is stored. Otherwise the first
                // listed token contained in the name is stored, e.g. "north,south" with name
                // "south_sales" stores "south". If no token matches, nothing is stored.
                if(dim.getDimInfo() == null){
                    dimResultMap.put(dim.getDimCode(),originFileName);
                }else {
                    for (String s : dim.getDimInfo().split(",")) {
                        if (originFileName.contains(s)) {
                            dimResultMap.put(dim.getDimCode(), s);
                            break;
                        }
                    }
                }
            }
        }
        int sheetNum = workbook.getNumberOfSheets();
        Gdp_fixitem itemObj = new Gdp_fixitem();
        Gdp_fixdim dimObj = new Gdp_fixdim();
        itemObj.setSchemeId(this.fixconfObj.getSchemeId());
        dimObj.setSchemeId(this.fixconfObj.getSchemeId());
        // dimResultMap is not cleared between sheets, so a value found on an earlier sheet stays
        // until the same dimension code is set again.
        for(int s = 0;s<sheetNum; s++){
            Sheet sheet = workbook.getSheetAt(s);
            String sheetName = sheet.getSheetName();
            //匹配sheet
            for(Gdp_fixdim dim : this.fsDimList) {
                // The first listed token contained in the sheet name matches. Storing the value
                // needs imp "Y", while switching partition happens independently of imp.
                if ("S".equalsIgnoreCase(dim.getType())) {
                    if( dim.getDimInfo() != null && !"".equals(dim.getDimInfo())){
                        for(String str : dim.getDimInfo().split(",")){
                            if(sheetName.contains(str)){
                                if("Y".equalsIgnoreCase(dim.getImp())){
                                    dimResultMap.put(dim.getDimCode(), str);
                                }
                                // A partition switch replaces the items and cell dimensions for
                                // this sheet and for every later sheet until another sheet
                                // dimension switches again.
                                if("Y".equalsIgnoreCase(dim.getPartition()) || dim.getPartitionId() != null){
                                    this.resetDimItemList(dim.getPartitionId());
                                }
                                break;
                            }
                        }
                    }else {
                        // Without dimInfo every sheet matches: the whole sheet name is stored, and
                        // a partition switch happens on each sheet.
                        if("Y".equalsIgnoreCase(dim.getImp())) {
                            dimResultMap.put(dim.getDimCode(), sheetName);
                        }
                        if("Y".equalsIgnoreCase(dim.getPartition()) || dim.getPartitionId() != null){
                            this.resetDimItemList(dim.getPartitionId());
                        }
                    }
                }
            }
            // Fresh per sheet: rDimMapper is keyed by row and cDimMapper by column, so a row value
            // applies across its row and a column value down its column.
            Map<Integer,Gdp_fixdim> rDimMapper = new HashMap<Integer, Gdp_fixdim>();
            Map<Integer,Gdp_fixdim> cDimMapper = new HashMap<Integer, Gdp_fixdim>();
            // Items copied for merged cells below hold for this sheet only.
            List<Gdp_fixitem> copiedItems = new ArrayList<Gdp_fixitem>();
            //获取最后一行的行号
            int lastRowNum=sheet.getLastRowNum();
            // 循环遍历行
            for(int r = 0;r<= lastRowNum; r++){
                //获得当前行
                Row row = sheet.getRow(r);
                // Rows that were never created in the sheet are skipped.
                if(row != null){
                    // 获得当前行的列数
                    int lastCellNum = row.getLastCellNum();
                    // 循环遍历列
                    for(int c = 0;c<=lastCellNum; c++){
                        //获取当前单元格对象
                        Cell cell = row.getCell(c);
                        final int rIdx  = r;
                        final int cIdx = c;
                        String cellValue = ExcelUtil.getCellValue(cell);
                        // A dimension entry takes priority, so a cell configured as both a
                        // dimension and an item is read only as a dimension. A scheme without
                        // dimensions has no dimMapper.
                        if(dimMapper != null && dimMapper.get(rIdx) != null && dimMapper.get(rIdx).get(cIdx) != null){
                            Gdp_fixdim d = (Gdp_fixdim) dimMapper.get(rIdx).get(cIdx);
                            // The matching pDimList entry is found by position. If it has dimInfo,
                            // the first token contained in the cell text is stored; otherwise the
                            // whole cell text is stored. Either way storing needs imp "Y".
                            if("P".equalsIgnoreCase(d.getType())){   //描述维度
                                for(Gdp_fixdim dim : pDimList){
                                    if(dim.getRowNo() == rIdx && dim.getColNo() == cIdx){
                                        if(dim.getDimInfo() != null && !"".equals(dim.getDimInfo())){
                                            for(String str : dim.getDimInfo().split(",")){
                                                if(cellValue != null && !"".equals(cellValue) && cellValue.contains(str)){
                                                    if("Y".equalsIgnoreCase(dim.getImp())){
                                                        dimResultMap.put(dim.getDimCode(),str);
                                                    }
                                                    break;
                                                }
                                            }
                                        }else {
                                            if("Y".equalsIgnoreCase(dim.getImp())){
                                                dimResultMap.put(dim.getDimCode(),cellValue);
                                            }
                                        }
                                    }
                                }
                            }else if("R".equalsIgnoreCase(d.getType())){   //识别行维度
                                // Fills row values from this row downward, so item cells below on
                                // later rows see them.
                                this.parseRowDim(d,sheet,rDimMapper,rIdx,cIdx);

                            }else if("C".equalsIgnoreCase(d.getType())){   //识别列维度
                                // Fills column values from this column rightward, so item cells on
                                // later rows and to the right see them.
                                this.parseColDim(d,sheet,cDimMapper,rIdx,cIdx);

                            }
                        }else if(itemMapper.get(rIdx) != null && itemMapper.get(rIdx).get(cIdx) != null ){
                            Gdp_fixitem item = (Gdp_fixitem) itemMapper.get(rIdx).get(cIdx);
                            data = new ArrayList<Map<String,Object>>();
                            Map<String,Object> m = new HashMap<String,Object>();
                            m.put("tableName",this.fixconfObj.getTabName());
                            m.put("sheetIndex",s+1);
                            m.put("rowIndex",r+1);
                            m.put("colIndex",c+1);
                            data.add(m);
                            m = new HashMap<String,Object>();
                            m.put("tabCol", "ITEM_CODE");
                            m.put("value", item.getItemCode());
                            data.add(m);
                            m = new HashMap<String,Object>();
                            m.put("tabCol", "ITEM_NAME");
                            m.put("value", item.getItemName());
                            data.add(m);
                            m = new HashMap<String,Object>();
                            m.put("tabCol", "VALUE");
                            m.put("value", ExcelUtil.getCellValue(cell));
                            data.add(m);
                            // At most one row dimension and one column dimension are added, found
                            // by this cell's row and column.
                            if(rDimMapper.get(rIdx) != null){
                                Gdp_fixdim rDim = rDimMapper.get(rIdx);
                                m = new HashMap<String,Object>();
                                m.put("tabCol", rDim.getDimCode());
                                m.put("value",rDim.getDimInfo());
                                data.add(m);
                            }

                            if(cDimMapper.get(cIdx) != null){
                                Gdp_fixdim cDim = cDimMapper.get(cIdx);
                                m = new HashMap<String,Object>();
                                m.put("tabCol", cDim.getDimCode());
                                m.put("value",cDim.getDimInfo());
                                data.add(m);
                            }

                            // Adds every file, sheet and description value collected so far. A P
                            // value stored after this cell is scanned is not included.
                            for(Map.Entry<String,Object> entry : dimResultMap.entrySet()){
                                m = new HashMap<String,Object>();
                                m.put("tabCol", entry.getKey());
                                m.put("value",entry.getValue());
                                data.add(m);
                            }
                            try {
                                // When the task's semaphore is "ERR" or its read status is "SHUT",
                                // the record is not sent, but the scan still continues over the
                                // remaining cells.
                                if(data != null && !"ERR".equals(executor.getTask().getSemaphore()) && !"SHUT".equals(executor.getTask().getReadStatus())){
                                    // putRowData declares InterruptedException; it is only
                                    // printed, and the scan goes on to the next cell.
                                    executor.putRowData(data);
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            // If rows below carry row dimension values but have no item in this
                            // column, as with a merged label, the item is copied to each of them.
                            // The copying stops at the first row that has an item here or has no
                            // row value. Example: item at (5,3) with row values on rows 5 to 7
                            // gets copies at (6,3) and (7,3), which the scan then reads as items
                            // with their own row values.
                            if(rDimMapper.get(rIdx) != null){  //合并单元格的处理
                                int rIdxTmp = rIdx;
                                while ( true){
                                    rIdxTmp++;
                                    // Added items stay in itemMapper until this sheet is done.
                                    if( (itemMapper.get(rIdxTmp) != null && itemMapper.get(rIdxTmp).get(cIdx) != null) || rDimMapper.get(rIdxTmp) == null){
                                        break;
                                    }else{
                                        Gdp_fixitem newItem = new Gdp_fixitem();
                                        newItem.setItemCode(item.getItemCode());
                                        newItem.setItemName(item.getItemName());
                                        newItem.setRowNo(rIdxTmp);
                                        newItem.setColNo(cIdx);
                                        Map<Integer,Object> cellMap = null;
                                        if(itemMapper.get(rIdxTmp) == null){
                                            cellMap= new HashMap<Integer, Object>();
                                        }else {
                                            cellMap = itemMapper.get(rIdxTmp);
                                        }
                                        cellMap.put(cIdx,newItem);
                                        itemMapper.put(rIdxTmp,cellMap);
                                        // Recorded so the copy can be removed once the sheet is
                                        // finished.
                                        copiedItems.add(newItem);
                                    }
                                }
                            }
                            // Same copying rightward: columns carrying column values but no item
                            // on this row receive a copy, until an item or a column without a
                            // value is reached.
                            if(cDimMapper.get(cIdx) != null){   //合并单元格的处理
                                int cIdxTmp = cIdx;
                                while ( true){
                                    cIdxTmp++;
                                    if( (itemMapper.get(rIdx) != null && itemMapper.get(rIdx).get(cIdxTmp) != null) || cDimMapper.get(cIdxTmp) == null){
                                        break;
                                    }else{
                                        Gdp_fixitem newItem = new Gdp_fixitem();
                                        newItem.setItemCode(item.getItemCode());
                                        newItem.setItemName(item.getItemName());
                                        newItem.setRowNo(rIdx);
                                        newItem.setColNo(cIdxTmp);
                                        Map<Integer,Object> cellMap = null;
                                        if(itemMapper.get(rIdx) == null){
                                            cellMap= new HashMap<Integer, Object>();
                                        }else {
                                            cellMap = itemMapper.get(rIdx);
                                        }
                                        cellMap.put(cIdxTmp,newItem);
                                        itemMapper.put(rIdx,cellMap);
                                        copiedItems.add(newItem);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Removes the per-sheet copies so the next sheet sees only configured items. The inner
            // map is present because the copy was put into it.
            for(Gdp_fixitem copied : copiedItems){
                itemMapper.get(copied.getRowNo()).remove(copied.getColNo());
            }
        }
    }

    /**
     * Returns the executor that supplies configuration and receives records.
     */
    public Gdp_readExecutor getExecutor() {
        return executor;
    }

    public void setExecutor(Gdp_readExecutor executor) {
        this.executor = executor;
    }

    public List<Gdp_fixdim> getDimList() {
        return dimList;
    }

    /**
     * Replaces only the list; dimMapper and the type lists built in the constructor are not
     * rebuilt from it.
     */
    public void setDimList(List<Gdp_fixdim> dimList) {
        this.dimList = dimList;
    }

    public Gdp_fixconf getFixconfObj() {
        return fixconfObj;
    }

    /**
     * Later partition lookups and the table name written into records use the new object.
     */
    public void setFixconfObj(Gdp_fixconf fixconfObj) {
        this.fixconfObj = fixconfObj;
    }

    public String getFileType() {
        return fileType;
    }

    /**
     * Read when processAllSheets opens the workbook, so it must be set before that call.
     */
    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public Gdp_schemeFixService getGdp_schemeFixService() {
        return gdp_schemeFixService;
    }

    /**
     * The constructor has already loaded items, so a new service affects only later partition
     * switches.
     */
    public void setGdp_schemeFixService(Gdp_schemeFixService gdp_schemeFixService) {
        this.gdp_schemeFixService = gdp_schemeFixService;
    }

    public Gdp_task getTaskObj() {
        return taskObj;
    }

    public void setTaskObj(Gdp_task taskObj) {
        this.taskObj = taskObj;
    }

    /**
     * Returns the live map, which resetDimItemList clears and refills.
     */
    public Map<Integer, Map<Integer, Object>> getDimMapper() {
        return dimMapper;
    }

    public void setDimMapper(Map<Integer, Map<Integer, Object>> dimMapper) {
        this.dimMapper = dimMapper;
    }

    /**
     * Holds the record of the last item cell processed, since a new list is built for each item.
     */
    public List<Map<String, Object>> getData() {
        return data;
    }

    public void setData(List<Map<String, Object>> data) {
        this.data = data;
    }
}
