/*
 * Shares global constants and small file, network and number helpers. The storage root and
 * download directory are fixed once, when the class is first loaded: they come from
 * GlobalUtils.getStorageDisk plus "down/". A later change of the saved storage path therefore does
 * not reach FILE_DOWNLOAD_PATH in the same process.
 */
package com.solvefen.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solvefen.AppInstance;

import java.io.File;
import java.util.ArrayList;

public class Interface {

	/** 上下文 */
	public static final Context CONTEXT = AppInstance.getAppContext();
	/** 存储位置 */
	public static final String STORATE_PATH = GlobalUtils.getStorageDisk();
	/** 下载目录 */
	final public static String FILE_DOWNLOAD_DIR = "down" + File.separator;
	/** 下载文件存放位置 */
	public final static String FILE_DOWNLOAD_PATH = STORATE_PATH
			+ FILE_DOWNLOAD_DIR;

	// ------------------------------------------------------------------

	/**
	 * 检测是否有网
	 * 
	 * @return
	 */
	public static boolean hasNetConn() {
		ConnectivityManager connectivityManager = (ConnectivityManager) CONTEXT
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * 长整型转整型
	 * 
	 * @param value
	 * @return
	 */
	public static int long2int(long value) {
		Long l = value;
		return l.intValue();
	}

	/**
	 * 有符号整型转无符号长整型
	 * 
	 * @param i
	 * @return
	 */
	public static long getLongFromUint(int i) {
		return (0xffffffffL & i);
	}

	// ------------------------------------------------------------------

	/**
	 * 移动文件
	 * 
	 * @param sourceFullPath
	 *            源文件路径
	 * @param targetFullPath
	 *            目标文件路径
	 * @return
	 */
	public static boolean fileMove(String sourceFullPath, String targetFullPath) {
		// Identical strings count as an already finished move. Otherwise the result is whatever
		// renameTo reports, which is false when the rename does not happen.
		if (0 == sourceFullPath.compareTo(targetFullPath)) {
			return true;
		}

		File sourceFile = new File(sourceFullPath);
		File targetFile = new File(targetFullPath);

		return sourceFile.renameTo(targetFile);
	}

	/**
	 * 文件是否存在
	 * 
	 * @param fullPath
	 * @return
	 */
	public static boolean fileExists(String fullPath) {
		boolean res = false;
		if (null != fullPath) {
			File file = new File(fullPath);
			if (file.exists())
				res = true;
		}
		return res;
	}

	/**
	 * 获取文件名
	 * 
	 * @param filePath
	 * @return
	 */
	public static String getFileNameByPath(String filePath) {
		// With no separator, lastIndexOf gives -1 and the whole string is returned. A trailing
		// separator gives "".
		return filePath.substring(filePath.lastIndexOf(File.separator) + 1,
				filePath.length());
	}

	/**
	 * 取文件的父路径
	 */
	public static String getFileParentPath(String filePath) {
		// Example: "/a/b/c.mp4" gives "/a/b". The path must contain a separator, or substring(0,
		// -1) throws.
		return filePath.substring(0, filePath.lastIndexOf(File.separator));
	}

	/**
	 * 获取存储器的可用空间大小
	 * 
	 * @return
	 */
	public static long getUsableSpace() {
		File file = new File(STORATE_PATH);
		return file.getUsableSpace();
	}

	/**
	 * 获得已下载文件大小
	 * @return
	 */
	public static long getLocFilesSize(String strDir, ArrayList<String> fileNames) {
		long nFilesSize = 0;
		for (String fileName : fileNames) {
			nFilesSize += getLocFileSize(strDir, fileName);
		}
		return nFilesSize;
	}

	/**
	 * strDir is joined without a separator, so it must end with one. A missing file has length 0.
	 */
	public static long getLocFileSize(String strDir, String fileName) {
		String destFilePath = strDir + fileName;
		File destFile = new File(destFilePath);
		return destFile.length();
	}

	public static void mkDirEnsure(String path) {
		File file = new File(path);
		if (!file.exists()) {
			// Parents are created first by recursion, which stops at the first ancestor that
			// already exists.
			mkDirEnsure(getFileParentPath(path));
			file.mkdir();
		}
	}
}
