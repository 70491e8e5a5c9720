package com.valvoza.mybi.pim.sysauth.service;

import com.valvoza.mybi.pim.sysauth.domain.Pim_sysAction;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysMenu;

import java.util.List;
import java.util.Map;

/**
 * 功能模块名：SysMenu
 * 功能模块说明：系统菜单
 */
public interface Pim_sysMenuService {
    /**
     * 查询系统菜单
     *
     * @param paramMap Map<String, String>
     * @return List<Pim_sysMenu>系统菜单集合
     */
    List<Pim_sysMenu> findSysMenuListWithAuth(Map<String, String> paramMap);

    /**
     * Unlike findSysMenuListWithAuth, this method takes no parameters, so callers cannot narrow
     * the result by user or condition.
     */
    List<Pim_sysMenu> findSysMenuList();

    /**
     * 查询系统菜单对象
     *
     * @param smId 系统菜单标识
     * @return Pim_sysMenu系统菜单对象
     */
    Pim_sysMenu findSysMenuObjById(String smId);

    /**
     * 查询系统功能列表
     *
     * @param paramMap Map<String, String>
     * @return List<Pim_sysAction> 系统功能集合
     */
    List<Pim_sysAction> findSysActionListWithAuth(Map<String, String> paramMap);

    /**
     * 查询系统功能列表
     *
     * @return List<Pim_sysAction> 系统功能集合
     */
    List<Pim_sysAction> findSysActionList();

    /**
     * 查询系统功能列表
     *
     * @param smId 系统菜单标识
     * @return List<Pim_sysAction> 系统功能集合
     */
    List<Pim_sysAction> findSysActionListBySysMenuId(String smId);

    /**
     * 新增系统菜单
     *
     * @param sysMenuObj Pim_sysMenu系统菜单
     */
    void saveSysMenuObj(Pim_sysMenu sysMenuObj);

    /**
     * 修改系统菜单
     *
     * @param sysMenuObj Pim_sysMenu系统菜单
     */
    void updateSysMenuObj(Pim_sysMenu sysMenuObj);

    /**
     * 删除系统菜单
     *
     * @param id 系统菜单标识
     */
    void deleteSysMenuObjBySysMenuId(String id);
    //以下为系统菜单的对应的系统功能

    /**
     * 新增系统功能
     *
     * @param sysActionObj Pim_sysAction系统功能
     */
    void saveSysActionObj(Pim_sysAction sysActionObj);

    /**
     * 查询某个系统功能的详细信息
     *
     * @param id 系统功能标识
     * @return Pim_sysAction 系统功能
     */
    Pim_sysAction findSysActionObjById(String id);

    /**
     * Looks up an action by its code instead of its id. This interface does not define the result
     * when no action, or more than one action, has the given code.
     */
    Pim_sysAction findSysActionObjByCode(String code);

    /**
     * 修改系统功能
     *
     * @param sysActionObj Pim_sysAction系统功能
     */
    void updateSysActionObj(Pim_sysAction sysActionObj);

    /**
     * 删除系统功能
     *
     * @param paramMap Map<String, Object>
     */
    void deleteSysActionList(Map<String, Object> paramMap);
}
