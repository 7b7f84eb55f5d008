/*
 * Snapshot of one download manager entry: status and reason codes, byte counts, source URI, local
 * file and title. An instance is either read from a query cursor row or starts blank and reset.
 */
package com.solvefen.download;

import android.app.DownloadManager;
import android.database.Cursor;
import android.util.Log;

public class DownloadInfo {
	public long mDownloadId;
    public int mStatus;
    public int mReason;
    public long mFileSize;
    public long mDownloadSize;
    public String mUri;
    public String mLocPath;
    public String mName;
    
    /**
     * A fresh instance reads as failed with an unknown reason, which DownloadWorker.start takes as
     * nothing found, so it enqueues a new download.
     */
    DownloadInfo(){
        reset();
    }
    
    /**
     * Reads the cursor's current row, so the caller must have moved the cursor onto a row first.
     */
    DownloadInfo(Cursor c){
        mDownloadId = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
        mStatus = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
        mReason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
        mFileSize = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
        mDownloadSize = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
        mUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI));
        mLocPath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
        mName = c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE));
    }
    
    /**
     * Only status and reason change; the id, sizes, paths and name keep their values.
     */
    void reset(){
    	mStatus = DownloadManager.STATUS_FAILED;
    	mReason = DownloadManager.ERROR_UNKNOWN;
    }
    
    /**
     * Writes every field except the title to the error log.
     */
    void Log() {
    	Log.e("tag", "download info: \n"
    			+ " download id: " + mDownloadId + "\n"
    			+ " status: " + mStatus + "\n"
    			+ " reasion: " + mReason + "\n"
    			+ " file size: " + mFileSize + "\n"
    			+ " download size: " + mDownloadSize + "\n"
    			+ " uri: " + mUri + "\n"
    			+ " local path: " + mLocPath);
    }
	@Override
	public String toString() {
		return "DownloadInfo [mDownloadId=" + mDownloadId + ", mStatus="
				+ mStatus + ", mReason=" + mReason + ", mFileSize=" + mFileSize
				+ ", mDownloadSize=" + mDownloadSize + ", mUri=" + mUri
				+ ", mLocPath=" + mLocPath + "]";
	}
}
