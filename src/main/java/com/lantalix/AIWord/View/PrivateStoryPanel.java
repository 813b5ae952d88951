/*
 * Builds the answer panel for a story exercise and turns taps into calls on
 * PrivateStoryPanelCallback. panel() must run after construction: it wires the speaker and next
 * buttons and then, depending on the mode, either builds a dictation keyboard inside bg or hooks
 * up four tagged choice buttons for translation. In translation mode, reloadTranslateSelections
 * fills those buttons for each word from the shuffled pool passed to setRandomTranslates and
 * records the shown Words in curTranslations, which the click handlers read back by tag. The
 * callback field must be set before any tap, because every handler calls it without a null check.
 */
package com.lantalix.AIWord.View;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lantalix.AIWord.Activity.Story.StoryDetailV2Activity;
import com.lantalix.AIWord.Model.Constant;
import com.lantalix.AIWord.Model.Word;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.ViewModel.CHKLoudSpeaker;
import com.lantalix.AIWord.ViewModel.ScreenHelper;
import com.lantalix.AIWord.ViewModel.UserDataManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class PrivateStoryPanel extends ConstraintLayout {
    /**
     * Assigned only in dictation mode for non-English users; in every other case it stays null.
     */
    public EditText hiddenEditText;

    /**
     * Overwritten by panel(); the speaker listener checks the value captured there.
     */
    private StoryDetailV2Activity.StoryDetailMode mode = StoryDetailV2Activity.StoryDetailMode.StoryDetailDictation;
    /**
     * Pool of distractor words. reloadTranslateSelections reads three entries per word index, so
     * the pool needs at least index*3+3 entries.
     */
    public List<Word> randomTranslates = new ArrayList<Word>();

    /**
     * Receives panel events: select gets the Word behind a tapped choice, input gets one key
     * string from the built-in keyboard, input2 gets the whole text of the hidden EditText, and
     * showCN is sent before speak from the speaker button in dictation mode.
     */
    public interface PrivateStoryPanelCallback {
        void next();
        void previous();
        void select(Word word);
        void input(String s);
        void speak();
        void input2(String s);
        void showCN();
    }

    public PrivateStoryPanel.PrivateStoryPanelCallback callback;

    /**
     * Collections.shuffle reorders the given list in place, so the caller's list changes too, and
     * that same list object becomes the pool.
     */
    public void setRandomTranslates(List<Word> words) {
        // random order
        Collections.shuffle(words);
        randomTranslates = words;
    }

    public PrivateStoryPanel(Context context) {
        this(context, null);
    }

    public PrivateStoryPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initializers run right after super(), so content is already inflated and bg already
     * found when the body looks up edit_cover.
     */
    public PrivateStoryPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // An empty listener still makes the cover clickable, so taps on it are consumed and never
        // reach the views beneath it.
        findViewById(R.id.edit_cover).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Words shown on choice buttons "100" to "103", in tag order; replaced on every reload.
     */
    private List<Word> curTranslations = new ArrayList<Word>();
    /**
     * Inflating with this as root attaches panel_private_story to this panel and returns the panel
     * itself.
     */
    private View content = inflate(getContext(), R.layout.panel_private_story, this);

    public ConstraintLayout bg = content.findViewById(R.id.bg);

    public void panel(Activity activity, StoryDetailV2Activity.StoryDetailMode mode) {
        this.mode = mode;
        content.findViewById(R.id.speaker).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In dictation mode showCN is called first, then speak.
                if (mode == StoryDetailV2Activity.StoryDetailMode.StoryDetailDictation) {
                    callback.showCN();
                }
                callback.speak();
            }
        });
        content.findViewById(R.id.next).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.next();
            }
        });
        //keyboard
        if (mode == StoryDetailV2Activity.StoryDetailMode.StoryDetailDictation) {
            // Clears what the layout put in bg, so only the keys built below remain.
            bg.removeAllViews();
            // Non-English users type through the system keyboard and a hidden EditText; all other
            // users get the custom letter grid.
            if (!UserDataManager.share().isEnglish(getContext())) {
                findViewById(R.id.keyboard).setVisibility(VISIBLE);
                findViewById(R.id.keyboard).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Focus is requested first, and the soft input is asked for 500 ms later
                        // on the main thread, so the request comes after the focus change has been
                        // handled.
                        hiddenEditText.requestFocus();
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(hiddenEditText, 0);
                            }
                        }, 500);
                    }
                });
                hiddenEditText = findViewById(R.id.edit_text);
                hiddenEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Sends the full current text on every change, not only the character just
                        // typed.
                        callback.input2(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            } else {
                // Three QWERTY rows. The ten keys of the first row set the key width, and "<" ends
                // the last row.
                List<List<String>> keyboard = Arrays.asList(Arrays.asList("q", "w", "e", "r", "t", "y", "u", "i", "o", "p"),
                        Arrays.asList("a", "s", "d", "f", "g", "h", "j", "k", "l"),
                        Arrays.asList("z", "x", "c", "v", "b", "n", "m", "<"));
                Size size = ScreenHelper.screenSize(activity);
                float margin = 0;
                // Keys span the screen width: on a screen 1080 px wide, w = 1080 / 10 = 108 px.
                float w = (float) size.getWidth() / keyboard.get(0).size();
                // The grid fills a strip whose height is 2/5 of the screen width, split into three
                // rows: 1080 gives a 432 px strip and h = 144 px.
                float h = (float) size.getWidth() / 5 * 2 / 3;
                for (int i = 0; i < keyboard.size(); i++) {
                    List<String> line = keyboard.get(i);
                    for (int j = 0; j < line.size(); j++) {
                        String letter = line.get(j);
                        // The f and j keys also get a small bar drawn near their bottom edge.
                        Boolean hasIndicator = letter.equals("f") || letter.equals("j");
                        TextView keyView = new TextView(activity);
                        keyView.setGravity(Gravity.CENTER);
                        keyView.setTextColor(Color.parseColor("#000000"));
                        keyView.setText(letter);
                        keyView.setBackgroundResource(R.drawable.shape_edge_5_white);
                        keyView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    // A one-millisecond pulse with amplitude 2 for "<" and 1 for
                                    // letters, both at the low end of the 1–255 range; older APIs
                                    // get a 500 ms buzz instead.
                                    vibrator.vibrate(VibrationEffect.createOneShot(1, letter.equals("<") ? 2 : 1));
                                } else {
                                    vibrator.vibrate(500);
                                }
                                // Forwards the key's literal string, so "<" arrives as "<".
                                callback.input(letter);
                            }
                        });
                        // "<" is drawn red with white text, and a long press on it sends "<<".
                        if (letter.equals("<")) {
                            keyView.setBackgroundResource(R.drawable.shape_edge_5_red);
                            keyView.setTextColor(Color.parseColor("#ffffff"));
                            keyView.setOnLongClickListener(new OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        vibrator.vibrate(VibrationEffect.createOneShot(1, 2));
                                    } else {
                                        vibrator.vibrate(500);
                                    }
                                    callback.input("<<");
                                    return false;
                                }
                            });
                        }
                        // "<" is 1.5 keys wide; every other key is w by h.
                        LayoutParams lp = new LayoutParams(letter.equals("<") ? (int) (w * 1.5) : (int) w, (int) h);
                        lp.leftToLeft = R.id.bg;
                        lp.topToTop = R.id.bg;
                        // Each row is centred using its key count times w, with a margin of 0. The
                        // nine-key row starts at (1080 − 972) / 2 = 54 px, the eight-key row at
                        // 108 px, and key j sits j·w further right; the wider "<" counts as one
                        // normal width here.
                        lp.leftMargin = (int) ((size.getWidth() - line.size() * w - (line.size() - 1) * margin) / 2 + j * (w + margin));
                        // Integer division gives the same 432 px strip on a 1080 px screen, and
                        // three 144 px rows fill it exactly, so row i starts at i·144.
                        lp.topMargin = (int) ((size.getWidth() / 5 * 2 - keyboard.size() * h - (keyboard.size() - 1) * margin) / 2 + i * (h + margin));
                        if (hasIndicator) {
                            View indicator = new View(getContext());
                            indicator.setBackgroundColor(Color.parseColor("#666666"));
                            float indicatorWidth = ScreenHelper.dip2px(getContext(), 10);
                            float indicatorHeight = ScreenHelper.dip2px(getContext(), 2);
                            // The bar is 10 × 2 dp, centred on the key horizontally, with its
                            // bottom 8 dp above the key's bottom edge.
                            LayoutParams indicatorParams = new LayoutParams((int) indicatorWidth, (int) indicatorHeight);
                            indicatorParams.leftToLeft = R.id.bg;
                            indicatorParams.topToTop = R.id.bg;
                            indicatorParams.leftMargin = lp.leftMargin + (int) ((w - indicatorWidth) / 2);
                            indicatorParams.topMargin = lp.topMargin + (int) h - (int) indicatorHeight - ScreenHelper.dip2px(getContext(), 8);
                            bg.addView(indicator, indicatorParams);
                        }
                        bg.addView(keyView, lp);
                    }
                }
            }
        } else if (mode == StoryDetailV2Activity.StoryDetailMode.StoryDetailTranslation) {
            // INVISIBLE hides the next button but keeps the space it takes in the layout.
            findViewById(R.id.next).setVisibility(View.INVISIBLE);
            // Choice buttons carry the string tags "100" to "103"; tag − 100 is the index into
            // curTranslations.
            for (int i = 100; i < 104; i++) {
                TextView choiceButton = bg.findViewWithTag(String.valueOf(i));
                // The anonymous listener needs an effectively final copy of the loop index.
                int tag = i;
                choiceButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored while the panel itself is disabled.
                        if (!isEnabled()) {
                            return;
                        }
                        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(VibrationEffect.createOneShot(1, 1));
                        } else {
                            vibrator.vibrate(500);
                        }
                        // curTranslations is read at click time, so the Word always comes from the
                        // latest reload.
                        callback.select(curTranslations.get(tag - 100));
                        // The selected state marks the correct choice, set by
                        // reloadTranslateSelections: that button turns green and plays
                        // correct.mp3, while any other turns red and plays wrong.mp3.
                        int color = choiceButton.isSelected() ? Constant.GREEN() : Constant.RED();
                        choiceButton.setBackgroundColor(color);
                        color = choiceButton.isSelected() ? Color.parseColor("#ffffff") : Color.parseColor("#ffffff");
                        choiceButton.setTextColor(color);
                        if (choiceButton.isSelected()) {
                            CHKLoudSpeaker.share(getContext()).play(getContext(), "correct.mp3", null, true, new CHKLoudSpeaker.CHKLoudSpeakerCallback() {
                                @Override
                                public void prepared() {

                                }

                                @Override
                                public void complete() {

                                }
                            });
                        } else {
                            CHKLoudSpeaker.share(getContext()).play(getContext(), "wrong.mp3", null, true, new CHKLoudSpeaker.CHKLoudSpeakerCallback() {
                                @Override
                                public void prepared() {

                                }

                                @Override
                                public void complete() {

                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows w and fills the four choices. One random slot gets w itself, and the other three take
     * the pool entries at index*3, index*3+1 and index*3+2 in slot order; for index 2 these are
     * positions 6, 7 and 8. Every button is first reset to blue with white text, which clears the
     * colours left by earlier taps.
     */
    public void reloadTranslateSelections(Word w, int index) {
        ((TextView) bg.findViewById(R.id.word)).setText(w.word);
        // The tag of the correct choice, from 100 to 103.
        int answerTag = 100 + (new Random().nextInt(4));
        List<Word> translations = new ArrayList<Word>();
        int distractorCount = 0;
        for (int i = 100; i < 104; i++) {
            TextView v = content.findViewWithTag(String.valueOf(i));
            v.setBackgroundColor(Constant.BLUE());
            v.setTextColor(Color.parseColor("#ffffff"));
            if (i == answerTag) {
                translations.add(w);
                // Like a distractor, the answer shows only the first meaning of its cn.
                v.setText(w.cn.split("\\|")[0]);
                v.setSelected(true);

            } else {
                int x = index * 3 + distractorCount;
                Word word = randomTranslates.get(x);
                // When a distractor has the same cn as w, the previous pool entry is used instead,
                // wrapping from 0 to the last entry; that replacement is not checked again.
                if (word.cn.equals(w.cn)) {
                    x--;
                    x = x < 0 ? randomTranslates.size() - 1 : x;
                    word = randomTranslates.get(x);
                }
                translations.add(word);
                // As with the answer, only the first '|'-separated meaning is shown.
                String[] split = randomTranslates.get(x).cn.split("\\|");
                v.setText(split[0]);
                v.setSelected(false);

                distractorCount++;
            }
        }
        // Swapped in only after all four buttons are filled, so the tags and the list stay in the
        // same order.
        curTranslations = translations;
    }
}
