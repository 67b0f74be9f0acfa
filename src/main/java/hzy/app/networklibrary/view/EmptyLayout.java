/*
 * Keeps one of four states in mState and drives one lazily inflated state view. showLoading,
 * showEmpty and showError all go through showState, which fills the view, attaches it and hides
 * the content. showContent hides the state view and restores the content's saved visibility. When
 * the content has no parent yet, a posted attach inserts the view later and repeats the hiding.
 * Colours set before inflation are kept in fields and applied when the view is created.
 */
package hzy.app.networklibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hzy.app.networklibrary.R;

/**
 * Loading / no-data / error states for a page. The state view takes the place of the content view
 * given at construction: with relativeWho 1 (the default of the base classes) it is put into the
 * content's parent with the content's own layout params and the content is hidden meanwhile; with
 * any other value it is laid over the content inside it (the content must then be a ViewGroup).
 * A new EmptyLayout shows the content; a tap on the empty or error state shows loading and calls
 * the retry listener.
 */
public class EmptyLayout {

    public interface onRetryListener {
        void retry();
    }

    private static final int STATE_CONTENT = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_ERROR = 3;

    private final Context mContext;
    private final View mContentView;
    private final int mRelativeWho;
    private View mStateView;
    private int mState = STATE_CONTENT;
    /**
     * Visibility the content had before this class hid it; showContent restores it.
     */
    private int mContentVisibility = View.VISIBLE;
    /** The content was hidden by this class (state view beside it) and must be shown again. */
    private boolean mContentHidden = false;
    /**
     * Keeps attach from posting a second delayed attach while the content still has no parent.
     */
    private boolean mAttachPosted = false;
    private boolean mWhiteBg = true;
    private int mDefaultColor = Color.TRANSPARENT;
    private onRetryListener mRetryListener;

    public EmptyLayout(Context context, View contentView, int relativeWho) {
        mContext = context;
        mContentView = contentView;
        mRelativeWho = relativeWho;
    }

    public void setmRetryListener(onRetryListener listener) {
        mRetryListener = listener;
    }

    /** White background (dark text) when true; otherwise the default colour with light text. */
    public void setWhiteBg(boolean whiteBg) {
        mWhiteBg = whiteBg;
        applyColors();
    }

    /** Background colour (a colour resource) used when the background is not white. */
    public void setDefaultColor(int colorRes) {
        // getColor turns the resource into a colour value now; the resource id itself is not kept.
        mDefaultColor = mContext.getResources().getColor(colorRes);
        applyColors();
    }

    public boolean isShowContent() {
        return mState == STATE_CONTENT;
    }

    public boolean isShowLoading() {
        return mState == STATE_LOADING;
    }

    public boolean isShowEmpty() {
        return mState == STATE_EMPTY;
    }

    public boolean isShowError() {
        return mState == STATE_ERROR;
    }

    public void showContent() {
        // The state view is hidden, not removed, so later states reuse it in place.
        if (mStateView != null) {
            mStateView.setVisibility(View.GONE);
        }
        mState = STATE_CONTENT;
        // Content this class did not hide keeps whatever visibility it has.
        if (mContentHidden) {
            mContentHidden = false;
            mContentView.setVisibility(mContentVisibility);
        }
    }

    public void showLoading() {
        showState(STATE_LOADING, 0, null);
    }

    public void showEmpty(int resource, String text) {
        showState(STATE_EMPTY, resource, text);
    }

    public void showError(int resource, String text) {
        showState(STATE_ERROR, resource, text);
    }

    private void showState(int state, int resource, String text) {
        View stateView = stateView();
        // Loading shows the spinner area and hides the tip area; empty and error do the reverse.
        stateView.findViewById(R.id.empty_loading_layout).setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        stateView.findViewById(R.id.empty_tip_layout).setVisibility(state == STATE_LOADING ? View.GONE : View.VISIBLE);
        if (state != STATE_LOADING) {
            ImageView img = stateView.findViewById(R.id.empty_tip_img);
            // A resource of 0 means no image, so the image view is hidden.
            if (resource != 0) {
                img.setImageResource(resource);
                img.setVisibility(View.VISIBLE);
            } else {
                img.setVisibility(View.GONE);
            }
            ((TextView) stateView.findViewById(R.id.empty_tip_text)).setText(text == null ? "" : text);
            // empty_retry_text shows only for errors, although a tap retries on the empty state
            // too.
            stateView.findViewById(R.id.empty_retry_text).setVisibility(state == STATE_ERROR ? View.VISIBLE : View.GONE);
        }
        stateView.setVisibility(View.VISIBLE);
        // mState is set before hideContent, which returns early in STATE_CONTENT.
        mState = state;
        attach();
        hideContent();
    }

