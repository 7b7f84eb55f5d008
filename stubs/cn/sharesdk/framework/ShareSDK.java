// Stand-in for the ShareSDK framework (cn.sharesdk, not served by any registry): the share
// service's start and stop. Sharing itself goes through the platform share (OnekeyShare), so
// the service only keeps the application context between the two calls.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	private static Context sContext;

	public static void initSDK(Context ctx) {
		sContext = ctx.getApplicationContext();
	}

	public static void stopSDK(Context ctx) {
		sContext = null;
	}
}
