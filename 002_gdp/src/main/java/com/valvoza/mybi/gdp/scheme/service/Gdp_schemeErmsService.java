package com.valvoza.mybi.gdp.scheme.service;

import com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme;

/**
 * Gdp_schemeErmsService.java
 * 
 */
public interface Gdp_schemeErmsService {
	
	//更新ERMS模板路径
	public void updateSchemeMdlpath(Gdp_scheme entity);

}
