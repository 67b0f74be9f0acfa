/*
 * Orders POIs by ascending distance, so sorting a list puts the nearest first; equal distances
 * compare as 0.
 */
package hzy.app.baidumaplibrary

import com.baidu.mapapi.search.core.PoiInfo

/**
 * 按距离排序, 近的在前 (distance: 与当前位置的距离, 米)
 */
class PoiSortComparator : Comparator<PoiInfo> {
    override fun compare(o1: PoiInfo, o2: PoiInfo): Int {
        return o1.distance.compareTo(o2.distance)
    }
}
