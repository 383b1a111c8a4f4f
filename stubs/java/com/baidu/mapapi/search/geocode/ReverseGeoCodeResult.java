/* Stand-in for the Baidu map SDK's ReverseGeoCodeResult (no served jar): type only, never produced. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
}
