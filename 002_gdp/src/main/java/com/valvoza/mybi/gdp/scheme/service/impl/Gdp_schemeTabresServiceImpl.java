/*
 * Registers data tables (Gdp_tabres): paged lookup, save, update, bulk valid or invalid marking by
 * names, and a name check before registration. Every method except validateTableName forwards its
 * argument to one statement in the Gdp_tabres namespace.
 */
package com.valvoza.mybi.gdp.scheme.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_tabres;
import com.valvoza.mybi.gdp.scheme.service.Gdp_schemeTabresService;

import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * gdp数据表表接口实现类
 * 
 */

@Service
public class Gdp_schemeTabresServiceImpl extends BaseServiceImpl<Gdp_tabres> implements Gdp_schemeTabresService {

    @Override
    public Pager<Gdp_tabres> findTabresPager(Gdp_tabres obj, int currentpage, int limitpage) {
        return pagedQuery("com.valvoza.mybi.gdp.scheme.domain.Gdp_tabres.findTabresPager", obj, currentpage, limitpage);
    }

    @Override
    public void saveTabresObj(Gdp_tabres obj) {
        update("com.valvoza.mybi.gdp.scheme.domain.Gdp_tabres.saveTabresObj", obj);
    }

    @Override
    public Gdp_tabres findTabresObjByName(Gdp_tabres obj) {
        return (Gdp_tabres) findForObject("com.valvoza.mybi.gdp.scheme.domain.Gdp_tabres.findTabresObjByName", obj);
    }

    @Override
    public void updateTabresObj(Gdp_tabres obj) {
        update("com.valvoza.mybi.gdp.scheme.domain.Gdp_tabres.updateTabresObj", obj);
    }

    @Override
    public void setValidByNames(Map<String, Object> paramMap) {
        update("com.valvoza.mybi.gdp.scheme.domain.Gdp_tabres.setValidByNames", paramMap);
    }

    @Override
    public void setInvalidByNames(Map<String, Object> paramMap) {
        update("com.valvoza.mybi.gdp.scheme.domain.Gdp_tabres.setInvalidByNames", paramMap);
    }

    @Override
    public String validateTableName(String tabName) {
        // Both counts are always queried, and a missing table takes precedence over registration.
        // cnt 0 gives "noExist" whatever cnt2 is; cnt 1 with cnt2 1 gives "registered"; cnt 1 with
        // cnt2 0 gives "pass". Each cast unboxes the result, so a null count would throw
        // NullPointerException.
        int cnt = (int) findForObject("com.valvoza.mybi.gdp.scheme.domain.Gdp_tabres.checkTabresCreated", tabName);
        int cnt2 = (int) findForObject("com.valvoza.mybi.gdp.scheme.domain.Gdp_tabres.checkTabresRegistered", tabName);
        if (cnt == 0) {
            return "noExist";
        } else if (cnt2 > 0) {
            return "registered";
        }
        return "pass";
    }

    
}
