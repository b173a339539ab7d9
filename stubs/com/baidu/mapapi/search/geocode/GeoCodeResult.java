/* Stand-in for the Baidu maps SDK's GeoCodeResult (address to position). */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
