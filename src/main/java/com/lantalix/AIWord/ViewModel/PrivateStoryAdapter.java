/*
 * Binds the user's stories to list rows. Each row shows the cn text, a cover picture, the word
 * list and two practice buttons whose look depends on the story's stage. A row tap, and a tap on
 * an enabled button, report the story and a detail mode through the callback. Rows are recycled
 * through a Holder kept in the view tag, so every bind resets each listener and image.
 */
package com.lantalix.AIWord.ViewModel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lantalix.AIWord.Activity.Story.StoryDetailActivity;
import com.lantalix.AIWord.Model.Story;
import com.lantalix.AIWord.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PrivateStoryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Without a callback set, taps on the row and its buttons do nothing.
     */
    public PrivateStoryAdapterCallback callback;
    /**
     * Replaced wholesale by the owner, which then calls notifyDataSetChanged; getCount reads its
     * size directly.
     */
    public List<Story> stories = new ArrayList<>();
    private Context context;
    public PrivateStoryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;

    }

    @Override
    public int getCount() {
        return stories.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        Holder holder ;
        if ( convertView == null ) {

            view = inflater.inflate(R.layout.cell_private_story,null);

            // 创建LinearGradient对象，颜色可按想要的顺序进行排列，positions参数控制每个颜色的停止位置
            Bitmap bm = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            int[] colors = new int[] {Color.parseColor("#00000000"),Color.parseColor("#000000")};
            float[] positions = new float[] {0f,1f};
            // 使用LinearGradient渐变器
            Shader shader = new LinearGradient(0, 0, 0, bm.getHeight(), colors, positions, Shader.TileMode.CLAMP);
            Paint paint = new Paint();
            // 设置画笔
            paint.setShader(shader);
            // 绘制渐变矩形
            canvas.drawRect(0, 0, bm.getWidth(), bm.getHeight(), paint);
            ImageView img = view.findViewById(R.id.cover);  // 画布中的内容将在这个View上呈现
            img.setImageBitmap(bm);

            holder = new Holder();
            holder.content = view.findViewById(R.id.content);

            holder.picture = view.findViewById(R.id.bg_img);
            holder.word = view.findViewById(R.id.word);
            holder.dictation = view.findViewById(R.id.dictation);
            holder.translation = view.findViewById(R.id.translation);
            // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder)view.getTag();
        }

        // The listeners are attached again on every bind because a recycled row may have shown a
        // different story.
        final Story story = stories.get(position);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (callback != null) {
                    callback.didSelectStory(story, StoryDetailActivity.StoryDetailMode.StoryDetailDefault);
                }
            }
        });
        TextView dictation = holder.dictation;
        // Both practice buttons are enabled only when the story has en text. Disabled buttons are
        // gray, and taps on them are ignored.
        final boolean enabled = !TextUtils.isEmpty(story.en);
        // A stage of "done" or "dictation" counts as dictation complete. For example, a stage of
        // "translation" gives a yellow dictation button with no check and a green translation
        // button with a check.
        final boolean dictationDone = Arrays.asList("done","dictation").contains(story.stage);
        dictation.setText(String.format(this.context.getString(R.string.dictation_),dictationDone? " \u2713" : ""));
        // Gray takes precedence: a story with no en text and stage "done" shows a gray button even
        // though its label carries the check mark.
        dictation.setBackgroundResource(!enabled ? R.drawable.shape_round_gray : (dictationDone ? R.drawable.shape_round_green : R.drawable.shape_round_yellow));
        dictation.setTextColor(Color.parseColor(dictationDone ? "#ffffff" : "#1a1a1a"));
        dictation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (callback != null) {

                    if (enabled) {
                        callback.didSelectStory(story, StoryDetailActivity.StoryDetailMode.StoryDetailDictation);
                    }
                }
            }
        });

        // The translation button follows the same rules, with "done" or "translation" counting as
        // complete.
        TextView translation = holder.translation;
        final boolean translationDone = Arrays.asList("done","translation").contains(story.stage);
        translation.setText(String.format(this.context.getString(R.string.translate_practice_),translationDone ? " \u2713" : ""));
        translation.setBackgroundResource(!enabled ? R.drawable.shape_round_gray : (translationDone ? R.drawable.shape_round_green : R.drawable.shape_round_yellow));
        translation.setTextColor(Color.parseColor(translationDone ? "#ffffff" : "#1a1a1a"));
        translation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (callback != null) {
                    if (enabled) {
                        callback.didSelectStory(story, StoryDetailActivity.StoryDetailMode.StoryDetailTranslation);
                    }
                }
            }
        });

        // A story with no cn text shows "In line" and, without a picture, the inline background.
        // A load still pending from the row's previous story is cancelled first.
        holder.content.setText(TextUtils.isEmpty(story.cn) ? "In line" : story.cn);
        if ( TextUtils.isEmpty(story.picture)){
            Glide.with(context).clear(holder.picture);
            holder.picture.setImageResource( TextUtils.isEmpty(story.cn) ? R.drawable.private_story_inline_bg :R.drawable.private_story_common_bg);
        } else {
            Glide.with(context).load(story.picture).into(holder.picture);
        }

        // Words are stored separated by '|' and shown separated by two spaces; for example,
        // "apple|pear" becomes "apple  pear".
        holder.word.setText(story.words.replace("|","  "));

        return view;

    }

    class Holder{
        TextView content;
        ImageView picture;
        TextView word;
        TextView dictation;
        TextView translation;
    }

    /**
     * The mode tells the listener which screen to open: the default view for a row tap, or
     * dictation or translation for the buttons.
     */
    public interface PrivateStoryAdapterCallback {
        public void didSelectStory(Story story, StoryDetailActivity.StoryDetailMode mode);
    }
}
