/*
 * Callback through which getRemoteVersion reports the server's version code and URL on the
 * handler's thread, passing 0 and an empty name when the retry fails.
 */
package com.fenvatra.db;

public interface IOnUpdateLister {
	void onReceive(int version, String apkName);
}
