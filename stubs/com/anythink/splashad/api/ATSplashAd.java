// Stand-in for AnyThink's ATSplashAd (com.anythink.splashad.api, not served): a splash that loads at once and shows a blank ad view for five seconds.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * loadAd() makes the ad ready and reports onAdLoaded(false) (it never times out). show() on a ready
 * ad uses it up: a white view fills the container, onAdShow is reported, a tap on it reports
 * onAdClick, and after 5 s it is removed and onAdDismiss is reported. show() on an ad that is not
 * ready does nothing. Every event is posted on the main thread.
 */
public class ATSplashAd {
    private static final long SHOW_MILLIS = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final ATSplashAdListener listener;
    private final Map<String, Object> localExtra = new HashMap<>();
    private boolean ready;

    /** requestInfo (the app passes null) and fetchAdTimeout are kept by the real SDK; unused here. */
    public ATSplashAd(Context context, String placementId, Object requestInfo, ATSplashAdListener listener,
                      int fetchAdTimeout) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra.clear();
        this.localExtra.putAll(localExtra);
    }

    public boolean isAdReady() {
        return ready;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) {
                    listener.onAdLoaded(false);
                }
            }
        });
    }

    public void show(Activity activity, final ViewGroup container) {
        if (!ready) {
            return;
        }
        ready = false;
        final ATAdInfo info = new ATAdInfo(placementId);
        final View adView = new View(activity);
        adView.setBackgroundColor(Color.WHITE);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAdClick(info);
                }
            }
        });
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(info);
                }
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                container.removeView(adView);
                if (listener != null) {
                    listener.onAdDismiss(info, new ATSplashAdExtraInfo(false));
                }
            }
        }, SHOW_MILLIS);
    }
}
