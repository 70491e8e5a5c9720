package com.valvoza.mybi.pim.sysauth.service;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRole;

import java.util.List;
import java.util.Map;

/**
 * 功能模块名：SysRole
 * 功能模块说明：系统角色
 */
public interface Pim_sysRoleService {

    /**
     * 保证pim_sysUser表的角色与实际值相符
     */
    void updateSysRoleForSysInitCall();

    /**
     * 根据条件:查询系统角色列表
     *
     * @param paramRole Pim_sysRole系统角色变量
     * @param pageNo    分页参数：页号
     * @param pageSize  分页参数：每页数量
     * @return Pager<Pim_sysRole> 系统角色列表
     */
    Pager<Pim_sysRole> findSysRolePager(Pim_sysRole paramRole, int pageNo, int pageSize);

    /**
     * 根据条件:查询所有可分配的系统角色列表
     *
     * @param paramMap Map<String, Object>
     * @return List<Pim_sysRole> 系统角色集合
     */
    List<Pim_sysRole> findSysRoleListForAssign(Map<String, Object> paramMap);

    /**
     * 根据条件:查询系统角色列表
     *
     * @return List<Pim_sysRole> 系统角色集合
     */
    List<Pim_sysRole> findSysRoleList();

    /**
     * 根据id:查询系统角色
     *
     * @param paramMap Map<String, String>
     * @return Pim_sysRole系统角色变量
     */
    Pim_sysRole findSysRoleObj(Map<String, String> paramMap);

    /**
     * 新增系统角色
     *
     * @param sysRoleObj Pim_sysRole系统角色
     */
    void saveSysRoleObj(Pim_sysRole sysRoleObj);

    /**
     * 修改系统角色
     *
     * @param sysRoleObj Pim_sysRole系统角色
     */
    void updateSysRoleObj(Pim_sysRole sysRoleObj);

    /**
     * 删除系统角色
     *
     * @param paramMap Map<String, Object>
     */
    void deleteSysRoleList(Map<String, Object> paramMap);

}
