package com.valvoza.mybi.pim.sysauth.service;

/**
 * 功能模块名：SysSpres
 * 功能模块说明：系统特殊资源快捷分配
 */
public interface Pim_spresService {


    /**
     * 为sysUser分配资源
     *
     * @param sysUserList     分配对象
     * @param checkedUserList 系统资源global变量
     * @param sysRes          操作用户
     */
    void assignSpres(String sysUserList, String checkedUserList, String sysRes);

    /**
     * 从被分配者处删除该资源
     *
     * @param sysUserList 分配对象
     * @param sysResTree  系统资源selectedTree的global变量
     */
    void deleteSpres(String sysUserList, String sysResTree);

}
