package com.lantalix.AIWord.ViewModel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lantalix.AIWord.Model.Word;
import com.lantalix.AIWord.databinding.CellWordListBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per word in words: the word and its translations. Callers change the public list
 * directly and call notifyDataSetChanged afterwards.
 */
public class WordListAdapter extends BaseAdapter {

    public interface WordListAdapterCallback {
        void didSelectWord(Word word);
    }

    public List<Word> words = new ArrayList<>();
    public WordListAdapterCallback callback;
    private LayoutInflater inflater;

    public WordListAdapter(Activity context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public Object getItem(int position) {
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CellWordListBinding binding;
        if (convertView == null) {
            binding = CellWordListBinding.inflate(inflater, parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (CellWordListBinding) convertView.getTag();
        }

        final Word word = words.get(position);
        // Set again on every bind so a recycled row reports the word it shows now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.didSelectWord(word);
                }
            }
        });
        binding.word.setText(word.word);
        // One meaning a line, each after its part of speech, dark on the light row.
        binding.translate.setText(word.translateString(false));
        return convertView;
    }
}
