/*
 * Shows the public words list in a RecyclerView grid as cards with each word and its cn meaning,
 * sized from the screen width. A tap on a card passes its Word to callback. The adapter reads
 * words directly, so the owner must notify it when the list changes.
 */
package com.lantalix.AIWord.ViewModel;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantalix.AIWord.Activity.Private.PrivateWordFragment;
import com.lantalix.AIWord.Model.Constant;
import com.lantalix.AIWord.Model.Word;
import com.lantalix.AIWord.R;

import java.util.ArrayList;
import java.util.List;

public class StoryDetailWordsAdapter extends RecyclerView.Adapter<StoryDetailWordsAdapter.StoryDetailWordsHolder> {
    public PrivateWordFragment fragment;
    public List<Word> words;
    public StoryDetailWordsAdapterCallback callback;
    private LayoutInflater inflater; // 声明一个LayoutInflater
    private Activity context;

    public StoryDetailWordsAdapter(Activity context) {
        this.words = new ArrayList<>();
        inflater = LayoutInflater.from(context); // 初始化LayoutInflater对象
        this.context = context;
    }

    public interface StoryDetailWordsAdapterCallback {
        void clickWord(Word word);
    }


    @Override
    public StoryDetailWordsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cell_private_word, parent, false);
        StoryDetailWordsHolder holder = new StoryDetailWordsHolder(view);
        // The cast relies on a GridLayoutManager parent, whose layout params the inflate call with
        // parent produced.
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Two columns across the screen width less 15 px a side, each half as tall as it is wide;
        // e.g. a 1080 px screen gives 525 × 262.
        int width = (dm.widthPixels - 15 - 15) / 2;
        int height = width / 2;
        lp.width = width;
        lp.height = height;
        holder.itemView.setLayoutParams(lp);
        return holder;
    }

    @Override
    public void onBindViewHolder(StoryDetailWordsHolder holder, int position) {
        TextView wordT = holder.itemView.findViewById(R.id.word);
        TextView meansT = holder.itemView.findViewById(R.id.cn);
        View bgV = holder.itemView.findViewById(R.id.bg);

        Word word = words.get(position);
        // Background and text colour are set on every bind because holders are recycled.
        bgV.setBackgroundResource(R.drawable.shape_global_corner_bg);
        wordT.setTextColor(Constant.BLACK());


        // The click uses the position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(position);
            }
        });
        wordT.setText(word.word);
        meansT.setText(word.cn);
    }

    /**
     * The word is looked up before the callback check, so an out-of-range position throws even
     * when no callback is set.
     */
    public void selectItem(int position) {
        Word word = words.get(position);
        if (callback != null) {
            callback.clickWord(word);
        }
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    public class StoryDetailWordsHolder extends RecyclerView.ViewHolder {
        public StoryDetailWordsHolder(View itemView) {
            super(itemView);
        }
    }

}
