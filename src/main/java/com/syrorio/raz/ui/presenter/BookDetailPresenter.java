/*
 * Fetches one book's detail from the book API and routes it to the view. The view gets the detail
 * object when the response carries data, otherwise the server message as a toast, and the
 * throwable's message when the request fails.
 */
package com.syrorio.raz.ui.presenter;

import android.support.annotation.NonNull;

import com.syrorio.raz.api.BookApi;
import com.syrorio.raz.api.LocalStore;
import com.syrorio.raz.auth.AuthStore;
import com.syrorio.raz.entity.BookDetailEntity;
import com.syrorio.raz.entity.base.ResultEntity;
import com.syrorio.raz.ui.view.BookDetailView;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class BookDetailPresenter extends BasePresenter<BookDetailView> {

    BookApi bookApi;

    LocalStore practiceApi;
    AuthStore localStore;

    public void loadBookDetail(int bookId) {
        // Needs attachView first so that disposables exists. Observing on the main thread lets
        // both handlers touch the view directly.
        disposables.add(bookApi.getBookDetail(bookId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultEntity -> handleBookDetailResult(resultEntity), throwable -> handleBookDetailError(throwable)));
    }

    private void handleBookDetailResult(ResultEntity resultEntity) throws Exception {
        // A response without data still counts as a server reply, so its message is shown as an
        // ordinary toast rather than through showToastError.
        if (resultEntity.data != null) {
            view.setBookRoomDetail((BookDetailEntity) resultEntity.data);
        } else {
            view.showToast(resultEntity.message);
        }
    }

    private void handleBookDetailError(Throwable throwable) throws Exception {
        view.showToastError(throwable.getMessage());
    }



    /***
     * 绑定presenter和activity
     *
     * @param view
     */

    @Override
    public void attachView(@NonNull BookDetailView view) {
        super.attachView(view);
    }
}
