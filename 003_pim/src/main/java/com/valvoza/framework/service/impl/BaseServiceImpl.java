/*
 * Serves as the base class for services that run MyBatis mapped statements by ID through one
 * shared SqlSessionTemplate. find, findForObject and update map directly onto selectList,
 * selectOne and update. pagedQuery runs a count statement and a row-bounded page statement and
 * wraps both results in a Pager.
 */
package com.valvoza.framework.service.impl;

import java.util.List;

import org.apache.ibatis.session.RowBounds;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.pim.para.util.Pim_paramUtil;

/**
 * 服务基类，经MyBatis执行映射语句
 * <li>服务类也会在Spring之外new出来(启动监听、导出与导入线程、拦截器)，故SqlSession为静态，由Spring设置一次</li>
 */
public class BaseServiceImpl<T> {

	/**
	 * A single static field shared by every subclass and every instance, including instances
	 * created with new.
	 */
	private static SqlSessionTemplate sqlSession;

	/**
	 * Spring calls this on each managed service, and each call overwrites the shared field.
	 */
	@Autowired
	public void setSqlSessionTemplate(SqlSessionTemplate sqlSessionTemplate) {
		BaseServiceImpl.sqlSession = sqlSessionTemplate;
	}

	protected static SqlSessionTemplate getSqlSession() {
		// Lazy fallback for when no managed service has been injected yet; outside a running web
		// application ctx is null, and this returns null.
		if (sqlSession == null) {
			WebApplicationContext ctx = ContextLoader.getCurrentWebApplicationContext();
			if (ctx != null) {
				sqlSession = ctx.getBean(SqlSessionTemplate.class);
			}
		}
		return sqlSession;
	}

	/**
	 * 查询列表
	 */
	@SuppressWarnings("rawtypes")
	public List find(String statementId, Object param) {
		return getSqlSession().selectList(statementId, param);
	}

	/**
	 * 查询单个对象，无结果时为null
	 */
	public Object findForObject(String statementId, Object param) {
		return getSqlSession().selectOne(statementId, param);
	}

	/**
	 * 执行新增、修改或删除语句
	 */
	public int update(String statementId, Object param) {
		return getSqlSession().update(statementId, param);
	}

	/**
	 * 分页查询：语句statementId+"Count"取总数，statementId取当前页数据
	 * <li>pageNo小于1时取第1页；pageSize不大于0时取系统参数PAGESIZE</li>
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Pager pagedQuery(String statementId, Object param, int pageNo, int pageSize) {
		if (pageNo < 1) {
			pageNo = 1;
		}
		if (pageSize <= 0) {
			// A missing or non-numeric PAGESIZE entry makes this throw.
			pageSize = Integer.parseInt(Pim_paramUtil.paramMap.get("PAGESIZE").getPval());
		}
		Number total = getSqlSession().selectOne(statementId + "Count", param);
		// Example: pageNo 3, pageSize 20 gives offset 40 and limit 20. The count statement name is
		// statementId plus "Count", e.g. "x.list" becomes "x.listCount".
		List rows = getSqlSession().selectList(statementId, param, new RowBounds((pageNo - 1) * pageSize, pageSize));
		// A null count becomes 0.
		return new Pager(rows, total == null ? 0 : total.intValue(), pageNo, pageSize);
	}
}
