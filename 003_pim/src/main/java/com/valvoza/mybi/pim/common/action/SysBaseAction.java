/*
 * Base class for the application's Struts actions. It reads the permission-filtered menu list from
 * the session to build breadcrumb trails, exposes system parameters held in the application scope,
 * manages cookies, and reports upload and export progress. Grid exports take one of three paths:
 * an in-memory list written straight to a stream, a paged reflective query written batch by batch
 * into a temporary file, or a snapshot job handed to the shared static thread pools along with
 * asynctask and snapshot records. One request can save export settings under a key in the static
 * synchronized map, and a later request loads and removes them. Export progress lives in the
 * session attribute exportStatus, which monitorExportStatus reports to polling pages.
 */
package com.valvoza.mybi.pim.common.action;

import com.valvoza.framework.action.BaseAction;
import com.valvoza.framework.file.impl.ExcelFileExportImpl;
import com.valvoza.framework.file.impl.ExcelFileHeader;
import com.valvoza.framework.util.Pager;
import com.valvoza.framework.utils.RandomUtil;
import com.valvoza.framework.utils.file.FileUtil;
import com.valvoza.mybi.pim.asynctask.Pim_asynctask_constant;
import com.valvoza.mybi.pim.asynctask.domain.Pim_asynctask;
import com.valvoza.mybi.pim.asynctask.execute.export.ExportTaskExecutor;
import com.valvoza.mybi.pim.asynctask.execute.export.FileExportImpl;
import com.valvoza.mybi.pim.asynctask.service.Pim_asynctaskService;
import com.valvoza.mybi.pim.cache.Pim_dataCacheProxy;
import com.valvoza.mybi.pim.common.Pim_constant;
import com.valvoza.mybi.pim.log.domain.Pim_sysLog;
import com.valvoza.mybi.pim.para.domain.Pim_sysParam;
import com.valvoza.mybi.pim.para.util.Pim_paramUtil;
import com.valvoza.mybi.pim.snapshot.Pim_snapshot_constant;
import com.valvoza.mybi.pim.snapshot.domain.Pim_snapshot;
import com.valvoza.mybi.pim.snapshot.service.Pim_snapshotService;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysMenu;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser;
import com.valvoza.mybi.pim.sysauth.service.Pim_sysRoleService;
import com.valvoza.mybi.pim.sysauth.service.Pim_sysUserService;
import com.valvoza.mybi.pim.util.UploadStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.servlet.http.Cookie;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springside.modules.web.struts2.Struts2Utils;

/**
 * 系统基础类
 */
public class SysBaseAction extends BaseAction {
    /**
     * Shared by every action instance. snapshotFile submits ExportTaskExecutor jobs here and gives
     * each job executorPool as a constructor argument.
     */
    public static ExecutorService taskPool;
    public static ExecutorService executorPool;
    static {
        // The pool size starts at the default constant. When the QUERY_REMOTEQUERY_POOL_SIZE
        // parameter exists, its value replaces the default, clamped to the range
        // 1..TASK_POOL_MAXSIZE. A non-numeric value makes parseInt throw while the class is being
        // initialised.
        int size = Pim_asynctask_constant.TASK_POOL_DEFAULTSIZE;//默认5线程
        if (Pim_paramUtil.get("QUERY_REMOTEQUERY_POOL_SIZE") != null) {
            size = Integer.parseInt(Pim_paramUtil.get("QUERY_REMOTEQUERY_POOL_SIZE").getPval());
            // For example, a configured 0 or -3 becomes 1, and any value above the maximum becomes
            // the maximum.
            if (size < 1) {
                size = 1;
            } else if (size > Pim_asynctask_constant.TASK_POOL_MAXSIZE) {
                size = Pim_asynctask_constant.TASK_POOL_MAXSIZE;
            }
        }

        taskPool = Executors.newFixedThreadPool(size);//提交任务线程池
        // The execution pool has three times as many threads as the submission pool, so a size of
        // 5 gives 15 threads.
        executorPool = Executors.newFixedThreadPool(size * 2 + size);//真正执行任务的线程池
    }
    // datagrid组件保存查询条件 用来导出功能使用
    protected static Map<String, Map> datagridExportParam = Collections.synchronizedMap(new HashMap<String, Map>());
    /**
     * Both loggers use the Pim_sysLog category, so messages from either reach the same log
     * configuration.
     */
    protected static final Log sysLog = LogFactory.getLog(Pim_sysLog.class);
    protected static final Log analysisLog = LogFactory.getLog(Pim_sysLog.class);
    //查询每次拉取数据库数据条数
    protected static final int PAGEREXPORTSIZE = 50000;


    private static final long serialVersionUID = -8176822886123528254L;

    /**
     * 权限操作 类型
     */
    protected String authTyp;
    /**
     * When non-empty, getLocationListJSONArray rebuilds the breadcrumb from this menu id. When
     * empty, it reuses the trail already saved in the session.
     */
    protected String authMenuId;
    protected String authActionId;

    /**
     * The file name and type set the download name, the sheet name and the choice of writer.
     * exportColumnList is a JSON array of column objects with a required field key and optional
     * title, datatype, width and align keys.
     */
    protected String exportFileName;
    protected String exportFileType;
    protected String exportColumnList;
    /**
     * Rows written by the non-paged export. The paged export overwrites this field with each page
     * it fetches.
     */
    protected List exportObjList;
    /**
     * Row count that ends the paged export loop. loadDatagridExportParam sets it from the saved
     * parameters and uses 0 when none was saved.
     */
    protected int totalRecord;
    /**
     * When set, holds exactly four entries in order: target class, method name, parameter types
     * and argument values. The last two arguments are the page number and the page size.
     * setPagerExportParam builds it.
     */
    protected Object[] exportPagerMethod;

