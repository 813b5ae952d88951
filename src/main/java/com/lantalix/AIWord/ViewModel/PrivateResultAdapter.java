/*
 * Fills a result list with two sections. First come the dictation rows, which compare each typed
 * string with the expected word, and then the translation rows, which compare the entry the user
 * chose with the expected one. Both sections read their expected Word from the same words list,
 * starting at index 0. A correct row shows only the expected text, in green. A wrong row also
 * shows the user's answer with a red strikethrough.
 */
package com.lantalix.AIWord.ViewModel;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantalix.AIWord.Model.Constant;
import com.lantalix.AIWord.Model.Word;
import com.lantalix.AIWord.R;

import java.util.ArrayList;
import java.util.List;

public class PrivateResultAdapter extends BaseAdapter {


    /**
     * The callers fill these lists directly. The words list must have at least as many entries as
     * the larger of dictations and translations, because each section indexes words from 0.
     */
    public List<String> dictations = new ArrayList<>();
    public List<Word> translations = new ArrayList<>();
    public List<Word> words = new ArrayList<>();

    private LayoutInflater inflater;
    private Context context;
    public PrivateResultAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    class Holder {
        TextView word_TextView;
        TextView my_TextView;
        TextView correct_TextView;
    }
    @Override
    public int getCount() {
        // Dictation rows come first. Example: with 5 dictations and 3 translations there are 8
        // rows, and row 6 is translation entry 1, which is paired with words.get(1).
        return this.dictations.size() + this.translations.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.cell_private_result, null);
            holder = new Holder();

            holder.word_TextView = view.findViewById(R.id.word);
            holder.my_TextView = view.findViewById(R.id.my);
            holder.correct_TextView = view.findViewById(R.id.correct);

            view.setTag(holder);
        } else {
            holder = (Holder)view.getTag();
        }
        // Text sizes are set on every bind because a recycled row may come from the other section,
        // which uses different sizes.
        if (i < this.dictations.size()){
            holder.word_TextView.setTextSize(14);
            holder.my_TextView.setTextSize(12);
            holder.correct_TextView.setTextSize(17);
            Word word = this.words.get(i);
            String my = this.dictations.get(i);
            // Only the expected word is lowercased, so a typed answer counts as correct only if it
            // matches in lowercase. Example: "Apple" expected and "apple" typed is correct, but
            // "Apple" typed is not.
            boolean correct = word.word.toLowerCase().equals(my);
            // When the answer is correct, my_TextView is hidden rather than cleared, so stale text
            // from a recycled row is never seen.
            holder.my_TextView.setVisibility(correct? View.INVISIBLE : View.VISIBLE);
            holder.word_TextView.setText(word.cn);
            holder.correct_TextView.setText(word.word);
            if (correct){
                holder.correct_TextView.setTextColor(Constant.GREEN());
            }else{
                holder.correct_TextView.setTextColor(Color.parseColor("#666666"));
                // The whole typed string is both struck through and colored red, because both
                // spans cover the range 0 to my.length().
                SpannableStringBuilder builder = new SpannableStringBuilder(my);
                builder.setSpan(new StrikethroughSpan(), 0, my.length(), 0);
                builder.setSpan(new ForegroundColorSpan(Constant.RED()), 0, my.length(), 0);
                holder.my_TextView.setText(builder);
            }
        }else{
            holder.word_TextView.setTextSize(17);
            holder.my_TextView.setTextSize(12);
            holder.correct_TextView.setTextSize(14);
            // Both lists are indexed by the offset into the translation section, so words and
            // translations must stay aligned entry by entry.
            Word word = this.words.get(i - this.dictations.size());
            Word chosen = this.translations.get(i - this.dictations.size());
            String my = chosen.cn.trim();
            // Only the chosen entry's cn is trimmed, so surrounding spaces on the chosen value
            // still count as a match. The expected cn is compared exactly.
            boolean correct = word.cn.equals(my);
            holder.my_TextView.setVisibility(correct? View.INVISIBLE : View.VISIBLE);
            holder.word_TextView.setText(word.word);
            holder.correct_TextView.setText(word.cn);
            if (correct){
                holder.correct_TextView.setTextColor(Constant.GREEN());
            }else{
                holder.correct_TextView.setTextColor(Color.parseColor("#333333"));
                // The wrong answer is shown on two lines: the chosen cn struck through in red,
                // then the chosen entry's word in the normal text color.
                SpannableStringBuilder myBuilder = new SpannableStringBuilder("");
                SpannableStringBuilder builderCN = new SpannableStringBuilder(my);
                builderCN.setSpan(new StrikethroughSpan(), 0, my.length(), 0);
                builderCN.setSpan(new ForegroundColorSpan(Constant.RED()), 0, my.length(), 0);
                SpannableStringBuilder builderWord = new SpannableStringBuilder(chosen.word);
                builderWord.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, chosen.word.length(), 0);
                myBuilder.append(builderCN);
                myBuilder.append("\n");
                myBuilder.append(builderWord);
                holder.my_TextView.setText(myBuilder);
            }
        }
        return view;
    }

}
