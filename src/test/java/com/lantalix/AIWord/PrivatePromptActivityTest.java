package com.lantalix.AIWord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.lantalix.AIWord.Activity.Private.PrivatePromptActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J18: the typed question (PrivatePromptActivity, as the Speaking tab's text mode starts it). */
@RunWith(RobolectricTestRunner.class)
public class PrivatePromptActivityTest {

    @Test
    public void typedQuestionIsReturnedForOneCoinAndAnEmptyOneRefused() {
        Context app = RuntimeEnvironment.getApplication();
        // past the first free minutes, with one coin
        SharedPreferences sp = app.getSharedPreferences("default", Context.MODE_PRIVATE);
        sp.edit().putLong("kUserFirstLaunchTime", 0).putInt("kUserCoin", 1).commit();
        PrivatePromptActivity prompt = Robolectric.buildActivity(PrivatePromptActivity.class,
                new Intent(app, PrivatePromptActivity.class)).setup().get();

        prompt.findViewById(R.id.send).performClick();
        assertEquals("Empty Input", ShadowToast.getTextOfLatestToast());
        assertFalse(prompt.isFinishing());

        ((EditText) prompt.findViewById(R.id.input)).setText("How do I order a coffee?");
        prompt.findViewById(R.id.send).performClick();
        assertTrue(prompt.isFinishing());
        assertEquals("How do I order a coffee?", shadowOf(prompt).getResultIntent().getStringExtra("question"));
        assertEquals(0, sp.getInt("kUserCoin", -1));
    }
}
