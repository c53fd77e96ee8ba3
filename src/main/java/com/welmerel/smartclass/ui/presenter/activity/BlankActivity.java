/*
 * Placeholder screen that shows one tip text. The text comes from the "arg_tips" extra before the
 * view is set up, with a built-in default message used when no value is found. The delegate reads
 * the text through getTips.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.ui.contract.TitleContract;
import com.welmerel.smartclass.ui.delegate.BlankFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 空白页面，显示提示文字
 */
public final class BlankActivity extends BaseActivity2<TitleContract.Presenter> implements TitleContract.View2 {
	@Override
	protected void onBeforeViewSetup(Bundle savedInstanceState) {
		setTips(getExtra(savedInstanceState, "arg_tips", "这里什么也没有~"));
	}


	public static final Companion companion = new Companion(null);
	/**
	 * Starts as an empty string, so getTips returns a non-null value even before onBeforeViewSetup
	 * runs.
	 */
	private String tips = "";

	public BlankFragment createPresenter() {
		return new BlankFragment();
	}

	@Override
	public TitleContract.Presenter createDelegate() {
		return createPresenter();
	}

	@Override
	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		// Throws on null, which keeps tips non-null for getTips.
		Intrinsics.checkParameterIsNotNull(tips, "<set-?>");
		this.tips = tips;
	}


	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
