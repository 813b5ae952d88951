/*
 * Binds a list of two-sided conversation rows. Each row has a question bubble with the user's
 * avatar and an answer bubble with an avatar for the selected voice. Both bubbles get playback,
 * copy and action buttons, and the actions are forwarded through the callback interface. While
 * texts or action results are still missing, each row runs one-second polling loops on its
 * holder's main-thread Handler. These loops re-read the same Conversation object and redraw dots
 * or button states until its fields change. The host fills conversations and words, and must set
 * callback before the action buttons can be tapped.
 */
package com.lantalix.AIWord.ViewModel;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobUser;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.lantalix.AIWord.Activity.Setting.SoundSettingActivity;
import com.lantalix.AIWord.Model.Constant;
import com.lantalix.AIWord.Model.Conversation;
import com.lantalix.AIWord.R;

import java.util.ArrayList;
import java.util.List;

public class PrivateSpeechAdapter extends BaseAdapter {

    /**
     * Each string in words is highlighted in blue at its first occurrence in an answer row.
     */
    public List<String> words = new ArrayList<>();
    public List<Conversation> conversations = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    /**
     * Called with the row's Conversation when its correct, translate or hint button is tapped.
     */
    public interface PrivateSpeechAdapterCallback {
        void clickCorrect(Conversation conv);
        void clickTranslate(Conversation conv);
        void clickHint(Conversation conv);
    }
    public PrivateSpeechAdapterCallback callback;

    public PrivateSpeechAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Caches every view of both bubbles, which are found under the question and answer containers.
     * It also owns a Handler on the main looper, so the loading loops for one row can be cancelled
     * together when the row is rebound.
     */
    class Holder{
        View question;
        View answer;
        ImageView avatar1;
        ImageView avatar2;
        TextView content1;
        TextView content2;
        TextView func1;
        TextView func2;
        TextView hint2;
        ImageView copy1;
        ImageView copy2;
        ImageView speaker1;
        ImageView speaker2;
        View comment;
        TextView detail1;
        TextView detail2;
        Handler handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns null when the list is empty, otherwise the newest conversation.
     */
    public Conversation lastConv(){
        Conversation conv = null;
        if (this.conversations.size() > 0){
            conv = this.conversations.get(this.conversations.size() - 1);
        }
        return conv;
    }

    @Override
    public int getCount() {
        return this.conversations.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.cell_private_speech, null);
            holder = new Holder();
            holder.question = view.findViewById(R.id.question);
            holder.answer = view.findViewById(R.id.answer);
            holder.avatar1 = view.findViewById(R.id.question).findViewById(R.id.avatar);
            holder.avatar2 = view.findViewById(R.id.answer).findViewById(R.id.avatar);
            holder.content1 = view.findViewById(R.id.question).findViewById(R.id.content);
            holder.content2 = view.findViewById(R.id.answer).findViewById(R.id.content);
            holder.speaker1 = view.findViewById(R.id.question).findViewById(R.id.sound);
            holder.speaker2 = view.findViewById(R.id.answer).findViewById(R.id.sound);
            holder.copy1 = view.findViewById(R.id.question).findViewById(R.id.copy);
            holder.copy2 = view.findViewById(R.id.answer).findViewById(R.id.copy);
            holder.func1 = view.findViewById(R.id.question).findViewById(R.id.func);
            holder.func2 = view.findViewById(R.id.answer).findViewById(R.id.func);
            holder.hint2 = view.findViewById(R.id.answer).findViewById(R.id.hint);
            holder.detail1 = view.findViewById(R.id.question).findViewById(R.id.detail);
            holder.detail2 = view.findViewById(R.id.answer).findViewById(R.id.detail);

