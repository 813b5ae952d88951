/*
 * Launches DashboardActivity under Robolectric and answers, as the user would, the
 * AgreementActivity it starts for a result. launchAndAnswer builds that agreement from the
 * captured intent, clicks confirm or cancel, and hands the result back to the dashboard. The tests
 * then check the four bottom tabs and their fragments, that refusing finishes the dashboard, that
 * a later AgreementActivity finishes by itself, that the agreement's links open WebViewActivity,
 * and that a splash ad closes its host screen.
 */
package com.lantalix.AIWord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lantalix.AIWord.Activity.AgreementActivity;
import com.lantalix.AIWord.Activity.BookListFragment;
import com.lantalix.AIWord.Activity.DashboardActivity;
import com.lantalix.AIWord.Activity.Private.PrivatePageFragment;
import com.lantalix.AIWord.Activity.Private.PrivateSpeechFragment;
import com.lantalix.AIWord.Activity.Setting.SettingFragment;
import com.lantalix.AIWord.Activity.WebViewActivity;
import com.lantalix.AIWord.ViewModel.CKAdsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** J1: the app opens into the agreement on first launch, then shows its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /** Answers the agreement the launcher started, as the user would, and hands its result back. */
    private DashboardActivity launchAndAnswer(int button) {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The dashboard must already have started AgreementActivity for a result during setup; if
        // it did not, this returns null and the test fails here.
        Intent started = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        assertEquals(AgreementActivity.class.getName(), started.getComponent().getClassName());
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, started).setup().get();
        agreement.findViewById(button).performClick();
        // Either button finishes the agreement, which is what makes its result code and intent
        // available to read.
        assertTrue(agreement.isFinishing());
        // Robolectric does not pass results between activities on its own; receiveResult delivers
        // the agreement's result to the dashboard's onActivityResult.
        shadowOf(dashboard).receiveResult(started, shadowOf(agreement).getResultCode(), shadowOf(agreement).getResultIntent());
        // Lets the dashboard act on the result, either finishing or showing its tabs, before the
        // caller checks it.
        TestSupport.idle();
        return dashboard;
    }

    @Test
    public void agreeingShowsTheFourTabs() {
        DashboardActivity dashboard = launchAndAnswer(R.id.confirm);
        assertFalse(dashboard.isFinishing());
        BottomNavigationView menu = dashboard.findViewById(R.id.id_bottom_menu);
        assertEquals(4, menu.getMenu().size());
        // The books tab is the one shown first.
        assertTrue(current(dashboard) instanceof BookListFragment);

        // Parallel arrays: tabs[i] must show fragments[i].
        int[] tabs = {R.id.tab_notes, R.id.tab_speaking, R.id.tab_me};
        Class<?>[] fragments = {PrivatePageFragment.class, PrivateSpeechFragment.class, SettingFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            // setSelectedItemId runs the menu's selection listener as a tap would; the idle that
            // follows commits the fragment transaction.
            menu.setSelectedItemId(tabs[i]);
            TestSupport.idle();
            assertEquals(fragments[i], current(dashboard).getClass());
        }
        // a tab shown again is resumed (it reloads there), the one left is not
        androidx.fragment.app.Fragment me = current(dashboard);
        menu.setSelectedItemId(R.id.tab_books);
        TestSupport.idle();
        assertTrue(current(dashboard).isResumed());
        assertFalse(me.isResumed());
    }

    @Test
    public void aSplashAdClosesItsScreenWhenDismissed() {
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(splash);
        splash.setContentView(container);
        CKAdsManager.share().showSplash(splash, container);
        TestSupport.idle();
        // The splash ad's view goes into the given container as its only child.
        assertEquals(1, container.getChildCount());
        // idleFor advances the main looper's clock by 5 s, which runs the delayed dismissal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // its countdown runs out
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusingClosesTheApp() {
        DashboardActivity dashboard = launchAndAnswer(R.id.cancel);
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void laterLaunchSkipsTheAgreement() {
        launchAndAnswer(R.id.confirm);
        // Once the agreement has been accepted, a fresh AgreementActivity finishes straight away
        // with RESULT_CANCELED.
        AgreementActivity again = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        // Built without an intent, since its links do not depend on how it was started.
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        agreement.findViewById(R.id.privacy).performClick();
        Intent web = shadowOf(agreement).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").contains("privacy"));

        // the page keeps a mail link out of the view and loads no http part into an https page
        WebView view = Robolectric.buildActivity(WebViewActivity.class, web).setup().get().findViewById(R.id.fullWebView);
        // A true return from shouldOverrideUrlLoading means the WebView does not load that link
        // itself.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "mailto:support@mail.example"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
    }

    /** The tab's fragment that is showing. */
    private static androidx.fragment.app.Fragment current(DashboardActivity dashboard) {
        // Hidden tab fragments stay in the manager, so only the visible one in R.id.fragment_item
        // counts; the method returns null if none is visible.
        for (androidx.fragment.app.Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fragment_item && f.isVisible()) return f;
        }
        return null;
    }
}
