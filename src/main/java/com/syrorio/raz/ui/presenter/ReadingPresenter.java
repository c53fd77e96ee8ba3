/*
 * Relays RxBus events to the reading view. Key-value events go straight to showPredResult, and
 * successful status events disable word lookup for their code. Subscriptions start in attachView
 * and end in detachView. The class also offers a newline counter.
 */
package com.syrorio.raz.ui.presenter;

import android.support.annotation.NonNull;

import com.syrorio.raz.ui.view.ReadingView;
import com.syrorio.raz.util.RxBus;
import com.syrorio.raz.util.event.KeyValueBean;
import com.syrorio.raz.util.event.StatusBean;

import io.reactivex.functions.Consumer;

public class ReadingPresenter extends BasePresenter<ReadingView> {

    /**
     * Counts newline bytes in the platform default encoding, which is not the same as counting
     * lines. For example, "a\nb" gives 1 and a string with no newline gives 0. A null string
     * throws NullPointerException.
     */
    public int countLines(String str) {
        byte[] bytes = str.getBytes();
        int count = 0;
        for (int i = 0; i < bytes.length; i ++) {
            if(bytes[i] == '\n')
            {
                count ++;
            }
        }
        return count;
    }

    public void subscribeEvents() {
        disposables.add(RxBus.getDefault().toObserverable(KeyValueBean.class)
                .subscribe(new Consumer<KeyValueBean>() {
                    @Override
                    public void accept(KeyValueBean keyValueBean) throws Exception {
                        view.showPredResult(keyValueBean);
                    }
                }));

        disposables.add(RxBus.getDefault().toObserverable(StatusBean.class)
                .subscribe(new Consumer<StatusBean>() {
                    @Override
                    public void accept(StatusBean statusBean) throws Exception {
                        // Status events that report failure are ignored here.
                        if (statusBean.success) {
                            view.disableGetWord(statusBean.code);
                        }
                    }
                }));
    }


    @Override
    public void detachView() {
        super.detachView();
    }



    /***
     * 绑定presenter和activity
     *
     * @param view
     */

    @Override
    public void attachView(@NonNull ReadingView view) {
        super.attachView(view);
        subscribeEvents();
    }
}
