/*
 * Drives UserDataManager.canUseAI on a launched DashboardActivity and checks the coin count kept
 * under "kUserCoin" in the "default" preferences, and, for a logged-in user, the coin in the
 * server's "_User" row. Each boolean answer from canUseAI is appended to the shared results list,
 * so the tests check both the order of the answers and how many have arrived. Moving
 * "kUserFirstLaunchTime" 16 minutes back puts a test past the free period. With no coin left,
 * canUseAI plays the rewarded ad and answers only after the ad finishes.
 */
package com.lantalix.AIWord;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.bmob.v3.BmobUser;

import com.lantalix.AIWord.Activity.DashboardActivity;
import com.lantalix.AIWord.ViewModel.CKAdsManager;
import com.lantalix.AIWord.ViewModel.UserDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** J27: AI use is free for 15 minutes after the first launch, then costs a coin; a rewarded ad gives three. */
@RunWith(RobolectricTestRunner.class)
public class CanUseAITest {
    /**
     * The dashboard built in setUp; every canUseAI call uses it as context and as the host of the
     * ad and the loading overlay.
     */
    private DashboardActivity activity;
    private SharedPreferences sp;
    /**
     * Holds callback answers in arrival order; answers that come after an ad are asynchronous, so
     * tests wait on the list's size.
     */
    private final List<Boolean> results = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.agreed();
        TestSupport.noRecentAd();
        activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Same preferences file the code under test keeps its coins and first-launch time in, read
        // and written directly here.
        sp = activity.getSharedPreferences("default", Context.MODE_PRIVATE);
    }

    @Test
    public void freeAtFirstThenACoinAUseThenAnAd() {
        // Right after setup the first-launch time is recent, so the use is free: the answer is
        // true and the coin count stays 0.
        useAI(false);
        assertEquals(Arrays.asList(true), results);
        assertEquals(0, sp.getInt("kUserCoin", 0));

        // 16 * 60 * 1000 = 960000 ms, one minute past the free 15, with exactly one coin; commit
        // writes at once so canUseAI reads the new values.
        sp.edit().putLong("kUserFirstLaunchTime", System.currentTimeMillis() - 16 * 60 * 1000).putInt("kUserCoin", 1).commit();
        // Spends the one coin, 1 → 0, and answers true.
        useAI(false);
        assertEquals(0, sp.getInt("kUserCoin", 0));
        // no coin left: the rewarded ad plays, and finishing it gives three coins and the use
        useAI(false);
        // The ad answers asynchronously, so the third result is waited for instead of being idled
        // for.
        TestSupport.waitUntil("the rewarded ad", () -> results.size() == 3);
        assertEquals(Arrays.asList(true, true, true), results);
        // The use paid for by the ad costs none of the three coins it grants.
        assertEquals(3, sp.getInt("kUserCoin", 0));

        // a second forced ad within 60 s is refused
        useAI(true);
        // Index 3 is the fourth answer, the refused forced request.
        assertEquals(false, results.get(3));
        assertEquals("Too Often", ShadowToast.getTextOfLatestToast());
        // A refusal leaves the coins as they were.
        assertEquals(3, sp.getInt("kUserCoin", 0));
    }

    @Test
    public void loggedInUserEarnsAndSpendsTheirOwnCoins() {
        // For a logged-in user, coins are tracked against the user's server record; coin(id) reads
        // it back from the "_User" rows.
        TestSupport.login("i3-coins");
        String id = BmobUser.getCurrentUser().getObjectId();
        // Only the time is moved and no local coin is set, so the first use must go through the
        // ad.
        sp.edit().putLong("kUserFirstLaunchTime", System.currentTimeMillis() - 16 * 60 * 1000).commit();

        useAI(false);
        TestSupport.waitUntil("the rewarded ad", () -> results.size() == 1);
        // Three coins right after the ad; the next use spends one, and the server row reaches 2
        // asynchronously, which is why the test waits on it.
        assertEquals(3, UserDataManager.share().coin(activity));
        useAI(false);
        TestSupport.waitUntil("the coin spent on the server", () -> Double.valueOf(2).equals(coin(id)));
        assertEquals(Arrays.asList(true, true), results);
        // The local "kUserCoin" stays 0, so a logged-in user's coins are not counted there.
        assertEquals(0, sp.getInt("kUserCoin", 0));
    }

    @Test
    public void anAdAskedForWhileThePreloadLoadsAnswersItsCaller() {
        sp.edit().putLong("kUserFirstLaunchTime", System.currentTimeMillis() - 16 * 60 * 1000).commit();
        // the launcher's preload is still loading when the user needs a coin
        CKAdsManager.share().showReward(activity, false, null);
        UserDataManager.canUseAI(activity, false, results::add);
        TestSupport.waitUntil("the rewarded ad", () -> results.size() == 1);
        assertEquals(Arrays.asList(true), results);
    }

    @Test
    public void aCoinUpdateFailingAfterTheAdLiftsTheLoadingOverlay() {
        TestSupport.login("offline-coins");
        sp.edit().putLong("kUserFirstLaunchTime", System.currentTimeMillis() - 16 * 60 * 1000).commit();
        // Saved so the finally block can restore it; clearing it leaves the coin update after the
        // ad with no server to reach.
        String server = System.getProperty("aiword.server");
        System.clearProperty("aiword.server"); // the network is gone while the ad plays
        try {
            useAI(false);
            TestSupport.waitUntil("the rewarded ad", () -> results.size() == 1);
        } finally {
            System.setProperty("aiword.server", server);
        }
        assertEquals(Arrays.asList(true), results);
        // The overlay must end up hidden even though the coin update failed.
        assertEquals(View.GONE, overlay().getVisibility());
    }

    /** The loading overlay the screen adds beside its status bar view: the layout holding a spinner. */
    private View overlay() {
        // Searches the siblings of R.id.bar for a ViewGroup whose first child is a ProgressBar; if
        // none is found it throws instead of returning null, so a missing overlay fails the test.
        ViewGroup parent = (ViewGroup) activity.findViewById(R.id.bar).getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildAt(0) instanceof ProgressBar) return child;
        }
        throw new AssertionError("no loading overlay");
    }

    private void useAI(boolean force) {
        // idle runs pending main-looper work, so synchronous answers are in results before this
        // returns; answers that follow an ad come later.
        UserDataManager.canUseAI(activity, force, results::add);
        TestSupport.idle();
    }

    private static Double coin(String id) {
        // Scans every "_User" row for the objectId; the stored number is converted through
        // Number.doubleValue so Double.valueOf(2).equals matches whatever numeric type was stored;
        // it returns null when the row or its coin is missing.
        for (Map<String, Object> row : TestSupport.server().rows("_User")) {
            if (id.equals(row.get("objectId"))) return row.get("coin") == null ? null : ((Number) row.get("coin")).doubleValue();
        }
        return null;
    }
}