    /**
     * Copy of the session flag, set by monitorExportStatus. The flag itself is kept in the session
     * so that polls arriving as separate requests can see the state set by the export request.
     */
    protected String exportStatus;
    protected String importStatus;

    protected  @Deprecated String  queryFun;
    /**
     * Null or 0 makes getDisplayPageSize fall back to the PAGESIZE system parameter.
     */
    protected Integer pageSize;

    /**
     * Used by updateSysParamInApplication when the LOCAL_TOP_ORGIDT parameter changes.
     */
    @Autowired
    protected Pim_sysUserService pim_sysUserService;


    @Autowired
    protected Pim_sysRoleService pim_sysRoleService;

    @Autowired
    protected Pim_snapshotService pim_snapshotService;
    /**
     * Must be set before snapshotFile is called, which fills its id, user, file name and state.
     */
    protected Pim_snapshot snapshot;

    @Autowired
    protected Pim_asynctaskService pim_asynctaskService;

    /**
     * Key under which setDatagridExportParam stores the export settings and
     * loadDatagridExportParam reads and then removes them.
     */
    protected String datagridExportParamKey;

    public SysBaseAction() {
    }


    /**
     * 根据菜单ID获取session中菜单信息列表，经过权限控制过的菜单列表
     *
     * @param menuId
     * @return
     */
    public Pim_sysMenu getSysMenuObjFromSession(String menuId) {
        // Linear scan of the session's permission-filtered menu list. Returns null for a null or
        // empty id, for a missing or empty list, and for an id not found. If ids repeat, the first
        // match wins.
        Pim_sysMenu menu_match = null;
        if (menuId == null || "".equals(menuId)) {
            return menu_match;
        }

        List<Pim_sysMenu> sysMenuListWithAuth = (List<Pim_sysMenu>) session.getAttribute("sysMenuListWithAuth");
        if (sysMenuListWithAuth == null || sysMenuListWithAuth.size() <= 0) {
            return menu_match;
        }

        for (Pim_sysMenu menu : sysMenuListWithAuth) {
            if (menu.getId().equals(menuId)) {
                menu_match = menu;
                break;
            }
        }
        return menu_match;
    }

    /**
     * 获取菜单的层次，由于按照子菜单向父菜单的顺序，需要使用Collections.reverse(locationList)进行反转。父菜单在左边，子菜单在右边
     *
     * @param menu_current
     * @return
     */
    public List<Pim_sysMenu> getLocationList(String menu_current) {
        // Returns an empty list when the starting id is not in the session menu list.
        List<Pim_sysMenu> locationList = new ArrayList<Pim_sysMenu>();
        Pim_sysMenu tmpMenu = getSysMenuObjFromSession(menu_current);
        if (tmpMenu != null) {
            locationList.add(tmpMenu);
        } else {
            return locationList;
        }

        // Walks up through pid links until it reaches a menu whose pid is "-1", then reverses the
        // list so the root comes first. For example, menu 23 with pid 1, whose parent menu 1 has
        // pid -1, gives [1, 23].
        while (!"-1".equals(tmpMenu.getPid())) {
            tmpMenu = getSysMenuObjFromSession(tmpMenu.getPid());
            locationList.add(tmpMenu);
        }
        Collections.reverse(locationList);
        return locationList;
    }

    /**
     * 菜单的层次依堆栈 保存 子菜单在栈顶 父菜单在栈底 从栈顶向栈底的顺序，需要使用Collections.reverse(locationList)进行反转。
     *
     * @return datalist:[ {id:'1',pid:'-1',nam:'总体情况',urlzztree:'#',namEg:'summaryOfOverAllInfo',url:'mybi/overview/queryZhBoardInfo.do'} ,
     * {id:'21',pid:'1',nam:'传感器',urlzztree:'../getSensorTreeData.do',namEg:'NULL',url:''} ,
     * {id:'23',pid:'1',nam:'考核点',urlzztree:'#',namEg:'Assessment_point',url:''} , {id:'27',pid:'1',nam:'无线设备',urlzztree:'#',namEg:'Wireless_device',url:''} ]
     */
    public String getLocationListJSONArray() {
        // Writes {"datalist": [...]} directly to the response as text and returns the "none"
        // result string.
        List<Pim_sysMenu> locationList = new ArrayList<Pim_sysMenu>();

        //若authMenuId 不为""则重新生成面包屑导航并保存到session，否则从session读取
        if (authMenuId != null && !authMenuId.equals("")) {
            // Builds the trail from child to root, reverses it to root first, and stores it as
            // mybi_locationList. An id missing from the session menu list stores an empty trail.
            Pim_sysMenu tmpMenu = getSysMenuObjFromSession(authMenuId);
            if (tmpMenu != null) {
                locationList.add(tmpMenu);
                while (!"-1".equals(tmpMenu.getPid())) {
                    tmpMenu = getSysMenuObjFromSession(tmpMenu.getPid());
                    locationList.add(tmpMenu);
                }
            }
            Collections.reverse(locationList);

            session.setAttribute("mybi_locationList", locationList);
        } else {
            // Without a menu id, the stored trail is returned as is, including any entries added
            // by appendLocation. If nothing is stored, datalist is null.
            locationList = (List<Pim_sysMenu>) session.getAttribute("mybi_locationList");
        }
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("datalist", locationList);
        Struts2Utils.renderText(jsonObj.toString());

        return "none";

    }

