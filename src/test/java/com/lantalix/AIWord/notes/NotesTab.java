package com.lantalix.AIWord.notes;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lantalix.AIWord.Activity.DashboardActivity;
import com.lantalix.AIWord.Activity.Private.PrivatePageFragment;
import com.lantalix.AIWord.Model.Word;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.TestSupport;
import com.lantalix.AIWord.ViewModel.UserDataManager;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/** The launcher's Notes tab, opened as the user opens it, and words put into its notebook. */
final class NotesTab {

    /** Taps the Notes tab of the launcher and returns its page fragment. */
    static PrivatePageFragment open(DashboardActivity dashboard) {
        ((BottomNavigationView) dashboard.findViewById(R.id.id_bottom_menu)).setSelectedItemId(R.id.tab_notes);
        TestSupport.idle();
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (f instanceof PrivatePageFragment) return (PrivatePageFragment) f;
        }
        throw new AssertionError("no Notes tab");
    }

    /** Adds words to the notebook of the current language, as a story or the search does. */
    static List<String> addWords(DashboardActivity dashboard, String... spellings) {
        List<String> added = new ArrayList<>();
        for (String spelling : spellings) {
            Word word = new Word();
            word.word = spelling;
            word.cn = "cn " + spelling;
            word.objectId = "i6_" + spelling;
            UserDataManager.addWord(dashboard, word, null);
            added.add(spelling);
        }
        return added;
    }

    /** The spellings the notebook of the current language holds. */
    static List<String> stored(DashboardActivity dashboard) {
        List<String> out = new ArrayList<>();
        for (Word word : UserDataManager.getWords(dashboard, null, 0, 100)) out.add(word.word);
        return out;
    }
}
