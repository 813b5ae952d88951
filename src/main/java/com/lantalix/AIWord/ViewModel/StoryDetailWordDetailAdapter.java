/*
 * Builds and renders the detail sections for one Word as a ListView adapter. setWord turns each
 * non-empty Word field into a row map with "vip", "title" and "content" keys, in a fixed order,
 * and then refreshes the list. A row with an empty title is the picture row and uses its own
 * layout holder. Rows marked vip are cut down and covered for non-VIP users unless the app is in
 * review mode. The cover opens login or purchase on tap. Text rows are coloured by regex passes
 * that style Latin words, bracketed Chinese glosses, numbered markers and the headword.
 */
package com.lantalix.AIWord.ViewModel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lantalix.AIWord.Activity.LoginActivity;
import com.lantalix.AIWord.Activity.PurchaseActivity;
import com.lantalix.AIWord.Model.Word;
import com.lantalix.AIWord.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * getView must only run after setWord has filled datas, because rows read both datas and the
 * stored word.
 */
public class StoryDetailWordDetailAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Activity context;
    /**
     * Declared for a VIP callback but never invoked inside this class; the cover's tap handler
     * starts activities directly.
     */
    public interface StoryDetailWordDetailAdapterCallback
    {
        void clickVIP();
    }

    public StoryDetailWordDetailAdapterCallback callback;

    public StoryDetailWordDetailAdapter(Activity context)
    {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Starts as an empty Word so the regex pass in getView has a word object before setWord is
     * called.
     */
    private Word word = new Word();
    /**
     * Raw list of raw maps; each entry is built in setWord and cast back to Map in getView.
     */
    private List datas = new ArrayList<Map>();

    public void setWord(Word word) {
        this.word = word;
        // Rows are rebuilt from scratch, so calling setWord twice never duplicates sections.
        datas.clear();

        if (!TextUtils.isEmpty(word.cn_sentence)) {
            Map data = new HashMap();
            data.put("vip", false);
            data.put("title", context.getString(R.string.example_sentence));
            // Shown to all users: the sentence row and the picture row are the only ones with vip
            // false.
            data.put("content", word.sentence());
            datas.add(data);
        }

        // The picture row is marked only by its empty title; the image URL itself is read from
        // word.picture in getView.
        if (!TextUtils.isEmpty(word.picture)) {
            Map data = new HashMap();
            data.put("vip", false);
            data.put("title", "");
            data.put("content", "");
            datas.add(data);
        }

        if (!TextUtils.isEmpty(word.verbose)) {
            Map data = new HashMap();
            data.put("vip", true);
            data.put("title", context.getString(R.string.root_explanation));
            data.put("content", word.verbose);
            datas.add(data);
        }

        if (!TextUtils.isEmpty(word.verboseWord)) {
            Map data = new HashMap();
            data.put("vip", true);
            data.put("title", context.getString(R.string.cognate_vocabulary));
            data.put("content", word.verboseWord);
            datas.add(data);
        }

        if (!TextUtils.isEmpty(word.rel)) {
            Map data = new HashMap();
            data.put("vip", true);
            data.put("title", context.getString(R.string.related_phrases));
            data.put("content", word.rel);
            datas.add(data);
        }

        if (!TextUtils.isEmpty(word.synAnt)) {
            Map data = new HashMap();
            data.put("vip", true);
            data.put("title", context.getString(R.string.synonyms_and_antonyms));
            data.put("content", word.synAnt);
            datas.add(data);
        }

        if (!TextUtils.isEmpty(word.quote1)) {
            Map data = new HashMap();
            data.put("vip", true);
            data.put("title", context.getString(R.string.situational_dialogue));
            data.put("content", word.quote1);
            datas.add(data);
        }

        if (!TextUtils.isEmpty(word.memo)) {
            Map data = new HashMap();
            data.put("vip", true);
            data.put("title", context.getString(R.string.mnemonic_aid));
            // The English and Chinese memory aids are joined with a blank line into one content
            // block.
            data.put("content", word.memo + "\n\n" + word.memoCN);
            datas.add(data);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep ListView from handing a picture row's view to a text row, so the tag
        // casts in getView match the holder type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        String title = (String) ((Map) datas.get(position)).get("title");
        // An empty title marks the picture row and returns type 1; every other row returns type 0.
        if (TextUtils.isEmpty(title)) {
            return 1;
        } else {
            return 0;
        }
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
        Map data = (Map) datas.get(position);

        String title = (String) data.get("title");
        String content = (String) data.get("content");

        boolean cellForPicture = TextUtils.isEmpty(title);
        // Counts as VIP only when logged in as well as VIP.
        boolean isVIP = UserDataManager.share().isLogin() && UserDataManager.share().isVIP(context);
        // In review mode no section is locked, whatever its vip flag.
        boolean vipOnly = (Boolean) data.get("vip") && !UserDataManager.share().isReviewing(context);

        Holder holder = null;
        HolderPicture holderPicture = null;
        // Holders are created per view type; a recycled view comes from the same type, so its tag
        // is the matching holder class.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cell_word_detail, parent, false);

            if (!cellForPicture) {
                holder = new Holder();
                holder.title = convertView.findViewById(R.id.title);
                holder.content = convertView.findViewById(R.id.content);
                holder.cover = convertView.findViewById(R.id.cover);
                convertView.setTag(holder);
            } else {
                holderPicture = new HolderPicture();
                holderPicture.imageView = convertView.findViewById(R.id.image);
                convertView.setTag(holderPicture);
            }
        } else {
            if (!cellForPicture) {
                holder = (Holder) convertView.getTag();
            } else {
                holderPicture = (HolderPicture) convertView.getTag();
            }
        }

        if (holderPicture != null) {
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            DisplayMetrics dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The cell spans the screen width less 40dp and keeps a 3:2 ratio with integer maths:
            // 1000px wide gives 1000 / 3 * 2 = 666px high.
            int width = dm.widthPixels - ScreenHelper.dip2px(context, 40);
            int height = width / 3 * 2;
            layoutParams.width = width;
            layoutParams.height = height;
            convertView.setLayoutParams(layoutParams);
            Glide.with(holderPicture.imageView).load(word.picture).into(holderPicture.imageView);
            holderPicture.imageView.setVisibility(View.VISIBLE);
            // Picture rows return here, so the text styling and cover listener below only run for
            // text rows.
            return convertView;
        }

        if (holder != null) {

            if (TextUtils.isEmpty(title)) {
                holder.title.setText("");
            } else {
                holder.title.setText(title + " \uD83D\uDD0D");
            }

            // Locked content longer than 100 characters keeps its first and last 30 characters
            // around an ellipsis: 150 characters become 30 + 8 + 30 = 68. Shorter locked content
            // is blanked entirely.
            if (vipOnly && !isVIP) {
                if (content != null && content.length() > 100) {
                    content = content.substring(0, 30) + "...\n\n..." + content.substring(content.length() - 30, content.length());
                    // Faded only in the long case; the unlocked branch resets alpha to 1 so a
                    // recycled view does not stay faded.
                    holder.content.setAlpha(0.1f);
                }
                else
                {
                    content = "";
                }
                // The cover is left visible over the content, and its tap handler below decides
                // where to send the user.
                holder.cover.setVisibility(View.VISIBLE);
            } else {
                holder.cover.setVisibility(View.INVISIBLE);
                holder.content.setAlpha(1.0f);
            }


            // Pattern i gets the style in styles[i]. The last pattern is the headword itself,
            // quoted so that it matches literally. Matching runs on content after any truncation
            // above.
            String[] regExps = {"[A-Za-zŽž\u00C0-\u00D6\u00D8-\u00DD\u00E0-\u00F6\u00F8-\u00FF]+", "[（(“][一-龥，。、？！]+[）)”]", "[1-9]+\\.", Pattern.quote(word.word)};
            // Each entry is "colour|size in dp|typeface code" and is split on the pipe; the codes
            // are read by CustomTypefaceSpan.
            String[] styles = {"#4C84EE|12|i", "#333333|12|i", "#cccccc|6|b", "#ff8000|12|b"};
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);

            // Runs the four patterns in order over the same text; spans for later patterns, such
            // as the headword, are added after earlier ones over the same characters.
            for (int i = 0; i < 4; i++) {
                String[] style = styles[i].split("\\|");
                Pattern pattern = Pattern.compile(regExps[i]);
                Matcher matcher = pattern.matcher(content);
                while (matcher.find()) {
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(style[0]));

                    spannableStringBuilder.setSpan(foregroundColorSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The true flag makes the size density-independent pixels, not raw pixels.
                    AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(Integer.valueOf(style[1]), true);
                    spannableStringBuilder.setSpan(absoluteSizeSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    CustomTypefaceSpan customTypefaceSpan = new CustomTypefaceSpan();
                    customTypefaceSpan.typeface = style[2];
                    spannableStringBuilder.setSpan(customTypefaceSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            holder.content.setText(spannableStringBuilder);
        }

        // Set on each bind for text rows; it does nothing unless the row is locked for this user,
        // and it sends users who are not logged in to login before purchase.
        holder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isVIP && vipOnly) {
                    if (!UserDataManager.share().isLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, PurchaseActivity.class);
                        context.startActivity(intent);
                    }
                }
            }
        });


        return convertView;

    }

    class Holder {
        TextView title;
        TextView content;
        TextView cover;
    }

    class HolderPicture {
        ImageView imageView;
    }

    /**
     * Applies a typeface from a one-letter code: "s" default, "b" bold, "i" italic. Any other code
     * leaves the paint's typeface unchanged.
     */
    private static class CustomTypefaceSpan extends CharacterStyle
    {
        public String typeface;

        @Override
        public void updateDrawState(TextPaint tp) {
            if (typeface.equals("s")) {
                tp.setTypeface(Typeface.DEFAULT);
            } else if (typeface.equals("b")) {
                tp.setTypeface(Typeface.DEFAULT_BOLD);
            } else if (typeface.equals("i")) {
                tp.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
            }
        }
    }


}
