/*
 * Custom navigation bar that inflates view_navigation_bar into itself and exposes the layout's
 * title, indicator image, and left and right image and text buttons as public fields, so callers
 * can set text, icons and listeners on them directly.
 */
package com.lantalix.AIWord.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lantalix.AIWord.R;

public class NavigationBar extends ConstraintLayout {

    public ImageView leftImageBtn;
    public ImageView rightImageBtn;
    public ImageView secRightImageBtn;
    public ImageView thirdRightImageBtn;


    public TextView leftTextBtn;
    public TextView rightTextBtn;
    public TextView secRightTextBtn;

    public TextView titleView;

    public ImageView indicatorImageView;

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors both delegate here, so the layout is inflated and every field
     * is looked up once for each instance.
     */
    public NavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as root attaches the layout and returns this bar, so the lookups
        // below search its new children; an id missing from the layout leaves its field null.
        View view = inflate(getContext(), R.layout.view_navigation_bar, this);

        leftImageBtn = view.findViewById(R.id.left_image);

        titleView = view.findViewById(R.id.title);
        indicatorImageView = view.findViewById(R.id.indicatorImageView);

        rightTextBtn = view.findViewById(R.id.right_text);
        secRightTextBtn = view.findViewById(R.id.sec_right_text);

        leftTextBtn = view.findViewById(R.id.left_text);


        rightImageBtn = view.findViewById(R.id.right_image);
        secRightImageBtn = view.findViewById(R.id.sec_right_image);
        thirdRightImageBtn = view.findViewById(R.id.third_right_image);

    }

}