    /**
     * 面包屑导航栈 添加元素
     *
     * @param nam   对应设备名称，例如:'无线设备'
     * @param namEg 对应设备英文名称 ，例如:'Wireless_device'
     * @param url   对应设备数据请求URL
     */
    public void appendLocation(String nam, String namEg, String url) {
        // Changes the session list in place, so no setAttribute call is needed. The added entry
        // has only its name, English name and url set.
        List<Pim_sysMenu> locationList = (List<Pim_sysMenu>) session.getAttribute("mybi_locationList");

        //查重是否存在
        boolean isExist = false;
        if (locationList != null && locationList.size() > 0) {
            for (Pim_sysMenu menu : locationList) {
                // Entries without a url never count as duplicates, and neither does anything when
                // the url argument is null, so a null url is always appended.
                if (menu.getUrl() == null || menu.getUrl().trim().equals("") || url == null) {
                    continue;
                }
                if (url.equals(menu.getUrl())) {
                    isExist = true;
                    break;
                }
            }
        }
        //面包屑导航中 不存在当前url 则进行push
        if (!isExist) {
            Pim_sysMenu tmpMenu = new Pim_sysMenu();
            tmpMenu.setNam(nam);
            tmpMenu.setNamEg(namEg);
            tmpMenu.setUrl(url);
            locationList.add(tmpMenu);
        }
    }

    /*
    移除面包屑导航中多余的对象
    参数值idx代表删除后面包屑导航栈仅剩余从栈底到此元素索引的元素集合*/
    public void removeUnneedLocation() {
        // idx is the number of entries to keep. subList keeps indexes 0..idx-1, so idx=2 on a
        // four-entry trail keeps the first two. idx must be numeric and between 0 and the trail
        // size.
        String idx = request.getParameter("idx");

        List<Pim_sysMenu> locationList = (List<Pim_sysMenu>) session.getAttribute("mybi_locationList");

        //最后剩余有效元素为0-idx

        locationList = locationList.subList(0, Integer.parseInt(idx));

        // The subList view replaces the previous list under the same session attribute, so later
        // appends and reads go through that view.
        session.setAttribute("mybi_locationList", locationList);


        JSONObject jsonObj = new JSONObject();
        jsonObj.put("result", "succ");
        Struts2Utils.renderText(jsonObj.toString());

    }

    /**
     * 获取location的显示描述，根据session中的i18nDefault显示中文或英文名称
     *
     * @param menu_current
     * @return
     */
    public String getLocationDesc(String menu_current) {
        // Joins the root-first trail from getLocationList into a single display string.
        List<Pim_sysMenu> locationList = getLocationList(menu_current);
        String location = "";
        if (locationList != null && locationList.size() > 0) {
            for (Pim_sysMenu sm : locationList) {
                // The session must hold i18nDefault whenever the trail is non-empty, since it is
                // cast and compared for each entry. "zh" selects the Chinese name and any other
                // value selects the English name.
                if (((String) session.getAttribute("i18nDefault")).equals("zh")) {
                    location = location + sm.getNam() + ">>";
                } else {
                    location = location + sm.getNamEg() + ">>";
                }
            }
        }
        // Each name is followed by ">>", so the last two characters are cut off: "A>>B>>" becomes
        // "A>>B". An empty trail stays "".
        if (location != null && location.endsWith(">>")) {
            location = location.substring(0, location.length() - 2);
        }
        return location;
    }

    /**
     * 从application中获取系统参数值
     *
     * @return
     */
    public Map<String, Pim_sysParam> getSysParamMap() {
        // Returns the shared application-scope map, so changes to its entries are visible to every
        // session.
        return (Map<String, Pim_sysParam>) application.getAttribute("sysParamMap");
    }

    /**
     * 根据系统参数名获取系统参数值
     *
     * @param pkey 参数名
     * @return
     */
    public Pim_sysParam getSysParam(String pkey) {
        // A key not in the map returns null. Callers in this class call getPval on the result
        // directly, so they need the key to exist.
        return ((Map<String, Pim_sysParam>) application.getAttribute("sysParamMap")).get(pkey);
    }

    /**
     * 参数更新后，application中部分系统参数值也需要更新
     *
     * @param sysParam
     * @throws SQLException
     */
    public void updateSysParamInApplication(Pim_sysParam sysParam) throws SQLException {
        // Parameters read by pages are mirrored into separate lowercase application attributes as
        // well as the shared parameter map. This branch updates the mirror, and the lookup at the
        // end updates the map, so both agree.
        if (sysParam.getPkey().equals("PAGESIZE")) {
            application.setAttribute("pagesize", sysParam.getPval());
        } else if (sysParam.getPkey().equals("PAGELIST")) {
            application.setAttribute("pagelist", sysParam.getPval());
        } else if (sysParam.getPkey().equals("APPTHEME")) {
            application.setAttribute("apptheme", sysParam.getPval());
        } else if (sysParam.getPkey().equals("ISHAVE_HOMEPAGE")) {
            application.setAttribute("ishave_homepage", sysParam.getPval());
        } else if (sysParam.getPkey().equals("SYSSTARTACTION")) {
            application.setAttribute("sysstartaction", sysParam.getPval());
        } else if (sysParam.getPkey().equals("SYSNAME")) {
            application.setAttribute("sysname", sysParam.getPval());
        } else if (sysParam.getPkey().equals("SYSNAME_EG")) {
            application.setAttribute("sysnameEg", sysParam.getPval());
        } else if (sysParam.getPkey().equals("PASSWDEXPIREMUSTUPDATE")) {
            application.setAttribute("passwdexpiremustupdate", sysParam.getPval());
        } else if (sysParam.getPkey().equals("LOGIDPASSWDERRORINPUTVCODE")) {
            application.setAttribute("logidpasswderrorinputvcode", sysParam.getPval());
        } else if (sysParam.getPkey().equals("LOCAL_TOP_ORGIDT")) {
            //修改本地顶级机构，同步更新用户和角色
            Map<String, String> map = new HashMap<String, String>();
            // Sends the new organisation value with id "1" to the user service, then refreshes
            // roles through the role service. This branch touches the database, which is why the
            // method declares SQLException.
            map.put("orgidt", sysParam.getPval());
            map.put("id", "1");
            pim_sysUserService.updateSysUserProp(map);
            pim_sysRoleService.updateSysRoleForSysInitCall();
        }

        // The cached Pim_sysParam object in sysParamMap gets the new value in place, whatever the
        // key. A key not already in the map is left unadded.
        Pim_sysParam sysParamInApplication = ((Map<String, Pim_sysParam>) application.getAttribute("sysParamMap")).get(sysParam.getPkey());
        if (sysParamInApplication != null) {
            sysParamInApplication.setPval(sysParam.getPval());
        }

    }

