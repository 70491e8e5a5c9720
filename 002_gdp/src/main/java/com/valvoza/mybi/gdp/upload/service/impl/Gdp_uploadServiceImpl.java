/*
 * Service methods for upload tasks, their imported table data, error logs and stored files, mostly
 * handing each call to a named mapped statement through the paging, list, single-object and update
 * helpers of BaseServiceImpl. Scheme type codes pick the config that names the target tables: "0"
 * and "2" use the variable-length config, "1" the per-sheet config and "3" the fixed-length
 * config. Clearing imports follows a fixed order. updateCendatBeforeClearImport stores each
 * table's original cendat in a map the caller owns and then updates the table. That same map later
 * goes to updateCendatAfterClearImportError on failure, while deleteDataAfterClearImportSucc runs
 * on success.
 */
package com.valvoza.mybi.gdp.upload.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.gdp.plan.core.DispatchFactory;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_fixconf;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_sheet;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_tabcol;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_tabres;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_vlconf;
import com.valvoza.mybi.gdp.upload.domain.Gdp_errlog;
import com.valvoza.mybi.gdp.upload.domain.Gdp_task;
import com.valvoza.mybi.gdp.upload.service.Gdp_uploadService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.springframework.stereotype.Service;

/**
 * 数据上传服务层接口实现
 *
 */
@Service
public class Gdp_uploadServiceImpl extends BaseServiceImpl implements Gdp_uploadService {

    /**
     * Prefix for the statement ids used by this class; lookups of scheme, sheet and length configs
     * use their own full ids instead.
     */
    private static final String NAME_SPACE = "com.valvoza.mybi.gdp.scheme.domain.Gdp_task";

    @Override
    public Pager<Gdp_task> findTaskPager(Gdp_task obj, int currentpage, int limitpage) {
        // Pages through tasks that match the fields of obj, using currentpage as the page number
        // and limitpage as the page size.
        return pagedQuery(NAME_SPACE+".findTaskPager", obj, currentpage, limitpage);
    }

    @Override
    public List<Gdp_task> findTaskListNoPager(Gdp_task obj) {
        return find(NAME_SPACE+".findTaskListNoPager",obj);
    }

    @Override
    public void saveUploadTask(Gdp_task obj) {
        // Writes the task through the generic update helper, so no generated key or row count
        // comes back to the caller.
        update(NAME_SPACE+".saveUploadTask",obj);
    }

    @Override
    public Gdp_task findTaskObjByTaskId(Gdp_task obj) {
        return (Gdp_task) findForObject(NAME_SPACE+".findTaskObjByTaskId",obj);
    }

    @Override
    public void updateTaskObj(Gdp_task obj) {
        update(NAME_SPACE+".updateTaskObj",obj);
    }

    @Override
    public List<Gdp_tabres> findTabresBySchemeId(Gdp_scheme schemeObj) {

        // Stays null when the scheme type is none of "0" to "3", so callers get null rather than
        // an empty list.
        List<Gdp_tabres> tabList = null;

        //单文件
        if ("0".equals(schemeObj.getSchemeType()) || "2".equals(schemeObj.getSchemeType())){
            // Types "0" and "2" share the single-file query; every branch passes only the scheme
            // id.
            tabList = find(NAME_SPACE+".findTabresForSingleScheme",schemeObj.getSchemeId());
        }
        //多文件
        else if ("1".equals(schemeObj.getSchemeType())){
            tabList = find(NAME_SPACE+".findTabresForMultiScheme",schemeObj.getSchemeId());
        }
        //定长嵌套上传
        else if ("3".equals(schemeObj.getSchemeType())){
            tabList = find(NAME_SPACE+".findTabresForFixScheme",schemeObj.getSchemeId());
        }

        return tabList;
    }

    @Override
    public List<Gdp_tabcol> findColumnsByTabName(Gdp_tabcol obj) {
        return find(NAME_SPACE+".findColumnsByTabName",obj);
    }

