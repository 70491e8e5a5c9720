/*
 * Reads table and column metadata, and keeps a scheme's variable-length configuration (one
 * Gdp_vlconf with its Gdp_vlmap rows) and its sheet list in step with the database. Saves work as
 * delete-then-insert: existing rows are removed by key before the new ones are written, so
 * repeated saves replace rows rather than add them. Replacing the sheet list sends each old sheet
 * through deleteSheetScheme, which clears that sheet's variable-length rows before removing the
 * sheet itself.
 */
package com.valvoza.mybi.gdp.scheme.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_sheet;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_tabcol;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_tabres;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_vlconf;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_vlmap;
import com.valvoza.mybi.gdp.scheme.service.Gdp_schemeConfigService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * GDP方案配置信息表接口实现类
 * 
 */

@Service
public class Gdp_schemeConfigServiceImpl extends BaseServiceImpl implements Gdp_schemeConfigService {

    @Override
    public List<Gdp_tabres> findTabResList() {
        return find("com.valvoza.mybi.gdp.scheme.domain.Gdp_schemeConfig.findTabResList", null);
    }

    @Override
    public List<Gdp_tabcol> findTabColByTabName(String tabName) {
        return find("com.valvoza.mybi.gdp.scheme.domain.Gdp_schemeConfig.findTabColByTabName", tabName);
    }

    @Override
    public void saveSchemeConfig(Map<String, Object> paramMap) {
        // paramMap must hold a Gdp_vlconf under "vlConfObj" and a non-null list of Gdp_vlmap under
        // "vlmapList". A null list makes the loop below throw after the deletes and the config
        // insert have already run.
        Gdp_vlconf vlConfObj = (Gdp_vlconf)paramMap.get("vlConfObj");
        List<Gdp_vlmap> vlmapList = (List)paramMap.get("vlmapList");
        
        // Both deletes are keyed from vlConfObj and run before the inserts, so the saved map rows
        // fully replace the previous set.
        update("com.valvoza.mybi.gdp.scheme.domain.Gdp_schemeConfig.deleteVarLengthConfig", vlConfObj);
        update("com.valvoza.mybi.gdp.scheme.domain.Gdp_schemeConfig.deleteVarLengthMap", vlConfObj);
        
        update("com.valvoza.mybi.gdp.scheme.domain.Gdp_schemeConfig.saveVarLengthConfig", vlConfObj);
        for(Gdp_vlmap obj : vlmapList){
            update("com.valvoza.mybi.gdp.scheme.domain.Gdp_schemeConfig.saveVarLengthMap", obj);
        }
    }

    @Override
    public Gdp_vlconf findVarLengthConfigBySchemeId(String schemeId) {
        return (Gdp_vlconf) findForObject("com.valvoza.mybi.gdp.scheme.domain.Gdp_schemeConfig.findVarLengthConfigBySchemeId", schemeId);
    }

    @Override
    public List<Gdp_vlmap> findVarLengthMapBySchemeId(String schemeId) {
        return find("com.valvoza.mybi.gdp.scheme.domain.Gdp_schemeConfig.findVarLengthMapBySchemeId", schemeId);
    }

    @Override
    public void saveSheetList(List<Gdp_sheet> sheetList, String schemeId) {
        // A null or empty sheetList returns without touching the database, so this method cannot
        // be used to clear a scheme's sheets.
        if (sheetList != null && sheetList.size() > 0) {
            List<Gdp_sheet> oldList = this.findSheetListBySchemeId(schemeId);
            if (oldList != null && oldList.size() > 0) {
                for (Gdp_sheet old : oldList) {
                    // Each old sheet is deleted by its own id, which also removes the
                    // variable-length rows keyed by that id.
                    this.deleteSheetScheme(old.getId());
                }
            }
            for (Gdp_sheet obj : sheetList) {
                update("com.valvoza.mybi.gdp.scheme.domain.Gdp_schemeConfig.saveSheetObj", obj);
            }
        }
    }

    @Override
    public List<Gdp_sheet> findSheetListBySchemeId(String schemeId) {
        return find("com.valvoza.mybi.gdp.scheme.domain.Gdp_schemeConfig.findSheetListBySchemeId", schemeId);
    }

    @Override
    public void deleteSheetScheme(String id) {
        Gdp_vlconf obj = new Gdp_vlconf();
        // The sheet id is placed in schemeId, so the two variable-length deletes match rows keyed
        // by this sheet id.
        obj.setSchemeId(id);
        update("com.valvoza.mybi.gdp.scheme.domain.Gdp_schemeConfig.deleteVarLengthConfig", obj);
        update("com.valvoza.mybi.gdp.scheme.domain.Gdp_schemeConfig.deleteVarLengthMap", obj);

        update("com.valvoza.mybi.gdp.scheme.domain.Gdp_schemeConfig.deleteSheetSchemeById", id);
    }

    @Override
    public Gdp_sheet findSheetObjById(String id) {
        return (Gdp_sheet) findForObject("com.valvoza.mybi.gdp.scheme.domain.Gdp_schemeConfig.findSheetObjById", id);
    }

    @Override
    public List<Gdp_vlconf> findConfListByIds(List<Gdp_sheet> sheetList) {
        Map<String, Object> map = new HashMap();
        // The statement reads the list by the key "sheetList".
        map.put("sheetList", sheetList);
        return find("com.valvoza.mybi.gdp.scheme.domain.Gdp_schemeConfig.findConfListByIds", map);
    }

    @Override
    public boolean checkTableExist(String tableName) {
        boolean isExist = true;
        // A null or empty name returns false without a query. Otherwise the count decides: 0 gives
        // false and 2 gives true. The cast unboxes the result, so a null result would throw
        // NullPointerException.
        if (tableName != null && !"".equals(tableName)) {
            int count = (int) findForObject("com.valvoza.mybi.gdp.scheme.domain.Gdp_schemeConfig.checkTableExist", tableName);
            if (count == 0) {
                isExist = false;
            }
        } else {
            isExist = false;
        }
        return isExist;
    }

    @Override
    public List<Gdp_sheet> findSheetConfListBySchemeId(String schemeId) {
        return find("com.valvoza.mybi.gdp.scheme.domain.Gdp_schemeConfig.findSheetConfListBySchemeId", schemeId);
    }

}
