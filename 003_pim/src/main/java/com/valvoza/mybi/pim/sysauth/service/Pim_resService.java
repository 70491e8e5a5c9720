package com.valvoza.mybi.pim.sysauth.service;

/**
 * 功能模块名：SysRes
 * 功能模块说明：系统资源
 */
public interface Pim_resService {

    /**
     * 为sppier分配资源
     *
     * @param sppierId   被分配者id
     * @param sysResList 系统资源global变量
     * @param operObj    操作用户
     */
    void assignSpres(String sppierId, String sysResList, String operObj);

    /**
     * 从被分配者处删除该资源
     *
     * @param sppierId 被分配者id
     * @param resId    资源id
     */
    void deleteSpres(String sppierId, String resId);

}
