/*
 * Struts2 controller for maintaining dimension-type records, with the same shape as the dimension
 * controller: paging, lookup by id, create, update and comma-separated batch delete through
 * Gdp_fixDimtypService. The toDimtypInput and toDimtypUpdate page actions return results mapped to
 * JSPs. The data actions render JSON to the response and return "none". Request parameters bind to
 * dimtypObj and id, which stay per request because of prototype scope.
 */
package com.valvoza.mybi.gdp.fix.action;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.gdp.fix.domain.Gdp_dimtyp;
import com.valvoza.mybi.gdp.fix.service.Gdp_fixDimtypService;
import com.valvoza.mybi.pim.common.action.SysBaseAction;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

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

@Scope("prototype")
@Controller
@Namespace("/")
@ParentPackage("privilegeStack")
@ResultPath("/WEB-INF/mybi")
@Action(results = {
        @Result(name = "manage",
                location = "gdp/fix/gdp_fix-dimtyp_manage.jsp"),
        @Result(name = "input",
                location = "gdp/fix/gdp_fix-dimtyp_input.jsp"),
        @Result(name = "update",
                location = "gdp/fix/gdp_fix-dimtyp_update.jsp") })
public class Gdp_fixDimtypAction extends SysBaseAction {
    private static final long serialVersionUID = 12588421856337150L;
    // Bound from request parameters; holds the paging filter, form fields or lookup id, depending
    // on the action called.
    private Gdp_dimtyp dimtypObj;
    private String id;
    @Autowired
    private Gdp_fixDimtypService gdp_fixDimtypServcie;

    public String findDimtypPager() {
        // Blank sort or order parameters are turned into null before they reach the service.
        dimtypObj.setOrderBy(
                "".equals(this.getSort()) ? null : this.getSort(),
                "".equals(this.getOrder()) ? null : this.getOrder());
        // Page size is parsed from the PAGESIZE system parameter on each request; a non-numeric
        // value throws NumberFormatException.
        Pager<Gdp_dimtyp> p = gdp_fixDimtypServcie.findDimtypPager(
                dimtypObj, this.getPage(), Integer
                        .parseInt(super.getSysParam("PAGESIZE")
                                .getPval()));
        Struts2Utils.renderText(this.getJson4Pager(p));
        return "none";
    }

    public String findDimtypById() {
        Gdp_dimtyp obj = gdp_fixDimtypServcie
                .findDimtypById(dimtypObj);
        Struts2Utils.renderText(JSONObject.fromObject(obj).toString());
        return "none";
    }

    public String toDimtypInput() {
        // The input form needs no preloaded data, unlike the dimension form, which needs its type
        // list.
        return "input";
    }

    public String toDimtypUpdate() {
        // Replaces any bound object with one holding only the id, then exposes the loaded record
        // to the update JSP.
        dimtypObj = new Gdp_dimtyp();
        dimtypObj.setDimtypId(id);
        Gdp_dimtyp obj = gdp_fixDimtypServcie
                .findDimtypById(dimtypObj);
        request.setAttribute("dimtypObj", obj);
        return "update";
    }

    public String saveDimtypObj() {
        JSONObject jsnObj = new JSONObject();
        try {
            // Builds a 32-character key by stripping the four hyphens from a random UUID.
            String id = UUID.randomUUID().toString().replaceAll("-", "");
            dimtypObj.setDimtypId(id);
            gdp_fixDimtypServcie.saveDimtypObj(dimtypObj);
            jsnObj.put("result", "succ");
            // Returns the new key so the client can select or reload the created row.
            jsnObj.put("callbackCondition", id);
        } catch (Exception e) {
            e.printStackTrace();
            jsnObj.put("result", "fail");
        }
        Struts2Utils.renderText(jsnObj.toString());
        return "none";
    }

    public String updateDimtypObj() {
        JSONObject jsonObj = new JSONObject();
        try {
            gdp_fixDimtypServcie.updateDimtypObj(dimtypObj);
            jsonObj.put("result", "succ");
            // The id echoed back is the one submitted with the form, since the update does not
            // change it.
            jsonObj.put("callbackCondition", dimtypObj.getDimtypId());
            return "none";
        } catch (Exception e) {
            e.printStackTrace();
            jsonObj.put("result", "fail");
            return "none";
        } finally {
            // Runs after either return path, so the client always receives a result object.
            Struts2Utils.renderText(jsonObj.toString());
        }
    }

    public String deleteDimtypObj() {
        JSONObject jsonObj = new JSONObject();
        // Splits "x,y,z" into three ids for the service's "idArr" parameter. This runs outside the
        // try, so a missing id fails before any JSON is rendered.
        String[] ids = id.split(",");
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("idArr", ids);
        try {
            gdp_fixDimtypServcie.deleteDimtypObj(paramMap);
            jsonObj.put("result", "succ");
            return "none";
        } catch (Exception e) {
            jsonObj.put("result", "fail");
            return "none";
        } finally {
            Struts2Utils.renderText(jsonObj.toString());
        }
    }

    public Gdp_dimtyp getDimtypObj() {
        return dimtypObj;
    }

    public void setDimtypObj(Gdp_dimtyp dimtypObj) {
        this.dimtypObj = dimtypObj;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
