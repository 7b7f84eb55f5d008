/*
 * Returns a hidden ".demo" directory under external storage, creating it on first use, where
 * downloaded images are cached.
 */
package com.fenvatra.demoapp.data;

import android.os.Environment;

import java.io.File;

public class FileUtil {

	/**
	 * 图片缓存目录
	 * 
	 * @return
	 */
	public static final File getPathCache() {
		final File imgFile = new File(Environment.getExternalStorageDirectory(), ".demo");
		if (!imgFile.exists()) {
			imgFile.mkdirs();
		}
		return imgFile;
	}
}
