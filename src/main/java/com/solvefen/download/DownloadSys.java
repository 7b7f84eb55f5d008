/*
 * Queries this app's download manager for its entries and finds or removes one by source URI.
 * getDownloadInfo and cancel each start from a fresh list built by getSysDownloadList.
 */
package com.solvefen.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

import com.solvefen.util.Interface;

import java.util.ArrayList;

public class DownloadSys {

    public static synchronized ArrayList<DownloadInfo> getSysDownloadList(){
    	ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();
        DownloadManager.Query query = new DownloadManager.Query();
        // All five statuses are requested, so every entry is returned whatever its state.
        query.setFilterByStatus(DownloadManager.STATUS_PAUSED | DownloadManager.STATUS_PENDING
        						| DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_SUCCESSFUL | 
        						DownloadManager.STATUS_FAILED);
        DownloadManager dm = (DownloadManager) Interface.CONTEXT.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor c = dm.query(query);
        // A null or empty cursor yields an empty list; otherwise the list holds one DownloadInfo
        // per row.
        if (c != null) {
        	if (c.moveToFirst()) {
        		while (true) {
        			DownloadInfo info = new DownloadInfo(c);
        			list.add(info);
        			if (!c.moveToNext()) {
        				break;
        			}
        		}
        	}
        	c.close();
        }
        return list;
    }
    
    public static DownloadInfo getDownloadInfo(String uri) {
    	ArrayList<DownloadInfo> list = getSysDownloadList();
    	for (DownloadInfo info : list) {
    		// Only the first entry with an equal URI is used.
    		if (info.mUri.compareTo(uri) == 0) {
    			if (DownloadManager.STATUS_SUCCESSFUL == info.mStatus) {
    				// A finished entry whose file is gone is reported as failed; only the returned
    				// object changes, not the system entry.
    				if (!Interface.fileExists(info.mLocPath)) {
    					info.mStatus = DownloadManager.STATUS_FAILED;
    				}
    			}
    			return info;
    		}
    	}
    	return null;
    }
    
    public static void cancel(String uri) {
    	ArrayList<DownloadInfo> list = getSysDownloadList();
    	for (DownloadInfo info : list) {
    		// At most one entry is removed: the first that matches.
    		if (info.mUri.compareTo(uri) == 0) {
    			DownloadManager dm = (DownloadManager) Interface.CONTEXT.getSystemService
    					(Context.DOWNLOAD_SERVICE);
    			dm.remove(info.mDownloadId);
    			break;
    		}
    	}
    }
}
