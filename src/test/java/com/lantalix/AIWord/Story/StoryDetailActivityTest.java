/*
 * Drives the older story screen through Robolectric against the shared test server, with three
 * tests. The first test reads a four-story book's first story, plays it aloud, answers one
 * dictation word and moves between stories. The second types a capitalised German noun into a
 * dictation. The third checks where TenseFinder marks a word in a sentence. Server answers come
 * back on worker threads, so each test alternates clicks with idling or waiting on the main
 * looper. Robolectric starts no activity by itself, so the dictation screen is built by hand from
 * the intent the story screen started for result.
 */
package com.lantalix.AIWord.Story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.util.Size;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lantalix.AIWord.Activity.Story.StoryDetailActivity;
import com.lantalix.AIWord.Model.Word;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.TestSupport;
import com.lantalix.AIWord.View.PrivateStoryPanel;
import com.lantalix.AIWord.ViewModel.TenseFinder;
import com.lantalix.AIWord.ViewModel.UserDataBook;
import com.lantalix.AIWord.ViewModel.UserDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;

/** J28: the older story screen, started with a book: its story, playback, the exam choice, dictation, next and previous. */
@RunWith(RobolectricTestRunner.class)
public class StoryDetailActivityTest {

    @Test
    public void storyThenOneDictationAnswer() {
        // server() starts the server only on its first call in the JVM, so later tests reuse the
        // same seeded rows.
        TestSupport.server();
        // as the book list leaves the book: four stories, none read yet
        UserDataBook book = UserDataManager.share().book("CET4luan_1");
        // UserDataManager.share() hands back the same book object the screen reads, so these ranks
        // set what it shows and can be checked after it moves on.
        book.totalRank = 4;
        book.currentRank = 0;

        Intent intent = new Intent().putExtra("book", "CET4luan_1");
        StoryDetailActivity story = Robolectric.buildActivity(StoryDetailActivity.class, intent).setup().get();
        // More than one row is needed because the list only has rows once the story has arrived
        // from the server.
        TestSupport.waitUntil("the first story", () -> ((ListView) story.findViewById(R.id.listView)).getChildCount() > 1);
        View root = story.getWindow().getDecorView();
        assertTrue(TestSupport.texts(root).contains("A Rainy Morning"));
        // The counter is currentRank + 1 over totalRank: 0 + 1 over 4 gives "1/4".
        assertTrue(TestSupport.texts(root).contains("1/4"));
        // each of the story's eight words is marked (bold, blue, tappable) in the text
        Spanned text = (Spanned) story.adapter.story_TextView.getText();
        // The count is taken from the clickable spans TenseFinder adds, one per marked word.
        assertEquals(8, text.getSpans(0, text.length(), TenseFinder.ClickableWord.class).length);

        // playback: the speaker reads the story aloud
        story.adapter.story_TextView.getRootView().findViewById(R.id.speaker).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        ShadowTextToSpeech shadowTts = Shadow.extract(tts);
        // The shadow engine never calls the init listener on its own; reporting success here lets
        // the app go on to speak, which the next assertion checks.
        shadowTts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(story.currentStory.en, shadowTts.getLastSpokenText());
        // the engine is the app's, not bound to the screen that first asked for it
        assertSame(story.getApplicationContext(), shadowTts.getContext());

        // next offers the exam; "let's go" opens the dictation on the same story
        story.findViewById(R.id.next).performClick();
        // Each dialog the app shows replaces the latest one the shadow keeps, so this is the
        // dialog just opened by next.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(story.getString(R.string.take_a_exam_), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // The story screen started the dictation for a result, so its intent is read from the
        // shadow rather than from a running activity.
        Intent started = shadowOf(story).getNextStartedActivityForResult().intent;
        // The dictation is a second StoryDetailActivity built from that intent, while the first
        // one stays alive for the steps below.
        StoryDetailActivity dictation = Robolectric.buildActivity(StoryDetailActivity.class, started).setup().get();
        TestSupport.idle();

        dictation.findViewById(R.id.start).performClick();
        PrivateStoryPanel panel = dictation.findViewById(R.id.panel);
        // focusWord is the word the dictation asks for first, so its letters are the right answer.
        Word first = dictation.focusWord;
        // Each letter is typed by clicking its on-screen key in the panel, found by keyOf; a
        // letter with no key fails the test there.
        for (char c : first.word.toCharArray()) {
            keyOf(panel, String.valueOf(c)).performClick();
        }
        assertTrue(dictation.adapter.story_TextView.getText().toString().contains(first.word));
        panel.findViewById(R.id.next).performClick();
        // myDictations keeps the answers in order, so index 0 is the word just typed.
        assertEquals(first.word, dictation.myDictations.get(0));
        // The panel background must turn to 0xFF52B24D after a correct answer; the German test
        // below checks the same colour.
        assertEquals(0xFF52B24D, ((ColorDrawable) panel.bg.getBackground()).getColor());

        // back on the story: "I know all" moves on to the next story, previous comes back
        story.findViewById(R.id.next).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Moving on goes through the server, so the test waits for the counter to read 2 over the
        // same total of 4.
        TestSupport.waitUntil("the second story", () -> TestSupport.texts(root).contains("2/4"));
        // The move also shows in the shared book object, from rank 0 to rank 1.
        assertEquals(1, book.currentRank);
        story.findViewById(R.id.previous).performClick();
        TestSupport.waitUntil("the first story again", () -> TestSupport.texts(root).contains("1/4"));
    }

