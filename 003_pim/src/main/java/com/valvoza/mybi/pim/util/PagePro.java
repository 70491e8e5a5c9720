/*
 * Holds fixed paging constants; PagerUtil uses PAGESIZE as the rows per page when working out the
 * current page's record range.
 */
package com.valvoza.mybi.pim.util;

public class PagePro {
    /**
     * 每页显示多少记录默认50
     */
    public static final int PAGESIZE = 50;

    /**
     * 默认10
     */
    public static final int SHOWPAGE = 10;
    
    /**
     * 门户前台页面每页显示多少记录默认6
     */
    public static final int PORTALSHOWPAGE = 6;
    
    /**
     * 员工页面中每页显示多少记录默认30
     */
    public static final int PAGESIZEFOREMPLOYEE = 30;
    
}
