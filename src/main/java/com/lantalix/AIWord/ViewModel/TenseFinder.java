/*
 * Marks a story's vocabulary words inside a passage shown in a TextView and makes them respond to
 * taps. highlightAndClick applies font settings read from shared preferences and finds each story
 * word in the text. A word is found exactly, by the similarity score from levenshtein, or by its
 * longest prefix via findKeyword. It then gets a span that depends on the mode: ClickableWord in
 * the default mode, DictationWord plus blue text in dictation mode, and TranslationWord in
 * translation mode. Words that cannot be placed are appended after the text, and a ClickableWord
 * tap reports the word and its screen position to the TenseFinderCallback.
 */
package com.lantalix.AIWord.ViewModel;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Size;
import android.view.View;
import android.widget.TextView;

import com.lantalix.AIWord.Activity.Story.StoryDetailActivity;
import com.lantalix.AIWord.Model.Constant;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class TenseFinder {
    /**
     * Typeface chosen by highlightAndClick from the saved font weight setting.
     */
    public Typeface typeface;
    /**
     * Set by highlightAndClick: dark grey in the default mode, light grey in every other mode.
     */
    public int color;

    /**
     * Story words placed in the text, in placement order; entry i pairs with entry i of
     * targetRanges.
     */
    public List<String> targets  = new ArrayList<>();
    /**
     * Size is used as a pair here: width is the start offset and height the exclusive end offset.
     * For words appended after the text, the range points past the original passage.
     */
    public List<Size> targetRanges = new ArrayList<>();

    /**
     * English tokens that matched no story word, in text order. Entries are removed at the same
     * index as otherRanges so the two lists stay aligned.
     */
    public List<String> others  = new ArrayList<>();
    /**
     * Ranges of others, with the same start and end encoding as targetRanges.
     */
    public List<Size> otherRanges = new ArrayList<>();

    /**
     * Receives the tapped word and a screen point under it: x is the word's horizontal centre, or
     * its left edge when it wraps, and y is the bottom of its first line.
     */
    public interface TenseFinderCallback {
        void didClickWord(String keyword, int x, int y);
    }

    /**
     * Rebuilds all four lists, styles tv and wraps text in a SpannableStringBuilder with spans set
     * per found story word, then sets it on tv. storyWords is copied into passiveWords, and each
     * word placed in the first pass is removed from the copy, so the later pass sees only unplaced
     * words. alert gates only the English fallback pass. The non-English path always appends
     * unplaced words.
     */
    public void highlightAndClick(StoryDetailActivity activity, TextView tv, String text, List<String> storyWords, boolean alert, TenseFinderCallback callback) {
        // Cleared first so results from a previous passage never mix with this one.
        this.targets.clear();
        this.targetRanges.clear();
        this.others.clear();
        this.otherRanges.clear();
        SharedPreferences sp = activity.getSharedPreferences("default",Context.MODE_PRIVATE);
        // Defaults apply when nothing is saved: size 20 sp, line spacing 5, weight step 2.
        float kUserFontSize = sp.getFloat("kUserFontSize", 20f);
        float kUserLineSpace = sp.getFloat("kUserLineSpace", 5f);
        tv.setTextSize(kUserFontSize);
        int kUserFontWeight = sp.getInt("kUserFontWeight", 2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Step 2 gives 100 * 2 + 100 = 300, and step 4 gives 500.
            int fontWeight = 100 * kUserFontWeight + 100;
            this.typeface = Typeface.create(null, fontWeight, false);
        } else {
            // Typeface.create with a numeric weight exists only from API 28, so older devices pick
            // a family by step instead.
            if (kUserFontWeight == 1) {
                this.typeface = Typeface.SANS_SERIF;
            } else if (kUserFontWeight == 2){
                this.typeface = Typeface.SERIF;
            } else {
                this.typeface = Typeface.DEFAULT;
            }
        }
        this.color = activity.mode == StoryDetailActivity.StoryDetailMode.StoryDetailDefault ? Color.parseColor("#333333"):Color.parseColor("#efefef");
        // The saved spacing goes through ScreenHelper.dip2px and is used as extra line spacing
        // with a multiplier of 1.
        tv.setLineSpacing(ScreenHelper.dip2px(activity, kUserLineSpace), 1f);
        // Fully transparent, so it adds a span with no visible colour.
        BackgroundColorSpan bgColorSpan=new BackgroundColorSpan(Color.parseColor("#00000000"));
        // Working copy: placed words are removed, leaving those that still need the fallback pass.
        List<String> passiveWords = new ArrayList<>(storyWords);
        
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        if (UserDataManager.share().isEnglish(activity)) {
            List<String> keywords = new ArrayList<>();
            String[] sentences = text.split("\\.");
            for(String sentence:sentences){
                String[] exclamations = sentence.trim().split("!");
                for(String exclamation:exclamations){
                    String[] questions = exclamation.trim().split("\\?");
                    for(String question:questions){
                        for (String clause: question.trim().split(",")){
                            for(String word:clause.trim().split(" ")){
                                keywords.add(word);
                            }
                        }
                    }
                }
            }
            int from = 0;
            for (String keyword: keywords){
                String recognize = null;
                // An exact, case-sensitive hit is used as it is; otherwise the first story word
                // scoring above 70 is taken. 'cats' against 'cat' scores 75 and matches, while
                // 'walked' against 'walk' scores about 67 and does not.
                boolean match = storyWords.contains(keyword);
                if (!match) {
                    for (String str: storyWords) {
                        float score = levenshtein(str.toLowerCase(), keyword.toLowerCase());
                        if (score > 70) {
                            recognize = str;
                            match = true;
                            break;
                        }
                    }
                } else {
                    recognize = keyword;
                }
                // Keywords come in text order, so each is looked for after the previous one and
                // maps to its own place, not into an earlier word that contains it.
                int index = text.indexOf(keyword, from);
                int end = index + keyword.length();
                from = end;
                if (match) {
                    // A story word is marked only at its first recognised position; later tokens
                    // recognised as the same word add nothing, not even to others.
                    if (!this.targets.contains(recognize)) {
                        this.targetRanges.add(new Size(index,end));
                        this.targets.add(recognize);
                        passiveWords.remove(recognize);
                        if (activity.mode == StoryDetailActivity.StoryDetailMode.StoryDetailDefault) {
                            // The click reports recognize, the story word, not the token as it is
                            // spelled in the text.
                            ClickableWord clickableSpan = new ClickableWord(Typeface.defaultFromStyle(Typeface.BOLD), Constant.BLUE(),tv,recognize, callback);
                            ssb.setSpan(clickableSpan, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else if (activity.mode == StoryDetailActivity.StoryDetailMode.StoryDetailDictation) {
                            DictationWord dictationWord = new DictationWord();
                            ssb.setSpan(dictationWord, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Blue text on top of the underline that DictationWord draws.
                            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Constant.BLUE());
                            ssb.setSpan(foregroundColorSpan,index,end,0);
                        } else if (activity.mode == StoryDetailActivity.StoryDetailMode.StoryDetailTranslation) {
                            TranslationWord translationWord = new TranslationWord();
                            ssb.setSpan(translationWord, index, end, 0);
                        }
                        ssb.setSpan(bgColorSpan,index,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Scanning stops once seven distinct story words are placed. The tokens after
                    // that point are not recorded in others, and unplaced story words stay in
                    // passiveWords for the pass below.
                    if (this.targets.size() > 6) {
                        break;
                    }
                } else {
                    this.otherRanges.add(new Size(index,end));
                    this.others.add(keyword);
                }
            }
            if (activity.mode != StoryDetailActivity.StoryDetailMode.StoryDetailDefault) {
                tv.setTextColor(Color.parseColor("#efefef"));
            }
            // Handles story words that no token matched; the loop exits at once unless alert is
            // true.
            for (String str: passiveWords){
                if (!alert) {
                    break;
                }
                
                // A literal hit is case-sensitive and uses the first occurrence, even inside a
                // longer word. Every equal token is then dropped from others together with its
                // range.
                if (text.contains(str)) {
                    int index = text.indexOf(str);
                    int end = index + str.length();
                    this.targetRanges.add(new Size(index,end));
                    this.targets.add(str);
                    if (activity.mode == StoryDetailActivity.StoryDetailMode.StoryDetailDefault) {
                        ClickableWord clickableSpan = new ClickableWord(Typeface.defaultFromStyle(Typeface.BOLD), Constant.BLUE(), tv, str, callback);
                        ssb.setSpan(clickableSpan, index, end, 0);
                    } else if (activity.mode == StoryDetailActivity.StoryDetailMode.StoryDetailDictation) {
                        DictationWord dictationWord = new DictationWord();
                        ssb.setSpan(dictationWord, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Constant.BLUE());
                        ssb.setSpan(foregroundColorSpan,index,end,0);
                    } else if (activity.mode == StoryDetailActivity.StoryDetailMode.StoryDetailTranslation) {
                        TranslationWord translationWord = new TranslationWord();
                        ssb.setSpan(translationWord, index, end, 0);
                    }
                    ssb.setSpan(bgColorSpan,index,end,0);
                    while (this.others.contains(str)) {
                        int findIndex = this.others.indexOf(str);
                        this.otherRanges.remove(findIndex);
                        this.others.remove(findIndex);
                    }
                } else {
                    // Otherwise the token scoring highest above 30 wins, and a tie keeps the
                    // earlier token since the test is strict. For 'goes' among 'went' and 'going',
                    // the scores are 0 and 40, so 'going' is marked. findLength ends up holding
                    // the end offset.
                    float base = 30;
                    int findIndex = 0, findLength = 0, next = 0;
                    for (String other : keywords) {
                        // Each keyword is found after the previous one, as in the scan above.
                        int at = text.indexOf(other, next);
                        next = at + other.length();
                        float distance = levenshtein(str.toLowerCase(), other.toLowerCase());
                        if (distance > base) {
                            base = distance;
                            findIndex = at;
                            findLength = other.length();
                            findLength += findIndex;
                        }
                    }

                    // A positive length means some token beat 30. With none, both offsets stay 0
                    // and the word is appended instead.
                    if (findLength - findIndex > 0) {
                        this.targetRanges.add(new Size(findIndex,findLength));
                        this.targets.add(str);
                        if (activity.mode == StoryDetailActivity.StoryDetailMode.StoryDetailDefault) {
                            ClickableWord clickableSpan = new ClickableWord(Typeface.defaultFromStyle(Typeface.BOLD), Constant.BLUE(), tv, str, callback);
                            ssb.setSpan(clickableSpan, findIndex, findLength, 0);
                        } else if (activity.mode == StoryDetailActivity.StoryDetailMode.StoryDetailDictation) {
                            DictationWord dictationWord = new DictationWord();
                            ssb.setSpan(dictationWord, findIndex, findLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Constant.BLUE());
                            ssb.setSpan(foregroundColorSpan,findIndex,findLength,0);
                        } else if (activity.mode == StoryDetailActivity.StoryDetailMode.StoryDetailTranslation) {
                            TranslationWord translationWord = new TranslationWord();
                            ssb.setSpan(translationWord, findIndex, findLength, 0);
                        }
                        ssb.setSpan(bgColorSpan,findIndex,findLength,0);
                        while (this.others.contains(str)) {
                            int findIndex1 = this.others.indexOf(str);
                            this.otherRanges.remove(findIndex1);
                            this.others.remove(findIndex1);
                        }
                    } else {
                        // The range is taken after the space is added and before the word, so it
                        // covers exactly the appended word. For a 50-character text, a 4-letter
                        // word gets 51 to 55.
                        ssb.append(" ");
                        Size extend = new Size(ssb.toString().length(), ssb.toString().length()+ str.length());
                        this.targetRanges.add(extend);
                        this.targets.add(str);
                        // Spans go on a separate builder so they are copied along when it is
                        // appended. In dictation mode no blue foreground span is added here.
                        SpannableStringBuilder wordSpan = new SpannableStringBuilder(str);
                        if (activity.mode == StoryDetailActivity.StoryDetailMode.StoryDetailDefault) {
                            ClickableWord clickableSpan = new ClickableWord(Typeface.defaultFromStyle(Typeface.BOLD), Constant.BLUE(), tv, str, callback);
                            wordSpan.setSpan(clickableSpan, 0, str.length(), 0);
                        } else if (activity.mode == StoryDetailActivity.StoryDetailMode.StoryDetailDictation) {
                            DictationWord dictationWord = new DictationWord();
                            wordSpan.setSpan(dictationWord, 0, str.length(), 0);
                        } else if (activity.mode == StoryDetailActivity.StoryDetailMode.StoryDetailTranslation) {
                            TranslationWord translationWord = new TranslationWord();
                            wordSpan.setSpan(translationWord, 0, str.length(), 0);
                        }
                        ssb.append(wordSpan);
                    }
                }
            }


        } else {
            // Non-English text is not tokenised. Each story word is located by the longest prefix
            // of it that occurs in text, and the click reports that matched prefix rather than the
            // full word.
            for (String item : storyWords) {
                Size range = findKeyword(text, item);
                String matched = text.substring(range.getWidth(), range.getHeight());
                // Size(0, 0) means not even the first character occurs, so the word stays in
                // passiveWords.
                if (range.getHeight() - range.getWidth() > 0 ){
                    this.targetRanges.add(range);
                    this.targets.add(item);
                    passiveWords.remove(item);
                    int start = range.getWidth();
                    int end = range.getHeight();
                    if (activity.mode == StoryDetailActivity.StoryDetailMode.StoryDetailDefault) {
                        ClickableWord clickableSpan = new ClickableWord(Typeface.defaultFromStyle(Typeface.BOLD), Constant.BLUE(), tv, matched, callback);
                        ssb.setSpan(clickableSpan, start, end, 0);
                    } else if (activity.mode == StoryDetailActivity.StoryDetailMode.StoryDetailDictation) {
                        DictationWord dictationWord = new DictationWord();
                        ssb.setSpan(dictationWord, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Constant.BLUE());
                        ssb.setSpan(foregroundColorSpan,start,end,0);
                    } else if (activity.mode == StoryDetailActivity.StoryDetailMode.StoryDetailTranslation) {
                        TranslationWord translationWord = new TranslationWord();
                        ssb.setSpan(translationWord, start, end, 0);
                    }
                    ssb.setSpan(bgColorSpan,start,end,0);
                }
            }
            for (String str: passiveWords) {
                // Same append scheme as the English fallback: a space, then the word carrying its
                // mode span, with a range starting just after the space.
                ssb.append(" ");
                Size extend = new Size(ssb.toString().length(), ssb.toString().length()+ str.length());
                this.targetRanges.add(extend);
                this.targets.add(str);
                SpannableStringBuilder wordSpan = new SpannableStringBuilder(str);
                if (activity.mode == StoryDetailActivity.StoryDetailMode.StoryDetailDefault) {
                    ClickableWord clickableSpan = new ClickableWord(Typeface.defaultFromStyle(Typeface.BOLD), Constant.BLUE(), tv, str, callback);
                    wordSpan.setSpan(clickableSpan, 0, str.length(), 0);
                } else if (activity.mode == StoryDetailActivity.StoryDetailMode.StoryDetailDictation) {
                    DictationWord dictationWord = new DictationWord();
                    wordSpan.setSpan(dictationWord, 0, str.length(), 0);
                } else if (activity.mode == StoryDetailActivity.StoryDetailMode.StoryDetailTranslation) {
                    TranslationWord translationWord = new TranslationWord();
                    wordSpan.setSpan(translationWord, 0, str.length(), 0);
                }
                ssb.append(wordSpan);
            }
        }
        tv.setText(ssb);
        // Routes taps on the text to ClickableWord.onClick; without it the spans are drawn but
        // never clicked.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }
    
    /**
     * Returns the first occurrence of the longest prefix of item found in text, trimming one
     * character from the end per recursive call. For 'I walked home' and 'walking', the prefixes
     * 'walkin' and 'walki' miss, and 'walk' gives Size(2, 6). A one-character item that is absent
     * gives Size(0, 0).
     */
    public static Size findKeyword(String text, String item) {
        if (text.contains(item)) {
            int start = text.indexOf(item);
            return new Size(start,start+item.length());
        } else if (item.length()  > 1) {
            return TenseFinder.findKeyword(text, item.substring(0,item.length()-1));
        } else {
            return new Size(0,0);
        }
    }
    
    /**
     * Returns a percentage: 100 times one minus the edit distance over the longer length.
     * Identical strings give 100, and equal-length strings differing in every position give 0.
     */
    public static float levenshtein(String str1, String str2) {
        int len1 = str1.length();
        int len2 = str2.length();

        // When lengths differ by 3 or more and the shorter is over 3, both are cut to the shorter
        // length so only prefixes are compared. 'walking' against 'walk' then scores 100. The
        // divisor below uses the cut strings.
        if (Math.abs(len1 - len2) >=3 && Math.min(len1, len2) > 3) {
            len1 = Math.min(len1, len2);
            len2 = len1;
            str1 = str1.substring(0,len1);
            str2 = str2.substring(0,len2);
        }
        // 建立數組，比字符長度大一個空間
        int[][] dif = new int[len1 + 1][len2 + 1];
        // 賦初值。
        for (int a = 0; a <= len1; a++) {
            dif[a][0] = a;
        }
        for (int a = 0; a <= len2; a++) {
            dif[0][a] = a;
        }
        // 計算兩個字符是否一樣，計算左上的值
        int temp;
        // dif[i][j] is the edit distance between the first i characters of str1 and the first j of
        // str2; substitution, insertion and deletion each cost 1.
        for (int i = 1; i <= len1; i++) {
            for (int j = 1; j <= len2; j++) {
                if (str1.charAt(i - 1) == str2.charAt(j - 1)) {
                    temp = 0;
                } else {
                    temp = 1;
                }
                // 取三個值中最小的
                dif[i][j] = min(dif[i - 1][j - 1] + temp, dif[i][j - 1] + 1,
                        dif[i - 1][j] + 1);
            }
        }
        // 計算相似度
        float similarity = 1 - (float) dif[len1][len2] / Math.max(str1.length(), str2.length());
        return similarity*100;
    }

    // 得到最小值
    private static int min(int... is) {
        // Returns Integer.MAX_VALUE when given no arguments.
        int min = Integer.MAX_VALUE;
        for (int i : is) {
            if (min > i) {
                min = i;
            }
        }
        return min;
    }

    /**
     * Draws a story word in its own typeface and colour. On a tap, it measures the word's screen
     * position through the TextView it was built with, not the view passed to onClick.
     */
    public static class ClickableWord extends ClickableSpan {
        private Typeface typeface;
        private int color;
        private TextView widget;
        private String word;
        private TenseFinderCallback callback;
        public ClickableWord(Typeface typeface, int color, TextView widget, String word, TenseFinderCallback callback) {
            this.typeface = typeface;
            this.color = color;
            this.widget = widget;
            this.word = word;
            this.callback = callback;
        }
        @Override
        public void onClick(View widget){
            TextView textView = this.widget;
            Rect bounds = new Rect();
            // Offsets come from finding this span in the view's current text, so they reflect
            // where it sits after setText.
            SpannableString ss = (SpannableString) textView.getText();
            Layout layout = textView.getLayout();
            double startOffset = ss.getSpanStart(this);
            double endOffset = ss.getSpanEnd(this);
            double startXCoordinates = layout.getPrimaryHorizontal((int) startOffset);
            double endXCoordinates = layout.getPrimaryHorizontal((int) endOffset);
            // When start and end lie on different lines, the word wraps and the end x belongs to
            // another line, so the left edge is used below instead of the midpoint.
            int startLine = layout.getLineForOffset((int) startOffset);
            int endLine = layout.getLineForOffset((int) endOffset);
            boolean subline = false;
            if (startLine != endLine) {
                subline = true;
            }
            layout.getLineBounds(startLine, bounds);

            int[] textViewLocation = {0, 0};
            textView.getLocationOnScreen(textViewLocation);
            // Line bounds are relative to the layout. Adding the view's screen y and top padding
            // and subtracting scroll converts them to screen y.
            double bottomY = textViewLocation[1] - textView.getScrollY() + textView.getCompoundPaddingTop();

            bounds.top = (int) (bounds.top + bottomY);
            bounds.bottom = (int) (bounds.bottom + bottomY);

            // View at screen x 40, left padding 16, no scroll, word from 100 to 160 and line left
            // 0: left is 156, right 216, and x = 186.
            double leftX = textViewLocation[0] + startXCoordinates + textView.getCompoundPaddingLeft() - textView.getScrollX();
            bounds.left = (int) (bounds.left + leftX);
            bounds.right = (int) (bounds.left + endXCoordinates - startXCoordinates);
            int x = (bounds.left + bounds.right) / 2;
            int y = bounds.bottom;
            if (subline) {
                x = bounds.left;
            }
            this.callback.didClickWord(this.word, x, y);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Also switches off the underline ClickableSpan draws by default.
            ds.setTypeface(this.typeface);
            ds.setColor(this.color);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Dictation marker: an underline 4 units thick, black while isFocus is true and light grey
     * otherwise.
     */
    public static class DictationWord extends CharacterStyle {
        public boolean isFocus = false;

        @Override
        public void updateDrawState(TextPaint ds) {
            Method m = null;
            try {
                // TextPaint.setUnderlineText(int, float) is looked up by reflection on every draw.
                // If the lookup or call throws, a plain underline is drawn instead.
                m = TextPaint.class.getMethod("setUnderlineText",int.class, float.class);
                int color = Color.parseColor(isFocus ? "#000000":"#dddddd");
                m.invoke(ds,color,4.0f);

            } catch (Exception e) {
                ds.setUnderlineText(true);
            }
        }
    }

    /**
     * Translation marker: blue with no underline, using the bold default typeface while isFocus is
     * true.
     */
    public static class TranslationWord extends CharacterStyle {
        public boolean isFocus = false;

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setTypeface(isFocus ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            ds.setColor(Constant.BLUE());
            ds.setUnderlineText(false);
        }
    }
}