    @Test
    public void dictationTakesACapitalisedWordTypedAsSpelled() {
        TestSupport.server();
        // a German learner types the noun with its capital in the text field
        RuntimeEnvironment.getApplication().getSharedPreferences("default", Context.MODE_PRIVATE).edit().putString("kUserLanguage", "ge").commit();
        // The intent carries the story, its single word and mode 1, so the screen opens straight
        // on the dictation without asking the server for the story.
        Intent intent = TestSupport.germanNounDictation(new Intent());
        StoryDetailActivity dictation = Robolectric.buildActivity(StoryDetailActivity.class, intent).setup().get();
        TestSupport.idle();

        dictation.findViewById(R.id.start).performClick();
        PrivateStoryPanel panel = dictation.findViewById(R.id.panel);
        // Setting the hidden field types "Haus" with its capital H in one step, bypassing the key
        // buttons used in the first test.
        panel.hiddenEditText.setText("Haus");
        panel.findViewById(R.id.next).performClick();
        // The same colour as the correct answer in the first test means the capitalised spelling
        // counts as right.
        assertEquals(0xFF52B24D, ((ColorDrawable) panel.bg.getBackground()).getColor());
    }

    @Test
    public void aWordIsMarkedWhereItStandsNotInsideAnEarlierWord() {
        TestSupport.server();
        StoryDetailActivity story = Robolectric.buildActivity(StoryDetailActivity.class, new Intent().putExtra("book", "CET4luan_1")).setup().get();
        // "art" also sits inside "started" at 11 to 14, so a plain first-match search would mark
        // the wrong place.
        String text = "The show started with art at home.";
        TenseFinder finder = new TenseFinder();
        finder.highlightAndClick(story, new TextView(story), text, Arrays.asList("art"), true, (word, x, y) -> { });
        // Each Size holds a start and end index; 22 to 25 is the standalone "art" ("The show
        // started with " is 22 characters long), not the one inside "started".
        assertEquals(Arrays.asList(new Size(22, 25)), finder.targetRanges);
        // a word not in the text is marked on its closest word, here the same "art"
        finder.highlightAndClick(story, new TextView(story), text, Arrays.asList("party"), true, (word, x, y) -> { });
        assertEquals(Arrays.asList(new Size(22, 25)), finder.targetRanges);
    }

    /**
     * Returns the first touchable TextView whose text is exactly the letter, and fails the test
     * with an AssertionError when the panel shows no such key.
     */
    private static View keyOf(View panel, String letter) {
        for (View key : panel.getTouchables()) {
            // contentEquals compares against the CharSequence without building a String, and any
            // styling on the key's text is ignored.
            if (key instanceof TextView && letter.contentEquals(((TextView) key).getText())) return key;
        }
        throw new AssertionError("no key " + letter);
    }
}
