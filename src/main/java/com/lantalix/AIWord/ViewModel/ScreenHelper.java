package com.lantalix.AIWord.ViewModel;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Size;

/**
 * Screen measures: dp to pixels with the display density, and the window's size in pixels.
 */
public class ScreenHelper {

    // Rounded to the nearest pixel: 5dp at density 2.75 gives 14.
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static Size screenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }
}
