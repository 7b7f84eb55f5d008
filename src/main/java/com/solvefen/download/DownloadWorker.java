/*
 * Runs one download request through Android's DownloadManager and reports its states to the
 * request's callback. start first looks for the target file on disk, then for a manager entry with
 * the same URI, and enqueues a new download only when neither can be used. While the download is
 * pending, paused or running, a content observer requeries the entry by id on each change and
 * forwards it. end unregisters the observer once the entry succeeds, fails or disappears.
 */
package com.solvefen.download;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.solvefen.util.Interface;

import java.io.File;
import java.util.ArrayList;

public class DownloadWorker {

	private String mLocPath;
	private DownloadReq mReq;
	private DownloadManager mManager;
	/**
	 * Its mDownloadId, taken from an existing entry or set by enqueue, names the entry the
	 * observer requeries.
	 */
	private DownloadInfo mDownloadInfo;
    private DownloadObserver mObserver;
	
    /**
     * Registered with descendants, so any change under this URI triggers a requery.
     */
    private static final Uri CONTENT_URI =
            Uri.parse("content://downloads/my_downloads");
    
	public DownloadWorker(DownloadReq req) {
    	super();
    	mReq = req;
    	mManager = (DownloadManager) Interface.CONTEXT.getSystemService(Context.DOWNLOAD_SERVICE);
    	mDownloadInfo = new DownloadInfo();
    }
    
    class DownloadObserver extends ContentObserver{

		public DownloadObserver(Handler handler) {
			super(handler);
		}
		
		@Override
		public void onChange(boolean selfChange) {
			queryDownloadStatus();
		}
    }
    
    
	/**
	 * Returns null when the cursor is null or the id matches no row, as after the entry was
	 * removed.
	 */
	private DownloadInfo getDownloadInfoById(long downloadId){
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = mManager.query(query);
        DownloadInfo info = null;
        if (c != null) {
        	if (c.moveToFirst()) {
        		info = new DownloadInfo(c);
        	}
        	c.close();
        }
        return info;
    }
    
	private void queryDownloadStatus(){
        DownloadInfo info = getDownloadInfoById(mDownloadInfo.mDownloadId);
        // The entry is gone, so watching stops and the callback gets failed with an unknown
        // reason.
        if(info == null){
        	Log.e("tag", "download not exist");
        	end();
        	info = new DownloadInfo();
            info.mStatus = DownloadManager.STATUS_FAILED;
            info.mReason = DownloadManager.ERROR_UNKNOWN;
        	mReq.mCallback.downloadMsg(info);
        }
        else{
            switch(info.mStatus){
            case DownloadManager.STATUS_SUCCESSFUL:
            	Log.e("tag", "download successful");
            	end();
            	break;
            case DownloadManager.STATUS_FAILED:
            	Log.e("tag", "download failed, reason: " + info.mReason);
            	// The failed entry is dropped from the manager, so a later start finds no entry
            	// and enqueues a new one.
            	mManager.remove(info.mDownloadId);
            	end();
            	break;
            default:
            	break;
            }
            // Every state is forwarded, including the final one after watching ends.
            mReq.mCallback.downloadMsg(info);
        }
    }
    
	/**
	 * Checks the first entry with the request's URI. Adopting it copies its id into mDownloadInfo,
	 * so the observer follows that download; removing it leaves the reset FAILED status, so start
	 * enqueues a new one. Example: a finished entry whose file was deleted is removed,
	 * mDownloadInfo stays FAILED, and start calls newDownload.
	 */
	private void chckDownloading() {
    	ArrayList<DownloadInfo> list = DownloadSys.getSysDownloadList();
    	for (DownloadInfo info : list) {
    		if (info.mUri.compareTo(mReq.mUri) == 0) {
    			switch (info.mStatus) {
    			case DownloadManager.STATUS_SUCCESSFUL:
    				if (Interface.fileExists(info.mLocPath)) {
    					mDownloadInfo = info;
        				return;
        			}
    				mManager.remove(info.mDownloadId);
        			return;
        		case DownloadManager.STATUS_PENDING:
        		case DownloadManager.STATUS_PAUSED:
    				mDownloadInfo = info;
        			return;
        		case DownloadManager.STATUS_RUNNING:
        			// a running download without a local file is dropped
        			if (info.mLocPath == null) {
        				mManager.remove(info.mDownloadId);
        				return;
        			}
        			mDownloadInfo = info;
        			return;
        		case DownloadManager.STATUS_FAILED:
        			mManager.remove(info.mDownloadId);
        			return;
        		} 
    			// Reached only for a status outside the five cases; the search stops without
    			// adopting anything.
    			break;
    		}
    	}
    }
    
