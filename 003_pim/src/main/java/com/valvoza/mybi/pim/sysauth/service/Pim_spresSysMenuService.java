package com.valvoza.mybi.pim.sysauth.service;

import com.valvoza.mybi.pim.sysauth.domain.Pim_sysAction;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysMenu;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRes;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * 功能模块名：SysSpresSysMenu
 * 功能模块说明：对系统模块按用户分配查询功能进行包装处理
 */
public interface Pim_spresSysMenuService {

    /**
     * 根据条件:查询系统模块列表
     *
     * @param paramMap Map<String,
     *                 Object>
     * @return List<Pim_sysMenu>
     */
    List<Pim_sysMenu> findSpresSysMenuList(Map<String, Object> paramMap);

    /**
     * 根据条件:查询系统功能列表
     *
     * @param paramMap Map<String,Object>
     * @return List<Pim_sysAction>
     */
    List<Pim_sysAction> findSpresSysActionList(Map<String, Object> paramMap);

    /**
     * 为给定的用户分配资源
     *
     * @param sysUserList userList
     * @param menuResList   将要选中的系统菜单资源
     * @param actionResList 将要选中的系统功能按钮资源
     * @throws SQLException
     */
    void assignSpresList(List<Pim_sysUser> sysUserList, List<Pim_sysRes> menuResList, List<Pim_sysRes> actionResList) throws SQLException;

}
