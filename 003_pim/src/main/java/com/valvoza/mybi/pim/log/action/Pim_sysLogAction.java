/*
 * Serves the system-log management page: opening it with a default date range, returning paged log
 * rows as JSON, checking whether a filtered export would exceed the row limit, and streaming that
 * export as an Excel file. An export first calls findSysLogCount, then exportSysLogList, whose
 * stream result makes Struts read getInputStream for the body and getExportFileName for the
 * attachment name. The count and the export build the same filter from the separate request
 * fields, while paging uses the bound obj. Export progress reaches the page through the session's
 * exportStatus attribute, and the session's i18nDefault value chooses the sheet columns and the
 * file name.
 */
package com.valvoza.mybi.pim.log.action;

import com.valvoza.framework.file.impl.ExcelFileExportImpl;
import com.valvoza.framework.util.DateUtil;
import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.pim.common.action.SysBaseAction;
import com.valvoza.mybi.pim.log.domain.Pim_sysLog;
import com.valvoza.mybi.pim.log.service.Pim_sysLogService;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import net.sf.json.JSONObject;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.ParentPackage;
import org.apache.struts2.convention.annotation.Result;
import org.apache.struts2.convention.annotation.ResultPath;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springside.modules.web.struts2.Struts2Utils;

/**
 * Prototype scope gives each request its own instance, so filter fields set by one request are not
 * seen by another.
 */