    /**
     * ajax方式定时更新导出状态，状态值为：exporting,exported,exception
     *
     * @return
     */
    public String monitorExportStatus() {
        // Writes the session flag as plain text for the polling page. A missing flag or any other
        // value writes nothing. The flag is not cleared here, so repeated polls keep seeing the
        // last state.
        Object obj = session.getAttribute("exportStatus");
        if (obj != null) {
            this.exportStatus = (String) obj;
            if (this.exportStatus != null && this.exportStatus.equals("exporting")) {
                Struts2Utils.renderText("exporting");
            } else if (this.exportStatus != null && this.exportStatus.equals("exported")) {
                Struts2Utils.renderText("exported");
            } else if (this.exportStatus != null && this.exportStatus.equals("exception")) {
                Struts2Utils.renderText("exception");
            }
        }
        return "none";
    }

    /**
     * 根据文件类型，获取系统默认最多导出条数
     *
     * @param fileType
     * @return
     */
    public int getExportMostRecord(String fileType) {
        // Limits are stored in units of 10000 rows, so a value of 5 in EXPMOSTRECORD_CSV gives
        // 50000. An empty or null type gives -1, and an unrecognised type gives 0. A stored value
        // above 214748 overflows the int product.
        int exportMostRecord = 0;

        if (fileType == null || fileType.equals("")) {
            exportMostRecord = -1;
        } else {
            if (fileType.equalsIgnoreCase("csv")) {
                int tmp = Integer.parseInt(this.getSysParam("EXPMOSTRECORD_CSV").getPval());
                exportMostRecord = tmp * 10000;
            } else if (fileType.equalsIgnoreCase("xlsx") || fileType.equalsIgnoreCase("excel2007")) {
                int tmp = Integer.parseInt(this.getSysParam("EXPMOSTRECORD_EXCEL2007").getPval());
                exportMostRecord = tmp * 10000;
            } else if (fileType.equalsIgnoreCase("xls") || fileType.equalsIgnoreCase("excel2003")) {
                int tmp = Integer.parseInt(this.getSysParam("EXPMOSTRECORD_EXCEL2003").getPval());
                exportMostRecord = tmp * 10000;
            }
        }
        return exportMostRecord;
    }

    /**
     * 返回导出文件的扩展名
     *
     * @param fileType
     * @return
     */
    public String getExportFileName_suffix(String fileType) {
        // Maps the accepted type aliases to csv, xlsx or xls. A null, empty or unrecognised type,
        // including "txt", gives "".
        String vr_type = "";
        if (fileType == null || fileType.equals("")) {
            vr_type = "";
        } else {
            if (fileType.equalsIgnoreCase("csv")) {
                vr_type = "csv";
            } else if (fileType.equalsIgnoreCase("xlsx") || fileType.equalsIgnoreCase("excel2007")) {
                vr_type = "xlsx";
            } else if (fileType.equalsIgnoreCase("xls") || fileType.equalsIgnoreCase("excel2003")) {
                vr_type = "xls";
            }
        }
        return vr_type;
    }

    /**
     * 删除cookie
     *
     * @param cookieName
     */
    public void deleteCookie(String cookieName) {
        // Sends a cookie with the same name, a null value and path "/". Under the servlet Cookie
        // API, a max age of -1 means the cookie lasts until the browser closes.
        Cookie cookie = new Cookie(cookieName, null);
        cookie.setMaxAge(-1);
        cookie.setPath("/");
        response.addCookie(cookie);
    }

    /**
     * cookieAge is in seconds. Under the servlet Cookie API, a negative value lasts until the
     * browser closes and 0 asks the browser to delete the cookie. The path "/" makes the cookie
     * visible to every path of the site.
     */
    public void setCookie(String cookieName, String cookieValue, int cookieAge) {
        Cookie cookie = new Cookie(cookieName, cookieValue);
        cookie.setMaxAge(cookieAge);
        cookie.setPath("/");// 加上此行才能根据路径进行全系统公用
        response.addCookie(cookie);
    }

    /**
     * 设置cookie，时间默认由系统参数中设定
     *
     * @param cookieName
     * @param cookieValue
     */
    public void setCookie(String cookieName, String cookieValue) {
        Cookie cookie = new Cookie(cookieName, cookieValue);
        // COOKIEAGE must hold a whole number of seconds. A missing parameter or a non-numeric
        // value throws.
        cookie.setMaxAge(Integer.parseInt(this.getSysParam("COOKIEAGE").getPval()));
        cookie.setPath("/");// 加上此行才能根据路径进行全系统公用
        response.addCookie(cookie);
    }

    /**
     * 根据cookie名获取cookie
     *
     * @param cookieName
     * @return
     */
    public Cookie getCookie(String cookieName) {
        // Returns the first cookie whose name matches, or null when the request has no cookies or
        // no match.
        Cookie[] cookies = request.getCookies();
        if (cookies == null) {
            return null;
        }
        for (Cookie cookie : cookies) {
            if (cookie.getName() == null) {
                continue;
            }
            // Cookies sent by the browser carry no path, so only the name is compared.
            if (cookie.getName().equals(cookieName)) {
                return cookie;
            }
        }
        return null;
    }

