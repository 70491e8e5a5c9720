/*
 * Declares the operations on Pim_jdbc records: a filtered, paged query, lookup by id, save,
 * update, a delete driven by a parameter map, and an unfiltered list, with the three writes
 * declaring SQLException.
 */
package com.valvoza.mybi.pim.jdbc.service;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.pim.jdbc.domain.Pim_jdbc;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public interface Pim_jdbcService
{
  public Pager<Pim_jdbc> findJdbcPager(Pim_jdbc obj, int currentpage, int limitpage);
  
  public Pim_jdbc findJdbcObjById(String id);
  
  public void saveJdbcObj(Pim_jdbc obj) throws SQLException;
  
  public void updateJdbcObj(Pim_jdbc obj) throws SQLException;
  
  public void deleteJdbcList(Map<String, Object> map) throws SQLException;
  
  public List<Pim_jdbc> findJdbcList();
}
