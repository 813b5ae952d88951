/*
 * Lets the user tune speech rate, volume and pitch, saving each value in the "default" shared
 * preferences and replaying a sample after each change. onCreate sets the slider ranges, loads the
 * stored values (1 when absent) and attaches listeners. Each listener stores its value and calls
 * reload, which resets the sample text and asks the SoundSettingAdapter to speak. A one-row
 * horizontal grid shows the adapter's items, and onDestroy stops any speech through
 * CHKLoudSpeaker.
 */
package com.lantalix.AIWord.Activity.Setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.Slider;
import com.lantalix.AIWord.Activity.BaseCompatActivity;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.ViewModel.CHKLoudSpeaker;
import com.lantalix.AIWord.ViewModel.SoundSettingAdapter;
import com.lantalix.AIWord.ViewModel.UserDataManager;

public class SoundSettingActivity extends BaseCompatActivity {
    private float rate = 0;
    private float volume = 0;
    private float pitch = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Every slider change starts speech through reload, so playback still running when the
        // screen is destroyed is stopped here.
        CHKLoudSpeaker.share(this).stopSpeak();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sound_setting);
        super.onCreate(savedInstanceState);

        ((TextView)findViewById(R.id.rate).findViewById(R.id.title)).setText(R.string.rate);
        ((TextView)findViewById(R.id.volume).findViewById(R.id.title)).setText(R.string.volume);
        ((TextView)findViewById(R.id.pitch).findViewById(R.id.title)).setText(R.string.pitch);

        Slider rateSlider = findViewById(R.id.rate).findViewById(R.id.slider);
        // Rate and pitch ranges both contain the default of 1, so a missing preference still lands
        // inside each slider.
        rateSlider.setValueFrom(0.5f);
        rateSlider.setValueTo(1.5f);

        Slider volumeSlider = findViewById(R.id.volume).findViewById(R.id.slider);
        volumeSlider.setValueFrom(0.1f);
        volumeSlider.setValueTo(1f);

        Slider pitchSlider = findViewById(R.id.pitch).findViewById(R.id.slider);
        pitchSlider.setValueFrom(0.5f);
        pitchSlider.setValueTo(2f);

        SharedPreferences pref = getSharedPreferences("default", MODE_PRIVATE);
        rate = pref.getFloat("kUserSoundRate", 1);
        volume = pref.getFloat("kUserSoundVolume", 1);
        pitch = pref.getFloat("kUserSoundPitch", 1);

        // Values are set before the listeners are attached, so loading does not save or replay;
        // the single reload at the end speaks once.
        rateSlider.setValue(rate);
        volumeSlider.setValue(volume);
        pitchSlider.setValue(pitch);

        rateSlider.addOnChangeListener(new Slider.OnChangeListener() {
            @Override
            public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
                rate = value;
                pref.edit().putFloat("kUserSoundRate", value).apply();

                reload();
            }
        });

        volumeSlider.addOnChangeListener(new Slider.OnChangeListener() {
            @Override
            public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
                volume = value;
                pref.edit().putFloat("kUserSoundVolume", value).apply();

                reload();
            }
        });

        pitchSlider.addOnChangeListener(new Slider.OnChangeListener() {
            @Override
            public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
                pitch = value;
                pref.edit().putFloat("kUserSoundPitch", value).apply();

                reload();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // A span count of 1 with horizontal orientation lays the items in one row that scrolls
        // sideways, and the lookup gives each item that whole span.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // Created before the first reload call, because reload calls speak on it.
        adaptor = new SoundSettingAdapter(this);
        recyclerView.setAdapter(adaptor);

        reload();
    }

    private void reload() {
        ((TextView)findViewById(R.id.sample)).setText(UserDataManager.share().sampleText(this));

        adaptor.speak();
    }

    /**
     * Assigned in onCreate; reload reads it.
     */
    SoundSettingAdapter adaptor;

}
