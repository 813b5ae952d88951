/*
 * Wraps the ad SDK in a process-wide singleton that initializes it and drives splash, banner,
 * rewarded and two interstitial placements, whose ids callers set on the public fields. start runs
 * first: it enables SDK debugging for debuggable builds, initializes, then calls the rewarded,
 * video and dialog methods with force false, which load without showing. Every later show call
 * builds a fresh ad object and records in shared fields whether to show it once loaded and on
 * which activity; the load listener shows it only while such a request is pending, then clears it.
 * Closed rewarded and interstitial ads reload for the next call.
 */
package com.lantalix.AIWord.ViewModel;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.core.api.DeviceInfoCallback;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;

import java.util.HashMap;
import java.util.Map;

public class CKAdsManager {
    private static CKAdsManager instance = new CKAdsManager();
    /**
     * When false, showReward reports success at once to a non-null callback and showDialog returns
     * without loading; splash, banner and showVideo ignore it.
     */
    private static boolean isEnable = true;
    /**
     * Empty until assigned; each ad object reads its id when it is created, so these must be set
     * before start.
     */
    public String splashId = "";
    public String bannerId = "";
    public String rewardId = "";
    public String videoId  = "";
    public String dialogId  = "";
    /**
     * Newest splash ad; onAdLoaded shows this field, not the ad object whose listener fired.
     */
    private ATSplashAd mSplashAd;
    public boolean isDebug = false;
    public static CKAdsManager share() { return instance; }
    public static void setEnable(boolean enable) { isEnable = enable; }

