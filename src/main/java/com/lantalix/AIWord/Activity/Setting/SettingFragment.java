/*
 * Builds the settings tab: it inflates the layout, hides the navigation bar's left button and
 * attaches a SettingAdapter to the list. A local broadcast receiver for "kNotificationLogout" is
 * registered in onCreateView and unregistered in onDestroyView, so it lives exactly as long as the
 * view. The broadcast only redraws the rows, while onResume asks the adapter to reload its data
 * each time the fragment comes back.
 */
package com.lantalix.AIWord.Activity.Setting;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bytedance.pangle.LocalBroadcastManager;
import com.bytedance.pangle.receiver.PluginBroadcastReceiver;
import com.lantalix.AIWord.Activity.BaseFragment;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.ViewModel.SettingAdapter;

public class SettingFragment extends BaseFragment {
    public SettingAdapter adapter;
    private final LogoutBroadcastReceiver logoutReceiver = new LogoutBroadcastReceiver();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_setting, container, false);
        super.setup(v);

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(logoutReceiver, new IntentFilter("kNotificationLogout"));

        navigationBar.leftImageBtn.setVisibility(View.INVISIBLE);

        adapter = new SettingAdapter(getContext());
        ListView listView = v.findViewById(R.id.listView);
        listView.setAdapter(adapter);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(logoutReceiver);
    }

    // Broadcast Receiver
    private class LogoutBroadcastReceiver extends PluginBroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Redraws the current rows without calling reloadData; refreshing the data is left to
            // onResume.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume runs after onCreateView, so the adapter has been created by this point.
        adapter.reloadData();
    }
}