@Scope("prototype")
@Controller
@Namespace("/")
@ParentPackage("privilegeStack")
@ResultPath("/WEB-INF/mybi")
@Action(results={@Result(name="manage", location="pim/log/pim_sys-log-manage.jsp"), @Result(name="exportSysLogList", type="stream", params={"contentType", "application/octet-stream;charset=iso-8859-1", "inputName", "inputStream", "contentDisposition", "attachment;filename=${exportFileName}", "bufferSize", "2048"})})
public class Pim_sysLogAction
  extends SysBaseAction
{
  private static final long serialVersionUID = -6552486533454831298L;
  // Filter bound from the request for paging only; the count and the export ignore it and read the
  // fields below.
  private Pim_sysLog obj;
  private String id;
  private String userId;
  private String menuId;
  private String actionId;
  private String ip;
  // Start and end of the operation-date filter, passed on as trimmed strings, with null turned
  // into an empty string.
  private String oprDate1;
  private String oprDate2;
  @Autowired
  private Pim_sysLogService pim_sysLogService;
  
  public String toManage()
  {
    // Default range for the page: the date from getCurrDateStr2 and the date from getNDateAround
    // with an offset of -30, set as request attributes for the JSP.
    String endDate = DateUtil.getCurrDateStr2();
    String startDate = DateUtil.getNDateAround(-30);
    this.request.setAttribute("endDate", endDate);
    this.request.setAttribute("startDate", startDate);
    return "manage";
  }
  
  public String findSysLogPager()
  {
    // Page size comes from the PAGESIZE system parameter, so a non-numeric value makes parseInt
    // throw NumberFormatException; page is inherited from the base action.
    Pager<Pim_sysLog> p = this.pim_sysLogService.findSysLogPager(this.obj, this.page, Integer.parseInt(getSysParam("PAGESIZE").getPval()));
    Struts2Utils.renderText(getJson4Pager(p));
    // The JSON is already written to the response, so "none" tells Struts to render no view.
    return "none";
  }
  
  public String findSysLogCount()
  {
    // Builds the same trimmed filter as getInputStream, so the count matches the rows an export
    // would hold.
    Pim_sysLog obj = new Pim_sysLog();
    obj.setOprDate1(this.oprDate1 == null ? "" : this.oprDate1.trim());
    obj.setOprDate2(this.oprDate2 == null ? "" : this.oprDate2.trim());
    obj.setUserId(this.userId == null ? "" : this.userId.trim());
    obj.setMenuId(this.menuId == null ? "" : this.menuId.trim());
    obj.setActionId(this.actionId == null ? "" : this.actionId.trim());
    obj.setIp(this.ip == null ? "" : this.ip.trim());
    int count = this.pim_sysLogService.findSysLogCount(obj);
    JSONObject jsonObj = new JSONObject();
    // Only a count strictly above the limit for the chosen file type is "overrun": with a limit of
    // 5000, 5000 rows is "ready" and 5001 is "overrun".
    if (count > getExportMostRecord(this.exportFileType)) {
      jsonObj.put("exportStatus", "overrun");
    } else {
      jsonObj.put("exportStatus", "ready");
    }
    Struts2Utils.renderText(jsonObj.toString());
    return "none";
  }
  
  public String exportSysLogList()
  {
    // Only selects the stream result; the work happens when Struts then calls getInputStream.
    return "exportSysLogList";
  }
  
  public InputStream getInputStream()
    throws IOException
  {
    // The page reads exportStatus from the session: "exporting" while building, "exception" if
    // building fails, and "exported" once the stream is built.
    this.session.setAttribute("exportStatus", "exporting");
    // Stays null if building fails, so the stream result receives null while the session reads
    // "exception".
    InputStream inputStream = null;
    try
    {
      ExcelFileExportImpl excelExport = new ExcelFileExportImpl(Pim_sysLog.class);
      Pim_sysLog obj = new Pim_sysLog();
      obj.setOprDate1(this.oprDate1 == null ? "" : this.oprDate1.trim());
      obj.setOprDate2(this.oprDate2 == null ? "" : this.oprDate2.trim());
      obj.setUserId(this.userId == null ? "" : this.userId.trim());
      obj.setMenuId(this.menuId == null ? "" : this.menuId.trim());
      obj.setActionId(this.actionId == null ? "" : this.actionId.trim());
      obj.setIp(this.ip == null ? "" : this.ip.trim());
      List<Pim_sysLog> objList = this.pim_sysLogService.findSysLogList(obj);
      // If i18nDefault is missing from the session, equals is called on null and throws, which the
      // catch turns into the "exception" status. "zh" exports the oprDetail field; any other value
      // exports oprDetailEg.
      if (((String)this.session.getAttribute("i18nDefault")).equals("zh"))
      {
        // Comma-separated column entries, each a field name followed by #-tagged options such as
        // centre alignment and a header taken from the resource bundle.
        excelExport.setCustom_col("oprDate:align#center:name#" + getText("syslog_oprTime") + ",userLogid:align#center:name#" + getText("sysauth_sysuser_logid") + ",userNam:name#" + getText("sysauth_sysuser_nam") + ",oprDetail:name#" + getText("syslog_opr") + ",ip:name#IP");
        inputStream = excelExport.exportFile(objList, "xls", "日志列表");
      }
      else
      {
        excelExport.setCustom_col("oprDate:align#center:name#" + getText("syslog_oprTime") + ",userLogid:align#center:name#" + getText("sysauth_sysuser_logid") + ",userNam:name#" + getText("sysauth_sysuser_nam") + ",oprDetailEg:name#" + getText("syslog_opr") + ",ip:name#IP");
        inputStream = excelExport.exportFile(objList, "xls", "log list");
      }
      this.session.setAttribute("exportStatus", "exported");
    }
    catch (Exception e)
    {
      this.session.setAttribute("exportStatus", "exception");
      e.printStackTrace();
    }
    return inputStream;
  }
  
  public String getExportFileName()
  {
    String downloadFileName = null;
    // Unlike getInputStream this tests for "en", so any other value, "zh" included, gets the
    // Chinese prefix, and a third locale gets English columns under a Chinese file name. A missing
    // i18nDefault throws here, outside the try.
    if (((String)this.session.getAttribute("i18nDefault")).equals("en")) {
      // Name is a prefix, a 14-digit timestamp from yyyyMMddHHmmss, and ".xls".
      downloadFileName = "Log" + DateUtil.getSysDateStringByDateFormat("yyyyMMddHHmmss") + ".xls";
    } else {
      downloadFileName = "系统日志" + DateUtil.getSysDateStringByDateFormat("yyyyMMddHHmmss") + ".xls";
    }
    try
    {
      // Re-encode the GBK bytes as ISO-8859-1 for the download header
      downloadFileName = new String(downloadFileName.getBytes("gbk"), "ISO8859-1");
      return downloadFileName;
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
    }
    // Reached only if a charset is unsupported; the fallback name is plain ASCII, so it needs no
    // re-encoding.
    return "log" + DateUtil.getSysDateStringByDateFormat("yyyyMMddHHmmss") + ".xls";
  }
  
  public String getId()
  {
    return this.id;
  }
  
  public void setId(String id)
  {
    this.id = id;
  }
  
  public String getMenuId()
  {
    return this.menuId;
  }
  
  public void setMenuId(String menuId)
  {
    this.menuId = menuId;
  }
  
  public String getActionId()
  {
    return this.actionId;
  }
  
  public void setActionId(String actionId)
  {
    this.actionId = actionId;
  }
  
  public String getIp()
  {
    return this.ip;
  }
  
  public void setIp(String ip)
  {
    this.ip = ip;
  }
  
  public String getOprDate1()
  {
    return this.oprDate1;
  }
  
  public void setOprDate1(String oprDate1)
  {
    this.oprDate1 = oprDate1;
  }
  
  public String getOprDate2()
  {
    return this.oprDate2;
  }
  
  public void setOprDate2(String oprDate2)
  {
    this.oprDate2 = oprDate2;
  }
  
  public String getUserId()
  {
    return this.userId;
  }
  
  public void setUserId(String userId)
  {
    this.userId = userId;
  }
  
  public Pim_sysLog getObj()
  {
    return this.obj;
  }
  
  public void setObj(Pim_sysLog obj)
  {
    this.obj = obj;
  }
}
