// Stand-in for SmartRefreshLayout 1.0 (not served by Maven): the members this app calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** Decides whether the content view is at its top (refresh) or at its end (load more). */
public interface ScrollBoundaryDecider {
    boolean canRefresh(View content);

    boolean canLoadmore(View content);
}
