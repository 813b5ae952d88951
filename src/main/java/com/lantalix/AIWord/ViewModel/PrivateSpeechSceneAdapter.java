/*
 * Shows a grid of square scene cells built from rows of strings, and tracks one selection tied to
 * the category it was made in. The hosting code fills datas, sets currentCategoryIndex for the
 * category on screen and supplies callback. A tap stores the position together with the current
 * category, redraws every cell and reports the position. Because the selection is stored as a
 * pair, changing currentCategoryIndex hides the highlight without clearing it, and changing back
 * shows it again.
 */
package com.lantalix.AIWord.ViewModel;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantalix.AIWord.R;

public class PrivateSpeechSceneAdapter extends RecyclerView.Adapter<PrivateSpeechSceneAdapter.PrivateSpeechSceneHolder> {

    /**
     * Each row is read by index: 0 for the image text, 2 for the title and 3 for the subtitle.
     * Index 1 is not read here, and a row with fewer than four entries throws when bound.
     */
    public String[][] datas=new String[][]{};
    public PrivateSpeechSceneAdapterCallback callback;
    private Activity context;
    /**
     * categoryIndex and selectIndex start at -1, so no cell is highlighted until the first tap.
     */
    public int currentCategoryIndex=0,categoryIndex=-1,selectIndex=-1;

    public PrivateSpeechSceneAdapter(Activity context){
        this.context=context;
    }

    @NonNull
    @Override
    public PrivateSpeechSceneHolder onCreateViewHolder(final @NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.cell_private_speech_scene,parent,false);
        PrivateSpeechSceneHolder ret=new PrivateSpeechSceneHolder(view);
        GridLayoutManager.LayoutParams layoutParams=(GridLayoutManager.LayoutParams)view.getLayoutParams();
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        // Cells are square at half the screen width, so a 1080 px wide display gives 540 by 540
        // and two cells fit per row. The cast requires the RecyclerView to use a
        // GridLayoutManager.
        layoutParams.height=layoutParams.width=widthPixels/2;
        view.setLayoutParams(layoutParams);
        return ret;
    }

    @Override
    public void onBindViewHolder(@NonNull PrivateSpeechSceneHolder holder, final int position) {
        TextView image=holder.itemView.findViewById(R.id.image) ,title=holder.itemView.findViewById(R.id.title),subtitle=holder.itemView.findViewById(R.id.subtitle);
        String[] data=datas[position];
        image.setText(data[0]);
        title.setText(data[2]);
        subtitle.setText(data[3]);

        if(selectIndex==position&&categoryIndex==currentCategoryIndex){
            holder.itemView.findViewById(R.id.bg).setBackgroundResource(R.drawable.shape_speech_scene_selected);
        }else{
            holder.itemView.findViewById(R.id.bg).setBackgroundResource(R.drawable.shape_speech_scene_unselected);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIndex=position;
                categoryIndex=currentCategoryIndex;
                // A full refresh is needed so the previously highlighted cell, wherever it sits,
                // gets its unselected background back.
                notifyDataSetChanged();
                // callback must be set before the first tap. It receives only the position; the
                // category is available as categoryIndex.
                callback.didSelect(selectIndex);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.length;
    }

    public class PrivateSpeechSceneHolder extends RecyclerView.ViewHolder{
        public PrivateSpeechSceneHolder(View itemView){
            super(itemView);
        }
    }

    public interface PrivateSpeechSceneAdapterCallback{
        void didSelect(int selectIndex);
    }
}
