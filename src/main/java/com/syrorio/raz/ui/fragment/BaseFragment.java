/*
 * Base for the app's fragments. onCreateView inflates the layout the subclass names. onViewCreated
 * then builds the Dagger component, binds views with ButterKnife, caches the host activity, and
 * calls initInjector followed by initData, so initData can use both injected fields and bound
 * views. onResume and onPause start and end an analytics track keyed by the subclass's simple
 * class name. The toast calls are passed to MessageToast.
 */
package com.syrorio.raz.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syrorio.raz.SnowlandInitializer;
import com.syrorio.raz.di.component.DaggerFragmentComponent;
import com.syrorio.raz.di.component.FragmentComponent;
import com.syrorio.raz.di.FragmentModule;
import com.syrorio.raz.ui.view.BaseView;
import com.syrorio.raz.util.MessageToast;

import org.json.JSONObject;

public abstract class BaseFragment extends Fragment implements BaseView {

    /**
     * Binding handle set in onViewCreated and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Despite its name this is the Dagger component; subclasses call inject on it from
     * initInjector.
     */
    protected FragmentComponent presenter;
    protected Activity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        return view;
    }

    public abstract int getLayoutId();

    public abstract void initInjector();


    public abstract void initData();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so they do not outlive the destroyed view.
        unbinder.unbind();
    }


    @Override
    public void onPause() {
        super.onPause();
        com.zhuge.analysis.stat.ZhugeSDK.getInstance().endTrack(this.getClass().getSimpleName(), new JSONObject());
    }


    @Override
    public void onResume() {
        super.onResume();
        // Uses the same simple class name that onPause ends, so each visible period is one start
        // and end pair.
        com.zhuge.analysis.stat.ZhugeSDK.getInstance().startTrack(this.getClass().getSimpleName());

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = DaggerFragmentComponent.builder().fragmentModule(new FragmentModule(this))
                .applicationComponent(SnowlandInitializer.getInstance().getmApplicationComponent())
                .build();
        unbinder = ButterKnife.bind(this, view);
        activity = getActivity();
        // initInjector must run before initData, because initData relies on fields the injection
        // sets.
        initInjector();
        initData();
    }

    @Override
    public void showToast(String text) {

        MessageToast.showToastNormal(text);
    }

    @Override
    public void showToastError(String text) {
        MessageToast.showToastError(text);
    }
}
