package com.lantalix.AIWord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lantalix.AIWord.Model.Story;
import com.lantalix.AIWord.Model.Word;
import com.lantalix.AIWord.ViewModel.WordManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** WordManager.getStory: a book's story with its words, read forward and backward. */
@RunWith(RobolectricTestRunner.class)
public class WordManagerTest {
    private Story story;
    private List<Word> words;

    @Test
    public void storiesComeWithTheirWordsForwardAndBackward() {
        TestSupport.server();
        WordManager manager = WordManager.current();
        manager.reset();
        manager.book = "CET4luan_1";

        // opened at rank 2: 2 and the stories above it are fetched
        getStory(2);
        assertStory(2);
        assertEquals(Arrays.asList(2, 3), ranks(manager.stories));
        // previous: below the cache, 1 and the stories under it are fetched and put in front
        getStory(1);
        assertStory(1);
        assertEquals(Arrays.asList(0, 1, 2, 3), ranks(manager.stories));
        // next, from the cache
        getStory(2);
        assertStory(2);
        // past the last story of the book
        getStory(4);
        assertNull(story);
        assertNull(words);
    }

    @Test
    public void aGapOrUnsortedOrBadRowsKeepTheCacheInRankOrder() {
        TestSupport.server();
        WordManager manager = WordManager.current();
        manager.reset();
        manager.book = "CET4luan_1";
        // opened at the last story, then the first: 1 and 2 are missing between them
        getStory(3);
        getStory(0);
        assertEquals(Arrays.asList(0, 3), ranks(manager.stories));
        getStory(2);
        assertStory(2);
        assertEquals(Arrays.asList(0, 1, 2, 3), ranks(manager.stories));

        TestSupport.ownServer(() -> {
            // a book whose stories were stored out of rank order
            TestSupport.save("AIWord_Story_v2", "book", "later_book", "rank", 1);
            TestSupport.save("AIWord_Story_v2", "book", "later_book", "rank", 0);
            manager.reset();
            manager.book = "later_book";
            getStory(0);
            assertEquals(Arrays.asList(0, 1), ranks(manager.stories));

            // a story whose row does not read as a story is no story
            TestSupport.save("AIWord_Story_v2", "book", "dated_book", "rank", 0, "lastDate", "2024-03-01 10:00:00");
            manager.reset();
            manager.book = "dated_book";
            getStory(0);
            assertNull(story);
            assertTrue(manager.stories.isEmpty());
        });
    }

    private void getStory(int rank) {
        final boolean[] answered = {false};
        WordManager.current().getStory(rank, new WordManager.WordManagerCallback() {
            @Override
            public void callback(Story s, List<Word> w) {
                story = s;
                words = w;
                answered[0] = true;
            }
        });
        TestSupport.waitUntil("story " + rank, () -> answered[0]);
    }

    /** The story of that rank, with exactly its words, each of them in its text. */
    private void assertStory(int rank) {
        assertEquals(rank, story.rank);
        assertEquals("CET4luan_1", story.book);
        List<String> got = new ArrayList<>();
        for (Word word : words) {
            got.add(word.word);
            assertEquals(Integer.valueOf(rank), word.story_rank);
            assertTrue(word.word, story.en.toLowerCase().contains(word.word.toLowerCase()));
        }
        assertEquals(new HashSet<>(Arrays.asList(story.words.split("\\|"))), new HashSet<>(got));
        assertEquals(got.size(), new HashSet<>(got).size());
    }

    private static List<Integer> ranks(List<Story> stories) {
        List<Integer> out = new ArrayList<>();
        for (Story s : stories) out.add(s.rank);
        return out;
    }
}
