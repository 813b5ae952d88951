package com.lantalix.AIWord.ViewModel;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.util.Locale;

public class CHKLoudSpeaker implements TextToSpeech.OnInitListener {

    private static final CHKLoudSpeaker instance = new CHKLoudSpeaker();
    private TextToSpeech tts;
    private Context context;
    private boolean isReady = false;
    private String language = "";
    private String pendingText;
    private MediaPlayer mediaPlayer;

    /**
     * Every call replaces the stored context with the latest caller's application context, which
     * toasts, onInit and preference reads use, so no screen is held. The engine is created only on
     * the first call.
     */
    public static CHKLoudSpeaker share(Context context) {
        instance.context = context.getApplicationContext();
        if (instance.tts == null) {
            instance.resetTTS();
        }
        return instance;
    }

    private CHKLoudSpeaker() {}
    
    /**
     * Runs asynchronously after the engine is created. On a failed status isReady stays false, so
     * speak keeps storing text without ever playing it.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // TTS is successfully initialized
            int result = tts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA) {
                Toast.makeText(this.context, "No Data", Toast.LENGTH_SHORT).show();
            } else {
                String lang = UserDataManager.share().currentLanguage(this.context);
                if (lang.equals("jp")) {
                    tts.setLanguage(Locale.JAPANESE);
                } else if (lang.equals("ge")) {
                    tts.setLanguage(Locale.GERMANY);
                } else if (lang.equals("ko")) {
                    tts.setLanguage(Locale.KOREAN);
                } else {
                    tts.setLanguage(Locale.ENGLISH);
                }
            }
            isReady = true;
            // Only the last text requested before init is spoken, with ignoreSettings set to true,
            // so user rate, pitch and volume are not applied to it.
            if (pendingText != null) {
                CHKLoudSpeaker.this.speak(context, pendingText, true, new CHKLoudSpeakerCallback() {
                    @Override
                    public void prepared() {
        
                    }
        
                    @Override
                    public void complete() {
        
                    }
                });
            }
        }
    }

    private void resetTTS() {
        // The singleton is its own init listener; the engine package is requested explicitly.
        this.tts = new TextToSpeech(this.context, CHKLoudSpeaker.instance, "com.google.android.tts");
        for (TextToSpeech.EngineInfo entry : CHKLoudSpeaker.instance.tts.getEngines()) {
            Log.e("tts engines", entry.name);
        }
        tts.setPitch(1.0f);
		tts.setSpeechRate(1.0f);
    }

    /**
     * Empty text is ignored. Before init only the latest text is kept. ignoreSettings true skips
     * the saved preferences, and rate and pitch stay as last set on the engine.
     */
    public void speak(final Context context, String text, boolean ignoreSettings, final CHKLoudSpeakerCallback callback) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (tts == null) {
            return;
        }
        if (!isReady) {
            pendingText = text;
            return;
        }
        pendingText = null;
		Bundle params = new Bundle();
        if (!ignoreSettings) {
            SharedPreferences sp = context.getSharedPreferences("default", Context.MODE_PRIVATE);
            float speechRate = sp.getFloat("kUserSoundRate", 1.0f);
            float speechVol = sp.getFloat("kUserSoundVolume", 1.0f);
            float speechPitch = sp.getFloat("kUserSoundPitch", 1.0f);
    
            tts.setSpeechRate(speechRate);
            tts.setPitch(speechPitch);
            params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, speechVol);
        }
        // The listener is replaced on every call, so only the latest call's callback receives
        // events. These callbacks do not arrive on the main thread.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                //play start
                if (callback != null) callback.prepared();
            }

            @Override
            public void onDone(String utteranceId) {
                //play end
                if (callback != null) callback.complete();
            }

            @Override
            public void onError(String utteranceId) {
                //error occur
                Toast.makeText(context, utteranceId, Toast.LENGTH_SHORT).show();
            }
        });
        // QUEUE_FLUSH cuts off anything still being spoken. The listener hears only utterances
        // that have an id, so the text is passed as one.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, params, text);
    }

    public void stopSpeak() {
        if (tts == null) {
            return;
        }
        tts.stop();
    }

    public interface CHKLoudSpeakerCallback {
        public void prepared();

        public void complete();
    }

    /**
     * An asset fileName takes precedence over url. ignoreSettings true plays with default speed,
     * pitch and volume.
     */
    public void play(final Context context, String fileName, String url, final boolean ignoreSettings, final CHKLoudSpeakerCallback callback) {
        this.stop();
        try {
            mediaPlayer = new MediaPlayer();
            if (!TextUtils.isEmpty(fileName)) {
                AssetFileDescriptor descriptor = context.getAssets().openFd(fileName);
                mediaPlayer.setDataSource(descriptor);
                descriptor.close();
            } else {
                mediaPlayer.setDataSource(url);
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // prepared fires before playback params are applied and before start.
                    if (callback != null) callback.prepared();
                    if (!ignoreSettings) {
                        // パラメータ反映
                        SharedPreferences sp = context.getSharedPreferences("default", Context.MODE_PRIVATE);
                        float speechRate = sp.getFloat("kUserSoundRate", 1.0f);
                        float speechVol = sp.getFloat("kUserSoundVolume", 1.0f);
                        float speechPitch = sp.getFloat("kUserSoundPitch", 1.0f);
                        PlaybackParams playbackParams = new PlaybackParams();
                        playbackParams.setSpeed(speechRate);
                        playbackParams.setPitch(speechPitch);
                        mp.setPlaybackParams(playbackParams);
                        mp.setVolume(speechVol, speechVol);
                    }
                    // Start Play.
                    mp.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    //play end
                    if (callback != null) callback.complete();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the player if it is playing, and releases it whether playing, preparing or finished.
     */
    public void stop() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
