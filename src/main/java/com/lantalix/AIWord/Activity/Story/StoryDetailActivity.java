/*
 * Shows one story with its target words in a list and, depending on the mode passed in the intent,
 * runs either a reading screen or a word-by-word dictation or translation exam over the same
 * story. In reading mode the story comes from the intent extras, from WordManager by rank through
 * refresh, or, for review, from a waiting screen; the next button then chains a dictation-mode
 * copy of this activity, a translation-mode copy and a result screen (or a quick-select screen)
 * through activity-result launchers. The wrong words those screens return are added to the user's
 * list before the next rank loads. In exam modes a panel moves focusWord along currentWords,
 * judges each answer after a 500 ms delay and finally hands the collected answers back to the
 * caller. currentStory, currentWords, focusWord, myDictations and myTranslations are the state
 * these steps share with the adapter and the panel.
 */
package com.lantalix.AIWord.Activity.Story;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.UpdateListener;

import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;
import com.google.gson.Gson;
import com.lantalix.AIWord.Activity.BaseCompatActivity;
import com.lantalix.AIWord.Activity.Private.PrivateQuickSelectActivity;
import com.lantalix.AIWord.Activity.Private.PrivateStoryResultActivity;
import com.lantalix.AIWord.Activity.Private.PrivateWaitingActivity;
import com.lantalix.AIWord.Activity.Private.PrivateWordFragment;
import com.lantalix.AIWord.Model.Constant;
import com.lantalix.AIWord.Model.Story;
import com.lantalix.AIWord.Model.Word;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.View.PrivateStoryPanel;
import com.lantalix.AIWord.View.WordView;
import com.lantalix.AIWord.ViewModel.CKHLoudSpeaker;
import com.lantalix.AIWord.ViewModel.StoryDetailAdapter;
import com.lantalix.AIWord.ViewModel.UserDataBook;
import com.lantalix.AIWord.ViewModel.UserDataManager;
import com.lantalix.AIWord.ViewModel.WordManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One class serves all three modes; which parts are active depends on mode, book and isReview, all
 * read from the launching intent.
 */
public class StoryDetailActivity extends BaseCompatActivity {
    @Override
    protected void onDestroy() {
        // Once the screen is destroyed, any word still being read aloud by the panel's speak
        // action is stopped.
        super.onDestroy();

        CKHLoudSpeaker.share(this).stopSpeak();
    }

    /**
     * The story on screen, set from the intent, by refresh or by the waiting result, and passed as
     * JSON to the exam and result screens.
     */
    public Story currentStory;
    /**
     * Target words in the order the exam walks them; the next step uses indexOf(focusWord) + 1 on
     * this list. Most loads replace the list object, while the waiting result clears and refills
     * it in place.
     */
    public List<Word> currentWords = new ArrayList<>();
    /**
     * Dictation answers, kept at each word's index among the adapter's tenseFinder targets; in
     * reading mode this is overwritten by the dictation screen's result.
     */
    public List<String> myDictations = new ArrayList<>();
    /**
     * Chosen translations: select appends one per answered word, and the last entry is the answer
     * being judged.
     */
    public List<Word> myTranslations = new ArrayList<>();
    /**
     * Character ranges in the story text, read as start = width and end = height for substring.
     */
    public List<Size> dictationRanges;
    /**
     * Word currently asked; null until the first setFocusWord, which is why focus returns early on
     * null.
     */
    public Word focusWord;

    /**
     * True during the 500 ms feedback pause; next and select return at once while it is set, so
     * extra taps in that pause are dropped.
     */
    public boolean isJudging;

    public WordManager wordManager = WordManager.current();
    public StoryDetailAdapter adapter;

    public StoryDetailMode mode = StoryDetailMode.StoryDetailDefault;
    /**
     * An empty book decides the end of an exam: a non-empty book sends answers back to the caller,
     * an empty one opens the result screen itself.
     */
    public String book = "";
    /**
     * Zero-based rank of the story shown; the title displays it plus one.
     */
    public int storyRank = 0;
    /**
     * Words passed in the intent as JSON; when empty, a story given in the intent has its words
     * fetched from the server instead.
     */
    public List<Word> words = new ArrayList<>();
    public boolean isReview = false;
    public Story story;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra holds an enum ordinal, as written by the launches below, and it indexes
        // values() directly, so the extra must be a valid ordinal.
        mode = StoryDetailMode.values()[getIntent().getIntExtra("mode", StoryDetailMode.StoryDetailDefault.ordinal())];

