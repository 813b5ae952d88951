package com.lantalix.AIWord.Activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.View.NavigationBar;

/**
 * Fragment counterpart of the base activities that does nothing until setup is called with the
 * fragment's inflated root view. setup configures ImmersionBar, records the navigation bar and
 * attaches the same hidden, tap-absorbing spinner overlay next to R.id.bar. startHardcoreLoading
 * and stopHardcoreLoading throw until setup has run, because the overlay field is still null.
 */
public class BaseFragment extends Fragment {

    private RelativeLayout progressBarLayout;
    public NavigationBar navigationBar = null;

    /**
     * Needs an attached fragment, because getContext builds the views and getActivity supplies the
     * window; rootView must contain R.id.bar. Unlike BaseCompatActivity, it gives the navigation
     * bar's left button no listener.
     */
    public void setup(View rootView) {
        ImmersionBar.with(this).statusBarView(rootView.findViewById(R.id.bar)).statusBarDarkFont(true).init();
        navigationBar = rootView.findViewById(R.id.navigation_bar);
        final ProgressBar progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleLarge);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        progressBarLayout = new RelativeLayout(getContext());
        progressBarLayout.setBackgroundColor(Color.TRANSPARENT); //透明背景

        progressBarLayout.addView(progressBar, barParams);
        RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((ViewGroup)rootView.findViewById(R.id.bar).getParent()).addView(progressBarLayout, overlayParams);

        // This disables the host activity's root view, which covers more than this fragment.
        getActivity().getWindow().getDecorView().getRootView().setEnabled(false);
        progressBarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        progressBarLayout.setVisibility(View.GONE);
        // Raises the bar above the overlay, which was appended last, when both share a parent.
        if (navigationBar != null)
            navigationBar.bringToFront();
    }

    public void startHardcoreLoading() {
        progressBarLayout.setVisibility(View.VISIBLE);
    }

    public void stopHardcoreLoading() {
        progressBarLayout.setVisibility(View.GONE);
    }
}
