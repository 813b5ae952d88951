/*
 * Keeps one process-wide text-to-speech engine. share stores the application context and creates
 * the engine once. The engine then calls onInit asynchronously, which chooses a locale from the
 * user's language and marks the engine ready. Text passed to speak before that point is only
 * stored, and the latest such text is spoken once initialisation succeeds. Each speak call reads
 * rate, pitch and volume from the "default" preferences.
 */
package com.lantalix.AIWord.ViewModel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.Locale;

public class CKHLoudSpeaker  implements TextToSpeech.OnInitListener {


    private static  final CKHLoudSpeaker instance = new CKHLoudSpeaker();
    private Context context;
    private TextToSpeech tts;
    /**
     * Becomes true only in a successful onInit. If initialisation fails, it stays false and speak
     * keeps storing text.
     */
    private boolean isReady = false;
    private String language = "";
    /**
     * Only the last text sent before readiness is kept, because each earlier one is overwritten.
     */
    private String pendingText;

    private CKHLoudSpeaker () {

    }

    /**
     * Each call replaces the stored context with the caller's application context, so the engine
     * and this holder keep no screen. The engine is created only while tts is null.
     */
    public static CKHLoudSpeaker share(Context context) {
       CKHLoudSpeaker.instance.context = context.getApplicationContext();

        if (CKHLoudSpeaker.instance.tts == null) {
            CKHLoudSpeaker.instance.resetTTS();
        }
        return  CKHLoudSpeaker.instance;
    }

    @Override
    public void onInit(int status) {
        // If initialisation fails, nothing changes and isReady stays false.
        if (status == TextToSpeech.SUCCESS) {

            // Setting US English first serves to detect missing voice data; when data is missing,
            // a toast is shown and the engine is still marked ready below.
            int result = tts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA) {
                Toast.makeText(context,"No Data",Toast.LENGTH_SHORT).show();

            } else {
                String lang = UserDataManager.share().currentLanguage(context);
                // The code "jp" maps to Japanese, "ge" to the Germany locale and "ko" to Korean;
                // any other value falls back to English.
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

            if (pendingText != null){
                // This replay goes through speak, which clears pendingText.
                speak(context,pendingText);
            }
        }
    }

    private void resetTTS() {
        // The singleton itself is passed as the init listener and a specific engine package is
        // requested; onInit arrives later.
        tts = new TextToSpeech(context, CKHLoudSpeaker.instance,"com.google.android.tts");
        TextToSpeech.EngineInfo[] currentEngineInfos = CKHLoudSpeaker.instance.tts.getEngines().toArray(new TextToSpeech.EngineInfo[]{});
        for (TextToSpeech.EngineInfo engineInfo : currentEngineInfos) {
            Log.e("tts engines",engineInfo.name);
        }
        // These are starting values only, since each speak call overwrites rate and pitch from
        // preferences.
        tts.setPitch(1.0f);
        tts.setSpeechRate(1.0f);
    }
    /**
     * Empty text is ignored. QUEUE_FLUSH drops anything still queued, so a new word cuts off the
     * previous one.
     */
    public void speak(Context context, String text) {
        if (TextUtils.isEmpty(text)) return;
        if (tts == null) return;
        if (!isReady) {
            this.pendingText = text;
            return;
        }

        this.pendingText = null;
        // Preferences are read on every call, so a changed setting applies from the next
        // utterance. For example, a stored kUserSoundRate of 1.5 gives a speech rate of 1.5.
        SharedPreferences preferences = context.getSharedPreferences("default", Context.MODE_PRIVATE);

        // 语速
        float speed = preferences.getFloat("kUserSoundRate",1.0f);
        // 声调
        float pitch = preferences.getFloat("kUserSoundPitch",1.0f);
        // 音量
        float volume = preferences.getFloat("kUserSoundVolume",1.0f);

        this.tts.setSpeechRate(speed);
        this.tts.setPitch(pitch);

        Bundle params = new Bundle();

        //设置音量属性
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, volume);

        this.tts.speak(text, TextToSpeech.QUEUE_FLUSH, params, null);
    }
    public void stopSpeak() {
        if (tts == null) return;
        tts.stop();
    }
}
