/*
 * Checks the "To review" and "Finished" pages of the Notes tab and the exam a card opens. Stories
 * are either written by the server through NetworkManager.generateStory or saved directly as
 * AIWord_uStory rows with a stage, a review count and a last review time in seconds. The tab is
 * then opened and the lists are read back from the adapter's datas. shown flattens those datas
 * into section titles and story words, and waitForStory polls until a given story appears, since
 * the loads finish asynchronously. labels captures the chart's text by handing it a Canvas that
 * records drawText, and setUp keeps the launcher's controller so the last test can destroy it.
 */
package com.lantalix.AIWord.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.pangle.LocalBroadcastManager;
import com.google.gson.Gson;
import com.lantalix.AIWord.Activity.DashboardActivity;
import com.lantalix.AIWord.Activity.Private.PrivatePageFragment;
import com.lantalix.AIWord.Activity.Private.PrivateStoryV2Fragment;
import com.lantalix.AIWord.Activity.Private.PrivateWordFragment;
import com.lantalix.AIWord.Activity.Story.StoryDetailV2Activity;
import com.lantalix.AIWord.Model.NetworkManager;
import com.lantalix.AIWord.Model.Story;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.TestSupport;
import com.lantalix.AIWord.View.PrivateStoryPanel;
import com.lantalix.AIWord.View.SegmentItem;
import com.lantalix.AIWord.ViewModel.PrivateStoryV2Adapter;
import com.lantalix.AIWord.ViewModel.UserDataManager;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** J15: the review lists "To review" and "Finished" of the Notes tab, with the forgetting-curve chart. */
@RunWith(RobolectricTestRunner.class)
public class ReviewListTest {
    /**
     * All the section titles the two lists can show; shown mixes titles and stories in one list,
     * so membership here is how a title row is told apart from a story row.
     */
    private static final List<String> TITLES = Arrays.asList("Waiting to start", "Beginner (1st review)",
            "Novice (2nd review)", "Competent (3rd review)", "Expert (last review)", "Review history");
    private ActivityController<DashboardActivity> launcher;
    private DashboardActivity dashboard;
    private String uid;

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.agreed();
        launcher = Robolectric.buildActivity(DashboardActivity.class).setup();
        dashboard = launcher.get();
        // Stories are saved with this uid, read once after the launcher is set up.
        uid = UserDataManager.uid(dashboard);
    }

    @Test
    public void cardsOpenTheStoryAndItsExamAndFinishedOnesScrollUnderHistory() {
        // One server-written story, expected under "Waiting to start", and ten stories saved as
        // done with five reviews each, enough rows for the Finished list to scroll.
        String pending = generate("wallet|cash|return|owner|driver");
        for (int i = 0; i < 10; i++) save("finished " + i, "done", 5, System.currentTimeMillis() / 1000);

        PrivatePageFragment page = NotesTab.open(dashboard);
        tab(page, "To review").performClick();
        TestSupport.idle();
        assertEquals(1, page.viewPager.getCurrentItem());
        RecyclerView list = waitForStory(page.adapter.pendingFragment, "wallet cash return owner driver");
        List<String> shown = shown(list);
        int card = shown.indexOf("wallet cash return owner driver");
        // Walks up from the card to the nearest title row to find the section the card sits under.
        int section = card;
        while (!TITLES.contains(shown.get(section))) section--;
        assertEquals("Waiting to start", shown.get(section));

        list.scrollToPosition(card);
        TestSupport.idle();
        View cell = list.findViewHolderForAdapterPosition(card).itemView;
        // The card shows the word count, the words joined by spaces, and an Exam button.
        assertEquals(Arrays.asList("5", "wallet cash return owner driver", "Exam"), TestSupport.texts(cell));
        cell.performClick();
        Intent read = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(StoryDetailV2Activity.class.getName(), read.getComponent().getClassName());
        assertEquals(pending, new Gson().fromJson(read.getStringExtra("story"), Story.class).objectId);
        cell.findViewById(R.id.exam).performClick();
        Intent exam = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(pending, new Gson().fromJson(exam.getStringExtra("story"), Story.class).objectId);
        // The mode is passed as the enum's ordinal, and -1 as the default makes a missing extra
        // fail the comparison.
        assertEquals(StoryDetailV2Activity.StoryDetailMode.StoryDetailTranslation.ordinal(), exam.getIntExtra("mode", -1));
        // its translation exam: a story without a book takes its distractors from the whole word table
        StoryDetailV2Activity translation = Robolectric.buildActivity(StoryDetailV2Activity.class, exam).setup().get();
        // The exam screen loads its words after setup, so the test polls until all five are
        // present.
        TestSupport.waitUntil("the story's words", () -> translation.currentWords.size() == 5);
        translation.findViewById(R.id.start).performClick();
        PrivateStoryPanel panel = translation.findViewById(R.id.panel);
        TestSupport.waitUntil("the choices", () -> panel.getVisibility() == View.VISIBLE);
        List<String> choices = new ArrayList<>();
        // The four choices are the views tagged 100 to 103 inside the panel; one must be the focus
        // word's cn and none may be empty.
        for (int tag = 100; tag < 104; tag++) choices.add(((TextView) panel.bg.findViewWithTag(String.valueOf(tag))).getText().toString());
        assertTrue(choices.contains(translation.focusWord.cn));
        assertFalse(choices.contains(""));

        tab(page, "Finished").performClick();
        TestSupport.idle();
        assertEquals(2, page.viewPager.getCurrentItem());
        // Waits for the last of the ten saved done stories to be shown.
        RecyclerView done = waitForStory(page.adapter.doneFragment, "finished 9");
        assertEquals("Review history", shown(done).get(0));
        // The pending story with no reviews stays out of the done list.
        assertFalse(shown(done).contains("wallet cash return owner driver"));
        // Scrolls 200 pixels at a time until the list can go no further, then checks that the last
        // laid-out child is the adapter's last position, so every item can be reached.
        while (done.canScrollVertically(1)) {
            done.scrollBy(0, 200);
            TestSupport.idle();
        }
        assertEquals(done.getAdapter().getItemCount() - 1,
                done.getChildAdapterPosition(done.getChildAt(done.getChildCount() - 1)));
    }

    @Test
    public void pendingListsTheStoriesWhoseReviewIsDueByStage() {
        UserDataManager.share().setCurrentLanguage(dashboard, "ge");
        // Times are in seconds to match lastDate; day is 86400 seconds.
        long now = System.currentTimeMillis() / 1000;
        long day = 86400;
        // Stages 1 and 4 each get one due and one early story, so the expected list shows the wait
        // each stage needs. r1 due, at a day and a minute ago, is shown, while r1 early, at a
        // minute ago, is not. r2 early, at exactly one day, is not shown, r3 due, at five days, is
        // shown, and r4 due, at eight days, is shown while r4 early, at six days, is not. The done
        // story never shows.
        save("new", "pending", 0, 0);
        save("r1 due", "pending", 1, now - day - 60);
        save("r1 early", "pending", 1, now - 60);
        save("r2 early", "pending", 2, now - day);
        save("r3 due", "pending", 3, now - 5 * day);
        save("r4 early", "pending", 4, now - 6 * day);
        save("r4 due", "pending", 4, now - 8 * day);
        save("finished", "done", 4, now - 30 * day);

        PrivatePageFragment page = NotesTab.open(dashboard);
        tab(page, "To review").performClick();
        TestSupport.idle();
        PrivateStoryV2Fragment pendingPage = page.adapter.pendingFragment;
        RecyclerView list = waitForStory(pendingPage, "r4 due");
        // A stage with no due story, here Novice, gets no section title.
        assertEquals(Arrays.asList("Waiting to start", "new", "Beginner (1st review)", "r1 due",
                "Competent (3rd review)", "r3 due", "Expert (last review)", "r4 due"), shown(list));

        // the chart's points are labelled with the count of due stories at each stage
        View chart = pendingPage.getView().findViewById(R.id.chart);
        // Five labels, one per section in title order: 1 for new, 1 for r1 due, 0 for stage 2, 1
        // for r3 due and 1 for r4 due.
        TestSupport.waitUntil("the counts", () -> labels(chart).size() == 5);
        assertEquals(Arrays.asList("1", "1", "0", "1", "1"), labels(chart));
    }

    @Test
    public void closedListsNoLongerHearTheResultScreensBroadcast() {
        PrivatePageFragment page = NotesTab.open(dashboard);
        tab(page, "To review").performClick();
        TestSupport.idle();
        // Waits until the pending page has a view, so its list has been set up before the launcher
        // is destroyed.
        TestSupport.waitUntil("the list", () -> page.adapter.pendingFragment != null && page.adapter.pendingFragment.getView() != null);
        launcher.pause().stop().destroy();  // a list left registered would reload without its screen
        // The test has no assertions: it passes if this broadcast after destruction, and the
        // looper running it, throw nothing.
        LocalBroadcastManager.getInstance(dashboard).sendBroadcast(new Intent("kNotificationPrivateStoryRefresh"));
        TestSupport.idle();
    }

    /** Has the server write a story of the words (no book), as the waiting screen does; its objectId. */
    private String generate(String words) {
        // A one-element array lets the callback, which runs later, hand the id back to this
        // method.
        String[] id = {null};
        // No book is passed, which is what the exam check relies on when it takes distractors from
        // the whole word table.
        NetworkManager.generateStory(words, uid, null, "Andersen", "English", new NetworkManager.NetworkManagerCallback() {
            @Override
            public void success(String json) {
                id[0] = (String) new Gson().fromJson(json, Map.class).get("objectId");
            }

            @Override
            public void fail(String msg) {
                throw new AssertionError(msg);
            }
        });
        TestSupport.waitUntil("the story", () -> id[0] != null);
        return id[0];
    }

    /** Stores a story of this user in the current language, reviewed repeat times, last at lastDate. */
    private void save(String words, String stage, int repeat, long lastDate) {
        PrivateWordFragment.AIWord_uStory story = new PrivateWordFragment.AIWord_uStory();
        story.setUid(uid);
        story.setWords(words);
        story.setStage(stage);
        story.setRepeat(repeat);
        story.setLastDate(lastDate);
        // lang is set with setValue to the current language, so stories saved after the switch to
        // ge land in ge's lists.
        story.setValue("lang", UserDataManager.share().currentLanguage(dashboard));
        // saved stays false if the save reports an error, so waitUntil would keep waiting rather
        // than let the test go on without the row.
        boolean[] saved = {false};
        story.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
                saved[0] = e == null;
            }
        });
        TestSupport.waitUntil("saved", () -> saved[0]);
    }

    /**
     * Finds the segment item with this title anywhere under the segment view; get(0) throws if
     * there is none.
     */
    private static View tab(PrivatePageFragment page, String title) {
        List<View> found = new ArrayList<>();
        find(page.getView().findViewById(R.id.segment), title, found);
        return found.get(0);
    }

    private static void find(View view, String title, List<View> found) {
        // The label is trimmed before it is compared, so padding around the text does not matter.
        if (view instanceof SegmentItem && ((SegmentItem) view).getText().toString().trim().equals(title)) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), title, found);
        }
    }

    /**
     * Polls the page's list until a story with these words is shown, then returns that list.
     */
    private static RecyclerView waitForStory(PrivateStoryV2Fragment page, String words) {
        RecyclerView list = page.getView().findViewById(R.id.recycle);
        TestSupport.waitUntil(words, () -> shown(list).contains(words));
        return list;
    }

    /** What the list holds, in order: section titles and the stories' words. */
    private static List<String> shown(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (Map item : ((PrivateStoryV2Adapter) list.getAdapter()).datas) {
            Story story = (Story) item.get("story");
            // Title rows have no story and carry their text under "title"; story words are stored
            // separated by '|' and shown with spaces.
            out.add(story == null ? (String) item.get("title") : story.words.replace("|", " "));
        }
        return out;
    }

    /** The value labels the chart draws. */
    private static List<String> labels(View chart) {
        List<String> out = new ArrayList<>();
        // The bitmap matches the chart's size so draw can run, and drawText is overridden to
        // record each string instead of painting it, giving the labels in draw order.
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                out.add(text);
            }
        };
        chart.draw(canvas);
        return out;
    }
}
