/*
 * Application class that records itself as a static instance when it is constructed. In onCreate
 * it wires up the shared component layer, rich text rendering, the Fresco image pipeline, the
 * question view bridge, push, crash reporting and file URI handling. The component layer is
 * initialized first, with this object as its bridge plus an error handler, the app database and
 * the adapter registry. The later calls and AppServices read from ComponentLocator only after that
 * step. Companion.getApp and getInstance both return the same static instance.
 */
package com.welmerel.smartclass;

import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;

import com.welmerel.component.AppDirs;
import com.welmerel.component.ComponentBridge;
import com.welmerel.component.ComponentLocator;
import com.welmerel.component.Component;
import com.welmerel.component.config.ComponentConfig;
import com.welmerel.component.db.DatabaseHelper;
import com.welmerel.smartclass.component.AdapterRegistry;
import com.welmerel.smartclass.component.AppDatabaseHelper;
import com.welmerel.smartclass.component.ErrorHandler;
import com.welmerel.smartclass.component.NetworkFetchProducer;
import com.welmerel.smartclass.component.QuestionCallbacks;
import com.welmerel.smartclass.component.RichTextImageHandler;
import com.welmerel.smartclass.component.push.PushKt;
import com.welmerel.smartclass.util.FileTimeUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.tencent.bugly.Bugly;
import com.pelmetor.richtext.RichTextCallback;
import com.pelmetor.richtext.RichTextRenderer;

import io.ea.question.view.bridge.QuestionHost;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 应用程序类。
 */
public final class App extends MultiDexApplication implements ComponentBridge {

    public static final Companion Companion = new Companion();

    public static final class Companion{

        private Companion(){

        }

        public final App getApp(){
            return  App.getInstance();
        }
    }




    /**
     * Assigned in the constructor, so it is null only before the Application object is created;
     * AppProvider reads it through Companion.
     */
    private  static App instance;


    /**
     * Insertion-ordered map that getExtras hands out as is, so every caller shares it and can
     * change it.
     */
    private final Map<String,Object> extras = new LinkedHashMap<>();


    public App(){
        instance = this;
    }


        public static final App getInstance(){
            return instance;
        }



    @Override
    public Context getContext() {
        return this;
    }



    @Override
    public int getEmptyImageRes() {
        return ComponentBridge.ComponentBridgeDefaults.emptyImageResDefault(this);
    }


    public final Map<String, Object> getExtras() {
        return extras;
    }



    @Override
    public void onCreate() {
        super.onCreate();


        // Lets AppCompat load vector drawables from resources on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);


        // Kotlin default-argument call: 8 is the mask of the defaulted parameters
        Component.initialize(ComponentLocator.getComponent()
                ,(ComponentBridge )this
                ,(ComponentConfig)new ErrorHandler()
                , (DatabaseHelper )new AppDatabaseHelper(
                        (Context )this,
                        "smartclass.db",
                        null
                        ,1

                )

                , null
                , AdapterRegistry.getAdapters()
                , 8
                , null

        );


        // Debug mode is switched off once the component has been initialized.
        ComponentLocator.getComponent().setDebugEnabled(false);

        // Names the root folder that AppDirs works under.
        AppDirs.INSTANCE.setRootDirName("SmartClass");

        RichTextRenderer.getInstance().setOptions((RichTextCallback) RichTextImageHandler.INSTANCE).copy();



        // Fresco gets a custom network fetcher, downsampling on decode and an AppExecutorSupplier,
        // so all of its work runs on the shared AsyncExecutors pool.
        Fresco.initialize(this,



                ImagePipelineConfig.newBuilder(this)
                        .setNetworkFetcher(new NetworkFetchProducer(

                        )).setDownsampleEnabled(true
                                ).setExecutorSupplier(new AppExecutorSupplier()
                                        ).build());



        // Connects the question views to this app's callbacks, then starts the push module.
        QuestionHost.instance.setBridge((QuestionHost.HostBridge)QuestionCallbacks.INSTANCE);
        PushKt.getPush().init();


        // Crash reporting starts with debug off and is then tagged with the channel product.
        Bugly.init(this.getApplicationContext(),"",false);

        Bugly.setAppChannel(this.getApplicationContext(),"product");

        FileTimeUtils.INSTANCE.allowFileUriExposure();







}


}
