/*
 * Builds the HTML footer of a paged list and the range of record numbers shown on the current
 * page. A factory call passes row count, current page and page count. The constructor stores
 * these, derives first, last, next and previous page numbers, and only then calls setPageHTML,
 * which reads those numbers and sets fromNum and toNum. Labels come from resource keys through
 * ActionSupport.getText, and each link calls a JavaScript function with the target page number.
 */
package com.valvoza.mybi.pim.util;

import com.opensymphony.xwork2.ActionSupport;

public class PagerUtil {
    // 基础翻译工具类
    private ActionSupport as = new ActionSupport();

    // 最终页面显示的底部翻页导航,详细页面组件的HTML代码
    private String pageHTML;

    // 总行数
    @SuppressWarnings("unused")
    private int rowNum;

    // 总页数
    @SuppressWarnings("unused")
    private int pageCount;

    // 上页页码
    @SuppressWarnings("unused")
    private int prePage;

    // 下页页码
    @SuppressWarnings("unused")
    private int nexPage;

    // 首页页码
    @SuppressWarnings("unused")
    private int firstPage;

    // 尾页页码
    @SuppressWarnings("unused")
    private int lastpage;

    // 当前页码
    @SuppressWarnings("unused")
    private int currentpage;

    // 导出标志
    @SuppressWarnings("unused")
    private boolean exportflag;

    // 记录起始位置
    private int fromNum = 0;

    // 记录结束位置
    private int toNum = 0;
    
    // 合计标志
    @SuppressWarnings("unused")
    private boolean sumflag;
    
    // 翻页时调用的js函数名
    private String jspagerfun;

    /**
     * This five-argument form leaves jspagerfun null, so every link calls cx.
     */
    public static PagerUtil getInstance(int rowNum, int currentpage, int pageCount,
            boolean exportflag, boolean sumflag) {

        return new PagerUtil(rowNum, currentpage, pageCount, exportflag,
        		sumflag);
    }

    /**
     * Order matters here: the setters fill prePage and nexPage, which setPageHTML then writes into
     * the links. Calling setPageHTML first would put 0 into those links.
     */
    private PagerUtil(int rowNum, int currentpage, int pageCount,
            boolean exportflag, boolean sumflag) {

        this.rowNum = rowNum;
        this.currentpage = currentpage;
        this.pageCount = pageCount;
        this.exportflag = exportflag;
        this.sumflag = sumflag;
        // 首页页码
        setFirstPage();
        // 尾页页码
        setLastpage();
        // 下页页码
        setNexPage();
        // 上页页码
        setPrePage();
        // 底部翻页组件的HTML
        setPageHTML();
    }
    
    /**
     * Same as above, but lets the caller name the JavaScript function the links call.
     */
    public static PagerUtil getInstance(int rowNum, int currentpage, int pageCount,
            boolean exportflag, boolean sumflag, String jspagerfun) {

        return new PagerUtil(rowNum, currentpage, pageCount, exportflag,
        		sumflag, jspagerfun);
    }

    // js回调函数增加一个参数
    private PagerUtil(int rowNum, int currentpage, int pageCount,
            boolean exportflag, boolean sumflag, String jspagerfun) {

        this.rowNum = rowNum;
        this.currentpage = currentpage;
        this.pageCount = pageCount;
        this.exportflag = exportflag;
        this.sumflag = sumflag;
        this.jspagerfun = jspagerfun;
        // 首页页码
        setFirstPage();
        // 尾页页码
        setLastpage();
        // 下页页码
        setNexPage();
        // 上页页码
        setPrePage();
        // 底部翻页组件的HTML
        setPageHTML();
    }

    public int getFirstPage() {
        return firstPage;
    }

    public void setFirstPage() {
        this.firstPage = 1;
    }

    public int getLastpage() {
        return lastpage;
    }

    public void setLastpage() {
        this.lastpage = pageCount;
    }

    public int getNexPage() {
        return nexPage;
    }

    public void setNexPage() {

        // Not capped at pageCount; setPageHTML shows the next link only when the current page is
        // before the last.
        this.nexPage = currentpage + 1;
    }

    public int getPrePage() {
        return prePage;
    }

    public void setPrePage() {
        // Can be 0 on the first page; the previous link is shown only when the current page is
        // past the first.
        this.prePage = currentpage - 1;
    }

    public String getPageHTML() {
        return pageHTML;
    }

