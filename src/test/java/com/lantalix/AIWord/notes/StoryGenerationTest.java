package com.lantalix.AIWord.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lantalix.AIWord.Activity.DashboardActivity;
import com.lantalix.AIWord.Activity.Private.PrivateWaitingActivity;
import com.lantalix.AIWord.Activity.Private.PrivateWordFragment;
import com.lantalix.AIWord.TestSupport;
import com.lantalix.AIWord.ViewModel.UserDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        Intent started = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        int before = TestSupport.server().rows("AIWord_uStory").size();

        PrivateWaitingActivity waiting = Robolectric.buildActivity(PrivateWaitingActivity.class, started).setup().get();
        TestSupport.waitUntil("the story", waiting::isFinishing);
        assertTrue(shadowOf(waiting).getResultIntent().getBooleanExtra("success", false));

        List<Map<String, Object>> rows = TestSupport.server().rows("AIWord_uStory");
        assertEquals(before + 1, rows.size());
        Map<String, Object> story = rows.get(rows.size() - 1);
        assertEquals("umbrella|borrow|neighbor|pleasant|station", story.get("words"));
        assertEquals(UserDataManager.uid(dashboard), story.get("uid"));
        assertEquals("Andersen", story.get("category"));
        assertEquals("", story.get("lang"));
        assertFalse(story.containsKey("book"));
    }
}
