/*
 * Covers the story screen from several ways in: the book at its saved progress with the cover over
 * the Chinese, the word bubble's glossary toggle and detail link, copy and the mode switch;
 * playback of the whole story and of one sentence by speech; moving back and forth to the finished
 * dialog and its reset; a generated story with a word missing from the dictionary; and a recorded
 * story whose sentence players must each be released. A last test pins the ranges TenseFinderV2
 * marks, including a word ended by a line break. Helpers read the title, step past a story and
 * collect or tap the text's clickable spans; row lookups only see laid-out rows, which the tall
 * screen qualifier makes all of them.
 */
package com.lantalix.AIWord.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Size;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lantalix.AIWord.Activity.DashboardActivity;
import com.lantalix.AIWord.Activity.Story.StoryDetailExamTypeActivity;
import com.lantalix.AIWord.Activity.Story.StoryDetailV2Activity;
import com.lantalix.AIWord.Activity.Story.StoryDetailWordsActivity;
import com.lantalix.AIWord.Activity.WebViewActivity;
import com.lantalix.AIWord.Model.Story;
import com.lantalix.AIWord.Model.Word;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.TestSupport;
import com.lantalix.AIWord.View.NavigationBar;
import com.lantalix.AIWord.ViewModel.TenseFinderV2;
import com.lantalix.AIWord.ViewModel.UserDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** J4: a book card's "story" opens the book at its progress, to read, hear and move through. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp") // tall enough for every row of a story to be laid out
public class StoryDetailV2ActivityTest {

    /**
     * The second story's eight marked words; compared as sets, so their order and any repeats do
     * not matter.
     */
    private static final List<String> WORDS = Arrays.asList("apply", "library", "advice", "article", "improve", "confident", "quiet", "exam");

