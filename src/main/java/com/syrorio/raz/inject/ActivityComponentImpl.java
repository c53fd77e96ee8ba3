/*
 * Builds the object graph for the activities listed in ActivityComponent and injects them. A
 * Builder collects an ActivityModule and an ApplicationComponent, and the private constructor then
 * runs initialize(), which wires Providers and MembersInjectors in dependency order.
 * Application-level objects such as Retrofit, the DAOs, AuthStore, AuthManager and the downloader
 * are pulled through wrappers around ApplicationComponent getters. Retrofit feeds the WordApi,
 * BookApi and UserApi factories, which feed the presenters, LocalStore and finally the
 * per-activity injectors. Each inject overload only hands its activity to the injector built for
 * it, so the wiring is done once per component.
 */
package com.syrorio.raz.inject;

import android.app.Activity;

import com.syrorio.raz.api.BookApi;
import com.syrorio.raz.api.BookApiFactory;
import com.syrorio.raz.api.LocalStore;
import com.syrorio.raz.api.LocalStoreFactory;
import com.syrorio.raz.api.LocalStore_MembersInjector;
import com.syrorio.raz.api.UserApi;
import com.syrorio.raz.api.UserApiFactory;
import com.syrorio.raz.api.WordApi;
import com.syrorio.raz.api.WordApiFactory;
import com.syrorio.raz.auth.AuthManager;
import com.syrorio.raz.auth.AuthStore;
import com.syrorio.raz.db.DownloadEntityDao;
import com.syrorio.raz.db.ListenLookPracticeEntityDao;
import com.syrorio.raz.db.PartsDao;
import com.syrorio.raz.db.StudentEntityDao;
import com.syrorio.raz.db.WordTransEntityDao;
import com.syrorio.raz.di.ActivityModule;
import com.syrorio.raz.di.ActivityProvider;
import com.syrorio.raz.ui.activity.BookDetailActivity;
import com.syrorio.raz.ui.activity.BookDetailActivity_MembersInjector;
import com.syrorio.raz.ui.activity.QuizActivity;
import com.syrorio.raz.ui.activity.QuizActivity_MembersInjector;
import com.syrorio.raz.ui.activity.RankActivity;
import com.syrorio.raz.ui.activity.RankActivity_MembersInjector;
import com.syrorio.raz.ui.activity.ShareDialogActivity;
import com.syrorio.raz.ui.activity.TranslateDialogActivity;
import com.syrorio.raz.ui.activity.TranslateDialogActivity_MembersInjector;
import com.syrorio.raz.ui.activity.listenlookpracitse.ListenLookPractiseActivity;
import com.syrorio.raz.ui.activity.listenlookpracitse.ListenLookPractiseActivity_MembersInjector;
import com.syrorio.raz.ui.presenter.ActionPresenter;
import com.syrorio.raz.ui.presenter.ActionPresenterFactory;
import com.syrorio.raz.ui.presenter.ActionPresenterMembersInjector;
import com.syrorio.raz.ui.presenter.BookDetailPresenter;
import com.syrorio.raz.ui.presenter.BookDetailPresenterFactory;
import com.syrorio.raz.ui.presenter.BookDetailPresenterMembersInjector;
import com.syrorio.raz.ui.presenter.ListenLookPractisePresenter;
import com.syrorio.raz.ui.presenter.ListenLookPractisePresenterFactory;
import com.syrorio.raz.ui.presenter.ListenLookPractisePresenterMembersInjector;
import com.syrorio.raz.ui.presenter.RankPresenter;
import com.syrorio.raz.ui.presenter.RankPresenterFactory;
import com.syrorio.raz.ui.presenter.RankPresenterMembersInjector;
import com.syrorio.raz.ui.presenter.WordTransPresenter;
import com.syrorio.raz.ui.presenter.WordTransPresenterFactory;
import com.syrorio.raz.ui.presenter.PresenterMembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ActivityComponentImpl implements ActivityComponent {
    /**
     * The WordTransPresenter injector and provider are built from WordApi and end up in
     * translateInjector.
     */
    private MembersInjector<WordTransPresenter> repositoryInjector;

    private Provider<WordTransPresenter> repositoryProvider;

    private MembersInjector<QuizActivity> quizInjector;

    private Provider<ActionPresenter> shareProvider;

    private Provider<ListenLookPractisePresenter> practiseProvider;

    private MembersInjector<RankPresenter> presenterInjector;

    private Provider<RankPresenter> presenterProvider;

    private MembersInjector<RankActivity> rankInjector;

    private MembersInjector<ActionPresenter> shareInjector;

    private Provider<Retrofit> retrofitProvider;

    private MembersInjector<TranslateDialogActivity> translateInjector;

    private MembersInjector<ListenLookPractisePresenter> practiseInjector;

    /**
     * This injector and bookManagerProvider produce LocalStore, filled from the student,
     * listen-look, download, word-trans and parts DAOs plus AuthStore.
     */
    private MembersInjector<LocalStore> bookManagerInjector;

    private Provider<LocalStore> bookManagerProvider;

    /**
     * pageModelInjector and pageModelProvider build BookDetailPresenter.
     */
    private MembersInjector<BookDetailPresenter> pageModelInjector;

    private MembersInjector<BookDetailActivity> bookDetailInjector;

    private Provider<UserApi> userApiProvider;

    private MembersInjector<ListenLookPractiseActivity> listenLookInjector;

    private Provider<AuthStore> configProvider;

    private Provider<BookApi> bookApiProvider;

    private Provider<zlc.season.rxdownload2.RxDownload> downloaderProvider;

    private Provider<PartsDao> partsDaoProvider;

    private Provider<AuthManager> sessionProvider;

    private Provider<StudentEntityDao> studentDaoProvider;

    private Provider<Activity> activityProvider;

    private Provider<BookDetailPresenter> pageModelProvider;

    private Provider<WordTransEntityDao> wordTransDaoProvider;

    private Provider<ListenLookPracticeEntityDao> listenLookDaoProvider;

    private Provider<WordApi> apiClientProvider;

    private Provider<DownloadEntityDao> downloadDaoProvider;

    /**
     * Private so instances come only from Builder.build(), which has already checked both inputs.
     */
    private ActivityComponentImpl(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The suppression covers the raw anonymous Factory classes assigned to typed Provider fields;
     * their get() returns Object.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // DoubleCheck.provider caches the first Activity returned by the ActivityModule-based
        // provider, so every later get() on this component yields that same instance.
        this.activityProvider = dagger.internal.DoubleCheck.provider(ActivityProvider.create(builder.activityModule));
        // Each anonymous Factory below copies builder.applicationComponent into its own field when
        // created and, on every get(), calls the matching ApplicationComponent getter without
        // caching, so whether callers share one object depends on that getter.
        this.retrofitProvider = new Factory() {
            private final ApplicationComponent applicationComponent = builder.applicationComponent;

            public Retrofit provide() {
                Retrofit retrofit = applicationComponent.getRetrofit();
                // Every wrapper repeats this check: a null from the application component throws
                // NullPointerException at injection time instead of leaving a null field in an
                // activity or presenter.
                if (retrofit == null) {
                    throw new NullPointerException(
                            "Cannot return null from a non-@Nullable component method");
                }
                return retrofit;
            }

            @Override
            public Object get() {
                return provide();
            }
        };
        // Order matters from here on: each create call receives the current value of the provider
        // fields passed to it, so a provider must be assigned before any line that uses it, or the
        // consumer would capture null.
        this.apiClientProvider = WordApiFactory.create(retrofitProvider);
        // MembersInjectors.noOp() is an injector that does nothing; it is passed as the first
        // argument here and in every later create call.
        this.repositoryInjector =
                PresenterMembersInjector
                        .create(MembersInjectors.noOp(), apiClientProvider);
        this.repositoryProvider =
                WordTransPresenterFactory.create(repositoryInjector);
        // The six wrappers that follow, for the student DAO, AuthStore, listen-look DAO, download
        // DAO, word-trans DAO and parts DAO, are exactly the inputs of the LocalStore injector
        // below.
        this.studentDaoProvider = new Factory() {
            private final ApplicationComponent applicationComponent = builder.applicationComponent;

            public StudentEntityDao provide() {
                StudentEntityDao studentEntityDao = applicationComponent.getStudentDao();
                if (studentEntityDao == null) {
                    throw new NullPointerException(
                            "Cannot return null from a non-@Nullable component method");
                }
                return studentEntityDao;
            }

            @Override
            public Object get() {
                return provide();
            }
        };
        this.configProvider = new Factory() {
            private final ApplicationComponent applicationComponent = builder.applicationComponent;

            public AuthStore provide() {
                AuthStore authStore = applicationComponent.getUserConfig();
                if (authStore == null) {
                    throw new NullPointerException(
                            "Cannot return null from a non-@Nullable component method");
                }
                return authStore;
            }

            @Override
            public Object get() {
                return provide();
            }
        };
        this.listenLookDaoProvider = new Factory() {
            private final ApplicationComponent applicationComponent = builder.applicationComponent;

            public ListenLookPracticeEntityDao provide() {
                ListenLookPracticeEntityDao listenLookPracticeEntityDao =
                        applicationComponent.getListenLookPracticeDao();
                if (listenLookPracticeEntityDao == null) {
                    throw new NullPointerException(
                            "Cannot return null from a non-@Nullable component method");
                }
                return listenLookPracticeEntityDao;
            }

            @Override
            public Object get() {
                return provide();
            }
        };
        this.downloadDaoProvider = new Factory() {
            private final ApplicationComponent applicationComponent = builder.applicationComponent;

            public DownloadEntityDao provide() {
                DownloadEntityDao downloadEntityDao = applicationComponent.getDownloadDao();
                if (downloadEntityDao == null) {
                    throw new NullPointerException(
                            "Cannot return null from a non-@Nullable component method");
                }
                return downloadEntityDao;
            }

            @Override
            public Object get() {
                return provide();
            }
        };
        this.wordTransDaoProvider = new Factory() {
            private final ApplicationComponent applicationComponent = builder.applicationComponent;

            public WordTransEntityDao provide() {
                WordTransEntityDao wordTransEntityDao = applicationComponent.getWordTransDao();
                if (wordTransEntityDao == null) {
                    throw new NullPointerException(
                            "Cannot return null from a non-@Nullable component method");
                }
                return wordTransEntityDao;
            }

            @Override
            public Object get() {
                return provide();
            }
        };
        this.partsDaoProvider = new Factory() {
            private final ApplicationComponent applicationComponent = builder.applicationComponent;

            public PartsDao provide() {
                final PartsDao partsDao = applicationComponent.getPartsDao();
                if (partsDao == null) {
                    throw new NullPointerException(
                            "Cannot return null from a non-@Nullable component method");
                }
                return partsDao;
            }

            @Override
            public Object get() {
                return provide();
            }
        };
        // bookManagerProvider is passed to the translate-dialog, book-detail presenter,
        // book-detail activity, listen-look presenter and action presenter injectors below;
        // whether those get one LocalStore or several is decided by LocalStoreFactory.
        this.bookManagerInjector = LocalStore_MembersInjector
                .create(studentDaoProvider, configProvider, listenLookDaoProvider, downloadDaoProvider, wordTransDaoProvider, partsDaoProvider);
        this.bookManagerProvider = LocalStoreFactory
                .create(bookManagerInjector);
        // TranslateDialogActivity receives a WordTransPresenter and a LocalStore.
        this.translateInjector = TranslateDialogActivity_MembersInjector
                .create(MembersInjectors.noOp(), repositoryProvider, bookManagerProvider);
        // BookApi comes from the same Retrofit wrapper as WordApi and UserApi and is used by the
        // BookDetail, ListenLookPractise and Action presenters.
        this.bookApiProvider = BookApiFactory.create(retrofitProvider);
        // BookDetailPresenter needs LocalStore, BookApi and AuthStore, so it is wired only after
        // all three exist.
        this.pageModelInjector = BookDetailPresenterMembersInjector
                .create(MembersInjectors.noOp(), bookManagerProvider, bookApiProvider, configProvider);
        this.pageModelProvider = BookDetailPresenterFactory
                .create(pageModelInjector);
        // The downloader and session wrappers are created just before bookDetailInjector, the only
        // injector that uses them.
        this.downloaderProvider = new Factory() {
            private final ApplicationComponent applicationComponent = builder.applicationComponent;

            public zlc.season.rxdownload2.RxDownload provide() {
                zlc.season.rxdownload2.RxDownload downloader = applicationComponent.getDownloader();
                if (downloader == null) {
                    throw new NullPointerException(
                            "Cannot return null from a non-@Nullable component method");
                }
                return downloader;
            }

            @Override
            public Object get() {
                return provide();
            }
        };
        this.sessionProvider = new Factory() {
            private final ApplicationComponent applicationComponent = builder.applicationComponent;

            public AuthManager provide() {
                AuthManager session = applicationComponent.getSession();
                if (session == null) {
                    throw new NullPointerException(
                            "Cannot return null from a non-@Nullable component method");
                }
                return session;
            }

            @Override
            public Object get() {
                return provide();
            }
        };
        // BookDetailActivity takes the most inputs: its presenter, AuthStore, LocalStore, the
        // downloader and AuthManager.
        this.bookDetailInjector = BookDetailActivity_MembersInjector
                .create(MembersInjectors.noOp(), pageModelProvider, configProvider, bookManagerProvider, downloaderProvider,
                        sessionProvider);
        this.practiseInjector = ListenLookPractisePresenterMembersInjector
                .create(MembersInjectors.noOp(), bookApiProvider, bookManagerProvider);
        this.practiseProvider = ListenLookPractisePresenterFactory
                .create(practiseInjector);
        // ListenLookPractiseActivity gets its presenter plus AuthStore; the presenter in turn
        // draws on BookApi and LocalStore.
        this.listenLookInjector = ListenLookPractiseActivity_MembersInjector
                .create(MembersInjectors.noOp(), practiseProvider, configProvider);
        this.shareInjector = ActionPresenterMembersInjector.create(MembersInjectors.noOp(),
                bookApiProvider, bookManagerProvider);
        this.shareProvider = ActionPresenterFactory.create(shareInjector);
        // QuizActivity is filled with an ActionPresenter, itself built from BookApi and
        // LocalStore, plus AuthStore.
        this.quizInjector = QuizActivity_MembersInjector
                .create(MembersInjectors.noOp(), shareProvider, configProvider);
        // The rank chain stands apart from the rest: UserApi from Retrofit, then RankPresenter,
        // then RankActivity.
        this.userApiProvider = UserApiFactory.create(retrofitProvider);
        this.presenterInjector =
                RankPresenterMembersInjector.create(MembersInjectors.noOp(), userApiProvider);
        this.presenterProvider =
                RankPresenterFactory.create(presenterInjector);
        this.rankInjector = RankActivity_MembersInjector
                .create(MembersInjectors.noOp(), presenterProvider);
    }

    /**
     * Each inject call only runs an injector prepared in initialize(); no providers are built
     * here, so injecting many activities reuses this graph.
     */
    @Override
    public void inject(BookDetailActivity activity) {
        bookDetailInjector.injectMembers(activity);
    }

    @Override
    public void inject(QuizActivity activity) {
        quizInjector.injectMembers(activity);
    }

    @Override
    public void inject(RankActivity activity) {
        rankInjector.injectMembers(activity);
    }


    @Override
    public void inject(ShareDialogActivity activity) {
        // ShareDialogActivity gets no members from this component; the no-op injector leaves the
        // activity untouched.
        MembersInjectors.noOp().injectMembers(activity);
    }

    @Override
    public void inject(TranslateDialogActivity activity) {
        translateInjector.injectMembers(activity);
    }

    @Override
    public void inject(ListenLookPractiseActivity activity) {
        listenLookInjector.injectMembers(activity);
    }

    /**
     * Both inputs are required: the setters reject null right away, and build() rejects any input
     * that was never set.
     */
    public static final class Builder {
        private ActivityModule activityModule;
        private ApplicationComponent applicationComponent;

        private Builder() {
        }

        /**
         * Returned as the ActivityComponent interface, so callers see only the inject methods.
         */
        public ActivityComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException("activityModule must be set");
            }
            if (applicationComponent == null) {
                throw new IllegalStateException("applicationComponent must be set");
            }
            return new ActivityComponentImpl(this);
        }

        public Builder activityModule(ActivityModule activityModule) {
            if (activityModule == null) {
                throw new NullPointerException("activityModule");
            }
            this.activityModule = activityModule;
            return this;
        }

        public Builder applicationComponent(ApplicationComponent applicationComponent) {
            if (applicationComponent == null) {
                throw new NullPointerException("applicationComponent");
            }
            this.applicationComponent = applicationComponent;
            return this;
        }
    }
}
