/*
 * Lets the user sort a list of words into two tag groups: words to review, and words already
 * added. The words arrive as JSON in the "words" extra. Each one starts in the known group if
 * UserDataManager.isAdded reports its objectId, and in the review group otherwise. Tapping a tag
 * moves it to the other group and updates the store at once, through addWord or removeWord. "Add
 * all" moves every review word in one step. After every change, reload() redraws both groups. On
 * "done", the remaining review words are returned.
 */
package com.lantalix.AIWord.Activity.Private;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.google.gson.Gson;
import com.lantalix.AIWord.Activity.BaseActivity;
import com.lantalix.AIWord.Model.Word;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.ViewModel.UserDataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PrivateQuickSelectActivity extends BaseActivity {
    private TagContainerLayout reviewCollect;
    private TagContainerLayout knownCollect;

    /**
     * These two lists are the single source of truth. Tag positions in the two containers are
     * indexes into them, because reload() lists the tags in the same order.
     */
    private List<Word> reviewWords;
    private List<Word> knownWords;

    public PrivateQuickSelectActivity() {
        reviewWords = new ArrayList<>();
        knownWords = new ArrayList<>();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_private_quick_select);

        super.onCreate(savedInstanceState);

        findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.add_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each word is saved through addWord with a null callback, so no completion is
                // awaited before the lists change.
                for (Word word : reviewWords) {
                    UserDataManager.addWord(PrivateQuickSelectActivity.this, word, null);
                }
                // The review words are appended to the end of the known list in their current
                // order, and then the review list is emptied.
                knownWords.addAll(reviewWords);
                reviewWords.clear();

                reload();
            }
        });

        reviewCollect = findViewById(R.id.to_review_recycle);
        knownCollect = findViewById(R.id.known_recycle);

        Gson gson = new Gson();
        // Gson with the raw List.class yields untyped maps. Each map is written back to JSON and
        // read again as a Word so that typed fields such as objectId and word get filled.
        List<Map<String, Object>> wMaps = gson.fromJson(getIntent().getStringExtra("words"), List.class);
        for (Map<String, Object> wMap : wMaps) {
            // The objectId is read from the untyped map before conversion because isAdded needs
            // only that string.
            if (UserDataManager.isAdded(this, (String) wMap.get("objectId")) == true) {
                knownWords.add(gson.fromJson(gson.toJson(wMap), Word.class));
            } else {
                reviewWords.add(gson.fromJson(gson.toJson(wMap), Word.class));
            }
        }

        reviewCollect.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // The position from the tag container matches reviewWords, since both come from
                // the same reload() pass. The word is stored first and then moved. For example,
                // tapping position 2 of [a,b,c,d] leaves [a,b,d], and c is appended to the known
                // list.
                Word word = reviewWords.get(position);
                UserDataManager.addWord(PrivateQuickSelectActivity.this, word, null);
                reviewWords.remove(position);
                knownWords.add(word);

                reload();
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onSelectedTagDrag(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });

        knownCollect.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // This mirrors the review click: the word is removed from the store by its
                // objectId, and the local lists are updated after.
                Word word = knownWords.get(position);
                UserDataManager.removeWord(PrivateQuickSelectActivity.this, word.objectId, null);
                knownWords.remove(position);
                // A word moved back goes to the end of the review list, not to its old place.
                reviewWords.add(word);

                reload();
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onSelectedTagDrag(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Gson gson = new Gson();
                Intent intent = new Intent();
                // Only the words still in the review list go back, as JSON under "wrongWords",
                // with RESULT_CANCELED.
                intent.putExtra("wrongWords", gson.toJson(reviewWords));
                PrivateQuickSelectActivity.this.setResult(RESULT_CANCELED, intent);
                PrivateQuickSelectActivity.this.finish();
            }
        });

        reload();
    }

    /**
     * Both tag containers are rebuilt from scratch from the word text alone. Duplicate spellings
     * show as separate tags, each tied to its own list slot.
     */
    private void reload() {
        List<String> reviewWStrings = new ArrayList<>();
        List<String> knownWStrings = new ArrayList<>();

        for (Word word : reviewWords) {
            reviewWStrings.add(word.word);
        }

        for (Word word : knownWords) {
            knownWStrings.add(word.word);
        }

        reviewCollect.setTags(reviewWStrings);
        knownCollect.setTags(knownWStrings);
    }
}
