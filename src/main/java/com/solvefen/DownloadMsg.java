/*
 * Carries one download's progress to Navi: mIndex tags the item, mStatus holds a NaviMsgID code,
 * mSize counts bytes done and mFileSize the total bytes.
 */
package com.solvefen;

public class DownloadMsg {

	/**
	 * Values for mDiskType, chosen by DownloadUpdate from the local path's prefix.
	 */
	public static final int DISK_IN = 0;
	public static final int DISK_OUT = 1;
	
	int mIndex;
	int mStatus;
	long mSize;
	long mFileSize;
	String path;
	String title;
	int mDiskType;
	
	DownloadMsg() {
		
	}
	
	public DownloadMsg(int ind, int status, long size, long fSize, String aPath, String aTitle) {
		mIndex = ind;
		mStatus = status;
		mSize = size;
		mFileSize = fSize;
		path = aPath;
		title = aTitle;
	}
	
	DownloadMsg(int ind, int status, long size, int diskType, long fSize) {
		mIndex = ind;
		mStatus = status;
		mSize = size;
		mFileSize = fSize;
		mDiskType = diskType;
	}
}