    @Override
    public Pager<Map<String, Object>> findGdpDataPager(Map<String, Object> map, int currentpage, int limitpage) {

        // The map must hold "tabName" and "columns" as strings. "columns" is a JSON array of
        // objects that each carry a "colName" key.
        String cendat = (String) map.get("cendat");
        String tabName = (String) map.get("tabName");
        String columns = (String) map.get("columns");
        JSONArray cols = JSONArray.fromObject(columns);

        //表名与字段名无法作为SQL参数：表须是已登记的导入表，字段须是该表数据字典中的字段
        if (tabName == null || (Integer) findForObject("com.valvoza.mybi.gdp.scheme.domain.Gdp_tabres.checkTabresRegistered", tabName.toUpperCase()) == 0) {
            throw new IllegalArgumentException("Table not registered: " + tabName);
        }
        Gdp_tabcol tabcol = new Gdp_tabcol();
        tabcol.setTabName(tabName);
        List<String> tabCols = new ArrayList<String>();
        // Collects the names in the table's data dictionary. Each requested name is upper-cased
        // before this list is searched, so a column matches only if the dictionary holds its
        // upper-case form.
        for (Gdp_tabcol col : findColumnsByTabName(tabcol)) {
            tabCols.add(col.getColName());
        }

        StringBuffer buffer = new StringBuffer();
        StringBuffer buffer2 = new StringBuffer();//查询总条数sql
        buffer.append("SELECT ");
        JSONObject obj = null;
        for (int i = 0; i < cols.size(); i++) {
            obj = cols.getJSONObject(i);
            if (!tabCols.contains(obj.getString("colName").toUpperCase())){
                throw new IllegalArgumentException("Not a column of " + tabName + ": " + obj.getString("colName"));
            }
            // The last column gets no trailing comma. For example,
            // [{"colName":"a"},{"colName":"b"}] on table T gives "SELECT a,b FROM T", and the
            // count statement becomes "SELECT count(1) FROM T".
            if (i == cols.size() - 1){
                buffer.append(obj.getString("colName"));
            }else {
                buffer.append(obj.getString("colName")+",");
            }
        }
        buffer.append(" FROM "+tabName);
        buffer2.append("SELECT count(1) FROM "+tabName);

        //账期作为参数传入：拼入的#{cendat}在语句文本替换后仍按参数绑定
        if (cendat != null && !"".equals(cendat)){
            buffer.append(" WHERE cendat = #{cendat}");
            buffer2.append(" WHERE cendat = #{cendat}");
        }

        // The paged statement receives the finished data SQL, the count SQL and cendat in one map;
        // cendat is put in even when no clause refers to it.
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("cendat", cendat);
        queryMap.put("dataSql",buffer.toString());
        queryMap.put("countSql",buffer2.toString());

        return pagedQuery(NAME_SPACE+".findGdpDataPager", queryMap, currentpage, limitpage);
    }

    @Override
    public void updateLogContent(Gdp_task taskObj) {
        update(NAME_SPACE+".updateLogContent",taskObj);
    }

    @Override
    public void truncateTable(List<String> tabNameList) {

        // A null or empty list does nothing; otherwise each name runs one statement in list order.
        if (tabNameList == null || tabNameList.size() <= 0){
            return;
        }

        for (String name : tabNameList){
            update(NAME_SPACE+".truncateTable",name);
        }
    }

    @Override
    public void updateCendatBeforeClearImport(List<String> tabNameList, Map<String, String> cendatMap) {

        if (tabNameList == null || tabNameList.size() <= 0){
            return;
        }

        String cendat = null;
        for (String tabName : tabNameList){
            // A table with no original cendat is skipped: it is neither recorded nor updated, so a
            // later restore leaves it alone. cendatMap must not be null once any table returns a
            // value.
            cendat = (String) findForObject(NAME_SPACE+".findOriginCendatForClearImport",tabName);
            if (cendat == null){
                continue;
            }
            //将原始cendat保存下来
            cendatMap.put(tabName,cendat);
            //清空导入前更新数据周期
            update(NAME_SPACE+".updateCendatBeforeClearImport",tabName);
        }

    }

    @Override
    public void updateCendatAfterClearImportError(Map<String, String> cendatMap) {

        if (cendatMap == null){
            return;
        }

        // A single map is reused, and its two keys are overwritten before each restore statement
        // runs.
        Map<String, Object> map = new HashMap<>();

        for (Map.Entry<String,String> entry : cendatMap.entrySet()){
            map.put("tabName",entry.getKey());
            map.put("cendat",entry.getValue());
            update(NAME_SPACE+".updateCendatAfterClearImportError",map);
        }

    }

