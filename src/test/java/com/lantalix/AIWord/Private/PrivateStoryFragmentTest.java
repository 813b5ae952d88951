/*
 * Generates a story for the host's uid through NetworkManager, then shows PrivateStoryFragment
 * with stage "pending". It checks the listed row, the row's dictation button, a refresh that
 * fails, broadcasts sent after the fragment is removed, and how the row's picture loads. The steps
 * run in order within one test because each later step uses the row the first one listed.
 */
package com.lantalix.AIWord.Private;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.pangle.LocalBroadcastManager;
import com.lantalix.AIWord.Activity.Private.PrivateStoryFragment;
import com.lantalix.AIWord.Activity.Story.StoryDetailV2Activity;
import com.lantalix.AIWord.Model.NetworkManager;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.TestSupport;
import com.lantalix.AIWord.ViewModel.PrivateStoryAdapter;
import com.lantalix.AIWord.ViewModel.UserDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** J31: the older private story list shows the user's generated story; its dictation button opens it. */
@RunWith(RobolectricTestRunner.class)
public class PrivateStoryFragmentTest {

    @Test
    public void pendingListShowsTheGeneratedStory() throws IOException {
        TestSupport.server();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A one-element array lets the anonymous callback set a flag that the waiting lambda can
        // read.
        boolean[] generated = {false};
        NetworkManager.generateStory("library|advice|exam", UserDataManager.uid(host), null, "", "English",
                new NetworkManager.NetworkManagerCallback() {
                    @Override
                    public void success(String json) {
                        generated[0] = true;
                    }

                    @Override
                    public void fail(String msg) {
                    }
                });
        TestSupport.waitUntil("the story generated", () -> generated[0]);

        PrivateStoryFragment fragment = new PrivateStoryFragment();
        // Set before the fragment is added, so its first load already lists pending stories.
        fragment.stage = "pending";
        // commitNow creates the fragment's view immediately, so getView is not null on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView listView = fragment.getView().findViewById(R.id.listView);
        // Words stored as "library|advice|exam" appear in the row joined by two spaces.
        TestSupport.waitUntil("the story listed", () -> TestSupport.texts(listView).contains("library  advice  exam"));

        listView.getChildAt(0).findViewById(R.id.dictation).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(StoryDetailV2Activity.class.getName(), opened.getComponent().getClassName());
        // The mode extra carries the ordinal of the StoryDetailMode value, not its name.
        assertEquals(StoryDetailV2Activity.StoryDetailMode.StoryDetailDictation.ordinal(), opened.getIntExtra("mode", -1));
        // The story extra carries the story's data, which includes the words as stored.
        assertTrue(opened.getStringExtra("story").contains("library|advice|exam"));

        // a reload that fails keeps the list as shown
        String server = System.getProperty("aiword.server");
        System.setProperty("aiword.server", "http://127.0.0.1:9");  // nothing answers there
        try {
            // The refresh fails against a port with no server; its toast is what signals that the
            // failure has been handled.
            fragment.refresh(1);
            TestSupport.waitUntil("the failure", () -> ShadowToast.getLatestToast() != null);
        } finally {
            System.setProperty("aiword.server", server);
        }
        // Redraws the rows so the check sees what the adapter holds after the failed reload.
        listView.requestLayout();
        TestSupport.idle();
        assertTrue(TestSupport.texts(listView).contains("library  advice  exam"));

        // once removed, the list no longer hears the broadcasts
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // After removal the broadcast must not reach the fragment; the idle delivers it, and the
        // test relies on nothing breaking as a result.
        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("KNotificationPrivateStoryPending"));
        TestSupport.idle();
        // the row's picture is still loading when it is drawn for a story without one
        File png = File.createTempFile("story", ".png");
        // A real 40×30 PNG on disk, so pointing the row at it starts an actual image load.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        PrivateStoryAdapter adapter = (PrivateStoryAdapter) listView.getAdapter();
        adapter.stories.get(0).picture = png.getPath();
        adapter.notifyDataSetChanged();
        TestSupport.idle();
        // The picture is set back to empty before the load of the PNG has finished.
        adapter.stories.get(0).picture = "";
        adapter.notifyDataSetChanged();
        TestSupport.idle();
        ImageView picture = listView.getChildAt(0).findViewById(R.id.bg_img);
        // The drawable shown for the empty picture, kept for comparison.
        Drawable background = picture.getDrawable();
        // Waits 2 s of wall-clock time so the earlier load has had time to finish; the row must
        // still show the same drawable, not the late PNG.
        long later = System.currentTimeMillis() + 2000;
        TestSupport.waitUntil("the load's time", () -> System.currentTimeMillis() > later);
        assertSame(background, picture.getDrawable());
    }
}
