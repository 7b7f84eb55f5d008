// Stand-in for the Baidu map SDK (com.baidu.mapapi): a plain renderer stand-in, only the members the app calls.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * Shows its {@link BaiduMap} as text: the centre, and the my-location point when that layer is
 * on. No tiles are drawn.
 */
public class MapView extends View {

	private final BaiduMap mMap = new BaiduMap(this);
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	public BaiduMap getMap() {
		return mMap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float y = getHeight() / 2;
		LatLng center = mMap.getMapStatusCenter();
		if (center != null) {
			canvas.drawText("centre " + center.latitude + ", " + center.longitude, 10, y, mPaint);
		}
		MyLocationData data = mMap.getLocationData();
		if (mMap.isMyLocationEnabled() && data != null) {
			canvas.drawText("location " + data.latitude + ", " + data.longitude + " ±" + data.accuracy + "m",
					10, y + mPaint.getTextSize() * 1.5f, mPaint);
		}
	}
}
