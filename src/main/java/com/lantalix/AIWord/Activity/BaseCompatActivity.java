package com.lantalix.AIWord.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.View.NavigationBar;

/**
 * Gives AppCompat screens the same hidden spinner overlay as BaseActivity and wires a visible
 * navigation bar's left image button to finish(). Unlike BaseActivity, it attaches the overlay
 * without checking for R.id.bar. It then moves the navigation bar to the front of its parent.
 */
public class BaseCompatActivity extends AppCompatActivity implements ActivityInterface {

    private RelativeLayout progressBarLayout;
    protected NavigationBar navigationBar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarView(findViewById(R.id.bar)).statusBarDarkFont(true).init();
        navigationBar = findViewById(R.id.navigation_bar);
        // Only a navigation bar that is visible at this point gets the close action; a hidden one
        // keeps its button without a listener.
        if (navigationBar != null && navigationBar.getVisibility() == View.VISIBLE) {
            navigationBar.leftImageBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        final ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        progressBarLayout = new RelativeLayout(this);
        progressBarLayout.setBackgroundColor(Color.TRANSPARENT); //透明背景

        progressBarLayout.addView(progressBar, barParams);
        // The overlay is added to R.id.bar's parent with no null check, so onCreate throws if the
        // layout lacks R.id.bar.
        RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((ViewGroup)findViewById(R.id.bar).getParent()).addView(progressBarLayout, overlayParams);

        getWindow().getDecorView().getRootView().setEnabled(false);
        // The empty listener makes the overlay swallow taps while it is shown.
        progressBarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        progressBarLayout.setVisibility(View.GONE);
        // The overlay was appended last and would otherwise draw over the bar when both share a
        // parent.
        if (navigationBar != null)
            navigationBar.bringToFront();
    }

    @Override
    public void startHardcoreLoading() {
        progressBarLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopHardcoreLoading() {
        progressBarLayout.setVisibility(View.GONE);
    }

}
