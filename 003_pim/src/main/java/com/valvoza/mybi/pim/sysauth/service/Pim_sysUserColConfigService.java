package com.valvoza.mybi.pim.sysauth.service;

import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser_col_config;

import java.util.List;

/**
 * 功能模块名：SysUserColConfig
 * 功能模块说明：系统用户页面字段配置
 */
public interface Pim_sysUserColConfigService {

    /**
     * 查询系统用户页面字段配置集合
     *
     * @return List<Pim_sysUser_col_config> 系统用户页面字段配置集合
     */
    List<Pim_sysUser_col_config> findSysUserColCofigList();
}
