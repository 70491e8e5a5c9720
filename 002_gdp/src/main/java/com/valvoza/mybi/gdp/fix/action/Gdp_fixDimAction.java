/*
 * Struts2 controller for the pages and AJAX calls that maintain dimension records: list paging,
 * lookup by id, create, update and batch delete, each passed to Gdp_fixDimService. The page
 * actions toManage, toDimInput and toDimUpdate put the dimension types, as a JSON array, in the
 * request for the JSP and return a result name mapped below. The data actions write JSON straight
 * to the response and return "none", so no view is rendered. Prototype scope has Spring build a
 * new instance each time the action is obtained, which keeps the request-bound fields dimObj and
 * id apart between requests.
 */
package com.valvoza.mybi.gdp.fix.action;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.gdp.fix.domain.Gdp_dim;
import com.valvoza.mybi.gdp.fix.domain.Gdp_dimtyp;
import com.valvoza.mybi.gdp.fix.service.Gdp_fixDimService;
import com.valvoza.mybi.pim.common.action.SysBaseAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.sf.json.JSONArray;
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
 * Result names map to JSPs resolved under the /WEB-INF/mybi result path.
 */
@Scope("prototype")
@Controller
@Namespace("/")
@ParentPackage("privilegeStack")
@ResultPath("/WEB-INF/mybi")
@Action(results = {
        @Result(name = "manage",
                location = "gdp/fix/gdp_fix-dim_manage.jsp"),
        @Result(name = "input",
                location = "gdp/fix/gdp_fix-dim_input.jsp"),
        @Result(name = "update",
                location = "gdp/fix/gdp_fix-dim_update.jsp") })
public class Gdp_fixDimAction extends SysBaseAction {

    private static final long serialVersionUID = 3876569043140192009L;
    // Struts fills this from request parameters before the action method runs; it carries paging
    // filters, form fields or the id to look up.
    private Gdp_dim dimObj;
    // Holds one id for toDimUpdate, or a comma-separated list for deleteDimObj.
    private String id;
    @Autowired
    private Gdp_fixDimService gdp_fixDimService;

    public String toManage() {
        List<Gdp_dimtyp> dimtypList = gdp_fixDimService
                .findDimtypComboData();
        request.setAttribute("dimtypList",
                JSONArray.fromObject(dimtypList));
        return "manage";
    }

    public String findDimPager() {
        // Empty sort or order strings become null, so the service gets no ordering instead of a
        // blank column or direction.
        dimObj.setOrderBy(
                "".equals(this.getSort()) ? null : this.getSort(),
                "".equals(this.getOrder()) ? null : this.getOrder());
        // Page size comes from the PAGESIZE system parameter on every call and must parse as an
        // int, or Integer.parseInt throws NumberFormatException.
        Pager<Gdp_dim> p = gdp_fixDimService.findDimPager(dimObj,
                this.getPage(), Integer
                        .parseInt(super.getSysParam("PAGESIZE")
                                .getPval()));
        Struts2Utils.renderText(this.getJson4Pager(p));
        return "none";
    }

    public String findDimById() {
        Gdp_dim obj = gdp_fixDimService.findDimById(dimObj);
        Struts2Utils.renderText(JSONObject.fromObject(obj).toString());
        return "none";
    }

    public String toDimInput() {
        List<Gdp_dimtyp> dimtypList = gdp_fixDimService
                .findDimtypComboData();
        request.setAttribute("dimtypList",
                JSONArray.fromObject(dimtypList));
        return "input";
    }

    public String toDimUpdate() {
        // Starts from a new object holding only the id, so any bound dimObj fields do not affect
        // the lookup.
        dimObj = new Gdp_dim();
        dimObj.setDimId(id);
        Gdp_dim obj = gdp_fixDimService.findDimById(dimObj);
        List<Gdp_dimtyp> dimtypList = gdp_fixDimService
                .findDimtypComboData();
        request.setAttribute("dimtypList",
                JSONArray.fromObject(dimtypList));
        request.setAttribute("dimObj", obj);
        return "update";
    }

    public String saveDimObj() {
        JSONObject jsnObj = new JSONObject();
        try {
            // A UUID is 36 characters with four hyphens; removing them leaves a 32-character hex
            // key.
            String id = UUID.randomUUID().toString().replaceAll("-", "");
            dimObj.setDimId(id);
            gdp_fixDimService.saveDimObj(dimObj);
            jsnObj.put("result", "succ");
            // The new key goes back to the client so it can refer to the record it just created.
            jsnObj.put("callbackCondition", id);
        } catch (Exception e) {
            e.printStackTrace();
            jsnObj.put("result", "fail");
        }
        Struts2Utils.renderText(jsnObj.toString());
        return "none";
    }

    public String updateDimObj() {
        JSONObject jsonObj = new JSONObject();
        try {
            gdp_fixDimService.updateDimObj(dimObj);
            jsonObj.put("result", "succ");
            jsonObj.put("callbackCondition", dimObj.getDimId());
            return "none";
        } catch (Exception e) {
            e.printStackTrace();
            jsonObj.put("result", "fail");
            return "none";
        } finally {
            // The finally block writes the JSON after either return, so the client always gets
            // "succ" or "fail".
            Struts2Utils.renderText(jsonObj.toString());
        }
    }

    public String deleteDimObj() {
        JSONObject jsonObj = new JSONObject();
        // For example, "a1,b2" becomes ["a1","b2"] under "idArr". The split runs before the try,
        // so id must be non-null for any JSON to be written.
        String[] ids = id.split(",");
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("idArr", ids);
        try {
            gdp_fixDimService.deleteDimObj(paramMap);
            jsonObj.put("result", "succ");
            return "none";
        } catch (Exception e) {
            jsonObj.put("result", "fail");
            return "none";
        } finally {
            Struts2Utils.renderText(jsonObj.toString());
        }
    }

    public Gdp_dim getDimObj() {
        return dimObj;
    }

    public void setDimObj(Gdp_dim dimObj) {
        this.dimObj = dimObj;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
