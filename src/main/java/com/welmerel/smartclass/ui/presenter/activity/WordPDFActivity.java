/*
 * Downloads a document through the document cache and then opens it. Progress is shown as a
 * percentage text through the delegate. When the download succeeds, a kind of 2020 is opened by an
 * outside app and the activity closes; any other kind is shown as a PDF from the cache file. A
 * failure shows a toast instead.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;

import com.welmerel.component.observer.BaseObserver;
import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.ViewDelegate;
import com.welmerel.smartclass.AppServices;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.ui.contract.WordPDFContract;
import com.welmerel.smartclass.ui.delegate.WordPDFPage;
import com.welmerel.smartclass.util.FileTimeUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Opens a Word (arg_kind 2020) or PDF (2021) document from arg_url: the file is downloaded into
 * the document cache; a PDF is then shown in the document view, a Word file is handed to an
 * outside app.
 */
public final class WordPDFActivity extends BaseActivity2<WordPDFContract.Presenter> implements WordPDFContract.View {
    private String url = "";
    private int kind;

    @Override
    public WordPDFContract.Presenter createDelegate() {
        return new WordPDFPage();
    }

    @Override
    protected void onBeforeViewSetup(Bundle savedInstanceState) {
        this.url = getExtra(savedInstanceState, "arg_url", "");
        // A missing kind counts as 2021, so such a document is shown as a PDF.
        this.kind = getExtra(savedInstanceState, "arg_kind", 2021);
    }

    @Override
    protected void onAfterViewSetup(Bundle savedInstanceState) {
        Function3<Long, Long, Boolean, Unit> onProgress = new Function3<Long, Long, Boolean, Unit>() {
            @Override
            public Unit invoke(Long current, Long total, Boolean finished) {
                // Once the activity is finishing, progress no longer reaches the delegate.
                if (!isFinishing()) {
                    // 512 of 2048 bytes gives 0.25 × 100, which rounds to 25.
                    long percent = Math.round(current.doubleValue() / total.doubleValue() * 100);
                    // finished tells the delegate whether this is the last progress update.
                    ViewDelegate.DefaultImpls.progress$default(getDelegate(), "已下载 " + percent + "%", finished, null, 4, null);
                }
                return Unit.INSTANCE;
            }
        };
        RxHelper.bindLifecycle(AppServices.getDocCache().downloadDocument(url, onProgress), this)
                .subscribe(new BaseObserver<Boolean>(this) {
                    @Override
                    public void onNext(Boolean downloaded) {
                        // The progress is hidden whether the download worked or not.
                        getDelegate().hideProgress();
                        // Both null and false count as a failed download.
                        if (downloaded != null && downloaded) {
                            // Only kind 2020 leaves the app; every other kind falls to the PDF
                            // view.
                            if (kind == 2020) {
                                openExternal();
                                finish();
                            } else {
                                // The cached file is found by its URL, the same key the download
                                // used.
                                getDelegate().showPdf(FileTimeUtils.INSTANCE.getCacheFile(url), kind);
                            }
                        } else {
                            getDelegate().toast("打开文件失败", 0);
                        }
                    }
                });
    }

    @Override
    public void openExternal() {
        // Opens by URL, so it relies on the download having placed the file in the cache first.
        FileTimeUtils.INSTANCE.openFile(this, kind, url, true, "正在打开文档");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("arg_url", url);
        outState.putInt("arg_kind", kind);
    }
}
