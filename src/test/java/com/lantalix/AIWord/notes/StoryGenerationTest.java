/*
 * Picks five notebook words, builds the waiting screen from the intent the notebook started, and
 * checks both the server row it leads to and the result it returns. The AIWord_uStory row count is
 * read before the screen starts, so the single new row can be found as the last one. The test ends
 * by destroying the screen and checking that its word view no longer changes.
 */
package com.lantalix.AIWord.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lantalix.AIWord.Activity.DashboardActivity;
import com.lantalix.AIWord.Activity.Private.PrivateWaitingActivity;
import com.lantalix.AIWord.Activity.Private.PrivateWordFragment;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.TestSupport;
import com.lantalix.AIWord.ViewModel.UserDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** J14: the waiting screen has the server write a story of the words picked in the notebook. */
@RunWith(RobolectricTestRunner.class)
public class StoryGenerationTest {

    @Test
    public void writesAStoryOfThePickedWordsAndReturnsSuccess() {
        TestSupport.server();
        TestSupport.agreed();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        NotesTab.addWords(dashboard, "umbrella", "borrow", "neighbor", "pleasant", "station");
        PrivateWordFragment notebook = NotesTab.open(dashboard).adapter.wordFragment;
        notebook.directBtn.performClick();
        notebook.selectBtn.performClick();
        // Robolectric records the started activity without launching it, so the screen is built
        // from this intent by hand below.
        Intent started = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        int before = TestSupport.server().rows("AIWord_uStory").size();

        ActivityController<PrivateWaitingActivity> screen = Robolectric.buildActivity(PrivateWaitingActivity.class, started).setup();
        PrivateWaitingActivity waiting = screen.get();
        // The screen finishes itself once the story is written; the success extra defaults to
        // false, so only an explicit true passes.
        TestSupport.waitUntil("the story", waiting::isFinishing);
        assertTrue(shadowOf(waiting).getResultIntent().getBooleanExtra("success", false));

        List<Map<String, Object>> rows = TestSupport.server().rows("AIWord_uStory");
        assertEquals(before + 1, rows.size());
        Map<String, Object> story = rows.get(rows.size() - 1);
        // The words are stored joined by '|' in the order they were added.
        assertEquals("umbrella|borrow|neighbor|pleasant|station", story.get("words"));
        assertEquals(UserDataManager.uid(dashboard), story.get("uid"));
        assertEquals("Andersen", story.get("category"));
        assertEquals("", story.get("lang"));
        assertFalse(story.containsKey("book"));

        // closed, the screen stops turning its words
        screen.pause().stop().destroy();
        // The word view's texts are read right after destroy and again after ten seconds of
        // main-looper time; equal lists mean no scheduled change ran once the screen was closed.
        List<String> shown = TestSupport.texts(waiting.findViewById(R.id.word));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(shown, TestSupport.texts(waiting.findViewById(R.id.word)));
    }
}
