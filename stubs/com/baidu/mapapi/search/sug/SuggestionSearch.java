// Stand-in for the Baidu search SDK (com.baidu.mapapi.search): only the members the app calls.
// Suggestions come from the stub server's place list at api.place-suggest.example.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the place server for places matching a keyword in a city, off the main thread, and hands
 * the answer to the listener on the main thread.
 */
public class SuggestionSearch {

	private static final String URL_SUGGESTION = "http://api.place-suggest.example/suggestion";

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnGetSuggestionResultListener mListener;

	private SuggestionSearch() {
	}

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		mListener = listener;
	}

	/** Sends the request; the answer comes to the listener later. */
	public boolean requestSuggestion(final SuggestionSearchOption option) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				final SuggestionResult result = fetch(option.mKeyword, option.mCity);
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// Nothing is delivered after destroy().
						if (mListener != null) {
							mListener.onGetSuggestionResult(result);
						}
					}
				});
			}
		}).start();
		return true;
	}

	/** Releases the listener; answers still on their way are dropped. */
	public void destroy() {
		mListener = null;
	}

	/**
	 * GET suggestion?query=&region= answers {"status":0,"result":[{"name","city","district"}]};
	 * a non-zero status or no result means nothing found.
	 */
	private static SuggestionResult fetch(String keyword, String city) {
		try {
			URL url = new URL(URL_SUGGESTION + "?query=" + URLEncoder.encode(keyword, "UTF-8")
					+ "&region=" + URLEncoder.encode(city, "UTF-8"));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try {
				InputStream in = conn.getInputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					body.write(buf, 0, n);
				}
				in.close();
			} finally {
				conn.disconnect();
			}
			JSONObject json = new JSONObject(body.toString("UTF-8"));
			JSONArray places = json.optJSONArray("result");
			if (json.optInt("status", -1) != 0 || places == null || places.length() == 0) {
				return new SuggestionResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
			}
			List<SuggestionResult.SuggestionInfo> list = new ArrayList<SuggestionResult.SuggestionInfo>();
			for (int i = 0; i < places.length(); i++) {
				JSONObject place = places.getJSONObject(i);
				SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
				info.key = place.optString("name");
				info.city = place.optString("city");
				info.district = place.optString("district");
				list.add(info);
			}
			return new SuggestionResult(SearchResult.ERRORNO.NO_ERROR, list);
		} catch (IOException e) {
			return new SuggestionResult(SearchResult.ERRORNO.NETWORK_ERROR, null);
		} catch (JSONException e) {
			return new SuggestionResult(SearchResult.ERRORNO.NETWORK_ERROR, null);
		}
	}
}
