// Stand-in for the Baidu map SDK (com.baidu.mapapi): a plain renderer stand-in, only the members the app calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * The map of a {@link MapView}: keeps its centre and the my-location data, and redraws the view
 * when they change.
 */
public class BaiduMap {

	private final MapView mMapView;
	private LatLng mCenter;
	private boolean mMyLocationEnabled = false;
	private MyLocationData mLocationData;

	BaiduMap(MapView mapView) {
		mMapView = mapView;
	}

	/** Shows or hides the my-location layer. */
	public void setMyLocationEnabled(boolean enabled) {
		mMyLocationEnabled = enabled;
		mMapView.invalidate();
	}

	public boolean isMyLocationEnabled() {
		return mMyLocationEnabled;
	}

	public void setMyLocationData(MyLocationData data) {
		mLocationData = data;
		mMapView.invalidate();
	}

	public MyLocationData getLocationData() {
		return mLocationData;
	}

	/** Moves the centre at once (the stand-in does not animate). */
	public void animateMapStatus(MapStatusUpdate update) {
		mCenter = update.target;
		mMapView.invalidate();
	}

	/** The centre, or null until a status update sets it. */
	public LatLng getMapStatusCenter() {
		return mCenter;
	}
}
