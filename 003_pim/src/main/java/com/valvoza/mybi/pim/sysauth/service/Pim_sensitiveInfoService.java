package com.valvoza.mybi.pim.sysauth.service;

import com.valvoza.mybi.pim.sysauth.domain.Pim_sensitiveInfo;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRes;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRole;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser;

import java.util.List;
import java.util.Map;

/**
 * 功能模块名：SensitiveInfo
 * 功能模块说明：敏感字段
 */
public interface Pim_sensitiveInfoService {
    /**
     * 取得所有的敏感字段
     *
     * @return List<Pim_sensitiveInfo> 敏感字段集合
     */
    List<Pim_sensitiveInfo> getAllList();

    /**
     * 判断是不是敏感字段
     *
     * @param sid    敏感信息标识
     * @param userid 用户标识
     * @return true:是敏感字段
     */
    boolean isSensitiveInfo(String sid, String userid);

    /**
     * 根据条件:查询拥有相同资源的敏感字段
     *
     * @param paramMap Map<String,Object>
     * @return List<Pim_sensitiveInfo>
     */
    List<Pim_sensitiveInfo> findResSensitiveInfoList(Map<String, Object> paramMap);

    /**
     * 为给定的角色分配资源
     *
     * @param sysRoleList 角色资源集合
     * @param checkedList 将要选中的资源
     */
    void assignResList(List<Pim_sysRole> sysRoleList, List<Pim_sysRes> checkedList);

    /**
     * 根据条件:查询拥有相同资源的敏感字段
     *
     * @param paramMap Map<String,Object>
     * @return List<Pim_sensitiveInfo>
     */
    List<Pim_sensitiveInfo> findSpResSensitiveInfoList(Map<String, Object> paramMap);

    /**
     * 为给定的用户分配资源
     *
     * @param sysUserList userList
     * @param checkedList 将要选中的资源
     */
    void assignSpResList(List<Pim_sysUser> sysUserList, List<Pim_sysRes> checkedList);
}
