package com.valvoza.mybi.pim.sysauth.service;

import com.valvoza.mybi.pim.sysauth.domain.Pim_sysAction;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysMenu;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRes;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRole;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * 功能模块名：SysResSysMenu
 * 功能模块说明：对系统模块按角色、用户分配查询功能进行包装处理
 */
public interface Pim_resSysMenuService {
    /**
     * 根据条件:查询系统模块列表
     *
     * @param paramMap Map<String,Object>
     * @return List<Pim_sysMenu>
     */
    List<Pim_sysMenu> findResSysMenuList(Map<String, Object> paramMap);

    /**
     * 根据条件:查询系统功能列表
     *
     * @param paramMap Map<String,Object>
     * @return List<Pim_sysAction>
     */
    List<Pim_sysAction> findResSysActionList(Map<String, Object> paramMap);

    /**
     * 为给定的角色分配资源
     *
     * @param sysRoleList 角色资源集合
     * @param menuResList   要分配的系统菜单资源集合
     * @param actionResList 要分配的系统功能按钮资源集合
     * @throws SQLException
     */
    void assignResList(List<Pim_sysRole> sysRoleList, List<Pim_sysRes> menuResList, List<Pim_sysRes> actionResList) throws SQLException;

    /**
     * SysRoleSysRes 资源树修改
     *
     * @param paramMap Map<String,String>
     */
    void updateRoleResId(Map<String, String> paramMap);

    /**
     * SysRoleSysRes 资源树删除
     *
     * @param paramMap Map<String,Object>
     */
    void deleteSysRoleSysResMapByResId(Map<String, Object> paramMap);

    /**
     * SysUserSysRes 资源树修改
     *
     * @param paramMap Map<String,String>
     */
    void updateUserResId(Map<String, String> paramMap);

    /**
     * SysUserSysRes 资源树删除
     *
     * @param paramMap Map<String,Object>
     */
    void deleteSysUserSysResMapByResId(Map<String, Object> paramMap);

}
