/*
 * Implements the Pim_jdbc service on the shared base service, with each method passing its
 * argument to one mapped statement whose id is the domain class's full name plus the method name.
 * Save, update and delete all go through the same base update call and differ only in statement
 * id. Reads use pagedQuery, findForObject and find.
 */
package com.valvoza.mybi.pim.jdbc.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.pim.jdbc.domain.Pim_jdbc;
import com.valvoza.mybi.pim.jdbc.service.Pim_jdbcService;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class Pim_jdbcServiceImpl extends BaseServiceImpl<Pim_jdbc> implements Pim_jdbcService
{
  public Pager<Pim_jdbc> findJdbcPager(Pim_jdbc obj, int currentpage, int limitpage)
  {
    return pagedQuery("com.valvoza.mybi.pim.jdbc.domain.Pim_jdbc.findJdbcPager", obj, currentpage, limitpage);
  }
  
  public Pim_jdbc findJdbcObjById(String id)
  {
    // The cast assumes the statement yields a single Pim_jdbc row.
    return (Pim_jdbc)findForObject("com.valvoza.mybi.pim.jdbc.domain.Pim_jdbc.findJdbcObjById", id);
  }
  
  public void saveJdbcObj(Pim_jdbc obj)
    throws SQLException
  {
    update("com.valvoza.mybi.pim.jdbc.domain.Pim_jdbc.saveJdbcObj", obj);
  }
  
  public void updateJdbcObj(Pim_jdbc obj)
    throws SQLException
  {
    update("com.valvoza.mybi.pim.jdbc.domain.Pim_jdbc.updateJdbcObj", obj);
  }
  
  public void deleteJdbcList(Map<String, Object> map)
    throws SQLException
  {
    update("com.valvoza.mybi.pim.jdbc.domain.Pim_jdbc.deleteJdbcList", map);
  }
  
  public List<Pim_jdbc> findJdbcList()
  {
    // The list statement takes no parameter, so null is passed.
    return find("com.valvoza.mybi.pim.jdbc.domain.Pim_jdbc.findJdbcList", null);
  }
}