    /** Hides the content while the state view stands beside it (relativeWho 1). */
    private void hideContent() {
        // Skips hiding when the content is already hidden, in the content state, in overlay mode,
        // or while the state view does not yet share the content's parent; a posted attach calls
        // this again later.
        if (mContentHidden || mState == STATE_CONTENT || mContentView == null || mRelativeWho != 1
                || mStateView == null || mStateView.getParent() == null
                || mStateView.getParent() != mContentView.getParent()) {
            return;
        }
        mContentHidden = true;
        mContentVisibility = mContentView.getVisibility();
        // In a LinearLayout, GONE lets the state view, placed right after the content, move into
        // the content's slot. Other parents get INVISIBLE, which keeps the content's size in
        // layout.
        mContentView.setVisibility(mContentView.getParent() instanceof LinearLayout ? View.GONE : View.INVISIBLE);
    }

    private View stateView() {
        if (mStateView != null) {
            return mStateView;
        }
        // Inflated with a null root, so the layout's root params are dropped; attach supplies
        // params.
        mStateView = LayoutInflater.from(mContext).inflate(R.layout.view_empty_layout, null);
        mStateView.findViewById(R.id.empty_tip_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while loading or with no listener do nothing, so one tap cannot start a
                // second retry during loading.
                if (mState == STATE_LOADING || mRetryListener == null) {
                    return;
                }
                showLoading();
                mRetryListener.retry();
            }
        });
        applyColors();
        return mStateView;
    }

    /**
     * Puts the state view in place. Content that has no parent yet (a dialog's root before it is
     * shown) gets it once it is attached.
     */
    private void attach() {
        // Attaching happens at most once: a state view that already has a parent stays where it
        // is.
        if (mStateView.getParent() != null || mContentView == null) {
            return;
        }
        if (mRelativeWho != 1) {
            // A content view that is not a ViewGroup gets no state view in this mode.
            if (mContentView instanceof ViewGroup) {
                ((ViewGroup) mContentView).addView(mStateView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return;
        }
        ViewParent parent = mContentView.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // Inserted right after the content with a copy of its params, so it takes the same
            // place and draws above it in a FrameLayout.
            group.addView(mStateView, group.indexOfChild(mContentView) + 1, copyParams(group, mContentView.getLayoutParams()));
        } else if (!mAttachPosted) {
            mAttachPosted = true;
            // Runs when the content is attached to a window, i.e. has its parent.
            mContentView.post(new Runnable() {
                @Override
                public void run() {
                    mAttachPosted = false;
                    // If the content still has no parent when the post runs, nothing is attached
                    // until the next showState.
                    if (mContentView.getParent() instanceof ViewGroup) {
                        attach();
                        hideContent();
                    }
                }
            });
        }
    }

    /**
     * Copies params as the parent's own type when both match, so margins, gravity, weight or
     * relative rules carry over. Otherwise it falls back to margins only or plain size, and to
     * MATCH_PARENT both ways when the content has no params.
     */
    private static ViewGroup.LayoutParams copyParams(ViewGroup parent, ViewGroup.LayoutParams src) {
        if (src == null) {
            return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (parent instanceof LinearLayout && src instanceof LinearLayout.LayoutParams) {
            return new LinearLayout.LayoutParams((LinearLayout.LayoutParams) src);
        }
        if (parent instanceof RelativeLayout && src instanceof RelativeLayout.LayoutParams) {
            return new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) src);
        }
        if (parent instanceof FrameLayout && src instanceof FrameLayout.LayoutParams) {
            return new FrameLayout.LayoutParams((FrameLayout.LayoutParams) src);
        }
        if (src instanceof ViewGroup.MarginLayoutParams) {
            return new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) src);
        }
        return new ViewGroup.LayoutParams(src);
    }

    private void applyColors() {
        if (mStateView == null) {
            return;
        }
        mStateView.setBackgroundColor(mWhiteBg ? Color.WHITE : mDefaultColor);
        // Text colour follows the background: gray_9 on white, white on the default colour.
        int textColor = mContext.getResources().getColor(mWhiteBg ? R.color.gray_9 : R.color.white);
        ((TextView) mStateView.findViewById(R.id.empty_loading_text)).setTextColor(textColor);
        ((TextView) mStateView.findViewById(R.id.empty_tip_text)).setTextColor(textColor);
    }
}
