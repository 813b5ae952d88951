/*
 * Opens each settings screen from the Me tab through the local open helper, which also asserts
 * that the tapped row starts the expected activity. Each test then checks that the screen stores
 * its choices in the "default" SharedPreferences or in a shared singleton. Story categories, font,
 * sound, push switches and account cancellation each have a test. The sound test reaches
 * CHKLoudSpeaker's private TextToSpeech through reflection and completes its initialization, so
 * that speech can be observed.
 */
package com.lantalix.AIWord.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.lujun.androidtagview.TagContainerLayout;

import com.google.android.material.slider.Slider;
import com.lantalix.AIWord.Activity.DashboardActivity;
import com.lantalix.AIWord.Activity.LoginActivity;
import com.lantalix.AIWord.Activity.Setting.FontSettingActivity;
import com.lantalix.AIWord.Activity.Setting.PushSettingActivity;
import com.lantalix.AIWord.Activity.Setting.SettingMoreActivity;
import com.lantalix.AIWord.Activity.Setting.SoundSettingActivity;
import com.lantalix.AIWord.Activity.Setting.StoryCategorySettingActivity;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.TestSupport;
import com.lantalix.AIWord.ViewModel.CHKLoudSpeaker;
import com.lantalix.AIWord.ViewModel.UserDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** J20-J24: the settings screens the Me tab's rows open. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    /**
     * The same preferences file the screens write, read back to check what was saved.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("default", Context.MODE_PRIVATE);
    }

    private static <T extends android.app.Activity> ActivityController<T> open(DashboardActivity dashboard, String row, Class<T> screen) {
        Intent intent = MeTab.open(dashboard, row);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup takes the screen through create, start and resume, as a real launch would.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    @Test
    public void storyCategoriesMoveBetweenTheGroupsAndAreTakenInTurn() {
        DashboardActivity dashboard = MeTab.launch().get();
        ActivityController<StoryCategorySettingActivity> controller = open(dashboard, "Story style", StoryCategorySettingActivity.class);
        TagContainerLayout enabled = controller.get().findViewById(R.id.story_categories_recycle);
        TagContainerLayout disabled = controller.get().findViewById(R.id.disabled_recycle);
        // With no earlier choice saved, only "Fairy tale" is enabled.
        assertEquals(List.of("Fairy tale"), enabled.getTags());

        // Removing the only enabled category is refused with a toast, and the tags stay as they
        // were.
        MeTab.click(enabled, "Fairy tale");
        assertEquals("You have to keep at least one story category", ShadowToast.getTextOfLatestToast());
        MeTab.click(disabled, "Magical realism");
        MeTab.click(disabled, "Cthulhu");
        // With two other categories enabled, "Fairy tale" can now move to the disabled group.
        MeTab.click(enabled, "Fairy tale");
        assertEquals(List.of("Magical realism", "Cthulhu"), enabled.getTags());
        assertTrue(disabled.getTags().contains("Fairy tale"));

        // The screen is taken through destroy before the categories are read back, so the check
        // covers what stays once it has closed.
        controller.pause().stop().destroy();
        // story generation takes the saved categories round-robin
        List<String> taken = new ArrayList<>();
        for (int i = 0; i < 3; i++) taken.add(UserDataManager.share().storyCategory(dashboard));
        // The returned values differ from the tag labels; the third call wraps back to the first
        // of the two enabled categories.
        assertEquals(List.of("Harry Potter", "SCP", "Harry Potter"), taken);
    }

    @Test
    public void fontSlidersAreSavedAndShownOnTheSample() {
        DashboardActivity dashboard = MeTab.launch().get();
        FontSettingActivity screen = open(dashboard, "Font", FontSettingActivity.class).get();
        ((Slider) screen.findViewById(R.id.size).findViewById(R.id.slider)).setValue(30);
        ((Slider) screen.findViewById(R.id.weight).findViewById(R.id.slider)).setValue(3);

        // Each slider writes its value as soon as it changes, with no save button.
        assertEquals(30f, prefs(screen).getFloat("kUserFontSize", 0), 0.01);
        assertEquals(3, prefs(screen).getInt("kUserFontWeight", 0));
        TextView sample = screen.findViewById(R.id.sample);
        // The size is kept in sp, so 30 becomes 30 times scaledDensity pixels on the sample.
        assertEquals(30 * screen.getResources().getDisplayMetrics().scaledDensity, sample.getTextSize(), 0.01);
        assertEquals(UserDataManager.share().sampleText(screen), sample.getText().toString());
    }

    @Test
    public void soundIsSavedAndSpokenAndVoicesNeedVip() throws Exception {
        // Robolectric's MediaPlayer needs media info for each source; every source gets a length
        // of 1000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        DashboardActivity dashboard = MeTab.launch().get();
        SoundSettingActivity screen = open(dashboard, "Sound", SoundSettingActivity.class).get();
        Field field = CHKLoudSpeaker.class.getDeclaredField("tts");
        field.setAccessible(true);
        ShadowTextToSpeech tts = Shadow.extract(field.get(CHKLoudSpeaker.share(screen)));
        // The shadow engine never reports initialization by itself, so SUCCESS is delivered by
        // hand before anything can be spoken.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);

        ((Slider) screen.findViewById(R.id.volume).findViewById(R.id.slider)).setValue(0.5f);
        // Runs the queued work, so the change has been both saved and spoken before the checks.
        TestSupport.idle();
        assertEquals(0.5f, prefs(screen).getFloat("kUserSoundVolume", 0), 0.001);
        assertEquals(UserDataManager.share().sampleText(screen), tts.getLastSpokenText());
        // The sample is spoken at the volume just set, passed in the speech parameters.
        assertEquals(0.5f, ShadowTextToSpeech.getLastParams().getFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME), 0.001);

        RecyclerView voices = screen.findViewById(R.id.recyclerView);
        // The check mark shows that "System" is the current voice.
        assertEquals(List.of("System ✓", "Abbi", "Ana", "Ethan"), TestSupport.texts(voices));
        View abbi = voices.findViewHolderForAdapterPosition(1).itemView;
        abbi.performClick();
        // Abbi is gated: tapping it opens a dialog, and Cancel starts nothing.
        MeTab.answerDialog("Cancel");
        assertNull(shadowOf(screen).getNextStartedActivity());
        abbi.performClick();
        MeTab.answerDialog("Go");
        // Go sends the user to LoginActivity instead of selecting the voice.
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The stored voice is still 0, the default, because the gated voice was never taken.
        assertEquals(0, prefs(screen).getInt("kUserVoice", 0));
    }

    @Test
    public void pushSwitchesKeepTheirState() {
        DashboardActivity dashboard = MeTab.launch().get();
        PushSettingActivity screen = open(dashboard, "推送", PushSettingActivity.class).get();
        ListView list = screen.findViewById(R.id.listView);
        // The first row's switch starts on.
        Switch review = list.getAdapter().getView(0, null, list).findViewById(R.id.sw);
        assertTrue(review.isChecked());
        // A click toggles the switch and stores its new state.
        review.performClick();

        // A new screen instance reads the stored state: row 0 is now off, and row 1, which was not
        // touched, stays on.
        screen = open(dashboard, "推送", PushSettingActivity.class).get();
        list = screen.findViewById(R.id.listView);
        assertFalse(((Switch) list.getAdapter().getView(0, null, list).findViewById(R.id.sw)).isChecked());
        assertTrue(((Switch) list.getAdapter().getView(1, null, list).findViewById(R.id.sw)).isChecked());
    }

    @Test
    public void cancellingTheAccountLogsOutAndCloses() {
        MeTab.login("o_more", "More Tester");
        DashboardActivity dashboard = MeTab.launch().get();
        SettingMoreActivity screen = open(dashboard, "More", SettingMoreActivity.class).get();
        ListView list = screen.findViewById(R.id.listView);
        // The first row of the More screen carries the "Cancel account" action.
        MeTab.click(list.getAdapter().getView(0, null, list), "Cancel account");
        MeTab.answerDialog("Confirm");
        assertFalse(UserDataManager.share().isLogin());
        // Once the confirmed cancellation has logged the user out, the screen closes itself.
        assertTrue(screen.isFinishing());
    }
}
