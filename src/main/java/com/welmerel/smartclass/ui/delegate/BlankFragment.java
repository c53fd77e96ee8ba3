/*
 * Delegate of a placeholder screen. The base view inflates activity_blank with its toolbar, and
 * initialize copies the presenter's getTips text into the tips view.
 */
package com.welmerel.smartclass.ui.delegate;

import android.widget.TextView;

import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.ui.contract.TitleContract;

/**
 * 空白页面：只显示宿主给出的提示文字
 */
public final class BlankFragment extends DialogBaseView<TitleContract.View2> implements TitleContract.Presenter {
    private final int layoutId = R.layout.activity_blank;

    private final int toolbarId = R.id.toolbar;

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public int getToolbarId() {
        return toolbarId;
    }

    /**
     * The text is set once here and is not refreshed if the host's tips change later.
     */
    @Override
    public void initialize() {
        ((TextView) findView(R.id.tips)).setText(getPresenter().getTips());
    }
}
