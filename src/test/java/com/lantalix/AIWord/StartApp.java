package com.lantalix.AIWord;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lantalix.AIWord.Activity.AgreementActivity;
import com.lantalix.AIWord.Activity.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: opens the app as a new user would (agreeing on first launch), with
 * the stand-in server running, and prints what the launcher shows. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.server();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        Intent started = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, started).setup().get();
        System.out.println("== " + agreement.getClass().getSimpleName() + ": " + TestSupport.texts(agreement.getWindow().getDecorView()));
        agreement.findViewById(R.id.confirm).performClick();
        shadowOf(dashboard).receiveResult(started, shadowOf(agreement).getResultCode(), shadowOf(agreement).getResultIntent());
        // let the book list arrive from the server
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            TestSupport.idle();
            Thread.sleep(50);
        }
        BottomNavigationView menu = dashboard.findViewById(R.id.id_bottom_menu);
        MenuItem selected = menu.getMenu().findItem(menu.getSelectedItemId());
        System.out.println("== " + dashboard.getClass().getSimpleName() + ", selected tab: " + selected.getTitle());
        for (String text : TestSupport.texts(dashboard.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
    }
}
