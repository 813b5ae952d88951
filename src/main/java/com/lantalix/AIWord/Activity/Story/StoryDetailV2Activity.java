/*
 * Shows one story with its words and drives a practice flow around it. In the default mode it
 * loads a story by rank through WordManager, or a pending review story through a waiting screen,
 * and lays it out as adapter rows. The next button opens an exam type picker, whose choice starts
 * a dictation or translation run of this same activity, a quick-select quiz or a skip. The exam
 * runs step a focus word through currentWords with a PrivateStoryPanel and return their answers as
 * result extras, which the launching instance chains into the next step and then a result page.
 * Wrong words are added to the user's book, and ranks are saved through UserDataManager.
 */
package com.lantalix.AIWord.Activity.Story;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.UpdateListener;

import com.bumptech.glide.Glide;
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
import com.lantalix.AIWord.View.PullToZoomListView;
import com.lantalix.AIWord.View.WordView;
import com.lantalix.AIWord.ViewModel.CHKLoudSpeaker;
import com.lantalix.AIWord.ViewModel.ScreenHelper;
import com.lantalix.AIWord.ViewModel.StoryDetailV2Adapter;
import com.lantalix.AIWord.ViewModel.UserDataBook;
import com.lantalix.AIWord.ViewModel.UserDataManager;
import com.lantalix.AIWord.ViewModel.WordManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;

