// Stand-in for SmartRefreshLayout 1.0 (not served by Maven): the members this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A layout around one content view. Pulling the content down while it is at its top (and letting go
 * far enough) or {@link #autoRefresh} calls the refresh listener; scrolling the content to its end
 * or {@link #autoLoadmore} calls the load-more listener. Each state lasts until finishRefresh /
 * finishLoadmore. The pull only moves the content; there is no header view.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private ScrollBoundaryDecider boundaryDecider;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean refreshing = false;
    private boolean loading = false;
    private float headerMaxDragRate = 2.5f;

    private final int touchSlop;
    private final float headerHeight;
    private float downY;
    private boolean dragging;
    private RecyclerView scrollListened;

    private final ViewTreeObserver.OnScrollChangedListener scrollChangedListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    checkLoadmore();
                }
            };

    private final RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0) {
                checkLoadmore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = 60 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    // ---------------------------------------------------------------- listeners and flags

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setScrollBoundaryDecider(ScrollBoundaryDecider decider) {
        boundaryDecider = decider;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    @Override
    public boolean isEnableRefresh() {
        return enableRefresh;
    }

    @Override
    public boolean isEnableLoadmore() {
        return enableLoadmore;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    /** How far the content may be pulled, as a multiple of the (virtual) header height. */
    public SmartRefreshLayout setHeaderMaxDragRate(float rate) {
        headerMaxDragRate = rate;
        return this;
    }

    // ---------------------------------------------------------------- states

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    @Override
    public boolean autoRefresh(int delayed) {
        if (!enableRefresh || refreshing || loading) {
            return false;
        }
        if (delayed > 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    startRefresh();
                }
            }, delayed);
        } else {
            startRefresh();
        }
        return true;
    }

    @Override
    public boolean autoLoadmore() {
        if (!enableLoadmore || refreshing || loading || loadmoreListener == null) {
            return false;
        }
        loading = true;
        loadmoreListener.onLoadmore(this);
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        // The success argument is ignored and the content is reset at once. The library passes
        // success to its header and animates the finish.
        refreshing = false;
        resetContent();
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        return finishLoadmore(true);
    }

    @Override
    public SmartRefreshLayout finishLoadmore(boolean success) {
        // Only the flag is cleared and success is ignored. The library hands success to its footer
        // and animates the finish.
        loading = false;
        return this;
    }

    private void startRefresh() {
        if (refreshing || !enableRefresh) {
            return;
        }
        refreshing = true;
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    // ---------------------------------------------------------------- content and scrolling

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** The view that really scrolls: the content itself or the first scrolling view inside it. */
    private View scrollTarget(View view) {
        if (view == null) {
            return null;
        }
        if (view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof NestedScrollView || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != View.VISIBLE) {
                    continue;
                }
                View found = scrollTarget(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean contentAtTop() {
        View content = content();
        if (content == null) {
            return false;
        }
        if (boundaryDecider != null) {
            return boundaryDecider.canRefresh(content);
        }
        View target = scrollTarget(content);
        return target == null || !target.canScrollVertically(-1);
    }

    private boolean contentAtEnd() {
        View content = content();
        if (content == null) {
            return false;
        }
        if (boundaryDecider != null) {
            return boundaryDecider.canLoadmore(content);
        }
        View target = scrollTarget(content);
        // Only content that was scrolled and can go no further counts as "at the end".
        return target != null && !target.canScrollVertically(1) && target.canScrollVertically(-1);
    }

    private void checkLoadmore() {
        if (enableLoadmore && !loading && !refreshing && loadmoreListener != null && isShown() && contentAtEnd()) {
            autoLoadmore();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        if (scrollListened != null) {
            scrollListened.removeOnScrollListener(recyclerScrollListener);
            scrollListened = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View target = scrollTarget(content());
        if (target instanceof RecyclerView && target != scrollListened) {
            if (scrollListened != null) {
                scrollListened.removeOnScrollListener(recyclerScrollListener);
            }
            scrollListened = (RecyclerView) target;
            scrollListened.addOnScrollListener(recyclerScrollListener);
        }
    }

    // ---------------------------------------------------------------- pull to refresh

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && dy > touchSlop && enableRefresh && !refreshing && !loading && contentAtTop()) {
                    dragging = true;
                    downY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (content != null) {
                    // The pull is always half the finger's travel and grows linearly up to the
                    // cap, whereas the library damps the drag along a curve. At density 2,
                    // headerHeight is 120 px and the cap is 300 px, so the finger must move 240 px
                    // past the point where dragging began before a release refreshes.
                    float pull = Math.max(0f, (ev.getY() - downY) / 2f);
                    content.setTranslationY(Math.min(pull, headerHeight * headerMaxDragRate));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean farEnough = content != null && content.getTranslationY() >= headerHeight;
                dragging = false;
                resetContent();
                if (farEnough && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh();
                }
                return true;
            default:
                return true;
        }
    }

    private void resetContent() {
        View content = content();
        if (content != null && content.getTranslationY() != 0f) {
            content.setTranslationY(0f);
        }
    }
}
