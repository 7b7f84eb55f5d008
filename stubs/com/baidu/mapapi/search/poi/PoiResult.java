// Stand-in for the Baidu search SDK (com.baidu.mapapi.search): only the members the app calls.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Answer of a place search; for AMBIGUOUS_KEYWORD it names the other cities that have results.
 */
public class PoiResult extends SearchResult {

	private List<CityInfo> suggestCityList;

	public List<CityInfo> getSuggestCityList() {
		return suggestCityList;
	}
}
