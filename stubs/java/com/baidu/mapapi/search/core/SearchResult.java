// Stand-in for the map SDK's search result base (com.baidu.mapapi.search.core), written from the
// app's callers: whether the search found something.
package com.baidu.mapapi.search.core;

public class SearchResult {

	/**
	 * Only two of the real SDK's error codes; the real enum also has network and permission
	 * errors, among others.
	 */
	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
