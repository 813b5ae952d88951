/*
 * Runs a chat screen where the user talks with an AI partner, either by recording speech or by
 * picking a prompted question, and lists past exchanges loaded from the Bmob table
 * "AIWord_uSpeech". onCreateView wires the buttons and adapter callbacks, then starts a refresh
 * that pages history in above the items already shown. clickSpeech picks the next action from
 * shared state: isSpeech, isRecording and whether the last conversation still waits for an answer.
 * A finished recording or a chosen prompt ends in ask(), which appends a pending turn and fills it
 * from the network callback. resetButton() is called after each state change so the main button's
 * label and colour follow that state.
 */
package com.lantalix.AIWord.Activity.Private;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.lantalix.AIWord.Activity.ActivityInterface;
import com.lantalix.AIWord.Activity.BaseFragment;
import com.lantalix.AIWord.Model.Constant;
import com.lantalix.AIWord.Model.Conversation;
import com.lantalix.AIWord.Model.NetworkManager;
import com.lantalix.AIWord.Model.Word;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.ViewModel.CHKLoudSpeaker;
import com.lantalix.AIWord.ViewModel.CKAdsManager;
import com.lantalix.AIWord.ViewModel.PrivateSpeechAdapter;
import com.lantalix.AIWord.ViewModel.UserDataManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jaygoo.widget.wlv.WaveLineView;

