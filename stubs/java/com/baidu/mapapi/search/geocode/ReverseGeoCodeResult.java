// Stand-in for the map SDK's point-to-address result (com.baidu.mapapi.search.geocode), written
// from the app's callers.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

	private final String address;

	ReverseGeoCodeResult(ERRORNO error, String address) {
		this.error = error;
		this.address = address;
	}

	/** The address of the point; null when nothing was found. */
	public String getAddress() {
		return address;
	}
}
