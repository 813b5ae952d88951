/*
 * Covers the purchase screen and the check that completes paid purchases. The first test signs a
 * user in with MeTab.login, opens the purchase screen from the Me tab, collects a free ad reward,
 * starts a paid product that opens PayWebViewActivity, backs out, and expects the follow-up dialog
 * to find no paid purchase. The second test writes AIWord_IN_APP rows with state "paid" straight
 * through Bmob, relaunches the dashboard, and waits until each row reads "finished" and the user's
 * VIP status and coins have changed. state reads rows back from the TestSupport server, so it sees
 * what the app wrote.
 */
package com.lantalix.AIWord.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.lantalix.AIWord.Activity.DashboardActivity;
import com.lantalix.AIWord.Activity.PayWebViewActivity;
import com.lantalix.AIWord.Activity.PurchaseActivity;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.TestSupport;
import com.lantalix.AIWord.ViewModel.CKAdsManager;
import com.lantalix.AIWord.ViewModel.UserDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobPointer;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

/** J26: buying VIP or coins, and the check that finishes a paid purchase. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {

    @Test
    public void buyingOpensThePayPageAndTheCheckFindsItUnpaid() throws Exception {
        MeTab.login("o_buyer", "Buyer");
        DashboardActivity dashboard = MeTab.launch().get();
        PurchaseActivity screen = Robolectric.buildActivity(PurchaseActivity.class, MeTab.open(dashboard, "Get VIP")).setup().get();
        ListView list = screen.findViewById(R.id.list);
        // The products load asynchronously; four rows means the whole list has arrived.
        TestSupport.waitUntil("products", () -> list.getAdapter().getCount() == 4);
        List<String> rows = new ArrayList<>();
        // The first text of each row is its product title.
        for (int i = 0; i < 4; i++) rows.add(TestSupport.texts(list.getAdapter().getView(i, null, list)).get(0));
        assertEquals(List.of("3 coins", "10 coins", "50 coins", "100 coins"), rows);
        assertEquals("Not a VIP yet", ((TextView) screen.findViewById(R.id.vip_title)).getText().toString());
        // The VIP price is filled in separately from the product list, so it gets its own wait.
        TestSupport.waitUntil("VIP price", () -> "¥30".equals(((TextView) screen.findViewById(R.id.btn)).getText().toString()));

        // the free row: a rewarded ad gives 3 coins once the first free quarter hour is over
        screen.getSharedPreferences("default", Context.MODE_PRIVATE).edit()
                .putLong("kUserFirstLaunchTime", System.currentTimeMillis() - 3600_000).commit();
        // With the first-launch time an hour back, the free quarter hour is over;
        // CKAdsManager.share() is shared across tests, so its private last reward time is reset to
        // 0 through reflection before the ad is tapped.
        Field last = CKAdsManager.class.getDeclaredField("lastShowRewardTime");
        last.setAccessible(true);
        last.setLong(CKAdsManager.share(), 0);
        // getView builds a fresh row view bound to position 0, and clicking its ad button runs the
        // rewarded ad that should take the coin count from 0 to 3.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ad).performClick();
        TestSupport.waitUntil("3 coins", () -> "3".equals(((TextView) screen.findViewById(R.id.coin)).getText().toString()));

        // Row 1 is the 10-coin product.
        list.getAdapter().getView(1, null, list).findViewById(R.id.buy).performClick();
        // peek leaves the recorded start in place, so the get on the next line can still take it.
        TestSupport.waitUntil("pay page", () -> shadowOf(screen).peekNextStartedActivityForResult().intent.getComponent()
                .getClassName().equals(PayWebViewActivity.class.getName()));
        ShadowActivity.IntentForResult pay = shadowOf(screen).getNextStartedActivityForResult();
        assertTrue(pay.intent.getStringExtra("url").contains("/pay?order="));
        // The pay page is built from the captured intent, because Robolectric does not launch it
        // by itself.
        PayWebViewActivity page = Robolectric.buildActivity(PayWebViewActivity.class, pay.intent).setup().get();
        // The navigation bar's back image closes the page without any payment.
        page.findViewById(R.id.navigation_bar).findViewById(R.id.left_image).performClick();
        assertTrue(page.isFinishing());
        // The result has to be delivered by hand; RESULT_CANCELED is what a user who leaves the
        // page would return.
        shadowOf(screen).receiveResult(pay.intent, Activity.RESULT_CANCELED, null);
        // Advances the main looper's clock by three seconds, so work the screen scheduled with a
        // delay runs before a dialog is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MeTab.answerDialog("Yes");
        // No paid row exists for this order, so the check reports nothing found and offers Retry.
        TestSupport.waitUntil("no paid purchase found, retry offered", () -> ShadowDialog.getLatestDialog().isShowing()
                && TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(List.of("Purchase result not found", "Retry")));
    }

    /** Test code alone marks a purchase paid, as the shop would after a payment. */
    private static String paid(BmobUser user, String productId) {
        // The row points at the user through a BmobPointer, which lets the launch-time check tie
        // the purchase to the signed-in account.
        BmobObject row = new BmobObject();
        row.setTableName("AIWord_IN_APP");
        row.setValue("user", new BmobPointer(user));
        row.setValue("productId", productId);
        row.setValue("state", "paid");
        final String[] id = new String[1];
        row.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
                id[0] = objectId;
            }
        });
        // The save reports its objectId asynchronously; the wait ends once that id is set.
        TestSupport.waitUntil("paid row saved", () -> id[0] != null);
        return id[0];
    }

    /**
     * Scans every purchase row and returns null when none has that objectId.
     */
    private static String state(String objectId) {
        for (Map<String, Object> row : TestSupport.server().rows("AIWord_IN_APP")) {
            if (objectId.equals(row.get("objectId"))) return (String) row.get("state");
        }
        return null;
    }

    @Test
    public void theLauncherFinishesAPaidVipOrCoinPurchase() {
        Context context = RuntimeEnvironment.getApplication();
        BmobUser user = MeTab.login("o_paid", "Payer");
        String vip = paid(user, "com.lantalix.AIWord.vip");
        MeTab.launch();
        // Launching the dashboard runs the check; waiting on the stored state shows that the app
        // itself changed the row.
        TestSupport.waitUntil("VIP finished", () -> "finished".equals(state(vip)));
        assertTrue(UserDataManager.share().isVIP(context));
        assertEquals(50, UserDataManager.share().coin(context));

        String coins = paid(user, "com.lantalix.AIWord.coin.10");
        MeTab.launch();
        TestSupport.waitUntil("coins finished", () -> "finished".equals(state(coins)));
        // The ten-coin purchase raises the count from 50 to exactly 60, so the VIP row that was
        // already finished adds nothing a second time.
        assertEquals(60, UserDataManager.share().coin(context));
    }
}
