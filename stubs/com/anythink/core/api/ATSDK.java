// Stand-in for AnyThink's ATSDK (com.anythink.core.api, not served): SDK set-up calls; no ad network is contacted.
package com.anythink.core.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

public final class ATSDK {
    private static final String TAG = "ATSDK";

    private ATSDK() {
    }

    /** Whether the stand-in logs its init; it makes no network requests to log. */
    public static void setNetworkLogDebug(boolean debug) {
        Log.i(TAG, "network log debug " + debug);
    }

    public static String getSDKVersionName() {
        return "stand-in";
    }

    /** Logs that no ad network adapters are present: every ad is served by this stand-in. */
    public static void integrationChecking(Context context) {
        Log.i(TAG, "integration check: no ad network adapters (stand-in ads only)");
    }

    /** Posts the device's maker, model and Android id to callback on the main thread. */
    public static void testModeDeviceInfo(Context context, final DeviceInfoCallback callback) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String info = "{\"brand\":\"" + Build.MANUFACTURER + "\",\"model\":\"" + Build.MODEL
                + "\",\"android_id\":\"" + androidId + "\"}";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.deviceInfo(info);
            }
        });
    }

    public static void init(Context context, String appId, String appKey) {
        Log.i(TAG, "init appId=" + appId);
    }
}
