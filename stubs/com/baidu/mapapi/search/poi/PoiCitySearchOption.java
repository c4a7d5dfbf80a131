/*
 * Stand-in for the Baidu search SDK, which is not served here: a search for places holding a keyword
 * within a city, one page at a time.
 */
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
    int pageCapacity;
    int pageNum;
    String keyword;
    String city;

    public PoiCitySearchOption pageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
        return this;
    }

    public PoiCitySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }
}
