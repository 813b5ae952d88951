package com.lantalix.AIWord.reading;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lantalix.AIWord.Activity.DashboardActivity;
import com.lantalix.AIWord.Activity.Story.StoryDetailV2Activity;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.TestSupport;
import com.lantalix.AIWord.ViewModel.CHKLoudSpeaker;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;

/** The Books tab and the story screen as a returning user reaches them, for the reading tests. */
final class Books {

    /** The launcher on the Books tab, once its book cards have arrived from the server. */
    static DashboardActivity open() {
        TestSupport.server();
        TestSupport.agreed();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        shadowOf(dashboard).getNextStartedActivityForResult(); // the agreement, which closes at once
        ListView list = dashboard.findViewById(R.id.listView);
        TestSupport.waitUntil("book cards", () -> list.getChildCount() > 0);
        return dashboard;
    }

    /** Taps the first card's "story" and opens the screen it starts, once its story has loaded. */
    static StoryDetailV2Activity openStory(DashboardActivity dashboard) {
        ListView list = dashboard.findViewById(R.id.listView);
        list.getChildAt(0).findViewById(R.id.story).performClick();
        Intent started = shadowOf(dashboard).getNextStartedActivityForResult().intent; // every start is recorded here too
        StoryDetailV2Activity story = Robolectric.buildActivity(StoryDetailV2Activity.class, started).setup().get();
        TestSupport.waitUntil("the story", () -> story.currentStory != null && story.adapter.getCount() > 0);
        return story;
    }

    /** The TextView under root showing exactly this text. */
    static TextView find(View root, String text) {
        TextView found = search(root, text);
        if (found == null) fail("no view shows " + text);
        return found;
    }

    private static TextView search(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = search(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The speech engine the app speaks through, its start reported (Robolectric never reports it). */
    static ShadowTextToSpeech speech(Context context) throws Exception {
        Field field = CHKLoudSpeaker.class.getDeclaredField("tts");
        field.setAccessible(true);
        ShadowTextToSpeech speech = Shadow.extract((TextToSpeech) field.get(CHKLoudSpeaker.share(context)));
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        speech.clearLastSpokenText();
        return speech;
    }
}
