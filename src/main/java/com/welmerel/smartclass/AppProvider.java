package com.welmerel.smartclass;

import c.d.b.Lambda;
import c.d.a.Function0;

final class AppProvider extends Lambda implements Function0{


    public static final AppProvider INSTANCE = new AppProvider();

    @Override
    public Object invoke() {
        return getApp();
    }

    AppProvider(){
        super(0);
    }

    public final App getApp() {
        return App.Companion.getApp();
    }

}
