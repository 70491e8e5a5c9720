/*
 * Implements the item service over MyBatis statements in the Gdp_item namespace, using the
 * BaseServiceImpl helpers. Besides plain paging, lookup and writes, it loads the full item list on
 * each call and indexes it in a HashMap by alias or by code. Callers can then resolve many items
 * without further queries. Batch saving reuses the single-row insert statement for each element.
 */
package com.valvoza.mybi.gdp.fix.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.gdp.fix.domain.Gdp_item;
import com.valvoza.mybi.gdp.fix.service.Gdp_fixItemService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class Gdp_fixItemServiceImpl extends BaseServiceImpl<Gdp_item> implements Gdp_fixItemService {

	@Override
	public Pager<Gdp_item> findItemPager(Gdp_item obj, int currentpage, int limitpage) {
		return pagedQuery("com.valvoza.mybi.gdp.fix.domain.Gdp_item.findItemPager", obj, currentpage, limitpage);
	}

	@Override
	public Gdp_item findItemByCode(Gdp_item obj) {
		return (Gdp_item) findForObject("com.valvoza.mybi.gdp.fix.domain.Gdp_item.findItemByCode", obj);
	}

	@Override
	public void saveItemObj(Gdp_item obj) {
		this.update("com.valvoza.mybi.gdp.fix.domain.Gdp_item.saveItemObj", obj);
	}

	@Override
	public void updateItemObj(Gdp_item obj) {
		this.update("com.valvoza.mybi.gdp.fix.domain.Gdp_item.updateItemObj", obj);
	}

	@Override
	public void deleteItemObj(Map<String, Object> map) {
		this.update("com.valvoza.mybi.gdp.fix.domain.Gdp_item.deleteItemObj",map);
	}

	@Override
	public int findMaxItemCode() {
		// The Integer result is unboxed to int, so a null result from the statement raises
		// NullPointerException instead of returning a value.
		return (Integer) this.findForObject("com.valvoza.mybi.gdp.fix.domain.Gdp_item.findMaxItemCode", null);
	}

	@Override
	public Map<String, Gdp_item> findAllItemsAliasMapper() {
		List<Gdp_item> itemList = find("com.valvoza.mybi.gdp.fix.domain.Gdp_item.findAllItemsForList", null);
		Map<String, Gdp_item> itemMapper = null;
		// A null or empty list leaves the map null, so callers receive null rather than an empty
		// map and must check for it.
		if(itemList != null && itemList.size() > 0) {
			itemMapper = new HashMap<String, Gdp_item>();
			
			for(Gdp_item item : itemList) {
				// A later item with the same alias replaces an earlier one; for example, two items
				// with alias X leave only the second in the map.
				itemMapper.put(item.getItemAlias(), item);
			}
			
			return itemMapper;
		}
		return itemMapper;
	}
	
	@Override
	public void saveItemList(List<Gdp_item> itemList){
		// Each element runs the single-row insert separately, in list order; an empty list
		// performs no statements.
		for(Gdp_item item: itemList){
			this.update("com.valvoza.mybi.gdp.fix.domain.Gdp_item.saveItemObj", item);
		}
	}
	
	@Override
	public Map<String, Gdp_item> findAllItemsCodeMapper() {
		List<Gdp_item> itemList = find("com.valvoza.mybi.gdp.fix.domain.Gdp_item.findAllItemsForList", null);
		Map<String, Gdp_item> itemMapper = null;
		if(itemList != null && itemList.size() > 0) {
			itemMapper = new HashMap<String, Gdp_item>();
			
			for(Gdp_item item : itemList) {
				// The same last-one-wins rule as the alias map applies, keyed by item code
				// instead.
				itemMapper.put(item.getItemCode(), item);
			}
			
			return itemMapper;
		}
		return itemMapper;
	}
}
