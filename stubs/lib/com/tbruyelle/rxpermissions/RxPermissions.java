// Stand-in for RxPermissions 0.8 (com.tbruyelle.rxpermissions, the RxJava 1 line), which no registry
// serves. Only the members the app calls: request(...) emits once, true when every permission is
// granted; missing ones are asked for from an Activity and count as not granted for this request.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public class RxPermissions {
    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
                if (!missing.isEmpty() && context instanceof Activity) {
                    ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), 0);
                }
                // Gives false at once when any permission is missing, even if the user grants it
                // in the dialog. RxPermissions emits only after the request is answered.
                return missing.isEmpty();
            }
        });
    }
}
