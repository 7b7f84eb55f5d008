// Stand-in for the afinal library's FinalHttp (net.tsz.afinal, not served by any registry):
// a small HTTP GET client that answers on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends GET requests off the main thread and reports to an {@link AjaxCallBack} on the main
 * thread.
 */
public class FinalHttp {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	/**
	 * GET url?params. callBack.onStart() runs on the main thread before the request, then
	 * onSuccess(body) or onFailure(t, statusCode, message) on the main thread.
	 */
	public void get(String url, AjaxParams params, final AjaxCallBack<String> callBack) {
		String query = params == null ? "" : params.toString();
		final String fullUrl = query.length() == 0 ? url : url + "?" + query;
		if (Looper.myLooper() == Looper.getMainLooper()) {
			callBack.onStart();
		} else {
			MAIN.post(new Runnable() {
				@Override
				public void run() {
					callBack.onStart();
				}
			});
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(fullUrl).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					final int code = conn.getResponseCode();
					if (code >= 300) {
						final String msg = conn.getResponseMessage();
						MAIN.post(new Runnable() {
							@Override
							public void run() {
								callBack.onFailure(new IOException("HTTP " + code + " " + msg), code, msg);
							}
						});
						return;
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
					in.close();
					final String body = out.toString("UTF-8");
					MAIN.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(body);
						}
					});
				} catch (final Exception e) {
					MAIN.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, 0, e.getMessage());
						}
					});
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}
}
