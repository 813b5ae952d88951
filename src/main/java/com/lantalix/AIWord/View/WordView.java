/*
 * Shows a word card with the spelling, phonetics, meanings by part of speech and one example
 * sentence pair. The card appears either in a bubble popup under a tapped view or inside any view
 * that holds the same child ids. show inflates view_word, fills it through setWord with the detail
 * and add buttons turned on, and opens it in a PopupWindow. setWord wires the pronunciation button
 * to text-to-speech or to a stored sound. The add button's tag holds the glossary state, which
 * resetAdd draws and the click handler flips before saving.
 */
package com.lantalix.AIWord.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;
import com.google.gson.Gson;
import com.lantalix.AIWord.Activity.Story.StoryDetailWordsActivity;
import com.lantalix.AIWord.Model.Word;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.ViewModel.CHKLoudSpeaker;
import com.lantalix.AIWord.ViewModel.UserDataManager;

import java.util.ArrayList;
import java.util.List;

public class WordView extends BubbleLayout {
    public WordView(Context context) {
        super(context);
    }

    public WordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Fills a fresh WordView inflated from view_word, not this instance. The popup's left edge
     * lines up with v, and its top sits at v's bottom, using v's position in the window.
     */
    public void show(AppCompatActivity activity, Word word, View v) {
        WordView wordView = (WordView) LayoutInflater.from(activity).inflate(R.layout.view_word, null);
        setWord(activity, word, wordView, true);
        PopupWindow popupWindow = BubblePopupHelper.create(activity, wordView);
        // A transparent background leaves only the bubble shape visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        wordView.setArrowDirection(ArrowDirection.TOP);

        int[] location = new int[2];
        v.getLocationInWindow(location);

        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], v.getHeight() + location[1]);
    }

    TextToSpeech tts;

    /**
     * wordView must contain a child with the id view that holds all the labels and buttons. When
     * add is false, the detail and add buttons are hidden and none of their listeners are set.
     */
    public static void setWord(Activity activity, Word word, View wordView, boolean add) {
        View view = wordView.findViewById(R.id.view);
        TextView wordLabel = view.findViewById(R.id.word);
        TextView phoneLabel = view.findViewById(R.id.phoneL);
        TextView translation = view.findViewById(R.id.translate);
        TextView sentence = view.findViewById(R.id.sentenceC);
        wordLabel.setText(word.word);
        phoneLabel.setText(word.phone);
        // cn and pos are '|'-separated lists paired by index, and the bar is escaped because split
        // takes a regex. For example, cn "a|b" with pos "n" gives "n. a b": a meaning with no
        // matching pos is shown bare, and extra pos entries are dropped.
        String[] cns = word.cn.split("\\|");
        String[] poses = word.pos.split("\\|");
        List<String> meanings = new ArrayList<String>();
        for (int i = 0; i < cns.length; i++) {
            if (i < poses.length) {
                meanings.add(poses[i] + ". " + cns[i]);
            } else {
                meanings.add(cns[i]);
            }
        }
        translation.setText(String.join(" ", meanings));
        cns = word.cn_sentence.split("\\|");
        String[] ens = word.en_sentence.split("\\|");
        List<String> examples = new ArrayList<String>();
        // Math.min(1, …) keeps at most the first English/Chinese sentence pair, with the English
        // line above the Chinese one.
        for (int i = 0; i < Math.min(1, Math.min(cns.length, ens.length)); i++) {
            examples.add(ens[i] + "\n" + cns[i]);
        }
        sentence.setText(String.join(" ", examples));
        view.findViewById(R.id.phoneB).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no sound value, the word is spoken by text-to-speech. Otherwise the stored
                // sound is played, and the clicked button stays selected until playback is
                // prepared.
                if (TextUtils.isEmpty(word.sound)) {
                    CHKLoudSpeaker.share(activity).speak(activity, word.word, true, new CHKLoudSpeaker.CHKLoudSpeakerCallback() {
                        @Override
                        public void prepared() {

                        }

                        @Override
                        public void complete() {
                        }
                    });
                } else {
                    view.setSelected(true);
                    CHKLoudSpeaker.share(activity).play(activity, null, word.sound, true, new CHKLoudSpeaker.CHKLoudSpeakerCallback() {
                        @Override
                        public void prepared() {
                            view.setSelected(false);
                        }

                        @Override
                        public void complete() {
                        }
                    });
                }
            }
        });
        TextView detail = view.findViewById(R.id.detail);
        TextView addButton = view.findViewById(R.id.add);
        if (!add) {
            detail.setVisibility(GONE);
            addButton.setVisibility(GONE);
            return;
        }
        detail.setVisibility(VISIBLE);
        addButton.setVisibility(VISIBLE);
        detail.setText("@ " + activity.getString(R.string.learn_more_about_this_word));
        detail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, StoryDetailWordsActivity.class);
                // The whole Word is passed as JSON under the extra key "word".
                intent.putExtra("word", new Gson().toJson(word));
                activity.startActivity(intent);
            }
        });
        // The tag holds the Boolean glossary state, and resetAdd needs it set before it runs.
        addButton.setTag(UserDataManager.isAdded(activity, word.objectId));
        resetAdd(addButton);
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is flipped and redrawn before the save call, so the button changes at
                // once.
                boolean isAdded = !((Boolean) v.getTag());
                v.setTag(isAdded);
                resetAdd(addButton);
                if (isAdded) {
                    UserDataManager.addWord(activity, word, null);
                } else {
                    UserDataManager.removeWord(activity, word.objectId, null);
                }
            }
        });
    }

    /**
     * Reads the Boolean tag: an added word shows red "remove" text, and any other shows blue "add"
     * text.
     */
    private static void resetAdd(TextView add) {
        boolean isAdded = (boolean) add.getTag();
        add.setBackgroundResource(isAdded ? R.drawable.shape_round_0_red : R.drawable.shape_round_0_blue);
        add.setText(isAdded ? R.string.remove_from_glossary : R.string.add_to_glossary);
    }
}
