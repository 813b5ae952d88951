/*
 * Drives the notebook page of the Notes tab as a user would: words go in through NotesTab.addWords
 * and the tab is opened with NotesTab.open. The test then taps rows and the edit, direct and
 * select buttons, and checks the started intents and what NotesTab.stored reads back. The first
 * test walks through opening, deleting and picking words to generate in one sequence, so each step
 * relies on the state the step before left. The second test checks that words sent to generation
 * leave the notebook when the current language is jp.
 */
package com.lantalix.AIWord.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lantalix.AIWord.Activity.DashboardActivity;
import com.lantalix.AIWord.Activity.Private.PrivatePageFragment;
import com.lantalix.AIWord.Activity.Private.PrivateWaitingActivity;
import com.lantalix.AIWord.Activity.Private.PrivateWordFragment;
import com.lantalix.AIWord.Activity.Story.StoryDetailWordsActivity;
import com.lantalix.AIWord.Model.Word;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.TestSupport;
import com.lantalix.AIWord.ViewModel.UserDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** J12: the notebook, page "My notes" of the Notes tab. */
@RunWith(RobolectricTestRunner.class)
public class NotebookTest {
    private DashboardActivity dashboard;

    @Before
    public void setUp() {
        // The server and agreement setup run before the activity is built, so each test starts a
        // fresh DashboardActivity against them.
        TestSupport.server();
        TestSupport.agreed();
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    @Test
    public void opensEditsDeletesAndPicksTheWordsToGenerate() {
        // Thirteen words, so that after two are deleted eleven remain and "Select first 10" leaves
        // exactly one out.
        List<String> words = NotesTab.addWords(dashboard, "apple", "brick", "cloud", "dance", "eagle", "flame",
                "grape", "house", "igloo", "jelly", "kite", "lemon", "mango");
        PrivatePageFragment page = NotesTab.open(dashboard);
        PrivateWordFragment notebook = page.adapter.wordFragment;
        RecyclerView list = notebook.getView().findViewById(R.id.recycle);
        // Each word shows as two texts, its spelling then the cn text addWords built from it, so
        // the first four texts belong to the first two words.
        assertEquals(Arrays.asList("apple", "cn apple", "brick", "cn brick"), TestSupport.texts(list).subList(0, 4));

        // a word opens its detail
        list.getChildAt(0).performClick();
        // getNextStartedActivity takes the intent off the queue, so later checks only see
        // activities started after this point.
        Intent detail = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(StoryDetailWordsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("apple", new Gson().fromJson(detail.getStringExtra("word"), Word.class).word);

        // edit mode: pick two, delete them after the confirm dialog
        TextView edit = page.navigationBar.rightTextBtn;
        // The edit button toggles the mode: this tap enters it, and the tap after the delete
        // leaves it and brings back the "Edit" label.
        edit.performClick();
        // In edit mode a row tap selects instead of opening the detail; rows 0 and 1 are apple and
        // brick, which is why words.subList(2, 13) is what remains.
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        assertEquals("Delete", notebook.directBtn.getText().toString());
        notebook.directBtn.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Confirm to delete?", shadowOf(confirm).getTitle().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The delete only runs after the positive button, and idle lets the queued work finish
        // before the stored words are read.
        TestSupport.idle();
        assertEquals(words.subList(2, 13), NotesTab.stored(dashboard));
        assertEquals("cloud", TestSupport.texts(list).get(0));
        edit.performClick();
        assertEquals("Edit", edit.getText().toString());

        // select mode needs five words, then "select first 10" picks ten and generate opens the waiting screen
        notebook.selectBtn.performClick();
        // Nothing is picked yet, so the button asks for five and stays disabled until five are
        // chosen.
        assertEquals("Select 5 more", notebook.selectBtn.getText().toString());
        assertFalse(notebook.selectBtn.isEnabled());
        // The direct button is tapped twice: after the first tap its label reads "Select first
        // 10", and the second tap picks the first ten rows, which enables Generate.
        notebook.directBtn.performClick();
        assertEquals("Select first 10", notebook.directBtn.getText().toString());
        notebook.directBtn.performClick();
        assertTrue(notebook.selectBtn.isEnabled());
        assertEquals("Generate story", notebook.selectBtn.getText().toString());
        notebook.selectBtn.performClick();
        // The waiting screen is started for a result, so it is read from the for-result queue
        // rather than with getNextStartedActivity.
        Intent waiting = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        assertEquals(PrivateWaitingActivity.class.getName(), waiting.getComponent().getClassName());
        List<String> picked = new ArrayList<>();
        // The words extra is a JSON array of Word; the TypeToken gives Gson the element type that
        // generics alone would lose.
        for (Word word : (List<Word>) new Gson().fromJson(waiting.getStringExtra("words"), new TypeToken<List<Word>>() { }.getType())) {
            picked.add(word.word);
        }
        // Indices 2 to 11 are cloud through lemon, ten of the eleven left, so mango is not picked.
        assertEquals(words.subList(2, 12), picked);
    }

    @Test
    public void generatedWordsLeaveTheNotebookOfANonEnglishLearner() {
        // The language is set before adding, so the words go into the jp notebook that
        // NotesTab.stored later reads.
        UserDataManager.share().setCurrentLanguage(dashboard, "jp");
        NotesTab.addWords(dashboard, "犬", "猫", "鳥", "魚", "馬");
        PrivatePageFragment page = NotesTab.open(dashboard);
        PrivateWordFragment notebook = page.adapter.wordFragment;
        notebook.directBtn.performClick();
        notebook.selectBtn.performClick();
        Intent waiting = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        // Hands the page the waiting screen's answer directly, with request code 0 and success
        // true, without running that screen.
        shadowOf(dashboard).receiveResult(waiting, 0, new Intent().putExtra("success", true));
        TestSupport.idle();

        // After a successful generation the page moves its pager to item 1, the page
        // ReviewListTest reaches through the "To review" tab.
        assertEquals(1, page.viewPager.getCurrentItem());
        assertEquals(Collections.emptyList(), NotesTab.stored(dashboard));
        // refresh reloads the list, so an item count of zero shows the generated words are gone
        // from the view as well as from storage.
        notebook.refresh();
        RecyclerView list = notebook.getView().findViewById(R.id.recycle);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