    @Override
    public void deleteDataAfterClearImportSucc(List<String> tabNameList) {

        if (tabNameList == null || tabNameList.size() <= 0){
            return;
        }

        for (String tabName : tabNameList){
            // Runs one statement per table name, in list order.
            update(NAME_SPACE+".deleteDataAfterClearImportSucc",tabName);
        }

    }

    @Override
    public void clearDataForAppendImport(List<String> tabNameList, String taskId) {

        if (tabNameList == null || tabNameList.size() <= 0){
            return;
        }

        // One map is reused; the same taskId goes with every table name.
        Map<String, Object> map = new HashMap<>();

        for (String tabName : tabNameList){
            map.put("tabName",tabName);
            map.put("taskId",taskId);
            update(NAME_SPACE+".clearDataForAppendImport",map);
        }

    }

    @Override
    public List<Gdp_errlog> findErrLogByTaskId(String taskId) {
        // Returns the error log rows stored for a single task id.
        return find(NAME_SPACE+".findErrLogByTaskId",taskId);
    }

    @Override
    public String findErrLogDetail(Gdp_errlog log) {
        // Looks up the detail text of one log entry, chosen by the task id and log number carried
        // in log.
        return (String) findForObject(NAME_SPACE+".findLogDetailByTaskIdAndLogNo",log);
    }

    @Override
    public void clearErrLogListByTaskId(String taskId) {
        update(NAME_SPACE+".clearErrLogListByTaskId",taskId);
    }

    @Override
    public void saveErrLogList(List<Gdp_errlog> logList) {

        if (logList == null || logList.size() <= 0){
            return;
        }

        Gdp_errlog log = null;
        for (int i = 0; i < logList.size(); i++){
            log = logList.get(i);
            // Log numbers come from list position and replace any number already set, so three
            // logs are saved as 0, 1 and 2.
            log.setLogNo(i);
            update(NAME_SPACE+".saveErrLogObj",log);
        }

    }

    /**
     * 根据任务ID删除任务记录
     * @param map
     */
    @Override
    public void deleteTasksByIds(Map<String, Object> map, boolean fileDelFlag, boolean dataDelFlag) {

        //查询需要删除的任务对象列表,主要用于获取任务文件路径和数据表名
        List<Gdp_task> taskList = find(NAME_SPACE+".findTaskListByIds",map);

        //删除任务记录
        update(NAME_SPACE+".deleteTasksByIds",map);
        // Error logs are removed using the same id map as the task records.
        update(NAME_SPACE+".deleteErrLogsByTaskIds",map);

        // The task list was read before the delete statements ran, so table names and file paths
        // stay available. If no task matched, neither table data nor files are touched.
        if (taskList == null || taskList.size() <= 0){
            return;
        }

        if (dataDelFlag){
            //删除任务表中数据
            Gdp_vlconf vlconfObj = null;
            List<Gdp_sheet> sheetList = null;
            // This reference is reused: after the lookup it points to the returned scheme, whose
            // id is then replaced for the next task.
            Gdp_scheme schemeObj = new Gdp_scheme();
            // One map is reused, and its taskId and tabName are overwritten for each table
            // cleared.
            Map<String, Object> delMap = new HashMap<>();
            for (Gdp_task task : taskList){

                //获取所有的任务表名
                delMap.put("taskId",task.getTaskId());
                schemeObj.setSchemeId(task.getSchemeId());
                schemeObj = (Gdp_scheme) findForObject("com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme.findSchemeById",schemeObj);

                //单文件场景
                if ("0".equals(schemeObj.getSchemeType()) || "2".equals(schemeObj.getSchemeType())){
                    // Single-file schemes clear the task's rows from the one table named in the
                    // variable-length config.
                    vlconfObj = (Gdp_vlconf) findForObject(
                            "com.valvoza.mybi.gdp.scheme.domain.Gdp_schemeConfig.findVarLengthConfigBySchemeId",schemeObj.getSchemeId());
                    delMap.put("tabName",vlconfObj.getTabName());
                    update(NAME_SPACE+".clearDataForAppendImport",delMap);
                }
                //多文件场景
                else if ("1".equals(schemeObj.getSchemeType())){
                    sheetList = find(
                            "com.valvoza.mybi.gdp.scheme.domain.Gdp_schemeConfig.findSheetConfListBySchemeId",schemeObj.getSchemeId());
                    // Multi-file schemes clear the task's rows from every sheet's table.
                    for (Gdp_sheet sheet : sheetList){
                        delMap.put("tabName",sheet.getTabName());
                        update(NAME_SPACE+".clearDataForAppendImport",delMap);
                    }
                }
                //定长模板场景
                else if ("3".equals(schemeObj.getSchemeType())){
                    // Fixed-length schemes take their table from the fixed-length config. Any
                    // other scheme type clears no data.
                    delMap.put("tabName",((Gdp_fixconf) findForObject("com.valvoza.mybi.gdp.scheme.domain.Gdp_fixConfig.findFixLengthConfigBySchemeId",schemeObj.getSchemeId())).getTabName());
                    update(NAME_SPACE+".clearDataForAppendImport",delMap);
                }

            }
        }
        if (fileDelFlag){
            //删除任务文件
            String path = (String) map.get("path");
            File file = null;
            for (Gdp_task task : taskList){
                file = new File(path+"/"+task.getCendat()+"/"+task.getSchemeId()+"/"+task.getStorageName());
                if (file.exists()){
                    file.delete();
                }
            }
        }

    }

