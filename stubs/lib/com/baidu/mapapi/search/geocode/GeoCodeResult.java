// Plain stand-in for the Baidu map search SDK (vendor map service): a forward geocoding result.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
