// Stand-in for the Baidu search SDK (com.baidu.mapapi.search): only the members the app calls.
package com.baidu.mapapi.search.poi;

/**
 * Place search client. The app only registers its listener and destroys it (it searches through
 * SuggestionSearch), so no search request is here.
 */
public class PoiSearch {

	private OnGetPoiSearchResultListener mListener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		mListener = listener;
	}

	/** Releases the listener. */
	public void destroy() {
		mListener = null;
	}
}
