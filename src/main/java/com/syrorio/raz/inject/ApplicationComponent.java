/*
 * Exposes the application-wide objects that activity-level injection draws on.
 * ActivityComponentImpl wraps each getter here in a Provider and throws on a null return, so every
 * getter must return a non-null value; inject() takes the SnowlandInitializer application.
 */
package com.syrorio.raz.inject;

import com.syrorio.raz.SnowlandInitializer;
import com.syrorio.raz.auth.AuthManager;
import com.syrorio.raz.auth.AuthStore;
import com.syrorio.raz.db.DownloadEntityDao;
import com.syrorio.raz.db.ListenLookPracticeEntityDao;
import com.syrorio.raz.db.PartsDao;
import com.syrorio.raz.db.StudentEntityDao;
import com.syrorio.raz.db.WordTransEntityDao;

import retrofit2.Retrofit;

public interface ApplicationComponent {

    void inject(SnowlandInitializer application);

    Retrofit getRetrofit();

    StudentEntityDao getStudentDao();

    zlc.season.rxdownload2.RxDownload getDownloader();

    AuthStore getUserConfig();

    AuthManager getSession();

    ListenLookPracticeEntityDao getListenLookPracticeDao();

    PartsDao getPartsDao();

    DownloadEntityDao getDownloadDao();

    WordTransEntityDao getWordTransDao();
}
