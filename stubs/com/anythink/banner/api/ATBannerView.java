// Stand-in for AnyThink's ATBannerView (com.anythink.banner.api, not served): a banner frame that loads at once and shows a blank banner.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;

/**
 * loadAd() fills the frame with a 50dp light grey banner and reports onBannerLoaded then
 * onBannerShow; a tap on the banner reports onBannerClicked. Events are posted on the main thread.
 * It never refreshes by itself or closes.
 */
public class ATBannerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String placementId = "";
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && getChildCount() > 0) {
                    listener.onBannerClicked(new ATAdInfo(placementId));
                }
            }
        });
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                View banner = new View(getContext());
                banner.setBackgroundColor(Color.parseColor("#EEEEEE"));
                addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT,
                        (int) (50 * getResources().getDisplayMetrics().density)));
                if (listener != null) {
                    ATAdInfo info = new ATAdInfo(placementId);
                    listener.onBannerLoaded();
                    listener.onBannerShow(info);
                }
            }
        });
    }
}
