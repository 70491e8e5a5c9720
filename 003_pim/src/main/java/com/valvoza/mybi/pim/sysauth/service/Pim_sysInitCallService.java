package com.valvoza.mybi.pim.sysauth.service;

import com.valvoza.mybi.pim.sysauth.domain.Pim_sysInitCall;

import java.util.List;

/**
 * 功能模块名：SysInitCall
 * 功能模块说明：数据展示、解析
 */
public interface Pim_sysInitCallService {
    /**
     * 查询出想要的数据
     *
     * @return List<Pim_sysInitCall>数据集合
     */
    List<Pim_sysInitCall> findSysInitCallList();

}
