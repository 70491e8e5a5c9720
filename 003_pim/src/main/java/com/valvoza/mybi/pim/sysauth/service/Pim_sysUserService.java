package com.valvoza.mybi.pim.sysauth.service;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRole;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUserSysRoleMap;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * 功能模块名：SysUser
 * 功能模块说明：系统用户
 */
public interface Pim_sysUserService {

    /**
     * 保证pim_sysUser表的名字与实际值相符
     */
    void updateSysUserForSysInitCall();

    /**
     * 查询系统用户详细信息
     *
     * @param paramMap Map<String, String>
     * @return Pim_sysUser 系统用户
     */
    Pim_sysUser findSysUserObj(Map<String, String> paramMap);

    /**
     * 查询系统用户详细信息
     *
     * @param paramMap Map<String, String>
     * @return Pim_sysUser 系统用户
     */
    Pim_sysUser findSysUserObjByLogidAndPasswd(Map<String, String> paramMap);

    /**
     * 根据条件:查询系统用户列表
     *
     * @param paramUser Pim_sysUser系统用户变量
     * @param pageNo    分页参数：页号
     * @param pageSize  分页参数：每页数量
     * @return Pager<Pim_sysUser> 系统用户列表
     */
    Pager<Pim_sysUser> findSysUserPager(Pim_sysUser paramUser, int pageNo, int pageSize);

    /**
     * 根据条件:查询系统用户列表
     *
     * @param paramUser Pim_sysUser系统用户变量
     * @return List<Pim_sysUser> 系统用户列表
     */
    List<Pim_sysUser> findSysUserList(Pim_sysUser paramUser);

    /**
     * 根据条件:查询系统用户行数
     *
     * @param paramUser Pim_sysUser系统用户变量
     * @return int 系统用户行数
     */
    int findSysUserCount(Pim_sysUser paramUser);

    /**
     * 新增系统用户
     *
     * @param sysUserObj Pim_sysUser系统用户
     */
    void saveSysUserObj(Pim_sysUser sysUserObj);

    /**
     * 修改系统用户
     *
     * @param sysUserObj Pim_sysUser系统用户
     */
    void updateSysUserObj(Pim_sysUser sysUserObj);

    /**
     * 修改系统用户扩展属性
     * @param paramMap Map<String, String>
     * @throws SQLException
     */
    void updateSysUserProp(Map<String, String> paramMap) throws SQLException;

    /**
     * 修改系统用户角色
     *
     * @param userList      List<Pim_sysUser>
     * @param roleList      List<Pim_sysRole>
     * @param paramInfo     Map<String, String>
     */
    void updateSysUserSysRoleMapList(List<Pim_sysUser> userList, List<Pim_sysRole> roleList, Map<String, String> paramInfo);

    /**
     * 判断拥有用户管理员权限角色
     *
     * @param operatorId 操作用户ID
     * @return int
     */
    int isHaveSuperAdminRole(String operatorId);

    /**
     * 批量删除系统用户
     *
     * @param paramMap Map<String, Object>
     * @throws SQLException
     */
    void deleteSysUserList(Map<String, Object> paramMap) throws SQLException;

    /**
     * 批量导入系统用户
     *
     * @param userList           系统用户集合
     * @param sysUserSysRoleList 系统用户所属角色集合
     */
    void initimportSysUser(List<Pim_sysUser> userList, List<Pim_sysUserSysRoleMap> sysUserSysRoleList);
}