import omrecorder.AudioChunk;
import omrecorder.AudioRecordConfig;
import omrecorder.OmRecorder;
import omrecorder.PullTransport;
import omrecorder.PullableSource;
import omrecorder.Recorder;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrivateSpeechFragment extends BaseFragment {
    WaveLineView recordView;
    private ImageView stopRecordView;
    /**
     * Built anew in clickSpeech each time recording starts; the stop paths call stopRecording on
     * it, so they rely on a recording having been started first.
     */
    private Recorder recorder;
    /**
     * Changed only through setIsRecording, which also shows or hides the wave view and the stop
     * button, so the flag and the visible controls stay in step.
     */
    private boolean isRecording;
    /**
     * True for spoken conversation mode and false for typed-question mode; it decides the history
     * filter in refresh, the branch taken in clickSpeech and the button label.
     */
    private boolean isSpeech = true;

    private View view;
    private SmartRefreshLayout refresher;
    private PrivateSpeechAdapter adapter;

    private TextView btn;
    private ActivityResultLauncher<Intent> launcher;
    /**
     * Filled from Conversation.questions() when the view is created.
     */
    private List<String> questions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The prompt screen returns its pick in the "question" extra; a result with no data intent
        // is ignored, and otherwise the pick is asked as a text turn with no sound file.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        Intent intent = result.getData();
                        if (intent != null) {
                            String choice = intent.getStringExtra("question");
                            ask(choice, null);
                        }
                    }
                });
        questions = Conversation.questions();

        /// 加载布局文件
        view = inflater.inflate(R.layout.activity_private_speech, container, false);
        this.setup(view);

        recordView = view.findViewById(R.id.recording);
        stopRecordView = view.findViewById(R.id.stop);
        stopRecordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIsRecording(false);
                try {
                    recorder.stopRecording();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                resetButton();
            }
        });

        view.findViewById(R.id.keyboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickMode();
            }
        });

        btn = view.findViewById(R.id.speech);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSpeech();
            }
        });

        reloadNavigation();

        this.adapter = new PrivateSpeechAdapter(this.getContext());

        // Recently learned words are stored under "kUserLatestWords" as a JSON array of strings,
        // each string itself a serialized Word; only each word's text goes into the adapter. With
        // the default "[]" the list stays empty.
        adapter.words.clear();
        Gson gson = new Gson();
        SharedPreferences sp = this.getContext().getSharedPreferences("default", Context.MODE_PRIVATE);
        String json = sp.getString("kUserLatestWords", "[]");
        List<String> wordJsons = gson.fromJson(json, List.class);
        for (String wordJson : wordJsons) {
            Word word = gson.fromJson(wordJson, Word.class);
            adapter.words.add(word.word);
        }

        // Each row action follows the same pattern: set the row's busy flag and redraw, send one
        // text to speechFunc with a mode, then clear the flag on success or failure and redraw
        // again. Translate sends the answer with "cn" into conv.cn; correct and hint send the
        // question into conv.correct and conv.hint.
        adapter.callback = new PrivateSpeechAdapter.PrivateSpeechAdapterCallback() {
            @Override
            public void clickTranslate(@NonNull Conversation conv) {
                conv.isTranslating = true;
                adapter.notifyDataSetChanged();
                NetworkManager.speechFunc(conv.answer, "cn", new NetworkManager.NetworkManagerSpeechCallback() {
                    @Override
                    public void success(String answer, String question, String sound) {
                        conv.isTranslating = false;
                        conv.cn = answer;
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void fail(String msg) {
                        conv.isTranslating = false;
                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void clickCorrect(@NonNull Conversation conv) {
                conv.isCorrecting = true;
                adapter.notifyDataSetChanged();
                NetworkManager.speechFunc(conv.question, "correct", new NetworkManager.NetworkManagerSpeechCallback() {
                    @Override
                    public void success(String answer, String question, String sound) {
                        conv.isCorrecting = false;
                        conv.correct = answer;
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void fail(String msg) {
                        conv.isCorrecting = false;
                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void clickHint(@NonNull Conversation conv) {
                conv.isHinting = true;
                adapter.notifyDataSetChanged();
                NetworkManager.speechFunc(conv.question, "hint", new NetworkManager.NetworkManagerSpeechCallback() {
                    @Override
                    public void success(String answer, String question, String sound) {
                        conv.isHinting = false;
                        conv.hint = answer;
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void fail(String msg) {
                        conv.isHinting = false;
                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };
        ListView lView = view.findViewById(R.id.listView);
        lView.setAdapter(adapter);

        refresher = view.findViewById(R.id.refresher);
        refresher.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
        // Triggers the refresh listener at once, so the first page of history loads as soon as the
        // view exists.
        refresher.autoRefresh();

        return view;
    }

    /**
     * Branches are checked in priority order, matching resetButton's labels. A last turn still
     * waiting for its answer is interrupted; an active recording is stopped and sent; in text mode
     * a failed ask or get is retried; in speech mode recording starts; otherwise the prompt picker
     * opens.
     */
    private void clickSpeech() {
        Conversation conv = adapter.lastConv();
        if (isInLine()) {
            if (conv != null) {
                // Marking the turn as ignored makes ask()'s and get()'s callbacks drop their late
                // result, and makes isInLine false so the button leaves the interrupt state.
                conv.isIgnoreAnswer = true;
                resetButton();
                adapter.notifyDataSetChanged();
            }
        } else if (isRecording) {
            setIsRecording(false);
            try {
                recorder.stopRecording();
                // The recording is only sent once canUseAI reports true through didComplete; with
                // false the recorded file stays on disk unused.
                UserDataManager.canUseAI((ActivityInterface) PrivateSpeechFragment.this.getActivity(), false, new CKAdsManager.AdManagerCallback() {
                    @Override
                    public void didComplete(boolean flag) {
                        if (!flag) {
                            return;
                        }

                        // Sends the WAV just recorded at the same path the recorder writes, with
                        // no chosen text, so ask() attaches the current voice.
                        ask(null, "/sdcard/Android/data/" + getActivity().getApplication().getPackageName() + "/tmp.wav");
                    }
                });
            } catch (Exception e) {
                Log.e("RECORD ERROR", e.toString());
            }
        } else if (conv != null && conv.isAskNeeded && !isSpeech) {
            this.ask(conv.question, conv.qSoundFile);
        } else if (conv != null && conv.isGetNeeded && !isSpeech) {
            this.get(conv.question);
        } else if (isSpeech) {
            // Recording starts only after the microphone permission is granted; a denial leaves
            // the state unchanged.
            new RxPermissions(getActivity()).request(Manifest.permission.RECORD_AUDIO).subscribe(granted -> {
                if (granted) {
                    setIsRecording(true);
                    resetButton();
                    // Records 16 kHz mono 16-bit PCM from the microphone into a WAV at a fixed
                    // path, so each new recording replaces the last one.
                    recorder = OmRecorder.wav(
                            new PullTransport.Default(new PullableSource.Default(
                                    new AudioRecordConfig.Default(
                                            MediaRecorder.AudioSource.MIC, AudioFormat.ENCODING_PCM_16BIT, AudioFormat.CHANNEL_IN_MONO, 16000)
                            ), new PullTransport.OnAudioChunkPulledListener() {
                                @Override
                                public void onAudioChunkPulled(AudioChunk audioChunk) {
                                    // Converts the chunk's peak amplitude to decibels relative to
                                    // full scale (32768 for 16-bit audio), then maps it to 0–1 and
                                    // scales to 0–100 for the wave view.
                                    float db = (float) (20 * Math.log10(audioChunk.maxAmplitude() / 32768));
                                    double normalizedDB = normalizedPowerLevelFromDecibels(db);
                                    Log.e("", String.valueOf(db) + " " + String.valueOf(normalizedDB));
                                    recordView.setVolume((int) (normalizedDB * 100));
                                }
                            }), new File("/sdcard/Android/data/" + getActivity().getApplication().getPackageName() + "/tmp.wav"));
                    recorder.startRecording();
                }
            });
        } else {
            Intent intent = new Intent(getContext(), PrivatePromptActivity.class);
            launcher.launch(intent);
        }

        // Runs after every branch, but the permission and canUseAI callbacks finish later and call
        // resetButton again themselves.
        resetButton();
    }

    /**
     * Loads one page of history for the current mode and user, newest first from the server, and
     * inserts it above what is shown.
     */
    private void refresh() {
        BmobQuery<AIWord_uSpeech> bQuery = new BmobQuery<AIWord_uSpeech>("AIWord_uSpeech");
        if (isSpeech) {
            bQuery.addWhereEqualTo("speech", "1");
        } else {
            bQuery.addWhereNotEqualTo("speech", "1");
        }

        // An empty list means the first load: only the single newest row is fetched. Later pulls
        // fetch up to 20 rows older than the current top item.
        boolean isHead = this.adapter.conversations.size() == 0;
        bQuery.order("-createdAt");

        if (!isHead && this.adapter.conversations.size() > 0 && !TextUtils.isEmpty(this.adapter.conversations.get(0).createdAt)) {
            String date = this.adapter.conversations.get(0).createdAt;
            SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
            try {
                Date dt = formatter.parse(date);
                // The top item's createdAt string is parsed as "yyyy-MM-dd HH:mm:ss"; if parsing
                // fails a toast is shown and the query runs without this lower bound, so it
                // returns the newest rows again.
                bQuery.addWhereLessThan("createdAt", new BmobDate(dt));
            } catch (Exception e) {
                Toast.makeText(getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        bQuery.setLimit(isHead ? 1: 20);
        bQuery.addWhereEqualTo("uid", UserDataManager.uid(getContext()));
        // Captures the mode at request time so the callback can tell whether the user switched
        // modes while the request was running.
        final boolean speech = isSpeech;
        bQuery.findObjectsByTable(new QueryListener<JSONArray>() {
            @Override
            public void done(JSONArray jsonArray, BmobException e) {
                refresher.finishRefresh();
                refresher.finishLoadMore();
                // The mode was switched while this page loaded, and the switch's own refresh was
                // refused meanwhile: these rows belong to the other mode, whose list loads now.
                if (speech != isSpeech) {
                    refresher.autoRefresh();
                    return;
                }
                if (e != null){
                    Toast.makeText(getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }

                // An empty page only counts as the end of history when something is already
                // listed; on the first load the empty view is shown instead.
                if (jsonArray.length() == 0 && adapter.conversations.size() > 0) {
                    Toast.makeText(getContext(), "no more data", Toast.LENGTH_SHORT).show();
                }

                List<Conversation> rows = new ArrayList<>();

                Gson gson = new Gson();
                try {
                    // The server returns newest first; walking backwards gives oldest first, so
                    // with 20 rows and one shown item the list becomes rows 0–19 followed by the
                    // old item. If a row fails to parse, the loop stops there and the rows built
                    // before it are still inserted.
                    for (int i = jsonArray.length() - 1; i >= 0; i--) {
                        rows.add(gson.fromJson(((JSONObject) jsonArray.get(i)).toString(), Conversation.class));
                    }
                } catch (Exception err) {
                    Log.e("", err.toString());
                }

                adapter.conversations.addAll(0, rows);
                adapter.notifyDataSetChanged();

                PrivateSpeechFragment.this.view.findViewById(R.id.empty).setVisibility(adapter.conversations.size() > 0 ? View.INVISIBLE: View.VISIBLE);
                resetButton();
                // On the first load this scrolls to the newest item. After loading an older page
                // it jumps to index rows.size(), which is the item that was at the top before the
                // insert, so the view does not jump.
                scroll2Bottom(isHead ? -1: rows.size());
            }
        });
    }

    /**
     * Single place that changes the recording flag, keeping the wave view, its animation and the
     * stop button in step with it.
     */
    private void setIsRecording(boolean mode) {
        isRecording = mode;
        recordView.setVisibility(mode ? View.VISIBLE: View.INVISIBLE);
        stopRecordView.setVisibility(mode ? View.VISIBLE: View.INVISIBLE);
        if (mode) {
            recordView.startAnim();
        } else {
            recordView.stopAnim();
        }
    }

    /**
     * A turn is in line when it has a question but no answer yet and was not interrupted. Example:
     * after ask() with a recording, the question is empty until the server replies, so this is
     * false; after a chosen prompt it is true until the answer arrives.
     */
    private boolean isInLine() {
        Conversation conv = adapter.lastConv();
        if (conv == null) {
            return false;
        }
        if (conv.isIgnoreAnswer) {
            return false;
        }

        return !TextUtils.isEmpty(conv.question) && TextUtils.isEmpty(conv.answer);

    }

    /**
     * Only speech mode shows the scene button, and the empty-list text differs by mode; called at
     * creation and on each mode switch.
     */
    private void reloadNavigation() {
        this.navigationBar.leftImageBtn.setVisibility(View.INVISIBLE);
        this.navigationBar.leftTextBtn.setVisibility(View.INVISIBLE);

        if (isSpeech) {
            this.navigationBar.rightTextBtn.setText("🎬 " + this.getString(R.string.scene));
            this.navigationBar.rightTextBtn.setVisibility(View.VISIBLE);
            this.navigationBar.rightTextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickScene();
                }
            });
        } else {
            this.navigationBar.rightTextBtn.setVisibility(View.INVISIBLE);
        }

        TextView emptyView = view.findViewById(R.id.empty);
        emptyView.setText(isSpeech ? R.string.your_conversation_partner_will_try_to_use_words_you_have_memorized_recently
                : R.string.no_question_asked_yet);
    }

    /**
     * The label follows the same priority as clickSpeech: interrupt, stop and send, resend, then
     * the mode's default action, so each label names what the next tap does.
     */
    private void resetButton() {
        Conversation conv = adapter.lastConv();
        if (isInLine()) {
            this.btn.setText(R.string.interrupt);
            this.btn.setTextColor(Color.parseColor("#ffffff"));
            this.btn.setBackgroundResource(R.drawable.shape_round_red);
        } else if (isRecording) {
            this.btn.setText(R.string.stop_send);
            this.btn.setTextColor(Color.parseColor("#ffffff"));
            this.btn.setBackgroundResource(R.drawable.shape_round_green);
        } else if (conv != null && (conv.isAskNeeded || conv.isGetNeeded) && !isSpeech) {
            this.btn.setText(R.string.resend_question);
            this.btn.setTextColor(Constant.BLACK());
            this.btn.setBackgroundResource(R.drawable.shape_round_yellow);
        } else {
            this.btn.setText(isSpeech ? "🎙 " + this.getString(R.string.tap_to_speak)
                                    : this.getString(R.string.click_to_ask_question));
            this.btn.setTextColor(Color.parseColor("#ffffff"));
            this.btn.setBackgroundResource(R.drawable.shape_round_blue);
        }
    }

    private void reloadBottom() {

    }

    /**
     * choice is the question text from the prompt picker and soundPath a recorded WAV; either may
     * be null, and both are null when a new scene starts the talk.
     */
    private void ask(String choice, String soundPath) {
        // 根据结果选择query信息
        String question = null;
        String answer = null;
        Conversation conv = adapter.lastConv();
        if (conv != null) {
            question =adapter.lastConv().question;
            answer = adapter.lastConv().answer;
        }
        // The previous exchange is sent as context only when both its question and answer are
        // present and the answer is not the "Error" marker that fail() writes, so a failed turn is
        // never sent as context.
        if (TextUtils.isEmpty(question) || TextUtils.isEmpty(answer) || "Error".equals(answer)) {
            question = null;
            answer = null;
        }

        // 没有指定题目时，语音为当前语音
        String voice = TextUtils.isEmpty(choice) ? UserDataManager.currentVoice(getContext()): null;
        File soundFile = TextUtils.isEmpty(soundPath) ? null: new File(soundPath);

        // This is a placeholder for the pending turn, appended at the end. The callbacks below
        // write into it, even when a later turn has been appended since.
        Conversation turn = new Conversation();
        // Speech turns are tagged "1", the same value refresh filters on to split the two modes'
        // histories.
        turn.speech = isSpeech ? "1": null;
        turn.voice = voice;
        turn.question = choice;
        turn.qSoundFile = soundPath;
        adapter.conversations.add(turn);
        adapter.notifyDataSetChanged();
        // Shows the new pending turn and switches the button to interrupt, since the turn now has
        // no answer.
        this.scroll2Bottom(-1);
        View emptyView = view.findViewById(R.id.empty);
        emptyView.setVisibility(View.INVISIBLE);
        this.resetButton();

        // The scene's role and text set through the scene screen ride along with every ask, and
        // stay empty strings until a scene is chosen.
        NetworkManager.speechAsk(getActivity(), choice, hint_role, hint_scene, UserDataManager.share().currentReadableLanguage(getContext()), voice, soundFile, UserDataManager.uid(getContext()), question, answer, new NetworkManager.NetworkManagerSpeechCallback() {
            @Override
            public void success(String answer, String question, String base64Sound) {
                // If the user interrupted this turn, the answer is dropped and the turn keeps its
                // empty answer.
                if (turn.isIgnoreAnswer) {
                    return;
                }
                turn.isAskNeeded = false;
                turn.answer = answer;
                // The server may return the question it understood, for example a transcription of
                // the recording, which then replaces the turn's question text.
                if (!TextUtils.isEmpty(question)) {
                    turn.question = question;
                }
                if (!TextUtils.isEmpty(base64Sound)) {

                    byte[] data = Base64.decode(base64Sound, Base64.DEFAULT);
                    try {
                        // The reply audio is decoded and written to the same tmp.wav path used for
                        // recording, then played once; the turn keeps that path in aSoundFile, so
                        // a later recording or answer replaces the file.
                        String path = "/sdcard/Android/data/" + getActivity().getApplication().getPackageName() + "/tmp.wav";
                        File downloadedFile = new File(path);
                        FileOutputStream fos = new FileOutputStream(downloadedFile);
                        fos.write(data);
                        fos.close();
                        turn.aSoundFile = path;
                        CHKLoudSpeaker.share(getContext()).play(PrivateSpeechFragment.this.getContext(), null, path, false, new CHKLoudSpeaker.CHKLoudSpeakerCallback() {
                            @Override
                            public void prepared() {

                            }

                            @Override
                            public void complete() {

                            }
                        });
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                }
                adapter.notifyDataSetChanged();
                scroll2Bottom(-1);
                resetButton();
            }

            @Override
            public void fail(String msg) {
                // The toast shows even for interrupted turns; only the turn's state is left alone
                // in that case.
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                if (turn.isIgnoreAnswer) {
                    return;
                }
                // The "Error" answer ends the in-line state and isAskNeeded makes the button offer
                // a resend, which calls ask() again with this turn's question and sound file.
                turn.answer = "Error";
                turn.isAskNeeded = true;
                adapter.notifyDataSetChanged();
                resetButton();
            }
        });
    }

    /**
     * Fetches the newest stored row whose question text matches, and puts it in place of the last
     * listed conversation.
     */
    private void get(String question) {
        BmobQuery<AIWord_uSpeech> bQuery = new BmobQuery<AIWord_uSpeech>("AIWord_uSpeech");
        bQuery.addWhereEqualTo("question", question);
        bQuery.setLimit(1);
        bQuery.order("-createdAt");
        bQuery.findObjectsByTable(new QueryListener<JSONArray>() {
            @Override
            public void done(JSONArray jsonArray, BmobException e) {
                Conversation conv = adapter.lastConv();
                if (conv.isIgnoreAnswer) {
                    return;
                }

                // A failed query sets isGetNeeded so the button offers a retry; a successful one
                // clears it.
                conv.isGetNeeded = e != null;
                if (e != null){
                    Toast.makeText(getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (jsonArray.length() > 0) {
                    Gson gson = new Gson();
                    try {
                        Conversation stored = gson.fromJson(jsonArray.get(0).toString(), Conversation.class);
                        // The stored row replaces the last item rather than being added, so the
                        // list does not gain a second entry for the same question.
                        adapter.conversations.remove(adapter.conversations.size() - 1);
                        adapter.conversations.add(stored);
                    } catch (Exception err) {
                        Toast.makeText(getContext(), err.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                // When the result has an empty answer, "no data" is shown so the turn does not
                // stay in the in-line state.
                if (adapter.lastConv().answer.length() == 0) {
                    adapter.lastConv().answer = "no data";
                }

                adapter.notifyDataSetChanged();
                scroll2Bottom(-1);
                resetButton();
            }
        });
    }

    /**
     * -1 animates to the last item; any other index jumps there without animation, which refresh
     * uses to keep the reader's place after inserting older rows.
     */
    private void scroll2Bottom(int index) {
        if (adapter.conversations.size() == 0) {
            return;
        }
        ListView listView = view.findViewById(R.id.listView);
        if (index == -1) {
            listView.smoothScrollToPosition(adapter.conversations.size() - 1);
        } else {
            listView.setSelection(index);
        }

    }

    /**
     * Switching modes clears the last turn's retry flags and empties the list, then reloads the
     * other mode's history from its first page, because refresh treats an empty list as the first
     * load.
     */
    private void clickMode() {
        isSpeech = !isSpeech;
        if (adapter.lastConv() != null) {
            adapter.lastConv().isAskNeeded = false;
            adapter.lastConv().isGetNeeded = false;
        }
        reloadNavigation();
        reloadBottom();
        resetButton();
        adapter.conversations.clear();
        adapter.notifyDataSetChanged();
        refresher.autoRefresh();
    }

    /**
     * Scene settings returned by the scene screen; role and scene are sent with each ask, while
     * image and localize only decide the title.
     */
    private String hint_role = "";
    private String hint_scene = "";
    private String hint_image = "";
    private String hint_localize = "";
    /**
     * Registered as a field initializer, so it is in place while the fragment is being
     * constructed. A returned scene equal to the current one changes nothing.
     */
    ActivityResultLauncher<Intent> sceneLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getData() == null) {
                        return;
                    }
                    String role = result.getData().getStringExtra("role");
                    String scene = result.getData().getStringExtra("scene");
                    String image = result.getData().getStringExtra("image");
                    String localize = result.getData().getStringExtra("localize");

                    // 没有修改直接退出
                    if (scene.equals(hint_scene)) {
                        return;
                    }

                    hint_role = role;
                    hint_scene = scene;
                    hint_image = image;
                    hint_localize = localize;

                    // A new non-empty scene updates the title and, once canUseAI allows it, starts
                    // the conversation with an ask that has no question and no sound. An empty
                    // scene clears the title.
                    if (!TextUtils.isEmpty(hint_scene)) {
                        updateParentTitle();
                        UserDataManager.canUseAI((ActivityInterface) PrivateSpeechFragment.this.getActivity(), false, new CKAdsManager.AdManagerCallback() {
                            @Override
                            public void didComplete(boolean flag) {
                                if (!flag) {
                                    return;
                                }

                                ask(null, null);
                            }
                        });
                    } else {
                        navigationBar.titleView.setText("");
                    }
                }
            });

    /**
     * Passes the current scene settings so the scene screen opens with them; its result arrives in
     * sceneLauncher.
     */
    private void clickScene() {
        Intent intent = new Intent(getContext(), PrivateSceneActivity.class);
        intent.putExtra("role", this.hint_role);
        intent.putExtra("scene", this.hint_scene);
        intent.putExtra("image", this.hint_image);
        intent.putExtra("localize", this.hint_localize);
        sceneLauncher.launch(intent);
    }

    /**
     * Maps decibels to a 0–1 level: inputs below -60 dB, or exactly 0 dB, give 0. Otherwise the
     * level is the square root of (10^(dB/20) − 0.001) / 0.999. Example: -20 dB gives 10^-1 = 0.1,
     * (0.1 − 0.001) / 0.999 ≈ 0.0991, square root ≈ 0.315, shown as volume 31.
     */
    final double normalizedPowerLevelFromDecibels(double decibels) {
        if (decibels < -60.0 || decibels == 0.0) {
            return 0.0;
        }
        return (float) Math.pow((Math.pow(10.0, decibels * 0.05) - Math.pow(10.0, -3.0)) / (1.0 - Math.pow(10.0, -3.0)), 0.5);
    }

    /**
     * The title shows hint_image only when both image and localize are set; otherwise the title is
     * left as it was.
     */
    void updateParentTitle() {
        if (TextUtils.isEmpty(hint_image) || TextUtils.isEmpty(hint_localize)) {
            return;
        }

        navigationBar.titleView.setText(hint_image);
    }

    /**
     * Row type used as the type argument of the queries on "AIWord_uSpeech"; the queries read
     * results as raw JSON and parse them into Conversation, not into this class.
     */
    public class AIWord_uSpeech extends BmobObject {
        private String uid;
        private String uuid;
        private String question;
        private String answer;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
