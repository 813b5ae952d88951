/*
 * Holds one vocabulary entry as public fields, and formats the "|"-separated meaning and
 * example-sentence fields for display.
 */
package com.lantalix.AIWord.Model;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

public class Word {
    public String word;
    public String pos = "";
    public String cn = "";
    public String en = "";
    public String cn_sentence = "";
    public String en_sentence = "";
    public String verbose = "";
    public String quote1 = "";
    public String quote2 = "";
    public String picture = "";
    public String book;
    public String rel = "";
    public String sound = "";
    public String objectId;
    public String rank;
    public String phone;
    public String memo = "";
    public String memoCN = "";
    public String verboseWord = "";
    public Integer story_rank;
    public String synAnt = "";

    /**
     * Splits cn and pos on "|" and puts one line per meaning, with a matching pos shown before it.
     * All text is 14dp. pos is light grey and the meaning dark, or both are white when
     * isWhiteColor is set. For example, pos "n.|v." and cn "A|B" give "n. A" then "v. B". Meanings
     * beyond the pos count get no prefix.
     */
    public SpannableStringBuilder translateString(boolean isWhiteColor) {

        String[] cns = cn.split("\\|");
        String[] poses = this.pos.split("\\|");

        SpannableStringBuilder sb = new SpannableStringBuilder("");

        for (int i = 0; i < cns.length; i++) {

            if (i < poses.length){
                SpannableStringBuilder posText = new SpannableStringBuilder(poses[i]);
                ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor(isWhiteColor ? "#ffffff" :"#dddddd"));
                posText.setSpan(fcs, 0, posText.length(), 0);
                AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
                posText.setSpan(ass, 0, posText.length(), 0);
                sb.append(posText);
                sb.append(" ");
            }

            SpannableStringBuilder meaning = new SpannableStringBuilder(cns[i]);
            ForegroundColorSpan fcs2 = new ForegroundColorSpan(Color.parseColor(isWhiteColor ? "#ffffff" :"#1a1a1a"));
            meaning.setSpan(fcs2, 0, meaning.length(), 0);
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
            meaning.setSpan(ass, 0, meaning.length(), 0);
            sb.append(meaning);
            if (i < cns.length - 1) {
                sb.append("\n");
            }
        }
        return sb;
    }


    /**
     * Pairs sentences by index up to the shorter list and drops any extra ones. Each pair is
     * English then the other sentence on the next line, and pairs are separated by a blank line.
     * For example, "E1|E2" with "C1" gives "E1\nC1".
     */
    public String sentence() {
        String[] cnSs = this.cn_sentence.split("\\|");
        String[] enSs = this.en_sentence.split("\\|");

        List<String> ss = new ArrayList<>();
        for (int i = 0; i < Math.min(cnSs.length, enSs.length); i ++) {
            ss.add(enSs[i] + "\n" + cnSs[i]);
        }
        return String.join("\n\n", ss);
    }
}
