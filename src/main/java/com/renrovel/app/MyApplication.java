/*
 * Sets up the Baidu map SDK, AppInstance and ShareSDK once when the app process starts, passing
 * each the application context rather than an activity.
 */
package com.renrovel.app;

import android.app.Application;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.mapapi.SDKInitializer;
import com.solvefen.AppInstance;

public class MyApplication extends Application {
    
    @Override
    public void onCreate() {
        super.onCreate();
        //初始化百度地图
        SDKInitializer.initialize(getApplicationContext());
        
        AppInstance.init(getApplicationContext());
        
        //第三方分享
        ShareSDK.initSDK(getApplicationContext());
    }
}
