/*
 * Defines the contract for item records. It covers paging, lookup by code, and single or batch
 * inserts. It also covers the highest numeric item code and whole-table maps that index items by
 * alias or by code.
 */
package com.valvoza.mybi.gdp.fix.service;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.gdp.fix.domain.Gdp_item;

import java.util.List;
import java.util.Map;

public interface Gdp_fixItemService {

	public Pager<Gdp_item> findItemPager(Gdp_item obj, int currentpage, int limitpage);
	
	public Gdp_item findItemByCode(Gdp_item obj);

	public void saveItemObj(Gdp_item obj);
	
	public void saveItemList(List<Gdp_item> itemList);

	public void updateItemObj(Gdp_item obj);
	
	public void deleteItemObj(Map<String, Object> map);
	
	public int findMaxItemCode();
	
	public Map<String, Gdp_item> findAllItemsAliasMapper();
	
	public Map<String, Gdp_item> findAllItemsCodeMapper();

}
