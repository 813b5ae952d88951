/*
 * Checks two rules on all eight seed stories from the test server: TenseFinderV2 places each
 * listed word at the exact place the English text has it, and getEns and getCns split a story into
 * equally many sentences that join back into the original text. Three stories built in the test
 * pin the edge cases: a paragraph whose two languages split unevenly stays whole, newlines split
 * lines and each keeps its stop, and a question mark ends a sentence.
 */
package com.lantalix.AIWord.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.util.Size;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lantalix.AIWord.Activity.Story.StoryDetailV2Activity;
import com.lantalix.AIWord.Model.Story;
import com.lantalix.AIWord.TestSupport;
import com.lantalix.AIWord.ViewModel.TenseFinderV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The rules the story screen rests on, checked on every seed story. */
@RunWith(RobolectricTestRunner.class)
public class StoryRulesTest {

    private static List<Story> seedStories() {
        List<Story> stories = new ArrayList<>();
        for (Map<String, Object> row : TestSupport.server().rows("AIWord_Story_v2")) {
            // Each row becomes a Story through a Gson round trip to JSON and back.
            stories.add(new Gson().fromJson(new Gson().toJson(row), Story.class));
        }
        // The count guards the seed data: a lost or added story fails here before any rule is
        // checked.
        assertEquals(8, stories.size());
        return stories;
    }

    /** TenseFinderV2, as the whole story is shown (continuous mode, exams), places every word where the text has it. */
    @Test
    public void tenseFinderFindsEachWordOfASeedStoryInItsText() {
        List<Story> stories = seedStories();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryDetailV2Activity.class);
        intent.putExtra("story", new Gson().toJson(stories.get(0)));
        // One screen, built with the first story, serves only as the context for every finder
        // below.
        StoryDetailV2Activity activity = Robolectric.buildActivity(StoryDetailV2Activity.class, intent).setup().get();
        for (Story story : stories) {
            // Each story is checked under the language setting that goes with its book, written
            // before its finder runs.
            activity.getSharedPreferences("default", Context.MODE_PRIVATE).edit().putString("kUserLanguage", "n5n4".equals(story.book) ? "jp" : "").commit();
            TenseFinderV2 finder = new TenseFinderV2();
            finder.highlightAndClick(activity, new TextView(activity), story.en, Arrays.asList(story.words.split("\\|")), true, null);
            for (String word : story.words.split("\\|")) {
                // targets and targetRanges are parallel lists, so a word's index in one finds its
                // range in the other.
                int index = finder.targets.indexOf(word);
                assertTrue(story.name + ": " + word, index >= 0);
                Size range = finder.targetRanges.get(index);
                // The range's width is the start and its height the exclusive end, so the
                // substring must be the word exactly.
                assertEquals(story.name, word, story.en.substring(range.getWidth(), range.getHeight()));
            }
        }
    }

    /** Story's sentence split gives as many Chinese sentences as English ones, in order, with their stops, or keeps a paragraph whole. */
    @Test
    public void sentenceSplitKeepsEnglishAndChineseAligned() {
        for (Story story : seedStories()) {
            // Stories of this book are English and are split on ". "; the others are split on the
            // Chinese full stop.
            boolean english = "CET4luan_1".equals(story.book);
            // For example "A. B. C." splits on ". " into 3 pieces, the sentence count both lists
            // must have.
            int sentences = story.en.split(english ? "\\. " : "。").length;
            assertEquals(story.name, sentences, story.getEns().size());
            assertEquals(story.name, sentences, story.getCns().size());
            // Rejoining with a space gives back the text, so each sentence keeps its own stop and
            // nothing is lost.
            assertEquals(story.en, String.join(english ? " " : "", story.getEns()));
            assertEquals(story.cn, String.join("", story.getCns()));
        }
        Story uneven = new Story();
        uneven.en = "It rained. We stayed in. We read.";
        uneven.cn = "下雨了，我们待在家里。我们看书。";
        // Three English sentences against two Chinese ones: both sides stay a single whole
        // paragraph.
        assertEquals(Collections.singletonList(uneven.en), uneven.getEns());
        assertEquals(Collections.singletonList(uneven.cn), uneven.getCns());
        Story lines = new Story();  // a review story: one sentence a paragraph, each keeps its stop
        lines.en = "The geyser shot hot water into the cold air.\nWe watched it.";
        lines.cn = "间歇泉把热水喷向冷空气。\n我们看着它。";
        // Sentences split at the newline, and each keeps the full stop before it.
        assertEquals(Arrays.asList("The geyser shot hot water into the cold air.", "We watched it."), lines.getEns());
        assertEquals(Arrays.asList("间歇泉把热水喷向冷空气。", "我们看着它。"), lines.getCns());
        Story asked = new Story();  // the sentence after a question keeps its own stop
        asked.en = "Mia walked to the night market. Do you like lanterns? She did.";
        asked.cn = "米娅走到夜市。你喜欢灯笼吗？她喜欢。";
        // The question mark ends its sentence, and the next sentence keeps its own stop.
        assertEquals(Arrays.asList("Mia walked to the night market.", "Do you like lanterns?", "She did."), asked.getEns());
        assertEquals(Arrays.asList("米娅走到夜市。", "你喜欢灯笼吗？", "她喜欢。"), asked.getCns());
    }
}
