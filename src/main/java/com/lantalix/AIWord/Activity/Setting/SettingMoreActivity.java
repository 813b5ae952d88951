/*
 * Shows a further settings list, reusing the push settings layout for its list view. It closes the
 * screen when SettingMoreAdapter reports clickCancel through its callback.
 */
package com.lantalix.AIWord.Activity.Setting;

import android.os.Bundle;
import android.widget.ListView;

import com.lantalix.AIWord.Activity.BaseCompatActivity;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.ViewModel.SettingMoreAdapter;

public class SettingMoreActivity extends BaseCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_push_setting);
        super.onCreate(savedInstanceState);

        ListView listView = findViewById(R.id.listView);
        SettingMoreAdapter settingMoreAdapter = new SettingMoreAdapter(this);
        listView.setAdapter(settingMoreAdapter);

        // Set after setAdapter, but clicks can only arrive once the screen is shown, so the
        // callback is in place by then.
        settingMoreAdapter.callback = new SettingMoreAdapter.SettingMoreAdapterCallback() {
            @Override
            public void clickCancel() {
                finish();
            }
        };
    }
}
