/*
 * Holds process-wide setup and shared services in one eagerly created singleton. init is meant to
 * run once from the Application. It records the application, starts the Zhuge SDK, builds the
 * Dagger component and injects this instance, which fills the auth, DAO, download, book and OAuth
 * fields. It then sets up the downloader, enables Stetho in debug builds, initializes ThreeTen,
 * and starts InitializeService only in the main process. config, initStudentAndToken and
 * releaseAllManager use the injected fields, so they need init to have run first.
 */
package com.syrorio.raz;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.facebook.stetho.Stetho;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.syrorio.raz.api.tools.BookManager;
import com.syrorio.raz.api.tools.UserOauthManager;
import com.syrorio.raz.auth.AuthManager;
import com.syrorio.raz.auth.AuthStore;
import com.syrorio.raz.db.StudentEntity;
import com.syrorio.raz.db.StudentEntityDao;
import com.syrorio.raz.inject.ApplicationComponent;
import com.syrorio.raz.di.component.DaggerApplicationComponent;
import com.syrorio.raz.di.NetworkModule;
import com.syrorio.raz.interfacer.TokenExpiredListener;
import com.syrorio.raz.ui.service.InitializeService;
import com.syrorio.raz.util.SystemUtil;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 用于在不同的应用间共享流程的初始化
 */
public class SnowlandInitializer {
    /**
     * Created at class load, so getInstance never returns null, but the instance holds no services
     * until init runs.
     */
    private static SnowlandInitializer instance = new SnowlandInitializer();
    public Application application;
    private ApplicationComponent applicationComponent;

    /**
     * Package-private so the members injector in this package can assign them; each stays null
     * until initComponent injects.
     */
    AuthStore authStore;
    AuthManager authManager;
    StudentEntityDao studentDao;
    zlc.season.rxdownload2.RxDownload downloadManager;
    BookManager bookManager;
    UserOauthManager oauthManager;

    public static SnowlandInitializer getInstance() {
        return instance;
    }

    private void initComponent(Context appContext, boolean isProductEnv, TokenExpiredListener tokenExpiredListener) {
        applicationComponent = DaggerApplicationComponent
                .builder()
                .networkModule(new NetworkModule(appContext, isProductEnv, tokenExpiredListener))
                .build();
        // Must come before initDownload, which configures the injected downloadManager.
        applicationComponent.inject(this);
    }

    private void initDownload() {
        // Caps the injected downloader at three threads and three retries.
        downloadManager.maxThread(3)
                .maxRetryCount(3); // Download Config.
    }

    private void initStetho(Context appContext) {
        // BuildConfig.DEBUG keeps Stetho's dumpapp and WebKit inspector out of release builds.
        if (BuildConfig.DEBUG) {
            Stetho.initialize(Stetho.newInitializerBuilder(appContext)
                    .enableDumpapp(() -> new Stetho.DefaultDumperPluginsBuilder(appContext).finish())
                    .enableWebKitInspector(Stetho.defaultInspectorModulesProvider(appContext))
                    .build());
        }
    }

    private void initZhuge(Context appContext) {
        try {
            PackageManager pkgManager = appContext.getPackageManager();
            ApplicationInfo applicationInfo = pkgManager.getApplicationInfo(appContext.getPackageName(),
                    PackageManager.GET_META_DATA); //in order to get ApplicationInfo meta
            String appname = pkgManager.getApplicationLabel(applicationInfo).toString();
            // Reads the SDK key from the manifest meta-data entry ZHUGE_APPKEY, which the
            // GET_META_DATA flag above loads into applicationInfo.
            String code = applicationInfo.metaData.getString("ZHUGE_APPKEY");
            com.zhuge.analysis.stat.ZhugeSDK.getInstance().init(appContext, code, appname);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void config(String clientId, String secret) {
        // Uses the injected authStore, so it works only after init.
        authStore.saveCredentials(clientId, secret);
    }

    public Application getApplication() {
        return application;
    }

    public BookManager getBookManager() {
        return bookManager;
    }

    public UserOauthManager getOauthManager() {
        return oauthManager;
    }

    public ApplicationComponent getmApplicationComponent() {
        return applicationComponent;
    }

    /**
     * True only for the default process, whose name equals the package name; a secondary process
     * such as one named with a ":remote" suffix returns false.
     */
    public boolean inMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = SystemUtil.getProcessName(context);
        return packageName.equals(processName);
    }

    /**
     * 在Application中调用一次
     */
    public void init(Application application, boolean isProductEnv, TokenExpiredListener tokenExpiredListener) {
        this.application = application;
        initZhuge(application);
        initComponent(application, isProductEnv, tokenExpiredListener);
        initDownload();
        initStetho(application);
        AndroidThreeTen.init(application);

        // Every process runs the steps above, but InitializeService starts only in the main
        // process.
        if (!inMainProcess(application)) {
            return;
        }
        InitializeService.start(application);
    }

    /**
     * @return 如果获取到Token，同时已经选中一个账号，返回当前账号信息，否则返回空。
     */
    public StudentEntity initStudentAndToken() {
        // 初始化Token信息。
        String authorization = authManager.getAuthorization();
        // An empty authorization or an empty username each gives null; otherwise the result is the
        // student whose Username matches, or null when none does.
        if (TextUtils.isEmpty(authorization)) {
            return null;
        }

        // 初始化当前用户信息
        String studentNumber = authStore.getUsername();
        if (TextUtils.isEmpty(studentNumber)) {
            return null;
        }

        // 按用户名查询学生信息
        QueryBuilder<StudentEntity> qb = studentDao.queryBuilder();
        qb.where(StudentEntityDao.Properties.Username.eq(studentNumber));
        return qb.unique();
    }

    public void releaseAllManager() {
        // Both managers come from injection, so this also needs init to have run.
        bookManager.release();
        oauthManager.release();
    }
}