    /**
     * 读取session中上传文件解析的进度信息
     *
     * @return
     */
    public String readUploadStatus() {
        JSONObject jsonObj = new JSONObject();
        // Returns {"result":"ERR"} until an UploadStatus is stored in the session under
        // uploadStatus. After that it returns {"result":"SUCC","status":...}, with the status
        // serialised by json-lib.
        UploadStatus status = (UploadStatus) this.session.getAttribute("uploadStatus");
        if (status == null) {
            jsonObj.put("result", "ERR");
        } else {
            jsonObj.put("result", "SUCC");
            jsonObj.put("status", status);
        }
        Struts2Utils.renderText(jsonObj.toString());
        return "none";
    }

    public int getDisplayPageSize() {
        // Uses the value from the request when it is non-zero; otherwise it parses the PAGESIZE
        // system parameter.
        if (pageSize == null || pageSize == 0) {
            return Integer.parseInt(this.getSysParam("PAGESIZE").getPval());
        } else {
            return pageSize.intValue();
        }
    }

    /**
     * An empty name becomes "tmp", and the type is appended when present: name "报表" with type xlsx
     * gives "报表.xlsx". Decoding the GBK bytes as ISO-8859-1 maps each byte to one char, so a
     * writer using ISO-8859-1 emits the original GBK bytes. "unknown" is returned only if an
     * encoding is unsupported.
     */
    public String getDatagridExportFileName() {
        String fileName = "tmp";
        if (exportFileName == null || exportFileName.equals("")) {
            fileName = "tmp";
        } else {
            fileName = exportFileName;
        }

        if (exportFileType != null && !exportFileType.equals("")) {
            fileName = fileName + "." + exportFileType;
        }

        try {
            return new String(fileName.getBytes("gbk"), "ISO8859-1");
        } catch (UnsupportedEncodingException e) {
            return "unknown";
        }
    }

    /**
     * Sets exportStatus to exporting before building, so a poll during the build sees progress.
     * Afterwards the flag becomes exported, or exception when anything throws, in which case the
     * returned stream is null.
     */
    public InputStream getDatagridExportStream() {
        session.setAttribute("exportStatus", "exporting");
        // The default writer derives its columns from paramObj's class. It is replaced when
        // exportColumnList supplies columns.
        ExcelFileExportImpl excelExport = new ExcelFileExportImpl((Class) this.paramObj.getClass());
        List<ExcelFileHeader> excelFileHeaders = new ArrayList<ExcelFileHeader>();
        InputStream rstin = null;
        try {
            // Each column object needs a field key. title defaults to the field, datatype to
            // string, and align to left. width is pixels divided by 7, so 140 gives 20, and it
            // defaults to 25.
            if (this.exportColumnList != null && !this.exportColumnList.equals("")) {
                StringBuffer bf = new StringBuffer();
                JSONArray colArray = JSONArray.fromObject(this.exportColumnList);
                for (int j = 0; j < colArray.size(); j++) {
                    JSONObject colJson = colArray.getJSONObject(j);
                    String v_field = colJson.getString("field");
                    String v_title = colJson.containsKey("title") ? colJson.getString("title") : colJson.getString("field");
                    String v_datatype =
                            colJson.containsKey("datatype") ? colJson.getString("datatype") : "string";
                    int v_width =
                            colJson.containsKey("width") ? Integer.parseInt(colJson.getString("width")) / 7 : 25;
                    String v_align = colJson.containsKey("align") ? colJson.getString("align") : "left";

                    // For a paramObj class named Query_online, the columns become ExcelFileHeader
                    // objects. For any other class they are packed into one comma-separated
                    // string, e.g.
                    // "amt:name#Amount:fieldName#amt:fieldType#number:width#20:align#right".
                    if (this.paramObj.getClass().getSimpleName().equals("Query_online")) {
                        ExcelFileHeader excelFileHeader = new ExcelFileHeader();
                        excelFileHeader.setFieldName(v_field);
                        excelFileHeader.setName(v_title);
                        excelFileHeader.setFieldType(v_datatype);
                        excelFileHeader.setWidth(v_width);
                        excelFileHeader.setAlign(v_align);
                        excelFileHeaders.add(excelFileHeader);
                    } else {
                        // The comma goes before every column except the first, so the packed
                        // string has no leading separator.
                        if (j > 0) {
                            bf.append(",");
                        }
                        bf.append(v_field);
                        bf.append(":name#" + v_title);
                        bf.append(":fieldName#" + v_field);
                        bf.append(":fieldType#" + v_datatype);
                        bf.append(":width#" + v_width);
                        bf.append(":align#" + v_align);
                    }
                }

                if (this.paramObj.getClass().getSimpleName().equals("Query_online")) {
                    excelExport = new ExcelFileExportImpl(excelFileHeaders);
                } else {
                    excelExport = new ExcelFileExportImpl((Class) this.paramObj.getClass());
                    excelExport.setCustom_col(bf.toString());
                }

            }

            // A four-entry exportPagerMethod selects the paged export, which queries in batches.
            // Otherwise the whole exportObjList is written at once.
            if (exportPagerMethod != null && exportPagerMethod.length == 4) {
                rstin = getDatagridPagerExportStream(excelExport);
            } else {
                if (exportFileType != null && !exportFileType.equals("")) {
                    // "txt" writes comma-separated text. Any other type goes to exportFile, using
                    // the export file name as the sheet name or "sheet" when the name is empty.
                    if (exportFileType.equals("txt")) {
                        rstin = excelExport.exportTxtFile(this.exportObjList, ",", "", "");
                    } else {
                        String sheetName = "sheet";
                        if (this.exportFileName != null && !this.exportFileName.equals("")) {
                            sheetName = this.exportFileName;
                        }
                        rstin = excelExport.exportFile(this.exportObjList, exportFileType, sheetName);
                    }

                } else {
                    rstin = excelExport.exportTxtFile(this.exportObjList, ",", "", "");
                }
            }
            session.setAttribute("exportStatus", "exported");
        } catch (Exception e) {
            log.error(e);
            e.printStackTrace();
            rstin = null;
            session.setAttribute("exportStatus", "exception");
        }

        return rstin;
    }

