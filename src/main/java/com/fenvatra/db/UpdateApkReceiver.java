/*
 * Listens for the download broadcast and, when its status equals NaviMsgID.DOWNLOAD_SUCCESS,
 * installs the file at the broadcast's "path" through Global.installApk.
 */
package com.fenvatra.db;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.solvefen.NaviMsgID;

/**
 * 接收下载服务发送的广播
 *
 */
public class UpdateApkReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("com.solvefen.download.downloading")){
			
			// A broadcast without a status extra reads as 0.
			int status = intent.getIntExtra("status", 0);
			Log.e("tag", "----->status= ="+status);
			
			if (status == NaviMsgID.DOWNLOAD_SUCCESS) {
				//下载完成
				String mPath = intent.getStringExtra("path");
				Global.installApk(context, mPath);//安装新版本
			}
		}
		
	}

}