    @Test
    public void readsTheBookAtItsProgress() {
        // Progress is zero-based and the title one-based: rank 1 in a book of four stories shows
        // "2 / 4".
        UserDataManager.share().book("CET4luan_1").currentRank = 1;
        StoryDetailV2Activity story = Books.openStory(Books.open());
        View screen = story.getWindow().getDecorView();
        assertEquals("2 / 4", title(story));
        List<String> texts = TestSupport.texts(screen);
        assertTrue(texts.containsAll(Arrays.asList("The Library Card", "Segment mode", "Tom needed a quiet place to study for his exam.",
                "汤姆需要一个安静的地方准备考试。", "He decided to apply for a card at the city library.", "apply", "v 申请", "exam", "n 考试")));
        assertEquals(new HashSet<>(WORDS), new HashSet<>(boldWords(story)));

        // the Chinese is under a cover until tapped
        View cover = ((View) story.adapter.story_TextView.getParent()).findViewById(R.id.blur);
        assertEquals(View.VISIBLE, cover.getVisibility());
        cover.performClick();
        assertEquals(View.INVISIBLE, cover.getVisibility());

        // a word cell's bubble adds the word to the notebook, removes it, and opens its detail
        Books.find(story.findViewById(R.id.listView), "apply").performClick();
        // The bubble is a PopupWindow, so it is found through the application shadow's latest
        // popup rather than the activity's views.
        View bubble = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(TestSupport.texts(bubble).containsAll(Arrays.asList("apply", "/əˈplaɪ/", "v. 申请", "Add to glossary")));
        TextView add = bubble.findViewById(R.id.add);
        add.performClick();
        assertEquals("Remove from glossary", add.getText().toString());
        // After the first tap "apply" is the first entry of the glossary page read back.
        assertEquals("apply", UserDataManager.getWords(story, null, 0, 20).get(0).word);
        add.performClick();
        // The second tap removes it again, leaving the page empty, so the glossary is left as it
        // was found.
        assertTrue(UserDataManager.getWords(story, null, 0, 20).isEmpty());
        bubble.findViewById(R.id.detail).performClick();
        Intent detail = shadowOf(story).getNextStartedActivity();
        assertEquals(StoryDetailWordsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("apply", new Gson().fromJson(detail.getStringExtra("word"), Word.class).word);

        // copy, then the continuous mode: one paragraph, the Chinese uncovered
        ((View) Books.find(screen, "Segment mode").getParent()).findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) story.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(story.currentStory.en, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Tapping the label switches mode; idling lets the list rebuild before its texts are read.
        Books.find(screen, "Segment mode").performClick();
        TestSupport.idle();
        // In continuous mode the whole English and Chinese each appear as one text.
        assertTrue(TestSupport.texts(screen).containsAll(Arrays.asList("Continuous mode", story.currentStory.en, story.currentStory.cn)));
    }

    @Test
    public void playsTheStoryAndASentenceBySpeech() throws Exception {
        UserDataManager.share().book("CET4luan_1").currentRank = 0;
        StoryDetailV2Activity story = Books.openStory(Books.open());
        // Books.speech reports the engine as started; the earlier spoken count is noted so only
        // this test's utterances are compared.
        ShadowTextToSpeech speech = Books.speech(story);
        View recorder = story.findViewById(R.id.recorder);

        int before = speech.getSpokenTextList().size();
        ((View) Books.find(story.getWindow().getDecorView(), "Segment mode").getParent()).findViewById(R.id.speaker).performClick();
        // The recorder shows while the story is spoken and is hidden once speech has finished.
        assertEquals(View.VISIBLE, recorder.getVisibility());
        TestSupport.idle();
        List<String> spoken = speech.getSpokenTextList();
        // Every sentence of getEns is spoken, in order, and nothing else.
        assertEquals(story.currentStory.getEns(), spoken.subList(before, spoken.size()));
        assertEquals(View.INVISIBLE, recorder.getVisibility());

        // a tapped sentence is spoken alone
        Books.find(story.findViewById(R.id.listView), "The old man smiled and gave her a bright yellow one.").performClick();
        TestSupport.idle();
        // A tapped sentence adds exactly one more utterance, itself.
        assertEquals(before + story.currentStory.getEns().size() + 1, speech.getSpokenTextList().size());
        assertEquals("The old man smiled and gave her a bright yellow one.", speech.getLastSpokenText());
        assertEquals(View.INVISIBLE, recorder.getVisibility());
    }

    @Test
    public void movesThroughTheBookToTheFinishedDialog() {
        // Rank 2 opens on the third story, "3 / 4".
        UserDataManager.share().book("CET4luan_1").currentRank = 2;
        DashboardActivity dashboard = Books.open();
        StoryDetailV2Activity story = Books.openStory(dashboard);
        assertEquals("3 / 4", title(story));
        story.findViewById(R.id.previous).performClick();
        // Loading another story is asynchronous, so the title is polled rather than read at once.
        TestSupport.waitUntil("the previous story", () -> "2 / 4".equals(title(story)));
        assertEquals("The Library Card", story.currentStory.name);
        // Three skips step through stories 2, 3 and 4; after the last, whose button reads Finish,
        // the rank reaches 4, the number of stories.
        skip(story);
        TestSupport.waitUntil("the next story", () -> "3 / 4".equals(title(story)));
        skip(story);
        TestSupport.waitUntil("the last story", () -> "4 / 4".equals(title(story)));
        assertEquals("Finish \uD83C\uDF89", ((TextView) story.findViewById(R.id.next)).getText().toString());
        skip(story);
        assertEquals(4, UserDataManager.share().book("CET4luan_1").currentRank);

        ((ListView) dashboard.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.story).performClick();
        // With the rank past the last story, opening the book again shows the finished dialog at
        // once.
        StoryDetailV2Activity again = Robolectric.buildActivity(StoryDetailV2Activity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        AlertDialog finished = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You have finished this book", shadowOf(finished).getTitle().toString());
        // The negative button resets progress: rank 0 and the first story's title.
        finished.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // reset progress
        TestSupport.waitUntil("the first story", () -> "1 / 4".equals(title(again)));
        assertEquals(0, UserDataManager.share().book("CET4luan_1").currentRank);
    }

    @Test
    public void aWordMissingFromTheDictionaryOpensItsWebPage() {
        // a generated story, as the review list opens it, one of whose words has no dictionary entry
        Story generated = new Story();
        generated.name = "Clouds";
        generated.en = "She took her umbrella because of the clouds.";
        generated.cn = "因为有云，她带上了雨伞。";
        generated.words = "umbrella|clouds";
        // The test server is started before the screen is built, as in Books.open.
        TestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryDetailV2Activity.class);
        intent.putExtra("story", new Gson().toJson(generated));
        StoryDetailV2Activity story = Robolectric.buildActivity(StoryDetailV2Activity.class, intent).setup().get();
        // The story text view is set once the story's words have loaded, so waiting on it waits
        // for the lookup.
        TestSupport.waitUntil("the story's words", () -> story.adapter.story_TextView != null);

        // Only "umbrella" found a dictionary entry; "clouds" is left out of the word list yet
        // stays tappable in the text.
        assertEquals(Arrays.asList("umbrella"), wordsOf(story.currentWords));
        clickWord(story, "clouds");
        Intent web = shadowOf(story).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The fallback page's address ends with the tapped word.
        assertTrue(web.getStringExtra("url").endsWith("clouds"));
    }

    @Test
    public void aRecordedStoryReleasesEachSentencesPlayer() {
        List<MediaPlayer> players = new ArrayList<>();
        // The create listener collects every MediaPlayer the screen makes, in creation order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Every source reports 100 ms of audio and no preparation delay, so each sentence's clip
        // ends quickly.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Story recorded = new Story();
        recorded.name = "Rain";
        recorded.en = "She took her umbrella. It rained all day.";
        recorded.cn = "她带上了雨伞。下了一整天雨。";
        recorded.words = "umbrella";
        // Two comma-separated sources, one per sentence of the English text.
        recorded.sound = "http://sound.example/1.mp3,http://sound.example/2.mp3";
        TestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryDetailV2Activity.class);
        intent.putExtra("story", new Gson().toJson(recorded));
        StoryDetailV2Activity story = Robolectric.buildActivity(StoryDetailV2Activity.class, intent).setup().get();
        TestSupport.waitUntil("the story's words", () -> story.adapter.story_TextView != null);

        ((View) Books.find(story.getWindow().getDecorView(), "Segment mode").getParent()).findViewById(R.id.speaker).performClick();
        // One second of main-looper time is far more than two 100 ms clips, so both sentences play
        // through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One player per sentence, so two.
        assertEquals(2, players.size());
        // the first sentence's player, finished, is let go when the second one starts
        assertEquals(ShadowMediaPlayer.State.END, ((ShadowMediaPlayer) Shadow.extract(players.get(0))).getState());
    }

