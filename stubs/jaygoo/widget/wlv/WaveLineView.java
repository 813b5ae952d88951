// Stand-in for WaveLineView (jaygoo.widget.wlv, not served): a plain View drawing a sine line whose height follows the volume and which moves while animating.
package jaygoo.widget.wlv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Volume runs 0..100 (other values are clamped); 0 draws a flat line through the middle. Between
 * startAnim and stopAnim the wave shifts every frame; stopped, it stands still and flattens.
 */
public class WaveLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int volume;
    private boolean running;
    private long startTime;

    public WaveLineView(Context context) {
        this(context, null);
    }

    public WaveLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#4C84EE"));
    }

    public void startAnim() {
        if (!running) {
            running = true;
            startTime = SystemClock.uptimeMillis();
            postInvalidateOnAnimation();
        }
    }

    public void stopAnim() {
        running = false;
        volume = 0;
        invalidate();
    }

    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float middle = getHeight() / 2f;
        float amplitude = middle * 0.9f * volume / 100f;
        double phase = running ? (SystemClock.uptimeMillis() - startTime) / 150.0 : 0.0;
        path.reset();
        path.moveTo(0, middle);
        for (int x = 0; x <= width; x += 4) {
            // Three humps across the width, tapering to the ends.
            double t = width == 0 ? 0 : (double) x / width;
            float y = (float) (middle + amplitude * Math.sin(t * Math.PI) * Math.sin(t * 6 * Math.PI - phase));
            path.lineTo(x, y);
        }
        canvas.drawPath(path, paint);
        if (running) {
            postInvalidateOnAnimation();
        }
    }
}
