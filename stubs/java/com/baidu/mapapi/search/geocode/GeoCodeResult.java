// Stand-in for the map SDK's address-to-point result (com.baidu.mapapi.search.geocode), written from
// the app's callers, which only name it in OnGetGeoCoderResultListener.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
