// Stand-in for AlertView (com.bigkoo.alertview, not served): a Dialog with a title, a message and a vertical list of buttons.
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Buttons run top to bottom: the destructive ones (red), the others, then cancel. A tap tells the
 * listener the button's position (destructive first, then others, from 0; cancel is -1) and then
 * dismisses the dialog. The ActionSheet style sits at the bottom of the screen, Alert in the middle.
 */
public class AlertView {
    private static final int CANCELPOSITION = -1;

    public enum Style {
        ActionSheet,
        Alert
    }

    private final Dialog dialog;
    private final OnItemClickListener onItemClickListener;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        if (!TextUtils.isEmpty(title)) {
            TextView titleView = newText(context, title, 18, Color.parseColor("#1A1A1A"), pad);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            content.addView(titleView);
        }
        if (!TextUtils.isEmpty(msg)) {
            content.addView(newText(context, msg, 15, Color.parseColor("#666666"), pad));
        }
        int position = 0;
        if (destructive != null) {
            for (String text : destructive) {
                content.addView(newButton(context, text, Color.RED, pad, position++));
            }
        }
        if (others != null) {
            for (String text : others) {
                content.addView(newButton(context, text, Color.parseColor("#4C84EE"), pad, position++));
            }
        }
        if (!TextUtils.isEmpty(cancel)) {
            content.addView(newButton(context, cancel, Color.parseColor("#666666"), pad, CANCELPOSITION));
        }

        ScrollView scroll = new ScrollView(context);
        scroll.addView(content);
        dialog.setContentView(scroll);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(style == Style.ActionSheet ? Gravity.BOTTOM : Gravity.CENTER);
            window.setLayout(style == Style.ActionSheet ? ViewGroup.LayoutParams.MATCH_PARENT
                    : (int) (300 * density), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView newText(Context context, String text, int sp, int color, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private TextView newButton(Context context, String text, int color, int pad, final int position) {
        TextView button = newText(context, text, 17, color, pad);
        button.setClickable(true);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(AlertView.this, position);
                }
                dismissImmediately();
            }
        });
        return button;
    }

    /** Whether a tap outside the dialog or the back key closes it (without telling the listener). */
    public AlertView setCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismissImmediately() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
