/*
 * Holds one process-wide Context; init must run before Navi sends broadcasts.
 */
package com.solvefen;

import android.content.Context;

public class AppInstance {
	
	private static Context mContext = null;
	
	public static void init(Context aContext){
		AppInstance.mContext = aContext;
	}
	
	public static Context getAppContext(){
		return mContext;
	}
}
