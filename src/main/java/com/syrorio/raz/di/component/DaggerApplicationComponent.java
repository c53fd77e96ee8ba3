/*
 * Builds the application object graph once, in initialize, by wiring providers in dependency
 * order. The token store and session come first. Next comes the database chain from context
 * through open helper, DaoMaster and DaoSession to the five DAOs. Last come the downloader, HTTP
 * client, Retrofit, the API interfaces and the two managers. DoubleCheck-wrapped providers create
 * their object on the first get() and return that instance afterwards; the context and the two API
 * providers are not wrapped. The accessors and inject(SnowlandInitializer) only call get(), so
 * objects are built on first use.
 */
package com.syrorio.raz.di.component;

import android.content.Context;

import com.syrorio.raz.SnowlandInitializer;
import com.syrorio.raz.SnowlandInitializer_MembersInjector;
import com.syrorio.raz.api.BookApi;
import com.syrorio.raz.api.BookApiFactory;
import com.syrorio.raz.api.UserApi;
import com.syrorio.raz.api.UserApiFactory;
import com.syrorio.raz.api.tools.BookManager;
import com.syrorio.raz.api.tools.BookManager_Factory;
import com.syrorio.raz.api.tools.BookManager_MembersInjector;
import com.syrorio.raz.api.tools.UserOauthManager;
import com.syrorio.raz.api.tools.UserOauthManager_Factory;
import com.syrorio.raz.api.tools.UserOauthManager_MembersInjector;
import com.syrorio.raz.auth.AuthManager;
import com.syrorio.raz.auth.AuthStore;
import com.syrorio.raz.db.DaoMaster;
import com.syrorio.raz.db.DaoSession;
import com.syrorio.raz.db.DownloadEntityDao;
import com.syrorio.raz.db.ListenLookPracticeEntityDao;
import com.syrorio.raz.db.PartsDao;
import com.syrorio.raz.db.StudentEntityDao;
import com.syrorio.raz.db.WordTransEntityDao;
import com.syrorio.raz.di.ContextProvider;
import com.syrorio.raz.di.DaoMasterProvider;
import com.syrorio.raz.di.DaoSessionProvider;
import com.syrorio.raz.di.DatabaseModule;
import com.syrorio.raz.di.DevOpenHelperProvider;
import com.syrorio.raz.di.DownloadEntityDaoProvider;
import com.syrorio.raz.di.ListenLookPracticeEntityDaoProvider;
import com.syrorio.raz.di.NetworkModule;
import com.syrorio.raz.di.OkHttpClientProvider;
import com.syrorio.raz.di.PartsDaoProvider;
import com.syrorio.raz.di.RetrofitProvider;
import com.syrorio.raz.di.RxDownloaderProvider;
import com.syrorio.raz.di.StudentEntityDaoProvider;
import com.syrorio.raz.di.TokenStoreProvider;
import com.syrorio.raz.di.UserSessionProvider;
import com.syrorio.raz.di.WordTransEntityDaoProvider;
import com.syrorio.raz.inject.ApplicationComponent;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Application-wide graph. Every binding is scoped to this component, so the token store, the
 * session, the network client, the database and the managers exist once.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Shared by the session, the HTTP client, the OAuth manager and SnowlandInitializer. The
   * DoubleCheck wrapper gives them all the same store.
   */
  private Provider<AuthStore> provideTokenStoreProvider;

  private Provider<AuthManager> provideUserSessionProvider;

  /**
   * Comes from the network module rather than the database module and is not cached here. Its
   * value feeds the open helper.
   */
  private Provider<Context> getContextProvider;

  private Provider<DaoMaster.DevOpenHelper> createOpenHelperProvider;

  private Provider<DaoMaster> createDaoMasterProvider;

  private Provider<DaoSession> createDaoSessionProvider;

  private Provider<StudentEntityDao> provideStudentEntityDaoProvider;

  private Provider<DownloadEntityDao> provideDownloadEntityDaoProvider;

  private Provider<ListenLookPracticeEntityDao> provideListenLookPracticeEntityDaoProvider;

  private Provider<WordTransEntityDao> provideWordTransEntityDaoProvider;

  private Provider<PartsDao> providePartsDaoProvider;

  /**
   * Cached like the others, so getDownloader and SnowlandInitializer share one downloader.
   */
  private Provider<zlc.season.rxdownload2.RxDownload> provideRxDownloaderProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<BookApi> bookApiProvider;

  /**
   * The factory below applies this injector to each BookManager it constructs, which supplies the
   * manager's BookApi.
   */
  private MembersInjector<BookManager> bookManagerMembersInjector;

  private Provider<BookManager> bookManagerProvider;

  private Provider<UserApi> userApiProvider;

  private MembersInjector<UserOauthManager> userOauthManagerMembersInjector;

  private Provider<UserOauthManager> userOauthManagerProvider;

  private MembersInjector<SnowlandInitializer> snowlandInitializerMembersInjector;

  private DaggerApplicationComponent(Builder builder) {
    // The assert runs only when assertions are enabled; build() is the only caller and passes
    // itself.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Each provider must be assigned before any provider created from it, because create()
    // captures the field's current value. Moving a line above its dependency would hand in null.
    this.provideTokenStoreProvider =
        DoubleCheck.provider(TokenStoreProvider.create(builder.networkModule));

    // The session provider receives the already-cached token store provider, so the session and
    // the store share one AuthStore.
    this.provideUserSessionProvider =
        DoubleCheck.provider(
            UserSessionProvider.create(builder.networkModule, provideTokenStoreProvider));

    this.getContextProvider = ContextProvider.create(builder.networkModule);

    // Database chain: one open helper, one DaoMaster over it, and one DaoSession from that master.
    // Every DAO provider below reads from that single cached session.
    this.createOpenHelperProvider =
        DoubleCheck.provider(
            DevOpenHelperProvider.create(builder.databaseModule, getContextProvider));

    this.createDaoMasterProvider =
        DoubleCheck.provider(
            DaoMasterProvider.create(builder.databaseModule, createOpenHelperProvider));

    this.createDaoSessionProvider =
        DoubleCheck.provider(
            DaoSessionProvider.create(builder.databaseModule, createDaoMasterProvider));

    this.provideStudentEntityDaoProvider =
        DoubleCheck.provider(
            StudentEntityDaoProvider.create(builder.databaseModule, createDaoSessionProvider));

    this.provideDownloadEntityDaoProvider =
        DoubleCheck.provider(
            DownloadEntityDaoProvider.create(builder.databaseModule, createDaoSessionProvider));

    this.provideListenLookPracticeEntityDaoProvider =
        DoubleCheck.provider(
            ListenLookPracticeEntityDaoProvider.create(
                builder.databaseModule, createDaoSessionProvider));

    this.provideWordTransEntityDaoProvider =
        DoubleCheck.provider(
            WordTransEntityDaoProvider.create(builder.databaseModule, createDaoSessionProvider));

    this.providePartsDaoProvider =
        DoubleCheck.provider(
            PartsDaoProvider.create(builder.databaseModule, createDaoSessionProvider));

    this.provideRxDownloaderProvider =
        DoubleCheck.provider(RxDownloaderProvider.create(builder.networkModule));

    // The HTTP client takes both the session and the token store. Retrofit below is built on this
    // single client, so every API created from it uses that client.
    this.provideOkHttpClientProvider =
        DoubleCheck.provider(
            OkHttpClientProvider.create(
                builder.networkModule, provideUserSessionProvider, provideTokenStoreProvider));

    this.provideRetrofitProvider =
        DoubleCheck.provider(
            RetrofitProvider.create(builder.networkModule, provideOkHttpClientProvider));

    // Not cached: each get() asks BookApiFactory again, using the same cached Retrofit.
    this.bookApiProvider = BookApiFactory.create(provideRetrofitProvider);

    this.bookManagerMembersInjector = BookManager_MembersInjector.create(bookApiProvider);

    // The manager itself is cached, so its BookApi is fetched only when the manager is first
    // built.
    this.bookManagerProvider =
        DoubleCheck.provider(BookManager_Factory.create(bookManagerMembersInjector));

    this.userApiProvider = UserApiFactory.create(provideRetrofitProvider);

    // The OAuth manager receives the user API plus the same session and token store providers that
    // the HTTP client uses.
    this.userOauthManagerMembersInjector =
        UserOauthManager_MembersInjector.create(
            userApiProvider, provideUserSessionProvider, provideTokenStoreProvider);

    this.userOauthManagerProvider =
        DoubleCheck.provider(UserOauthManager_Factory.create(userOauthManagerMembersInjector));

    // SnowlandInitializer takes six dependencies. Only inject() uses this injector, and it is
    // assigned last, after every provider it lists.
    this.snowlandInitializerMembersInjector =
        SnowlandInitializer_MembersInjector.create(
            provideTokenStoreProvider,
            provideUserSessionProvider,
            provideStudentEntityDaoProvider,
            provideRxDownloaderProvider,
            bookManagerProvider,
            userOauthManagerProvider);
  }

  @Override
  public void inject(SnowlandInitializer application) {
    // Fills the initializer's injected fields from the providers; this first call creates any
    // cached objects not yet built.
    snowlandInitializerMembersInjector.injectMembers(application);
  }

  @Override
  public Retrofit getRetrofit() {
    return provideRetrofitProvider.get();
  }

  @Override
  public StudentEntityDao getStudentDao() {
    return provideStudentEntityDaoProvider.get();
  }

  @Override
  public zlc.season.rxdownload2.RxDownload getDownloader() {
    return provideRxDownloaderProvider.get();
  }

  @Override
  public AuthStore getUserConfig() {
    return provideTokenStoreProvider.get();
  }

  @Override
  public AuthManager getSession() {
    return provideUserSessionProvider.get();
  }

  @Override
  public ListenLookPracticeEntityDao getListenLookPracticeDao() {
    return provideListenLookPracticeEntityDaoProvider.get();
  }

  @Override
  public PartsDao getPartsDao() {
    return providePartsDaoProvider.get();
  }

  @Override
  public DownloadEntityDao getDownloadDao() {
    return provideDownloadEntityDaoProvider.get();
  }

  @Override
  public WordTransEntityDao getWordTransDao() {
    return provideWordTransEntityDaoProvider.get();
  }

  public static final class Builder {
    private NetworkModule networkModule;

    private DatabaseModule databaseModule;

    private Builder() {}

    /**
     * networkModule has no default and must be set; databaseModule falls back to a new
     * DatabaseModule when none was given.
     */
    public ApplicationComponent build() {
      if (networkModule == null) {
        throw new IllegalStateException(NetworkModule.class.getCanonicalName() + " must be set");
      }
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder networkModule(NetworkModule networkModule) {
      // The setters reject null, so build() only has to detect a setter that was never called.
      if (networkModule == null) {
        throw new NullPointerException("networkModule");
      }
      this.networkModule = networkModule;
      return this;
    }

    public Builder databaseModule(DatabaseModule databaseModule) {
      if (databaseModule == null) {
        throw new NullPointerException("databaseModule");
      }
      this.databaseModule = databaseModule;
      return this;
    }
  }
}
