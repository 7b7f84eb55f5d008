/*
 * Bundles a source URI, the callback, and one or two destination paths.
 */
package com.solvefen.download;

import com.solvefen.util.Interface;

public class DownloadReq {
	
	public String mUri; //url
	public DownloadCallback mCallback;
	public String mLocPath;
	public String mLocPathEx;

	public DownloadReq(String uri, String diskIn, String diskOut, DownloadCallback callback) {
		super();
		mUri = uri;
		mCallback = callback;
		
		// Each path is its directory plus the last part of the URI's name; mLocPathEx stays null
		// without a second directory.
		mLocPath = diskIn + Interface.getFileNameByPath(mUri);
		if (null == diskOut) {
			mLocPathEx = null;
		}
		else {
			mLocPathEx = diskOut + Interface.getFileNameByPath(mUri);
		}
	}
}
