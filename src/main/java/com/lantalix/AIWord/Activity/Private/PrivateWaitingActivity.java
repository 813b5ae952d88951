/*
 * Shows a looping word preview under a loading animation while a story is found or generated, then
 * closes and reports the outcome through result extras. onCreate chooses a path by the "book"
 * extra. With a book, it seeds the preview from words cached in shared preferences and runs
 * bookGenerate, which looks for an unfinished stored story for that book and generates one when
 * none exists. Without a book, privateGenerate sends the words from the "words" extra straight to
 * story generation. In either path, generation starts only after UserDataManager.canUseAI reports
 * completion.
 */
package com.lantalix.AIWord.Activity.Private;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lantalix.AIWord.Activity.BaseActivity;
import com.lantalix.AIWord.Model.NetworkManager;
import com.lantalix.AIWord.Model.Story;
import com.lantalix.AIWord.Model.Word;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.View.WordView;
import com.lantalix.AIWord.ViewModel.CKAdsManager;
import com.lantalix.AIWord.ViewModel.UserDataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every exit sets RESULT_CANCELED, even on success, so a caller must judge the outcome by the
 * boolean "success" extra and not by the result code; PrivateWordFragment reads it that way.
 */
public class PrivateWaitingActivity extends BaseActivity {

    private TextView title;
    /**
     * Container that WordView.setWord refills with the current preview word on each five-second
     * tick.
     */
    private View wordView;
    /**
     * A non-empty value selects the book path in onCreate and is sent as the book argument to both
     * the query and generateStory; an empty or missing value selects the direct path.
     */
    private String book;
    /**
     * Preview list that showWord reads on every tick; bookGenerate replaces it with the words
     * fetched for review, so later ticks show the new list.
     */
    private List<Word> words = new ArrayList<>();
    /**
     * Main-thread handler that carries the preview loop; its pending posts are dropped in
     * onDestroy.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending showWord post; otherwise the runnable would keep rescheduling
        // itself and touching the views of a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0,0 turns off the exit transition animation.
        overridePendingTransition(0,0);
    }

    /**
     * Back is swallowed, so the screen closes only through one of the finish calls that also set a
     * result.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_private_waiting);
        super.onCreate(savedInstanceState);

        title = findViewById(R.id.title);
        ImageView loading = findViewById(R.id.loading);
        Glide.with(this).asGif().load(R.drawable.private_waiting_gif_icon).into(loading);

        wordView = findViewById(R.id.word);
        wordView.setBackgroundColor(Color.parseColor("#efefef"));

        book = getIntent().getStringExtra("book");
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(book)) {
            words.clear();
            SharedPreferences preferences = getSharedPreferences("default",MODE_PRIVATE);
            // The stored value is a JSON array whose elements are themselves JSON strings of Word
            // objects, which is why each element goes through fromJson a second time; a missing
            // key falls back to an empty array and an empty preview.
            String json = preferences.getString("kUserLatestWords", "[]");
            List<String> wordJsons = gson.fromJson(json,List.class);
            for (String wordJson : wordJsons) {
                words.add(gson.fromJson(wordJson,Word.class));
            }
            bookGenerate();
        } else {
            words.clear();
            // Gson reads this extra's array elements as maps, so each map is serialized again and
            // parsed into a typed Word.
            List<Map> wordMaps = gson.fromJson(getIntent().getStringExtra("words"),List.class);
            for (Map map : wordMaps) {
                words.add(gson.fromJson(gson.toJson(map),Word.class));
            }
            privateGenerate();
        }
        // Starts the preview immediately; in the book path this still shows the cached list, which
        // bookGenerate replaces only when its query answers.
        showWord(0);
    }

    private void privateGenerate() {
        title.setText(R.string.checking_user_validity);
        List<String> tmps = new ArrayList<>();
        for (Word word : words) {
            tmps.add(word.word);
        }
        // Example: the words "apple" and "tree" become "apple|tree", the form that generateStory
        // receives.
        String wordStr = String.join("|",tmps);
        // A false flag from the check ends the screen with the "load ad failed" message and no
        // generation.
        UserDataManager.canUseAI(this, false, new CKAdsManager.AdManagerCallback() {
            @Override
            public void didComplete(boolean finish) {
                if (!finish) {
                    Intent intent = new Intent();
                    intent.putExtra("success",false);
                    intent.putExtra("msg","load ad failed");
                    setResult(RESULT_CANCELED, intent);
                    finish();
                } else {
                    title.setText(R.string._ai_is_generating_a_story);
                    // Passes null as the book argument, where bookGenerate passes the book name;
                    // the story category and reading language come from UserDataManager.
                    NetworkManager.generateStory(wordStr, UserDataManager.uid(PrivateWaitingActivity.this),null, UserDataManager.share().storyCategory(PrivateWaitingActivity.this), UserDataManager.share().currentReadableLanguage(PrivateWaitingActivity.this),new NetworkManager.NetworkManagerCallback() {
                        @Override
                        public void success(String json) {
                            title.setText("Success");
                            Intent intent = new Intent();
                            intent.putExtra("success",true);
                            // The returned JSON is not passed on; the caller learns only that
                            // generation succeeded.
                            setResult(RESULT_CANCELED, intent);
                            finish();
                        }

                        @Override
                        public void fail(String msg) {
                            title.setText("Failed");
                            Intent intent = new Intent();
                            intent.putExtra("success",false);
                            intent.putExtra("msg",msg);
                            setResult(RESULT_CANCELED, intent);
                            finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * Resolves a story for the current book in up to two rounds. It first asks the AIWord_uStory
     * table for this user's newest record for the book whose stage is not "done". If one exists,
     * it is returned together with the review words. Otherwise a story is generated and the method
     * runs again, so the new record is read by the same query. Most exits of one call share the
     * intent created here.
     */
    private void bookGenerate() {
        Intent intent = new Intent();
        title.setText(getString(R.string.quering_a_story));
        BmobQuery<JSONObject> query = new BmobQuery<JSONObject>("AIWord_uStory");
        query.addWhereEqualTo("uid", UserDataManager.uid(this));
        query.addWhereEqualTo("book", book);
        query.addWhereNotEqualTo("stage", "done");
        // Newest first with a limit of one, so only the latest unfinished record can come back.
        query.order("-createdAt");
        query.setLimit(1);
        query.findObjectsByTable(new QueryListener<JSONArray>() {
            @Override
            public void done(JSONArray rows, BmobException e) {
                if (e!=null) {
                    title.setText(getString(R.string.failed));
                    intent.putExtra("success",false);
                    intent.putExtra("msg",e.getLocalizedMessage());
                    setResult(RESULT_CANCELED, intent);
                    finish();
                } else {
                    title.setText(R.string.preparing_words_to_review);
                    // The review words are fetched before the rows are examined, so a book with no
                    // words left ends with the all_finished message even when an unfinished story
                    // exists.
                    List<Word> words = UserDataManager.getWords(PrivateWaitingActivity.this, book,0,10);
                    if (words.size() == 0) {
                        intent.putExtra("success",false);
                        intent.putExtra("msg",getString(R.string.all_finished));
                        setResult(RESULT_CANCELED, intent);
                        finish();
                        return;
                    }
                    // Replacing the field also switches the running preview over to these words.
                    PrivateWaitingActivity.this.words = words;
                    try {
                        if (rows.length()>0) {
                            JSONObject record = (JSONObject)rows.get(0);
                            Gson gson = new Gson();

                            // The raw row is mapped onto Story and serialized again, so only
                            // fields that Story declares reach the caller.
                            Story story = gson.fromJson(record.toString(),Story.class);
                            intent.putExtra("success",true);
                            intent.putExtra("story",gson.toJson(story));
                            intent.putExtra("words",gson.toJson(PrivateWaitingActivity.this.words));
                            setResult(RESULT_CANCELED, intent);
                            finish();
                        } else {
                            title.setText(R.string._ai_is_generating_a_story);
                            // No unfinished record exists, so a new story is generated for the
                            // review words once the check completes.
                            UserDataManager.canUseAI(PrivateWaitingActivity.this, false, new CKAdsManager.AdManagerCallback() {
                                @Override
                                public void didComplete(boolean finish) {
                                    if (!finish) {
                                        intent.putExtra("success",false);
                                        intent.putExtra("msg","load ad failed");
                                        setResult(RESULT_CANCELED, intent);
                                        finish();
                                    } else {
                                        List<String> tmps = new ArrayList<>();
                                        for (Word word : PrivateWaitingActivity.this.words) {
                                            tmps.add(word.word);
                                        }
                                        String wordStr = String.join("|",tmps);
                                        NetworkManager.generateStory(wordStr, UserDataManager.uid(PrivateWaitingActivity.this),book, UserDataManager.share().storyCategory(PrivateWaitingActivity.this),UserDataManager.share().currentReadableLanguage(PrivateWaitingActivity.this),new NetworkManager.NetworkManagerCallback() {
                                            @Override
                                            public void success(String json) {
                                                // Runs the whole lookup again instead of using the
                                                // returned JSON, so the story reaches the caller
                                                // through the row branch in the same form as a
                                                // stored one.
                                                bookGenerate();
                                            }

                                            @Override
                                            public void fail(String msg) {
                                                title.setText(getString(R.string.failed));
                                                Intent intent = new Intent();
                                                intent.putExtra("success",false);
                                                intent.putExtra("msg",msg);
                                                setResult(RESULT_CANCELED, intent);
                                                finish();
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    } catch (Exception e2) {
                        // Catches failures while reading the row, such as a JSONException from
                        // rows.get or a Gson parse error, and reports their message.
                        intent.putExtra("success",false);
                        intent.putExtra("msg",e2.getLocalizedMessage());
                        setResult(RESULT_CANCELED, intent);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Shows word i and schedules the next index five seconds later, wrapping past the end. Example
     * with three words: 0, 1, 2, then showWord(3) resets to 0. An empty list returns before
     * scheduling, which ends the loop.
     */
    private void showWord(int i) {
        if (words.size()==0) {
            return;
        }
        if (i>words.size()-1) {
            i = 0;
        }
        WordView.setWord(this,words.get(i),wordView,false);

        // An effectively final copy is needed because i may be reassigned above, and the anonymous
        // runnable can only capture final locals.
        int shown = i;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showWord(shown+1);
            }
        },5000);
    }
}