public class StoryDetailV2Activity extends BaseCompatActivity {
    /**
     * Shared WordManager; onCreate resets it and points it at the current book before refresh asks
     * it for stories.
     */
    public WordManager wordManager = WordManager.current();
    public StoryDetailV2Adapter adapter;
    /**
     * The mode travels between instances as its ordinal in the "mode" extra, and onCreate turns it
     * back with values()[...], so reordering these constants changes which mode a caller starts.
     */
    public enum StoryDetailMode {
        StoryDetailDefault,
        StoryDetailDictation,
        StoryDetailTranslation
    }
    /**
     * Story passed in the "story" extra, if any; when set, onCreate shows it directly instead of
     * loading one by rank.
     */
    public Story story;
    /**
     * Set while an answer is being judged and cleared in go(); next() and select() return early
     * while it is true, so a double tap cannot judge the same word twice.
     */
    public boolean isJudging;
    /**
     * Word currently highlighted in the story and checked by the panel; go() moves it to the next
     * entry of currentWords.
     */
    public Word focusWord;
    PullToZoomListView listView;
    public StoryDetailMode mode = StoryDetailMode.StoryDetailDefault;
    public String book = "";
    /**
     * Zero-based rank of the shown story within the book; the title shows it plus one, and the
     * next and previous actions load storyRank + 1 and storyRank - 1.
     */
    public int storyRank = 0;
    /**
     * Words parsed from the "words" extra in onCreate; when this is empty and a story was passed,
     * the words are fetched from the server instead.
     */
    public List<Word> words = new ArrayList<>();
    /**
     * Story actually on screen, set by refresh, by the waiting screen result or from the passed
     * story.
     */
    public Story currentStory;
    /**
     * Review mode: the story comes from the waiting screen, finishing it marks it done on the
     * server, and the previous button stays hidden.
     */
    public boolean isReview = false;
    /**
     * Words of the shown story, in the order the exam panel walks through them.
     */
    public List<Word> currentWords = new ArrayList<>();
    /**
     * Typed dictation answers, one per target index; cleared by refresh and filled in next() or
     * from a dictation child's result.
     */
    public List<String> myDictations = new ArrayList<>();
    /**
     * Translation choices in the order they were picked; the last entry is the one next() judges.
     */
    public List<Word> myTranslations = new ArrayList<>();
    public List<Size> dictationRanges;
    public View recorderView;
    /**
     * Returns from the word detail page opened after a wrong answer; go() then moves on to the
     * next word, and in dictation mode with the panel visible the hidden input is focused again
     * and the keyboard requested after 500 ms.
     */
    ActivityResultLauncher<Intent> detailLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    go();
                    if (focusWord != null && mode == StoryDetailMode.StoryDetailDictation && findViewById(R.id.panel).getVisibility() == View.VISIBLE) {

                        final PrivateStoryPanel panel = findViewById(R.id.panel);
                        if (panel.hiddenEditText != null) {
                            panel.hiddenEditText.requestFocus();
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    InputMethodManager imm = (InputMethodManager)getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.showSoftInput(panel.hiddenEditText,0);

                                }
                            }, 500);
                        }
                    }
                }
            });
    /**
     * Receives the result page's wrong words as a JSON array in the "wrongWords" extra.
     */
    ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    Intent intent = result.getData();
                    if (intent == null) {return;}
                    //错的
                    Gson gson = new Gson();
                    // Gson reads a raw List.class as a list of maps, so each entry is written back
                    // to JSON and parsed again as a Word.
                    List<Map> wrongs = gson.fromJson(intent.getStringExtra("wrongWords"), List.class);
                    List<Word> wrongWords = new ArrayList<>();
                    for (Map wrong : wrongs) {
                        wrongWords.add(gson.fromJson(gson.toJson(wrong), Word.class));
                    }
                    // A review story is marked done and the next one fetched; otherwise the wrong
                    // words are added to the user's book and the story one rank higher is loaded.
                    if (isReview) {
                        doneLatest(wrongWords);
                    } else {
                        for (Word w: wrongWords ) {
                            UserDataManager.addWord(StoryDetailV2Activity.this, w, book);
                        }
                        refresh(storyRank + 1);
                    }
                }
            });
    /**
     * Last step of an exam: the translation child returns its picks, and this instance opens the
     * result page with both answer lists, whose outcome comes back to resultLauncher.
     */
    ActivityResultLauncher<Intent> translationLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {

                    Intent intent = result.getData();
                    if (intent == null) {return;}
                    Gson gson = new Gson();
                    // Same map-to-Word round trip as for the wrong words; the list is cleared
                    // first, so the result page only gets this run's picks.
                    List<Map> ms = gson.fromJson(intent.getStringExtra("myTranslations"), List.class);
                    myTranslations.clear();
                    for (Map m : ms) {
                        myTranslations.add(gson.fromJson(gson.toJson(m), Word.class));
                    }
                    //跳转答案页面
                    Intent toAnswer = new Intent(StoryDetailV2Activity.this, PrivateStoryResultActivity.class);
                    // The words are taken straight from the child's extra, so the result page sees
                    // the list the child used.
                    toAnswer.putExtra("story", gson.toJson(currentStory));
                    toAnswer.putExtra("words", intent.getStringExtra("words"));
                    toAnswer.putExtra("dictations", gson.toJson(myDictations));
                    toAnswer.putExtra("translations", gson.toJson(myTranslations));
                    toAnswer.putExtra("isExam", true);
                    resultLauncher.launch(toAnswer);



                }
            });
    /**
     * After a dictation run, the typed answers are kept and a translation run of this activity is
     * started with the same story and words, chaining dictation into translation.
     */
    ActivityResultLauncher<Intent> dictationLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {

                    Intent intent = result.getData();
                    if (intent == null) {return;}
                    Gson gson = new Gson();
                    // Parsed with raw List.class; the JSON strings stay Strings, so the list keeps
                    // String elements.
                    myDictations = gson.fromJson(intent.getStringExtra("myDictations"), List.class);
                    //跳转翻译页面
                    Intent translation = new Intent(StoryDetailV2Activity.this, StoryDetailV2Activity.class);
                    translation.putExtra("book", book);
                    translation.putExtra("story", new Gson().toJson(currentStory));
                    translation.putExtra("words", new Gson().toJson(currentWords));
                    translation.putExtra("mode", StoryDetailMode.StoryDetailTranslation.ordinal());
                    translationLauncher.launch(translation);

            }
            });
    /**
     * Quick-select results are handled like the result page's: wrong words go to doneLatest in
     * review mode, or into the book before the next story is loaded.
     */
    ActivityResultLauncher<Intent> quickSelectLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    Intent intent = result.getData();
                    if (intent == null) {return;}
                    //错的
                    Gson gson = new Gson();
                    List<Map> wrongs = gson.fromJson(intent.getStringExtra("wrongWords"), List.class);
                    List<Word> wrongWords = new ArrayList<>();
                    for (Map wrong : wrongs) {
                        wrongWords.add(gson.fromJson(gson.toJson(wrong), Word.class));
                    }
                    if (isReview) {
                        doneLatest(wrongWords);
                    } else {


                        for (Word w : wrongWords) {
                            UserDataManager.addWord(StoryDetailV2Activity.this, w, book);
                        }
                        refresh(storyRank + 1);
                    }


            }
            });
    


    /**
     * Handles the exam type picked after the next button. Position 0 starts a dictation run, 1 a
     * translation run, 2 the quick-select quiz and 3 moves on without a quiz; any other value does
     * nothing.
     */
    ActivityResultLauncher<Intent> examTypeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {

                    if (result.getData() == null) {return;}
                    Intent intent = result.getData();
                    int type = intent.getIntExtra("position", 0);
                    if (type == 0) {

                        // The child gets the book, story and words as extras, so onCreate there
                        // skips loading and renders this exact story in the chosen mode.
                        Intent dictation = new Intent(StoryDetailV2Activity.this, StoryDetailV2Activity.class);
                        dictation.putExtra("book", book);
                        dictation.putExtra("story", new Gson().toJson(currentStory));
                        dictation.putExtra("words", new Gson().toJson(currentWords));
                        dictation.putExtra("mode", StoryDetailMode.StoryDetailDictation.ordinal());
                        dictationLauncher.launch(dictation);

                    } else if (type == 1) {

                        Intent translation = new Intent(StoryDetailV2Activity.this, StoryDetailV2Activity.class);
                        translation.putExtra("book", book);
                        translation.putExtra("story", new Gson().toJson(currentStory));
                        translation.putExtra("words", new Gson().toJson(currentWords));
                        translation.putExtra("mode", StoryDetailMode.StoryDetailTranslation.ordinal());
                        translationLauncher.launch(translation);

                    } else if (type == 2) {

                        Intent select = new Intent(StoryDetailV2Activity.this, PrivateQuickSelectActivity.class);
                        select.putExtra("words", new Gson().toJson(currentWords));
                        quickSelectLauncher.launch(select);

                    } else if (type == 3) {



                        UserDataBook userDataBook = UserDataManager.share().book(book);

                        // Counts as finished only when this story is at or past the saved rank and
                        // is the book's last one. Example: totalRank 10, currentRank 9, storyRank
                        // 9 gives finished, and currentRank becomes 10; storyRank 9 with
                        // currentRank 10 is not finished, so refresh(10) runs and shows the
                        // book-finished dialog.
                        boolean finished = (storyRank >= userDataBook.currentRank && storyRank >= userDataBook.totalRank - 1);
                        // Review runs skip the rank check and just close out the story.
                        if (isReview) {doneLatest(null); return;}
                        if (finished) {
                            // Setting currentRank to totalRank records the whole book as done; the
                            // screen is left as it is.
                            userDataBook.currentRank = userDataBook.totalRank;
                            UserDataManager.share().save(StoryDetailV2Activity.this);
                        } else {
                            refresh(storyRank + 1);
                        }

                    }
                }
            });
    /**
     * Result of the waiting screen that supplies the next review story. On success the story and
     * its words replace the current ones and are rendered; otherwise its message is shown and this
     * screen closes.
     */
    private ActivityResultLauncher<Intent> waitingLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    Intent intent = result.getData();
                    if (intent == null) {return;}
                    if (intent.getBooleanExtra("success", false)) {
                        //跳转故事内容
                        Gson gson = new Gson();
                        currentStory = gson.fromJson(intent.getStringExtra("story"), Story.class);
                        List<Map> ms = gson.fromJson(intent.getStringExtra("words"), List.class);
                        currentWords.clear();
                        for (Map m : ms) {
                            currentWords.add(gson.fromJson(gson.toJson(m), Word.class));
                        }
                        render();
                    } else {
                        //无法生成
                        Toast.makeText(getApplicationContext(), intent.getStringExtra("msg"), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both stop calls on the shared speaker run here, as they also do in render and on the
        // recorder tap.
        CHKLoudSpeaker.share(this).stop();
        CHKLoudSpeaker.share(this).stopSpeak();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }
    /**
     * Moves the exam on after a judged answer. It re-enables the panel, clears the judging flag,
     * resets the panel background to grey and reopens the keyboard after 500 ms, then either
     * focuses and speaks the next word or, after the last word, ends the run.
     */
    private void go() {

        Gson gson = new Gson();
        final PrivateStoryPanel panel = findViewById(R.id.panel);
        panel.setEnabled(true);
        isJudging = false;
        panel.bg.setBackgroundColor(Color.parseColor("#efefef"));

        if (panel.hiddenEditText != null)
        {
            panel.hiddenEditText.requestFocus();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager)getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(panel.hiddenEditText,0);

                }
            }, 500);
        }

        // indexOf relies on Word.equals; if focusWord is not in the list, fIndex is -1 and focus
        // goes to the first word. Example: with 5 words and focus on index 4, 4 + 1 >= 5 ends the
        // run; on index 2 it moves to index 3.
        int fIndex = currentWords.indexOf(focusWord);
        if (fIndex + 1 >= currentWords.size()) {
            //结束了
            if (!TextUtils.isEmpty(book)) {

                // With a book set, the answers go back as result extras to the launching screen,
                // whose dictationLauncher or translationLauncher reads them.
                Intent intent = new Intent();
                if (mode == StoryDetailMode.StoryDetailDictation) {
                    intent.putExtra("myDictations", gson.toJson(myDictations));
                    intent.putExtra("words", gson.toJson(currentWords));
                } else if (mode == StoryDetailMode.StoryDetailTranslation) {
                    intent.putExtra("myTranslations", gson.toJson(myTranslations));
                    intent.putExtra("words", gson.toJson(currentWords));
                }
                // RESULT_CANCELED is used, but the parent callbacks only check that data is
                // present, so the extras still arrive.
                setResult(RESULT_CANCELED, intent);
                finish();
                return;
            }
            //跳转答案页面
            Intent answerIntent = new Intent(this, PrivateStoryResultActivity.class);
            // Without a book, the result page is opened directly with startActivity and this
            // screen closes, so its outcome does not come back here.
            answerIntent.putExtra("story", gson.toJson(currentStory));
            answerIntent.putExtra("words", gson.toJson(currentWords));
            answerIntent.putExtra("dictations", gson.toJson(myDictations));
            answerIntent.putExtra("translations", gson.toJson(myTranslations));
            startActivity(answerIntent);
            finish();

        } else {
            setFocusWord(currentWords.get(fIndex + 1));
            panel.callback.speak();
        }
    }
    /**
     * The old focus word is unfocused with no input, then the new one is focused with an empty
     * first input, so each new word starts with a blank answer.
     */
    public void setFocusWord(Word word) {

        focus(false, focusWord, null, null);
        focusWord = word;
        focus(true, focusWord, "", null);

    }
    /**
     * Highlights or clears one word in the adapter. index is the word's position among
     * adapter.tenseFinder.targets, and translation mode uses it to reload the panel's choices for
     * that word.
     */
    private void focus(boolean focus, Word word, String input, String input2) {

        // focusWord is null before the first word is set, so the first unfocus from setFocusWord
        // is skipped here.
        if (word == null) {return;}
        int index = adapter.tenseFinder.targets.indexOf(word.word);
        final PrivateStoryPanel panel = findViewById(R.id.panel);
        if (mode == StoryDetailMode.StoryDetailTranslation) {
            panel.reloadTranslateSelections(word, index);
        }
        adapter.focus(focus, word, input, input2);

    }
    /**
     * Loads the story of rank srank and renders it, dropping the previous story's answers first. A
     * rank at or past the book's end shows a finished dialog: reset sets the saved rank to 0 and
     * loads story 0, OK loads srank - 1. Example: totalRank 10 and srank 10 show the dialog, and
     * OK loads rank 9.
     */
    private void refresh(int srank) {

        myDictations.clear();
        myTranslations.clear();
        if (srank >= UserDataManager.share().book(book).totalRank) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.you_have_finished_this_book);
            builder.setCancelable(true);
            builder.setNegativeButton(R.string.reset_progress, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {


                    UserDataManager.share().book(book).currentRank = 0;
                    UserDataManager.share().save(StoryDetailV2Activity.this);
                    refresh(0);

                }
            });
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    refresh(srank -1);

                }
            });
            builder.show();
            return;
        }
        // The loading indicator stays until WordManager calls back; a null story only ends the
        // loading and keeps the old content.
        startHardcoreLoading();
        wordManager.getStory(srank, new  WordManager.WordManagerCallback() {
            @Override
            public void callback(Story story, List<Word> words) {
                stopHardcoreLoading();
                if (story ==null) {

                    return;
                }
                currentStory = story;
                currentWords = words;
                UserDataBook userDataBook = UserDataManager.share().book(book);
                // The saved rank only moves forward: revisiting an earlier story leaves
                // currentRank alone, while reaching a new one saves it locally and to the server.
                if (story.rank > userDataBook.currentRank) {
                    userDataBook.currentRank = story.rank;
                    UserDataManager.share().save(StoryDetailV2Activity.this);
                    UserDataManager.share().saveToServer(StoryDetailV2Activity.this);
                }
                storyRank = story.rank;
                // The title counts from one, so rank 0 of 10 reads "1 / 10".
                if (!TextUtils.isEmpty(book)) {navigationBar.titleView.setText((storyRank + 1) + " / " + userDataBook.totalRank);}
                render();
            }
        });

    }
    /**
     * Marks the current review story as done on the server by objectId. Only on success are the
     * story's words removed from the user's book and any wrong words added, after which the next
     * review story is requested; on failure the error is shown and the screen stays.
     */
    private void doneLatest( List<Word> wrongWords) {

        PrivateWordFragment.AIWord_uStory story = new PrivateWordFragment.AIWord_uStory();
        story.setStage("done");
        story.update(currentStory.objectId, new UpdateListener() {
            @Override
            public void done(BmobException e) {

                if (e != null) {
                    Toast.makeText(StoryDetailV2Activity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    // Removal runs before the wrong words are added, so this loop cannot undo
                    // those adds.
                    for (Word w: currentWords) {
                        UserDataManager.removeWord(StoryDetailV2Activity.this, w.objectId, book);
                    }
                    if (wrongWords != null) {
                        for (
                                Word w : wrongWords) {
                            UserDataManager.addWord(StoryDetailV2Activity.this, w, book);
                        }
                    }
                    getLatest();
                }
            }
        });


    }
    /**
     * Opens the waiting screen for this book; its result arrives in waitingLauncher.
     */
    private void getLatest() {
        Intent intent = new Intent(StoryDetailV2Activity.this, PrivateWaitingActivity.class);
        intent.putExtra("book", book);
        waitingLauncher.launch(intent);
    }
    /**
     * Rebuilds the list from currentStory and currentWords. It stops sound, resets the adapter's
     * playing index, sets the header image and fills adapter.datas with one map per row, whose
     * single key names the cell type and whose value carries the data. It then sets the navigation
     * buttons when a book is set.
     */
    public void render() {


        // An empty word list stops here, before currentWords.get(0) is read for the header.
        if (currentWords.size() == 0) {

            Toast.makeText(this, "no word", Toast.LENGTH_SHORT).show();
            return;
        }
        CHKLoudSpeaker.share(this).stopSpeak();
        CHKLoudSpeaker.share(this).stop();
        adapter.setCurrentSoundIndex(-1);

        PullToZoomListView listView = findViewById(R.id.listView);
        // The header prefers the story picture, then the first word's picture, and falls back to a
        // black background when both are empty.
        if (TextUtils.isEmpty(currentStory.picture) && TextUtils.isEmpty(currentWords.get(0).picture)) {
            listView.getHeaderView().setBackgroundColor(Constant.BLACK());
        } else {

            if (!TextUtils.isEmpty(currentStory.picture)) {
                Glide.with(listView.getHeaderView()).load(currentStory.picture).into(listView.getHeaderView());

            } else {

                Glide.with(listView.getHeaderView()).load(currentWords.get(0).picture).into(listView.getHeaderView());
            }
        }
        adapter.datas.clear();
        // A title row is added only for a story with a name.
        if (!TextUtils.isEmpty(currentStory.name))
        {

            Map<String, Object> titleMap = new HashMap();
            titleMap.put("titleCell", "");
            adapter.datas.add(titleMap);

        }

        if (mode == StoryDetailMode.StoryDetailDefault) {

            Map subtitleMap = new HashMap();
            subtitleMap.put("subtitleCell", "");
            adapter.datas.add(subtitleMap);

            // paraMode 0 pairs English and Chinese paragraphs by index, up to the shorter list,
            // with the index as the third value. Example: 3 English and 2 Chinese paragraphs give
            // 2 rows. Any other paraMode shows the whole texts as one row with index "0".
            if (adapter.paraMode == 0) {
                for (int index = 0; index < Math.min(currentStory.getEns().size(), currentStory.getCns().size()); index ++)
                {

                    Map paraMap = new HashMap();
                    paraMap.put("paraCell", Arrays.asList(currentStory.getEns().get(index), currentStory.getCns().get(index), String.valueOf(index)));
                    adapter.datas.add(paraMap);
                }
            } else {
                Map paraMap = new HashMap();
                paraMap.put("paraCell", Arrays.asList(currentStory.en, currentStory.cn, "0"));
                adapter.datas.add(paraMap);
            }
            Map endMap = new HashMap();
            endMap.put("endCell", Arrays.asList("0"));
            adapter.datas.add(endMap);

            // Each word gets its own row after the end row, followed by one bottom row.
            for (Word w : currentWords) {

                Map wordMap = new HashMap();
                wordMap.put("wordCell", w);
                adapter.datas.add(wordMap);
            }
            Map bottomMap = new HashMap();
            bottomMap.put("bottomCell", "");
            adapter.datas.add(bottomMap);

        } else {

            // Exam modes show only the English text as one row, with no title-less extras, word
            // rows or bottom row.
            Map paraMap = new HashMap();
            paraMap.put("paraCell", Arrays.asList(currentStory.en));
            adapter.datas.add(paraMap);
        }

        // The adapter is set again so the list takes up the rebuilt rows.
        listView.setAdapter(adapter);
        if (!TextUtils.isEmpty(book)) {


            TextView pBtn = findViewById(R.id.previous);
            TextView nBtn = findViewById(R.id.next);
            // Review hides previous and always shows continue; otherwise previous hides on the
            // first story, and the last story turns next into a green finish button.
            if (isReview) {
                pBtn.setVisibility(View.INVISIBLE);
                nBtn.setText(R.string._continue);
            } else {
                pBtn.setVisibility((storyRank == 0) ? View.INVISIBLE : View.VISIBLE);
                // Example: with totalRank 10, storyRank 9 is the last story.
                if (storyRank >= UserDataManager.share().book(book).totalRank -1) {
                    nBtn.setText(getText(R.string.finish) + " \uD83C\uDF89");
                    nBtn.setBackgroundResource(R.drawable.shape_round_green);
                    nBtn.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    nBtn.setText(R.string._continue);
                    nBtn.setBackgroundResource(R.drawable.shape_round_20_blue);
                    nBtn.setTextColor(Color.parseColor("#ffffff"));
                }
            }

        }
    }
    /**
     * Scrolls a list so the given position ends at the top. When the smooth scroll reaches the
     * idle state, setSelection puts the row exactly at the given position.
     */
    public static void smoothScrollToPositionFromTop(final AbsListView view, final int position) {
        View child = getChildAtPosition(view, position);
        // There's no need to scroll if child is already at top or view is already scrolled to its end
        if ((child != null) && ((child.getTop() == 0) || ((child.getTop() > 0) && !view.canScrollVertically(1)))) {
            return;
        }

        // The listener removes itself on the first idle state, so it acts once per call and does
        // not affect later scrolls.
        view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    view.setOnScrollListener(null);

                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {

                            view.setSelection(position);
                        }
                    });
                }

            }
            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
                                 final int totalItemCount) {

            }
        });

        // The smooth scroll is posted through a handler on the calling thread's looper, after the
        // listener is in place.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                view.smoothScrollToPositionFromTop(position, 0);
            }
        });
    }

    /**
     * Maps an adapter position to the child view now on screen. Example: first visible position 5
     * and position 7 give child index 2; positions above the first visible one or past the shown
     * children give null.
     */
    public static View getChildAtPosition(final AdapterView view, final int position) {
        final int index = position - view.getFirstVisiblePosition();
        if ((index >= 0) && (index < view.getChildCount())) {
            return view.getChildAt(index);
        } else {
            return null;
        }
    }

    /**
     * Builds the screen, reads the extras and picks how the story is loaded, then wires the
     * navigation buttons and, in exam modes, the start button and the answer panel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The ordinal defaults to the default mode, so a launch without "mode" is a plain story
        // view.
        mode =  StoryDetailMode.values()[getIntent().getIntExtra("mode", StoryDetailMode.StoryDetailDefault.ordinal())];
        setContentView(R.layout.activity_story_detail);
        recorderView = findViewById(R.id.recorder);
        // Tapping the recorder area stops playback and speech and clears the adapter's playing
        // index.
        recorderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                adapter.setCurrentSoundIndex(-1);
                CHKLoudSpeaker.share(StoryDetailV2Activity.this).stopSpeak();
                CHKLoudSpeaker.share(StoryDetailV2Activity.this).stop();
            }
        });
        adapter = new StoryDetailV2Adapter(this);
        // The adapter reports taps and focus changes through this callback, and the activity
        // scrolls the list or shows a word popup in response.
        adapter.callback = new StoryDetailV2Adapter.StoryDetailV2AdapterCallback() {
            @Override
            public void didIndex(int indexPath) {

                smoothScrollToPositionFromTop(listView, indexPath);
            }

            @Override
            public void didTop() {

                listView.smoothScrollToPosition(0);
            }

            @Override
            public void didFocus(int offset, View view) {

                final PrivateStoryPanel panel = findViewById(R.id.panel);
                // Clearing the hidden input gives each newly focused word an empty answer.
                if (panel.hiddenEditText != null) {
                    panel.hiddenEditText.setText("");
                }
                // Scrolls the focused word to 100 px below the list top over 200 ms. Example: view
                // top 600 and offset 40 give a target scrollY of 540.
                int defaultMargin = 100;
                ObjectAnimator animator = ObjectAnimator.ofInt(listView, "scrollY", view.getTop() + offset - defaultMargin);
                animator.setDuration(200);
                animator.start();

            }

            @Override
            public void didClickWord(Word word, int x, int y) {
                // isWordViewShowed is set while the popup is up and cleared 500 ms after it is
                // dismissed.
                adapter.isWordViewShowed = true;
                final BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(StoryDetailV2Activity.this)
                        .inflate(R.layout.view_word, null);
                PopupWindow popupWindow = BubblePopupHelper.create(StoryDetailV2Activity.this, bubbleLayout);
                bubbleLayout.setArrowDirection(ArrowDirection.TOP);
                popupWindow.setFocusable(true);
                popupWindow.showAtLocation((View) findViewById(R.id.root), Gravity.NO_GRAVITY, x, y);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Dismissal restores full window alpha, undoing the dim set when the popup
                        // opens.
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1.f;
                        getWindow().setAttributes(lp);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adapter.isWordViewShowed = false;
                            }
                        },500);
                    }
                });
                WordView.setWord(StoryDetailV2Activity.this, word, bubbleLayout, true);
                //使背景变暗
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // The window is dimmed to 70% alpha while the word popup is open.
                lp.alpha = 0.7f;
                getWindow().setAttributes(lp);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            
            }
        };
        listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.getHeaderView().setScaleType(ImageView.ScaleType.CENTER_CROP);

        Size size = ScreenHelper.screenSize(this);
        // The header keeps a 3:2 shape with integer math: width 1080 gives 1080 / 3 * 2 = 720 px;
        // the division comes first, so width 1081 also gives 720.
        listView.setHeaderViewSize(size.getWidth(), ((size.getWidth()) / 3) * 2);




        adapter.activity = this;
        super.onCreate(savedInstanceState);
        // A missing "book" extra leaves book null; the TextUtils.isEmpty checks treat null and
        // empty the same way.
        book = getIntent().getStringExtra("book");
        // The shared WordManager is reset and bound to this book before any story is requested.
        wordManager.reset();
        wordManager.book = book;
        // Without a "storyRank" extra the user's saved rank for the book is used.
        storyRank = getIntent().getIntExtra("storyRank",UserDataManager.share().book(book).currentRank);
        story = new Gson().fromJson(getIntent().getStringExtra("story"),  Story.class);
        isReview = getIntent().getBooleanExtra("isReview", false);
        Gson gson = new Gson();
        // The words extra is a JSON array read as maps, and each map becomes a Word by a JSON
        // round trip.
        String wordsJson = getIntent().getStringExtra("words");
        if (!TextUtils.isEmpty(wordsJson)) {

            List<Map> maps = gson.fromJson(wordsJson, List.class);
            for (Map m : maps) {
                words.add(gson.fromJson(gson.toJson(m), Word.class));
            }
        }
        // A passed story stretches the list to the root's bottom, hides the bottom bar background
        // and becomes the current story at once.
        if (story != null) {

            ConstraintLayout.LayoutParams paramsListView = (ConstraintLayout.LayoutParams)listView.getLayoutParams();
            paramsListView.bottomToBottom = R.id.root;
            listView.setLayoutParams(paramsListView);
            currentStory = story;
            findViewById(R.id.bottom_bg).setVisibility(View.INVISIBLE);

        } else if (storyRank == 0) {

            // A rank of 0, whether passed or defaulted, is replaced by the saved rank, so an
            // explicit 0 still resumes the book's progress.
            storyRank = UserDataManager.share().book(book).currentRank;
        }
        // Review mode always starts from the waiting screen; otherwise a missing story is loaded
        // by rank, and a passed story is rendered with its passed words or with words fetched from
        // the server.
        if (isReview) {

            getLatest();
        } else {

            if (story == null) {

                refresh(storyRank);
            } else {
                if (words.size() == 0) {

                    findViewById(R.id.bottom_bg).setVisibility(View.GONE);
                    final BmobQuery queryWord = new BmobQuery("AIWord_Word_v2");
                    // The story's words field is split on "|" and matching rows of AIWord_Word_v2
                    // are fetched. Example: "apple|run" queries the words apple and run.
                    queryWord.addWhereContainedIn("word",  Arrays.asList(story.words.split("\\|")));
                    startHardcoreLoading();
                    queryWord.findObjectsByTable(new QueryListener<JSONArray>() {
                        @Override
                        public void done(JSONArray array, BmobException e) {
                            stopHardcoreLoading();
                            if (e != null) {
                                Toast.makeText(StoryDetailV2Activity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            }
                            List<Word> storyWords = new ArrayList<>();
                            Gson gson = new Gson();
                            try{
                                // Rows keep the server's order, and a word already seen is
                                // skipped, so each spelling appears once; a row that fails to
                                // parse ends the loop with what was read so far.
                                Set<String> seen = new HashSet();
                                for(int i=0; i<(array).length(); i++){
                                    Word word = gson.fromJson(( array.get(i)).toString(), Word.class);
                                    if (seen.contains(word.word)) {continue;}
                                    seen.add(word.word);
                                    storyWords.add(word);
                                }
                            } catch (Exception e1) {Log.e("",  e1.toString());}
                            currentWords = storyWords;
                            render();


                        }
                    });
                } else {

                    currentWords = words;
                    render();
                }
            }
        }


        // Next always goes through the exam type picker; its choice is handled in
        // examTypeLauncher.
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(StoryDetailV2Activity.this, StoryDetailExamTypeActivity.class);
                examTypeLauncher.launch(intent);
            }
        });
        // Previous loads the story one rank lower; render hides this button on rank 0 and in
        // review mode.
        findViewById(R.id.previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh(storyRank -1);

            }
        });

        // Exam modes show a start button and keep the panel hidden until start is tapped.
        if (mode != StoryDetailMode.StoryDetailDefault) {


            final TextView startBtn = findViewById(R.id.start);
            startBtn.setVisibility(View.VISIBLE);
            final PrivateStoryPanel panel = findViewById(R.id.panel);
            panel.setVisibility(View.GONE);
            panel.panel(this, mode);
            // The panel reports answers, typing and speech requests through this callback.
            panel.callback = new PrivateStoryPanel.PrivateStoryPanelCallback() {
                @Override
                public void next() {

                    if (isJudging) {return;}
                    panel.setEnabled(false);
                    isJudging = true;
                    // In dictation the answer is cut from the story text, stored and compared; in
                    // translation the last picked choice is compared by its Chinese meaning.
                    boolean correct = false;
                    if (mode == StoryDetailMode.StoryDetailDictation) {

                        int index = adapter.tenseFinder.targets.indexOf(focusWord.word);
                        Size inputRange = dictationRanges.get(index);
                        // dictationRanges must line up index for index with
                        // adapter.tenseFinder.targets. Each Size is used as a character range,
                        // with width as the start and height as the end offset into the story
                        // text. The typed answer is cut from the displayed text, and plain spaces
                        // and no-break spaces are removed. An index of -1 or a range past the
                        // text's end throws. The answer is kept lower-cased, as the result page
                        // judges it.
                        String value = adapter.story_TextView.getText().toString().substring(inputRange.getWidth(), inputRange.getHeight()).replace(" ", "").replace("\u00A0","").toLowerCase();
                        // While index is past the end of myDictations, the answer is appended, so
                        // the list grows in target order. Otherwise it replaces the entry at index.
                        if (index >= myDictations.size()) {myDictations.add(value);} else {myDictations.set(index, value);}
                        // Both the expected word and the typed value are lower-cased, so capitals
                        // on either side do not matter.
                        correct = focusWord.word.toLowerCase().equals(value);
                        panel.bg.setBackgroundColor(correct ? Constant.GREEN() : Constant.RED());
                    } else if (mode == StoryDetailMode.StoryDetailTranslation) {
                        // Example: a picked choice whose cn equals focusWord.cn counts as correct
                        // even if it is a different Word.
                        correct = myTranslations.get(myTranslations.size() -1).cn.equals(focusWord.cn);
                    }

                    // The keyboard is hidden only when the input manager is active and the panel
                    // is attached to a window.
                    if (panel.hiddenEditText != null) {
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null && imm.isActive() && panel.getWindowToken() != null)
                        {
                            imm.hideSoftInputFromWindow(panel.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                    final boolean isCorrect = correct;
                    // The verdict stays visible for 500 ms: a wrong answer then opens the word's
                    // detail page, whose return calls go(), and a right one calls go() directly.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {


                        if (!isCorrect){
                            Intent intent = new Intent(StoryDetailV2Activity.this, StoryDetailWordsActivity .class);
                            intent.putExtra("word", new Gson().toJson(focusWord));
                            detailLauncher.launch(intent);
                        } else {

                            go();
                        }
                        }
                    }, 500);




                }

                @Override
                public void previous() {


                }

                // Typed text goes in as the first input with the second left null; input2 does the
                // reverse.
                @Override
                public void input(String inputValue) {

                    focus(true, focusWord, inputValue, null);
                }

                @Override
                public void input2(String inputValue) {

                    focus(true, focusWord, null, inputValue);
                }

                // Each pick is appended before judging, so the judged choice is always the last
                // entry; taps while judging are dropped without being recorded.
                @Override
                public void select(Word word) {

                    if (isJudging) {return;}
                    myTranslations.add(word);
                    next();
                }

                @Override
                public void speak() {


                    // A word without a sound URL is passed by spelling to the speaker's speak
                    // call; otherwise its sound field is played.
                    if (TextUtils.isEmpty(focusWord.sound)) {

                        CHKLoudSpeaker.share(StoryDetailV2Activity.this).speak(StoryDetailV2Activity.this, focusWord.word, true, new CHKLoudSpeaker.CHKLoudSpeakerCallback(){

                            @Override
                            public void prepared() {}

                            @Override
                            public void complete() {}

                        });
                    } else {

                        CHKLoudSpeaker.share(StoryDetailV2Activity.this).play(StoryDetailV2Activity.this, null,focusWord.sound, true, new CHKLoudSpeaker.CHKLoudSpeakerCallback() {


                            @Override
                            public void prepared() {

                            }


                            @Override
                            public void complete() {

                            }
                        });
                    }

                }

                @Override
                public void showCN() {

                    Toast.makeText(StoryDetailV2Activity.this,   focusWord.cn, Toast.LENGTH_SHORT).show();
                }
            };
            // Start lays the list out above the panel and then begins the exam at the first word.
            startBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    ConstraintLayout.LayoutParams paramsListView = (ConstraintLayout.LayoutParams)listView.getLayoutParams();
                    paramsListView.bottomToTop = R.id.panel;
                    listView.setLayoutParams(paramsListView);
                    // With no words the exam does not start, though the list has already been
                    // moved above the panel.
                    if (currentWords.size() == 0) {Toast.makeText(StoryDetailV2Activity.this, "No Word", Toast.LENGTH_SHORT).show();return;}

                    if (mode == StoryDetailMode.StoryDetailTranslation) {

                        // Translation needs wrong choices first, so candidate words are fetched
                        // before the panel opens.
                        startHardcoreLoading();
                        final BmobQuery queryWord = new BmobQuery("AIWord_Word_v2");

                        boolean hasRandBook = false;
                        if (!TextUtils.isEmpty(book)) {
                            UserDataBook userDataBook = UserDataManager.share().book(book);
                            // Within a book, the skip is random inside an estimate of its size,
                            // total = (totalRank - 1) * 10, less the page size. Example: totalRank
                            // 11 and 5 words give total 100 and page 15; a random 40 skips 25
                            // rows. Small books, or no book, skip 0 to 999 rows of the whole table
                            // instead.
                            int total = (userDataBook.totalRank - 1) * 10;
                            if (total > currentWords.size() * 3) {
                                queryWord.addWhereEqualTo("book", book);
                                queryWord.setSkip(Math.max(0, new Random().nextInt(total) - currentWords.size() * 3));
                                hasRandBook = true;
                            }
                        }
                        if (!hasRandBook){queryWord.setSkip(new Random().nextInt(1000));}
                        // The page holds three candidates per story word, so 5 words ask for 15
                        // rows.
                        queryWord.setLimit(currentWords.size() * 3);
                        // On a failed query the error is shown and the exam does not start, so
                        // start can be tapped again.
                        queryWord.findObjectsByTable(new QueryListener<JSONArray>() {
                            @Override
                            public void done(JSONArray array, BmobException e) {
                                stopHardcoreLoading();
                                if (e != null) {
                                    Toast.makeText(StoryDetailV2Activity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Choices are deduplicated by spelling; a row that fails to parse
                                // ends the loop and keeps what was read so far.
                                List<Word> distractors = new ArrayList<>();
                                Gson gson = new Gson();
                                try{
                                    Set<String> seen = new HashSet();
                                    for(int i=0; i<(array).length(); i++){
                                        Word word = gson.fromJson((array.get(i)).toString(), Word.class);
                                        if (seen.contains(word.word)) {continue;}
                                        seen.add(word.word);
                                        distractors.add(word);
                                    }
                                } catch (Exception e1) {Log.e("",  e1.toString());}
                                // The choices are handed over before setFocusWord, whose focus
                                // call reloads the panel's translation selections for the first
                                // word.
                                panel.setRandomTranslates(distractors);
                                setFocusWord(currentWords.get(0));
                                startBtn.setVisibility(View.INVISIBLE);
                                panel.setVisibility(View.VISIBLE);
                                panel.callback.speak();


                            }
                        });
                    } else {

                        // Dictation starts at once: the hidden input takes focus and the keyboard
                        // opens after 500 ms, while the first word is focused and spoken.
                        if (panel.hiddenEditText != null) {
                            panel.hiddenEditText.requestFocus();
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.showSoftInput(panel.hiddenEditText,0);

                                }
                            }, 500);
                        }
                        startBtn.setVisibility(View.INVISIBLE);

                        setFocusWord(currentWords.get(0));
                        panel.setVisibility(View.VISIBLE);
                        panel.callback.speak();

                    }
                }
            });
        }



    }

}
