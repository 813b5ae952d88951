// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served; on RxJava 2): asks for runtime permissions and reports whether they are granted.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import io.reactivex.Observable;

/**
 * request emits true at once when every permission is already granted. Otherwise it asks the
 * user (ActivityCompat.requestPermissions) and emits false: the answer is not awaited, so the
 * caller sees the grant on its next request.
 */
public class RxPermissions {
    private static final int REQUEST_CODE = 42;
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (!granted) {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        }
        return Observable.just(granted);
    }
}
