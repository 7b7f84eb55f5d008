// Stand-in for the Baidu map SDK (com.baidu.mapapi): its real engine needs native libraries and
// Baidu's servers. Only the members the app calls.
package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the SDK start: the stand-ins need no engine, so it only keeps the application
 * context.
 */
public class SDKInitializer {

	private static Context sContext;

	public static void initialize(Context context) {
		sContext = context.getApplicationContext();
	}
}
