package com.fenvatra.db;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 接收下载服务发送的广播
 *
 */
public class UpdateApkReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context arg0, Intent arg1) {
		if(arg1.getAction().equals("com.solvefen.download.downloading")){
			
			int status = arg1.getIntExtra("status", 0);
			Log.e("tag", "----->status= ="+status);
			
			if (status == 102) {
				//下载完成
				String mPath = arg1.getStringExtra("path");
				Global.installApk(arg0, mPath);//安装新版本
			}
		}
		
	}

}