    /**
     * 校验追加导入是否可用
     * @param map
     * @return
     */
    @Override
    public Map<String, Object> checkAppendImportEnable(Map<String, Object> map) {

        // The result always contains "enable". It contains "tableName" only when an append-type
        // table already has a matching count.
        Map<String, Object> resultMap = new HashMap<>();

        boolean enable = true;
        Gdp_task taskObj = (Gdp_task) map.get("taskObj");
        Gdp_scheme schemeObj = (Gdp_scheme) map.get("schemeObj");
        // The caller's map is modified: cendat, creuid and later tableName are written into it for
        // the count statement.
        map.put("cendat",taskObj.getCendat());
        map.put("creuid",taskObj.getCreuid());

        int count = 0;
        //单文件
        if ("0".equals(schemeObj.getSchemeType()) || "2".equals(schemeObj.getSchemeType())){
            Gdp_vlconf vlconfObj = (Gdp_vlconf) findForObject(
                    "com.valvoza.mybi.gdp.scheme.domain.Gdp_schemeConfig.findVarLengthConfigBySchemeId",schemeObj.getSchemeId());
            // Only import type "1" is counted; other import types leave enable true.
            if ("1".equals(vlconfObj.getImpType())){
                map.put("tableName",vlconfObj.getTabName());
                count = (Integer) findForObject(NAME_SPACE+".checkAppendImportEnable",map);
                if (count > 0){
                    enable = false;
                    resultMap.put("tableName",vlconfObj.getTabName());
                }
            }
        }
        //多文件
        else if ("1".equals(schemeObj.getSchemeType())){

            List<Gdp_sheet> sheetList = find(
                    "com.valvoza.mybi.gdp.scheme.domain.Gdp_schemeConfig.findSheetConfListBySchemeId",schemeObj.getSchemeId());

            //遍历所有配置子表是否有追加类型
            for (Gdp_sheet sheet : sheetList){
                if ("1".equals(sheet.getImpType())){
                    count = 0;
                    map.put("tableName",sheet.getTabName());
                    count = (Integer) findForObject(NAME_SPACE+".checkAppendImportEnable",map);
                    if (count > 0){
                        enable = false;
                        resultMap.put("tableName",sheet.getTabName());
                        break;
                    }
                }

            }

        }

        // Schemes of type "3", or of no listed type, reach this point without a check and are
        // reported as enabled.
        resultMap.put("enable",enable);

        return resultMap;
    }

