package com.lantalix.AIWord;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.SaveListener;

import com.google.gson.Gson;
import com.lantalix.AIWord.Model.Story;
import com.lantalix.AIWord.Model.Word;
import com.lantalix.AIWord.ViewModel.CKAdsManager;

import standin.StandInServer;

/** Shared by the tests: the stand-in server, waiting for the app's background work, reading the screen. */
public final class TestSupport {
    private static StandInServer server;

    /** Starts the stand-in server once and points the app's backend setting at it. */
    public static StandInServer server() {
        if (server == null) {
            server = StandInServer.start(0);
            System.setProperty("aiword.server", server.baseUrl());
        }
        return server;
    }

    /**
     * Runs the steps against a stand-in server of their own, so the rows they save (books without a
     * language show as English ones) stay out of the shared seed that other tests read.
     */
    public static void ownServer(Runnable steps) {
        String shared = server().baseUrl();
        StandInServer own = StandInServer.start(0);
        System.setProperty("aiword.server", own.baseUrl());
        try {
            steps.run();
        } finally {
            System.setProperty("aiword.server", shared);
            own.stop();
        }
    }

    /** Saves a row of the table, given as column, value, column, value..., through the app's Bmob client. */
    public static void save(String table, Object... columns) {
        BmobObject row = new BmobObject();
        row.setTableName(table);
        for (int i = 0; i < columns.length; i += 2) row.setValue((String) columns[i], columns[i + 1]);
        final boolean[] saved = {false};
        row.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
                if (e != null) fail("save: " + e);
                saved[0] = true;
            }
        });
        waitUntil("the " + table + " row saved", () -> saved[0]);
    }

    /** The dictation of a German story of one noun, "Haus", as a story screen's intent holds it. */
    public static Intent germanNounDictation(Intent intent) {
        Story story = new Story();
        story.name = "Das Haus";
        story.en = "Das Haus ist alt.";
        story.cn = "这房子很旧。";
        story.words = "Haus";
        Word haus = new Word();
        haus.word = "Haus";
        haus.cn = "房子";
        Gson gson = new Gson();
        return intent.putExtra("story", gson.toJson(story)).putExtra("words", gson.toJson(Arrays.asList(haus))).putExtra("mode", 1);
    }

    /** The user agreed on an earlier launch. */
    public static void agreed() {
        RuntimeEnvironment.getApplication().getSharedPreferences("default", Context.MODE_PRIVATE)
                .edit().putBoolean("kUserFirstLaunch", false).commit();
    }

    /** Signs in the WeChat user openid as wxapi/WXEntryActivity does (a user of its own per test). */
    public static void login(String openid) {
        server();
        final boolean[] done = {false};
        BmobUser.loginWithAuthData(new BmobUser.BmobThirdUserAuth("weixin", "at_" + openid, "7200", openid), new LogInListener<JSONObject>() {
            @Override
            public void done(JSONObject user, BmobException e) {
                if (e != null) fail("login: " + e);
                done[0] = true;
            }
        });
        waitUntil("login of " + openid, () -> done[0]);
    }

    /**
     * CKAdsManager refuses a forced rewarded ad within 60 s of the last one, by the wall clock, and
     * the singleton lives through all tests of a JVM: a test that needs an ad clears that time.
     */
    public static void noRecentAd() {
        try {
            java.lang.reflect.Field last = CKAdsManager.class.getDeclaredField("lastShowRewardTime");
            last.setAccessible(true);
            last.setLong(CKAdsManager.share(), 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network answers arrive from worker threads). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
