/*
 * Checks the Me tab end to end for a signed-in user: the texts of its rows, that the privacy row
 * starts WebViewActivity with a privacy URL, that clearing the cache shows a success toast, and
 * that a confirmed logout turns the header back into a visitor with a "Log in" row.
 */
package com.lantalix.AIWord.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bumptech.glide.Glide;
import com.lantalix.AIWord.Activity.DashboardActivity;
import com.lantalix.AIWord.Activity.WebViewActivity;
import com.lantalix.AIWord.TestSupport;
import com.lantalix.AIWord.ViewModel.UserDataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.bmob.v3.BmobUser;

/** J19: the Me tab of the launcher: its header, rows, web pages, cache, version and logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @After
    public void tearDown() {
        // Glide keeps a singleton across tests in one JVM; tearing it down gives the next test a
        // fresh instance.
        Glide.tearDown();
    }

    @Test
    public void meTabShowsTheUserItsRowsAndLogsOut() {
        BmobUser user = MeTab.login("o_me_tab", "Me Tab Tester");
        DashboardActivity dashboard = MeTab.launch().get();
        List<String> texts = MeTab.texts(dashboard);
        // The rows include the app version string, 1.5.4, so this line changes with the version.
        assertTrue(texts.toString(), texts.containsAll(List.of("Me Tab Tester", "uid " + user.getObjectId(), "Get VIP",
                "Story style", "Font", "Sound", "Privacy policy", "Clear cache", "More", "Log out", "1.5.4")));

        Intent web = MeTab.open(dashboard, "Privacy policy");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").contains("privacy"));

        MeTab.open(dashboard, "Clear cache");
        // Clearing finishes asynchronously, and the toast is the only sign of it.
        TestSupport.waitUntil("caches cleared", () -> "Clean Success".equals(ShadowToast.getTextOfLatestToast()));

        MeTab.open(dashboard, "Log out");
        MeTab.answerDialog("Confirm");
        assertFalse(UserDataManager.share().isLogin());
        // The texts are read again from the same dashboard; the tab redraws itself after logout
        // without a relaunch.
        texts = MeTab.texts(dashboard);
        assertTrue(texts.toString(), texts.containsAll(List.of("Visitor", "Log in")));
        assertFalse(texts.contains("Log out"));
    }
}
