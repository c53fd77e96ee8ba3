package com.welmerel.mvp.ui.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.welmerel.mvp.BaseView;
import com.welmerel.mvp.ViewDelegate;

/**
 * A view that hosts a delegate the way a screen does: the delegate's layout is inflated into this
 * layout when it is made, and the delegate is destroyed when the view leaves its window. It must
 * be made with the context of a FragmentActivity.
 */
public abstract class MvpFrameLayout<P extends ViewDelegate<? extends BaseView<? extends P>>> extends FrameLayout implements BaseView<P> {
    private P delegate;

    public MvpFrameLayout(Context context) {
        this(context, null);
    }

    /**
     * The delegate is made and set up here, before the subclass's own fields are set: it must not
     * read the host in initialize().
     */
    public MvpFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        P delegate = getDelegate();
        // Mask 8 flags the fourth argument, attachToRoot, for its default. The result is added to
        // this layout by hand.
        addView(ViewDelegate.DefaultImpls.createView$default(delegate, LayoutInflater.from(context), this, null, false, 8, null));
        delegate.attachView(this);
        delegate.initialize();
    }

    @Override
    public Context getCxt() {
        return getContext();
    }

    @Override
    public FragmentManager getFm() {
        // Throws ClassCastException when the context is not itself a FragmentActivity, even if it
        // wraps one.
        return ((FragmentActivity) getContext()).getSupportFragmentManager();
    }

    @Override
    public P getDelegate() {
        // Created on the first call, which the constructor makes, and kept for the view's life.
        if (delegate == null) {
            delegate = createDelegate();
        }
        return delegate;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Every detach destroys the delegate, and it is never remade for a later attach.
        getDelegate().onDestroy();
        super.onDetachedFromWindow();
    }
}
