/*
 * Updates a scheme's model path by passing the Gdp_scheme straight to a statement in the Gdp_erms
 * namespace.
 */
package com.valvoza.mybi.gdp.scheme.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme;
import com.valvoza.mybi.gdp.scheme.service.Gdp_schemeErmsService;

import org.springframework.stereotype.Service;

/**
 * gdp方案服务类
 * 
 */

@Service
public class Gdp_schemeErmsServiceImpl extends BaseServiceImpl<Gdp_scheme> implements Gdp_schemeErmsService {

    @Override
    public void updateSchemeMdlpath(Gdp_scheme obj) {
        update("com.valvoza.mybi.gdp.scheme.domain.Gdp_erms.updateSchemeMdlpath", obj);
    }

}
