// Stand-in for the Baidu Map SDK (not served by Maven): the members this app calls.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
    String city;
    String keyword;
    int pageCapacity = 10;
    int pageNum = 0;

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    /** Places per page (1 to 50). */
    public PoiCitySearchOption pageCapacity(int pageCapacity) {
        this.pageCapacity = Math.max(1, Math.min(50, pageCapacity));
        return this;
    }

    /** Page index, from 0. */
    public PoiCitySearchOption pageNum(int pageNum) {
        this.pageNum = Math.max(0, pageNum);
        return this;
    }
}
