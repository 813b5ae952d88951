/*
 * Lets the user search a shared word table by prefix and add one result to their own words.
 * Tapping the button queries the Bmob table "AIWord_Word_v2" for rows whose "word" starts with the
 * lowercased input, with a blocking loader shown while the request runs. The rows are then parsed
 * into Word objects, repeats of the same word text are dropped, the rest are sorted longest first
 * and handed to the adapter. Picking a word from the list adds it through UserDataManager and
 * closes the screen; the shrink view also closes it.
 */
package com.lantalix.AIWord.Activity.Private;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.google.gson.Gson;
import com.lantalix.AIWord.Activity.BaseActivity;
import com.lantalix.AIWord.Model.Word;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.ViewModel.PrivateWordSearchAdapter;
import com.lantalix.AIWord.ViewModel.UserDataManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrivateWordSearchActivity extends BaseActivity {
    private PrivateWordSearchAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_private_word_search);
        super.onCreate(savedInstanceState);

        adapter = new PrivateWordSearchAdapter(this);
        adapter.callback = new PrivateWordSearchAdapter.PrivateWordSearchAdapterCallback() {
            @Override
            public void didSelectWord(Word word) {
                UserDataManager.addWord(PrivateWordSearchActivity.this, word, null);

                // The screen closes right after the add, so each visit adds at most one word.
                finish();
            }
        };

        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);

        findViewById(R.id.shrink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Puts focus on the search field as soon as the screen opens.
        findViewById(R.id.search).requestFocus();

        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String word = ((EditText) findViewById(R.id.search)).getText().toString();

                BmobQuery<JSONArray> bmobQuery = new BmobQuery<>("AIWord_Word_v2");
                // Only the typed text is lowercased before the prefix match; the stored column is
                // compared as the server holds it.
                bmobQuery.addWhereStartsWith("word", word.toLowerCase());

                // The loader is started before the asynchronous call and stopped first thing in
                // done, so it is cleared on the error, empty and success paths alike.
                startHardcoreLoading();

                bmobQuery.findObjectsByTable(new QueryListener<JSONArray>() {
                    @Override
                    public void done(JSONArray rows, BmobException e) {
                        stopHardcoreLoading();

                        // The keyboard is hidden whatever the outcome, using the window token of
                        // the tapped button.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                        // On an error or an empty result the method returns early, so the adapter
                        // keeps showing the previous results.
                        if (e != null) {
                            Toast.makeText(PrivateWordSearchActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();

                            return;
                        }

                        if (rows.length() == 0) {
                            Toast.makeText(PrivateWordSearchActivity.this, "No Result", Toast.LENGTH_SHORT).show();

                            return;
                        }

                        List<Word> words = new ArrayList<>();
                        Gson gson = new Gson();

                        try {
                            // Tracks word texts already taken so only the first row for each text
                            // is kept; rows "apple", "apple", "apply" give two entries.
                            Set<String> titles = new HashSet<>();
                            for (int i = 0; i < rows.length(); i++) {
                                Word w = gson.fromJson(((JSONObject)rows.get(i)).toString(), Word.class);

                                if (!titles.contains(w.word)) {
                                    titles.add(w.word);

                                    words.add(w);
                                }
                            }
                        }
                        catch (Exception ee) {
                            // A row that fails to parse stops the loop, but the words collected
                            // before it are still sorted and shown.
                            Log.e("", ee.toString());
                        }

                        // Returns 1 when the first word is shorter, so longer words come first;
                        // equal lengths give 0 and List.sort is stable, so they keep query order.
                        // Example: "app", "apple", "apply" becomes "apple", "apply", "app".
                        words.sort(new Comparator<Word>() {
                            @Override
                            public int compare(Word first, Word second) {
                                if (first.word.length() < second.word.length()) {
                                    return 1;
                                }
                                if (first.word.length() == second.word.length()) {
                                    return 0;
                                }
                                return -1;
                            }
                        });

                        // Replaces the adapter's whole list; the notify call makes the list view
                        // redraw with it.
                        adapter.words = words;
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }
}
