/*
 * Lets the user tune the font size, line spacing and weight of a sample text, saving each value in
 * the "default" shared preferences. onCreate sets the three slider ranges, loads the stored values
 * (20, 5 and 2 when absent) into the fields and sliders, then attaches listeners. Each listener
 * updates its field, saves the value and calls reload, which reapplies all three fields to the
 * sample view.
 */
package com.lantalix.AIWord.Activity.Setting;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.slider.Slider;
import com.lantalix.AIWord.Activity.BaseCompatActivity;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.ViewModel.ScreenHelper;
import com.lantalix.AIWord.ViewModel.UserDataManager;

public class FontSettingActivity extends BaseCompatActivity {
    /**
     * Current values read by reload; each slider listener keeps its field equal to the saved
     * preference.
     */
    private float size = 0;
    private float space = 0;
    private int weight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_font_setting);
        super.onCreate(savedInstanceState);

        ((TextView)findViewById(R.id.size).findViewById(R.id.title)).setText(R.string.font_size);
        ((TextView)findViewById(R.id.space).findViewById(R.id.title)).setText(R.string.line_space);
        ((TextView)findViewById(R.id.weight).findViewById(R.id.title)).setText(R.string.font_weight);

        Slider sizeSlider = findViewById(R.id.size).findViewById(R.id.slider);
        // Size is passed to setTextSize(float), so the 10 to 50 range is in sp.
        sizeSlider.setValueFrom(10);
        sizeSlider.setValueTo(50);

        Slider spaceSlider = findViewById(R.id.space).findViewById(R.id.slider);
        spaceSlider.setValueFrom(1);
        spaceSlider.setValueTo(30);

        Slider weightSlider = findViewById(R.id.weight).findViewById(R.id.slider);
        weightSlider.setValueFrom(1);
        weightSlider.setValueTo(3);
        // Step size 1 keeps the weight slider on whole values 1, 2 or 3, so the int casts in its
        // listener lose nothing.
        weightSlider.setStepSize(1);

        SharedPreferences pref = getSharedPreferences("default", MODE_PRIVATE);
        size = pref.getFloat("kUserFontSize", 20);
        space = pref.getFloat("kUserLineSpace", 5);
        weight = pref.getInt("kUserFontWeight", 2);

        // Values are set before the listeners are attached, so loading neither writes back to
        // preferences nor reloads; one reload runs at the end of onCreate.
        sizeSlider.setValue(size);
        spaceSlider.setValue(space);
        weightSlider.setValue(weight);

        sizeSlider.addOnChangeListener(new Slider.OnChangeListener() {
            @Override
            public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
                size = value;
                pref.edit().putFloat("kUserFontSize", value).apply();

                reload();
            }
        });

        spaceSlider.addOnChangeListener(new Slider.OnChangeListener() {
            @Override
            public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
                space = value;
                pref.edit().putFloat("kUserLineSpace", value).apply();

                reload();
            }
        });

        weightSlider.addOnChangeListener(new Slider.OnChangeListener() {
            @Override
            public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
                weight = (int)value;
                pref.edit().putInt("kUserFontWeight", (int)value).apply();

                reload();
            }
        });

        reload();
    }

    private void reload() {
        TextView sample = findViewById(R.id.sample);

        sample.setText(UserDataManager.share().sampleText(this));
        sample.setTextSize(size);
        // Line spacing is stored in dp, converted to pixels and added as extra space, with the
        // multiplier left at 1.
        sample.setLineSpacing(ScreenHelper.dip2px(this, space), 1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and later the level maps to a numeric weight: 1 gives 200, 2 gives 300, 3
            // gives 400.
            sample.setTypeface(Typeface.create(null, weight * 100 + 100, false));
        }
        else {
            // Older versions have no numeric weight, so each level selects a different built-in
            // typeface instead.
            sample.setTypeface(weight == 1 ? Typeface.SANS_SERIF : weight == 2 ? Typeface.SERIF : Typeface.DEFAULT);
        }
    }
}
