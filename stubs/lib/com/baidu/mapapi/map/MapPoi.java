// Plain stand-in for the Baidu map SDK (vendor map service): a point of interest tapped on the map.
package com.baidu.mapapi.map;

public class MapPoi {
}
