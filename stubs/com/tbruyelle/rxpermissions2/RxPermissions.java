// Stand-in for RxPermissions (not served): asks for the permissions not yet granted
// and emits whether all are granted.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.subjects.SingleSubject;

import java.util.ArrayList;
import java.util.List;

public class RxPermissions {

    private static final int REQUEST_CODE = 42;
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return Observable.just(true);
        }
        SingleSubject<Boolean> result = SingleSubject.create();
        // The permission dialog is requested as soon as request() runs, whereas RxPermissions asks
        // only when its Observable is subscribed.
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE, grantResults -> {
            boolean all = grantResults.length == missing.size();
            for (int grant : grantResults) {
                all &= grant == PackageManager.PERMISSION_GRANTED;
            }
            result.onSuccess(all);
        });
        return result.toObservable();
    }
}
