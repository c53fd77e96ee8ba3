/*
 * Builds the injector for InitializeService on top of an ApplicationComponent. initialize wraps
 * each accessor it uses in an uncached Factory whose get() calls that accessor again and rejects
 * null. That covers the student DAO, token store, session and four other DAOs. Those providers
 * feed a LocalStore factory and then the InitializeService injector, which also receives the
 * student DAO, store and session directly. inject applies that injector, so the accessors run only
 * while a service is being injected.
 */
package com.syrorio.raz.inject;

import com.syrorio.raz.api.LocalStore;
import com.syrorio.raz.api.LocalStoreFactory;
import com.syrorio.raz.api.LocalStore_MembersInjector;
import com.syrorio.raz.auth.AuthManager;
import com.syrorio.raz.auth.AuthStore;
import com.syrorio.raz.db.DownloadEntityDao;
import com.syrorio.raz.db.ListenLookPracticeEntityDao;
import com.syrorio.raz.db.PartsDao;
import com.syrorio.raz.db.StudentEntityDao;
import com.syrorio.raz.db.WordTransEntityDao;
import com.syrorio.raz.di.InitializeServiceModule;
import com.syrorio.raz.ui.service.InitializeService;
import com.syrorio.raz.ui.service.InitializeServiceInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Injection for InitializeService. The app-wide objects are fetched through applicationComponent
 * on each provider get(), as in ActivityComponentImpl.
 */
public final class ServiceComponent {
    private Provider<StudentEntityDao> studentDaoProvider;

    private Provider<AuthStore> configProvider;

    private Provider<AuthManager> sessionProvider;

    private Provider<LocalStore> localStoreProvider;

    private MembersInjector<InitializeService> initializeServiceInjector;

    private ServiceComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Captured as a final local so the anonymous Factory classes below can reach it; it stays
        // fixed after build().
        final ApplicationComponent applicationComponent = builder.applicationComponent;
        // No caching here: each get() asks the application component again. When that component is
        // DaggerApplicationComponent, repeated calls still yield its one cached DAO.
        this.studentDaoProvider = new Factory<StudentEntityDao>() {
            @Override
            public StudentEntityDao get() {
                return checkNotNull(applicationComponent.getStudentDao());
            }
        };
        this.configProvider = new Factory<AuthStore>() {
            @Override
            public AuthStore get() {
                return checkNotNull(applicationComponent.getUserConfig());
            }
        };
        this.sessionProvider = new Factory<AuthManager>() {
            @Override
            public AuthManager get() {
                return checkNotNull(applicationComponent.getSession());
            }
        };
        // These four DAO providers are locals because only LocalStore receives them; the service
        // injector below never sees them.
        Provider<ListenLookPracticeEntityDao> listenLookDaoProvider = new Factory<ListenLookPracticeEntityDao>() {
            @Override
            public ListenLookPracticeEntityDao get() {
                return checkNotNull(applicationComponent.getListenLookPracticeDao());
            }
        };
        Provider<DownloadEntityDao> downloadDaoProvider = new Factory<DownloadEntityDao>() {
            @Override
            public DownloadEntityDao get() {
                return checkNotNull(applicationComponent.getDownloadDao());
            }
        };
        Provider<WordTransEntityDao> wordTransDaoProvider = new Factory<WordTransEntityDao>() {
            @Override
            public WordTransEntityDao get() {
                return checkNotNull(applicationComponent.getWordTransDao());
            }
        };
        Provider<PartsDao> partsDaoProvider = new Factory<PartsDao>() {
            @Override
            public PartsDao get() {
                return checkNotNull(applicationComponent.getPartsDao());
            }
        };
        // LocalStore's injector takes six providers in this order: student DAO, token store, then
        // the listen-look, download, word-translation and parts DAOs. LocalStoreFactory wraps that
        // injector, so LocalStore fields are filled from the providers above.
        this.localStoreProvider = LocalStoreFactory.create(LocalStore_MembersInjector.create(studentDaoProvider,
                configProvider, listenLookDaoProvider, downloadDaoProvider, wordTransDaoProvider, partsDaoProvider));
        // The service's own fields come from the student DAO, store, session and LocalStore
        // providers; the no-op argument adds no further injection.
        this.initializeServiceInjector = InitializeServiceInjector.create(MembersInjectors.noOp(),
                studentDaoProvider, configProvider, sessionProvider, localStoreProvider);
    }

    /**
     * Turns a null from the application component into an immediate NullPointerException at get()
     * time, so null never reaches an injected field.
     */
    private static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return value;
    }

    public void inject(InitializeService service) {
        // The service must be injected before it uses its injected fields; the providers run
        // during this call.
        initializeServiceInjector.injectMembers(service);
    }

    public static final class Builder {
        private InitializeServiceModule initializeServiceModule;
        private ApplicationComponent applicationComponent;

        private Builder() {
        }

        /**
         * Both values are required; initialize reads only applicationComponent.
         */
        public ServiceComponent build() {
            if (initializeServiceModule == null) {
                throw new IllegalStateException("initializeServiceModule must be set");
            }
            if (applicationComponent == null) {
                throw new IllegalStateException("applicationComponent must be set");
            }
            return new ServiceComponent(this);
        }

        public Builder initializeServiceModule(InitializeServiceModule initializeServiceModule) {
            if (initializeServiceModule == null) {
                throw new NullPointerException("initializeServiceModule");
            }
            this.initializeServiceModule = initializeServiceModule;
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
