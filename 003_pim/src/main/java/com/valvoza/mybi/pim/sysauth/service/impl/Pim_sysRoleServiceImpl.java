/*
 * Manages system roles as thin wrappers over named mapped statements: paged, filtered and full
 * listing, lookup by a key map, save, update, a parameterless init statement and a batch delete.
 * Only the batch delete chains statements, clearing rows in the user and role-resource namespaces
 * before the roles themselves.
 */
package com.valvoza.mybi.pim.sysauth.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRole;
import com.valvoza.mybi.pim.sysauth.service.Pim_sysRoleService;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 
 * 类名称：Pim_sysRoleServiceImpl
 * 系统角色模块  
 */
@Service
public class Pim_sysRoleServiceImpl extends  BaseServiceImpl<Pim_sysRole> implements Pim_sysRoleService {
    
    @Override
    public void updateSysRoleForSysInitCall() {
        // Runs with a null parameter, so it acts on whatever rows the statement itself selects.
        update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysRole.updateSysRoleForSysInitCall", null);
    }

    @Override
    public Pager<Pim_sysRole> findSysRolePager(Pim_sysRole obj, int currentpage, int limitpage) {
        // Paging is delegated to the base pagedQuery with currentpage and limitpage as given; no
        // bounds are checked here.
        return this.pagedQuery("com.valvoza.mybi.pim.sysauth.domain.Pim_sysRole.findSysRolePager", obj, currentpage, limitpage);
    }

    @Override
    public List<Pim_sysRole> findSysRoleListForAssign(Map<String, Object> map) {
        return find("com.valvoza.mybi.pim.sysauth.domain.Pim_sysRole.findSysRoleListForAssign", map);
    }

    @Override
    public List<Pim_sysRole> findSysRoleList() {
        return find("com.valvoza.mybi.pim.sysauth.domain.Pim_sysRole.findSysRoleList", null);
    }

    @Override
    public Pim_sysRole findSysRoleObj(Map<String, String> map) {
        return (Pim_sysRole)findForObject("com.valvoza.mybi.pim.sysauth.domain.Pim_sysRole.findSysRoleObj", map);
    }

    @Override
    public void saveSysRoleObj(Pim_sysRole obj) {
        update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysRole.saveSysRoleObj", obj);
    }

    @Override
    public void updateSysRoleObj(Pim_sysRole obj) {
        update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysRole.updateSysRoleObj", obj);
    }

    /**
     * The same map feeds all three statements, so it must hold the role list keys each one reads.
     * User links and resource links are deleted before the role rows so that no link is left
     * pointing at a removed role.
     */
    @Override
    public void deleteSysRoleList(Map<String, Object> map) {
        //与系统角色关联的系统用户
        update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser.deleteSysUserSysRoleMapByRoleList", map);
        //与系统角色关联的系统资源
        update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysRoleSysResMap.deleteSysRoleSysResMapByRoleList", map);
        //相关的系统角色
        update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysRole.deleteSysRoleList", map);
    }

}
