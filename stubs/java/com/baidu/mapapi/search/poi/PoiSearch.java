// Stand-in for the Baidu Map SDK (not served by Maven): the members this app calls.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.LocalSearchServer;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keyword search in a city or district over the local table (LocalSearchServer). The answer goes
 * to the listener set when it arrives, on the main thread; nothing arrives after destroy().
 */
public class PoiSearch {
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * False (and no answer) when city or keyword is missing. A region or keyword the table does
     * not know answers RESULT_NOT_FOUND; a page past the last one answers NO_ERROR with no places.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (destroyed || option == null || option.city == null || option.keyword == null) return false;
        final PoiResult result = new PoiResult();
        List<PoiInfo> all = LocalSearchServer.searchInRegion(option.city, option.keyword, null);
        if (all == null) {
            LocalSearchServer.notFound(result);
        } else {
            int from = Math.min(all.size(), option.pageNum * option.pageCapacity);
            int to = Math.min(all.size(), from + option.pageCapacity);
            result.allPoi = new ArrayList<>(all.subList(from, to));
        }
        LocalSearchServer.deliver(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
