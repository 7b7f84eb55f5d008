/*
 * Turns a DownloadMsg into a broadcast limited to this app's package, using the Context stored by
 * AppInstance.
 */
package com.solvefen;

import android.content.Intent;
import android.util.Log;

public class Navi {

    public static void sendDownloadMessage(Object data){
    	DownloadMsg msg = (DownloadMsg)data;
    	Log.e("tag", "--"+"1"+"-->"+msg.mIndex+", "+msg.mSize + ", mFileSize="+msg.mFileSize+", path="+msg.path);
    	Intent downIntent = new Intent("com.solvefen.download.downloading");
        // The index goes out as a string; title and disk type are not copied into the intent.
        downIntent.putExtra("id", ""+msg.mIndex);
        downIntent.putExtra("size", msg.mSize);
        downIntent.putExtra("status", msg.mStatus);	
        downIntent.putExtra("fsize", msg.mFileSize);	
        downIntent.putExtra("path", msg.path);
        downIntent.setPackage(AppInstance.getAppContext().getPackageName());
        AppInstance.getAppContext().sendBroadcast(downIntent);
    }

}
