/*
 * Runs one-time app start-up work on the IntentService worker thread. start() sends an intent with
 * action "com.init", and onHandleIntent calls initComponents only for that action. initComponents
 * builds a ServiceComponent from the application component to inject the fields, sets up screen
 * metrics, checks the stored session, and calls a clipboard class's getInstance through
 * reflection. onCreate must run first because it sets the context that ScreenUtil.init uses. Each
 * repeated start call is queued and reruns the whole sequence.
 */
package com.syrorio.raz.ui.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syrorio.raz.SnowlandInitializer;
import com.syrorio.raz.api.LocalStore;
import com.syrorio.raz.auth.AuthManager;
import com.syrorio.raz.auth.AuthStore;
import com.syrorio.raz.db.StudentEntityDao;
import com.syrorio.raz.inject.ServiceComponent;
import com.syrorio.raz.di.InitializeServiceModule;
import com.syrorio.raz.util.ScreenUtil;

import java.lang.reflect.Method;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class InitializeService extends IntentService {

    /**
     * These fields are package-private so InitializeServiceInjector can assign them directly; they
     * stay null until initComponents injects them.
     */
    StudentEntityDao studentDao;
    AuthStore accountManager;
    AuthManager sessionManager;
    LocalStore apiService;
    Context context;

    public InitializeService() {
        super("InitializeService");
    }

    /**
     * Starts this service to perform the init action. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InitializeService.class);
        // This action string must match the one onHandleIntent checks, or the intent is ignored.
        intent.setAction("com.init");
        context.startService(intent);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        // Injection must come first, because checkSession reads sessionManager and accountManager,
        // which are null until inject(this) returns.
        ServiceComponent.builder().initializeServiceModule(new InitializeServiceModule(this))
                .applicationComponent(SnowlandInitializer
                        .getInstance()
                        .getmApplicationComponent())
                .build()
                .inject(this);
        //初始化屏幕信息，测量计算
        ScreenUtil.init(context);
        //检查当前session 并作相应处理
        checkSession();
        //初始化ClipboardManager
        initClipboardManager();
    }

    public void checkSession() {
        // TextUtils.isEmpty treats null as empty, so a missing or blank authorization or username
        // ends the check early. Only a stored login reaches getCurrentStudent.
        if (TextUtils.isEmpty(sessionManager.getAuthorization())) {
            //未登陆过
            return;
        }
        if (TextUtils.isEmpty(accountManager.getUsername())) {
            //未登陆过
            return;
        }
        AuthManager.getCurrentStudent();
    }


    public void initClipboardManager() {
        try {
            // The class is looked up by name and may not exist on the device. Any failure, from a
            // missing class to an exception thrown by the invoked method, is caught and printed,
            // so start-up continues.
            Class clazz = Class.forName("android.sec.clipboard.ClipboardUIManager");
            Method method = clazz.getDeclaredMethod("getInstance", Context.class);
            method.setAccessible(true);
            // The method is static, hence the null receiver; the service itself is passed as the
            // Context argument.
            method.invoke(null, this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // ScreenUtil.init later receives this application context, not the service instance.
        context = getApplicationContext();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            if ("com.init".equals(intent.getAction())) {
                initComponents();
            }
        }
    }


}
