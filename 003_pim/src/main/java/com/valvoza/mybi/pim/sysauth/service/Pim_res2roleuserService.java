package com.valvoza.mybi.pim.sysauth.service;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRes;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRole;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * 功能模块名：SysResSysRole2SysUserSpres
 * 功能模块说明：对系统资源按角色、用户分配查询功能进行包装处理
 */
public interface Pim_res2roleuserService {
    /**
     * 根据条件:查询所有可分配的系统角色列表
     *
     * @param paramMap Map<String,Object>
     * @return List<Pim_sysRole>
     */
    List<Pim_sysRole> findSysRoleListForAssign(Map<String, Object> paramMap);

    /**
     * 为给定id的资源作角色分配
     *
     * @param restypCode  资源类型code
     * @param sysResList  系统资源集合
     * @param sysRoleList 角色资源集合
     * @param operObj     操作用户
     * @throws SQLException
     */
    void assignSysRes2SysRole(String restypCode, List<Pim_sysRes> sysResList, List<Pim_sysRole> sysRoleList, Pim_sysUser operObj) throws SQLException;

    /**
     * 根据条件:查询所有可分配的系统用户
     *
     * @param paramMap Map<String,Object>
     * @param pageNo   分页参数：页号
     * @param pageSize 分页参数：每页数量
     * @return Pager<Pim_sysUser>
     */
    Pager<Pim_sysUser> findSysUserPagerForAssign(Map<String, Object> paramMap, int pageNo, int pageSize);

    /**
     * 为给定id的资源作用户分配
     *
     * @param restypCode    资源类型code
     * @param sysResList    系统资源集合
     * @param allSelectList 已经被选中的用户
     * @param allUnSelectList 将要取消选中的用户
     * @param operObj 操作用户
     * @throws SQLException
     */
    void assignSysRes2SysUser(String restypCode, List<Pim_sysRes> sysResList, List<Pim_sysUser> allSelectList, List<Pim_sysUser> allUnSelectList, Pim_sysUser operObj) throws SQLException;

    /**
     * 根据条件:查询出根据给定级别分配的系统资源
     *
     * @param paramMap Map<String,String>
     * @return List<Map < String, Object>>
     */
    List<Map<String, Object>> findResByUserId(Map<String, String> paramMap);

}
