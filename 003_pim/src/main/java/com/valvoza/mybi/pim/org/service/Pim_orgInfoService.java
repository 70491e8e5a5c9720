package com.valvoza.mybi.pim.org.service;

import com.valvoza.mybi.pim.common.action.SysBaseAction;
import com.valvoza.mybi.pim.org.domain.Pim_orgInfo;
import com.valvoza.mybi.pim.org.domain.Pim_orgMap;
import com.valvoza.mybi.pim.org.domain.Pim_orgSrcSys;

import java.util.List;
import java.util.Map;

/**
 * findExtendCols and findOrglvlList take an action class, not an instance. They declare the
 * exceptions that creating an instance of it can raise, so callers must handle those. updOrgInfo
 * needs both the stored and the new state.
 */
public interface Pim_orgInfoService {

	/**
	 * <p>描述:加载机构树<p>
	 * @param orgInfo
	 * @return
	 */
	public List<Map<String,String>> getOrgidtTree(Pim_orgInfo orgInfo);
	
	/**
	 * <p>描述:查询出一个机构的信息<p>
	 * @param orgInfo
	 * @return
	 */
	public Pim_orgInfo findOneOrgidt(Pim_orgInfo orgInfo);
	
	/**
	 * <p>描述:暂存机构信息<p>
	 * @param orgInfo
	 */
	public void saveOrgidt(Pim_orgInfo orgInfo);

	/**
	 * <p>描述:刪除组织信息<p>
	 * @param orgInfo
	 */
	public void delOrgInfoObj(Pim_orgInfo orgInfo);

	/**
	 * <p>描述:获取源系统文件名<p>
	 * @return
	 */
	public List<Map<String, String>> findSrcsysList();

	/**
	 * <p>描述:通过源系统ID，获取源系统组织树<p>
	 * @param orgSrcSys 源系统ID
	 * @return
	 */
	public List<Map<String,String>> getSrcsysOrgTree(Pim_orgSrcSys orgSrcSys);

	/**
	 * <p>描述:获取源系统组织树状结构<p>
	 * @param orgSrcSys 源系统ID
	 * @return
	 */
	public List<Map<String,String>> getMapOrgTree(Pim_orgSrcSys orgSrcSys);

	/**
	 * <p>描述:保存映射关系<p>
	 * @param orgMap 
	 */
	public void saveOrgMapRelation(Pim_orgMap orgMap);

	/**
	 * <p>描述:刷新源系统的组织机构视图<p>
	 * @return
	 */
	public List<Map<String, String>> refreshSrcOrgTree(Pim_orgSrcSys orgSrcSys);
	
	/**
	 * <p>描述:通过该组织维度自身的组织id查询出一个组织维度对象<p>
	 * @param orgInfo
	 * @return
	 */
	public Pim_orgInfo selOneOrgidtInfo(Pim_orgInfo orgInfo);

	/**
	 * <p>描述:更新组织维度<p>
	 * @param orgInfo
	 * @param oldOrgInfo
	 * @throws Exception 
	 */
	public void updOrgInfo(Pim_orgInfo orgInfo, Pim_orgInfo oldOrgInfo) throws Exception;

	/**
	 * <p>描述:机构信息表中的orgidt_by_inputorg字段</p>
	 * @return List<Map<String,Object>>
	 */
	public List<Map<String,Object>> getOrgidtByInputOridt();

	/**
	 * <p>描述: 查询主数据组织维度所有扩展字段<p>
	 * @param clazz
	 * @return
	 * @throws IllegalAccessException 
	 * @throws InstantiationException 
	 */
	public List<Map<String, String>> findExtendCols(
			Class<? extends SysBaseAction> clazz) throws InstantiationException, IllegalAccessException;
	
	/**
	 * <p>描述:获取主数据机构信息层次列表<p>
	 * @param clazz
	 * @return
	 * @throws IllegalAccessException 
	 * @throws InstantiationException 
	 */
	public List<Map<String, String>> findOrglvlList(Class<? extends SysBaseAction> clazz) throws InstantiationException, IllegalAccessException;

	/**
	 * <p>描述:主数据组织维度导入导出<p>
	 */
	public List<Pim_orgInfo> findOrgList();

	/**
	 * Returns the mapping rows that go with findOrgList. Both lists use the types that impOrgData
	 * accepts.
	 */
	public List<Pim_orgMap> findOrgMapList();

	/**
	 * Takes organization rows and mapping rows together, in the shapes that findOrgList and
	 * findOrgMapList return.
	 */
	public void impOrgData(List<Pim_orgInfo> orgInfo_list, List<Pim_orgMap> orgMap_list);
	
}
