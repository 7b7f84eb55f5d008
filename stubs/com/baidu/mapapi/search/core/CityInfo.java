// Stand-in for the Baidu search SDK (com.baidu.mapapi.search): only the members the app calls.
package com.baidu.mapapi.search.core;

/**
 * A city that has results for a keyword, with their number.
 */
public class CityInfo {

	public String city;
	public int num;
}
