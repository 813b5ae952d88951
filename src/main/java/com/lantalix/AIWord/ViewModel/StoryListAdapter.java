/*
 * Feeds a ListView of Story rows from the public stories list, which callers fill and then refresh
 * themselves. Each row shows rank and name, the Chinese text or a fallback, a rounded cover image
 * loaded with Glide, and the story's word list. A tap passes that row's Story to the optional
 * callback. TitleSpan and RankSpan are span styles that this adapter declares but does not apply.
 */
package com.lantalix.AIWord.ViewModel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lantalix.AIWord.Model.Story;
import com.lantalix.AIWord.R;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class StoryListAdapter extends BaseAdapter{

    private LayoutInflater inflater;
    private Context context;

    public interface StoryListAdapterCallback
    {
        void didSelectStory(Story story);
    }

    public StoryListAdapterCallback callback;

    public StoryListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Public and mutable: callers change it directly and must call notifyDataSetChanged for the
     * list to update.
     */
    public List<Story> stories = new ArrayList<Story>();

    @Override
    public int getCount() {
        return stories.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are read straight from stories; getItem is not used to fetch them and returns
        // null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Inflated with no parent, so the layout's root layout parameters are not applied from
            // a parent.
            convertView = inflater.inflate(R.layout.cell_story_list, null);
            holder = new Holder();

            holder.title = convertView.findViewById(R.id.title);
            holder.content = convertView.findViewById(R.id.content);
            holder.picture = convertView.findViewById(R.id.picture);
            holder.word = convertView.findViewById(R.id.word);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Final so the click listener captures the Story bound at this moment; a recycled view
        // gets a new listener on rebind.
        final Story story = stories.get(position);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional; without it the tap is ignored.
                if (callback != null) {
                    callback.didSelectStory(story);
                }
            }
        });

        holder.title.setText(story.rank + " " + story.name);
        // An empty or null cn shows the literal "In Line" instead.
        holder.content.setText(TextUtils.isEmpty(story.cn) ? "In Line" : story.cn);
        // A 5dp corner radius is converted to pixels for the current screen density.
        int round = ScreenHelper.dip2px(context, 5);

        RoundedCornersTransformation corners = new RoundedCornersTransformation(round, 0, RoundedCornersTransformation.CornerType.ALL);
        Glide.with(context).load(story.picture).transform(corners).into(holder.picture);

        // Words are stored pipe-separated; each pipe becomes two spaces, so "a|b" shows as "a  b".
        holder.word.setText(story.words.replace("|", "  "));
        return  convertView;
    }

    class Holder {
        TextView title;
        TextView content;
        ImageView picture;
        TextView word;
    }

    /**
     * Bold black text at 20sp, with the sp value converted through the context's display metrics.
     */
    private static class TitleSpan extends CharacterStyle
    {
        private Context context;
        public TitleSpan(Context context) {
            this.context = context;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setTypeface(Typeface.DEFAULT_BOLD);
            tp.setColor(Color.parseColor("#000000"));
            tp.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, context.getResources().getDisplayMetrics()));
        }
    }

    /**
     * Same style as TitleSpan but at 32sp.
     */
    private static class RankSpan extends CharacterStyle
    {
        private Context context;
        public RankSpan(Context context) {
            this.context = context;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setTypeface(Typeface.DEFAULT_BOLD);
            tp.setColor(Color.parseColor("#000000"));
            tp.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32, context.getResources().getDisplayMetrics()));
        }
    }
}
