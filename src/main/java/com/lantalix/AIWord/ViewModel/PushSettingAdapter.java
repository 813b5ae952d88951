package com.lantalix.AIWord.ViewModel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.lantalix.AIWord.databinding.CellSettingSwitchBinding;

import java.util.Arrays;
import java.util.List;

/**
 * Switch rows of the push settings. Each row is "preference key|title"; its switch is kept in the
 * "default" preferences under that key, on by default.
 */
public class PushSettingAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<String> datas = Arrays.asList("kUserPushReview|Review reminders",
            "kUserPushCheck|Daily check-in reminders");

    public PushSettingAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CellSettingSwitchBinding binding;
        if (view == null) {
            binding = CellSettingSwitchBinding.inflate(inflater, viewGroup, false);
            view = binding.getRoot();
            view.setTag(binding);
        }
        else
            binding = (CellSettingSwitchBinding) view.getTag();

        final String key = datas.get(i).split("\\|")[0];
        binding.title.setText(datas.get(i).split("\\|")[1]);

        final SharedPreferences sp = context.getSharedPreferences("default", Activity.MODE_PRIVATE);
        // The old listener is removed first, so showing a recycled row's state saves nothing.
        binding.sw.setOnCheckedChangeListener(null);
        binding.sw.setChecked(sp.getBoolean(key, true));
        binding.sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sp.edit().putBoolean(key, isChecked).apply();
            }
        });
        return view;
    }
}
