/*
 * Declares the FTP configuration operations the action calls: paged and full listing, lookup by
 * ID, a description count for the uniqueness check, and save, update and list delete, which may
 * throw SQLException.
 */
package com.valvoza.mybi.pim.ftp.service;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.pim.ftp.domain.Pim_ftp;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public interface Pim_ftpService {
	/**
	 * 分页查询
	 */
	public Pager<Pim_ftp> findFtpPager(Pim_ftp obj, int currentpage, int limitpage);
	
	public Pim_ftp findFtpObjById(String id);
	
	public void saveFtpObj(Pim_ftp obj) throws SQLException;
	
	public void updateFtpObj(Pim_ftp obj) throws SQLException;

	public void deleteFtpList(Map<String, Object> map) throws SQLException;
	
	public List<Pim_ftp> selFtpSelect();
	
	public int findFtpObjCount(Pim_ftp pim_ftp);
}
