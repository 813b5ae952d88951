/*
 * Drives the word-list screen under Robolectric against the server that TestSupport sets up,
 * checking which words of a book it shows for a given progress and in what order. The first test
 * sets the book's currentRank on the shared UserDataManager before building the activity. The
 * second test seeds its own rows inside TestSupport.ownServer and then pulls to refresh, which
 * loads the earlier stories. Both tests wait on the adapter count, because the words arrive after
 * setup returns.
 */
package com.lantalix.AIWord.Word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListView;

import com.lantalix.AIWord.Activity.Word.WordListActivity;
import com.lantalix.AIWord.Model.Word;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.TestSupport;
import com.lantalix.AIWord.ViewModel.UserDataManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J30: the word list of a book from its progress on, each word with its translations. */
@RunWith(RobolectricTestRunner.class)
public class WordListActivityTest {

    @Test
    public void wordsFromTheProgressOnWithTranslations() {
        TestSupport.server();
        // The progress has to be set before the activity is built, since the list reads it as it
        // loads; a rank of 1 leaves story 0 out.
        UserDataManager.share().book("CET4luan_1").currentRank = 1;

        Intent intent = new Intent().putExtra("book", "CET4luan_1");
        WordListActivity list = Robolectric.buildActivity(WordListActivity.class, intent).setup().get();
        ListView listView = list.findViewById(R.id.listView);
        // The adapter starts empty and fills once the query answers, so asserting without this
        // wait would see zero rows.
        TestSupport.waitUntil("the words", () -> listView.getAdapter().getCount() > 0);
        // stories 1 to 3, eight words each; story 0's words are behind the progress
        assertEquals(24, listView.getAdapter().getCount());
        // As these assertions read it, a word's own text comes first and its part of speech with
        // the translation comes right after it.
        List<String> texts = TestSupport.texts(listView);
        assertEquals("apply", texts.get(0));
        assertEquals("v 申请", texts.get(1));
        // A word expected outside stories 1 to 3 must be absent, which shows the cut made at
        // currentRank.
        assertFalse(texts.contains("umbrella"));
    }

    @Test
    public void pagesKeepRankOrderWithoutRepeats() {
        TestSupport.ownServer(() -> {
            // a book of four stories, two words each, stored from the last story down
            for (int rank = 3; rank >= 0; rank--) {
                for (String letter : Arrays.asList("a", "b")) {
                    // Rows are saved from rank 3 down to rank 0, so storage order is the reverse
                    // of rank order and cannot be what sorts the list.
                    TestSupport.save("AIWord_Word_v2", "book", "J30paged", "story_rank", rank, "word", "w" + rank + letter, "pos", "n", "cn", "词");
                }
            }
            // Progress 2 means the first load shows only stories 2 and 3: two words each, four
            // rows.
            UserDataManager.share().book("J30paged").currentRank = 2;

            WordListActivity list = Robolectric.buildActivity(WordListActivity.class, new Intent().putExtra("book", "J30paged")).setup().get();
            ListView listView = list.findViewById(R.id.listView);
            TestSupport.waitUntil("the words", () -> listView.getAdapter().getCount() > 0);
            assertEquals(Arrays.asList(2, 2, 3, 3), ranks(listView));
            // pulled down: the earlier stories' words go above, in rank order, none twice
            ((SmartRefreshLayout) list.findViewById(R.id.refresher)).autoRefresh();
            // More than four rows means the refresh has merged the earlier page into the adapter.
            TestSupport.waitUntil("the earlier words", () -> listView.getAdapter().getCount() > 4);
            // Ranks 0 and 1 go in ahead of 2 and 3, giving eight rows with each rank exactly
            // twice, so no word of stories 2 or 3 is loaded again.
            assertEquals(Arrays.asList(0, 0, 1, 1, 2, 2, 3, 3), ranks(listView));
        });
    }

    /**
     * Reads story_rank from each adapter item, so the check looks at the data order and not at the
     * drawn text.
     */
    private static List<Integer> ranks(ListView listView) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            out.add(((Word) listView.getAdapter().getItem(i)).story_rank);
        }
        return out;
    }
}
