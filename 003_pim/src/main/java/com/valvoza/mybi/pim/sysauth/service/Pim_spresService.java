package com.valvoza.mybi.pim.sysauth.service;

/**
 * 功能模块名：SysSpres
 * 功能模块说明：系统特殊资源快捷分配
 */
public interface Pim_spresService {


    /**
     * 为sysUser分配资源
     *
     * @param userId     分配对象
     * @param restypCode 资源类型code
     * @param resId      资源id
     */
    void assignSpres(String userId, String restypCode, String resId);

    /**
     * 从被分配者处删除该资源
     *
     * @param restypCode 资源类型code
     * @param resId      资源id
     */
    void deleteSpres(String restypCode, String resId);

}
