package com.lantalix.AIWord.Word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListView;

import com.lantalix.AIWord.Activity.Word.WordListActivity;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.TestSupport;
import com.lantalix.AIWord.ViewModel.UserDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J30: the word list of a book from its progress on, each word with its translations. */
@RunWith(RobolectricTestRunner.class)
public class WordListActivityTest {

    @Test
    public void wordsFromTheProgressOnWithTranslations() {
        TestSupport.server();
        UserDataManager.share().book("CET4luan_1").currentRank = 1;

        Intent intent = new Intent().putExtra("book", "CET4luan_1");
        WordListActivity list = Robolectric.buildActivity(WordListActivity.class, intent).setup().get();
        ListView listView = list.findViewById(R.id.listView);
        TestSupport.waitUntil("the words", () -> listView.getAdapter().getCount() > 0);
        // stories 1 to 3, eight words each; story 0's words are behind the progress
        assertEquals(24, listView.getAdapter().getCount());
        List<String> texts = TestSupport.texts(listView);
        assertEquals("apply", texts.get(0));
        assertEquals("v 申请", texts.get(1));
        assertFalse(texts.contains("umbrella"));
    }
}
