package com.valvoza.mybi.pim.sysauth.service;

/**
 * 功能模块名：SysRes
 * 功能模块说明：系统资源
 */
public interface Pim_resService {

    /**
     * 为sppier分配资源
     *
     * @param roleId     被分配者id
     * @param restypCode 资源类型code
     * @param resId      资源id
     */
    void assignSpres(String roleId, String restypCode, String resId);

    /**
     * 从被分配者处删除该资源
     *
     * @param restypCode 资源类型code
     * @param resId      资源id
     */
    void deleteSpres(String restypCode, String resId);

}
