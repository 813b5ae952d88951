/*
 * Turns a list of stories into a sectioned grid with a title row followed by the story cells of
 * each non-empty group. setStories rebuilds the flat datas list, where a map holding "title" is a
 * header and a map holding "story" is a story cell. getItemViewType reads that key to return 0 or
 * 1, and onCreateViewHolder and onBindViewHolder branch on the same value. In the "pending" stage
 * stories are grouped by review count, and in any other stage they form one group; mStage also
 * sets the word colour. Tapping a cell or its exam button opens the story detail screen with the
 * story passed as JSON.
 */
package com.lantalix.AIWord.ViewModel;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lantalix.AIWord.Activity.Story.StoryDetailV2Activity;
import com.lantalix.AIWord.Model.Constant;
import com.lantalix.AIWord.Model.Story;
import com.lantalix.AIWord.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrivateStoryV2Adapter extends RecyclerView.Adapter<PrivateStoryV2Adapter.PrivateStoryV2Holder> {

    /**
     * Holds the rows in display order. The presence of a "story" key decides the row type, so any
     * map without one is bound as a header.
     */
    public List<Map> datas =new ArrayList<>();
    public PrivateStoryV2AdapterCallback callback;
    private List<Story> stories=new ArrayList<>();
    private String mStage="";
    private LayoutInflater inflater;
    private Activity context;

    public PrivateStoryV2Adapter(Activity context){
        inflater= LayoutInflater.from(context);
        this.context=context;
    }

    public void setStories(List<Story> stories,String stage) {
        this.mStage=stage;
        // There are five groups, one for each review level from 0 to 4. They are copied into an
        // ArrayList because the list from Arrays.asList has a fixed size.
        List<List<Story>> buckets= Arrays.asList(new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList());
        buckets=new ArrayList<>(buckets);
        this.stories=stories;
        long timestamp= System.currentTimeMillis()/1000;
        // Pending stories are grouped by how often they have been reviewed
        for(Story story : stories){
            if("pending".equals(stage)) {
                // The repeat count is clamped to the last group, so a story with repeat 7 lands in
                // group 4 alongside repeat 4.
                buckets.get(Math.min(story.repeat,buckets.size()-1)).add(story);
            }else{
                // Outside "pending", every story goes into group 0 in input order, so only one
                // header is produced.
                buckets.get(0).add(story);
            }
        }
        // Clearing first means each call replaces the rows instead of appending to them.
        datas.clear();
        for(int i=0;i<buckets.size();i++){
            List<Story> bucket=buckets.get(i);
            // Empty groups get no header, so headers appear only for levels that have stories.
            if(bucket.size()==0){
                continue;
            }
            Map data=new HashMap();
            // The "done" title overrides the per-group titles. Any other non-pending stage has
            // only group 0 filled, so it gets the group 0 title.
            if("done".equals(stage)){
                data.put("title",context.getString(R.string.review_history));
            }else if (i==0){
                data.put("title",context.getString(R.string.waiting_to_start));
            }else if (i==1){
                data.put("title",context.getString(R.string.beginner_1st_review_));
            }else if (i==2){
                data.put("title",context.getString(R.string.novice_2nd_review_));
            }else if (i==3){
                data.put("title",context.getString(R.string.competent_3rd_review_));
            }else{
                // This branch covers only group 4, since there are five groups.
                data.put("title",context.getString(R.string.expert_last_review_));
            }
            datas.add(data);
            for(final Story story :bucket){
                Map storyData=new HashMap();
                storyData.put("story",story);
                datas.add(storyData);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Map data=datas.get(position);
        // Returns 0 for header rows and 1 for story rows.
        return data.get("story")==null?0:1;
    }

    @NonNull
    @Override
    public PrivateStoryV2Holder onCreateViewHolder(final @NonNull ViewGroup parent, int viewType) {
        // Header rows keep the layout's own size, while story cells are made square at half the
        // screen width.
        if(viewType==0){
            View view= LayoutInflater.from(context).inflate(R.layout.cell_private_story_title,parent,false);
            return new PrivateStoryV2Holder(view);
        }else{
            View view= LayoutInflater.from(context).inflate(R.layout.cell_private_story_v2,parent,false);
            PrivateStoryV2Holder ret=new PrivateStoryV2Holder(view);
            GridLayoutManager.LayoutParams layoutParams=(GridLayoutManager.LayoutParams)view.getLayoutParams();
            DisplayMetrics metrics = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int widthPixels = metrics.widthPixels;
            layoutParams.height=layoutParams.width=widthPixels/2;
            view.setLayoutParams(layoutParams);
            return ret;
        }
    }

    @Override
    public void onViewRecycled(PrivateStoryV2Holder holder) {
        super.onViewRecycled(holder);
        // Fires willDisplay each time a cell of either type is recycled. callback must therefore
        // be set before scrolling recycles any view.
        callback.willDisplay();
    }

    @Override
    public void onBindViewHolder(@NonNull PrivateStoryV2Holder holder, int position) {
        if(getItemViewType(position)==0){
            TextView title=holder.itemView.findViewById(R.id.title);
            title.setText((String) datas.get(position).get("title"));
        }else{
            final Story story=(Story) datas.get(position).get("story");
            TextView count=holder.itemView.findViewById(R.id.count),word=holder.itemView.findViewById(R.id.word),examBtn=holder.itemView.findViewById(R.id.exam);
            List<View> progressViews=new ArrayList<>();
            for(int progressIndex : Arrays.asList(R.id.p1,R.id.p2,R.id.p3,R.id.p4)){
                progressViews.add(holder.itemView.findViewById(progressIndex));
            }

            // Words are stored separated by pipes: "cat|dog|sun" shows a count of 3 and the text
            // "cat dog sun". split takes a regex, which is why the pipe is escaped.
            count.setText(String.valueOf(story.words.split("\\|").length));
            word.setLineSpacing(ScreenHelper.dip2px(context,5.0f),1.0f);
            word.setText(story.words.replace("|"," "));
            word.setTextColor("done".equals(mStage)?Constant.GREEN():Constant.BLACK());

            // Four bars show review progress: the first repeat bars turn yellow and the rest grey.
            // For example, repeat 2 gives two yellow bars and two grey, and repeat 4 or more fills
            // all four.
            for(int progressIndex=0;progressIndex<4;progressIndex++){
                if (story.repeat<=progressIndex){
                    progressViews.get(progressIndex).setBackgroundResource(R.drawable.shape_private_story_progress_grey);
                }else{
                    progressViews.get(progressIndex).setBackgroundResource(R.drawable.shape_private_story_progress_yellow);
                }
            }

            // The listener is replaced on every bind, so a recycled view opens the story it now
            // shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context,StoryDetailV2Activity.class);
                    intent.putExtra("story",new Gson().toJson(story));
                    context.startActivity(intent);
                }
            });

            examBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, StoryDetailV2Activity.class);
                    intent.putExtra("story",new Gson().toJson(story));
                    // This opens the same screen as a plain tap but adds a mode extra. The value
                    // is the enum constant's position, so reordering StoryDetailMode's constants
                    // changes the number sent.
                    intent.putExtra("mode", StoryDetailV2Activity.StoryDetailMode.StoryDetailTranslation.ordinal());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class PrivateStoryV2Holder extends RecyclerView.ViewHolder{
        public PrivateStoryV2Holder(View itemView){
            super(itemView);
        }
    }

    public interface PrivateStoryV2AdapterCallback{
        void willDisplay();
    }
}
