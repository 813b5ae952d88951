// Stand-in for AndroidTagView's TagView (not served): one tag of a TagContainerLayout, a rounded TextView.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class TagView extends TextView {

    /**
     * Told about taps on the tags of a TagContainerLayout; position is the tag's index in the
     * container. Only taps and long taps are reported; the layout has no drag or cross button, so
     * onSelectedTagDrag and onTagCrossClick are never called.
     */
    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onSelectedTagDrag(int position, String text);

        void onTagCrossClick(int position);
    }

    TagView(Context context, String text) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setText(text);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(Color.parseColor("#333333"));
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setPadding((int) (12 * density), (int) (6 * density), (int) (12 * density), (int) (6 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#F0F0F0"));
        background.setStroke((int) Math.max(1, density / 2), Color.parseColor("#DDDDDD"));
        background.setCornerRadius(15 * density);
        setBackground(background);
    }
}
