/*
 * Checks the screen that a story's "next" opens: for each of its four choices the test opens it
 * from the same story screen, checks its labels, taps the choice, passes the result back to the
 * story by hand and inspects what the story starts in turn. The dictation and translation choices
 * start the story screen again in a mode, quick select starts PrivateQuickSelectActivity, and the
 * last choice starts nothing. Every exercise receives the story's current words as Gson JSON.
 */
package com.lantalix.AIWord.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.Gson;
import com.lantalix.AIWord.Activity.Private.PrivateQuickSelectActivity;
import com.lantalix.AIWord.Activity.Story.StoryDetailExamTypeActivity;
import com.lantalix.AIWord.Activity.Story.StoryDetailV2Activity;
import com.lantalix.AIWord.Activity.Story.StoryDetailV2Activity.StoryDetailMode;
import com.lantalix.AIWord.Model.Story;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.TestSupport;
import com.lantalix.AIWord.ViewModel.UserDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** J5: a story's "next" asks what follows; each exercise choice starts it (skip: see StoryDetailV2ActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class StoryDetailExamTypeActivityTest {

    @Test
    public void eachChoiceLeadsToItsExercise() {
        // Progress 0 opens the book's first story, whose name is checked below.
        UserDataManager.share().book("CET4luan_1").currentRank = 0;
        StoryDetailV2Activity story = Books.openStory(Books.open());
        int[] choices = {R.id.trans_dict, R.id.trans, R.id.batch_add, R.id.dismiss};
        // Each pass opens a new choice screen from the same story screen; the last choice starts
        // nothing, so the null check below only holds if no start is left on the record from an
        // earlier pass.
        for (int choice : choices) {
            story.findViewById(R.id.next).performClick();
            ShadowActivity.IntentForResult started = shadowOf(story).getNextStartedActivityForResult();
            StoryDetailExamTypeActivity examType = Robolectric.buildActivity(StoryDetailExamTypeActivity.class, started.intent).setup().get();
            // The whole list must match in order, so an added, removed or reordered label fails.
            assertEquals(Arrays.asList("What next?", "Dictation + translation", "Translation", "Quick select known words", "Skip"),
                    TestSupport.texts(examType.getWindow().getDecorView()));
            examType.findViewById(choice).performClick();
            // Robolectric does not deliver results, so the choice's result code and intent are fed
            // to the story screen here.
            shadowOf(story).receiveResult(started.intent, shadowOf(examType).getResultCode(), shadowOf(examType).getResultIntent());
            TestSupport.idle();
            // Pops the start the story made in answer to the result; null means it started
            // nothing.
            ShadowActivity.IntentForResult exercise = shadowOf(story).getNextStartedActivityForResult();
            if (choice == R.id.dismiss) {
                assertNull(exercise);
                continue;
            }
            // Compared as Gson output strings, so the words passed on must serialise exactly as
            // the story's current list does.
            assertEquals(new Gson().toJson(story.currentWords), exercise.intent.getStringExtra("words"));
            if (choice == R.id.batch_add) {
                assertEquals(PrivateQuickSelectActivity.class.getName(), exercise.intent.getComponent().getClassName());
            } else {
                assertEquals(StoryDetailV2Activity.class.getName(), exercise.intent.getComponent().getClassName());
                assertEquals("A Rainy Morning", new Gson().fromJson(exercise.intent.getStringExtra("story"), Story.class).name);
                // trans_dict maps to dictation and trans to translation; the mode travels as the
                // enum ordinal, and -1 only marks a missing extra.
                StoryDetailMode mode = choice == R.id.trans_dict ? StoryDetailMode.StoryDetailDictation : StoryDetailMode.StoryDetailTranslation;
                assertEquals(mode.ordinal(), exercise.intent.getIntExtra("mode", -1));
            }
        }
    }
}
