// Stand-in for the Baidu search SDK (com.baidu.mapapi.search): only the members the app calls.
package com.baidu.mapapi.search.sug;

/**
 * Receives the answers of a {@link SuggestionSearch} on the main thread.
 */
public interface OnGetSuggestionResultListener {

	void onGetSuggestionResult(SuggestionResult result);
}
