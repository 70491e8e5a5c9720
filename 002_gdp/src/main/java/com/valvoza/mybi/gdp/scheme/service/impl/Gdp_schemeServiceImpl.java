/*
 * Manages schemes: paged and filtered reads, create, update, delete and enable-status changes,
 * plus the scheme's interface configuration (Gdp_interconf rows, one per action code). Creating a
 * scheme also registers it as a RES_GDP resource for the user through Pim_spresService. Deleting
 * removes each id's RES_GDP relations through both Pim_resService and Pim_spresService. Saves and
 * updates build interface rows the same way: they look up URLs for the comma-separated action
 * codes, add an import-success entry when that code is present, then stamp each row with the
 * fqName and the scheme id.
 */
package com.valvoza.mybi.gdp.scheme.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_interconf;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme;
import com.valvoza.mybi.gdp.scheme.service.Gdp_schemeService;
import com.valvoza.mybi.pim.sysauth.service.Pim_resService;
import com.valvoza.mybi.pim.sysauth.service.Pim_spresService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * gdp方案服务类实现
 * 
 */

@Service
public class Gdp_schemeServiceImpl extends BaseServiceImpl<Gdp_scheme> implements Gdp_schemeService{
    
    /**
     * 注入资源对象实现类
     */
    @Autowired
    private Pim_spresService pim_spresService;
    
    /**
     * 注入资源对象实现类
     */
    @Autowired
    private Pim_resService pim_resService;

    @Override
    public Pager<Gdp_scheme> findSchemePager(Gdp_scheme obj, int currentpage, int limitpage) {
        return pagedQuery("com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme.findSchemePager", obj, currentpage, limitpage);
    }

    @Override
    public void saveSchemeObj(String userId , Gdp_scheme obj, Gdp_interconf interconfObj) {
        // The scheme row is written before the resource assignment, which uses the same schemeId.
        update("com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme.saveSchemeObj", obj);
        // 在资源表中添加一条记录，类型为RES_GDP
        pim_spresService.assignSpres(userId, "RES_GDP", obj.getSchemeId());
        
        // Interface rows are written only when both actcde and fqName are non-empty; otherwise the
        // scheme is saved with none. interconfObj itself must not be null.
        if (interconfObj.getActcde() != null && !"".equals(interconfObj.getActcde()) && interconfObj.getFqName() != null && !"".equals(interconfObj.getFqName())) {
            // For example, actcde "A,ACTION_GDP_UPLOAD_IMPSUC" gives arr
            // ["A","ACTION_GDP_UPLOAD_IMPSUC"], which the URL lookup reads under the key "arr".
            String[] arr = interconfObj.getActcde().split(",");
            Map<String, Object> map = new HashMap();
            map.put("arr", arr);
            List<Gdp_interconf> urlList = find("com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme.findActUrlList", map);
            
            // This is a substring match on the whole actcde string. When it matches, an extra row
            // with that code and the literal text "NULL" as its URL is appended, so the list
            // returned by find must accept add.
            if(interconfObj.getActcde().contains("ACTION_GDP_UPLOAD_IMPSUC")){
                Gdp_interconf impObj = new Gdp_interconf();
                impObj.setActcde("ACTION_GDP_UPLOAD_IMPSUC");
                impObj.setActurl("NULL");
                urlList.add(impObj);
            }
            
            for (Gdp_interconf urlObj : urlList) {
                urlObj.setFqName(interconfObj.getFqName());
                urlObj.setSchemeId(obj.getSchemeId());
                update("com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme.saveInterfaceConfig", urlObj);
            }
        }
        
    }

    @Override
    public Gdp_scheme findSchemeObjById(Gdp_scheme obj) {
        return (Gdp_scheme) findForObject("com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme.findSchemeById", obj);
    }

    @Override
    public void updateSchemeObj(Gdp_scheme  obj ,Gdp_interconf interconfObj) {
        // Existing interface rows for the scheme are removed first and unconditionally, so an
        // update with an empty actcde or fqName leaves the scheme with no interface configuration.
        update("com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme.deleteInterconfBySchemeId", obj.getSchemeId());
        if (interconfObj.getActcde() != null && !"".equals(interconfObj.getActcde()) && interconfObj.getFqName() != null && !"".equals(interconfObj.getFqName())) {
            String[] arr = interconfObj.getActcde().split(",");
            Map<String, Object> map = new HashMap();
            map.put("arr", arr);
            List<Gdp_interconf> urlList = find("com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme.findActUrlList", map);
            
            if(interconfObj.getActcde().contains("ACTION_GDP_UPLOAD_IMPSUC")){
                Gdp_interconf impObj = new Gdp_interconf();
                impObj.setActcde("ACTION_GDP_UPLOAD_IMPSUC");
                impObj.setActurl("NULL");
                urlList.add(impObj);
            }
            
            for (Gdp_interconf urlObj : urlList) {
                urlObj.setFqName(interconfObj.getFqName());
                urlObj.setSchemeId(obj.getSchemeId());
                update("com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme.saveInterfaceConfig", urlObj);
            }
        }
        
        // The scheme row itself is updated only after its interface rows have been rewritten.
        update("com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme.updateSchemeObj", obj);
    }

    @Override
    public void deleteSchemeObj(Map<String, Object> paramMap) {
        update("com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme.deleteSchemeObj", paramMap);
        // paramMap must hold the ids as a String[] under "idArr". The rows are deleted by the
        // statement first, then each id's resource relations are removed.
        String[] ids = (String[]) paramMap.get("idArr");
        //同时删除方案资源在资源池和权限池的资源关系
        for(String id : ids) {
            pim_resService.deleteSpres("RES_GDP", id);
            pim_spresService.deleteSpres("RES_GDP", id);
        }
    }

    @Override
    public void updateSchemeModelPath(Gdp_scheme obj) {
        update("com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme.updateSchemeModelPath", obj);
    }

    @Override
    public List<Gdp_scheme> findSchemeList( Gdp_scheme obj) {
        return find("com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme.findSchemeList", obj);
    }

    @Override
    public void setEnableStatus(Map<String, Object> paramMap) {
        update("com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme.setEnableStatus", paramMap);
    }

    @Override
    public List<Map<String, Object>> findActListOfGdp() {
        return find("com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme.findActListOfGdp", null);
    }

    @Override
    public List<Gdp_interconf> findInterConfListBySchemeId(Gdp_interconf obj) {
        return find("com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme.findInterConfListBySchemeId", obj);
    }

    @Override
    public List<Gdp_interconf> findInterconfList() {
        return find("com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme.findInterconfList", null);
    }

    @Override
    public Gdp_interconf findAfterImpSucInter(Gdp_interconf obj) {
        return (Gdp_interconf)findForObject("com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme.findAfterImpSucInter", obj);
    }
}
