/*
 * Stand-in for the Baidu search SDK, which is not served here: the order of nearby search answers.
 */
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
    distance_from_near_to_far
}
