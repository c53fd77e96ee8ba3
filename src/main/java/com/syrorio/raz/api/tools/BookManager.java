/*
 * Wraps the book endpoints of BookApi in callback form: each public request method subscribes to a
 * BookApi observable, keeps the subscription in one shared CompositeDisposable, and reports the
 * unwrapped payload or the failure message to an ApiListener. bookApi must be assigned by
 * BookManager_MembersInjector before any request is made, and release() ends every pending
 * request. A null listener is allowed, in which case the result is dropped.
 */
package com.syrorio.raz.api.tools;

import com.syrorio.raz.api.BookApi;
import com.syrorio.raz.entity.BookBean;
import com.syrorio.raz.entity.BookDetailEntity;
import com.syrorio.raz.entity.CatEntity;
import com.syrorio.raz.entity.SubjectEntity;
import com.syrorio.raz.entity.base.PageEntity;
import com.syrorio.raz.entity.base.ResultEntity;
import com.syrorio.raz.interfacer.ApiListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class BookManager {

    /**
     * Holds every request subscription so release() can cancel them together; once disposed,
     * RxJava disposes anything added later right away, so a released manager cannot run further
     * requests.
     */
    protected CompositeDisposable disposables;
    /**
     * Package-private so the injector in this package can assign it; it stays null until
     * injection, and any request made before then throws NullPointerException.
     */
    BookApi bookApi;

    public BookManager() {
        this.disposables = new CompositeDisposable();
    }

    public void getBookDetail(final int id, final ApiListener<BookDetailEntity> listener) {
        // observeOn moves both callbacks to the Android main thread, so the listener can touch
        // views; only the data field of the result wrapper is passed on.
        disposables.add(bookApi.getBookDetail(id).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResultEntity<BookDetailEntity>>() {
            @Override
            public void accept(ResultEntity<BookDetailEntity> entity) throws Exception {
                if (listener != null) {
                    listener.onSuccess(entity.data);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    // onError receives only the throwable's message, which is null for exceptions
                    // built without one.
                    listener.onError(throwable.getMessage());
                }
            }
        }));
    }

    public void getBookList(String cat, int page, int size, final ApiListener<List<BookBean>> listener) {
        // The response is a page wrapper inside a result wrapper; entity.data.data takes the item
        // list out of the page and drops any other page fields.
        disposables.add(bookApi.getBooksByCategory(cat, page, size).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResultEntity<PageEntity<BookBean>>>() {
            @Override
            public void accept(ResultEntity<PageEntity<BookBean>> entity) throws Exception {
                if (listener != null) {
                    listener.onSuccess(entity.data.data);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onError(throwable.getMessage());
                }
            }
        }));
    }

    public void getCatList(final ApiListener<List<CatEntity>> listener) {
        // No scheduler switch is applied here, so the listener runs on whichever thread getCats()
        // emits on.
        disposables.add(bookApi.getCats().subscribe(new Consumer<ResultEntity<List<CatEntity>>>() {
            @Override
            public void accept(ResultEntity<List<CatEntity>> listResultEntity) throws Exception {
                if (listener != null) {
                    listener.onSuccess(listResultEntity.data);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onError(throwable.getMessage());
                }
            }
        }));
    }

    public void getSubjectList(final ApiListener<List<SubjectEntity>> listener) {
        // Same shape as getBookDetail, delivering the subject list on the main thread.
        disposables.add(bookApi.getSubjects().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResultEntity<List<SubjectEntity>>>() {
            @Override
            public void accept(ResultEntity<List<SubjectEntity>> listResultEntity) throws Exception {
                if (listener != null) {
                    listener.onSuccess(listResultEntity.data);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onError(throwable.getMessage());
                }
            }
        }));
    }

    public void release() {
        // The null and isDisposed checks make a second call do nothing.
        if (disposables != null && !disposables.isDisposed()) {
            // cancels all pending requests
            disposables.dispose();
        }
    }

    public void searchBook(String name, int page, final ApiListener<List<BookBean>> listener) {
        // Only name and page are sent; the page size is left to BookApi.searchBooksByName.
        disposables.add(bookApi.searchBooksByName(name, page).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResultEntity<PageEntity<BookBean>>>() {
            @Override
            public void accept(ResultEntity<PageEntity<BookBean>> listResultEntity) throws Exception {
                if (listener != null) {
                    listener.onSuccess(listResultEntity.data.data);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onError(throwable.getMessage());
                }
            }
        }));
    }
}