    /**
     * 校验追加导入是否可用(带任务ID)
     * @param map
     * @return
     */
    @Override
    public Map<String, Object> checkAppendImportEnable2(Map<String, Object> map) {

        Map<String, Object> resultMap = new HashMap<>();

        boolean enable = true;
        Gdp_task taskObj = (Gdp_task) map.get("taskObj");
        Gdp_scheme schemeObj = (Gdp_scheme) map.get("schemeObj");
        map.put("cendat",taskObj.getCendat());
        map.put("creuid",taskObj.getCreuid());
        // Unlike checkAppendImportEnable, this version also puts the task id into the map and uses
        // the "2" count statement.
        map.put("taskId",taskObj.getTaskId());

        int count = 0;
        //单文件
        if ("0".equals(schemeObj.getSchemeType()) || "2".equals(schemeObj.getSchemeType())){
            Gdp_vlconf vlconfObj = (Gdp_vlconf) findForObject(
                    "com.valvoza.mybi.gdp.scheme.domain.Gdp_schemeConfig.findVarLengthConfigBySchemeId",schemeObj.getSchemeId());
            if ("1".equals(vlconfObj.getImpType())){
                map.put("tableName",vlconfObj.getTabName());
                count = (Integer) findForObject(NAME_SPACE+".checkAppendImportEnable2",map);
                if (count > 0){
                    enable = false;
                    resultMap.put("tableName",vlconfObj.getTabName());
                }
            }
        }
        //多文件
        else if ("1".equals(schemeObj.getSchemeType())){

            List<Gdp_sheet> sheetList = find(
                    "com.valvoza.mybi.gdp.scheme.domain.Gdp_schemeConfig.findSheetConfListBySchemeId",schemeObj.getSchemeId());

            //遍历所有配置子表是否有追加类型
            for (Gdp_sheet sheet : sheetList){
                if ("1".equals(sheet.getImpType())){
                    count = 0;
                    map.put("tableName",sheet.getTabName());
                    count = (Integer) findForObject(NAME_SPACE+".checkAppendImportEnable2",map);
                    if (count > 0){
                        enable = false;
                        resultMap.put("tableName",sheet.getTabName());
                        break;
                    }
                }

            }

        }
        //定长模板
        else if ("3".equals(schemeObj.getSchemeType())){
            // Fixed-length schemes are checked here in the same way as single-file ones, using the
            // fixed-length config.
            Gdp_fixconf fixconfObj = (Gdp_fixconf) findForObject("com.valvoza.mybi.gdp.scheme.domain.Gdp_fixConfig.findFixLengthConfigBySchemeId",schemeObj.getSchemeId());
            if ("1".equals(fixconfObj.getImpType())){
                map.put("tableName",fixconfObj.getTabName());
                count = (Integer) findForObject(NAME_SPACE+".checkAppendImportEnable2",map);
                if (count > 0){
                    enable = false;
                    resultMap.put("tableName",fixconfObj.getTabName());
                }
            }
        }

        resultMap.put("enable",enable);

        return resultMap;

    }

    @Override
    public void updateStatusByTaskId(Gdp_task taskObj) {
        // Writes the status fields carried by taskObj for its task id.
        update(NAME_SPACE+".updateStatusByTaskId",taskObj);
    }

    @Override
    public void updateStatusBatch(List<Gdp_task> taskList) {

        // One parameter map is reused; schemeId and cendat are overwritten for every task.
        Map<String, Object> dispatchParamMap = new HashMap<>();

        if (taskList != null && taskList.size() > 0){
            for (Gdp_task task : taskList){
                //修改任务状态
                task.setRunsta("5");
                update(NAME_SPACE+".updateStatusByTaskId",task);
                //执行调度
                task = (Gdp_task) findForObject(NAME_SPACE+".findTaskObjByTaskId",task);
                dispatchParamMap.put("schemeId",task.getSchemeId());//方案ID
                dispatchParamMap.put("cendat",task.getCendat());
                // Dispatch runs once per task, right after that task's status update, rather than
                // once for the whole batch.
                DispatchFactory.newInstance().executeDispatch(DispatchFactory.GDP_AUDIT_PASS,dispatchParamMap);
            }
        }

    }

    @Override
    public boolean checkCendatUnique(Gdp_task taskObj) {

        int count = 0;
        // Returns true when the count statement finds at least one matching row and false when it
        // finds none.
        count = (Integer) findForObject(NAME_SPACE+".checkCendatUnique",taskObj);
        if (count > 0){
            return true;
        }else {
            return false;
        }

    }

    @Override
    public void resetTask(Map<String, Object> map) {
        // Passes the caller's id map unchanged to the reset statement.
        update(NAME_SPACE+".resetTaskByIds",map);
    }

}
