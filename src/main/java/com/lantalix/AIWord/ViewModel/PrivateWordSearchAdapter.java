package com.lantalix.AIWord.ViewModel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lantalix.AIWord.Model.Word;
import com.lantalix.AIWord.databinding.CellPrivateWordSearchBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per search result in words. A tap hands the row's word to callback.
 */
public class PrivateWordSearchAdapter extends BaseAdapter {

    public interface PrivateWordSearchAdapterCallback {
        void didSelectWord(Word word);
    }

    public List<Word> words = new ArrayList<>();
    public PrivateWordSearchAdapterCallback callback;
    private LayoutInflater inflater;

    public PrivateWordSearchAdapter(Activity context) {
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
        CellPrivateWordSearchBinding binding;
        if (convertView == null) {
            binding = CellPrivateWordSearchBinding.inflate(inflater, parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (CellPrivateWordSearchBinding) convertView.getTag();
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
        return convertView;
    }
}
