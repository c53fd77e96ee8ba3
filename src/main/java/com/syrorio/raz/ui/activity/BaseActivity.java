package com.syrorio.raz.ui.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syrorio.raz.SnowlandInitializer;
import com.syrorio.raz.di.ActivityModule;
import com.syrorio.raz.inject.ActivityComponent;
import com.syrorio.raz.inject.ActivityComponentImpl;
import com.syrorio.raz.ui.view.BaseView;
import com.syrorio.raz.util.LightStatusBarUtil;
import com.syrorio.raz.util.MessageToast;

/**
 * Base of the reading screens. onCreate builds the activity component, sets the layout from
 * initContentView, binds the views, lets the subclass inject itself and then start.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {
    protected Context context;
    protected ActivityComponent activityComponent;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The component is built before setContentView, and so before initInjector runs. It reads
        // the application component from SnowlandInitializer each time a screen is created.
        activityComponent = ActivityComponentImpl.builder()
                .activityModule(new ActivityModule(this))
                .applicationComponent(SnowlandInitializer.getInstance().getmApplicationComponent())
                .build();
        // The layout must be in place before ButterKnife.bind. Injection comes before
        // initUiAndData, so the subclass starts with both the views and the injected fields ready.
        setContentView(initContentView());
        unbinder = ButterKnife.bind(this);
        initInjector();
        initUiAndData();
    }

    /** The layout of the screen; runs before it is set, so window flags may be changed here. */
    public abstract int initContentView();

    public abstract void initInjector();

    /** Runs once the views are bound and the fields injected. */
    protected abstract void initUiAndData();

    /** Full screen, without the status bar. */
    public void hideStatusBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * @param translucent    lay the content out under a transparent status bar
     * @param lightStatusBar dark icons and text on the status bar
     */
    public void setStatusBar(boolean translucent, boolean lightStatusBar) {
        // Below Lollipop the window cannot colour the status bar, so translucent has no effect
        // there. The light-icon setting is applied either way.
        if (translucent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Colour 0 is fully transparent. The layout flags are OR-ed onto the existing ones, so
            // content draws under the bar and the flags already set are kept.
            getWindow().setStatusBarColor(0);
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        LightStatusBarUtil.setLightStatusBar(this, lightStatusBar);
    }

    @Override
    public void showToast(String text) {
        MessageToast.showToastNormal(text);
    }

    @Override
    public void showToastError(String text) {
        MessageToast.showToastError(text);
    }

    @Override
    protected void onDestroy() {
        // The binding throws if it is unbound twice, so the reference is cleared after the one
        // unbind.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
