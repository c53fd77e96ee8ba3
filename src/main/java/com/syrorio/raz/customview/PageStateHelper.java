/*
 * Switches a page among content, loading, empty and error states inside a container. Each show
 * call acts only when the state changes, then runs applyState. applyState detaches every cached
 * state view, lazily inflates the view for the new state through ensureStateView, attaches it and
 * hides the anchor view; the content state only reveals the anchor. State views are inflated once
 * and reused, so their listeners, colors and background are fixed at first inflation. The loading
 * image's frame animation starts on entering loading and is stopped on entering empty or error.
 */
package com.syrorio.raz.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrorio.raz.R;

public class PageStateHelper {

    private Context context;
    private LayoutInflater inflater;
    private ViewGroup parent;
    private int backgroundColor = Color.TRANSPARENT;
    private boolean flagN = false;
    private int textColor = Color.GRAY;
    private ViewGroup emptyView;
    private ViewGroup errorView;
    private ViewGroup loadingView;
    /**
     * Null until the empty state has been shown once, then refreshed on each empty show.
     */
    public TextView noDataText;
    /**
     * Null until the error view is first inflated.
     */
    public TextView refreshText;
    private TextView netErrorText;
    /**
     * Starts at 0, which matches no State value, so the first show call of any kind always
     * applies.
     */
    private int state;
    private boolean flagS = true;
    private boolean flagT = true;

    private Drawable emptyDrawable;
    private String emptyText;

    private boolean flagU = true;

    private OnClickListener retryClickListener;
    private OnClickListener emptyClickListener;

    /**
     * Hidden with GONE while a state view is shown, and made VISIBLE for content. It may be null,
     * in which case nothing is toggled.
     */
    private View anchorView;

    private AnimationDrawable loadingAnimation;
    /**
     * Cleared together with loadingAnimation when loading ends, so the next loading state finds it
     * again in the cached view.
     */
    ImageView loadingImage;

    public PageStateHelper(Context context, ViewGroup container, View view) {
        // Passes 1 as the background color that every state view receives.
        this(context, container, view, 1);
    }

