package com.lantalix.AIWord.me;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lantalix.AIWord.Activity.DashboardActivity;
import com.lantalix.AIWord.Activity.Setting.SettingFragment;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.TestSupport;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.UpdateListener;

/** The launcher's Me tab as a user reaches it, its rows, dialogs, and a user signed in for a test. */
final class MeTab {

    /** Starts the launcher (agreed earlier) and selects the Me tab. */
    static ActivityController<DashboardActivity> launch() {
        TestSupport.server();
        TestSupport.agreed();
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity dashboard = controller.get();
        shadowOf(dashboard).getNextStartedActivity(); // the agreement, which closes at once
        ((BottomNavigationView) dashboard.findViewById(R.id.id_bottom_menu)).setSelectedItemId(R.id.tab_me);
        TestSupport.idle();
        return controller;
    }

    static ListView list(DashboardActivity dashboard) {
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingFragment) return f.getView().findViewById(R.id.listView);
        }
        throw new AssertionError("no Me tab");
    }

    /** The texts of every row of the Me tab, as the adapter draws them. */
    static java.util.List<String> texts(DashboardActivity dashboard) {
        ListView list = list(dashboard);
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.addAll(TestSupport.texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /** Taps the Me tab's row (or the header's view) showing the text; returns the screen it starts. */
    static Intent open(DashboardActivity dashboard, String text) {
        ListView list = list(dashboard);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (click(row, text)) {
                TestSupport.idle();
                return shadowOf(dashboard).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Taps the view showing the text (or its nearest clickable parent) under root. */
    static boolean click(View root, String text) {
        View hit = find(root, text);
        while (hit != null && !hit.hasOnClickListeners()) {
            hit = hit.getParent() instanceof View ? (View) hit.getParent() : null;
        }
        if (hit == null) return false;
        hit.performClick();
        return true;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = find(((ViewGroup) view).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Taps a button of the dialog showing now. */
    static void answerDialog(String button) {
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue("dialog button " + button, click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button));
        TestSupport.idle();
    }

    /** Signs a WeChat user in through the Bmob stand-in, with the nickname the login screen stores. */
    static BmobUser login(String openid, String nickname) {
        TestSupport.server();
        final BmobException[] error = new BmobException[1];
        final boolean[] done = new boolean[1];
        BmobUser.loginWithAuthData(new BmobUser.BmobThirdUserAuth("weixin", "token", "7200", openid), new LogInListener<JSONObject>() {
            @Override
            public void done(JSONObject user, BmobException e) {
                error[0] = e;
                done[0] = true;
            }
        });
        TestSupport.waitUntil("login", () -> done[0]);
        if (error[0] != null) fail(error[0].toString());
        done[0] = false;
        BmobUser user = BmobUser.getCurrentUser();
        user.setValue("nickname", nickname);
        user.update(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                error[0] = e;
                done[0] = true;
            }
        });
        TestSupport.waitUntil("nickname saved", () -> done[0]);
        if (error[0] != null) fail(error[0].toString());
        return user;
    }
}