    /**
     * 以datagridExportParamKey为键保存datagrid导出参数
     *
     * @return
     */
    public String setDatagridExportParam() {
        // datagridExportParam is static, synchronized and shared across all sessions. Each key should
        // be unique per export, since a later save replaces an earlier entry with the same key.
        if (datagridExportParamKey != null && !datagridExportParamKey.equals("")) {
            // Values are copied straight from request parameters, so totalRecord is stored as text
            // and parsed later by loadDatagridExportParam.
            Map parmap = new HashMap();
            parmap.put("showColumnList", request.getParameter("showColumnList"));
            parmap.put("mergeColumnList", request.getParameter("mergeColumnList"));
            parmap.put("filterColumnList", request.getParameter("filterColumnList"));
            parmap.put("paramColumnList", request.getParameter("paramColumnList"));
            parmap.put("custColExpr", request.getParameter("custColExpr"));
            parmap.put("sort", request.getParameter("sort"));
            parmap.put("order", request.getParameter("order"));
            parmap.put("exportColumnList", request.getParameter("exportColumnList"));
            parmap.put("exportFileName", request.getParameter("exportFileName"));
            parmap.put("exportFileType", request.getParameter("exportFileType"));
            parmap.put("totalRecord", request.getParameter("totalRecord"));

            // Stored under the caller-chosen key and later read by another request of this or any
            // other session.
            datagridExportParam.put(datagridExportParamKey, parmap);
        }
        return "none";
    }

    /**
     * Copies the saved settings into this action's fields and then removes the entry, so each
     * saved key can be loaded only once. An unknown or null key leaves the fields unchanged.
     */
    public String loadDatagridExportParam() {
        if (datagridExportParam != null && this.datagridExportParamKey != null
                && datagridExportParam.get(datagridExportParamKey) != null) {
            Map m = datagridExportParam.get(this.datagridExportParamKey);
            this.showColumnList = (m.get("showColumnList") != null ? m.get("showColumnList").toString() : null);
            this.mergeColumnList = (m.get("mergeColumnList") != null ? m.get("mergeColumnList").toString() : null);
            this.filterColumnList = (m.get("filterColumnList") != null ? m.get("filterColumnList").toString() : null);
            this.paramColumnList = (m.get("paramColumnList") != null ? m.get("paramColumnList").toString() : null);
            this.sort = (m.get("sort") != null ? m.get("sort").toString() : null);
            this.order = (m.get("order") != null ? m.get("order").toString() : null);
            this.exportColumnList = (m.get("exportColumnList") != null ? m.get("exportColumnList").toString() : null);
            this.exportFileName = (m.get("exportFileName") != null ? m.get("exportFileName").toString() : null);
            this.exportFileType = (m.get("exportFileType") != null ? m.get("exportFileType").toString() : null);
            this.custColExpr = (m.get("custColExpr") != null ? m.get("custColExpr").toString() : null);
            // A non-numeric totalRecord throws NumberFormatException before the entry is removed.
            this.totalRecord =
                    (m.get("totalRecord") != null ? Integer.parseInt(m.get("totalRecord").toString()) : 0);
            datagridExportParam.remove(this.datagridExportParamKey);
        }
        return "none";
    }

