/*
 * Opens the search screen from the Notes tab and builds it from the started intent while the
 * launcher is stopped. It runs three searches: one with no match, a one-letter prefix that returns
 * many words, and "bor", whose tapped result is added to the notebook. The launcher is then
 * restarted so the notebook reloads and shows the added word first.
 */
package com.lantalix.AIWord.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.lantalix.AIWord.Activity.DashboardActivity;
import com.lantalix.AIWord.Activity.Private.PrivatePageFragment;
import com.lantalix.AIWord.Activity.Private.PrivateWordSearchActivity;
import com.lantalix.AIWord.Model.Word;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.TestSupport;
import com.lantalix.AIWord.ViewModel.PrivateWordSearchAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** J13: the notebook's search box finds the server's words by prefix and adds one. */
@RunWith(RobolectricTestRunner.class)
public class WordSearchTest {

    @Test
    public void findsWordsByPrefixAndAddsTheTappedOne() {
        TestSupport.server();
        TestSupport.agreed();
        ActivityController<DashboardActivity> launcher = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity dashboard = launcher.get();
        PrivatePageFragment page = NotesTab.open(dashboard);
        page.getView().findViewById(R.id.search).performClick();
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(PrivateWordSearchActivity.class.getName(), started.getComponent().getClassName());
        // The launcher is paused and stopped while the search screen is in front, and brought back
        // with restart and resume once the search closes.
        launcher.pause().stop();
        PrivateWordSearchActivity search = Robolectric.buildActivity(PrivateWordSearchActivity.class, started).setup().get();
        EditText box = search.findViewById(R.id.search);
        ListView results = search.findViewById(R.id.listView);

        box.setText("zzz");
        search.findViewById(R.id.btn).performClick();
        // An empty result is reported by a toast rather than an empty list.
        TestSupport.waitUntil("no result", () -> "No Result".equals(ShadowToast.getTextOfLatestToast()));

        box.setText("f");  // many words, several of each length: longest first
        search.findViewById(R.id.btn).performClick();
        // More than 32 results, so the order check below compares many pairs; each neighbour must
        // be no shorter than the one after it.
        TestSupport.waitUntil("many results", () -> results.getAdapter().getCount() > 32);
        List<Word> found = ((PrivateWordSearchAdapter) results.getAdapter()).words;
        for (int i = 1; i < found.size(); i++) assertTrue(found.get(i - 1).word.length() >= found.get(i).word.length());

        box.setText("bor");
        search.findViewById(R.id.btn).performClick();
        TestSupport.waitUntil("results", () -> TestSupport.texts(results).contains("borrow"));
        // Compared as sets, so the order among these three words is not checked.
        assertEquals(new HashSet<>(Arrays.asList("borrow", "border", "bore")), new HashSet<>(TestSupport.texts(results)));

        int borrow = TestSupport.texts(results).indexOf("borrow");
        // The row index is taken from the position of "borrow" among the texts, which assumes one
        // text per row; tapping a result closes the screen.
        results.getChildAt(borrow).performClick();
        assertTrue(search.isFinishing());
        launcher.restart().resume();
        TestSupport.idle();
        assertEquals(Arrays.asList("borrow"), NotesTab.stored(dashboard));
        // The added word is the notebook's first row.
        assertEquals("borrow", TestSupport.texts(page.adapter.wordFragment.getView().findViewById(R.id.recycle)).get(0));
    }
}
