/*
 * Maintains organizations, their mappings to organizations in source systems, and a change log,
 * all through named statements on the base service. saveOrgidt, updOrgInfo, delOrgInfoObj and
 * saveOrgMapRelation first change the organization data. Each then builds a Pim_orgChglog whose
 * description is a label, a "#" and a JSON array, and writes it with writeOperateLog inside the
 * same @Transactional call. updOrgInfo uses reflection to compare the new object with the old one
 * field by field and lists what changed. Most other methods are reads, and two of them translate
 * label keys through an action's getText.
 */
package com.valvoza.mybi.pim.org.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.mybi.pim.common.action.SysBaseAction;
import com.valvoza.mybi.pim.org.domain.Pim_orgChgUtil;
import com.valvoza.mybi.pim.org.domain.Pim_orgChglog;
import com.valvoza.mybi.pim.org.domain.Pim_orgInfo;
import com.valvoza.mybi.pim.org.domain.Pim_orgMap;
import com.valvoza.mybi.pim.org.domain.Pim_orgSrcSys;
import com.valvoza.mybi.pim.org.service.Pim_orgInfoService;
import com.valvoza.mybi.pim.org.util.Pim_orgParseUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class Pim_orgInfoServiceImpl extends BaseServiceImpl implements Pim_orgInfoService {

	@Override
	public List<Map<String, String>> getOrgidtTree(Pim_orgInfo orgInfoObj) {
		return find("com.valvoza.mybi.pim.org.domain.Pim_orgInfo.getOrgidtTree",orgInfoObj);
	}

	@Override
	public Pim_orgInfo findOneOrgidt(Pim_orgInfo obj) {
		return (Pim_orgInfo) findForObject("com.valvoza.mybi.pim.org.domain.Pim_orgInfo.findOneOrgidt", obj);
	}

	/**
	 * Saves the organization, then logs change type "1" with a label meaning a new organization;
	 * the log's user comes from adduid.
	 */
	@Override
	public void saveOrgidt(Pim_orgInfo obj) {
		update("com.valvoza.mybi.pim.org.domain.Pim_orgInfo.saveOrgidt", obj);
		
		Pim_orgChglog log = new Pim_orgChglog();
		log.setChgtyp("1");
		log.setOrgidt(obj.getOrgidt());
		log.setOrgnam(obj.getOrgnam());
		StringBuilder str = new StringBuilder();
		str.append("新增机构#");
		// The description is built by plain concatenation, so a null value is written as the text
		// null in quotes, e.g. a null up_orgidt gives "up_orgidt":"null".
		str.append("[{\"orgidt\":\""+log.getOrgidt()+"\", \"orgnam\":\""+log.getOrgnam()+"\", \"up_orgidt\":\""+obj.getUp_orgidt()+"\"}]");
		
		log.setChgdesc(str.toString());
		log.setUsrid(obj.getAdduid());
		log.setUsrnam(obj.getUsernam());
		update("com.valvoza.mybi.pim.org.domain.Pim_orgChglog.writeOperateLog", log);
		
	}

	/**
	 * Deletes the organization and then its mappings, and logs change type "4" with a label
	 * meaning a deleted organization; the user comes from adduid, as in saveOrgidt.
	 */
	@Override
	public void delOrgInfoObj(Pim_orgInfo obj) {
		update("com.valvoza.mybi.pim.org.domain.Pim_orgInfo.delOrgidt", obj);
		update("com.valvoza.mybi.pim.org.domain.Pim_orgInfo.delOrgMap", obj);
	
		Pim_orgChglog log = new Pim_orgChglog();
		log.setChgtyp("4");
		log.setOrgidt(obj.getOrgidt());
		log.setOrgnam(obj.getOrgnam());
		StringBuilder str = new StringBuilder();
		str.append("删除机构#");
		str.append("[{\"orgidt\":\""+log.getOrgidt()+"\", \"orgnam\":\""+log.getOrgnam()+"\"}]");
		
		log.setChgdesc(str.toString());
		log.setUsrid(obj.getAdduid());
		log.setUsrnam(obj.getUsernam());
		update("com.valvoza.mybi.pim.org.domain.Pim_orgChglog.writeOperateLog", log);
		
	}

	@Override
	public List<Map<String, String>> findSrcsysList() {
		return find("com.valvoza.mybi.pim.org.domain.Pim_orgInfo.findSrcsysList",null);
	}

	@Override
	public List<Map<String, String>> getSrcsysOrgTree(Pim_orgSrcSys obj) {
		return find("com.valvoza.mybi.pim.org.domain.Pim_orgInfo.getSrcsysOrgidtTree",obj);
	}

	@Override
	public List<Map<String, String>> getMapOrgTree(Pim_orgSrcSys obj) {
		return find("com.valvoza.mybi.pim.org.domain.Pim_orgInfo.getMapOrgidtTree",obj);
	}

	@Override
	public void saveOrgMapRelation(Pim_orgMap obj) {
		// The old relation is always deleted first. A call with an empty orgidt or srcsys
		// therefore only clears the mapping, but it still logs change type "3".
		update("com.valvoza.mybi.pim.org.domain.Pim_orgInfo.delOrgMapRelation", obj);//删除原关系
		if(obj.getOrgidt() != null && !obj.getOrgidt().equals("") && obj.getSrcsys() != null && !obj.getSrcsys().equals("")){
			// Pipe-separated source organizations become comma-separated before getOrgSqlClause
			// builds the stored value from them and tabnam, e.g. "A|B|C" becomes "A,B,C";
			// replaceAll takes a regex, hence the escaped pipe.
			obj.setSrcorg(Pim_orgParseUtil.getOrgSqlClause(obj.getTabnam(), obj.getSrcorg().replaceAll("\\|", ",")));
			update("com.valvoza.mybi.pim.org.domain.Pim_orgInfo.saveOrgMapRelation", obj);//保存新关系
		}
		
		Pim_orgChglog log = new Pim_orgChglog();
		log.setChgtyp("3");
		log.setOrgidt(obj.getOrgidt());
		log.setOrgnam(obj.getOrgnam());
		StringBuilder str = new StringBuilder();
		str.append("修改机构映射关系#");
		// maporg holds srcorg after that rewrite when a new relation was saved, and the value as
		// passed in otherwise.
		str.append("[{\"orgidt\":\""+log.getOrgidt()+"\", \"orgnam\":\""+log.getOrgnam()+"\", \"srcsys\":\""+obj.getSrcsys()+"\", \"maporg\":\""+obj.getSrcorg()+"\"}]");
		
		log.setChgdesc(str.toString());
		log.setUsrid(obj.getAdduid());
		log.setUsrnam(obj.getUsernam());
		update("com.valvoza.mybi.pim.org.domain.Pim_orgChglog.writeOperateLog", log);
	}

	@Override
	public List<Map<String, String>> refreshSrcOrgTree(Pim_orgSrcSys obj) {
		return find("com.valvoza.mybi.pim.org.domain.Pim_orgInfo.refreshSrcOrgTree",obj);
	}

	@Override
	public Pim_orgInfo selOneOrgidtInfo(Pim_orgInfo obj) {
		return (Pim_orgInfo) findForObject("com.valvoza.mybi.pim.org.domain.Pim_orgInfo.selOneOrgidtInfo",obj);
	}

	/**
	 * newobj alone drives the update. oldobj only serves to find the changed fields for the log,
	 * so it must hold the stored state read before the update, as selOneOrgidtInfo returns it.
	 */
	@Override
	public void updOrgInfo(Pim_orgInfo newobj, Pim_orgInfo oldobj) throws Exception{
		update("com.valvoza.mybi.pim.org.domain.Pim_orgInfo.updOrgInfo" ,newobj);
		Pim_orgChglog log = new Pim_orgChglog();
		log.setChgtyp("2");
		log.setOrgidt(newobj.getOrgidt());
		log.setOrgnam(newobj.getOrgnam());
		// Unlike the insert and delete logs, the user here comes from moduid.
		log.setUsrid(newobj.getModuid());
		log.setUsrnam(newobj.getUsernam());
		StringBuffer str = new StringBuffer();
		str.append("修改机构相关信息#");
		
		// fields that are never compared for changes
		String[] eucols = {"serialVersionUID","adduid","adddate","moduid","moddate"};
		// The skip list becomes one string, "|serialVersionUID|adduid|adddate|moduid|moddate", and
		// the check below is a substring match. Any field whose name appears inside that string,
		// such as one named "add" or "date", is skipped too.
		StringBuilder s = new StringBuilder();
		for(String i : eucols){
			s.append("|").append(i);
		}
		
		List<Pim_orgChgUtil> list = new ArrayList<Pim_orgChgUtil>();
		
		// a field is listed only when both old and new values are non-null and differ. The old values
		// come from selOneOrgidtInfo, which gives '' for an empty column, so setting or clearing a
		// value is listed; a null new value is a field the update did not send and left as it was.
		for (Field f : Pim_orgInfo.class.getDeclaredFields()) {
			if (s.indexOf(f.getName()) == -1) {
				// getValueByColumn casts each getter result to String, so every field that passes
				// the skip list needs a public getter that returns a String.
				if(getValueByColumn(f.getName(), newobj)!=null && getValueByColumn(f.getName(), oldobj)!=null){
					if(!getValueByColumn(f.getName(), newobj).equals(getValueByColumn(f.getName(), oldobj))){
						Pim_orgChgUtil obj = new Pim_orgChgUtil();
						obj.setName(f.getName());
						obj.setNewValue(getValueByColumn(f.getName(), newobj));
						obj.setOldValue(getValueByColumn(f.getName(), oldobj));
						list.add(obj);
					}
				}
			}
		}
		
		// JSONArray turns each Pim_orgChgUtil into an object built from its bean properties. A
		// changed orgnam gives one entry holding the name and both values; with no changes the
		// description ends in "[]".
		str.append(JSONArray.fromObject(list));
		
		log.setChgdesc(str.toString());
		update("com.valvoza.mybi.pim.org.domain.Pim_orgChglog.writeOperateLog", log);
		
	}
	
	// reads a field through its getter, e.g. "orgnam" -> getOrgnam()
	private String getValueByColumn(String column,Pim_orgInfo o) throws Exception{
		// The whole name is lowercased and its first letter is raised by subtracting 32, which
		// maps ASCII a-z to A-Z. "up_orgidt" becomes "getUp_orgidt", but a field with inner
		// capitals loses them, and getMethod matches case exactly.
		column = column == null || column.equals("") ? "" : column.toLowerCase();
		char[] c = column.toCharArray();
		c[0] -= 32;
		String methodName = "get"+String.valueOf(c);
		Class<Pim_orgInfo> clazz = Pim_orgInfo.class;
		
		// getMethod finds only public methods. A missing getter throws NoSuchMethodException out
		// of updOrgInfo after the update statement has run and before the log is written.
		Method method = clazz.getMethod(methodName);
		return (String) method.invoke(o);
	}

	@Override
	public List<Map<String, Object>> getOrgidtByInputOridt() {
		return find("com.valvoza.mybi.pim.org.domain.Pim_orgInfo.getOrgidtByInputOridt",null);
	}

	/**
	 * Each row's COL_I18N key is replaced by its translated text from a new instance of clazz,
	 * which therefore needs an accessible no-argument constructor. A null or empty result comes
	 * back untouched, and no instance is created.
	 */
	@Override
	public List<Map<String, String>> findExtendCols(Class<? extends SysBaseAction> clazz) throws InstantiationException, IllegalAccessException {
		List<Map<String, String>> list = find("com.valvoza.mybi.pim.org.domain.Pim_orgInfo.findExtendCols",null);
		if(list != null && list.size() > 0){
			SysBaseAction obj = clazz.newInstance();
			for(Map<String, String> map : list){
				// String.valueOf turns a missing value into the text "null", which is then looked
				// up like any other key.
				map.put("COL_I18N", obj.getText(String.valueOf(map.get("COL_I18N"))));
			}
			return list;
		}
		return list;
	}

	/**
	 * Translates ORGLVLNAM the same way findExtendCols translates COL_I18N.
	 */
	@Override
	public List<Map<String, String>> findOrglvlList(Class<? extends SysBaseAction> clazz) throws InstantiationException, IllegalAccessException {
		List<Map<String, String>> list = find("com.valvoza.mybi.pim.org.domain.Pim_orgInfo.findOrglvlList",null);
		if(list != null && list.size() > 0){
			SysBaseAction obj = clazz.newInstance();
			for(Map<String, String> map : list){
				map.put("ORGLVLNAM", obj.getText(String.valueOf(map.get("ORGLVLNAM"))));
			}
			return list;
		}
		return list;
	}

	private void callProcedureRefOrgMap(){
		find("com.valvoza.mybi.pim.org.domain.Pim_orgInfo.callProcedureRefOrgMap",null);
	}

	@Override
	public List<Pim_orgInfo> findOrgList() {
		return find("com.valvoza.mybi.pim.org.domain.Pim_orgInfo.findOrgList",null);
	}

	@Override
	public List<Pim_orgMap> findOrgMapList() {
		return find("com.valvoza.mybi.pim.org.domain.Pim_orgInfo.findOrgMapList",null);
	}

	/**
	 * The three truncate statements run before any insert. Each Pim_orgInfo and then each
	 * Pim_orgMap row is then written one at a time, so the lists replace what the tables held
	 * instead of merging with it.
	 */
	@Override
	public void impOrgData(List<Pim_orgInfo> datalist,List<Pim_orgMap> datalist2) {

		update("com.valvoza.mybi.pim.org.domain.Pim_orgInfo.truncateOrg",null);
		update("com.valvoza.mybi.pim.org.domain.Pim_orgInfo.truncateOrgMap",null);

		update("com.valvoza.mybi.pim.org.domain.Pim_orgInfo.truncateOrgLog",null);
		
		// Both lists must be non-null. An empty list inserts nothing and leaves its truncated
		// table empty.
		if(datalist.size() > 0){
			for(Pim_orgInfo obj : datalist){
				update("com.valvoza.mybi.pim.org.domain.Pim_orgInfo.impOrgInfo",obj);
			}
		}
		
		if(datalist2.size() > 0){
			for(Pim_orgMap obj : datalist2){
				// Mapping rows use saveOrgMapRelation's insert statement but skip its delete, pipe
				// rewrite and log entry, so srcorg is stored exactly as given.
				update("com.valvoza.mybi.pim.org.domain.Pim_orgInfo.saveOrgMapRelation",obj);
			}
		}
	}
	
}
