/*
 * Screen backed by a VideoIndexPresenter. It takes an int source and a title from its extras or
 * saved bundle and gives them to the presenter as getAnswerIndex and getAnswerText; both are saved
 * again in onSaveInstanceState. clearAnswer removes the stored video refresh flag, fetches the
 * product and tells the presenter whether it is owned.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;

import com.welmerel.component.observer.ResultObserver;
import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.AppServices;
import com.welmerel.smartclass.api.PayApiProvider;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.model.Product;
import com.welmerel.smartclass.model.ProductApiReturn;
import com.welmerel.smartclass.model.Video;
import com.welmerel.smartclass.ui.contract.AnswerContract2;
import com.welmerel.smartclass.ui.delegate.VideoIndexPresenter;

import rx.Observer;

public final class VideoIndexActivity extends BaseActivity2<AnswerContract2.Presenter> implements AnswerContract2.View2 {
    public static final Companion companion = new Companion();
    /**
     * Extra keys for the source number and the title; the Companion exposes them to callers.
     */
    private static String sourceKey = "arg.source";
    private static String titleKey = "arg.title";
    /**
     * Both fields keep their defaults, 0 and an empty string, when the extras are absent.
     */
    private int source;
    private String title = "";

    public static final class Companion {
        private Companion() {
        }

        public final String getSourceKey() {
            return VideoIndexActivity.getSourceKey();
        }

        public final String getTitleKey() {
            return VideoIndexActivity.getTitleKey();
        }
    }

    public static final String getSourceKey() {
        return sourceKey;
    }

    public static final String getTitleKey() {
        return titleKey;
    }

    @Override
    public AnswerContract2.Presenter createDelegate() {
        return (AnswerContract2.Presenter) createPresenter();
    }

    public void setSource(int i) {
        this.source = i;
    }

    @Override
    protected void onBeforeViewSetup(Bundle bundle) {
        // Runs the base setup first, then reads both values before the view exists.
        super.onBeforeViewSetup(bundle);
        setSource(((Number) getExtra(bundle, sourceKey, Integer.valueOf(0))).intValue());
        setTitle(getExtra(bundle, titleKey, ""));
    }

    @Override
    public int getAnswerIndex() {
        // Returns the source number read from the extras.
        return this.source;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    @Override
    public String getAnswerText() {
        return this.title;
    }

    @Override
    public void clearAnswer() {
        // Removes the refresh flag from preferences before the product request goes out.
        AppServices.getPreferences().remove(Video.Companion.getKEY_NEED_REFRESH());
        // The product response is bound to this activity's lifecycle.
        RxHelper.bindLifecycle(PayApiProvider.getPayApi().fetchProduct(1), this).subscribe((Observer) new ResultObserver<ProductApiReturn>(getCxt()) {
            @Override
            public void onResult(ProductApiReturn productApiReturn) {
                Product product;
                // A null payload, a missing product or a product that is not owned all report
                // false to onSubmitResult.
                if (productApiReturn != null) {
                    product = productApiReturn.getProduct();
                } else {
                    product = null;
                }
                ((AnswerContract2.Presenter) VideoIndexActivity.this.getDelegate()).onSubmitResult(product != null && product.isOwned());
            }
        });
    }

    public VideoIndexPresenter createPresenter() {
        return new VideoIndexPresenter();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Saves both values under their extra keys so that onBeforeViewSetup restores them.
            bundle.putInt(sourceKey, getAnswerIndex());
        }
        if (bundle != null) {
            bundle.putString(titleKey, getAnswerText());
        }
    }
}
