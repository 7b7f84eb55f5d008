// Stand-in for the afinal library's AjaxParams (net.tsz.afinal, not served by any registry):
// the request parameters of a FinalHttp call.
package net.tsz.afinal.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters in the order they were put. {@link #toString()} gives the URL-encoded
 * query string, e.g. "a=1&b=2".
 */
public class AjaxParams {

	private final Map<String, String> urlParams = new LinkedHashMap<String, String>();

	/** Adds a parameter; like afinal, a null key or value is left out. */
	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : urlParams.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}
}