    public PageStateHelper(Context context, ViewGroup container, View view, int color) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.parent = container;
        this.anchorView = view;
        this.backgroundColor = color;
    }

    private void applyState() {
        // Removing all three first keeps at most one state view attached. It also avoids re-adding
        // a view that still has a parent, which addView rejects with an exception.
        if (emptyView != null) {
            parent.removeView(emptyView);
        }
        if (errorView != null) {
            parent.removeView(errorView);
        }
        if (loadingView != null) {
            parent.removeView(loadingView);
        }
        // This must run after the removals and before the switch, because the switch attaches the
        // view it inflates.
        ensureStateView();

        if (parent != null)
            switch (state) {
                case State.EMPTY:
                    if (emptyView != null) {
                        // The default message is stored back into emptyText, so it persists until
                        // setEmptyText replaces it.
                        if (TextUtils.isEmpty(emptyText)) {
                            emptyText = context.getResources().getString(R.string.empty_message);
                        }
                        noDataText = (TextView) emptyView.findViewById(R.id.tvNoData);
                        noDataText.setTextColor(textColor);
                        noDataText.setText(emptyText);
                        if (emptyDrawable != null) {
                            // The drawable is placed above the message.
                            noDataText.setCompoundDrawablesWithIntrinsicBounds(null, emptyDrawable,
                                    null, null);
                        }
                        parent.addView(emptyView);
                    }

                    // Leaving loading stops the spinner and drops its references; the loading view
                    // itself stays cached, and its animation is started again on a later
                    // showLoading.
                    if (null != loadingView) {
                        if (null != loadingImage) {
                            loadingImage.clearAnimation();
                            loadingImage = null;
                        }
                        if (null != loadingAnimation) {
                            loadingAnimation.stop();
                            loadingAnimation = null;
                        }
                    }
                    setAnchorVisible(false);
                    break;
                case State.LOADING:
                    if (loadingView != null) {
                        parent.addView(loadingView);//加载中
                    }
                    setAnchorVisible(false);
                    break;
                case State.ERROR:
                    if (errorView != null) {
                        parent.addView(errorView);//显示错误
                    }
                    if (null != loadingView) {
                        if (null != loadingImage) {
                            loadingImage.clearAnimation();
                            loadingImage = null;
                        }
                        if (null != loadingAnimation) {
                            loadingAnimation.stop();
                            loadingAnimation = null;
                        }
                    }
                    setAnchorVisible(false);
                    break;
                // Content leaves every state view detached and only reveals the anchor.
                case State.CONTENT:
                    setAnchorVisible(true);
                    break;
                default:
                    break;
            }

    }

    /**
     * The loading animation starts each time the loading view is shown.
     */
    private ViewGroup ensureStateView() {
        // This local shadows the field of the same name. It holds the view for the current state,
        // or null for content.
        ViewGroup parent = null;
        switch (state) {

            case State.LOADING:
                if (loadingView == null) {
                    loadingView = (ViewGroup) inflater.inflate(
                            R.layout.common_view_loading, this.parent, false);
                    loadingView.setBackgroundColor(backgroundColor);
                }
                // The check is on loadingAnimation, not the view, because leaving loading nulls
                // the animation and image while keeping the view cached.
                if (loadingAnimation == null) {
                    loadingImage = (ImageView) loadingView.findViewById(R.id.pbLoading);
                    // The ImageView's background must be an AnimationDrawable, or this cast
                    // throws.
                    loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
                }
                loadingAnimation.start();
                parent = loadingView;
                break;
            case State.EMPTY:
                if (emptyView == null) {
                    emptyView = (ViewGroup) inflater.inflate(
                            R.layout.common_view_empty, this.parent, false);
                    emptyView.setBackgroundColor(backgroundColor);
                    // The listener is attached only here, at first inflation, so it must be set
                    // before the first showEmpty.
                    if (emptyClickListener != null) {
                        emptyView.findViewById(R.id.tvNoData).setOnClickListener(emptyClickListener);
                    }
                }
                parent = emptyView;
                break;
            case State.ERROR:
                if (errorView == null) {
                    errorView = (ViewGroup) inflater.inflate(
                            R.layout.common_view_error, this.parent, false);
                    netErrorText = (TextView) errorView.findViewById(R.id.tvNetError);
                    refreshText = (TextView) errorView.findViewById(R.id.tvRefreshData);

                    netErrorText.setTextColor(textColor);
                    refreshText.setTextColor(textColor);
                    // The whole error view becomes the retry target. As with the empty listener,
                    // it must be set before the first showError.
                    if (retryClickListener != null) {
                        errorView.setOnClickListener(retryClickListener);
                    }
                    errorView.setBackgroundColor(backgroundColor);
                }
                parent = errorView;
                break;

            default:
                break;
        }
        return parent;
    }

    public void showEmpty() {
        // Repeat calls in the same state do nothing. A new empty text therefore appears only after
        // leaving and re-entering the empty state.
        if (state != State.EMPTY) {
            state = State.EMPTY;
            applyState();
        }
    }

    public void setEmptyClickListener(OnClickListener emptyClickListener) {
        this.emptyClickListener = emptyClickListener;
    }

    public void setEmptyText(String str) {
        this.emptyText = str;
    }


    public void setAnchorVisible(boolean visible) {
        if (visible) {
            if (anchorView == null)
                return;
            anchorView.setVisibility(View.VISIBLE);
        } else {
            if (anchorView == null)
                return;
            anchorView.setVisibility(View.GONE);
        }
    }

    public void showLoading() {
        if (state != State.LOADING) {
            state = State.LOADING;
            applyState();
        }
    }

    public void setRetryClickListener(OnClickListener listener) {
        this.retryClickListener = listener;
    }

    public void showError() {
        if (state != State.ERROR) {
            state = State.ERROR;
            applyState();
        }
    }

    public void clearTextDrawables() {
        // This has an effect only after the empty state has been shown. A set emptyDrawable comes
        // back on the next empty show.
        if (noDataText != null) {
            noDataText.setCompoundDrawables(null, null, null, null);
        }
    }


    public void showContent() {
        if (state != State.CONTENT) {
            state = State.CONTENT;
            applyState();
        }
    }

    /**
     * 页面状态值
     */
    private static final class State {
        /**
         * Values start at 1, so the initial 0 in state matches none of them.
         */
        static final int EMPTY = 1;
        static final int LOADING = 2;
        static final int ERROR = 3;
        static final int CONTENT = 4;
    }

}
