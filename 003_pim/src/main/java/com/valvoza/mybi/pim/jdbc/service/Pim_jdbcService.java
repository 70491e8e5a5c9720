package com.valvoza.mybi.pim.jdbc.service;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.pim.jdbc.domain.Pim_jdbc;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * Persistence operations for Pim_jdbc records. The write methods pass SQLException on to the
 * caller.
 */
public abstract interface Pim_jdbcService
{
  public abstract Pager<Pim_jdbc> findJdbcPager(Pim_jdbc obj, int currentpage, int limitpage);
  
  public abstract Pim_jdbc findJdbcObjById(String id);
  
  public abstract void saveJdbcObj(Pim_jdbc obj) throws SQLException;
  
  public abstract void updateJdbcObj(Pim_jdbc obj) throws SQLException;
  
  /**
   * All records matched by the map's entries are deleted in one call.
   */
  public abstract void deleteJdbcList(Map<String, Object> map) throws SQLException;
  
  public abstract List<Pim_jdbc> findJdbcList();
}
