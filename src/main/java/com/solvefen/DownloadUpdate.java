/*
 * Starts a download of one update item's URI into Interface.FILE_DOWNLOAD_PATH and turns each
 * DownloadInfo the worker reports into a DownloadMsg broadcast through Navi. The constructor
 * deletes an old file first. start then hands a new DownloadWorker a DownloadReq with this object
 * as its callback, and downloadMsg runs for every reported state, mapping DownloadManager status
 * and reason codes to NaviMsgID codes. The index given at construction tags every message so
 * receivers can tell items apart.
 */
package com.solvefen;

import android.app.DownloadManager;
import android.content.Context;

import com.solvefen.download.DownloadCallback;
import com.solvefen.download.DownloadInfo;
import com.solvefen.download.DownloadReq;
import com.solvefen.download.DownloadWorker;
import com.solvefen.util.GlobalUtils;
import com.solvefen.util.Interface;

import java.io.File;

public class DownloadUpdate implements DownloadCallback{
	
	private UpdateItem mUpdateItem;
	private int mIndex;

	public DownloadUpdate(UpdateItem item, int index, String name){
		super();
		mUpdateItem = item;
		mIndex = index;
		// Deletes any earlier file of this name in the download directory; only the name's last part
		// counts, as for the file DownloadReq names from the URI, so the path stays in that
		// directory. DownloadWorker then cannot report the old file as already downloaded.
		File file = new File(Interface.FILE_DOWNLOAD_PATH + Interface.getFileNameByPath(name));
		if (file.exists()){
			file.delete();
		}
	}
	
	public void start() {
		// No second directory is given, so the worker has no fallback path if enqueueing at the
		// first raises a SecurityException.
		DownloadReq req = new DownloadReq(mUpdateItem.mUri, Interface.FILE_DOWNLOAD_PATH, null, this);
		DownloadWorker worker = new DownloadWorker(req);
		worker.start();
	}
	
	@Override
	public void downloadMsg(DownloadInfo downladoInfo) {
		DownloadMsg msg = new DownloadMsg();
		msg.mIndex = mIndex;
		msg.mSize = downladoInfo.mDownloadSize;
		msg.mFileSize = downladoInfo.mFileSize;
		msg.path = downladoInfo.mLocPath;
		msg.title = downladoInfo.mName;
		
		switch (downladoInfo.mStatus) {
		case DownloadManager.STATUS_PENDING:
			msg.mStatus = NaviMsgID.DOWNLOAD_PAUSE;
			break;
		case DownloadManager.STATUS_PAUSED:
			if (DownloadManager.PAUSED_WAITING_FOR_NETWORK == downladoInfo.mReason) {
				msg.mStatus = NaviMsgID.DOWNLOAD_NO_NET_CONN;
			}
			else {
				msg.mStatus = NaviMsgID.DOWNLOAD_PAUSE;
			}
			break;
		case DownloadManager.STATUS_RUNNING:
			msg.mStatus = NaviMsgID.DOWNLOAD_RUNNING;
			break;
		case DownloadManager.STATUS_SUCCESSFUL:
			msg.mStatus = NaviMsgID.DOWNLOAD_SUCCESS;
			Navi.sendDownloadMessage(msg);
			return;
		case DownloadManager.STATUS_FAILED:
			// For lack of space, both size fields carry the total size, and the disk type records
			// whether the path lies under the internal storage root.
			if (DownloadManager.ERROR_INSUFFICIENT_SPACE == downladoInfo.mReason) {
				msg.mStatus = NaviMsgID.DOWNLOAD_INSUFF_SPACE;
				msg.mSize = downladoInfo.mFileSize;
				msg.mFileSize = downladoInfo.mFileSize;
				msg.path = downladoInfo.mLocPath;
				msg.title = downladoInfo.mName;
				if (downladoInfo.mLocPath != null 
						&& downladoInfo.mLocPath.startsWith(GlobalUtils.getStorageDiskIn())) {
					msg.mDiskType = DownloadMsg.DISK_IN;
				}
				else {
					msg.mDiskType = DownloadMsg.DISK_OUT;
				}
			}
			else if (DownloadManager.ERROR_UNKNOWN == downladoInfo.mReason) {
				msg.mStatus = NaviMsgID.DOWNLOAD_NOT_EXIST;
			}
			else {
				msg.mStatus = NaviMsgID.DOWNLOAD_FAILD;
			}
			break;
		// Any other status leaves mStatus at its default of 0.
		default:
			break;
		}
		Navi.sendDownloadMessage(msg);
	}
	
	/**
	 * Removes the system download with this id from the download manager.
	 */
	public static void cancel(int id) {
		DownloadManager dm = (DownloadManager) Interface.CONTEXT
				.getSystemService(Context.DOWNLOAD_SERVICE);
		dm.remove(id);
	}
}
