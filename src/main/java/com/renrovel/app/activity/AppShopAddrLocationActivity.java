/*
 * Shows a shop's position on a Baidu map. When both the "lat" and "lng" extras are present, they
 * are drawn as the location dot and the map animates to center on them. Otherwise the map keeps
 * its default view with the location layer on but no data.
 */
package com.renrovel.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.renrovel.activity.R;

public class AppShopAddrLocationActivity extends AppBaseActivity {

    MapView mMapView;
    BaiduMap mBaiduMap;
    private String latitude;
    private String longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_sshop_addr_location);

        setActionBar(getResources().getDrawable(R.drawable.back_selector), "店铺地址", "");
        getActionBarLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        latitude = getIntent().getStringExtra("lat");
        longitude = getIntent().getStringExtra("lng");
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 构造定位数据
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            // Both strings must parse as decimal numbers. A value that does not makes parseDouble
            // throw NumberFormatException and ends onCreate.
            double lat = Double.parseDouble(latitude);
            double lng = Double.parseDouble(longitude);
            // Accuracy 30 and direction 100 are fixed values, so the dot's accuracy circle and
            // heading are the same for every shop.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(30)
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(lat).longitude(lng).build();
            // 设置定位数据
            mBaiduMap.setMyLocationData(locData);

            // 定义坐标点，并将地图移动到该位置
            LatLng point = new LatLng(lat, lng);
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
            mBaiduMap.animateMapStatus(u);
        }
    }

}
