/*
 * Loads a bitmap for a URL off the main thread: getBitmap gets a local file path from
 * HttpTools.getImageURI and decodes it, and loadImg runs that on a shared pool, then posts a
 * non-null result to the main looper, where the ImageView may be touched.
 */
package com.example.phpdemp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.fenvatra.starphoto.tool.HttpTools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载工具：图片下载后存在HttpTools的缓存目录（文件名为URL的MD5），之后无网络也能显示
 */
public class BitmapUtil {
	/**
	 * Shared by every call, so at most three loads run at once and later ones wait in the pool's
	 * queue.
	 */
	private static ExecutorService pool = Executors.newFixedThreadPool(3);
	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * 在后台线程加载图片，在主线程设置到ImageView上
	 */
	public static void loadImg(final String url, final ImageView img, final Context context) {
		pool.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = getBitmap(url, context);
				if (bitmap != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							img.setImageBitmap(bitmap);
						}
					});
				}
			}
		});
	}

	/**
	 * 先读本地缓存，没有时从网络下载并存入缓存（HttpTools的图片缓存）。在后台线程调用，失败时返回null
	 */
	public static Bitmap getBitmap(String url, Context context) {
		try {
			String path = HttpTools.getImageURI(url);
			return path == null ? null : BitmapFactory.decodeFile(path);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
