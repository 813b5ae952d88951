/*
 * Shows a single list screen whose rows all come from a PushSettingAdapter; the activity only
 * inflates its layout and attaches that adapter to the list view.
 */
package com.lantalix.AIWord.Activity.Setting;

import android.os.Bundle;
import android.widget.ListView;

import com.lantalix.AIWord.Activity.BaseCompatActivity;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.ViewModel.PushSettingAdapter;

public class PushSettingActivity extends BaseCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_push_setting);
        super.onCreate(savedInstanceState);

        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(new PushSettingAdapter(this));
    }
}
