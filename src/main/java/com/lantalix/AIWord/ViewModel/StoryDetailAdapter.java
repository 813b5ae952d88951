/*
 * Fills a list with one story row and, in default mode only, one row per word of the
 * StoryDetailActivity held in the public activity field, from which all data is read. Row 0 hands
 * the English story to a TenseFinder for highlighting and word taps. It then reorders the
 * activity's currentWords into the order of the TenseFinder targets. In dictation mode it also
 * swaps each target for a blank of non-breaking spaces and stores the blank ranges on the
 * activity. focus later edits those ranges in the TextView cached in story_TextView, so it only
 * acts once row 0 has been built.
 */
package com.lantalix.AIWord.ViewModel;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lantalix.AIWord.Activity.Story.StoryDetailActivity;
import com.lantalix.AIWord.Activity.WebViewActivity;
import com.lantalix.AIWord.Model.Constant;
import com.lantalix.AIWord.Model.Word;
import com.lantalix.AIWord.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StoryDetailAdapter extends BaseAdapter {
    /**
     * While true, taps on highlighted words in the story text are ignored.
     */
    public boolean isWordViewShowed;
    public StoryDetailAdapterCallback callback;
    public StoryDetailActivity activity;
    public TenseFinder tenseFinder;
    /**
     * English story TextView of the most recently built story row; focus edits its text and does
     * nothing while it is null.
     */
    public TextView story_TextView;
    private LayoutInflater inflater; // 声明一个LayoutInflater
    private Context context;
    /**
     * Touch-down position inside a word row, written by the touch listener and read by the click
     * that follows; one array is shared by all word rows.
     */
    private float[] lastTouchDownXY = new float[2];


    public StoryDetailAdapter(Context context) {
        this.tenseFinder = new TenseFinder();
        this.isWordViewShowed = false;
        inflater = LayoutInflater.from(context); // 初始化LayoutInflater对象
        this.context = context;
    }

    public interface StoryDetailAdapterCallback {
        void didClickWord(Word word, int x, int y);
    }

    @Override
    public int getCount() {
        // Nothing is shown until the activity, its story and at least one word exist, since
        // getView dereferences all of them.
        if (activity == null || activity.currentStory == null || activity.currentWords.size() == 0) {
            return 0;
        }
        // Default mode shows the story row plus one row per word, e.g. 5 words give 6 rows; other
        // modes show only the story row, so word rows are never requested there.
        if (activity.mode == StoryDetailActivity.StoryDetailMode.StoryDetailDefault) {
            return activity.currentWords.size() + 1;
        } else {
            return 1;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Row 0 uses the story layout and all others the word layout, so recycled views of one kind
     * are never handed to the other.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The story row is inflated on every call instead of reusing convertView, so highlighting,
        // sorting and dictation ranges are rebuilt from scratch each time.
        if (position == 0) {
            convertView = inflater.inflate(R.layout.cell_story_detail_story, null);
            TextView nameT = convertView.findViewById(R.id.name);
            if (TextUtils.isEmpty(activity.currentStory.name)) {
                nameT.setVisibility(View.GONE);
            }
            nameT.setText(activity.currentStory.name);


            if (activity.mode == StoryDetailActivity.StoryDetailMode.StoryDetailDefault) {
                ImageView speaker = convertView.findViewById(R.id.speaker);
                speaker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CKHLoudSpeaker.share(context).speak(activity, activity.currentStory.en);
                    }
                });
                ImageView copy = convertView.findViewById(R.id.copy);
                copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData myClip = ClipData.newPlainText("Label", activity.currentStory.en);
                        myClipboard.setPrimaryClip(myClip);
                        Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // Outside default mode only the title and English text stay visible; later code
                // still loads the picture and fills cn into the hidden views.
                convertView.findViewById(R.id.speaker).setVisibility(View.GONE);
                convertView.findViewById(R.id.copy).setVisibility(View.GONE);
                convertView.findViewById(R.id.picture).setVisibility(View.GONE);
                convertView.findViewById(R.id.cn).setVisibility(View.GONE);
            }

            TextView enTextView = convertView.findViewById(R.id.en);
            story_TextView = enTextView;
            ImageView picture = convertView.findViewById(R.id.picture);
            if (TextUtils.isEmpty(activity.currentStory.picture)) {
                picture.setVisibility(View.GONE);
            }
            Glide.with(context).load(activity.currentStory.picture).into(picture);
            TextView cnTextView = convertView.findViewById(R.id.cn);

            // The story's words field is split on '|' to give the targets. A tapped word that
            // matches a current word goes to callback, and any other word opens a web search in
            // WebViewActivity. Nothing happens without a callback or while the word view is
            // showing.
            tenseFinder.highlightAndClick(activity, enTextView, activity.currentStory.en, Arrays.asList(activity.currentStory.words.split("\\|")), true, new TenseFinder.TenseFinderCallback() {
                @Override
                public void didClickWord(String word, int x, int y) {
                    if (callback != null) {
                        if (isWordViewShowed) {
                            return;
                        }
                        for (Word currentWord : activity.currentWords) {
                            if (currentWord.word.equals(word)) {
                                callback.didClickWord(currentWord, x, y);
                                return;
                            }
                        }
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("url", "https://www.baidu.com/s?wd=" + word);
                        context.startActivity(intent);
                    }
                }
            });

            // Puts currentWords into the order of tenseFinder.targets, so word i lines up with
            // targetRanges i in the dictation loop below and in focus. Words missing from targets
            // compare as -1 and move to the front. This also reorders the word rows.
            Collections.sort(activity.currentWords, new Comparator<Word>() {
                @Override
                public int compare(Word word1, Word word2) {
                    return Integer.compare(tenseFinder.targets.indexOf(word1.word), tenseFinder.targets.indexOf(word2.word));
                }
            });

            // Each target range is replaced by a blank as long as the paired word. Because a blank
            // can differ in length from the matched text, increase carries the running shift, so
            // later ranges still land right. Example: target 10–15 for "go" becomes blank 10–12
            // and increase becomes -3, so the next target 20–24 is replaced at 17–21.
            if (activity.mode == StoryDetailActivity.StoryDetailMode.StoryDetailDictation) {
                SpannableStringBuilder spannableString = new SpannableStringBuilder(story_TextView.getText());
                List<Size> dictationRanges = new ArrayList<>();
                int increase = 0;
                for (int i = 0; i < tenseFinder.targetRanges.size(); i++) {
                    Size range = tenseFinder.targetRanges.get(i);
                    Word word = activity.currentWords.get(i);
                    // Size is used as a character range here: width is the start offset and height
                    // the end offset.
                    dictationRanges.add(new Size(range.getWidth()+increase, range.getWidth()+increase+word.word.length()));
                    SpannableStringBuilder newSpanString = new SpannableStringBuilder(padding("", word.word.length()));
                    newSpanString.setSpan(new TenseFinder.DictationWord(), 0 ,newSpanString.length(), 0);
                    spannableString = spannableString.replace(range.getWidth()+increase, range.getHeight()+increase, newSpanString);
                    increase += word.word.length() - (range.getHeight() - range.getWidth());
                }
                activity.dictationRanges = dictationRanges;
                story_TextView.setText(spannableString);
            }


            // Size, spacing and weight come from the "default" preferences. The Chinese text is
            // drawn 5 units below the stored size, e.g. 20 gives 15.
            SharedPreferences sharedPreferences = activity.getSharedPreferences("default", Context.MODE_PRIVATE);
            float size = sharedPreferences.getFloat("kUserFontSize", 20f);
            float lineSpace = sharedPreferences.getFloat("kUserLineSpace", 5f);
            size -= 5;
            cnTextView.setTextSize(size);
            cnTextView.setLineSpacing(lineSpace, 1);
            int typeface = sharedPreferences.getInt("kUserFontWeight", 2);
            // On API 28 and later the weight is 100 + 100 × setting, so the default 2 gives 300.
            // Older versions map 1 to sans-serif, 2 to serif and anything else to the default
            // face.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                cnTextView.setTypeface(Typeface.create(null, 100 + 100 * typeface, false));
            } else {
                if (typeface == 1) {
                    cnTextView.setTypeface(Typeface.SANS_SERIF);
                } else if (typeface == 2) {
                    cnTextView.setTypeface(Typeface.SERIF);
                } else {
                    cnTextView.setTypeface(Typeface.DEFAULT);
                }
            }
            float letterSpacing = 0.2f;
            cnTextView.setLetterSpacing(letterSpacing);

            // Each word's cn meaning is split on full-width semicolons, then on full-width commas.
            // The first occurrence of each piece in the Chinese story gets the English word
            // appended in parentheses and is styled by CNWord. E.g. meaning "快乐；高兴" for "happy"
            // turns "很快乐" into "很快乐(happy)".
            SpannableStringBuilder spannableString = new SpannableStringBuilder(activity.currentStory.cn);

            for (Word word : activity.currentWords) {
                String[] items = word.cn.split("；");
                for (String item : items) {
                    String[] lists = item.split("，");
                    for (String str : lists) {
                        if (spannableString.toString().contains(str)) {
                            int start = spannableString.toString().indexOf(str);
                            String text = str + "(" + word.word + ")";
                            spannableString = spannableString.replace(start, start + str.length(), text);
                            spannableString.setSpan(new CNWord(), start, start + text.length(), 0);
                        }
                    }
                }
            }

            cnTextView.setText(spannableString);
        } else {
            // Word rows use the holder pattern: a recycled view of this type already carries its
            // Holder in the tag.
            Holder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.cell_story_detail_word, null);
                holder = new Holder();
                holder.wordT = convertView.findViewById(R.id.word);
                holder.cnT = convertView.findViewById(R.id.cn);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Positions are offset by one because row 0 is the story.
            Word word = activity.currentWords.get(position - 1);
            // Returning false lets the click still fire; this listener only stores the down
            // position for the click handler.
            holder.wordT.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getActionMasked() == MotionEvent.ACTION_DOWN){
                        lastTouchDownXY[0] = event.getX();
                        lastTouchDownXY[1] = event.getY();
                    }

                    return false;
                }
            });
            holder.wordT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turns the view-local touch point into screen coordinates by adding the
                    // view's on-screen origin. E.g. a view at (40, 300) tapped at (12, 8) gives
                    // (52, 308).
                    float x = lastTouchDownXY[0];
                    float y = lastTouchDownXY[1];
                    int[] location = {0,0};
                    v.getLocationOnScreen(location);
                    callback.didClickWord(word, location[0] + (int)x, location[1] + (int)y);
                }
            });
            holder.wordT.setText(word.word);
            holder.cnT.setText(word.translateString(false));
        }
        return convertView;
    }

    class Holder {
        TextView wordT;
        TextView cnT;
    }

    /**
     * Draws the tagged Chinese pieces bold and black.
     */
    private static class CNWord extends CharacterStyle {
        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setTypeface(Typeface.DEFAULT_BOLD);
            tp.setColor(Color.parseColor("#000000"));
        }
    }

    /**
     * Right-pads text with non-breaking spaces up to length characters, so a blank is not broken
     * across lines; text already that long is returned as is. E.g. ("ab", 4) gives "ab" plus two
     * non-breaking spaces.
     */
    private String padding(String text, int length) {
        int realLength = 0;
        if (!TextUtils.isEmpty(text)) {
            realLength = text.length();
        }
        if (realLength >= length) {
            return text;
        }
        for (int i=realLength; i<length; i++) {
            text += "\u00A0";
        }
        return text;
    }

    /**
     * Restyles one target's span in the story text and may edit it. The index is the word's place
     * in tenseFinder.targets. Dictation mode uses the shifted dictationRanges, translation mode
     * the original targetRanges, and any other mode leaves the range at 0–0. subWord works as a
     * key press, while input replaces the whole content; either edit is padded back to the range
     * length, so later offsets hold.
     */
    public void focus(boolean focus, Word word, String subWord, String input) {
        if (story_TextView == null) return;
        int index = tenseFinder.targets.indexOf(word.word);
        Size range = new Size(0,0);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(story_TextView.getText());
        if (activity.mode == StoryDetailActivity.StoryDetailMode.StoryDetailDictation) {
            TenseFinder.DictationWord dictationWord = new TenseFinder.DictationWord();
            dictationWord.isFocus = focus;
            range = activity.dictationRanges.get(index);
            spannableStringBuilder.setSpan(dictationWord, range.getWidth(), range.getHeight(), 0);
        } else if (activity.mode == StoryDetailActivity.StoryDetailMode.StoryDetailTranslation) {
            TenseFinder.TranslationWord translationWord = new TenseFinder.TranslationWord();
            translationWord.isFocus = focus;
            range = tenseFinder.targetRanges.get(index);
            spannableStringBuilder.setSpan(translationWord, range.getWidth(), range.getHeight(), 0);
        }

        if (!TextUtils.isEmpty(subWord)) {
            String fragment = spannableStringBuilder.toString().substring(range.getWidth(), range.getHeight());
            // Typed text is recovered by stripping the padding, e.g. "ca" plus two spaces gives
            // "ca", and "<" then leaves "c".
            fragment = fragment.replace("\u00A0", "");
            if (subWord.equals("<")) {
                if (!TextUtils.isEmpty(fragment)) {
                    fragment = fragment.substring(0,fragment.length() - 1);
                }
            } else if (subWord.equals("<<")) {
                fragment = "";
            } else  {
                // Text is appended only while shorter than the blank, so a 4-character blank takes
                // at most 4 single-character presses.
                if (fragment.length() < (range.getHeight() - range.getWidth())) {
                    fragment += subWord;
                }
            }

            fragment = padding(fragment, range.getHeight() - range.getWidth());
            spannableStringBuilder = spannableStringBuilder.replace(range.getWidth(), range.getHeight(), fragment);
        } else if (!TextUtils.isEmpty(input)) {
            if (input.length() > (range.getHeight() - range.getWidth())) {
                input = input.substring(0, range.getHeight() - range.getWidth());
            }
            input = padding(input, range.getHeight() - range.getWidth());
            spannableStringBuilder = spannableStringBuilder.replace(range.getWidth(), range.getHeight(), input);
        }

        // After any edit the whole dictation blank is coloured blue, so the typed letters show in
        // that colour.
        if (activity.mode == StoryDetailActivity.StoryDetailMode.StoryDetailDictation) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Constant.BLUE());
            spannableStringBuilder.setSpan(colorSpan, range.getWidth(), range.getHeight(), 0);
        }
        story_TextView.setText(spannableStringBuilder);
    }
}
