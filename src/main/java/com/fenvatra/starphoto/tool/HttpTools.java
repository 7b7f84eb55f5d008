/*
 * Blocking HTTP GET and form POST helpers that return the response body decoded as UTF-8, or null
 * when an exception is caught, plus an image loader backed by a file cache. The cache names each
 * file by the MD5 of its URL inside FileUtil's directory. asyncloadImage answers straight from
 * that file when it exists; otherwise it runs AsyncImageTask, whose background step calls
 * getImageURI to download the image and whose main-thread step hands the path or the failure to
 * the listener. get and post block the calling thread until the whole body is read.
 */
package com.fenvatra.starphoto.tool;

import android.os.AsyncTask;

import com.fenvatra.demoapp.data.FileUtil;
import com.fenvatra.demoapp.data.IImageLoadListener;
import com.fenvatra.demoapp.data.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpTools {

	/**
	 * Null pairs send the URL unchanged; otherwise the pairs are form-encoded and appended as a
	 * query string, so a pair name="a b" gives url?name=a+b. Any ClientProtocolException or
	 * IOException is printed and null is returned.
	 */
	public final static String get(String url, List<BasicNameValuePair> nameValuePairs) {
		String ret = null;
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpGet httpget = null;
			if (nameValuePairs == null) {
				httpget = new HttpGet(url);
			} else {
				String params = URLEncodedUtils.format(nameValuePairs, "UTF-8");
				url += "?" + params;
				httpget = new HttpGet(url);
			}
			HttpResponse respo = httpClient.execute(httpget);// 三、执行HTTP请求
			// The whole body is read into memory before returning.
			ret = EntityUtils.toString(respo.getEntity(), "utf-8");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * HttpGet请求，返回UTF-8解码的响应内容
	 * 
	 * @param url
	 * @return 失败时返回null
	 */
	public final static String getUrl(String url) {
		return get(url, null);
	}

	/**
	 * HttpPost提交
	 * 
	 * @param url
	 * @param nameValuePairs
	 * @return
	 */
	public final static String post(String url, List<BasicNameValuePair> nameValuePairs) {
		// Null pairs post an empty body; otherwise the pairs are sent as an
		// application/x-www-form-urlencoded entity in UTF-8. Caught errors are printed and give
		// null.
		String ret = null;
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost httpPost = null;
			if (nameValuePairs == null) {
				httpPost = new HttpPost(url);
			} else {
				httpPost = new HttpPost(url);
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));
			}
			HttpResponse respo = httpClient.execute(httpPost);// 三、执行HTTP请求
			ret = EntityUtils.toString(respo.getEntity(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 采用异步的方式来加载图片
	 * @param imgUrl
	 * @param mListener
	 */
	public static void asyncloadImage(String imgUrl, IImageLoadListener mListener) {
		// The cache lookup runs on the calling thread, so a hit calls onLoadingComplete before
		// this method returns.
		String md5Url = MD5.getMD5(imgUrl);
		File file = new File(FileUtil.getPathCache(), md5Url);
		if (file.exists()) {
			mListener.onLoadingComplete(file.getPath());
		} else {
	        // A miss starts a new task for each call, so two calls for the same uncached URL each
	        // download it.
	        AsyncImageTask task = new AsyncImageTask(mListener);
	        task.execute(new String[]{imgUrl});		
		}
	}
	
	/**
	 * Wraps getImageURI in an AsyncTask so the download runs in the background and the listener is
	 * called on the main thread.
	 */
	private static class AsyncImageTask extends AsyncTask<String, Integer, String> {
		private IImageLoadListener mListener;

		public AsyncImageTask(IImageLoadListener mListener) {
			this.mListener = mListener;
		}

		@Override
		protected String doInBackground(String... params) {
			String imgUri = null;
			try {
				// Any exception is dropped here, so the listener sees a failed download only as a
				// null result and gets onLoadingFailed.
				imgUri = getImageURI(params[0]);
			} catch (Exception e) {
			}
			return imgUri;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				mListener.onLoadingComplete(result);
			} else {
				mListener.onLoadingFailed();
			}
		}
	}	
	
	/**
	 * 从network获取图片
	 * @param path
	 * @return
	 * @throws Exception
	 */
	public static String getImageURI(String path) throws Exception {
		// A cached file's path is returned without a request. Otherwise the image is fetched, and
		// only an HTTP 200 response is saved and returned. Any other status returns null, and I/O
		// errors propagate to the caller.
		String md5Url = MD5.getMD5(path);
		File file = new File(FileUtil.getPathCache(), md5Url);
		if (file.exists()) {
			return file.getPath();
		} else {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Connect timeout in milliseconds: 5 * 1000 = 5 seconds.
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// The image is written beside the cache file and takes its name only when whole, so a
				// broken download leaves nothing in the cache.
				File part = new File(file.getPath() + ".part");
				InputStream inputStream = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(part);
				byte[] buffer = new byte[1024];
				int len = 0;
				try {
					while ((len = inputStream.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
					}
				} finally {
					// Both streams are closed even when the copy throws; the exception still
					// propagates, so the rename below is skipped.
					inputStream.close();
					fos.close();
				}
				part.renameTo(file);
				return file.getPath();
			}
		}
		return null;
	}	
}