    /**
     * 页面HTML显示
     */
    public void setPageHTML() {
        StringBuffer pageInfo = new StringBuffer();
        // Branch order matters. Zero rows come first and show 0/0 whatever pageCount says; then a
        // single page with no links; then the last page; then the first; then a middle page.
        // Testing the single page before the last page is what keeps a one-page list free of
        // links.
        if (rowNum == 0) {
            fromNum = 0;
            toNum = 0;
            pageInfo.append(as.getText("common_pager_total") + "&nbsp;"
                    + rowNum + "&nbsp;"
                    + as.getText("common_pager_record")
                    + "&nbsp;");
            pageInfo.append(as.getText("common_pager_first") + "&nbsp;");
            pageInfo.append(as.getText("common_pager_prev") + "&nbsp;");
            pageInfo.append(as.getText("common_pager_next") + "&nbsp;");
            pageInfo.append(as.getText("common_pager_last") + "&nbsp;");
            pageInfo.append(as.getText("common_pager_Curr") + "0/0"
                    + as.getText("common_pager_page"));
        }

        // 只有一页
        else if (pageCount == 1) { // 数据只有一页时,翻页链接都不显示
            fromNum = 1;
            toNum = rowNum;
            pageInfo.append(as.getText("common_pager_total") + "&nbsp;"
                    + rowNum + "&nbsp;"
                    + as.getText("common_pager_record")
                    + "&nbsp;");
            pageInfo.append(as.getText("common_pager_first") + "&nbsp;");
            pageInfo.append(as.getText("common_pager_prev") + "&nbsp;");
            pageInfo.append(as.getText("common_pager_next") + "&nbsp;");
            pageInfo.append(as.getText("common_pager_last") + "&nbsp;");
            pageInfo.append(as.getText("common_pager_Curr") + currentpage
                    + "/" + pageCount + as.getText("common_pager_page"));
        }

        // 当用户为最后一页时,不用显示"后一页"功能.
        else if (currentpage == pageCount) {
            // With 120 rows, 3 pages and current page 3, fromNum = 2 * 50 + 1 = 101 and toNum =
            // 120, the actual last row.
            fromNum = (currentpage - 1) * PagePro.PAGESIZE + 1;
            toNum = rowNum;
            pageInfo.append(as.getText("common_pager_total") + "&nbsp;"
                    + rowNum + "&nbsp;"
                    + as.getText("common_pager_record")
                    + "&nbsp;");
            // The href is unquoted, so the function name and page number must contain no spaces.
            // The first-page link always passes 1.
            pageInfo.append("<a href=javascript:"+this.getJspagerfun()+"(1)>"
                    + as.getText("common_pager_first") + "</a>&nbsp;");
            pageInfo.append("<a href=javascript:"+this.getJspagerfun()+"(" +
            		prePage +")>"
                    + as.getText("common_pager_prev") + "</a>&nbsp;");
            pageInfo.append(as.getText("common_pager_next") + "&nbsp;");
            pageInfo.append(as.getText("common_pager_last") + "&nbsp;");
            pageInfo.append(as.getText("common_pager_Curr") + currentpage
                    + "/" + pageCount + as.getText("common_pager_page"));
        }

        // 当用户为第一页时,不用显示"前一页"功能.
        else if (currentpage <= 1) {
            fromNum = 1;
            // Assumes a full first page, rows 1 to 50, since this branch runs only when there is
            // more than one page.
            toNum = PagePro.PAGESIZE;
            pageInfo.append(as.getText("common_pager_total") + "&nbsp;"
                    + rowNum + "&nbsp;"
                    + as.getText("common_pager_record")
                    + "&nbsp;");
            pageInfo.append(as.getText("common_pager_first") + "&nbsp;");
            pageInfo.append(as.getText("common_pager_prev") + "&nbsp;");
            pageInfo.append("<a href=javascript:"+this.getJspagerfun()+"(" +
            		nexPage +")>"
                    + as.getText("common_pager_next") + "</a>&nbsp;");
            pageInfo.append("<a href=javascript:"+this.getJspagerfun()+"(" +
            		pageCount  +")>"
                    + as.getText("common_pager_last") + "</a>&nbsp;");
            pageInfo.append(as.getText("common_pager_Curr") + currentpage
                    + "/" + pageCount + as.getText("common_pager_page"));
        }

        // 当用户处于中间页
        else {

            // Page 2 of 3 gives fromNum 51 and toNum 100. These ranges use PagePro.PAGESIZE
            // whatever page size the caller used to count pages.
            fromNum = (currentpage - 1) * PagePro.PAGESIZE + 1;
            toNum = currentpage * PagePro.PAGESIZE;
            pageInfo.append(as.getText("common_pager_total") + "&nbsp;"
                    + rowNum + "&nbsp;"
                    + as.getText("common_pager_record")
                    + "&nbsp;");
            pageInfo.append("<a href=javascript:"+this.getJspagerfun()+"(1)>"
                    + as.getText("common_pager_first") + "</a>&nbsp;");
            pageInfo.append("<a href=javascript:"+this.getJspagerfun()+"(" +
            		prePage +")>"
                    + as.getText("common_pager_prev") + "</a>&nbsp;");
            pageInfo.append("<a href=javascript:"+this.getJspagerfun()+"(" +
            		nexPage +")>"
                    + as.getText("common_pager_next") + "</a>&nbsp;");
            pageInfo.append("<a href=javascript:"+this.getJspagerfun()+"(" +
            		pageCount + ")>"
                    + as.getText("common_pager_last") + "</a>&nbsp;");
            pageInfo.append(as.getText("common_pager_Curr") + currentpage
                    + "/" + pageCount + as.getText("common_pager_page"));
        }
        // The branches above also set fromNum and toNum, so calling setPageHTML again after
        // changing rowNum refreshes both along with this string.
        this.pageHTML = pageInfo.toString();
        
    }

    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        // Does not rebuild pageHTML or the record range; call setPageHTML afterwards if they must
        // follow.
        this.rowNum = rowNum;
    }

    public int getFromNum() {
        return fromNum;
    }

    public void setFromNum(int fromNum) {
        this.fromNum = fromNum;
    }

    public int getToNum() {
        return toNum;
    }

    public void setToNum(int toNum) {
        this.toNum = toNum;
    }

	public String getJspagerfun() {
		if (jspagerfun == null || jspagerfun.equals(""))
			return "cx";
		return jspagerfun;
	}

	public void setJspagerfun(String jspagerfun) {
		this.jspagerfun = jspagerfun;
	}
}