    @SuppressLint("NewApi")
	private DownloadManager.Request getDownloadReq(String locPath) {
    	return new DownloadManager.Request(Uri.parse(mReq.mUri))
		.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
		.setVisibleInDownloadsUi(true)
		.setDestinationUri(Uri.fromFile(new File(locPath)));
    }
    
    /**
     * Creates the parent directory, enqueues the request and stores the new id. On a
     * SecurityException it tries once more at mLocPathEx if one was given; any other exception is
     * only logged, and nothing is enqueued.
     */
    private void newDownload() {
    	try {
			Interface.mkDirEnsure(Interface.getFileParentPath(mReq.mLocPath));
			mLocPath = mReq.mLocPath;
			DownloadManager.Request req = getDownloadReq(mReq.mLocPath);
			mDownloadInfo.mDownloadId = mManager.enqueue(req);
			Log.e("tag", "start download: " + mReq.mUri + "to" + mReq.mLocPath);
		} catch (SecurityException e) {
			Log.e("tag", "download SecurityException: " + e.getMessage());
			if (null != mReq.mLocPathEx) {
				Interface.mkDirEnsure(Interface.getFileParentPath(mReq.mLocPathEx));
				mLocPath = mReq.mLocPathEx;
				DownloadManager.Request req = getDownloadReq(mReq.mLocPathEx);
				mDownloadInfo.mDownloadId = mManager.enqueue(req);
				Log.e("tag", "start download: " + mReq.mUri + " to" + mReq.mLocPathEx);
			}
		} catch (Exception e) {
			Log.e("tag", "download SecurityException: " + e.getMessage());
		}
    }
    
    /**
     * A file already at either path counts as success without asking the manager; the alternate
     * path is checked only when the first has no file.
     */
    private void chckDownloaded() {
    	if (Interface.fileExists(mReq.mLocPath)) {
    		mDownloadInfo.mStatus = DownloadManager.STATUS_SUCCESSFUL;
			mDownloadInfo.mLocPath = mReq.mLocPath;
		}
		else if (Interface.fileExists(mReq.mLocPathEx)) {
			mDownloadInfo.mStatus = DownloadManager.STATUS_SUCCESSFUL;
			mDownloadInfo.mLocPath = mReq.mLocPathEx;
		}
		else {
			chckDownloading();
		}
    }
    
	public void start(){
		// Resetting first stops a status left from an earlier run from choosing the branch.
		mDownloadInfo.reset();

		chckDownloaded();
		
		switch (mDownloadInfo.mStatus){
		case DownloadManager.STATUS_FAILED:
			newDownload();
			// falls through to watch the new download
		case DownloadManager.STATUS_PENDING:
		case DownloadManager.STATUS_PAUSED:
		case DownloadManager.STATUS_RUNNING:
			// With no Handler, changes are not posted to a looper. An earlier start's observer goes
			// first, so one worker watches with one observer.
			end();
			mObserver = new DownloadObserver(null);
	        Interface.CONTEXT.getContentResolver().
	        	registerContentObserver(CONTENT_URI, true, mObserver);
			 // With no network, the callback gets an immediate paused-for-network state while the
			 // observer keeps watching.
			 if(!Interface.hasNetConn()){
				 mDownloadInfo.mStatus = DownloadManager.STATUS_PAUSED;
				 mDownloadInfo.mReason = DownloadManager.PAUSED_WAITING_FOR_NETWORK;
				 mReq.mCallback.downloadMsg(mDownloadInfo);
			 }
			break;
		case DownloadManager.STATUS_SUCCESSFUL:
			// An already finished file is reported once, and no observer is registered.
			mReq.mCallback.downloadMsg(mDownloadInfo);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Unregisters and clears the observer; a second call does nothing.
	 */
	private void end(){
        if(mObserver != null){
        	Interface.CONTEXT.getContentResolver().unregisterContentObserver(mObserver);
        	mObserver = null;
        }
	}
}