            view.setTag(holder);
        } else {
            holder = (Holder)view.getTag();
        }
        // Listeners are set again on every bind, so a recycled row acts on the conversation it now
        // shows, not on an earlier one. Tapping the answer avatar opens the voice settings.
        holder.avatar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PrivateSpeechAdapter.this.context, SoundSettingActivity.class);
                PrivateSpeechAdapter.this.context.startActivity(intent);
            }
        });

        Conversation conv = this.conversations.get(i);

        // The question avatar is loaded from the current user's "avatar" key only when a user is
        // logged in.
        BmobUser user = BmobUser.getCurrentUser(BmobUser.class);
        if (user != null) {
            Glide.with(holder.avatar1)
                    .load(BmobUser.getObjectByKey("avatar"))
                    .placeholder(R.drawable.setting_mine_avatar_icon)
                    .transform(new CircleCrop())
                    .into(holder.avatar1);
        }
        // With no voice set, the default avatar icon is shown. Otherwise the asset named after the
        // voice plus ".png" is loaded, e.g. voice "amy" loads "amy.png".
        if (TextUtils.isEmpty(conv.voice)){
            Glide.with(holder.avatar2)
                    .load(R.drawable.setting_mine_avatar_icon)
                    .transform(new CircleCrop())
                    .into(holder.avatar2);
        }else{
            Glide.with(holder.avatar2)
                    .load(SoundSettingAdapter.getAssetImage(this.context, conv.voice+".png"))
                    .transform(new CircleCrop())
                    .into(holder.avatar2);
        }
        // Both detail views are hidden and their text cleared when empty, so a recycled row does
        // not show another conversation's correction or hint.
        if(!TextUtils.isEmpty(conv.correct)) {
            holder.detail1.setVisibility(View.VISIBLE);
            holder.detail1.setText(conv.correct);
        }else{
            holder.detail1.setVisibility(View.GONE);
            holder.detail1.setText("");
        }
        if(!TextUtils.isEmpty(conv.hint)) {
            holder.detail2.setVisibility(View.VISIBLE);
            holder.detail2.setText(conv.hint);
        }else{
            holder.detail2.setVisibility(View.GONE);
            holder.detail2.setText("");
        }
        // With no question text but a sound file, content1 is blanked, so a recycled row shows
        // no other conversation's question and the loading dots below start from empty.
        if (TextUtils.isEmpty(conv.question)){
            if(TextUtils.isEmpty(conv.qSoundFile)) {
                holder.content1.setText(R.string._scene_simulate_);
            }else{
                holder.content1.setText("");
            }
        }else{
            holder.content1.setText(conv.question);
        }
        // An interrupted answer takes priority over any answer text already received.
        if (conv.isIgnoreAnswer){
            holder.content2.setText("Interrupted");
        }else if (TextUtils.isEmpty(conv.answer)){
            holder.content2.setText("");
        }else{
            // When cn is present, the answer is drawn at 14dp in dark text, then a blank line,
            // then cn at 12dp in light gray.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");
            if (TextUtils.isEmpty(conv.cn)){
                spannableStringBuilder.append(conv.answer);
                holder.content2.setText(conv.answer);
            }else{

                SpannableStringBuilder answerText = new SpannableStringBuilder(conv.answer);
                answerText.setSpan(new ForegroundColorSpan(Color.parseColor("#1a1a1a")), 0, conv.answer.length(), 0);
                answerText.setSpan(new AbsoluteSizeSpan(14, true), 0, conv.answer.length(), 0);
                spannableStringBuilder.append(answerText);
                spannableStringBuilder.append("\n\n");
                SpannableStringBuilder cnText = new SpannableStringBuilder(conv.cn);
                cnText.setSpan(new ForegroundColorSpan(Color.parseColor("#aaaaaa")), 0, conv.cn.length(), 0);
                cnText.setSpan(new AbsoluteSizeSpan(12, true), 0, conv.cn.length(), 0);
                spannableStringBuilder.append(cnText);
            }
            // Spans are placed on the same builder that toString() searches, so the indexes line
            // up. Only the first hit of each word is colored, and the search covers the answer and
            // cn together. Example: with words ["apple"] and answer "An apple a day, apple", only
            // characters 3 to 8 are highlighted.
            for (String word : this.words) {
                int index = spannableStringBuilder.toString().indexOf(word);
                if (index >= 0) {
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Constant.BLUE()), index, index + word.length(), 0);
                }
            }
            holder.content2.setText(spannableStringBuilder);
        }

        // Without a recorded question file, the question text is spoken. Otherwise the recorded
        // file is played.
        holder.speaker1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(conv.qSoundFile)){
                    CHKLoudSpeaker.share(PrivateSpeechAdapter.this.context).speak(PrivateSpeechAdapter.this.context, conv.question, false, new CHKLoudSpeaker.CHKLoudSpeakerCallback() {
                        @Override
                        public void prepared() {

                        }
                        @Override
                        public void complete() {
                        }
                    });
                }else{
                    CHKLoudSpeaker.share(PrivateSpeechAdapter.this.context).play(PrivateSpeechAdapter.this.context, null, conv.qSoundFile,false, new CHKLoudSpeaker.CHKLoudSpeakerCallback() {
                        @Override
                        public void prepared() {

                        }

                        @Override
                        public void complete() {

                        }
                    });
                }
            }
        });
        // Answer playback prefers aSoundFile, then sound, and falls back to speaking the answer
        // text.
        holder.speaker2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(conv.aSoundFile)){
                    CHKLoudSpeaker.share(PrivateSpeechAdapter.this.context).play(PrivateSpeechAdapter.this.context, null, conv.aSoundFile,false, new CHKLoudSpeaker.CHKLoudSpeakerCallback() {
                        @Override
                        public void prepared() {

                        }

                        @Override
                        public void complete() {

                        }
                    });
                }else if(!TextUtils.isEmpty(conv.sound)){
                    CHKLoudSpeaker.share(PrivateSpeechAdapter.this.context).play(PrivateSpeechAdapter.this.context, null, conv.sound,false, new CHKLoudSpeaker.CHKLoudSpeakerCallback() {
                        @Override
                        public void prepared() {

                        }

                        @Override
                        public void complete() {

                        }
                    });
                }else{
                    CHKLoudSpeaker.share(PrivateSpeechAdapter.this.context).speak(PrivateSpeechAdapter.this.context, conv.answer, false, new CHKLoudSpeaker.CHKLoudSpeakerCallback() {
                        @Override
                        public void prepared() {

                        }

                        @Override
                        public void complete() {

                        }
                    });
                }
            }
        });

        // Copies the question or answer text as plain text, then confirms with a short toast.
        holder.copy1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard=(ClipboardManager) PrivateSpeechAdapter.this.context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData=ClipData.newPlainText("Label",conv.question);
                clipboard.setPrimaryClip(clipData);

                Toast.makeText(PrivateSpeechAdapter.this.context, "Copied" , Toast.LENGTH_SHORT).show();
            }
        });

        holder.copy2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard=(ClipboardManager) PrivateSpeechAdapter.this.context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData=ClipData.newPlainText("Label",conv.answer);
                clipboard.setPrimaryClip(clipData);

                Toast.makeText(PrivateSpeechAdapter.this.context, "Copied" , Toast.LENGTH_SHORT).show();
            }
        });
        // These three calls require callback to be set. Each passes the conversation bound at the
        // time of the last bind.
        holder.func1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrivateSpeechAdapter.this.callback.clickCorrect(conv);
            }
        });
        holder.func2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrivateSpeechAdapter.this.callback.clickTranslate(conv);
            }
        });
        holder.hint2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrivateSpeechAdapter.this.callback.clickHint(conv);
            }
        });

        // Each bind first cancels the loops the holder's previous bind started, then starts fresh
        // one-second polling loops on it, and each loop stops on its own condition.
        holder.handler.removeCallbacksAndMessages(null);
        updateLoadingLabel(true, holder, conv);
        updateLoadingLabel(false, holder, conv);
        updateLoadingFunc(true, holder, conv);
        updateLoadingFunc(false, holder, conv);
        updateLoadingHint(holder, conv);
        return view;
    }
    /**
     * Loading animation: one dot is added per second while the text is missing, from 1 up to 6
     * dots, then it starts again at one dot. Example: after "......" comes ".......", which is 7 >
     * 6, so it resets to ".". The question side also stops once an answer arrives, even if the
     * question is still empty; the answer side stops once the conversation is interrupted.
     */
    private void updateLoadingLabel(boolean question, Holder holder, Conversation conv) {

        // An early return ends the loop. Reaching postDelayed at the end schedules the next tick,
        // which calls this method again.
        if (question){
            if (!TextUtils.isEmpty(conv.question) || !TextUtils.isEmpty(conv.answer)){
                return;
            }else{
                // Appends one dot to whatever the view shows now. That is why a blanked content1
                // starts the animation from empty.
                holder.content1.setText(holder.content1.getText() != null? holder.content1.getText() + "." : "");
                if(holder.content1.getText().length() > 6){
                    holder.content1.setText(".");
                }
            }
        }else{
            if (conv.isIgnoreAnswer || !TextUtils.isEmpty(conv.answer)){
                return;
            }else{
                holder.content2.setText(holder.content2.getText() != null? holder.content2.getText() + "." : "");
                if(holder.content2.getText().length() > 6){
                    holder.content2.setText(".");
                }
            }
        }
        // The loop reads the Conversation fields on every tick, so when another component fills in
        // the question or answer on the same object, the dots stop without the row being rebound.
        holder.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateLoadingLabel(question, holder, conv);
            }
        }, 1000);
    }
    /**
     * Draws the correct button (question side) or the translate button (answer side). The button
     * is blue and enabled when nothing has been requested, yellow with growing dots while loading,
     * and yellow and disabled once a result is set.
     */
    private void updateLoadingFunc(boolean question, Holder holder, Conversation conv) {
        String label = context.getString(question ? R.string.correct : R.string.translate);

        TextView func = question ? holder.func1 : holder.func2;
        // Re-enabled first because a recycled holder may have been disabled by a conversation
        // whose result was already set.
        func.setEnabled(true);
        // The buttons appear only when speech equals "1". On the question side the button is also
        // hidden when there is neither question text nor a question sound file.
        if (!"1".equals(conv.speech)){
            func.setVisibility(View.GONE);
        }else{
            if (question) {
                if(TextUtils.isEmpty(conv.question) && TextUtils.isEmpty(conv.qSoundFile)){
                    func.setVisibility(View.GONE);
                    return;
                }
            }
            func.setVisibility(View.VISIBLE);
            // The question side counts as done when correct is non-empty. The answer side counts
            // as done when cn is non-empty.
            boolean isSet = question ? !TextUtils.isEmpty(conv.correct) : !TextUtils.isEmpty(conv.cn);
            boolean isLoading = question ? conv.isCorrecting : conv.isTranslating;
            if (isSet || isLoading){
                func.setTextColor(Color.parseColor("#1a1a1a"));
                func.setBackgroundResource(R.drawable.shape_round_yellow);
                if (isSet){
                    func.setText(label);
                    func.setEnabled(false);
                }else{
                    // Adds one dot per tick and goes back to the bare label after three dots.
                    // Example: with a 9-character label, the text grows to 12 characters, and a
                    // 13th character resets it.
                    func.setText(func.getText() != null? func.getText() + "." : "");
                    if(func.getText().length() > label.length() + 3){
                        func.setText(label);
                    }
                    // The next tick runs only while the loading flag is still true. When the flag
                    // clears, the loop stops and the last drawn text stays until the row is bound
                    // again.
                    holder.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            boolean isLoading = question ? conv.isCorrecting : conv.isTranslating;
                            if (isLoading){
                                updateLoadingFunc(question, holder, conv);
                            }
                        }
                    }, 1000);
                }
            }else{
                func.setText(label);
                func.setTextColor(Color.parseColor("#ffffff"));
                func.setBackgroundResource(R.drawable.shape_round_blue);

            }
        }
    }
    /**
     * Works like the answer-side translate button, but is driven by hint and isHinting. It has no
     * extra condition for hiding the button beyond the speech flag.
     */
    private void updateLoadingHint(Holder holder, Conversation conv) {
        String label = context.getString(R.string.hint);
        TextView hint = holder.hint2;
        hint.setEnabled(true);
        if (!"1".equals(conv.speech)){
            hint.setVisibility(View.GONE);
        }else{
            hint.setVisibility(View.VISIBLE);
            boolean isSet = !TextUtils.isEmpty(conv.hint);
            boolean isLoading = conv.isHinting;
            // A hint that is already set wins over isHinting, leaving the button disabled with the
            // plain label.
            if (isSet || isLoading){
                hint.setTextColor(Color.parseColor("#1a1a1a"));
                hint.setBackgroundResource(R.drawable.shape_round_yellow);
                if (isSet){
                    hint.setText(label);
                    hint.setEnabled(false);
                }else{
                    hint.setText(hint.getText() != null? hint.getText() + "." : "");
                    if(hint.getText().length() > label.length() + 3){
                        hint.setText(label);
                    }
                    holder.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            boolean isLoading = conv.isHinting;
                            if (isLoading){
                                updateLoadingHint(holder, conv);
                            }
                        }
                    }, 1000);
                }
            }else{
                hint.setText(label);
                hint.setTextColor(Color.parseColor("#ffffff"));
                hint.setBackgroundResource(R.drawable.shape_round_blue);

            }
        }
    }



}
