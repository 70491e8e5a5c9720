/*
 * Stores and reads the fixed-length configuration of a scheme: one Gdp_fixconf, its Gdp_fixdim
 * dimension rows, its Gdp_fixitem item rows, and the scheme's model path. Saving replaces
 * everything held under the scheme id in one sequence. The find methods each run a single lookup
 * by scheme id, partition object or table name.
 */
package com.valvoza.mybi.gdp.scheme.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_fixconf;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_fixdim;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_fixitem;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_fixsheet;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme;
import com.valvoza.mybi.gdp.scheme.service.Gdp_schemeFixService;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 定长方案配置服务接口实现类
 * 
 */

@Service
public class Gdp_schemeFixServiceImpl extends BaseServiceImpl<Gdp_fixsheet> implements Gdp_schemeFixService {

    @Override
    public void saveFixSchemeSheetInfo(Map<String, Object> map) {
        // The map must hold a non-null "fixconfObj", whose schemeId keys every delete and the
        // model-path update, and non-null "dimList" and "itemList". If "mdlpath" is absent,
        // schemeObj carries a null path.
        Gdp_fixconf fixconfObj = (Gdp_fixconf)map.get("fixconfObj");
        List<Gdp_fixitem> itemList = (List)map.get("itemList");
        List<Gdp_fixdim> dimList = (List)map.get("dimList");
        String schemeId = fixconfObj.getSchemeId();
        String mdlpath = (String)map.get("mdlpath");
        
        // A separate Gdp_scheme carries only the scheme id and model path for the final update.
        Gdp_scheme schemeObj = new Gdp_scheme();
        schemeObj.setSchemeId(schemeId);
        schemeObj.setMdlpath(mdlpath);
        
        // Dimensions, items and config are all deleted before any insert, so the new lists replace
        // the old rows instead of adding to them. An empty list leaves the scheme with no rows of
        // that kind.
        update("com.valvoza.mybi.gdp.scheme.domain.Gdp_fixConfig.deleteFixSchemeDim", schemeId);
        update("com.valvoza.mybi.gdp.scheme.domain.Gdp_fixConfig.deleteFixSchemeItem", schemeId);
        update("com.valvoza.mybi.gdp.scheme.domain.Gdp_fixConfig.deleteFixSchemeConf", schemeId);
        
        for(Gdp_fixdim dim : dimList){
            update("com.valvoza.mybi.gdp.scheme.domain.Gdp_fixConfig.saveFixDim", dim);
        }
        for(Gdp_fixitem item : itemList){
            update("com.valvoza.mybi.gdp.scheme.domain.Gdp_fixConfig.saveFixItem", item);
        }
        // The config row and the model path are written last, after all dimension and item rows.
        update("com.valvoza.mybi.gdp.scheme.domain.Gdp_fixConfig.saveFixSchemeConf", fixconfObj);
        update("com.valvoza.mybi.gdp.scheme.domain.Gdp_fixConfig.updateMdlpath", schemeObj);
    }

    @Override
    public String findFixSchemeFileNameKey(String schemeId) {
        return (String) findForObject("com.valvoza.mybi.gdp.scheme.domain.Gdp_fixConfig.findFixSchemeFileNameKey", schemeId);
    }

    @Override
    public List<Gdp_fixsheet> findFixSchemeSheetInfoList(String schemeId) {
        return find("com.valvoza.mybi.gdp.scheme.domain.Gdp_fixConfig.findFixSchemeSheetInfoList", schemeId);
    }

    @Override
    public List<Map<String, Object>> findDimColumnByTabName(String tabName) {
        return find("com.valvoza.mybi.gdp.scheme.domain.Gdp_fixConfig.findDimColumnByTabName", tabName);
    }

    @Override
    public Gdp_fixconf findFixLengthConfigBySchemeId(String schemeId) {
        return (Gdp_fixconf) findForObject("com.valvoza.mybi.gdp.scheme.domain.Gdp_fixConfig.findFixLengthConfigBySchemeId", schemeId);
    }

    @Override
    public List<Gdp_fixdim> findFixDimBySchemeId(String schemeId) {
        return find("com.valvoza.mybi.gdp.scheme.domain.Gdp_fixConfig.findFixDimBySchemeId", schemeId);
    }

    @Override
    public List<Gdp_fixitem> findFixItemByPartitionId(Gdp_fixitem obj) {
        return find("com.valvoza.mybi.gdp.scheme.domain.Gdp_fixConfig.findFixItemByPartitionId", obj);
    }

    @Override
    public List<Gdp_fixdim> findFixDimByPartitionId(Gdp_fixdim obj) {
        return find("com.valvoza.mybi.gdp.scheme.domain.Gdp_fixConfig.findFixDimByPartitionId", obj);
    }

    @Override
    public List<Gdp_fixitem> findFixItemBySchemeId(String schemeId) {
        return find("com.valvoza.mybi.gdp.scheme.domain.Gdp_fixConfig.findFixItemBySchemeId", schemeId);
    }

}
