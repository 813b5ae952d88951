/*
 * Tests the list of the current book's stories, reached from a story screen with a starting rank.
 * The book is taken from WordManager's current state, not from the intent, so each test resets it
 * and sets the book first. The list then loads from the given rank on, and a pull on the refresher
 * loads earlier ranks above the rows already shown. The first test uses the shared server's seeded
 * book and also opens a story. The second saves its own 23-story book on a separate server and
 * checks the order of the ranks after a pull.
 */
package com.lantalix.AIWord.Story;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.lantalix.AIWord.Activity.Story.StoryDetailV2Activity;
import com.lantalix.AIWord.Activity.Story.StoryListActivity;
import com.lantalix.AIWord.Model.Story;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.TestSupport;
import com.lantalix.AIWord.ViewModel.StoryListAdapter;
import com.lantalix.AIWord.ViewModel.WordManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/** J29: the story list of the book the story screen holds, from a rank on, pulled back to the first, opening a story. */
@RunWith(RobolectricTestRunner.class)
public class StoryListActivityTest {

    @Test
    public void storiesFromTheRankPullForEarlierAndOpen() {
        TestSupport.server();
        // the story screen that opens this list has set the book
        WordManager.current().reset();
        // The list reads its book from WordManager, so the book must be set before the activity is
        // built.
        WordManager.current().book = "CET4luan_1";

        // Only the rank goes in the intent; the list starts from rank 2 of the book set above.
        Intent intent = new Intent().putExtra("currentRank", 2);
        StoryListActivity list = Robolectric.buildActivity(StoryListActivity.class, intent).setup().get();
        ListView listView = list.findViewById(R.id.listView);
        // The seeded book has ranks 0 to 3, so starting at 2 gives two rows, ranks 2 and 3.
        TestSupport.waitUntil("the stories from rank 2", () -> listView.getChildCount() == 2);
        // Each title is the first text in its row, which is the rank followed by the story name.
        assertEquals(Arrays.asList("2 The Science Fair", "3 The Lost Wallet"), titles(listView));

        View refresher = list.findViewById(R.id.refresher);
        long t = SystemClock.uptimeMillis();
        // This press at y 100, released at y 500 with no move events between, is a 400-pixel pull
        // down on the refresher.
        refresher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        refresher.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 500, 0));
        // After the pull, ranks 0 and 1 join the two already shown, for four in the adapter.
        TestSupport.waitUntil("the earlier stories", () -> listView.getAdapter().getCount() == 4);
        // the earlier ones go above, the story shown stays in place
        assertEquals(2, listView.getFirstVisiblePosition());
        // Scrolling to the top brings rank 0 into the laid-out children, which titles() reads.
        listView.setSelection(0);
        TestSupport.idle();
        assertEquals("0 A Rainy Morning", titles(listView).get(0));

        // Clicking the first row opens that story on the newer detail screen.
        listView.getChildAt(0).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(StoryDetailV2Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals("CET4luan_1", opened.getStringExtra("book"));
        // The intent carries the rank as storyRank; the -1 default makes a missing extra fail the
        // assertion.
        assertEquals(0, opened.getIntExtra("storyRank", -1));
    }

    @Test
    public void pullBringsTheStoriesJustAboveInRankOrder() {
        // The rows saved here go to a server of the test's own, so this long book stays out of the
        // shared seed the other tests read.
        TestSupport.ownServer(() -> {
            // a book of 23 stories, stored from the last rank down
            for (int rank = 22; rank >= 0; rank--) {
                // Each save waits for the server's answer before the loop goes on, so all 23 rows
                // exist before the list loads.
                TestSupport.save("AIWord_Story_v2", "book", "J29long", "rank", rank, "name", "Story " + rank, "words", "word");
            }
            WordManager.current().reset();
            WordManager.current().book = "J29long";

            // Starting at rank 21 of 23 stories shows ranks 21 and 22.
            StoryListActivity list = Robolectric.buildActivity(StoryListActivity.class, new Intent().putExtra("currentRank", 21)).setup().get();
            ListView listView = list.findViewById(R.id.listView);
            TestSupport.waitUntil("the stories from rank 21", () -> listView.getAdapter().getCount() == 2);
            ((SmartRefreshLayout) list.findViewById(R.id.refresher)).autoRefresh();
            // The refresh is started in code, without a touch; the test waits for any rows above
            // the first two.
            TestSupport.waitUntil("the earlier stories", () -> listView.getAdapter().getCount() > 2);
            // the 20 ranks just above the first row, then the rows shown before
            List<Integer> ranks = new ArrayList<>();
            // The adapter's stories hold every loaded row, including ones not laid out on screen.
            for (Story story : ((StoryListAdapter) listView.getAdapter()).stories) {
                ranks.add(story.rank);
            }
            // One pull brings 20 ranks, 1 to 20, placed before 21 and 22; rank 0 is not loaded, so
            // the list reads 1 to 22.
            assertEquals(IntStream.rangeClosed(1, 22).boxed().collect(Collectors.toList()), ranks);
        });
    }

    /**
     * Reads only the rows currently laid out, so rows scrolled off screen are left out.
     */
    private static List<String> titles(ListView listView) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < listView.getChildCount(); i++) {
            out.add(TestSupport.texts(listView.getChildAt(i)).get(0));
        }
        return out;
    }
}
