/*
 * Binds a story-reading screen in which each entry of datas is a one-key map whose key selects the
 * cell kind and whose value carries that cell's data. getView builds title, subtitle, picture,
 * paragraph, word, end and bottom cells; paragraph cells get tappable words from TenseFinderV2,
 * masked translations, user font settings and, in the activity's two exam modes, blanked or marked
 * target words. focus rewrites the current paragraph TextView in place as the learner types or
 * picks an answer, and setCurrentSoundIndex drives sentence-by-sentence playback and highlighting.
 * Results go back to the activity through StoryDetailV2AdapterCallback.
 */
package com.lantalix.AIWord.ViewModel;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.github.mmin18.widget.RealtimeBlurView;
import com.lantalix.AIWord.Activity.Story.StoryDetailV2Activity;
import com.lantalix.AIWord.Activity.Story.StoryDetailV2Activity.StoryDetailMode;
import com.lantalix.AIWord.Activity.WebViewActivity;
import com.lantalix.AIWord.Model.Constant;
import com.lantalix.AIWord.Model.Word;
import com.lantalix.AIWord.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StoryDetailV2Adapter extends BaseAdapter {

    /**
     * Inflater and context are taken from the constructor argument; activity and callback must be
     * assigned by the owner before the list is first drawn, because getView and the click handlers
     * dereference them.
     */
    private LayoutInflater inflater;
    private Context context;
    public StoryDetailV2Activity activity;
    public StoryDetailV2AdapterCallback callback;
    public TextView story_TextView;
    /**
     * List positions whose translation blur the user has tapped away, so a rebound or recycled
     * paragraph cell keeps its translation visible.
     */
    public List<Integer> cnShowIndexs = new ArrayList<>();
    /**
     * Each map must hold exactly one key, since the key is read with keySet().toArray()[0] to pick
     * the cell kind.
     */
    public List<Map> datas = new ArrayList<>();
    /**
     * 0 is segment mode, where tapping a paragraph plays it and translations start blurred; 1 is
     * continuous mode, where blurs are hidden.
     */
    public int paraMode = 0;
    public TenseFinderV2 tenseFinder = new TenseFinderV2();
    /**
     * Set after the first paragraph cell is inflated, so the fade-in of the blur runs only once
     * per adapter.
     */
    private boolean isCnFade = false;
    /**
     * Distinct cell keys in first-seen order; an item's view type is its key's index here.
     */
    List<String> types = new ArrayList<>();
    /**
     * Index of the sentence being played, or -1 when nothing is playing.
     */
    private int currentSoundIndex = -1;
    public View story_TextView_Cell = null;
    /**
     * Set from outside; while true, taps on story words are ignored.
     */
    public boolean isWordViewShowed = false;
    /**
     * In the exam modes the first inflated paragraph cell is kept here and returned for every
     * paragraph position, so edits made by focus are not overwritten by rebinding.
     */
    private View examParaCell = null;
    private Word focusWord;
    /**
     * Coordinates of the last touch-down on a word cell, relative to the touched view, used to
     * place the word popup.
     */
    private float[] lastTouchDownXY = new float[2];
    ObjectAnimator rotation;

    public StoryDetailV2Adapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Rebuilds types from scratch; getItemViewType reads types, so it depends on this having run
     * over the current datas. An empty list still reports one type.
     */
    public int getViewTypeCount() {
        types.clear();
        int v = 0;
        for (Map dic: datas) {
            String type = (String)dic.keySet().toArray()[0];
            if (!types.contains(type)) {
                v++;
                types.add(type);
            }
        }
        return Math.max(1, v);
    }

    /**
     * Returns -1 for a key absent from types, which happens only if datas changed after
     * getViewTypeCount last ran.
     */
    public int getItemViewType(int position) {
        Map dic = datas.get(position);
        String type = (String)dic.keySet().toArray()[0];
        return types.indexOf(type);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ParaHolder {
        TextView en;
        TextView cn;
        RealtimeBlurView blur;
    }

    class Holder {
        TextView wordT;
        TextView cnT;
    }

    /**
     * Paragraph and word cells reuse convertView through their holders; the other kinds are
     * inflated fresh on every call. A key matching none of the branches returns convertView
     * unchanged.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        Map dic = datas.get(position);
        String type = (String)dic.keySet().toArray()[0];
        if (type.equals("paraCell") && this.examParaCell != null) {
            return this.examParaCell;
        }

        if (type.equals("titleCell")) {
            v = inflater.inflate(R.layout.cell_story_detail_title, null);
            ((TextView) v.findViewById(R.id.title)).setText(this.activity.currentStory.name);
            ((TextView) v.findViewById(R.id.subtitle)).setText("\u2014\u2014    " + this.activity.currentStory.nameCN);
        } else if (type.equals("subtitleCell")) {
            v = inflater.inflate(R.layout.cell_story_detail_subtitle, null);
            // Scrolls to the vocabulary section: index counts entries before the first wordCell,
            // so with the first wordCell at position 6, didIndex receives 7.
            v.findViewById(R.id.words).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int index = 0;
                    Iterator iterator = StoryDetailV2Adapter.this.datas.iterator();
                    while (iterator.hasNext()) {
                        if (((Map) iterator.next()).get("wordCell") != null) {
                            break;
                        }
                        index++;
                    }
                    StoryDetailV2Adapter.this.callback.didIndex(index + 1);
                }
            });
            v.findViewById(R.id.speaker).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Starts playback at the first sentence with chaining to the following
                    // sentences and scrolling.
                    StoryDetailV2Adapter.this.setCurrentSoundIndex(0);
                }
            });
            v.findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Label", StoryDetailV2Adapter.this.activity.currentStory.en));
                    Toast.makeText(StoryDetailV2Adapter.this.context, "Copied", Toast.LENGTH_SHORT).show();
                }
            });
            TextView modeV = v.findViewById(R.id.mode);
            modeV.setText(this.paraMode == 0 ? R.string.segment_mode : R.string.continuous_mode);
            modeV.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Toggles between segment and continuous mode; the activity's render rebuilds
                    // the list, and getView then shows the new mode label and blur state.
                    StoryDetailV2Adapter.this.paraMode = StoryDetailV2Adapter.this.paraMode == 0 ? 1 : 0;
                    StoryDetailV2Adapter.this.activity.render();
                }
            });
        } else if (type.equals("pictureCell")) {
            v = inflater.inflate(R.layout.cell_story_detail_picture, null);
            ImageView image = v.findViewById(R.id.picture);
            Glide.with(this.context).load(activity.currentStory.picture).into(image);

            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

            int width = dm.widthPixels;
            // The picture cell is as wide as the display and half as tall, for example 1080 by 540
            // pixels.
            int height = width / 2;

            ConstraintLayout.LayoutParams lparams = new ConstraintLayout.LayoutParams(width, height);
            v.setLayoutParams(lparams);
        } else if (type.equals("paraCell")) {
            ParaHolder paraH;
            if (convertView == null) {
                v = inflater.inflate(R.layout.cell_story_detail_paragraph, null);
                paraH = new ParaHolder();
                paraH.en = v.findViewById(R.id.en);
                paraH.cn = v.findViewById(R.id.cn);
                paraH.blur = v.findViewById(R.id.blur);

                // Only the very first paragraph cell inflated fades its blur in, over one second
                // after a half-second delay.
                if (!this.isCnFade) {
                    this.isCnFade = true;
                    paraH.blur.setAlpha(0.0f);
                    paraH.blur.animate().setDuration(1000).setStartDelay(500).alpha(1.0f).start();
                }
                v.setTag(paraH);
                if (activity.mode != StoryDetailMode.StoryDetailDefault) {
                    this.examParaCell = v;
                }
            } else {
                paraH = (ParaHolder)convertView.getTag();
                v = convertView;
            }

            boolean isCnShow = this.cnShowIndexs.contains(position);
            // The blur stays hidden when this position was already revealed or when continuous
            // mode is on.
            paraH.blur.setVisibility(isCnShow || this.paraMode == 1 ? View.INVISIBLE : View.VISIBLE);
            paraH.blur.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    paraH.blur.setVisibility(View.INVISIBLE);
                    if (!cnShowIndexs.contains(position)) {
                        cnShowIndexs.add(position);
                    }
                }
            });
            paraH.en.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (paraH.en.isSelected()) {
                        return;
                    } else if (activity.mode == StoryDetailMode.StoryDetailDefault && paraMode == 0) {
                        int i = 0;
                        for (Map m: datas) {
                            if (m.get("paraCell") != null) {
                                setCurrentSoundIndex(position - i, false, false);
                                return;
                            }
                            i++;
                        }

                    }
                }
            });

            // These end up pointing at the most recently bound paragraph cell; focus and the
            // delayed didFocus callback work on them.
            story_TextView = paraH.en;
            story_TextView_Cell = v;
            TextView cnT = paraH.cn;
            List storyWords = Arrays.asList(this.activity.currentStory.words.split("\\|"));
            List arr = (List)dic.values().toArray()[0];
            String enT = (String) arr.get(0);

            // The boolean passed is true in continuous mode or in either exam mode. A tapped word
            // that matches an entry of currentWords is reported through the callback; any other
            // word opens WebViewActivity on a web search for it.
            tenseFinder.highlightAndClick(activity, paraH.en, enT, storyWords, paraMode != 0 || activity.mode != StoryDetailMode.StoryDetailDefault, new TenseFinderV2.TenseFinderV2Callback() {
                public void didClickWord(String word, int x, int y) {
                    if (callback == null) {
                        return;
                    } else if (isWordViewShowed) {
                        return;
                    }
                    Iterator it = StoryDetailV2Adapter.this.activity.currentWords.iterator();
                    while (it.hasNext()) {
                        Word w = (Word) it.next();
                        if (w.word.equals(word)) {
                            callback.didClickWord(w, x, y);
                            return;
                        }
                    }
                    Intent intent = new Intent(StoryDetailV2Adapter.this.context, WebViewActivity.class);
                    intent.putExtra("url", "https://www.baidu.com/s?wd="+word);
                    StoryDetailV2Adapter.this.context.startActivity(intent);
                }
            });
            if (enT.length() > 0) {
                // When the paragraph entry has a third element parsing to 0, its opening is
                // enlarged to double size, colored green and made bold on API 28 and above. The
                // text is cast to SpannableString, so it must come back from highlightAndClick as
                // that type.
                if (arr.size() == 3 && Integer.parseInt((String) arr.get(2)) == 0) {
                    int first = 1;
                    if (UserDataManager.share().isGermanic(context)) {
                        // For Germanic languages the whole first word is styled instead of one
                        // character; for "Once upon" first becomes 4.
                        first = enT.split(" ")[0].length();
                    }
                    SpannableString str = (SpannableString)paraH.en.getText();
                    str.setSpan(new RelativeSizeSpan(2.0f), 0, first, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    str.setSpan(new ForegroundColorSpan(Constant.GREEN()), 0, first, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        str.setSpan(new TypefaceSpan(Typeface.DEFAULT_BOLD), 0, first, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    paraH.en.setText(str);
                }
            }
            // The sentence being played is located inside this paragraph's text with indexOf and
            // given a light gray background; a sentence not found in this paragraph is left
            // unmarked.
            if (this.currentSoundIndex >= 0 && this.currentSoundIndex < activity.currentStory.ens.size()) {
                SpannableString str = (SpannableString)paraH.en.getText();
                String enT1 = activity.currentStory.getEns().get(this.currentSoundIndex);
                String cnT1 = activity.currentStory.getCns().get(this.currentSoundIndex);
                int position1 = str.toString().indexOf(enT1);
                int last = position1 + enT1.length();
                if (position1 < 0) {
                    Log.e("", "");
                } else {
                    str.setSpan(new BackgroundColorSpan(Color.parseColor("#eeeeee")), position1, last, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                paraH.en.setText(str);
            } else {
                Log.e("", "");
            }
            if (this.activity.mode != StoryDetailMode.StoryDetailDefault) {
                // Sorting by each word's position in tenseFinder.targets lines currentWords up
                // with targetRanges, so item i of both lists refers to the same word. Words
                // missing from targets get -1 and sort first.
                Collections.sort(this.activity.currentWords, new Comparator<Word>() {
                    public int compare(Word w1, Word w2) {
                        return Integer.compare(tenseFinder.targets.indexOf(w1.word), tenseFinder.targets.indexOf(w2.word));
                    }
                });
            }
            if (this.activity.mode != StoryDetailMode.StoryDetailDefault) {
                SpannableStringBuilder attr = new SpannableStringBuilder(story_TextView.getText());
                List<Size> wRanges = new ArrayList();
                int index = 0;
                // Each blank takes one cell per letter for Germanic languages and two otherwise.
                int base = UserDataManager.share().isGermanic(context) ? 1 : 2;
                // Ranges are Size objects used as (start, end) offsets into the original text, in
                // width and height.
                for (int i = 0; i < this.tenseFinder.targetRanges.size(); i++) {
                    Size range = this.tenseFinder.targetRanges.get(i);
                    Word w = this.activity.currentWords.get(i);
                    if (this.activity.mode == StoryDetailMode.StoryDetailDictation) {
                        // The blank's range in the rewritten text is the original start shifted by
                        // the growth of earlier blanks; these ranges are stored for focus to write
                        // into later.
                        wRanges.add(new Size(range.getWidth() + index, (range.getWidth() + index) + w.word.length() * base));
                        SpannableStringBuilder inner = new SpannableStringBuilder(this.padding("", w.word.length() * base, "\u00a0"));
                        TenseFinderV2.DictationWord dictationWord = new TenseFinderV2.DictationWord();
                        if (!(w == null || this.focusWord == null || !w.word.equals(this.focusWord.word))) {
                            dictationWord.isFocus = true;
                        }
                        inner.setSpan(dictationWord, 0, inner.length(), 0);
                        // A start at or past the current end is reached by padding with
                        // non-breaking spaces and appending the blank instead of replacing.
                        if (range.getWidth() + index >= attr.length()) {
                            attr = attr.append(this.padding("", (range.getWidth() + index) - attr.length(), "\u00a0")).append(inner);
                        } else {
                            attr = attr.replace(range.getWidth() + index, range.getHeight() + index, inner);
                        }
                        // Shift for later ranges. Example: "apple" at 10 to 15 with base 2 becomes
                        // a 10-character blank at 10 to 20, so index grows by 5 and a later target
                        // at 30 starts at 35.
                        index += (w.word.length() * base) - (range.getHeight() - range.getWidth());
                    } else {
                        // Translation mode keeps the original word text and only wraps it in a
                        // TranslationWord span, so the text length does not change and offsets
                        // need no shift.
                        SpannableStringBuilder inner = new SpannableStringBuilder(story_TextView.getText().toString().substring(range.getWidth(), range.getHeight()));
                        TenseFinderV2.TranslationWord translationWord = new TenseFinderV2.TranslationWord();
                        if (!(w == null || this.focusWord == null || !w.word.equals(this.focusWord.word))) {
                            translationWord.isFocus = true;
                        }
                        inner.setSpan(translationWord, 0, inner.length(), 0);
                        if (range.getWidth() >= attr.length()) {
                            attr = attr.append(this.padding("", (range.getWidth() + index) - attr.length(), "\u00a0")).append(inner);
                        } else {
                            attr = attr.replace(range.getWidth(), range.getHeight(), inner);
                        }
                    }
                }
                this.activity.dictationRanges = wRanges;
                story_TextView.setText(attr);
            }

            SharedPreferences sp = activity.getSharedPreferences("default", Context.MODE_PRIVATE);
            // The translation is drawn 5 units smaller than the stored font size, 15 with the
            // default of 20; line spacing defaults to 5.
            float fontSize = sp.getFloat("kUserFontSize", 20) - 5;
            float lineSpace = sp.getFloat("kUserLineSpace", 5);
            cnT.setTextSize(fontSize);
            cnT.setLineSpacing(lineSpace, 1);

            int weight = sp.getInt("kUserFontWeight", 2);
            Typeface font;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From API 28 the stored weight maps to a font weight of 100 plus 100 per step, so
                // the default 2 gives 300; older versions pick one of three built-in typefaces
                // instead.
                font = Typeface.create(null, 100 + (weight * 100), false);
            } else {
                if (weight == 1) {
                    font = Typeface.SANS_SERIF;
                } else if (weight == 2) {
                    font = Typeface.SERIF;
                } else {
                    font = Typeface.DEFAULT;
                }
            }
            cnT.setTypeface(font);
            cnT.setLetterSpacing(0.2f);

            // An entry with only the English text leaves the translation view's text untouched.
            if (arr.size() <= 1) {
                return v;
            }

            // Text wrapped in ** is shown bold and the markers are removed
            String text = (String) arr.get(1);
            SpannableStringBuilder str = new SpannableStringBuilder(text);
            Pattern pattern = Pattern.compile("\\*\\*(.*?)\\*\\*");
            Matcher matcher = pattern.matcher(text);
            List ranges = new ArrayList();
            while (matcher.find()) {
                ranges.add(new int[]{matcher.start(1), matcher.end(1)});
            }
            // Offsets are collected first and applied from the last match backwards, so deleting
            // markers never shifts a match still to be processed. Example: "a **b** c" gives span
            // 4 to 5; removing 5 to 7 and then 2 to 4 leaves "a b c" with the span moved to 2 to
            // 3.
            for (int i = ranges.size() - 1; i >= 0; i--) {
                int start = ((int[]) ranges.get(i))[0];
                int end = ((int[]) ranges.get(i))[1];
                str.setSpan(new CNWord(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                str.delete(end, end + 2);
                str.delete(start - 2, start);
            }
            cnT.setText(str);
        } else if (type.equals("wordCell")) {
            Holder holder;
            if (convertView == null) {
                v = inflater.inflate(R.layout.cell_story_detail_word, null);
                holder = new Holder();
                holder.wordT = v.findViewById(R.id.word);
                holder.cnT = v.findViewById(R.id.cn);
                v.setTag(holder);
            } else {
                holder = (Holder)convertView.getTag();
                v = convertView;
            }
            Word word = (Word)dic.values().toArray()[0];

            // Returns false so the touch is not consumed and the click listener still fires with
            // the stored coordinates.
            holder.wordT.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            lastTouchDownXY[0] = event.getX();
                            lastTouchDownXY[1] = event.getY();
                    }

                    return false;
                }
            });
            holder.wordT.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    float x = lastTouchDownXY[0];
                    float y = lastTouchDownXY[1];

                    int location[] = new int[]{0, 0};
                    v.getLocationOnScreen(location);

                    // Adding the view's screen position to the touch offset gives screen
                    // coordinates for the callback.
                    callback.didClickWord(word, location[0] + (int)x, location[1] + (int)y);
                }
            });

            holder.wordT.setText(word.word);
            holder.cnT.setText(word.translateString(false));
        } else if (type.equals("endCell")) {
            v = inflater.inflate(R.layout.cell_story_detail_end, null);
        } else if (type.equals("bottomCell")) {
            v = inflater.inflate(R.layout.cell_story_detail_bottom, null);
            v.findViewById(R.id.top).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    callback.didTop();
                }
            });
        }
        return v;
    }

    /**
     * Appends arg until the string reaches length and returns the input unchanged when it is
     * already long enough; with arg a single non-breaking space, padding("", 4, arg) yields four
     * of them.
     */
    private String padding(String str, int length, String arg) {
        int currentLength = !TextUtils.isEmpty(str) ? str.length() : 0;
        if (currentLength >= length) {
            return str;
        }
        for (int i = currentLength; i < length; i++) {
            str = str + arg;
        }
        return str;
    }

    /**
     * Span for text marked with double asterisks in a translation: bold and dark gray.
     */
    private static class CNWord extends CharacterStyle {
        public void updateDrawState(TextPaint tp) {
            tp.setTypeface(Typeface.DEFAULT_BOLD);
            tp.setColor(Color.parseColor("#666666"));
        }
    }

    /**
     * Marks the word w as focused or unfocused in the current paragraph and writes input into its
     * slot: ch is one typed key and str a whole answer, with ch taking precedence. w must not be
     * null, and in dictation mode dictationRanges must already have been filled by getView.
     */
    public void focus(boolean add, Word w, String ch, String str) {
        if (story_TextView == null) {
            return;
        }
        Size range;
        SpannableStringBuilder attrString;
        boolean isUpdate = false;
        // isUpdate is true only when focus moves to a different word, which is the only case that
        // triggers the scroll callback below.
        if (add && w != this.focusWord) {
            this.focusWord = w;
            isUpdate = true;
        }

        // targets order matches both range lists, so this index selects the word's slot; outside
        // the two exam modes range stays empty.
        int index = tenseFinder.targets.indexOf(w.word);
        range = new Size(0, 0);
        attrString = new SpannableStringBuilder(story_TextView.getText());

        if (activity.mode == StoryDetailMode.StoryDetailDictation) {
            TenseFinderV2.DictationWord dictationWord = new TenseFinderV2.DictationWord();
            dictationWord.isFocus = add;
            range = this.activity.dictationRanges.get(index);
            attrString.setSpan(dictationWord, range.getWidth(), range.getHeight(), 0);
        } else if (activity.mode == StoryDetailMode.StoryDetailTranslation) {
            TenseFinderV2.TranslationWord translationWord = new TenseFinderV2.TranslationWord();
            translationWord.isFocus = add;
            range = tenseFinder.targetRanges.get(index);
            attrString.setSpan(translationWord, range.getWidth(), range.getHeight(), 0);
        }

        if (ch != null) {
            // "<" deletes one character, "<<" clears the input
            String chStr = attrString.toString().substring(range.getWidth(), range.getHeight()).replace("\u00a0", "");
            // The existing entry is the slot's text without padding; a letter is added only while
            // it still fits, and the result is padded back to the slot width so later offsets stay
            // valid. Example: a 10-wide slot holding "ap" becomes "ap" plus eight spaces.
            if (ch.equals("<")) {
                if (!TextUtils.isEmpty(chStr)) {
                    chStr = chStr.substring(0, chStr.length() - 1);
                }
            } else if (ch.equals("<<")) {
                chStr = "";
            } else if (chStr.length() < range.getHeight() - range.getWidth()) {
                chStr = chStr + ch;
            }
            String r = padding(chStr, range.getHeight() - range.getWidth(), "\u00a0");
            attrString = attrString.replace(range.getWidth(), range.getHeight(), r);
        } else if (str != null) {

            int base = UserDataManager.share().isGermanic(context) ? 1 : 2;
            // A whole answer is cut to the number of letters the slot holds, slot width divided by
            // base.
            if (str.length() > (range.getHeight() - range.getWidth()) / base) {
                str = str.substring(0, (range.getHeight() - range.getWidth()) / base);
            }
            String r = padding("", range.getHeight() - range.getWidth(), "\u00a0");
            StringBuffer buffer = new StringBuffer(r);
            // The answer is centered in the blank: a 10-wide slot and "apple" give offset 2, so
            // two spaces, the word, then three spaces.
            int offset = (r.length() - str.length()) / 2;
            buffer.replace(offset, str.length() + offset, str);
            attrString = attrString.replace(range.getWidth(), range.getHeight(), buffer);
        }
        if (activity.mode == StoryDetailMode.StoryDetailDictation) {
            attrString.setSpan(new ForegroundColorSpan(Constant.BLUE()), range.getWidth(), range.getHeight(), 0);
        }
        story_TextView.setText(attrString);

        // In the exam modes getView hands back the kept paragraph cell without rebinding, so this
        // refresh does not undo the text just set.
        notifyDataSetChanged();
        if (add && isUpdate) {
            final Size focusRange = range;
            // After half a second the top of the line holding the slot start is reported through
            // didFocus; if the TextView has no layout yet, nothing is reported.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Layout layout = StoryDetailV2Adapter.this.story_TextView.getLayout();
                    if (layout != null) {
                        int rectTop = layout.getLineTop(layout.getLineForOffset(focusRange.getWidth()));
                        callback.didFocus(rectTop, StoryDetailV2Adapter.this.story_TextView_Cell);
                    }
                }
            }, 500);
        }
    }

    /**
     * Plays a sentence, then chains through the following ones and scrolls the list to each.
     */
    public void setCurrentSoundIndex(int index) {
        this.setCurrentSoundIndex(index, false, true);
    }

    /**
     * A negative index stops playback: the highlight clears on the refresh, the recorder indicator
     * is hidden and its spin ends.
     */
    public void setCurrentSoundIndex(final int currentSoundIndex, boolean forTemp, final boolean needNext) {
        this.currentSoundIndex = currentSoundIndex;
        notifyDataSetChanged();
        if (currentSoundIndex < 0) {
            activity.recorderView.setVisibility(View.INVISIBLE);
            if (rotation != null) {
                rotation.end();
                rotation = null;
            }
            return;
        }
        // The spinning indicator is started only when hidden, so chaining from one sentence to the
        // next does not stack animators.
        if (activity.recorderView.getVisibility() == View.INVISIBLE) {
            activity.recorderView.setVisibility(View.VISIBLE);
            rotation = ObjectAnimator.ofFloat(activity.recorderView, "rotation", 0.0f, 360.0f).setDuration(1000);
            rotation.setRepeatCount(ValueAnimator.INFINITE);
            rotation.setInterpolator(new LinearInterpolator());
            rotation.start();
        }
        // scroll to para
        if (needNext) {
            int index = 0;
            for (Map d: this.datas){
                if (d.get("paraCell") != null) {
                    break;
                }
                index ++;
            }
            // Scrolls to the entry after the first paragraph's position plus the sentence index;
            // with the first paragraph at 3, sentence 0 gives didIndex(4).
            this.callback.didIndex(index + currentSoundIndex + 1);
        }

        // Stories without a sound list are read by speech synthesis from the English text;
        // otherwise the recorded clip at the same index is played.
        if (TextUtils.isEmpty(activity.currentStory.sound)) {
            // 朗读
            CHKLoudSpeaker.share(context).speak(activity, activity.currentStory.getEns().get(currentSoundIndex), true, new CHKLoudSpeaker.CHKLoudSpeakerCallback() {
                public void complete() {
                    // Completion moves on to the next sentence only when chaining was requested
                    // and this is not the last sentence. Otherwise playback stops. Speech reports
                    // it off the main thread, where the list may not be touched.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            // Completion moves to the next sentence only while chaining and not on
                            // the last one; otherwise it stops with -1.
                            if (currentSoundIndex < activity.currentStory.getEns().size() - 1 && needNext) {
                                setCurrentSoundIndex(currentSoundIndex + 1);
                            } else {
                                setCurrentSoundIndex(-1);
                            }
                        }
                    });
                }
                public void prepared() { }
            });
        } else {
            CHKLoudSpeaker.share(context).play(activity, null, activity.currentStory.getSounds().get(currentSoundIndex), true, new CHKLoudSpeaker.CHKLoudSpeakerCallback() {
                public void complete() {
                    // Same rule as for synthesized speech, applied directly in the player's
                    // completion callback.
                    if (currentSoundIndex < activity.currentStory.getEns().size() - 1 && needNext) {
                        setCurrentSoundIndex(currentSoundIndex + 1);
                    } else {
                        setCurrentSoundIndex(-1);
                    }
                }
                public void prepared() { }
            });
        }
    }

    /**
     * didFocus gets a line's top inside the paragraph cell, didClickWord screen coordinates,
     * didIndex a list position to scroll to, and didTop a request from the bottom cell.
     */
    public interface StoryDetailV2AdapterCallback {
        void didFocus(int y, View cell);
        void didClickWord(Word w, int x, int y);
        void didIndex(int index);
        void didTop();
    }
}
