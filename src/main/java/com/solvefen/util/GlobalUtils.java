/*
 * Holds the download status codes shared with DownLoadDBhelper and picks the storage root for
 * downloads. The first call to any storage getter runs initStoragePath, which fills three static
 * paths and saves the chosen root in the default SharedPreferences. Later calls, and later runs
 * through the saved preference, reuse that choice. It also offers a helper that opens a local
 * video with a view intent and one that reads a file's length.
 */
package com.solvefen.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.solvefen.AppInstance;

import java.io.File;
import java.io.FileInputStream;

public class GlobalUtils {

	public static final int UN_DOWNLOAD = 0;
	public static final int DOWNLOADING = 1;
	public static final int DOWNLOADED = 2;

	public static final String DOWNLOADING_ACTION = "com.solvefen.download.downloading";

	public static final String LOG_TAG="tag";

	/**
	 * 存储路径
	 **/
	private static String mStorageDisk = null;
	/**
	 * The internal and removable roots, each ending in a separator, or "" when none was found.
	 */
	private static String mStorageDiskIn = null;
	private static String mStorageDiskOut = null;

	/**
	 * initStoragePath leaves all three paths non-null, so only the first call from any getter does
	 * the lookup.
	 */
	public static String getStorageDisk() {
		if (null == mStorageDisk)
			initStoragePath();

		return mStorageDisk;
	}

	public static String getStorageDiskIn() {
		if (null == mStorageDiskIn)
			initStoragePath();

		return mStorageDiskIn;
	}

	public static String getStorageDiskOut() {
		if (null == mStorageDiskOut)
			initStoragePath();

		return mStorageDiskOut;
	}

	public static boolean isStorageDiskUseOut() {
		if (null == mStorageDisk)
			initStoragePath();

		// True only when the chosen root equals the removable root, ignoring case. An empty
		// removable path never matches a non-empty root.
		return 0 == mStorageDisk.compareToIgnoreCase(mStorageDiskOut);
	}

	private static void initStoragePath() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(AppInstance.getAppContext());
		String storagePathTmp = prefs.getString("storage path", null);
		if (null != storagePathTmp) {
			// A saved path is kept only if its volume still reports usable space, so a removed
			// card falls through to detection.
			if (0 < new File(storagePathTmp).getUsableSpace()) {
				mStorageDisk = storagePathTmp;
			}
		}

		// The primary external storage root becomes either the removable or the internal path, and
		// it is chosen as the root only with more than 4 GiB (4·1024³ = 4,294,967,296 bytes) free.
		final String EXTERNAL_CARD = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator;

		if (Environment.isExternalStorageRemovable()) {
			mStorageDiskOut = EXTERNAL_CARD;
			if (null == mStorageDisk && (4l * 1024l * 1024 * 1024) < new File(
					mStorageDiskOut).getUsableSpace()) {
				mStorageDisk = mStorageDiskOut;
			}
		} else {
			mStorageDiskIn = EXTERNAL_CARD;
			if (null == mStorageDisk && (4l * 1024l * 1024 * 1024) < new File(
					mStorageDiskIn).getUsableSpace()) {
				mStorageDisk = mStorageDiskIn;
			}
		}

		try {
			Context ctx = AppInstance.getAppContext();
			StorageManager sm = (StorageManager) ctx
					.getSystemService(Context.STORAGE_SERVICE);
			// getVolumePaths is looked up by reflection, so if it is absent or fails, the catch
			// below takes over and the finally fallbacks still run.
			String[] strs = (String[]) sm.getClass()
					.getMethod("getVolumePaths").invoke(sm);
			if (1 < strs.length) {

				String strPath0 = strs[0] + File.separator;
				long space0 = new File(strPath0).getUsableSpace();
				String strPath1 = strs[1] + File.separator;
				long space1 = new File(strPath1).getUsableSpace();
				if (0 < space0 && 0 < space1) {
					if (null == mStorageDisk) {
						// When both of the first two volumes have space, the root with no earlier
						// choice is the larger one. The unset in/out path becomes the first volume
						// unless it equals the path already known, and otherwise the second.
						// Example: in is "/a/", volumes are "/a" and "/b", so out becomes "/b/".
						mStorageDisk = space0 > space1 ? strPath0 : strPath1;
					}
					if (null == mStorageDiskIn) {
						mStorageDiskIn = 0 != strPath0
								.compareToIgnoreCase(mStorageDiskOut) ? strPath0
								: strPath1;
					} else {
						mStorageDiskOut = 0 != strPath0
								.compareToIgnoreCase(mStorageDiskIn) ? strPath0
								: strPath1;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// These fallbacks guarantee non-null fields, and the root is saved every time, so the
			// next start reuses it.
			if (null == mStorageDisk) {
				mStorageDisk = EXTERNAL_CARD;
			}
			if (null == mStorageDiskOut) {
				mStorageDiskOut = "";
			}
			if (null == mStorageDiskIn) {
				mStorageDiskIn = "";
			}

			prefs.edit().putString("storage path", mStorageDisk).commit();
		}

		Log.e(LOG_TAG, "STORAGE_PATH: " + mStorageDisk);
		Log.e(LOG_TAG, "STORAGE_PATH_IN: " + mStorageDiskIn);
		Log.e(LOG_TAG, "STORAGE_PATH_OUT: " + mStorageDiskOut);
	}

	// ------------------------------------------------------------------

	/**
	 * 播放本地视频
	 * 
	 * @param context
	 * @param videoPath
	 */
	public static void playVideo(Context context, String videoPath) {
		Log.e(LOG_TAG, "--->videoPath=" + videoPath);
		Intent intent = new Intent(Intent.ACTION_VIEW);

		String strend = "";
		// The MIME subtype comes from the extension, compared in lower case. Any other extension
		// gives the bare type "video/".
		if (videoPath.toLowerCase().endsWith(".mp4")) {
			strend = "mp4";
		} else if (videoPath.toLowerCase().endsWith(".3gp")) {
			strend = "3gp";
		} else if (videoPath.toLowerCase().endsWith(".mov")) {
			strend = "mov";
		} else if (videoPath.toLowerCase().endsWith(".wmv")) {
			strend = "wmv";
		}

		intent.setDataAndType(Uri.parse("file://" + videoPath), "video/" + strend);
		context.startActivity(intent);
	}

	// ------------------------------------------------------------------

	public static long getFileSize(File file) {
		FileInputStream fis = null;
		long size = 0;
		try {
			fis = new FileInputStream(file);
			size = file.length();
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

}
