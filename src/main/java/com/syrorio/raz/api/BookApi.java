/*
 * Builds request parameter maps for the book endpoints and passes each one to the
 * Retrofit-generated service, returning the resulting Observable with the thread switches applied.
 * Numeric arguments are turned into strings before they go into a map. The two event-submission
 * methods choose between two service calls depending on whether an activity id is given. The only
 * state is the service proxy, created once in the constructor and shared by every call, and
 * nothing is sent until a caller subscribes.
 */
package com.syrorio.raz.api;

import com.syrorio.raz.entity.BookBean;
import com.syrorio.raz.entity.BookDetailEntity;
import com.syrorio.raz.entity.CatEntity;
import com.syrorio.raz.entity.EventBookResultEntity;
import com.syrorio.raz.entity.SubjectEntity;
import com.syrorio.raz.entity.base.PageEntity;
import com.syrorio.raz.entity.base.ResultEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

/**
 * Wraps the Retrofit book service so every call runs its request on Schedulers.io() and delivers
 * results on the Android main thread.
 */
public class BookApi {

    /**
     * Proxy generated by Retrofit from the service interface, set once in the constructor and used
     * by every method.
     */
    com.syrorio.raz.api.service.BookApi bookService;

    public BookApi(Retrofit retrofit) {
        // The Retrofit passed in must have a call adapter for RxJava Observables, or these service
        // methods cannot return Observable.
        bookService = retrofit.create(com.syrorio.raz.api.service.BookApi.class);
    }

    public Observable<ResultEntity<List<CatEntity>>> getCats() {
        return bookService.getCatList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    public Observable<ResultEntity<BookDetailEntity>> getBookDetail(int bookId) {
        // Concatenating with an empty string gives the id's decimal text, e.g. bookId 305 becomes
        // "bid" = "305".
        Map<String, String> map = new HashMap<>();
        map.put("bid", bookId + "");
        return bookService.getBookInfo(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Parameters here come in the order status, readBid, data, dataType, actId, unlike
     * submitEventResult, which takes dataType first. Both send the same keys to the same two
     * service calls.
     */
    public Observable<ResultEntity<EventBookResultEntity>> submitEventResultForStatus(int status, String
            readBid, String data, int dataType, int actId) {
        Map<String, String> map = new HashMap<>();
        map.put("status", status + "");
        map.put("read_bid", readBid);
        map.put("data", data);
        map.put("data_type", dataType + "");
        Observable<ResultEntity<EventBookResultEntity>> observable;
        // an actId of -1 means the result is not tied to an activity
        if (actId != -1) {
            // act_id is put in the map only on this branch, so submitReadData never receives it;
            // e.g. actId 12 sends "act_id" = "12" to postRecord.
            map.put("act_id", actId + "");
            observable = bookService
                    .postRecord(map);
        } else {
            observable = bookService
                    .submitReadData(map);
        }
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Sends the same request as submitEventResultForStatus with the arguments ordered dataType,
     * status, readBid, data, actId, so swapping the two methods at a call site mixes up status and
     * dataType without any compile error.
     */
    public Observable<ResultEntity<EventBookResultEntity>> submitEventResult(int dataType, int status, String
            readBid, String data, int actId) {
        Map<String, String> map = new HashMap<>();
        map.put("read_bid", readBid);
        map.put("status", String.valueOf(status));
        map.put("data", data);
        map.put("data_type", String.valueOf(dataType));
        Observable<ResultEntity<EventBookResultEntity>> observable;
        // an actId of -1 means the result is not tied to an activity
        if (actId != -1) {
            map.put("act_id", String.valueOf(actId));
            observable = bookService
                    .postRecord(map);
        } else {
            observable = bookService
                    .submitReadData(map);
        }
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    public Observable<ResultEntity<PageEntity<BookBean>>> searchBooksByName(String name, int page) {
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        // page is sent as decimal text with no range check, so zero or negative values reach the
        // service unchanged.
        map.put("page", page + "");
        return bookService.searchBook(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    public Observable<ResultEntity<PageEntity<BookBean>>> getBooksByCategory(String tagIds, int filterType,
                                                                    int page) {
        Map<String, String> map = new HashMap<>();
        // filterType is sent under cid, and the tag ids string goes under tid as given, without
        // splitting or validation.
        map.put("cid", filterType + "");
        map.put("tid", tagIds);
        map.put("page", page + "");
        return bookService.filterBook(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResultEntity> uploadTaskStatus(String task_ids, String server) {
        HashMap<String, String> map = new HashMap<>();
        map.put("task_ids", task_ids);
        map.put("server", server);
        return bookService.getStatus(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    public Observable<ResultEntity<List<SubjectEntity>>> getSubjects() {
        return bookService.getThemeList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }
}
