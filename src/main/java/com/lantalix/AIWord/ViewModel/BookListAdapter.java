/*
 * Binds a list of JSON book entries to dashboard cards, reusing inflated rows through a Holder
 * kept as the view tag. Each card's look comes from the entry plus the per-book record from
 * UserDataManager: a nonzero updatedAt gives the entry's own color with white text, otherwise a
 * white card with gray text. Tapping the story or review button stamps that record's updatedAt
 * with the current time, saves it, and opens StoryDetailV2Activity for the book, so the book shows
 * colored when the row is bound again. Callers fill the public books list directly.
 */
package com.lantalix.AIWord.ViewModel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lantalix.AIWord.Activity.Story.StoryDetailV2Activity;
import com.lantalix.AIWord.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BookListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Entries read by getView. Each needs "book", "deco", "_count" and "count", plus "color" once
     * the book has been opened; "name" is optional and holds a string resource id. A missing key
     * throws JSONException, which getView logs.
     */
    public List<JSONObject> books = new ArrayList<>();

    /**
     * Caches the card's child views and its mutated background, so a recycled row skips the
     * findViewById lookups.
     */
    class Holder {
        TextView title;
        TextView story;
        TextView word;
        TextView deco;
        TextView progressL;
        ProgressBar progressB;
        GradientDrawable background;
    }

    // コンストラクタ
    private Context context;
    public BookListAdapter (Context context) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.books.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        // 受け取ったconvertViewがnullなら再利用できる行がないので、新しく作成する
        if (convertView == null) {

            convertView = this.inflater.inflate(R.layout.cell_dashboard_book, null);

            // The card background must be a GradientDrawable; any other drawable type fails this
            // cast. It is mutated so its color is this card's alone, not shared by every view
            // drawn from the same shape.
            GradientDrawable background = (GradientDrawable) convertView.findViewById(R.id.card).getBackground().mutate();
            holder = new BookListAdapter.Holder();
            holder.background = background;
            holder.story = convertView.findViewById(R.id.story);
            holder.word = convertView.findViewById(R.id.word);
            holder.title = convertView.findViewById(R.id.title);
            holder.progressL = convertView.findViewById(R.id.progressL);
            holder.progressB = convertView.findViewById(R.id.progressB);
            holder.deco = convertView.findViewById(R.id.deco);
            convertView.setTag(holder);
        } else {
            // viewがnullじゃないなら、タグからholderを取り出す
            holder = (BookListAdapter.Holder) convertView.getTag();
        }

        try {
            final JSONObject data = this.books.get(position);
            // The record's updatedAt picks the color scheme and its currentRank the progress;
            // totalRank is written into it below on every bind.
            final UserDataBook ubook = UserDataManager.share().book(data.getString("book"));
            // name is a string resource id resolved through the context; without it the raw book
            // key becomes the title.
            if (data.has("name")) {
                holder.title.setText(this.context.getString(data.getInt("name")));
            } else {
                holder.title.setText(data.getString("book"));
            }

            // Color
            int txtColor;
            // updatedAt becomes a timestamp when either button below is tapped, so only books
            // opened that way get their own color.
            if (ubook.updatedAt > 0) {
                txtColor = Color.parseColor("#ffffff");
                holder.background.setColor(Color.parseColor(data.getString("color")));
                holder.word.setBackgroundResource(R.drawable.shape_stroke_rounded_button);
            } else {
                txtColor = Color.parseColor("#666666");
                holder.background.setColor(Color.parseColor("#ffffff"));
                holder.word.setBackgroundResource(R.drawable.shape_stroke_rounded_button_gray);
            }
            holder.deco.setText(data.getString("deco"));
            holder.deco.setTextColor(txtColor);
            holder.title.setTextColor(txtColor);
            holder.progressL.setTextColor(txtColor);
            // Mutated for the same reason as the card; the story button's background takes the
            // text color while its label takes the card color below, giving an inverted button.
            GradientDrawable storyDrawable = (GradientDrawable) holder.story.getBackground().mutate();
            storyDrawable.setColor(txtColor);
            holder.word.setTextColor(txtColor);

            // Progress
            int max = data.getInt("_count");
            ubook.totalRank = max;
            // Both figures are shown times ten: currentRank 3 with _count 12 reads "30 / 120"
            // after the learned label, and the bar gets 3 / 12 * 100 = 25.
            holder.progressL.setText(this.context.getString(R.string.learned) + " " + String.valueOf(ubook.currentRank * 10) + " / " + String.valueOf(max * 10));
            holder.progressB.setProgress((int)((double)ubook.currentRank / (double)max * 100.0));

            // Story
            holder.story.setTextColor(holder.background.getColor());
            // Each listener captures this bind's data, and binding a recycled row again replaces
            // it, so a tap opens the book the row now shows.
            holder.story.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(BookListAdapter.this.context, StoryDetailV2Activity.class);
                        intent.putExtra("book", data.getString("book"));
                        // Stamped and saved before the activity starts, so the list shows the book
                        // as opened when it is bound again.
                        UserDataManager.share().book(data.getString("book")).updatedAt = System.currentTimeMillis();
                        UserDataManager.share().save(BookListAdapter.this.context);
                        BookListAdapter.this.context.startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

            // Word
            holder.word.setText(String.format(this.context.getString(R.string._to_review),data.getInt("count")));
            holder.word.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // With nothing to review the button does nothing, though it is still shown
                        // with a zero count.
                        if (data.getInt("count") == 0) {
                            return;
                        }
                        Intent intent = new Intent(BookListAdapter.this.context, StoryDetailV2Activity.class);
                        intent.putExtra("book", data.getString("book"));
                        intent.putExtra("isReview", true);
                        UserDataManager.share().book(data.getString("book")).updatedAt = System.currentTimeMillis();
                        UserDataManager.share().save(BookListAdapter.this.context);
                        BookListAdapter.this.context.startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return convertView;
    }
}
