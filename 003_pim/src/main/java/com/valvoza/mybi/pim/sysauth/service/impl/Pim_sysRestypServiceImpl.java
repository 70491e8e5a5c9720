/*
 * Looks up system resource types through three named mapped statements of the base service. One
 * list is filtered by the fields of an example object, and two are parameterless lists used when
 * assigning resources to roles and to users.
 */
package com.valvoza.mybi.pim.sysauth.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRestyp;
import com.valvoza.mybi.pim.sysauth.service.Pim_sysRestypService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 
 * 类名称：Pim_sysRestypServiceImpl 
 * 系统资源类型  
 */
@Service
public class Pim_sysRestypServiceImpl extends BaseServiceImpl<Pim_sysRestyp> implements Pim_sysRestypService {
    
    @Override
    public List<Pim_sysRestyp> findSysRestypList(Pim_sysRestyp obj) {
        // obj goes in as the statement parameter, and how empty fields filter is left to that
        // statement.
        return find("com.valvoza.mybi.pim.sysauth.domain.Pim_sysRestyp.findSysRestypList", obj);
    }

    @Override
    public List<Pim_sysRestyp> findSysRestypListForSysRoleResAssign() {
        return find("com.valvoza.mybi.pim.sysauth.domain.Pim_sysRestyp.findSysRestypListForSysRoleResAssign", null);
    }

    @Override
    public List<Pim_sysRestyp> findSysRestypListForSysUserResAssign() {
        return find("com.valvoza.mybi.pim.sysauth.domain.Pim_sysRestyp.findSysRestypListForSysUserResAssign", null);
    }
}
