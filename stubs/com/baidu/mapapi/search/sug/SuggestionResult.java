// Stand-in for the Baidu search SDK (com.baidu.mapapi.search): only the members the app calls.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Answer of a suggestion request: the places matching the keyword, or null with
 * RESULT_NOT_FOUND / NETWORK_ERROR.
 */
public class SuggestionResult extends SearchResult {

	private List<SuggestionInfo> suggestions;

	SuggestionResult(ERRORNO error, List<SuggestionInfo> suggestions) {
		this.error = error;
		this.suggestions = suggestions;
	}

	public List<SuggestionInfo> getAllSuggestions() {
		return suggestions;
	}

	/** One suggested place: its name (key), city and district. */
	public static class SuggestionInfo {

		public String key;
		public String city;
		public String district;
	}
}
