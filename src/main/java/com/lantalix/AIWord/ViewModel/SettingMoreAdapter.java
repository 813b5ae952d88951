package com.lantalix.AIWord.ViewModel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.bmob.v3.BmobUser;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.databinding.CellSettingBinding;

/**
 * Rows of the "more" (account) settings: the account-cancel row. After the confirm dialog it logs
 * the user out and tells callback.
 */
public class SettingMoreAdapter extends BaseAdapter {

    public interface SettingMoreAdapterCallback {
        void clickCancel();
    }

    public SettingMoreAdapterCallback callback;
    private LayoutInflater inflater;
    private Context context;
    private String[] datas = {"cancel"};

    public SettingMoreAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.length;
    }

    @Override
    public Object getItem(int i) {
        return datas[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CellSettingBinding binding;
        if (view == null) {
            binding = CellSettingBinding.inflate(inflater, viewGroup, false);
            view = binding.getRoot();
            view.setTag(binding);
        }
        else
            binding = (CellSettingBinding) view.getTag();

        final String tag = datas[i];
        binding.subtitle.setVisibility(View.INVISIBLE);
        if ("cancel".equals(tag)) {
            binding.title.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            binding.title.setTypeface(Typeface.DEFAULT_BOLD);
            binding.title.setTextColor(Color.parseColor("#ff0000"));
            binding.title.setText("Cancel account");
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("cancel".equals(tag)) {
                    new AlertView("Confirm to cancel your account?", null,
                            context.getString(R.string.cancel), null,
                            new String[] {context.getString(R.string.confirm)},
                            context, AlertView.Style.Alert, new OnItemClickListener() {
                        public void onItemClick(Object o, int position) {
                            // A negative position is the cancel button and changes nothing.
                            if (position < 0)
                                return;
                            BmobUser.logOut();
                            if (callback != null)
                                callback.clickCancel();
                        }}).show();
                }
            }
        });
        return view;
    }
}
