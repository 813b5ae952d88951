// Stand-in for RealtimeBlurView (com.github.mmin18.widget, not served): a plain View drawing a translucent overlay colour over what lies under it (no real blur).
package com.github.mmin18.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Covers its bounds with a light, mostly opaque grey so that text under it cannot be read, as the
 * real blur does. The app only shows, hides, fades and clicks it through View's own methods.
 */
public class RealtimeBlurView extends View {
    private static final int OVERLAY_COLOR = 0xE6F2F2F2;

    public RealtimeBlurView(Context context) {
        super(context);
    }

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(OVERLAY_COLOR);
    }
}
