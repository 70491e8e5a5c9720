package com.valvoza.mybi.pim.sysauth.service;

import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRestyp;

import java.util.List;

/**
 * 功能模块名：SysRestyp
 * 功能模块说明：系统资源类型
 */
public interface Pim_sysRestypService {

    /**
     * 查询系统资源类型列表
     *
     * @param paramRestyp Pim_sysRestyp
     * @return List<Pim_sysRestyp> 系统资源类型集合
     */
    List<Pim_sysRestyp> findSysRestypList(Pim_sysRestyp paramRestyp);

    /**
     * 查询系统资源类型列表
     *
     * @return List<Pim_sysRestyp> 系统资源类型集合
     */
    List<Pim_sysRestyp> findSysRestypListForSysRoleResAssign();

    /**
     * 查询系统资源类型列表
     *
     * @return List<Pim_sysRestyp> 系统资源类型集合
     */
    List<Pim_sysRestyp> findSysRestypListForSysUserResAssign();
}
