/*
 * Marks a story's vocabulary words inside its text and makes them interactive in a TextView.
 * highlightAndClick styles the view from saved preferences, then finds each story word in one of
 * two ways: by scanning tokens split on spaces and punctuation with a prefix-based similarity
 * score, or by exact-then-shortened substring search. It attaches a span to each hit that depends
 * on the activity's mode, and can append words it could not place after the text. The found words
 * and their ranges are left in the public lists, sorted by start offset, for callers to read.
 * Clickable spans report the tapped word and its screen position through the callback.
 */
package com.lantalix.AIWord.ViewModel;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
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
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.widget.TextView;

import com.lantalix.AIWord.Activity.Story.StoryDetailV2Activity;
import com.lantalix.AIWord.Model.Constant;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TenseFinderV2 {
    /**
     * Parallel to targetRanges: entry i is the story word whose text range is targetRanges[i];
     * both are rebuilt by each highlightAndClick call.
     */
    public List<String> targets = new ArrayList<>();
    /**
     * Each Size holds a range as (start, end), with width as the start offset and height as the
     * exclusive end.
     */
    public List<Size> targetRanges = new ArrayList<>();

    /**
     * Tokens the token scan did not match to any story word, parallel to otherRanges; only filled
     * on the token-scanning path.
     */
    public List<String> others = new ArrayList<>();
    public List<Size> otherRanges = new ArrayList<>();
    /**
     * Set by highlightAndClick from the saved font weight.
     */
    public Typeface typeface;
    /**
     * Dark text color in the default mode, light otherwise.
     */
    public int color;

    public TenseFinderV2() { }

    //targets will be found.
    //others will be showed.
    public void highlightAndClick(final StoryDetailV2Activity activity, final TextView textView, final String content, List<String> storyWords, boolean side, final TenseFinderV2Callback callback) {
        this.targets.clear();
        targetRanges.clear();
        this.others.clear();
        otherRanges.clear();

        // Display settings come from the "default" preferences, falling back to size 20, spacing 5
        // and weight 2.
        SharedPreferences preferences = activity.getSharedPreferences("default", Context.MODE_PRIVATE);
        float font = preferences.getFloat("kUserFontSize", 20);

        float space = preferences.getFloat("kUserLineSpace", 5);
        textView.setTextSize(font);
        int weight = preferences.getInt("kUserFontWeight", 2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and later the weight maps to a numeric font weight, e.g. the default 2
            // gives 300; older versions pick one of three stock faces.
            typeface = Typeface.create(null, 100 + weight * 100, false);
        } else {
            if (weight == 1) {
                typeface = Typeface.SANS_SERIF;
            } else if (weight == 2) {
                typeface = Typeface.SERIF;
            } else {
                typeface = Typeface.DEFAULT;
            }
        }
        String color = activity.mode == StoryDetailV2Activity.StoryDetailMode.StoryDetailDefault ? "#333333" : "#efefef";
        this.color = Color.parseColor(color);
        // Extra line spacing is converted from dp to pixels; the multiplier stays 1.
        textView.setLineSpacing(ScreenHelper.dip2px(activity, space), 1);

        BackgroundColorSpan bgColorSpan = new BackgroundColorSpan(Color.parseColor("#00000000"));

        // Story words still needing a place; entries are removed as they are found, and what
        // remains may be appended at the end.
        List<String> unplaced = new ArrayList<>(storyWords);
        SpannableStringBuilder span = new SpannableStringBuilder(content);
        if (activity.mode != StoryDetailV2Activity.StoryDetailMode.StoryDetailDefault) {
            textView.setTextColor(Color.parseColor("#efefef"));
        }
        // Germanic languages are matched token by token with the similarity score; others use
        // substring search.
        if(UserDataManager.share().isGermanic(activity)) {
            // Splits on periods, "!", "?", commas, spaces and newlines, and strips quotes, to get
            // single word tokens.
            List<String> tokens = new ArrayList<>();
            String[] sentences = content.split("\\.");
            for (String sentence: sentences) {
                String[] exclamations = sentence.trim().split("!");
                for (String exclamation: exclamations) {
                    String[] questions = exclamation.trim().split("\\?");
                    for (String question: questions) {
                        String[] clauses = question.trim().split(",");
                        for (String clause: clauses) {
                            String[] words = clause.trim().split("[ \n]");
                            for (String word: words) {
                                tokens.add(word.replace("\"", "").replace("\n", ""));
                            }
                        }
                    }
                }
            }
            // Both start at -1; indexOf treats a negative start as 0, so the first token is
            // searched from the beginning.
            int begin = -1;
            int end = -1;
            for (String str: tokens) {
                String matched = null;
                // Tokens come in text order, so each is looked for after the previous one and maps
                // to its own place, not into an earlier word that contains it.
                begin = content.indexOf(str, end);
                end = begin + str.length();
                // A token equal to a story word matches directly; otherwise the first story word
                // whose similarity to it, with slashes removed and case ignored, is over 70 is
                // taken.
                if (!storyWords.contains(str)) {
                    for (String target : storyWords) {
                        if (str.equals("Disappointed")) {
                            Log.e("", "");
                        }
                        if (levenshtein(target.replace("/", "").toLowerCase(), str.toLowerCase()) > 70) {
                            matched = target;
                            break;
                        }
                    }
                } else {
                    matched = str;
                }
                if (matched != null) {
                    // Only the first occurrence of each story word gets spans; later occurrences
                    // are neither spanned nor recorded in others.
                    if (!this.targets.contains(matched)) {
                        this.targetRanges.add(new Size(begin, end));
                        this.targets.add(matched);
                        unplaced.remove(matched);
                        // The mode picks the span: a bold clickable word in the default mode,
                        // underline plus blue text in dictation, the translation style in
                        // translation mode.
                        if (activity.mode == StoryDetailV2Activity.StoryDetailMode.StoryDetailDefault) {
                            ClickableWord clickableSpan = new ClickableWord(Typeface.defaultFromStyle(Typeface.BOLD), Constant.BLACK(), textView, matched, callback);
                            span.setSpan(clickableSpan, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else if (activity.mode == StoryDetailV2Activity.StoryDetailMode.StoryDetailDictation) {
                            span.setSpan(new DictationWord(), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            span.setSpan(new ForegroundColorSpan(Constant.BLUE()), begin, end, 0);
                        } else if (activity.mode == StoryDetailV2Activity.StoryDetailMode.StoryDetailTranslation) {
                            span.setSpan(new TranslationWord(), begin, end, 0);
                        }
                        span.setSpan(bgColorSpan, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Once a seventh distinct word is placed the scan stops, so the remaining
                    // tokens are not recorded in others either.
                    if (this.targets.size() > 6) break;
                } else {
                    this.otherRanges.add(new Size(begin,  end));
                    this.others.add(str);
                }
            }

            List<String> leftover = new ArrayList<>();
            // Second pass for words the scan missed: each takes the token scoring highest above
            // 30, the earliest one on ties; with side false the loop exits at once.
            for (String target : unplaced) {
                if (!side) break;
                float score = 0;
                float bestScore = 30;
                int bestBegin = 0;
                int bestEnd = 0;
                int next = 0;
                for (String str : tokens) {
                    // Each token is found after the previous one, as in the scan above.
                    int at = content.indexOf(str, next);
                    next = at + str.length();
                    // E.g. "running" against token "run": strings under four characters are not
                    // cut, distance 4 over length 7 gives about 42.9, enough here but below the 70
                    // of the first scan.
                    score = levenshtein(target.replace("/", "").toLowerCase(), str.toLowerCase());
                    if (score > bestScore) {
                        bestBegin = at;
                        bestEnd = bestBegin + str.length();
                        bestScore = score;
                    }
                }
                // bestEnd stays 0 unless some token beat 30, so a zero-width range means no
                // candidate.
                if (bestEnd - bestBegin > 0) {
                    boolean contain = false;
                    // A candidate is dropped if an already placed range starts at the same offset,
                    // so one token is not given to two words.
                    for (Size size : this.targetRanges) {
                        if (size.getWidth() == bestBegin) {
                            contain = true;
                            break;
                        }
                    }
                    if (!contain) {
                        this.targetRanges.add(new Size(bestBegin, bestEnd));
                        leftover.add(target);
                        this.targets.add(target);
                        if (activity.mode == StoryDetailV2Activity.StoryDetailMode.StoryDetailDefault) {
                            ClickableWord clickableSpan = new ClickableWord(Typeface.defaultFromStyle(Typeface.BOLD), Constant.BLACK(), textView, target, callback);
                            span.setSpan(clickableSpan, bestBegin, bestEnd, 0);
                        } else if (activity.mode == StoryDetailV2Activity.StoryDetailMode.StoryDetailDictation) {
                            span.setSpan(new DictationWord(), bestBegin, bestEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            span.setSpan(new ForegroundColorSpan(Constant.BLUE()), bestBegin, bestEnd, 0);
                        } else if (activity.mode == StoryDetailV2Activity.StoryDetailMode.StoryDetailTranslation) {
                            span.setSpan(new TranslationWord(), bestBegin, bestEnd, 0);
                        }
                        span.setSpan(bgColorSpan, bestBegin, bestEnd, 0);
                        // Every entry in others equal to the story word is removed together with
                        // its range, keeping the two lists parallel.
                        while (this.others.contains(target)) {
                            int index = this.others.indexOf(target);
                            this.otherRanges.remove(index);
                            this.others.remove(index);
                        }
                    }
                }
            }
            // Words placed in this pass are not appended again below.
            unplaced.removeAll(leftover);
        } else {
            for (String str: storyWords) {
                // Each story word is placed at its first exact occurrence, or at its longest
                // matching prefix.
                Size range = this.findKeyword(content, str, activity);
                // A (0,0) range gives an empty string here and fails the width check below,
                // leaving the word unplaced.
                String matched = content.substring(range.getWidth(), range.getHeight());
                if (range.getHeight() - range.getWidth() > 0) {
                    targetRanges.add(range);
                    this.targets.add(str);
                    unplaced.remove(str);
                    int begin = range.getWidth();
                    int end = range.getHeight();
                    if (activity.mode == StoryDetailV2Activity.StoryDetailMode.StoryDetailDefault) {
                        // Here the clickable span reports the text actually found, which may be a
                        // shortened form of the story word.
                        ClickableWord clickableSpan = new ClickableWord(Typeface.defaultFromStyle(Typeface.BOLD), Constant.BLACK(), textView, matched, callback);
                        span.setSpan(clickableSpan, begin, end, 0);
                    } else if (activity.mode == StoryDetailV2Activity.StoryDetailMode.StoryDetailDictation) {
                        span.setSpan(new DictationWord(), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        span.setSpan(new ForegroundColorSpan(Constant.BLUE()), begin, end, 0);
                    } else if (activity.mode == StoryDetailV2Activity.StoryDetailMode.StoryDetailTranslation) {
                        span.setSpan(new TranslationWord(), begin, end, 0);
                    }
                    span.setSpan(bgColorSpan, begin, end, 0);
                }
            }
        }
        // Unplaced words are appended after the text, each preceded by a space, so the reader
        // still sees them.
        if (side) {
            for (String word: unplaced) {
                span.append(" ");
                // The length is taken after the space is appended, so the range covers the word
                // about to be added; e.g. a builder of length 10 becomes 11 and the range is (11,
                // 11 + word length).
                Size range = new Size(span.toString().length(), span.toString().length() + word.length());
                this.targetRanges.add(range);
                this.targets.add(word);

                // Appended words get only the mode span, without the blue foreground or background
                // spans used inside the text.
                SpannableStringBuilder wordSpan = new SpannableStringBuilder(word);
                if (activity.mode == StoryDetailV2Activity.StoryDetailMode.StoryDetailDefault) {
                    ClickableWord clickableSpan = new ClickableWord(Typeface.defaultFromStyle(Typeface.BOLD), Constant.BLACK(), textView, word, callback);

                    wordSpan.setSpan(clickableSpan, 0, word.length(), 0);
                } else if (activity.mode == StoryDetailV2Activity.StoryDetailMode.StoryDetailDictation) {
                    wordSpan.setSpan(new DictationWord(), 0, word.length(), 0);
                } else if (activity.mode == StoryDetailV2Activity.StoryDetailMode.StoryDetailTranslation) {
                    wordSpan.setSpan(new TranslationWord(), 0, word.length(), 0);
                }
                span.append(wordSpan);
            }
        }

        //sort range and targets
        List<Size> sizesOldOrder = new ArrayList<>(this.targetRanges);

        // Sorts ranges by start offset; equal starts always compare as 1, so their relative order
        // is not fixed.
        targetRanges.sort(new Comparator<Size>() {
            @Override
            public int compare(Size size, Size t1) {
                if (size.getWidth() < t1.getWidth()) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });

        // Rebuilds targets in the new range order by looking up each sorted range's old index;
        // Size equality compares both numbers.
        List<String> sortedTargets = new ArrayList<>();
        for (int i = 0; i < this.targets.size(); i++) {
            int pos = sizesOldOrder.indexOf(this.targetRanges.get(i));
            // A used range is blanked, so an equal range later finds its own word.
            sizesOldOrder.set(pos, null);
            sortedTargets.add(this.targets.get(pos));
        }
        this.targets = sortedTargets;


        textView.setText(span);
        // LinkMovementMethod routes taps to the ClickableWord spans; without it onClick would not
        // fire.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Returns the first exact occurrence; otherwise, except for Korean and Japanese, retries with
     * the last character dropped until a prefix is found or a single unmatched character remains,
     * giving (0,0) when nothing matches. E.g. "studied" in "she studies" fails, then "studie" is
     * found at 4, giving (4, 10).
     */
    public static Size findKeyword(String text, String keyword, Context context) {
        if (text.contains(keyword)) {
            int begin = text.indexOf(keyword);
            return new Size(begin, begin + keyword.length());
        } else if ("ko".equals(UserDataManager.share().currentLanguage(context))
                || "jp".equals(UserDataManager.share().currentLanguage(context))
        ) { // don't shorten the keyword for Korean or Japanese
            return new Size(0, 0);
        } else if(keyword.length() > 1) {
            return findKeyword(text, keyword.substring(0, keyword.length() - 1), context);
        } else {
            return new Size(0, 0);
        }
    }

    /**
     * Returns a similarity from 0 to 100 based on edit distance, not the distance itself. It
     * scores 0 at once when either string has at most one character, when the first two characters
     * differ, or when s has exactly four characters, t at least four, and the first three differ.
     */
    public static float levenshtein(String s, String t) {
        String s1 = s, t1 = t;
        int r = s.length();
        int c = t.length();

        if (r <= 1 || c <= 1) {
            return 0;
        }
        if (!s.substring(0, 2).equals(t.substring(0, 2))) {
            return 0;
        }
        if (r == 4 && c >= 4) {
            if (!s.substring(0, 3).equals(t.substring(0, 3))) {
                return 0;
            }
        }
        // When both strings are longer than three, both are cut to the shorter length so only
        // prefixes are compared; e.g. "walk" and "walked" both become "walk", distance 0, score
        // 100.
        if (Math.min(r, c) > 3) {
            int index = Math.min(r, c);
            s1 = s.substring(0, index);
            t1 = t.substring(0, index);
            r = c = index;
        }

        // Edit-distance table: row and column 0 hold the cost of deleting or inserting that many
        // characters.
        int[][] matrix = new int[r + 1][c + 1];
        for (int i = 0; i <= r; i++)
            matrix[i][0] = i;
        for (int j = 0; j <= c; j++)
            matrix[0][j] = j;

        for (int i = 1; i <= r; i++) {
            for (int j = 1; j <= c; j++) {
                int cost = s1.charAt(i - 1) == t1.charAt(j - 1) ? 0 : 1;
                // Each cell takes the cheapest of a match or substitution, an insertion and a
                // deletion.
                matrix[i][j] = min(matrix[i - 1][j - 1] + cost, matrix[i][j - 1] + 1, matrix[i - 1][j] + 1);
            }
        }
        float d = (float) matrix[r][c];
        // Distance is scaled by the longer compared length; e.g. distance 4 over 7 gives (1 - 4/7)
        // * 100 ≈ 42.9.
        return (1f - d / Math.max(s1.length(), t1.length())) * 100f;

    }

    /**
     * Smallest of the arguments; Integer.MAX_VALUE when none are given.
     */
    private static int min(int... numbers) {
        int min = Integer.MAX_VALUE;
        for (int number : numbers) {
            if (min > number) min = number;
        }
        return min;
    }

    /**
     * Receives the tapped word and screen coordinates just under it.
     */
    public interface TenseFinderV2Callback {
        public void didClickWord(String word, int x, int y);
    }

    /**
     * Clickable span drawn in a given typeface and color without underline; a tap reports its word
     * and position to the callback.
     */
    public static class ClickableWord extends ClickableSpan {
        private String word;
        private int color;
        private Typeface typeface;
        private TenseFinderV2Callback callback;
        private TextView widget;
        public ClickableWord(Typeface typeface, int color, TextView widget, String word, TenseFinderV2Callback callback){
            this.typeface = typeface;
            this.color = color;
            this.widget = widget;
            this.word = word;
            this.callback = callback;
        }

        @Override
        public void onClick(final View widget) {
            final TextView tv = this.widget;
            tv.setSelected(true);
            Rect bounds = new Rect();
            SpannableString text = (SpannableString) tv.getText();
            Layout layout = tv.getLayout();
            double selectionStart = text.getSpanStart(this);
            double selectionEnd = text.getSpanEnd(this);
            double startX = layout.getPrimaryHorizontal((int) selectionStart);
            double endX = layout.getPrimaryHorizontal((int) selectionEnd);
            int startLine = layout.getLineForOffset((int) selectionStart);
            int endLine = layout.getLineForOffset((int) selectionEnd);
            boolean oneLine = startLine == endLine;

            layout.getLineBounds(startLine, bounds);
            int[] position = new int[]{0, 0};
            tv.getLocationOnScreen(position);
            double difTop = position[1] - tv.getScrollY() + tv.getCompoundPaddingTop();
            bounds.top += (int)difTop;
            bounds.bottom += (int)difTop;
            bounds.left = (int)(bounds.left + (position[0] + startX + tv.getCompoundPaddingLeft() - tv.getScrollX()));
            bounds.right = (int)(bounds.left + endX - startX);

            int middle = (bounds.left + bounds.right) / 2;

            int y = bounds.bottom ;
            int x = oneLine ? middle : bounds.left;
            callback.didClickWord(this.word, x, y);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv.setSelected(false);
                }
            }, 2000);
         }

        @Override
        public void updateDrawState(TextPaint ds) {// override updateDrawState
            ds.setTypeface(typeface);
            ds.setColor(color);
            ds.setUnderlineText(false); // set to false to remove underline
        }
    }

    /**
     * Span for translation mode: blue text with no underline, bold while isFocus is true.
     */
    public static class TranslationWord extends CharacterStyle {
        @Override
        public void updateDrawState(TextPaint ds) {// override updateDrawState
            ds.setTypeface(isFocus ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            ds.setColor(Constant.BLUE());
            ds.setUnderlineText(false); // set to false to remove underline
        }

        /**
         * Read each time the span is drawn.
         */
        public boolean isFocus = false;
    }


    /**
     *
     * custom span for underline.
     */
    public static class DictationWord extends CharacterStyle {
        /**
         * Draws an underline through a setUnderlineText(color, thickness) method looked up on
         * TextPaint by reflection: black and 4 thick when focused, light grey otherwise. If the
         * lookup or call throws, an ordinary underline is drawn instead.
         */
        @Override
        public void updateDrawState(TextPaint ds) {// override updateDrawState
            try {
                Method nsetUnderlineText = TextPaint.class.getMethod("setUnderlineText", int.class, float.class);
                nsetUnderlineText.invoke(ds, Color.parseColor(isFocus ? "#000000" : "#dddddd"), 4f);
            } catch (Exception e) {
                ds.setUnderlineText(true);
            }
        }

        /**
         * Chooses the underline color; read each time the span is drawn.
         */
        public boolean isFocus = false;
    }
}
