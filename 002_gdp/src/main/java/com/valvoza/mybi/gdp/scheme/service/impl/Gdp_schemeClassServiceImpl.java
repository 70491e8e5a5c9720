/*
 * Paged, single-record and full-list reads, plus save, update and delete writes, for scheme
 * classification records (Gdp_class). Each method hands its argument unchanged to an inherited
 * query or update helper under a statement id in the Gdp_class namespace.
 */
package com.valvoza.mybi.gdp.scheme.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_class;
import com.valvoza.mybi.gdp.scheme.service.Gdp_schemeClassService;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * gdp方案分类表接口实现类
 * 
 */

@Service
public class Gdp_schemeClassServiceImpl extends BaseServiceImpl<Gdp_class> implements Gdp_schemeClassService {

    @Override
    public Pager<Gdp_class> findSchemeClassPager(Gdp_class obj, int currentpage, int limitpage) {
        // currentpage and limitpage are forwarded as given, with no range check here.
        return pagedQuery("com.valvoza.mybi.gdp.scheme.domain.Gdp_class.findSchemeClassPager", obj, currentpage, limitpage);
    }

    @Override
    public void saveSchemeClassObj(Gdp_class obj) {
        update("com.valvoza.mybi.gdp.scheme.domain.Gdp_class.saveSchemeClassObj", obj);
    }

    @Override
    public Gdp_class findSchemeClassObjById(Gdp_class obj) {
        return (Gdp_class) findForObject("com.valvoza.mybi.gdp.scheme.domain.Gdp_class.findSchemeClassObjById", obj);
    }

    @Override
    public void updateSchemeClassObj(Gdp_class obj) {
        update("com.valvoza.mybi.gdp.scheme.domain.Gdp_class.updateSchemeClassObj", obj);
    }

    @Override
    public void deleteSchemeClassObj(Map<String, Object> paramMap) {
        // Deletion goes through the generic update helper with a parameter map, so the named
        // statement decides which keys the map must hold.
        update("com.valvoza.mybi.gdp.scheme.domain.Gdp_class.deleteSchemeClassObj", paramMap);
    }

    @Override
    public List<Gdp_class> findSchemeClassList() {
        // Passes null as the parameter, so the statement receives no filter values.
        return find("com.valvoza.mybi.gdp.scheme.domain.Gdp_class.findSchemeClassList", null);
    }
    
}