    public void start(final Activity activity, String appId, String appKey) {
        try {
            // A failure reading the flag counts as a release build, skipping the debug setup.
            isDebug = (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            isDebug = false;
        }
        if (isDebug) {
            ATSDK.setNetworkLogDebug(true);

            Log.i("ad init", "TopOn SDK version: " + ATSDK.getSDKVersionName());
            ATSDK.integrationChecking(activity);

            ATSDK.testModeDeviceInfo(activity, new DeviceInfoCallback() {
                @Override
                public void deviceInfo(String deviceInfo) {
                    Log.i("ad init", "deviceInfo: " + deviceInfo);
                }
            });
        }
        ATSDK.init(activity, appId, appKey);
        this.showReward(activity, false, null);
        this.showVideo(activity, false);
        this.showDialog(activity, false);
    }

    /**
     * Ends the splash screen whatever the outcome (no fill, timeout or dismiss): clears the
     * container and finishes the host activity with no exit animation.
     */
    void hideSplashAd(Activity activity, FrameLayout container) {
        container.removeAllViews();
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    public void showSplash(final Activity activity, final FrameLayout container) {
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        // In landscape the ad area becomes 90% of screen width by full height, e.g. 2400x1080
        // gives 2160x1080; otherwise the container's own layout size is passed on, which may be a
        // MATCH_PARENT or WRAP_CONTENT constant rather than pixels.
        if (activity.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9);
            layoutParams.height = activity.getResources().getDisplayMetrics().heightPixels;
        }
        // The last argument, 5000 ms, is the load time limit handed to the SDK; running out
        // reaches onAdLoadTimeout, which closes the screen.
        final ATSplashAd splashAd = new ATSplashAd(activity, splashId, null, new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean b) {
                mSplashAd.show(activity, container);
            }

            @Override
            public void onNoAdError(AdError adError) {
                hideSplashAd(activity, container);
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo){
            }
            @Override
            public void onAdClick(ATAdInfo atAdInfo){
            }
            @Override
            public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo){
                hideSplashAd(activity, container);
            }

            @Override
            public void onAdLoadTimeout(){
                hideSplashAd(activity, container);
            }
        }, 5 * 1000);
        mSplashAd = splashAd;
        // Size and the click-confirm flag are set as local extras before any load, so the request
        // is made for this container.
        Map<String, Object> localMap = new HashMap<>();
        localMap.put("key_width", layoutParams.width);
        localMap.put("key_height", layoutParams.height);
        localMap.put("ad_click_confirm_status", true);
        splashAd.setLocalExtra(localMap);
        // An ad cached by an earlier load is shown from a 10 ms post on the main looper; otherwise
        // loadAd runs and onAdLoaded shows it.
        if (splashAd.isAdReady()) {
            Log.i("splash ad", "SplashAd is ready to show.");
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    splashAd.show(activity, container);
                }
            }, 10);
        } else {
            Log.i("splash ad", "SplashAd isn't ready to show, start to request.");
            splashAd.loadAd();
        }
    }

    /**
     * Each call adds a new banner view spanning the screen width and loads it; only that banner's
     * own close event removes it, so repeated calls add more banners.
     */
    public void loadBanner(final Activity activity, final ConstraintLayout container) {
        final ATBannerView mBannerView = new ATBannerView(activity);
        mBannerView.setPlacementId(this.bannerId);
        int w = ScreenHelper.screenSize(activity).getWidth();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, FrameLayout.LayoutParams.WRAP_CONTENT);
        mBannerView.setLayoutParams(layoutParams);
        container.addView(mBannerView);

        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
            }

            @Override
            public void onBannerFailed(AdError adError) {
                Log.e("banner ad", "onBannerFailed:" + adError.getFullErrorInfo());
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                // Removes the banner from whatever parent holds it when it is closed.
                if (mBannerView != null && mBannerView.getParent() != null) {
                    ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
                }
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                Log.e("banner ad", "onBannerAutoRefreshFail:" + adError.getFullErrorInfo());
            }
        });
        mBannerView.loadAd();
    }

    /**
     * Pending state for a forced rewarded request; only the listener of the newest ad object, held
     * in rewardAd, acts on it.
     */
    private boolean isForceReward = false;
    private Activity rewardActivity = null;
    private ATRewardVideoAd rewardAd = null;
    /**
     * Time of the last forced request accepted by the throttle; zero before the first.
     */
    private long lastShowRewardTime = 0L;
    public void showReward(final Activity activity, boolean force, final AdManagerCallback callback) {
        // With ads disabled the caller is told true at once and no ad is loaded; with no callback,
        // as in the preload from start, the call goes on and loads.
        if (!CKAdsManager.isEnable && callback != null) {
            callback.didComplete(true);
            return;
        }
        // Forced requests are throttled to one per 60 s: a call 30 s after the last accepted one
        // gets didComplete(false) and a toast and leaves the timestamp unchanged, while one 61 s
        // later is accepted and restarts the window.
        if (force) {
            long now = System.currentTimeMillis();
            if (now - this.lastShowRewardTime < 60000L) {
                callback.didComplete(false);
                Toast.makeText(activity, "Too Often", Toast.LENGTH_SHORT).show();
                return;
            } else {
                this.lastShowRewardTime = now;
            }
        }
        // A pending forced request is kept in shared fields that only the listener of the latest
        // ad object, the one holding this callback, acts on. They are cleared after showing so
        // one load shows the ad at most once.
        this.isForceReward = force;
        this.rewardActivity = activity;
        final ATRewardVideoAd mRewardVideoAd = new ATRewardVideoAd(activity, this.rewardId);
        this.rewardAd = mRewardVideoAd;
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            // The caller hears one result: the reload after close reports nothing more.
            private AdManagerCallback pending = callback;

            public void onRewardedVideoAdLoaded() {
                // The identity check ignores loads from older ad objects, whose listeners remain
                // registered, so they cannot show an ad for a newer request.
                if (CKAdsManager.this.isForceReward && CKAdsManager.this.rewardActivity != null
                        && CKAdsManager.this.rewardAd == mRewardVideoAd) {
                    mRewardVideoAd.show(CKAdsManager.this.rewardActivity);
                    CKAdsManager.this.isForceReward = false;
                    CKAdsManager.this.rewardActivity = null;
                }
            }
            // A load failure reports false at most once; a preload with no callback reports
            // nothing.
            public void onRewardedVideoAdFailed(AdError adError) {
                if (pending != null) {
                    pending.didComplete(false);
                    pending = null;
                }
            }
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                Log.e("", "");
            }
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                Log.e("", "");
            }
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                Log.e("ad play failed", adError.toString());
                if (pending != null) {
                    pending.didComplete(false);
                    pending = null;
                }
            }
            // Reloads first so a later call may find an ad ready, then reports true; completion
            // comes from closing, as onReward does nothing.
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                mRewardVideoAd.load();
                if (pending != null) {
                    pending.didComplete(true);
                    pending = null;
                }
            }
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {

            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {

            }
        });

        // With no cached ad or no activity it loads, and the load listener shows the result only
        // if forced with an activity; a ready ad is shown at once only when forced, otherwise it
        // stays cached.
        if (!mRewardVideoAd.isAdReady() || activity == null) {
            mRewardVideoAd.load();
        } else {
            if (force) {
                mRewardVideoAd.show(activity);
                this.isForceReward = false;
                this.rewardActivity = null;
            }
        }
    }

    /**
     * Pending state for a forced video request, shared by every ad object showVideo creates.
     */
    private boolean isForceVideo = false;
    private Activity videoActivity = null;
    /**
     * Same flow as showReward for the video placement, but without the enable check, throttle,
     * callback or newest-ad check.
     */
    public void showVideo(final Activity activity, boolean force) {
        this.isForceVideo = force;
        this.videoActivity = activity;
        final ATInterstitial mInterstitialAd = new ATInterstitial(activity, this.videoId);
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                // A load while a forced request is pending shows on the recorded activity and
                // clears the request, so reloads after close stay cached until the next forced
                // call.
                if (CKAdsManager.this.isForceVideo && CKAdsManager.this.videoActivity != null) {
                    mInterstitialAd.show(CKAdsManager.this.videoActivity);
                    CKAdsManager.this.isForceVideo = false;
                    CKAdsManager.this.videoActivity = null;
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Log.e("video ad", "onInterstitialAdLoadFail:" + adError.getFullErrorInfo());
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                // Reload after close keeps an ad cached for the next call.
                mInterstitialAd.load();
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                Log.e("video ad", "onInterstitialAdVideoError:" + adError.getFullErrorInfo());
            }
        });
        if (!mInterstitialAd.isAdReady() || activity == null) {
            mInterstitialAd.load();
        } else {
            if (force) {
                mInterstitialAd.show(activity);
                this.isForceVideo = false;
                this.videoActivity = null;
            }
        }
    }

    private boolean isForceDialog = false;
    private Activity dialogActivity = null;
    /**
     * Same flow as showVideo for the dialog placement, except that it does nothing while ads are
     * disabled.
     */
    public void showDialog(final Activity activity, boolean force) {
        if (!CKAdsManager.isEnable) {
            return;
        }
        this.isForceDialog = force;
        this.dialogActivity = activity;
        final ATInterstitial mInterstitialAd = new ATInterstitial(activity, this.dialogId);
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                if (CKAdsManager.this.isForceDialog && CKAdsManager.this.dialogActivity != null) {
                    mInterstitialAd.show(CKAdsManager.this.dialogActivity);
                    CKAdsManager.this.isForceDialog = false;
                    CKAdsManager.this.dialogActivity = null;
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Log.e("video ad", "onInterstitialAdLoadFail:" + adError.getFullErrorInfo());
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                mInterstitialAd.load();
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                Log.e("video ad", "onInterstitialAdVideoError:" + adError.getFullErrorInfo());
            }
        });
        // Loads when there is no cached ad or no activity; a ready ad is shown now only when
        // forced.
        if (!mInterstitialAd.isAdReady() || activity == null) {
            mInterstitialAd.load();
        } else {
            if (force) {
                mInterstitialAd.show(activity);
                this.isForceDialog = false;
                this.dialogActivity = null;
            }
        }
    }

    /**
     * Result of a rewarded request: true when ads are disabled or the ad was closed, false on load
     * or play failure or when throttled.
     */
    public interface AdManagerCallback {
        void didComplete(boolean isComplete);
    }
}
