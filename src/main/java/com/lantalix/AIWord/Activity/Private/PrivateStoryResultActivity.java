/*
 * Shows the result of one story review, scores it and, on a perfect non-exam run, records the
 * repetition on the Bmob server. onCreate reads the story and three JSON lists from the intent:
 * the words, the typed dictations and the chosen translations, which line up by index. It then
 * fills the list adapter, counts right answers, collects wrong words and animates three stars in
 * turn. The done button leads to updateServer or straight to pop. pop closes the screen, and it
 * sends a local refresh broadcast only when nothing was wrong outside exam mode.
 */
package com.lantalix.AIWord.Activity.Private;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.bytedance.pangle.LocalBroadcastManager;
import com.google.gson.Gson;
import com.lantalix.AIWord.Activity.BaseActivity;
import com.lantalix.AIWord.Model.Story;
import com.lantalix.AIWord.Model.Word;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.ViewModel.PrivateResultAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PrivateStoryResultActivity extends BaseActivity {

    private List<Word> words = new ArrayList<>();
    /**
     * Typed answers, one per word at the same index, compared with the lowercased word; an empty
     * list means no dictation part.
     */
    private List<String> dictations = new ArrayList<>(); // strings
    /**
     * Chosen translations, one per word at the same index, matched on cn only; an empty list means
     * no translation part.
     */
    private List<Word> translations = new ArrayList<>();
    private Story story;
    private String updateStage = "";
    private String refreshStage = "";
    /**
     * Words missed in either part, each held once; it decides whether done saves progress, and in
     * exam mode it is returned to the caller.
     */
    private List<Word> wrongWords = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_private_story_result);
        super.onCreate(savedInstanceState);

        {
            // Gson turns a JSON list read as List.class into maps, so each map is written back to
            // JSON and read again as a Word.
            Gson gson = new Gson();
            story = gson.fromJson(getIntent().getStringExtra("story"), Story.class);
            for (Map map : (List<Map>) gson.fromJson(getIntent().getStringExtra("words") , List.class)) {
                Word word = gson.fromJson(gson.toJson(map), Word.class);
                words.add(word);
            }
            dictations = (List<String>) gson.fromJson(getIntent().getStringExtra("dictations") , List.class);
            for (Map map : (List<Map>) gson.fromJson(getIntent().getStringExtra("translations") , List.class)) {
                Word word = gson.fromJson(gson.toJson(map), Word.class);
                translations.add(word);
            }
        }

        ListView lv = findViewById(R.id.list);
        PrivateResultAdapter adapter = new PrivateResultAdapter(this);
        adapter.words = this.words;
        adapter.dictations = this.dictations;
        adapter.translations = this.translations;
        lv.setAdapter(adapter);

        // One point per question asked: 10 words with both parts give total 20, and only dictation
        // gives 10.
        int total = this.dictations.size() + this.translations.size();
        int count = 0;
        for (int i = 0; i < this.words.size(); i++) {
            Word word = this.words.get(i);
            if (this.dictations.size() > 0) {
                // Only the stored word is lowercased, so the answer "apple" matches "Apple" while
                // "Apple" does not.
                if (word.word.toLowerCase().equals(this.dictations.get(i))) {
                    count++;
                } else {
                    // The same Word object is checked, so a word missed in both parts is listed
                    // once.
                    if (!wrongWords.contains(word)) {
                        wrongWords.add(word);
                    }
                }
            }
            if (this.translations.size() > 0) {
                if (word.cn.equals(this.translations.get(i).cn)) {
                    count++;
                } else {
                    if (!wrongWords.contains(word)) {
                        wrongWords.add(word);
                    }
                }
            }
        }
        if (total == count && this.dictations.size() <= 0) {
            this.translations.size();
        }

        int starCount = 0;
        for (Object star : Arrays.asList(findViewById(R.id.star1), findViewById(R.id.star2), findViewById(R.id.star3))) {
            starCount++;
            // Star n lights when the score reaches n/3; 7 of 10 gives 0.7, which lights stars 1
            // and 2 but not 3. A total of 0 gives NaN, so no star lights.
            boolean isStar = (count / (double)total >= starCount / 3.0);

            Handler handler = new Handler(Looper.getMainLooper());
            int index = starCount - 1;
            // Stars change 0, 200 and 400 ms after creation, one after another.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isStar) {
                        ((ImageView)star).setImageResource(R.drawable.private_story_star_icon);
                    }
                    else {
                        ((ImageView)star).setImageResource(R.drawable.private_story_unstar_icon);
                    }
                }
            }, index * 200);
        }

        if (!TextUtils.isEmpty(this.updateStage)) {
            updateServer(false);
        }

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exam mode skips the server update and gives the wrong words back to the caller
                // as JSON under "wrongWords", with RESULT_CANCELED.
                if (getIntent().getBooleanExtra("isExam", false)) {
                    Intent intent = new Intent();
                    intent.putExtra("wrongWords", new Gson().toJson(wrongWords));
                    setResult(RESULT_CANCELED, intent);
                    finish();
                }
                else {
                    // A perfect review is saved first and the screen closes once the save
                    // succeeds; with mistakes it closes at once and the story keeps its repeat
                    // level.
                    if (wrongWords.size() == 0) {
                        updateServer(true);
                    }
                    else {
                        pop();
                    }
                }
            }
        });
    }

    /**
     * Bumps repeat and sets lastDate in seconds; pop true shows a blocking loader and closes the
     * screen only if the update succeeds.
     */
    private void updateServer(boolean pop) {
        if (pop) {
            startHardcoreLoading();
        }

        PrivateWordFragment.AIWord_uStory uStory = new PrivateWordFragment.AIWord_uStory();
        long date = System.currentTimeMillis();
        uStory.setRepeat(story.repeat + 1);
        uStory.setLastDate(date / 1000);

        // Below repeat 4 the time is appended to the pipe-separated dates; at 4 or more the story
        // is marked "done". Example: repeat 3 with dates "100|200" becomes repeat 4 with a third
        // date added.
        if (story.repeat < 4) {
            List list = new ArrayList();
            // An empty dates string starts an empty list, so no blank entry comes before the first
            // date.
            if (story.dates.length() > 0) {
                list = new ArrayList(Arrays.asList(story.dates.split("\\|")));
            }
            list.add(String.valueOf(date/1000));
            uStory.setDates(TextUtils.join("|", list));
        }
        else {
            uStory.setStage("done");
        }

        uStory.update(story.objectId, new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e != null) {
                    Toast.makeText(PrivateStoryResultActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                }

                if (pop) {
                    stopHardcoreLoading();
                    if (e == null) {
                        pop();
                    }
                }
            }
        });
    }

    /**
     * The broadcast makes the story list reload page 0.
     */
    private void pop() {
        if (!getIntent().getBooleanExtra("isExam", false)) {
            if (wrongWords.size() == 0) {
                Intent intent = new Intent("kNotificationPrivateStoryRefresh");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        }
        finish();
    }

    /**
     * Left empty so back does nothing; the done button is the way out.
     */
    @Override
    public void onBackPressed() {

    }
}
