/*
 * Handles system user records through named mapped statements of the base service: lookups, paging
 * and counts, saves and updates, role assignment, batch delete and bulk import. The injected log
 * service is used to write a PWD_UPT entry after a property update and to remove a user's log rows
 * during batch delete. Multi-step methods clear link rows before the rows they point at, and
 * delete matching rows before inserting.
 */
package com.valvoza.mybi.pim.sysauth.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.pim.log.domain.Pim_sysLog;
import com.valvoza.mybi.pim.log.service.Pim_sysLogService;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRole;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUserSysRoleMap;
import com.valvoza.mybi.pim.sysauth.service.Pim_sysUserService;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 
 * 类名称：Pim_sysUserServiceImpl 
 * 系统用户模块  
 */
@Service
public class Pim_sysUserServiceImpl extends BaseServiceImpl<Pim_sysUser> implements Pim_sysUserService{
    
    /**
     * 系统日志Service
     */
    @Autowired
    private Pim_sysLogService pim_sysLogService;
    
    @Override
    public void updateSysUserForSysInitCall() {
        update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser.updateSysUserForSysInitCall", null);
    }
    @Override
    public Pim_sysUser findSysUserObj(Map<String, String> map) {
        // A null result from findForObject is returned as null; anything else is cast to
        // Pim_sysUser.
        Object obj = findForObject("com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser.findSysUserObj", map);
        if(obj!=null){
        return (Pim_sysUser)obj;
        }
        else{
            return null;
        }
    }

    @Override
    public Pim_sysUser findSysUserObjByLogidAndPasswd(Map<String, String> map) {
        return (Pim_sysUser)findForObject("com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser.findSysUserObjByLogidAndPasswd", map);
    }

    @Override
    public Pager<Pim_sysUser> findSysUserPager(Pim_sysUser obj, int currentpage, int limitpage) {
        return this.pagedQuery("com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser.findSysUserPager", obj, currentpage, limitpage);
    }

    @Override
    public List<Pim_sysUser> findSysUserList(Pim_sysUser obj) {
        return find("com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser.findSysUserList", obj);
    }

    @Override
    public int findSysUserCount(Pim_sysUser obj) {
        // This reuses the pager's count statement with obj as the filter and unboxes its Integer
        // result to int.
        return (Integer) findForObject("com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser.findSysUserPagerCount", obj);
    }

    @Override
    public void saveSysUserObj(Pim_sysUser obj) {
        update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser.saveSysUserObj", obj);
    }

    @Override
    public void updateSysUserObj(Pim_sysUser obj) {
        update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser.updateSysUserObj", obj);
    }

    /**
     * The property update runs first. Then a log row is saved with a fresh 32-character id (a
     * random UUID with its four hyphens removed), action PWD_UPT, and the userid and ip values
     * taken from map, so map needs those keys for the entry to name the user.
     */
    @Override
    public void updateSysUserProp(Map<String, String> map) throws SQLException {
        
        update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser.updateSysUserProp", map);
        Pim_sysLog log = new Pim_sysLog();
        String id = UUID.randomUUID().toString().replace("-", "");
        log.setId(id);
        log.setActionId("PWD_UPT");
        log.setUserId(map.get("userid"));
        log.setIp(map.get("ip"));
        pim_sysLogService.saveSysLogObj(log);
    }

    @Override
    public void updateSysUserSysRoleMapList(List<Pim_sysUser> userList,
            List<Pim_sysRole> roleList, Map<String, String> usr) {
        // usr is copied into a new map, so the caller's map is not changed by the keys added
        // below.
        Map<String, Object> map = new HashMap<String, Object>();
        map.putAll(usr);
        //相关的用户角色关系 -- 只删除intersection
        map.put("userList", userList);
        update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser.deleteSysUserSysRoleMapIntersectionByUserList", map);
        //相关的用户角色关系
        if (roleList!=null && roleList.size()>0){
            map.put("roleList", roleList);
            update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser.deleteSysUserSysRoleMap", map);
            
            Pim_sysUserSysRoleMap ur = null;
            for(Pim_sysUser user : userList){
                for(Pim_sysRole role : roleList){
                    ur = new Pim_sysUserSysRoleMap();
                    ur.setRoleId(role.getId());
                    ur.setUserId(user.getId());
                    update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser.saveSysRoleSysResMap", ur);
                }
            }
        }


    }

    @Override
    public int isHaveSuperAdminRole(String userId) {
        // Unboxes the Integer the statement returns for userId.
        return (Integer) findForObject("com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser.isHaveSuperAdminRole", userId);
    }

    /**
     * Deletion order is user-role links, user-resource links, log rows through the log service,
     * and the user rows last, all driven by the same map.
     */
    @Override
    public void deleteSysUserList(Map<String, Object> map) throws SQLException {
        //与系统用户关联的角色
        update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser.deleteSysUserSysRoleMapByUserList", map);
        //与系统用户关联的系统资源
        update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysUserSysResMap.deleteSysUserSysResMapByUserList", map);
        //系统用户操作日志
        pim_sysLogService.deleteSysLogListByUserList(map);
        //相关的系统用户
        update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser.deleteSysUserList", map);
    }

    /**
     * Null or empty lists are skipped. The users' role links are deleted once by userList, then
     * each user is deleted by logid and saved again. Each entry of sysUserSysRoleMapList is
     * deleted with deleteSysUserSysRoleMap2 and then saved with saveSysRoleSysResMap, the same
     * insert statement that updateSysUserSysRoleMapList uses.
     */
    @Override
    public void initimportSysUser(List<Pim_sysUser> sysUserList,
            List<Pim_sysUserSysRoleMap> sysUserSysRoleMapList) {
        
        /**
         * 用户表中不会清除，先按登录名删除导入的用户，再保存
         */
        
        if(sysUserList!=null&&sysUserList.size()>0){
            Map<String,Object> map=new HashMap<String,Object>();
            map.put("userList", sysUserList);
            update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser.deleteSysUserSysRoleMapByUserList", map);
            for (Pim_sysUser user:sysUserList) {
                update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser.deleteSysUserByLogid",user.getLogid());
                update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser.saveSysUserObj",user);
            }
        }
        if(sysUserSysRoleMapList!=null&&sysUserSysRoleMapList.size()>0){
            for(Pim_sysUserSysRoleMap m:sysUserSysRoleMapList){
                update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser.deleteSysUserSysRoleMap2",m);
                update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser.saveSysRoleSysResMap", m);
            }
        }
    }
}
