/*
 * Stand-in for the Baidu search SDK, which is not served here: the answer of an indoor POI search, which
 * the app never makes; it only names the type in its listeners.
 */
package com.baidu.mapapi.search.poi;

public class PoiIndoorResult {
}
