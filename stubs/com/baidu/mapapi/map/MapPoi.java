/*
 * Stand-in for the Baidu map SDK, which is not served here: a point of interest tapped on the map.
 * The stand-in map draws none, so none is ever given.
 */
package com.baidu.mapapi.map;

public class MapPoi {
}
