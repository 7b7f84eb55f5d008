// Stand-in for the Baidu map SDK (com.baidu.mapapi): a plain renderer stand-in, only the members the app calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Makes {@link MapStatusUpdate}s.
 */
public class MapStatusUpdateFactory {

	/** Moves the centre to the point, keeping the zoom. */
	public static MapStatusUpdate newLatLng(LatLng latLng) {
		return new MapStatusUpdate(latLng);
	}
}
