/*
 * Reads and writes system menus and their actions through named mapped statements of the base
 * service, and keeps the role and user resource links held by the injected resource service in
 * step with those changes. Lookups pass a map, an id or nothing straight to find or findForObject.
 * Updates and deletes run several statements in a fixed order. The menu or action rows come first.
 * Dependent rows follow: child menus' parent ids, the actions' menu ids, and resource links of
 * type RES_SYSMENU or RES_SYSACTION.
 */
package com.valvoza.mybi.pim.sysauth.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysAction;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysMenu;
import com.valvoza.mybi.pim.sysauth.service.Pim_resSysMenuService;
import com.valvoza.mybi.pim.sysauth.service.Pim_sysMenuService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 
 * 类名称：Pim_sysMenuServiceImpl 
 * 系统菜单模块  
 */
@Service
public class Pim_sysMenuServiceImpl extends BaseServiceImpl<Pim_sysMenu> implements Pim_sysMenuService {

    /**
     * 系统资源关系 Service
     */
    @Autowired
    private Pim_resSysMenuService pim_resSysMenuService; 
    
    /**
     * map is passed through unchanged, so its keys must be the ones the mapped statement reads.
     */
    @Override
    public List<Pim_sysMenu> findSysMenuListWithAuth(Map<String, String> map) {
    	return find("com.valvoza.mybi.pim.sysauth.domain.Pim_sysMenu.findSysMenuListWithAuth", map);
    }

    @Override
    public List<Pim_sysMenu> findSysMenuList() {
    	return find("com.valvoza.mybi.pim.sysauth.domain.Pim_sysMenu.findSysMenuList", null);
    }

    @Override
    public Pim_sysMenu findSysMenuObjById(String id) {
        return (Pim_sysMenu) findForObject("com.valvoza.mybi.pim.sysauth.domain.Pim_sysMenu.findSysMenuObjById", id);
    }

    @Override
    public List<Pim_sysAction> findSysActionListWithAuth(
            Map<String, String> map) {
        return find("com.valvoza.mybi.pim.sysauth.domain.Pim_sysMenu.findSysActionListWithAuth", map);
    }

    @Override
    public List<Pim_sysAction> findSysActionList() {
    	return find("com.valvoza.mybi.pim.sysauth.domain.Pim_sysMenu.findSysActionList", null);
    }

    @Override
    public List<Pim_sysAction> findSysActionListBySysMenuId(String sysMenuId) {
        return find("com.valvoza.mybi.pim.sysauth.domain.Pim_sysMenu.findSysActionListBySysMenuId", sysMenuId);
    }

    @Override
    public void saveSysMenuObj(Pim_sysMenu obj) {
    	update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysMenu.saveSysMenuObj", obj);
    }

    /**
     * obj carries two ids, id and id_tmp, and each follow-up statement gets both. The action
     * statement takes them under menuId and menuId_tmp, which is why a scratch Pim_sysAction is
     * built rather than passing obj.
     */
    @Override
    public void updateSysMenuObj(Pim_sysMenu obj) {
        //更改系统菜单为最新
    	update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysMenu.updateSysMenuObj", obj);
        //相关子菜单的父id
    	update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysMenu.updateSysMenuListPid", obj);
        //相关操作的菜单id
        Pim_sysAction  obj2 = new Pim_sysAction();
        obj2.setMenuId(obj.getId());
        obj2.setMenuId_tmp(obj.getId_tmp());
    	update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysMenu.updateSysActionObjSysMenuId", obj2);
        //菜单id改变时，相关的角色、用户资源关系
        if (!obj.getId().equals(obj.getId_tmp())) {
            // The role and user resource links are rewritten only when the two ids differ. For
            // example, id "M2" with id_tmp "M1" updates both link sets, while an edit that keeps
            // id equal to id_tmp skips these calls.
            Map<String, String> mapForResUpt = new HashMap<String, String>();
            mapForResUpt.put("restypCode", "RES_SYSMENU");
            mapForResUpt.put("resId", obj.getId());
            mapForResUpt.put("resId_tmp", obj.getId_tmp());
            pim_resSysMenuService.updateRoleResId(mapForResUpt);
            pim_resSysMenuService.updateUserResId(mapForResUpt);
        }
    }

    /**
     * The menu row is deleted first. The action cleanup statement then runs with a null parameter,
     * so it gets no id and relies on running after the menu delete. Last, the role and user links
     * of type RES_SYSMENU with this id are removed.
     */
    @Override
    public void deleteSysMenuObjBySysMenuId(String id) {
        //指定的功能菜单
    	update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysMenu.deleteSysMenuObjBySysMenuId", id);
        //与指定功能菜单关联的操作关系
    	update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysMenu.deleteSysActionListWhereSysMenuIdNotExist", null);
        //与指定功能菜单关联的角色、用户资源关系
        Map<String, Object> mapForResDel = new HashMap<String, Object>();
        //资源类型code
        mapForResDel.put("restypCode", "RES_SYSMENU");
        //菜单id
        mapForResDel.put("resId", id);
        pim_resSysMenuService.deleteSysRoleSysResMapByResId(mapForResDel);
        pim_resSysMenuService.deleteSysUserSysResMapByResId(mapForResDel);
    }

    @Override
    public void saveSysActionObj(Pim_sysAction obj) {
    	update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysMenu.saveSysActionObj", obj);
    }

    @Override
    public Pim_sysAction findSysActionObjById(String id) {
        return (Pim_sysAction) findForObject("com.valvoza.mybi.pim.sysauth.domain.Pim_sysMenu.findSysActionObjById", id);
    }

    @Override
    public Pim_sysAction findSysActionObjByCode(String code) {
        return (Pim_sysAction) findForObject("com.valvoza.mybi.pim.sysauth.domain.Pim_sysMenu.findSysActionObjByCode", code);
    }

    @Override
    public void updateSysActionObj(Pim_sysAction obj) {
    	update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysMenu.updateSysActionObj", obj);
    }

    /**
     * The caller's map is changed. The actions are deleted using its idList. Then restypCode is
     * set to RES_SYSACTION and resId to that same idList value, which both link deletions read.
     * These keys stay in the map after the method returns.
     */
    @Override
    public void deleteSysActionList(Map<String, Object> map) {
        //指定的操作
    	update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysMenu.deleteSysActionList", map);
        //与指定操作关联的角色、用户资源关系
        map.put("restypCode", "RES_SYSACTION");
        //操作id列表
        map.put("resId", map.get("idList"));
        pim_resSysMenuService.deleteSysRoleSysResMapByResId(map);
        pim_resSysMenuService.deleteSysUserSysResMapByResId(map);
    }

}
