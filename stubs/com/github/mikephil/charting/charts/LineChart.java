// Stand-in for MPAndroidChart's LineChart (not served): a plain View that draws its LineData as lines (straight or cubic), fills, circles and value labels scaled to the view.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The plot is the view minus its padding and the extra offsets (dp). x runs from the smallest to
 * the largest entry x; y from min(0, smallest y) to the largest y. With no data (or no entries) the
 * no-data text is drawn in the middle. A set with circles gets them in its value text color (this
 * chart has no separate circle color). animateY grows the y values from the bottom of the range.
 * Touch highlighting is not done.
 */
public class LineChart extends View {
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ValueFormatter defaultFormatter = new ValueFormatter() {
    };
    private LineData data;
    private boolean drawGridBackground;
    private int borderColor = Color.BLACK;
    private float extraLeftOffset;
    private float extraRightOffset;
    private float extraTopOffset;
    private String noDataText = "No chart data available.";
    private Description description;
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;
    private int entryCount;
    private float phaseY = 1f;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setData(LineData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /** Recomputes the x and y ranges from the data; call after changing the sets' entries. */
    public void notifyDataSetChanged() {
        entryCount = 0;
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = 0f;
        yMax = -Float.MAX_VALUE;
        if (data != null) {
            for (ILineDataSet set : data.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    xMin = Math.min(xMin, e.getX());
                    xMax = Math.max(xMax, e.getX());
                    yMin = Math.min(yMin, e.getY());
                    yMax = Math.max(yMax, e.getY());
                    entryCount++;
                }
            }
        }
        if (entryCount > 0) {
            if (xMax == xMin) {
                xMin -= 1f;
                xMax += 1f;
            }
            if (yMax <= yMin) {
                yMax = yMin + 1f;
            }
        }
        invalidate();
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** Stored only: this chart draws no border around the plot. */
    public void setBorderColor(int color) {
        borderColor = color;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setExtraLeftOffset(float offset) {
        extraLeftOffset = offset;
    }

    public void setExtraRightOffset(float offset) {
        extraRightOffset = offset;
    }

    public void setExtraTopOffset(float offset) {
        extraTopOffset = offset;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    /** Grows the drawn y values from the bottom of the range to their place over the duration. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        phaseY = 0f;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || entryCount == 0) {
            if (!TextUtils.isEmpty(noDataText)) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.rgb(247, 189, 51));
                paint.setTextSize(12 * density);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            }
            return;
        }
        float legendHeight = legend.isEnabled() ? 20 * density : 0f;
        RectF plot = new RectF(getPaddingLeft() + extraLeftOffset * density,
                getPaddingTop() + extraTopOffset * density,
                getWidth() - getPaddingRight() - extraRightOffset * density,
                getHeight() - getPaddingBottom() - legendHeight);
        if (plot.width() <= 0 || plot.height() <= 0) {
            return;
        }
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(plot, paint);
        }
        drawAxes(canvas, plot);
        for (ILineDataSet set : data.getDataSets()) {
            drawSet(canvas, plot, set);
        }
        if (legend.isEnabled()) {
            drawLegend(canvas, plot);
        }
    }

    private PointF toPixel(RectF plot, Entry e) {
        float x = plot.left + (e.getX() - xMin) / (xMax - xMin) * plot.width();
        float y = yMin + (e.getY() - yMin) * phaseY;
        return new PointF(x, plot.bottom - (y - yMin) / (yMax - yMin) * plot.height());
    }

    private void drawAxes(Canvas canvas, RectF plot) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(Color.GRAY);
        if (xAxis.isEnabled()) {
            canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
            if (xAxis.isDrawGridLinesEnabled()) {
                for (ILineDataSet set : data.getDataSets()) {
                    for (int i = 0; i < set.getEntryCount(); i++) {
                        float x = toPixel(plot, set.getEntryForIndex(i)).x;
                        canvas.drawLine(x, plot.top, x, plot.bottom, paint);
                    }
                }
            }
        }
        if (axisLeft.isEnabled()) {
            canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
        }
        if (axisRight.isEnabled()) {
            canvas.drawLine(plot.right, plot.top, plot.right, plot.bottom, paint);
        }
        if ((axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled())
                || (axisRight.isEnabled() && axisRight.isDrawGridLinesEnabled())) {
            for (int i = 1; i <= 4; i++) {
                float y = plot.bottom - plot.height() * i / 4f;
                canvas.drawLine(plot.left, y, plot.right, y, paint);
            }
        }
    }

    private void drawSet(Canvas canvas, RectF plot, ILineDataSet set) {
        int count = set.getEntryCount();
        if (count == 0) {
            return;
        }
        List<PointF> points = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            points.add(toPixel(plot, set.getEntryForIndex(i)));
        }
        Path line = new Path();
        line.moveTo(points.get(0).x, points.get(0).y);
        for (int i = 1; i < count; i++) {
            PointF cur = points.get(i);
            if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                // Control points follow the neighbouring points' slope, scaled by the intensity.
                float k = set.getCubicIntensity();
                PointF prevPrev = points.get(Math.max(i - 2, 0));
                PointF prev = points.get(i - 1);
                PointF next = points.get(Math.min(i + 1, count - 1));
                line.cubicTo(prev.x + (cur.x - prevPrev.x) * k, prev.y + (cur.y - prevPrev.y) * k,
                        cur.x - (next.x - prev.x) * k, cur.y - (next.y - prev.y) * k, cur.x, cur.y);
            } else {
                line.lineTo(cur.x, cur.y);
            }
        }
        if (set.isDrawFilledEnabled() && count > 1) {
            Path fill = new Path(line);
            fill.lineTo(points.get(count - 1).x, plot.bottom);
            fill.lineTo(points.get(0).x, plot.bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getFillColor());
            paint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.getLineWidth() * density);
        paint.setColor(set.getColor());
        canvas.drawPath(line, paint);

        float radius = 4 * density;
        if (set.isDrawCirclesEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getValueTextColor());
            for (PointF p : points) {
                canvas.drawCircle(p.x, p.y, radius, paint);
            }
        }
        if (set.isDrawValuesEnabled()) {
            ValueFormatter formatter = set.getValueFormatter() != null ? set.getValueFormatter() : defaultFormatter;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getValueTextColor());
            paint.setTextSize(set.getValueTextSize() * density);
            paint.setTypeface(set.getValueTypeface());
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < count; i++) {
                String label = formatter.getPointLabel(set.getEntryForIndex(i));
                if (label != null) {
                    canvas.drawText(label, points.get(i).x, points.get(i).y - radius - 4 * density, paint);
                }
            }
            paint.setTypeface(null);
        }
    }

    private void drawLegend(Canvas canvas, RectF plot) {
        float x = plot.left;
        float y = getHeight() - getPaddingBottom() - 6 * density;
        float box = 8 * density;
        paint.setTextSize(11 * density);
        paint.setTextAlign(Paint.Align.LEFT);
        for (ILineDataSet set : data.getDataSets()) {
            if (TextUtils.isEmpty(set.getLabel())) {
                continue;
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor());
            canvas.drawRect(x, y - box, x + box, y, paint);
            x += box + 4 * density;
            paint.setColor(Color.BLACK);
            canvas.drawText(set.getLabel(), x, y, paint);
            x += paint.measureText(set.getLabel()) + 12 * density;
        }
    }
}
