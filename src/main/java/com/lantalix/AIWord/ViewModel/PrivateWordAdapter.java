/*
 * Shows the user's words as a grid of cells and handles picking words in two modes, read from the
 * hosting fragment's select button and the parent navigation bar's right text button. With neither
 * mode active, a tap opens the word detail screen. With either active, a tap toggles the word in
 * selectedWords and asks the fragment to refresh its buttons. onBindViewHolder reads the same
 * button states on every bind to choose the border, check mark and text colour, so fragment and
 * its parent must be set before the first bind. Select mode caps the selection at
 * PrivateWordFragment.maxWordCount, while edit mode has no cap.
 */
package com.lantalix.AIWord.ViewModel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lantalix.AIWord.Activity.Private.PrivateWordFragment;
import com.lantalix.AIWord.Activity.Story.StoryDetailWordsActivity;
import com.lantalix.AIWord.Model.Constant;
import com.lantalix.AIWord.Model.Word;
import com.lantalix.AIWord.R;

import java.util.ArrayList;
import java.util.List;

public class PrivateWordAdapter extends RecyclerView.Adapter<PrivateWordAdapter.PrivateWordHolder> {

    public List<Word> words =new ArrayList<>();
    /**
     * Membership checks use contains and remove, so they rely on Word's equals. selectItem never
     * adds a word that is already present, because a tap on a present word removes it instead.
     */
    public List<Word> selectedWords =new ArrayList<>();
    public PrivateWordFragment fragment;
    private LayoutInflater inflater;
    private Activity context;

    public PrivateWordAdapter(Activity context){
        inflater= LayoutInflater.from(context);
        this.context=context;
    }

    @NonNull
    @Override
    public PrivateWordHolder onCreateViewHolder(final @NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.cell_private_word,parent,false);
        PrivateWordHolder ret=new PrivateWordHolder(view);
        GridLayoutManager.LayoutParams layoutParams=(GridLayoutManager.LayoutParams)view.getLayoutParams();
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        layoutParams.width=widthPixels/2;
        // Cells are half the screen width and a quarter of it high, so a 1080 px display gives 540
        // by 270.
        layoutParams.height=widthPixels/4;
        view.setLayoutParams(layoutParams);
        return ret;
    }

    @Override
    public void onBindViewHolder(@NonNull PrivateWordHolder holder, final int position) {
        TextView word=holder.itemView.findViewById(R.id.word),cn=holder.itemView.findViewById(R.id.cn);
        View bg=holder.itemView.findViewById(R.id.bg);
        final Word tmpWord=words.get(position);

        boolean selectBtnSelected=this.fragment.selectBtn.isSelected(),editBtnSelected=this.fragment.parent.navigationBar.rightTextBtn.isSelected();

        // If both modes were active at once, the yellow select border takes precedence over the
        // blue edit check.
        boolean showYellowBorder=selectedWords.contains(tmpWord)&&selectBtnSelected;
        boolean showBlueCheck=selectedWords.contains(tmpWord)&&editBtnSelected;

        holder.itemView.findViewById(R.id.select_Indicator).setVisibility(View.INVISIBLE);
        if(showYellowBorder){
            holder.itemView.findViewById(R.id.select_Indicator).setVisibility(View.INVISIBLE);
            bg.setBackgroundResource(R.drawable.shape_stroke_round_yellow);
        }else if(showBlueCheck){
            holder.itemView.findViewById(R.id.select_Indicator).setVisibility(View.VISIBLE);
            bg.setBackgroundResource(R.drawable.shape_stroke_round_blue);
        }else{
            holder.itemView.findViewById(R.id.select_Indicator).setVisibility(View.INVISIBLE);
            bg.setBackgroundResource(R.drawable.shape_global_corner_bg);
        }

        // In a selection mode, words that are not selected are greyed out
        boolean grayText=(selectBtnSelected&&!showYellowBorder)||(editBtnSelected&&!showBlueCheck);
        // Outside both modes grayText is false, so every word stays black.
        word.setTextColor(grayText?Color.parseColor("#cccccc"):Constant.BLACK());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this cell was last bound.
                selectItem(position);
            }
        });

        word.setText(tmpWord.word);
        cn.setText(tmpWord.cn);
    }

    public void selectItem(int index){
        Word tmpWord= words.get(index);
        // Either mode turns a tap into a toggle; otherwise the tap navigates.
        if(this.fragment.selectBtn.isSelected()||this.fragment.parent.navigationBar.rightTextBtn.isSelected()){
            if(selectedWords.contains(tmpWord)) {
                selectedWords.remove(tmpWord);
            }else if(this.fragment.selectBtn.isSelected()){
                // The cap is checked only when adding in select mode. With a cap of 5 and five
                // words selected, a sixth tap shows a toast and changes nothing, while tapping a
                // selected word still removes it.
                if(selectedWords.size()>= PrivateWordFragment.maxWordCount){
                    Toast.makeText(context,"no more than "+String.valueOf(PrivateWordFragment.maxWordCount)+" words",Toast.LENGTH_SHORT).show();
                }else{
                    selectedWords.add(tmpWord);
                }
            }else if(this.fragment.parent.navigationBar.rightTextBtn.isSelected()){
                // Edit mode adds with no limit.
                selectedWords.add(tmpWord);
            }
            // Only the tapped cell is redrawn, since each cell's look depends only on whether its
            // own word is selected. The fragment's buttons are refreshed after every tap in a
            // mode, including when the cap blocks an add.
            notifyItemChanged(index);
            this.fragment.resetSelectButton();
            this.fragment.resetDirectButton();
        }else{
            Intent intent=new Intent(context, StoryDetailWordsActivity.class);
            // The word is sent as JSON under the "word" key.
            intent.putExtra("word",new Gson().toJson(tmpWord));
            context.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    public class PrivateWordHolder extends RecyclerView.ViewHolder{
        public PrivateWordHolder(View itemView){
            super(itemView);
        }
    }
}