        // The layout is set and the list is wired to the adapter before the superclass onCreate
        // runs further down.
        setContentView(R.layout.activity_story_detail);

        adapter = new StoryDetailAdapter(this);
        adapter.callback = new StoryDetailAdapter.StoryDetailAdapterCallback() {
            @Override
            public void didClickWord(Word word, int x, int y) {
                // The flag stays true while the word bubble is up and is cleared only half a
                // second after it is dismissed.
                adapter.isWordViewShowed = true;

                BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(StoryDetailActivity.this).inflate(R.layout.view_word, null);
                PopupWindow popupWindow = BubblePopupHelper.create(StoryDetailActivity.this, bubbleLayout);
                bubbleLayout.setArrowDirection(ArrowDirection.TOP);

                // With NO_GRAVITY, x and y from the adapter are used as absolute offsets in the
                // root view's window.
                popupWindow.showAtLocation((View) findViewById(R.id.root), Gravity.NO_GRAVITY, x, y);

                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Dismissal undoes the dimming applied when the bubble opened, putting the
                        // window alpha back to fully opaque.
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        getWindow().setAttributes(lp);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                        // The flag is cleared after a delay rather than at once, so for 500 ms
                        // after dismissal it still reads as shown.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adapter.isWordViewShowed = false;
                            }
                        }, 500);
                    }
                });

                WordView.setWord(StoryDetailActivity.this, word, bubbleLayout, true);

                // The window is dimmed to 0.7 alpha while the bubble is visible.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.7f;
                getWindow().setAttributes(lp);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        };
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        // The adapter keeps a reference to this activity.
        adapter.activity = this;

        super.onCreate(savedInstanceState);
        book = getIntent().getStringExtra("book");
        // WordManager is shared; resetting it and setting the book must come before any getStory
        // call made by refresh.
        wordManager.reset();
        wordManager.book = book;
        // The default is evaluated even when the extra is present, so UserDataManager is asked for
        // this book's data either way.
        storyRank = getIntent().getIntExtra("storyRank", UserDataManager.share().book(book).currentRank);
        String storyJson = getIntent().getStringExtra("story");
        // Gson returns null for a null string, so story stays null when no story extra was passed.
        story = new Gson().fromJson(storyJson, Story.class);
        isReview = getIntent().getBooleanExtra("isReview", false);

        Gson gson = new Gson();
        String wordsJson = getIntent().getStringExtra("words");
        // Gson turns List.class into a list of maps; each map is written back to JSON and parsed
        // again to get a real Word.
        if (!TextUtils.isEmpty(wordsJson)) {
            for (Object dict : gson.fromJson(wordsJson, List.class)) {
                words.add(gson.fromJson(gson.toJson(dict), Word.class));
            }
        }

        // A passed-in story is shown as is, and the bottom bar is hidden.
        if (story != null) {
            currentStory = story;

            findViewById(R.id.bottom_bg).setVisibility(View.INVISIBLE);
        } else {
            // Zero is treated as unset: with currentRank 5, an explicit storyRank of 0 still loads
            // rank 5.
            if (storyRank == 0) {
                storyRank = UserDataManager.share().book(book).currentRank;
            }
        }

        // Four ways to load: review goes to the waiting screen; no story loads by rank; a story
        // without words queries the server; a story with words uses them directly.
        if (isReview) {
            getLatest();
        } else {
            if (story == null) {
                refresh(storyRank);
            } else {
                if (words.size() == 0) {
                    findViewById(R.id.bottom_bg).setVisibility(View.GONE);

                    BmobQuery<Word> query = new BmobQuery<Word>("AIWord_Word_v2");

                    // The words field is pipe-separated and split takes a regex, so the bar is
                    // escaped: "apple|pear" gives ["apple", "pear"].
                    List<String> wordList = Arrays.asList(story.words.split("\\|"));
                    query.addWhereContainedIn("word", wordList);
                    startHardcoreLoading();
                    // Only the first record for each spelling is kept, so duplicates in the table
                    // do not repeat a word.
                    query.findObjectsByTable(new QueryListener<JSONArray>() {
                        @Override
                        public void done(JSONArray jsonArray, BmobException e) {
                            stopHardcoreLoading();
                            if (e != null) {
                                Toast.makeText(StoryDetailActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            }

                            List<Word> storyWords = new ArrayList<>();
                            Gson gson = new Gson();
                            try {
                                Set<String> set = new HashSet<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Word word = gson.fromJson(((JSONObject) jsonArray.get(i)).toString(), Word.class);
                                    if (set.contains(word.word)) {
                                        continue;
                                    }
                                    set.add(word.word);
                                    storyWords.add(word);
                                }
                            } catch (Exception e1) {
                                Log.e("", e1.toString());
                            }

                            // The list is replaced and the adapter redraws.
                            currentWords = storyWords;
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    currentWords = words;
                    adapter.notifyDataSetChanged();
                }
            }
        }

        // Handles the result screen's wrong words. In review they go to doneLatest; otherwise each
        // is added to the user's list for this book and the next rank loads.
        ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Intent data = result.getData();
                if (data == null) {
                    return;
                }
                Gson gson = new Gson();
                // Wrong words come back as a JSON list and are rebuilt into Word objects by the
                // same map round trip as above.
                List wrongWordsMap = gson.fromJson(data.getStringExtra("wrongWords"), List.class);
                List<Word> wrongWords = new ArrayList();
                for (Object map : wrongWordsMap) {
                    Word word = gson.fromJson(gson.toJson(map), Word.class);
                    wrongWords.add(word);
                }
                if (isReview) {
                    doneLatest(wrongWords);
                } else {
                    for (Word word : wrongWords) {
                        UserDataManager.addWord(StoryDetailActivity.this, word, book);
                    }
                    refresh(storyRank + 1);
                }
            }
        });

        // Receives the translation-mode copy's answers, then opens the result screen in exam mode
        // with the story, words and both answer lists; its result is handled by resultLauncher.
        ActivityResultLauncher<Intent> translationLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Intent data = result.getData();
                if (data == null) {
                    return;
                }
                Gson gson = new Gson();
                List translationsMap = gson.fromJson(data.getStringExtra("myTranslations"), List.class);
                // Cleared first so only the translation screen's answers remain before they are
                // sent on.
                myTranslations.clear();
                for (Object map : translationsMap) {
                    Word word = gson.fromJson(gson.toJson(map), Word.class);
                    myTranslations.add(word);
                }

                Intent intent = new Intent(StoryDetailActivity.this, PrivateStoryResultActivity.class);
                intent.putExtra("story", gson.toJson(currentStory));
                intent.putExtra("words", gson.toJson(currentWords));
                intent.putExtra("dictations", gson.toJson(myDictations));
                intent.putExtra("translations", gson.toJson(myTranslations));
                intent.putExtra("isExam", true);
                resultLauncher.launch(intent);
            }
        });

        // Second link of the exam chain: stores the dictation answers, then starts a
        // translation-mode copy of this activity on the same story and words.
        ActivityResultLauncher<Intent> dictationLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Intent data = result.getData();
                if (data == null) {
                    return;
                }
                Gson gson = new Gson();
                // This holds the typed dictation strings, one per target word, at the word's
                // index among the targets.
                myDictations = gson.fromJson(data.getStringExtra("myDictations"), List.class);

                Intent intent = new Intent(StoryDetailActivity.this, StoryDetailActivity.class);
                intent.putExtra("book", book);
                intent.putExtra("story", new Gson().toJson(currentStory));
                intent.putExtra("words", new Gson().toJson(currentWords));
                intent.putExtra("mode", StoryDetailMode.StoryDetailTranslation.ordinal());
                translationLauncher.launch(intent);
            }
        });

        // Quick select returns wrong words in the same shape as the result screen and they are
        // handled the same way.
        ActivityResultLauncher<Intent> quickSelectLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Intent data = result.getData();
                if (data == null) {
                    return;
                }
                Gson gson = new Gson();
                List wrongWordsMap = gson.fromJson(data.getStringExtra("wrongWords"), List.class);
                List<Word> wrongWords = new ArrayList();
                for (Object map : wrongWordsMap) {
                    Word word = gson.fromJson(gson.toJson(map), Word.class);
                    wrongWords.add(word);
                }
                if (isReview) {
                    doneLatest(wrongWords);
                } else {
                    for (Word word : wrongWords) {
                        UserDataManager.addWord(StoryDetailActivity.this, word, book);
                    }
                    refresh(storyRank + 1);
                }
            }
        });

        // The exam is offered only at or past the user's frontier rank: with currentRank 4 and
        // storyRank 2, the tap just loads rank 3.
        findViewById(R.id.next).setOnClickListener(view -> {
            UserDataBook userDataBook = UserDataManager.share().book(book);
            if (storyRank >= userDataBook.currentRank) {
                // True on the last story: with totalRank 10, storyRank 9 is the finish.
                boolean isFinish = storyRank >= userDataBook.totalRank - 1;
                AlertDialog.Builder dialog = new AlertDialog.Builder(StoryDetailActivity.this);
                dialog.setTitle(R.string.take_a_exam_);
                dialog.setMessage(R.string.feel_free_to_skip_the_words_you_don_t_familiar_with_ai_will_help_you_review_them_later);
                dialog.setCancelable(true);
                // Starts the full exam chain, beginning with a dictation-mode copy of this screen.
                dialog.setPositiveButton(R.string.let_s_go, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(StoryDetailActivity.this, StoryDetailActivity.class);
                        intent.putExtra("book", book);
                        intent.putExtra("story", new Gson().toJson(currentStory));
                        intent.putExtra("words", new Gson().toJson(currentWords));
                        intent.putExtra("mode", StoryDetailMode.StoryDetailDictation.ordinal());
                        dictationLauncher.launch(intent);
                    }
                });
                dialog.setNegativeButton(R.string.quick_select, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(StoryDetailActivity.this, PrivateQuickSelectActivity.class);
                        intent.putExtra("words", new Gson().toJson(currentWords));
                        quickSelectLauncher.launch(intent);
                    }
                });
                // Skips the exam. In review the story is marked done with no wrong words. On the
                // last story, currentRank is set to totalRank and saved without loading anything;
                // otherwise the next rank loads.
                dialog.setNeutralButton(R.string.don_t_need_i_know_all, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (isReview) {
                            doneLatest(null);
                        } else {
                            if (isFinish) {
                                userDataBook.currentRank = userDataBook.totalRank;
                                UserDataManager.share().save(StoryDetailActivity.this);
                            } else {
                                refresh(storyRank + 1);
                            }
                        }
                    }
                });
                dialog.show();
            } else {
                refresh(storyRank + 1);
            }
        });

        findViewById(R.id.previous).setOnClickListener(view -> {
            // At rank 0 the button is hidden by refresh, so this normally runs only from rank 1
            // up.
            refresh(storyRank - 1);
        });

        // Opens a screen listing the current words; no result is expected back.
        findViewById(R.id.word).setOnClickListener(view -> {
            Intent intent = new Intent(StoryDetailActivity.this, StoryDetailWordsActivity.class);
            intent.putExtra("words", new Gson().toJson(currentWords));
            startActivity(intent);
        });

        // Exam modes start with only the start button visible; the panel appears once start
        // succeeds.
        if (mode != StoryDetailMode.StoryDetailDefault) {
            TextView startBtn = findViewById(R.id.start);
            startBtn.setVisibility(View.VISIBLE);

            PrivateStoryPanel panel = findViewById(R.id.panel);
            panel.setVisibility(View.GONE);
            // The panel takes StoryDetailV2Activity's enum, mapped by ordinal, so both enums must
            // keep the same order.
            panel.panel(this, StoryDetailV2Activity.StoryDetailMode.values()[mode.ordinal()]);
            panel.callback = new PrivateStoryPanel.PrivateStoryPanelCallback() {
                @Override
                public void previous() {

                }

                @Override
                public void input(String key) {
                    // Each typed key is shown on the focused word in the story.
                    focus(true, focusWord, key, null);
                }

                @Override
                public void input2(String translate) {
                    focus(true, focusWord, null, translate);
                }

                @Override
                public void next() {
                    if (isJudging) {
                        return;
                    }

                    // Focus goes back to the hidden field and the soft keyboard is asked for again
                    // after 500 ms, so typing can go on for the next word.
                    if (panel.hiddenEditText != null) {
                        panel.hiddenEditText.requestFocus();
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(panel.hiddenEditText, 0);
                            }
                        }, 500);
                    }

                    // Disabled and guarded until the delayed step below re-enables input.
                    panel.setEnabled(false);
                    isJudging = true;
                    if (mode == StoryDetailMode.StoryDetailDictation) {
                        // Ranges follow the same order as the targets, so the word's target index
                        // selects its span: a range of (10, 15) reads characters 10 to 14.
                        int index = adapter.tenseFinder.targets.indexOf(focusWord.word);
                        Size range = dictationRanges.get(index);
                        // The answer is kept lower-cased, as the result screen judges it.
                        String input = adapter.story_TextView.getText().toString().substring(range.getWidth(), range.getHeight()).toLowerCase();
                        // A new index is appended, which lands at that index only when every
                        // earlier index is already filled, as it is when words are answered in
                        // order.
                        if (index >= myDictations.size()) {
                            myDictations.add(input);
                        } else {
                            myDictations.set(index, input);
                        }

                        // Both the target word and the input are lowercased. Target "Apple"
                        // matches input "apple" and input "Apple".
                        boolean isRight = focusWord.word.toLowerCase().equals(input);
                        // The first colour is the default for a wrong answer; the second replaces
                        // it when the answer is right.
                        String color = "#F46263";
                        if (isRight) {
                            color = "#52B24D";
                        }
                        panel.bg.setBackgroundColor(Color.parseColor(color));
                    } else if (mode == StoryDetailMode.StoryDetailTranslation) {
                        // The choice just appended by select is this word's answer, compared by
                        // its cn field.
                        Word myTranslation = myTranslations.get(myTranslations.size() - 1);
                        boolean isRight = myTranslation.cn.equals(focusWord.cn);
                    }

                    // After the pause the panel is restored and the walk moves on along
                    // currentWords.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            panel.setEnabled(true);
                            isJudging = false;
                            panel.bg.setBackgroundColor(Color.parseColor("#efefef"));

                            // With three words and focus on the third, index becomes 3, which ends
                            // the exam; a focusWord not in the list gives -1 + 1 = 0, the first
                            // word.
                            int index = currentWords.indexOf(focusWord) + 1;
                            if (index >= currentWords.size()) {
                                // With a book, answers go back to the launching screen; its
                                // callbacks check only that data is non-null, not the result code.
                                if (!TextUtils.isEmpty(book)) {
                                    Intent intent = new Intent();
                                    if (mode == StoryDetailMode.StoryDetailDictation) {
                                        intent.putExtra("myDictations", gson.toJson(myDictations));
                                    } else if (mode == StoryDetailMode.StoryDetailTranslation) {
                                        intent.putExtra("myTranslations", gson.toJson(myTranslations));
                                    }
                                    setResult(RESULT_CANCELED, intent);
                                    finish();
                                } else {
                                    // Without a book the result screen is opened directly, not as
                                    // an exam, and this screen closes.
                                    Intent intent = new Intent(StoryDetailActivity.this, PrivateStoryResultActivity.class);
                                    Gson gson = new Gson();
                                    intent.putExtra("story", gson.toJson(currentStory));
                                    intent.putExtra("words", gson.toJson(currentWords));
                                    intent.putExtra("dictations", gson.toJson(myDictations));
                                    intent.putExtra("translations", gson.toJson(myTranslations));
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                // The next word is focused and read aloud.
                                setFocusWord(currentWords.get(index));

                                panel.callback.speak();
                            }
                        }
                    }, 500);
                }

                @Override
                public void select(Word word) {
                    if (isJudging) {
                        return;
                    }
                    myTranslations.add(word);
                    next();
                }

                @Override
                public void speak() {
                    CKHLoudSpeaker.share(StoryDetailActivity.this).speak(StoryDetailActivity.this, focusWord.word);
                }

                @Override
                public void showCN() {
                    Toast.makeText(StoryDetailActivity.this, focusWord.cn, Toast.LENGTH_SHORT).show();
                }
            };
            startBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An exam needs at least one word, since the first word is focused as soon as
                    // it starts.
                    if (currentWords.size() == 0) {
                        Toast.makeText(StoryDetailActivity.this, "No Word", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Translation mode first fetches three times as many table words as there are
                    // targets, as distractor choices.
                    if (mode == StoryDetailMode.StoryDetailTranslation) {
                        startHardcoreLoading();
                        BmobQuery<Word> query = new BmobQuery<Word>("AIWord_Word_v2");
                        boolean hasRandBook = false;
                        if (!TextUtils.isEmpty(book)) {
                            UserDataBook userDataBook = UserDataManager.share().book(book);
                            // The query is narrowed to the book only when its totalRank exceeds
                            // the fetch size: totalRank 100 and 5 words give limit 15 and a skip
                            // of 0 to 84.
                            if (userDataBook.totalRank > currentWords.size() * 3) {
                                query.addWhereEqualTo("book", book);
                                query.setSkip(Math.max(0, new Random().nextInt(userDataBook.totalRank) - currentWords.size() * 3));

                                hasRandBook = true;
                            }
                        }
                        if (!hasRandBook) {
                            // Otherwise a skip of 0 to 999 is taken over the whole table without a
                            // book filter.
                            query.setSkip(new Random().nextInt(1000));
                        }
                        query.setLimit(currentWords.size() * 3);
                        query.findObjectsByTable(new QueryListener<JSONArray>() {
                            @Override
                            public void done(JSONArray jsonArray, BmobException e) {
                                stopHardcoreLoading();
                                // A failed query starts no exam; start can be tapped again.
                                if (e != null) {
                                    Toast.makeText(StoryDetailActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // Distractors are de-duplicated by spelling, the first record for
                                // each being kept.
                                List<Word> distractors = new ArrayList<>();
                                Gson gson = new Gson();
                                try {
                                    Set<String> set = new HashSet<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Word word = gson.fromJson(((JSONObject) jsonArray.get(i)).toString(), Word.class);
                                        if (set.contains(word.word)) {
                                            continue;
                                        }
                                        set.add(word.word);
                                        distractors.add(word);
                                    }
                                } catch (Exception e1) {
                                    Log.e("", e1.toString());
                                }
                                // Distractors must be set before the first focus, because focusing
                                // in translation mode reloads the panel's choices.
                                panel.setRandomTranslates(distractors);
                                setFocusWord(currentWords.get(0));

                                startBtn.setVisibility(View.INVISIBLE);
                                panel.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        // Dictation starts with the keyboard raised, the first word focused and
                        // spoken aloud.
                        if (panel.hiddenEditText != null) {
                            panel.hiddenEditText.requestFocus();
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                    imm.showSoftInput(panel.hiddenEditText, 0);
                                }
                            }, 500);
                        }
                        setFocusWord(currentWords.get(0));

                        startBtn.setVisibility(View.INVISIBLE);
                        panel.setVisibility(View.VISIBLE);

                        panel.callback.speak();
                    }
                }
            });
        }
    }

    /**
     * The old word is unfocused first, which does nothing on the first call while focusWord is
     * still null; the new word is focused with an empty key.
     */
    public void setFocusWord(Word word) {
        focus(false, focusWord, null, null);

        focusWord = word;

        focus(true, focusWord, "", null);
    }

    /**
     * Passes focus on to the adapter and, in translation mode, reloads the panel's choices for the
     * word and its target index, which is -1 when the word is not a target.
     */
    private void focus(boolean focus, Word word, String key, String translate) {
        if (word == null) {
            return;
        }
        int index = adapter.tenseFinder.targets.indexOf(word.word);
        PrivateStoryPanel panel = findViewById(R.id.panel);
        if (mode == StoryDetailMode.StoryDetailTranslation) {
            panel.reloadTranslateSelections(word, index);
        }
        adapter.focus(focus, word, key, translate);
    }

    /**
     * Loads a story by rank into the screen and moves the user's saved progress forward.
     */
    private void refresh(int rank) {
        // Past the last rank a finished dialog is shown instead: Reset saves currentRank 0 and
        // loads rank 0; OK loads rank minus one, so totalRank 10 and rank 10 reload rank 9.
        if (rank >= UserDataManager.share().book(book).totalRank) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(StoryDetailActivity.this);
            dialog.setTitle("You have finished this book");
            dialog.setCancelable(true);
            dialog.setNegativeButton("Reset Progress", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    UserDataManager.share().book(book).currentRank = 0;
                    UserDataManager.share().save(StoryDetailActivity.this);
                    refresh(0);
                }
            });
            dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    refresh(rank - 1);
                }
            });
            dialog.show();
            return;
        }
        startHardcoreLoading();
        // Loading is asynchronous; a null story leaves the screen and progress as they were.
        wordManager.getStory(rank, new WordManager.WordManagerCallback() {
            @Override
            public void callback(Story story, List<Word> words) {
                stopHardcoreLoading();

                if (story == null) {
                    return;
                }

                currentStory = story;
                currentWords = words;

                UserDataBook userDataBook = UserDataManager.share().book(book);
                // Progress only rises: it is saved locally and to the server only when the loaded
                // rank is past currentRank, so going back never lowers it.
                if (story.rank > userDataBook.currentRank) {
                    userDataBook.currentRank = story.rank;
                    UserDataManager.share().save(StoryDetailActivity.this);

                    UserDataManager.share().saveToServer(StoryDetailActivity.this);
                }

                // The rank is taken from the loaded story, not from the requested value.
                storyRank = story.rank;
                if (!TextUtils.isEmpty(book)) {
                    // The title is one-based: rank 0 of 12 shows "1/12".
                    navigationBar.titleView.setText(String.valueOf(storyRank + 1) + "/" + String.valueOf(userDataBook.totalRank));
                }

                adapter.notifyDataSetChanged();

                findViewById(R.id.previous).setVisibility(storyRank == 0 ? View.INVISIBLE : View.VISIBLE);

                TextView nextBtn = findViewById(R.id.next);
                // The last story gets the finish text and green style; all others get the continue
                // style.
                if (storyRank >= userDataBook.totalRank - 1) {
                    nextBtn.setText(getText(R.string.finish) + " \uD83C\uDF89");
                    nextBtn.setBackgroundResource(R.drawable.shape_round_green);
                    nextBtn.setTextColor(Constant.BLACK());
                } else {
                    nextBtn.setText(R.string._continue);
                    nextBtn.setBackgroundResource(R.drawable.shape_round_blue);
                    nextBtn.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        });
    }

    /**
     * Marks the review story done on the server by its objectId. Only after that succeeds are all
     * current words removed from the user's list for this book, the wrong words added afterwards,
     * and the next review story requested.
     */
    private void doneLatest(List<Word> wrongWords) {
        PrivateWordFragment.AIWord_uStory uStory = new PrivateWordFragment.AIWord_uStory();
        uStory.setStage("done");
        uStory.update(currentStory.objectId, new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e != null) {
                    // On failure only a toast is shown; the local word list and the story stay as
                    // they were.
                    Toast.makeText(StoryDetailActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    for (Word word : currentWords) {
                        UserDataManager.removeWord(StoryDetailActivity.this, word.objectId, book);
                    }
                    if (wrongWords != null) {
                        for (Word word : wrongWords) {
                            UserDataManager.addWord(StoryDetailActivity.this, word, book);
                        }
                    }

                    getLatest();
                }
            }
        });
    }

    /**
     * The waiting screen is given the book and supplies the next review story through
     * waitingLauncher.
     */
    private void getLatest() {
        Intent intent = new Intent(this, PrivateWaitingActivity.class);
        intent.putExtra("book", book);
        waitingLauncher.launch(intent);
    }

    /**
     * Registered as a field initializer, so registration happens while the activity is
     * constructed, before it is started, as the activity result API requires.
     */
    private ActivityResultLauncher<Intent> waitingLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            Intent data = result.getData();
            if (data == null) {
                return;
            }
            // Success replaces the story and clears and refills the word list in place; failure
            // shows the returned message and closes this screen.
            if (data.getBooleanExtra("success", false)) {
                Gson gson = new Gson();
                currentStory = gson.fromJson(data.getStringExtra("story"), Story.class);

                List wordsMap = gson.fromJson(data.getStringExtra("words"), List.class);
                currentWords.clear();
                for (Object map : wordsMap) {
                    currentWords.add(gson.fromJson(gson.toJson(map), Word.class));
                }

                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(getApplicationContext(), data.getStringExtra("msg"), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    });

    /**
     * Ordinals travel through intent extras and map onto StoryDetailV2Activity's enum, so the
     * order of these constants must not change.
     */
    public enum StoryDetailMode {
        StoryDetailDefault,
        StoryDetailDictation,
        StoryDetailTranslation
    }
}
