/*
 * Base for plain activities. In onCreate it sets up ImmersionBar against the R.id.bar view and
 * builds a transparent full-screen overlay that holds a centred large spinner. The overlay is
 * attached beside R.id.bar only when that view exists, starts hidden, and is toggled by
 * startHardcoreLoading and stopHardcoreLoading. On API 26, a translucent or floating activity has
 * its requested orientation cleared by reflection before super.onCreate runs.
 */
package com.lantalix.AIWord.Activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.View.NavigationBar;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BaseActivity extends Activity implements ActivityInterface {

    /**
     * Loads the framework's internal Window styleable array by reflection, resolves it against
     * this activity's theme, and passes it to ActivityInfo.isTranslucentOrFloating; any reflection
     * failure is printed and the result stays false.
     */
    private boolean isTranslucentOrFloating(){
        boolean result = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            result = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) { e.printStackTrace(); }

        return result;
    }

    /**
     * Reads Activity's private mActivityInfo field and sets its screenOrientation to unspecified;
     * it returns false if the field cannot be reached.
     */
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo info = (ActivityInfo) field.get(this);
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Created on every onCreate but added to the hierarchy only when R.id.bar is found.
     */
    private RelativeLayout progressBarLayout;
    protected NavigationBar navigationBar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API 26, clear the requested orientation of translucent or floating activities
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            // Done before super.onCreate because Activity.onCreate on this API level checks the
            // requested orientation of translucent windows.
            fixOrientation();
        }
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarView(findViewById(R.id.bar)).statusBarDarkFont(true).init();
        final ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        progressBarLayout = new RelativeLayout(this);
        progressBarLayout.setBackgroundColor(Color.TRANSPARENT); //透明背景

        progressBarLayout.addView(progressBar, barParams);
        RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View barView = findViewById(R.id.bar);
        if (barView != null) {
            ((ViewGroup)barView.getParent()).addView(progressBarLayout, overlayParams);
            getWindow().getDecorView().getRootView().setEnabled(false);
            // An empty listener makes the overlay clickable, so while it is visible it absorbs
            // taps meant for the views beneath it.
            progressBarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Hidden from the start; only startHardcoreLoading makes it visible.
            progressBarLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void startHardcoreLoading() {
        // Must be called after onCreate, since the overlay field is null until then.
        progressBarLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopHardcoreLoading() {
        progressBarLayout.setVisibility(View.GONE);
    }

}
