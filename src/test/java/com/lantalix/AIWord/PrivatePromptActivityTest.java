/*
 * Follows a typed question from the Speaking tab in text mode through PrivatePromptActivity and
 * back. openTextMode launches the dashboard, selects the tab and taps its keyboard icon, and
 * last() reads one bubble of the conversation's final row. The test spends the only coin on the
 * send, hands the prompt's result back to the dashboard, and waits for the server's echoed answer.
 * It then reopens text mode to find the turn in its history.
 */
package com.lantalix.AIWord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lantalix.AIWord.Activity.DashboardActivity;
import com.lantalix.AIWord.Activity.Private.PrivatePromptActivity;
import com.lantalix.AIWord.Activity.Private.PrivateSpeechFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J18: the typed question, from the Speaking tab's keyboard icon (text mode) to PrivatePromptActivity and back. */
@RunWith(RobolectricTestRunner.class)
public class PrivatePromptActivityTest {
    /**
     * Set by openTextMode so the test can read the activities the dashboard started.
     */
    private DashboardActivity dashboard;

    /** Opens the launcher's Speaking tab and taps its keyboard icon: the tab is in text mode. */
    private View openTextMode() {
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        View tab = null;
        // The tab is selected and the icon tapped while this thread holds the shared server
        // object's lock.
        synchronized (TestSupport.server()) { // the tab's first (voice-mode) load is still on its way when the icon is tapped
            ((BottomNavigationView) dashboard.findViewById(R.id.id_bottom_menu)).setSelectedItemId(R.id.tab_speaking);
            TestSupport.idle();
            for (androidx.fragment.app.Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
                // The Speaking tab's fragment is found among all the fragments; if none is found,
                // tab stays null and the click below fails.
                if (f instanceof PrivateSpeechFragment) tab = f.getView();
            }
            tab.findViewById(R.id.keyboard).performClick();
            TestSupport.idle();
        }
        return tab;
    }

    /** The text of a bubble (R.id.question or R.id.answer) of the last row of the conversation. */
    private static String last(View tab, int bubble) {
        ListView list = tab.findViewById(R.id.listView);
        // Returning "" for an empty list lets waitUntil keep polling instead of throwing.
        if (list.getChildCount() == 0) return "";
        // A ListView only has child views for rows on screen; selecting the last position and
        // idling lays that row out as the last child.
        list.setSelection(list.getCount() - 1);
        TestSupport.idle();
        View row = list.getChildAt(list.getChildCount() - 1).findViewById(bubble);
        return ((TextView) row.findViewById(R.id.content)).getText().toString();
    }

    @Test
    public void typedQuestionIsAskedForOneCoinKeptInTextModeAndAnEmptyOneRefused() {
        TestSupport.server();
        TestSupport.agreed();
        Context app = RuntimeEnvironment.getApplication();
        // past the first free minutes, with one coin
        SharedPreferences sp = app.getSharedPreferences("default", Context.MODE_PRIVATE);
        // A first-launch time of 0 is far past the free minutes, so the send must spend the one
        // coin: 1 → 0.
        sp.edit().putLong("kUserFirstLaunchTime", 0).putInt("kUserCoin", 1).commit();
        View tab = openTextMode();

        tab.findViewById(R.id.speech).performClick();
        // In text mode the speech button opens PrivatePromptActivity for a result.
        Intent started = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        assertEquals(PrivatePromptActivity.class.getName(), started.getComponent().getClassName());
        PrivatePromptActivity prompt = Robolectric.buildActivity(PrivatePromptActivity.class, started).setup().get();
        // Sending with no text shows a toast and keeps the prompt open.
        prompt.findViewById(R.id.send).performClick();
        assertEquals("Empty Input", ShadowToast.getTextOfLatestToast());
        assertFalse(prompt.isFinishing());

        ((EditText) prompt.findViewById(R.id.input)).setText("How do I order a coffee?");
        prompt.findViewById(R.id.send).performClick();
        // With text, the send finishes the prompt with its result and takes the coin right away.
        assertTrue(prompt.isFinishing());
        assertEquals(0, sp.getInt("kUserCoin", -1));
        // Delivers the question to the tab, which asks the server; the answer quotes the question
        // after "You said: ".
        shadowOf(dashboard).receiveResult(started, shadowOf(prompt).getResultCode(), shadowOf(prompt).getResultIntent());
        TestSupport.waitUntil("the answer", () -> last(tab, R.id.answer).startsWith("You said: \"How do I order a coffee?\""));
        assertEquals("How do I order a coffee?", last(tab, R.id.question));

        // A new dashboard and tab must load the typed turn from the stored history.
        View reopened = openTextMode();
        TestSupport.waitUntil("the typed turn in text mode's history", () -> "How do I order a coffee?".equals(last(reopened, R.id.question)));
    }
}
