// Stand-in for the Baidu search SDK (com.baidu.mapapi.search): only the members the app calls.
package com.baidu.mapapi.search.core;

/**
 * Base of the search answers: {@link #error} says how the search ended.
 */
public class SearchResult {

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD, NETWORK_ERROR
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
