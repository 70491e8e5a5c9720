/*
 * Implements each FTP operation as one call to a BaseServiceImpl helper with a MyBatis statement
 * named under com.valvoza.mybi.pim.ftp.domain.Pim_ftp, with no checks or logic of its own.
 */
package com.valvoza.mybi.pim.ftp.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.pim.ftp.domain.Pim_ftp;
import com.valvoza.mybi.pim.ftp.service.Pim_ftpService;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class Pim_ftpServiceImpl extends BaseServiceImpl<Pim_ftp> implements Pim_ftpService {
	
	@Override
	public Pager<Pim_ftp> findFtpPager(Pim_ftp obj, int currentpage, int limitpage) {
		// The page number and page size go straight to pagedQuery along with the filter object.
		return pagedQuery("com.valvoza.mybi.pim.ftp.domain.Pim_ftp.findFtpPager", obj, currentpage, limitpage);
	}

	@Override
	public Pim_ftp findFtpObjById(String id) {
		return (Pim_ftp) this.findForObject("com.valvoza.mybi.pim.ftp.domain.Pim_ftp.findFtpObjById", id);
	}

	@Override
	public void saveFtpObj(Pim_ftp obj) throws SQLException {
		this.update("com.valvoza.mybi.pim.ftp.domain.Pim_ftp.saveFtpObj", obj);		
	}

	@Override
	public void updateFtpObj(Pim_ftp obj) throws SQLException {
		this.update("com.valvoza.mybi.pim.ftp.domain.Pim_ftp.updateFtpObj", obj);		
	}

	@Override
	public void deleteFtpList(Map<String, Object> map) throws SQLException {
		// Save, update and delete all go through update, each passing its argument unchanged as
		// the statement parameter.
		this.update("com.valvoza.mybi.pim.ftp.domain.Pim_ftp.deleteFtpList", map);		
	}

	@Override
	public List<Pim_ftp> selFtpSelect() {
		// The select-list statement takes no parameter, so null is passed.
		return this.find("com.valvoza.mybi.pim.ftp.domain.Pim_ftp.selFtpSelect", null);
	}

	@Override
	public int findFtpObjCount(Pim_ftp pim_ftp) {
		// The count statement's result is cast to Integer and unboxed to int.
		return (Integer) findForObject("com.valvoza.mybi.pim.ftp.domain.Pim_ftp.findFtpObjCount", pim_ftp);
	}
	
}
