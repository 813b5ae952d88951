/*
 * Shows a selectable list of voices with a leading "system" row and saves the tapped row's adapter
 * position under kUserVoice in the "default" preferences. Row 0 stands for the system voice. Row n
 * maps to index n-1 of both UserDataManager.allVoices, which supplies asset base names, and
 * allLocalizeVoices, which supplies string resource ids. Binding reads the saved position to
 * highlight one row, and a tap either saves the choice or offers VIP purchase or login. Either way
 * the tapped row's voice sample is played through the shared CHKLoudSpeaker.
 */
package com.lantalix.AIWord.ViewModel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.lantalix.AIWord.Activity.LoginActivity;
import com.lantalix.AIWord.Activity.PurchaseActivity;
import com.lantalix.AIWord.R;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * Holds no list of its own: each count and row is read from UserDataManager on every call, so
 * changes there show after the next notifyDataSetChanged.
 */
public class SoundSettingAdapter extends RecyclerView.Adapter<SoundSettingAdapter.SoundSettingHolder>{

    /**
     * Kept as an Activity because the purchase dialog and the started screens need one.
     */
    private Activity context;

    public interface SoundSettingAdapterCallback
    {
        void click(int position);
    }

    /**
     * Public and never called in this class; click handling is done inline in onBindViewHolder.
     */
    public SoundSettingAdapterCallback callback;

    public SoundSettingAdapter(Activity context)
    {
        this.context = context;
    }

    @Override
    public SoundSettingHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.view_sound_setting_item, viewGroup, false);
        return new SoundSettingHolder(view);
    }

    @Override
    public void onBindViewHolder(final SoundSettingHolder holder, final int position) {

        MultiTransformation<Bitmap> transformationList = new MultiTransformation<>(new CircleCrop());
        // Rows after the first read index position - 1, so with three voices, position 2 uses
        // allLocalizeVoices.get(1) for its label.
        int resId = (position == 0) ? R.string.system : UserDataManager.allLocalizeVoices(context).get(position - 1);
        String name = context.getString(resId);

        if (position == 0)
        {
            Glide.with(holder.imageView).load(R.drawable.setting_mine_avatar_icon).transform(transformationList).into(holder.imageView);
        }
        else
        {
            // The same index into allVoices gives the asset image name, so both lists must line up
            // entry for entry; for example "x" loads "x.png".
            String img = UserDataManager.allVoices(context).get(position - 1) + ".png";
            // getAssetImage returns null if the asset cannot be opened or decoded, and that null
            // is handed to Glide.
            Glide.with(holder.imageView).load(getAssetImage(context, img)).transform(transformationList).into(holder.imageView);
        }


        // A missing preference gives 0, so the system row is highlighted until something else is
        // saved.
        int defaultVoice = context.getSharedPreferences("default", Context.MODE_PRIVATE).getInt("kUserVoice", 0);
        // Comparing with the stored adapter position means reordering allVoices changes which
        // voice a saved value selects.
        if (position == defaultVoice) {
            holder.bg.setVisibility(View.VISIBLE);
            holder.imageView.setAlpha(1.0f);
            holder.textView.setTypeface(Typeface.DEFAULT_BOLD);
            holder.textView.setTextColor(Color.parseColor("#333333"));
            holder.textView.setText(name + " ✓");
        }
        else
        {
            holder.bg.setVisibility(View.INVISIBLE);
            holder.imageView.setAlpha(0.6f);
            holder.textView.setTypeface(Typeface.DEFAULT);
            holder.textView.setTextColor(Color.parseColor("#666666"));
            holder.textView.setText(name);
        }

        // The listener is replaced on every bind, so a recycled view always acts on its current
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only VIP users may pick a non-system voice; the system row is open to everyone.
                if (UserDataManager.share().isVIP(context) ||position == 0) {
                    context.getSharedPreferences("default", Context.MODE_PRIVATE).edit().putInt("kUserVoice", position).apply();
                    // The whole list is rebound so the old highlight is cleared and the new one
                    // drawn.
                    notifyDataSetChanged();
                }
                else
                {
                    AlertView alertView = new AlertView(context.getString(R.string.buy_vip_to_use_it),context.getString(R.string.the_person_like_voice_is_only_availble_for_vip), context.getString(R.string.cancel),null,new String[]{ context.getString(R.string.go)},context, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o,int position){
                            if (o instanceof AlertView)
                            {
                                ((AlertView)o).dismissImmediately();
                            }
                            // The dialog's one extra button sits at index 0; a negative index
                            // returns without opening another screen.
                            if (position < 0)
                                return;
                            if (UserDataManager.share().isLogin())
                            {
                                Intent intent = new Intent(context, PurchaseActivity.class);
                                context.startActivity(intent);
                            }
                            else
                            {
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    });
                    alertView.show();
                }
                // Runs after both branches, so a non-VIP tap on a locked voice still plays that
                // voice's sample while the dialog is shown.
                speak(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra row for the system entry: three voices give a count of 4.
        return UserDataManager.allVoices(context).size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    class SoundSettingHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView textView;
        public View bg;

        public SoundSettingHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            textView = itemView.findViewById(R.id.textView);
            bg = itemView.findViewById(R.id.bg);
        }
    }


    /**
     * Opens the named file from the app assets and decodes it into a drawable. Any failure, such
     * as a missing file, yields null instead of throwing; the stream is closed by
     * try-with-resources.
     */
    public static Drawable getAssetImage(Context context, String filename) {
        AssetManager assets = context.getResources().getAssets();
        try (InputStream buffer = new BufferedInputStream((assets.open(filename)))) {
            Bitmap bitmap = BitmapFactory.decodeStream(buffer);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Plays the sample for the saved voice by passing -1, which makes speak read
     * UserDataManager.currentVoice.
     */
    public void speak()
    {
        speak(-1);
    }
    /**
     * position is an adapter position, or -1 for the saved voice. Both playback paths are stopped
     * first so samples do not overlap. Position 0, or -1 with an empty currentVoice, leaves file empty
     * and speaks the sample text instead.
     */
    public void speak(int position)
    {
        CHKLoudSpeaker.share(context).stopSpeak();
        CHKLoudSpeaker.share(context).stop();
        String file = "";
        if (position == -1)
        {
            file = UserDataManager.currentVoice(context);
        }
        else if (position > 0)
        {
            // Positive positions map to allVoices index position - 1, the same mapping used when
            // binding.
            file = UserDataManager.allVoices(context).get(position - 1);
        }
        if (!TextUtils.isEmpty(file))
        {
            // The voice name is turned into a ".wav" file name; the callbacks are left empty, so
            // nothing here waits for playback to finish.
            CHKLoudSpeaker.share(context).play(context, file + ".wav", "", false, new CHKLoudSpeaker.CHKLoudSpeakerCallback() {
                @Override
                public void complete() {
                }

                @Override
                public void prepared() {
                }
            });
        }
        else
        {
            CHKLoudSpeaker.share(context).speak(context, UserDataManager.share().sampleText(context), false, new CHKLoudSpeaker.CHKLoudSpeakerCallback() {
                @Override
                public void complete() {
                }

                @Override
                public void prepared() {

                }
            });

        }

    }
}
