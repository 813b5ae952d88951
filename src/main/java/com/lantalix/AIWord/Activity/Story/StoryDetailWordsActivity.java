/*
 * Shows one word, passed as JSON in the "word" extra, with its spelling, phonetic field,
 * translation and a detail list, and lets the user toggle it in the glossary and hear it. onCreate
 * parses the word, fills the header, seeds the add button's tag from UserDataManager and sets
 * click handlers that all read the shared word field. The add button's Boolean tag is the state
 * that both the toggle and resetAdd read, so it is set before resetAdd first runs. Playback chains
 * into playCN, which speaks the translation.
 */
package com.lantalix.AIWord.Activity.Story;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lantalix.AIWord.Activity.BaseCompatActivity;
import com.lantalix.AIWord.Model.Word;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.ViewModel.CHKLoudSpeaker;
import com.lantalix.AIWord.ViewModel.StoryDetailWordDetailAdapter;
import com.lantalix.AIWord.ViewModel.UserDataManager;

public class StoryDetailWordsActivity extends BaseCompatActivity {
    private View detail;
    private ListView listView;
    private StoryDetailWordDetailAdapter detailAdapter;
    /**
     * Starts as an empty Word, so the handlers still have an object to read when no "word" extra
     * arrives; a non-empty extra replaces it.
     */
    private Word word =new Word();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_story_detail_words);
        super.onCreate(savedInstanceState);
        detail  = findViewById(R.id.detail);
        listView = detail.findViewById(R.id.list);
        detailAdapter = new StoryDetailWordDetailAdapter(this);
        listView.setAdapter(detailAdapter);
        detail.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        String wordString = getIntent().getStringExtra("word");
        Gson gson = new Gson();
        // Header views and adapter are filled only for a non-empty extra; otherwise they keep
        // their layout defaults.
        if (!TextUtils.isEmpty(wordString)) {
            word = gson.fromJson(wordString,Word.class);
            TextView wordTextView = detail.findViewById(R.id.word);
            TextView phoneTextView = detail.findViewById(R.id.phone);
            TextView cnTextView = detail.findViewById(R.id.cn);
            wordTextView.setText(word.word);
            phoneTextView.setText(word.phone);
            cnTextView.setText(word.translateString(true));
            detailAdapter.setWord(word);
        }

        TextView addTextView = findViewById(R.id.add);
        // The tag holds the glossary state as a Boolean; the click handler and resetAdd both cast
        // it back, so it has to be set here.
        addTextView.setTag(UserDataManager.isAdded(this,word.objectId));
        resetAdd(addTextView);
        addTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the state, redraws, then persists it: for example, a word already in the
                // glossary (tag true) becomes false, turns blue with the add label, and is removed
                // by objectId.
                boolean isAdd = !(boolean)(view.getTag());
                view.setTag(isAdd);
                TextView addTextView = findViewById(R.id.add);
                resetAdd(addTextView);
                if (isAdd){
                    UserDataManager.addWord(StoryDetailWordsActivity.this,word,null);
                } else {
                    UserDataManager.removeWord(StoryDetailWordsActivity.this,word.objectId,null);
                }
            }
        });

        findViewById(R.id.sound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a stored sound the word text is spoken; with one, the sound is played
                // and the button stays selected until playback is prepared. Completion chains into
                // playCN either way, so the translation follows the word.
                if (TextUtils.isEmpty(word.sound)) {
                    CHKLoudSpeaker.share(StoryDetailWordsActivity.this).speak(StoryDetailWordsActivity.this, word.word, true, new CHKLoudSpeaker.CHKLoudSpeakerCallback() {
                        @Override
                        public void complete() {
                            playCN();
                        }
                        @Override
                        public void prepared() {
                        }
                    });
                } else {
                    view.setSelected(true);
                    CHKLoudSpeaker.share(StoryDetailWordsActivity.this).play(StoryDetailWordsActivity.this, null, word.sound, true, new CHKLoudSpeaker.CHKLoudSpeakerCallback() {
                        @Override
                        public void prepared() {
                            view.setSelected(false);
                        }
                        @Override
                        public void complete() {
                            playCN();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the detail rows each time the screen returns to the foreground.
        detailAdapter.notifyDataSetChanged();
    }

    /**
     * True gives the red background and the remove label, false the blue background and the add
     * label.
     */
    private static void resetAdd(TextView add) {
        boolean isAdd  = (boolean)add.getTag();
        add.setBackgroundResource(isAdd ? R.drawable.shape_round_0_red :R.drawable.shape_round_0_blue);
        add.setText(isAdd ? R.string.remove_from_glossary : R.string.add_to_glossary);
    }

    /**
     * Speaks the word's cn field; both callbacks are empty, so nothing plays after it.
     */
    private void playCN(){
        CHKLoudSpeaker.share(this).speak(this,word.cn,true , new CHKLoudSpeaker.CHKLoudSpeakerCallback() {
            @Override
            public void prepared() {
            }

            @Override
            public void complete() {
            }
        });
    }
}
