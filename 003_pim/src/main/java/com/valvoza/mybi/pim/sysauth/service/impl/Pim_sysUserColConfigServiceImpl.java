/*
 * Returns the column entries for the system user spreadsheet by running a single parameterless
 * mapped statement through the base find.
 */
package com.valvoza.mybi.pim.sysauth.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser_col_config;
import com.valvoza.mybi.pim.sysauth.service.Pim_sysUserColConfigService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 
 * 类名称：Pim_sysUserColConfigServiceImpl 
 * 系统用户excel的字段信息管理表
 */
@Service
public class Pim_sysUserColConfigServiceImpl extends BaseServiceImpl<Pim_sysUser_col_config>
        implements Pim_sysUserColConfigService {

    @Override
    public List<Pim_sysUser_col_config> findSysUserColCofigList() {
        return  this.find("com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser_col_config.findSysUserColCofigList", null);
    }

}
