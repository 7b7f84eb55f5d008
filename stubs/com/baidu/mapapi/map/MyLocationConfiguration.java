// Stand-in for the Baidu map SDK (com.baidu.mapapi): a plain renderer stand-in, only the members the app calls.
package com.baidu.mapapi.map;

/**
 * Display settings of the my-location layer; the app names only its mode type.
 */
public class MyLocationConfiguration {

	public enum LocationMode {
		NORMAL, FOLLOWING, COMPASS
	}
}