    /**
     * Creates cls through its public no-arg constructor. When the application attribute
     * bigquery_addtime_cache is non-empty and the BIGQUERY_ADDTIME_CACHE parameter is not "0",
     * Pim_dataCacheProxy.factory wraps the instance, using the attribute parsed as an int. Any
     * failure, including a missing parameter, prints the stack trace and returns null.
     */
    public Object getBigQueryObj(Class cls) {
        Object v_pagerBeanObj = null;
        try {
            String v_bigac = (String) application.getAttribute("bigquery_addtime_cache");
            if (v_bigac != null && !v_bigac.equals("") && !getSysParam("BIGQUERY_ADDTIME_CACHE").getPval().equals("0")) {
                v_pagerBeanObj = Pim_dataCacheProxy.factory(cls.getConstructor().newInstance(), Integer.parseInt(v_bigac));  //增加缓存
            } else {
                v_pagerBeanObj = cls.getConstructor().newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return v_pagerBeanObj;
    }

    /**
     * 自动分页获取数据库数据写入文件
     *
     * @param excelExport
     * @return
     */
    public InputStream getDatagridPagerExportStream(ExcelFileExportImpl excelExport) throws Exception {
        // Fetches pages of PAGEREXPORTSIZE rows by reflection, appends each page to a file under
        // QUERY_EXPORT_TMPPATH named by a GUID, and returns a stream over that file. Exceptions
        // propagate to getDatagridExportStream, which records the exception status.
        InputStream rstin = null;
        try {
            Class cls = (Class) this.exportPagerMethod[0];
            Method v_tarMethod = null;
            String v_filename = Pim_constant.QUERY_EXPORT_TMPPATH + File.separator + RandomUtil.generateGUID() + "." + this.exportFileType;
            // The canonical path must stay under the temp directory. Separators or ".." in
            // exportFileType would otherwise place the file elsewhere.
            if (!isInsideDir(Pim_constant.QUERY_EXPORT_TMPPATH, v_filename)) {
                throw new IOException("Invalid export file name: " + v_filename);
            }
            int i = 1;
            Class[] argsClass = (Class[]) this.exportPagerMethod[2];
            Object[] args = (Object[]) this.exportPagerMethod[3];
            // getMethod finds only public methods whose parameter types exactly match argsClass,
            // including the two trailing int entries for page and size.
            v_tarMethod = cls.getMethod((String) this.exportPagerMethod[1], argsClass);

            excelExport.setFilepath(v_filename);
            while (true) {
                // Column titles are written only with the first page.
                if (i > 1) {
                    excelExport.setExportTitle(false);
                }
                // The last two argument slots are overwritten each round, with page i and size
                // 50000.
                args[(args.length - 2)] = Integer.valueOf(i);
                args[(args.length - 1)] = Integer.valueOf(PAGEREXPORTSIZE);
                // A new target instance is created for each page with cls.newInstance, which needs
                // an accessible no-arg constructor. The target must return a Pager.
                this.exportObjList = ((Pager) v_tarMethod.invoke(cls.newInstance(), args)).getPagedata();
                // The start row places each page after the previous ones, so page 3 starts at row
                // 100000.
                excelExport.setStartRow(PAGEREXPORTSIZE * (i - 1));
                if (this.exportFileType != null && !this.exportFileType.equals("")) {
                    if (this.exportFileType.equals("txt")) {
                        excelExport.exportTxtFile(this.exportObjList, ",", "", "");
                    } else {
                        String sheetName = "sheet";
                        if (this.exportFileName != null && !this.exportFileName.equals("")) {
                            sheetName = this.exportFileName;
                        }
                        excelExport.exportFile(this.exportObjList, this.exportFileType, sheetName);
                    }
                } else {
                    excelExport.exportTxtFile(this.exportObjList, ",", "", "");
                }
                System.gc();
                // The loop stops once the fetched capacity covers totalRecord. For 120000 rows it
                // fetches pages 1, 2 and 3, since 150000 >= 120000. A totalRecord of 0 still
                // fetches one page.
                if (PAGEREXPORTSIZE * i >= totalRecord) {
                    break;
                }
                i++;
            }
            // The caller owns this stream and must close it. This method does not delete the file.
            rstin = new FileInputStream(new File(v_filename));
        } catch (Exception e) {
            // The caller reports the failure to the progress poll.
            throw e;
        }
        return rstin;
    }

    /**
     * 设置批量执行 之后的导出
     *
     * @param p_cls
     * @param method
     * @param params
     * @param paramcls
     */
    @SuppressWarnings({"rawtypes"})
    public void setPagerExportParam(Class p_cls, String method, Object[] params, Class[] paramcls) {
        // Builds the four-entry descriptor read by getDatagridPagerExportStream. paramcls must be
        // at least as long as params. For example, params [orgId] with types [String] gives types
        // [String, int, int].
        this.exportPagerMethod = new Object[4];
        this.exportPagerMethod[0] = p_cls;
        this.exportPagerMethod[1] = method;

        Class[] argsclass = new Class[params.length + 2];
        Object[] args = new Object[params.length + 2];
        for (int i = 0; i < params.length; i++) {
            argsclass[i] = paramcls[i];
            args[i] = params[i];
        }
        argsclass[(params.length)] = Integer.TYPE;
        argsclass[(params.length + 1)] = Integer.TYPE;
        // The current page and rows values fill the last two argument slots, which the paged
        // export overwrites on every page.
        args[(params.length)] = this.page;
        args[(params.length + 1)] = this.rows;

        this.exportPagerMethod[2] = argsclass;
        this.exportPagerMethod[3] = args;
    }

    /**
     * 快照模块中 文件导出创建文件
     *
     * @param p_cls：            当前界面class 模型
     * @param p_method           当前界面访问方法名
     * @param exportClass        导出文件生成基础类（exportObjs 导出对象模型）
     * @param p_param
     * @throws Exception
     */
    public void snapshotFile(Class p_cls, String p_method, Class exportClass, Object... p_param) throws Exception {
        // Builds the writer, records an asynctask row in the INIT state, fills the snapshot,
        // submits an ExportTaskExecutor to taskPool and then inserts the snapshot row. Any failure
        // is printed and rethrown as a plain Exception naming exportFileName.
        Pim_asynctask task = new Pim_asynctask();
        // The file name is exportFileName, then the current epoch milliseconds, then the type. For
        // example, name "sales", millis 1234 and type csv give "sales1234.csv".
        String fileName = exportFileName + new Date().getTime() + "." + this.exportFileType;
        String snapshotDir = getSnapshotFilePath();
        String fullpath = snapshotDir + "/" + fileName;
        try {
            // Rejects names whose canonical path would leave the snapshot directory, for example
            // when ".." appears in the name or type.
            if (!isInsideDir(snapshotDir, fullpath)) {
                throw new IOException("Invalid snapshot file name: " + fileName);
            }
            FileExportImpl fileExport = new FileExportImpl(exportClass);
            List<ExcelFileHeader> excelFileHeaders = new ArrayList<ExcelFileHeader>();
            // Columns are parsed as in getDatagridExportStream. Here the writer is rebuilt after
            // each column, so the writer left after the last column carries all columns.
            if (this.exportColumnList != null && !this.exportColumnList.equals("")) {
                StringBuffer bf = new StringBuffer();
                JSONArray colArray = JSONArray.fromObject(this.exportColumnList);
                for (int i = 0; i < colArray.size(); i++) {
                    JSONObject colJson = colArray.getJSONObject(i);
                    String v_field = colJson.getString("field");
                    String v_title = colJson.containsKey("title") ? colJson.getString("title") : colJson.getString("field");
                    String v_datatype =
                            colJson.containsKey("datatype") ? colJson.getString("datatype") : "string";
                    int v_width =
                            colJson.containsKey("width") ? Integer.parseInt(colJson.getString("width")) / 7 : 25;
                    String v_align = colJson.containsKey("align") ? colJson.getString("align") : "left";

                    if (exportClass.getSimpleName().equals("Query_online")) {
                        ExcelFileHeader excelFileHeader = new ExcelFileHeader();
                        excelFileHeader.setFieldName(v_field);
                        excelFileHeader.setName(v_title);
                        excelFileHeader.setFieldType(v_datatype);
                        excelFileHeader.setWidth(v_width);
                        excelFileHeader.setAlign(v_align);
                        excelFileHeaders.add(excelFileHeader);
                    } else {
                        if (i > 0) {
                            bf.append(",");
                        }
                        bf.append(v_field);
                        bf.append(":name#" + v_title);
                        bf.append(":fieldName#" + v_field);
                        bf.append(":fieldType#" + v_datatype);
                        bf.append(":width#" + v_width);
                        bf.append(":align#" + v_align);
                    }

                    if (exportClass.getSimpleName().equals("Query_online")) {
                        fileExport = new FileExportImpl(excelFileHeaders);
                    } else {
                        fileExport = new FileExportImpl(exportClass);
                        fileExport.setCustom_col(bf.toString());
                    }
                }
            }
            // A null type falls back to txt. An empty string is passed through unchanged.
            if (this.exportFileType != null) {
                fileExport.setExportType(this.exportFileType);
            } else {
                fileExport.setExportType("txt");
            }
            fileExport.setFilepath(fullpath);
            // The snapshot gets a fresh GUID, and the task's objid points to it, which links the
            // two records.
            snapshot.setId(RandomUtil.generateGUID());
            task.setId(RandomUtil.generateGUID());
            task.setObjid(snapshot.getId());
            task.setState(Pim_asynctask_constant.TASK_STATE_INIT);
            pim_asynctaskService.insertObj(task);
            // Requires a logged-in user in the session. A missing loginUserObj throws and ends in
            // the generic failure above.
            snapshot.setAdduser(getSessionUser().getId());
            snapshot.setFiller1(fileName);//补充的文件名
            snapshot.setState(Pim_snapshot_constant.STATE_INIT);
            // The job receives executorPool, the page class, the method name and arguments, the
            // configured writer and the snapshot.
            taskPool.execute(new ExportTaskExecutor(task, executorPool, p_cls, p_method, p_param, fileExport, snapshot));// 提交执行
            pim_snapshotService.insertObj(snapshot);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("快照" + exportFileName + "初始化失败");
        }
    }

    /**
     * 获取 Snapshot  result 文件存存放路径
     *
     * @return 返回路径  绝对路径
     */
    public String getSnapshotFilePath() {
        // Creates the snapshot directory on every call before returning the constant path.
        FileUtil.createDir(Pim_snapshot_constant.EXPORT_SNAPSHOTPATH);
        return Pim_snapshot_constant.EXPORT_SNAPSHOTPATH;

    }

    public Pim_sysUser getSessionUser() {
        // Returns null when no user is stored under loginUserObj.
        return (Pim_sysUser) session.getAttribute("loginUserObj");
    }

    /**
     * Resolves both paths canonically, which removes "." and ".." and, where the file system
     * allows, symbolic links. It then checks that the target starts with the base plus a
     * separator, so /tmp/exportX is not treated as inside /tmp/export. A null base is taken as the
     * current directory.
     */
    private static boolean isInsideDir(String baseDir, String path) throws IOException {
        String base = new File(baseDir == null ? "" : baseDir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    public String getAuthMenuId() {
        return this.authMenuId;
    }

    public void setAuthMenuId(String authMenuId) {
        this.authMenuId = authMenuId;
    }

    public String getAuthActionId() {
        return this.authActionId;
    }

    public void setAuthActionId(String authActionId) {
        this.authActionId = authActionId;
    }

    public String getAuthTyp() {
        return this.authTyp;
    }

    public void setAuthTyp(String authTyp) {
        this.authTyp = authTyp;
    }

    public String getExportFileType() {
        return this.exportFileType;
    }

    public void setExportFileType(String exportFileType) {
        this.exportFileType = exportFileType;
    }

    public String getExportStatus() {
        return this.exportStatus;
    }

    public void setExportStatus(String exportStatus) {
        this.exportStatus = exportStatus;
    }

    public String getImportStatus() {
        return this.importStatus;
    }

    public void setImportStatus(String importStatus) {
        this.importStatus = importStatus;
    }

    public String getQueryFun() {
        return this.queryFun;
    }

    public void setQueryFun(String queryFun) {
        this.queryFun = queryFun;
    }

    public Integer getPageSize() {
        return this.pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public String getExportFileName() {
        return this.exportFileName;
    }

    public void setExportFileName(String exportFileName) {
        this.exportFileName = exportFileName;
    }

    public String getExportColumnList() {
        return this.exportColumnList;
    }

    public void setExportColumnList(String exportColumnList) {
        this.exportColumnList = exportColumnList;
    }

    public List getExportObjList() {
        return this.exportObjList;
    }

    public void setExportObjList(List exportObjList) {
        this.exportObjList = exportObjList;
    }

    public String getDatagridExportParamKey() {
        return this.datagridExportParamKey;
    }

    public void setDatagridExportParamKey(String datagridExportParamKey) {
        this.datagridExportParamKey = datagridExportParamKey;
    }

    public int getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Pim_snapshot getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(Pim_snapshot snapshot) {
        this.snapshot = snapshot;
    }

    //下载文件用到的参数
    protected String filename;//文件名称

    protected String id;
    protected String pagerMethodName;//查询方法
    protected String pagerParamArr;//字符串数组  参数值
    protected String pagerParamClass;//字符串数组  参数类型


    /**
     * Prints the class-relative resource path and the classpath-root path, the latter with %20
     * turned into spaces and "snapshot" appended.
     */
    public static void main(String[] args) {
        System.out.println(Pim_snapshot_constant.class.getResource("").getPath());
        System.out.println(Pim_snapshot_constant.class.getResource("/").getPath().replaceAll("%20", " ") + "snapshot");
    }
}
