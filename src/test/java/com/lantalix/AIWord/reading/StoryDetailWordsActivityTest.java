/*
 * Opens a word's detail screen as the word bubble does, with the "umbrella" row from the test
 * server turned into a Word. With the first-launch time set to now, every section, the glossary
 * toggle and speech of the word and its meaning are checked; with it set 16 minutes back, a
 * section's body is covered, and its cover leads to LoginActivity for a user not logged in and to
 * PurchaseActivity once logged in through Bmob. The first-launch time in SharedPreferences is the
 * state the lock reads, and each screen is built after it is written.
 */
package com.lantalix.AIWord.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lantalix.AIWord.Activity.LoginActivity;
import com.lantalix.AIWord.Activity.PurchaseActivity;
import com.lantalix.AIWord.Activity.Story.StoryDetailWordsActivity;
import com.lantalix.AIWord.Model.Word;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.TestSupport;
import com.lantalix.AIWord.ViewModel.UserDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;

/** J11: a word's detail, whose VIP sections lock for a non-VIP once the first 15 minutes are over. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp") // tall enough for every section to be laid out
public class StoryDetailWordsActivityTest {

    @Test
    public void showsTheWordAndLocksVipSectionsAfterTheFirstQuarterHour() throws Exception {
        Word umbrella = null;
        // Server rows are maps; a Gson round trip to JSON and back turns the matching row into a
        // Word.
        for (Map<String, Object> row : TestSupport.server().rows("AIWord_Word_v2")) {
            if ("umbrella".equals(row.get("word"))) umbrella = new Gson().fromJson(new Gson().toJson(row), Word.class);
        }
        // as the word bubble's "learn more" opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryDetailWordsActivity.class);
        intent.putExtra("word", new Gson().toJson(umbrella));
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("default", Context.MODE_PRIVATE);
        // A first launch at this moment keeps the screen within its first 15 minutes, so nothing
        // is covered.
        prefs.edit().putLong("kUserFirstLaunchTime", System.currentTimeMillis()).commit();

        StoryDetailWordsActivity detail = Robolectric.buildActivity(StoryDetailWordsActivity.class, intent).setup().get();
        List<String> texts = TestSupport.texts(detail.getWindow().getDecorView());
        assertTrue(texts.containsAll(Arrays.asList("umbrella", "/ʌmˈbrelə/", "n 雨伞", "Example sentences \uD83D\uDD0D", umbrella.sentence(),
                "Root explanation \uD83D\uDD0D", umbrella.verbose, "Mnemonic aid \uD83D\uDD0D", "Add to glossary")));
        TextView add = detail.findViewById(R.id.add);
        add.performClick();
        assertEquals("Remove from glossary", add.getText().toString());
        // The glossary is checked by the word's objectId, not its spelling.
        assertTrue(UserDataManager.isAdded(detail, umbrella.objectId));
        add.performClick();
        assertFalse(UserDataManager.isAdded(detail, umbrella.objectId));

        ShadowTextToSpeech speech = Books.speech(detail);
        detail.findViewById(R.id.sound).performClick();
        TestSupport.idle();
        List<String> spoken = speech.getSpokenTextList();
        // Only the last two utterances are checked: the word, then its Chinese meaning.
        assertEquals(Arrays.asList("umbrella", "雨伞"), spoken.subList(spoken.size() - 2, spoken.size()));

        // a quarter of an hour later the VIP sections are covered; the cover leads to login, then purchase
        prefs.edit().putLong("kUserFirstLaunchTime", System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(16)).commit();
        StoryDetailWordsActivity locked = Robolectric.buildActivity(StoryDetailWordsActivity.class, intent).setup().get();
        texts = TestSupport.texts(locked.getWindow().getDecorView());
        // The example sentences stay open, and the root explanation keeps its heading, but its
        // body is hidden.
        assertTrue(texts.contains(umbrella.sentence()));
        assertTrue(texts.contains("Root explanation \uD83D\uDD0D"));
        assertFalse(texts.contains(umbrella.verbose));
        View cover = cover(locked);
        cover.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(locked).getNextStartedActivity().getComponent().getClassName());

        // Logs in with third-party auth data; the listener ignores the outcome, so the login state
        // is polled below.
        BmobUser.loginWithAuthData(new BmobUser.BmobThirdUserAuth("weixin", "token-i5a", "7200", "openid-i5a"), new LogInListener<Object>() {
            @Override
            public void done(Object result, BmobException e) {
            }
        });
        TestSupport.waitUntil("the login", () -> UserDataManager.share().isLogin());
        // A new screen is built after login, so its cover now leads to purchase instead of login.
        StoryDetailWordsActivity member = Robolectric.buildActivity(StoryDetailWordsActivity.class, intent).setup().get();
        cover(member).performClick();
        assertEquals(PurchaseActivity.class.getName(), shadowOf(member).getNextStartedActivity().getComponent().getClassName());
    }

    /** The cover of the first locked section. */
    private static View cover(StoryDetailWordsActivity activity) {
        ListView list = activity.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View cover = list.getChildAt(i).findViewById(R.id.cover);
            // The first row whose cover is visible is the first locked section.
            if (cover.getVisibility() == View.VISIBLE) return cover;
        }
        throw new AssertionError("no section is locked");
    }
}