    private static String title(StoryDetailV2Activity story) {
        return ((NavigationBar) story.findViewById(R.id.navigation_bar)).titleView.getText().toString();
    }

    private static List<String> wordsOf(List<Word> words) {
        List<String> out = new ArrayList<>();
        for (Word word : words) out.add(word.word);
        return out;
    }

    @Test
    public void wordsAreMarkedWhereTheyStandAlsoAtALineBreak() {
        // Only a context is needed from the story screen; the finder is called directly on a fresh
        // TextView.
        StoryDetailV2Activity story = Books.openStory(Books.open());
        String text = "She started an art class at home\nand loved it.";
        TenseFinderV2 finder = new TenseFinderV2();
        finder.highlightAndClick(story, new TextView(story), text, Arrays.asList("art", "home"), false, (word, x, y) -> { });
        // Each Size holds a start index as width and an end index, exclusive, as height: "art"
        // spans 15 to 18, not the "art" inside "started", and "home" spans 28 to 32, ending at the
        // line break.
        assertEquals(Arrays.asList(new Size(15, 18), new Size(28, 32)), finder.targetRanges);
        // a word not in the text is marked on its closest word, here the same "art"
        finder.highlightAndClick(story, new TextView(story), text, Arrays.asList("artist"), true, (word, x, y) -> { });
        assertEquals(Arrays.asList(new Size(15, 18)), finder.targetRanges);
    }

    /** "next", then "Skip" on the choice it opens. */
    private static void skip(StoryDetailV2Activity story) {
        story.findViewById(R.id.next).performClick();
        // The choice screen is started for a result, so its intent comes off that record.
        ShadowActivity.IntentForResult started = shadowOf(story).getNextStartedActivityForResult();
        StoryDetailExamTypeActivity choice = Robolectric.buildActivity(StoryDetailExamTypeActivity.class, started.intent).setup().get();
        choice.findViewById(R.id.skip).performClick();
        // The choice's result is delivered to the story by hand, then the looper is idled so the
        // next story loads.
        shadowOf(story).receiveResult(started.intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        TestSupport.idle();
    }

    /** The bold, tappable words of the story's paragraphs. */
    private static List<String> boldWords(StoryDetailV2Activity story) {
        List<String> words = new ArrayList<>();
        ListView list = story.findViewById(R.id.listView);
        // Only laid-out rows are children of the list, which is why the class asks for a tall
        // screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView en = list.getChildAt(i).findViewById(R.id.en);
            // Rows without an English text view are passed over.
            if (en == null) continue;
            Spanned text = (Spanned) en.getText();
            for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
                // The marked word is the text under each clickable span.
                words.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
            }
        }
        return words;
    }

    /** Taps a word in the story text, as the link movement does. */
    private static void clickWord(StoryDetailV2Activity story, String word) {
        // Uses the adapter's story text view, the one filled once the words have loaded.
        TextView en = story.adapter.story_TextView;
        Spanned text = (Spanned) en.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(word)) {
                // The span's onClick is called directly, without a touch event, and the looper
                // idled so any start it makes is recorded.
                span.onClick(en);
                TestSupport.idle();
                return;
            }
        }
        // Reached only if no span covers exactly this word.
        throw new AssertionError("no tappable " + word);
    }
}
