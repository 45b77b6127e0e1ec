/*
 * Keeps each thumb as a fraction from 0 to 1 of the range, turns values into fractions with
 * normalized(), and turns fractions into values with value() and into pixels with x(). The setters
 * and the touch handling all keep normalizedMin no greater than normalizedMax. onDraw paints the
 * track, the selected span, both thumbs and their value labels. onTouchEvent picks a thumb on
 * down, moves it on down and move, and reports the range on up.
 */
package com.pelrelio.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs choosing a range between an absolute minimum and maximum (the fare and
 * time filters). Dragging the nearer thumb moves it; the listener hears the chosen range when the
 * thumb is let go.
 */
public class RangeSeekBar<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    private final T absoluteMin, absoluteMax;
    /**
     * Invariant: 0 ≤ normalizedMin ≤ normalizedMax ≤ 1. Both start at the full range.
     */
    private double normalizedMin = 0d, normalizedMax = 1d;
    /**
     * Chosen on ACTION_DOWN and kept for the rest of the gesture, so a drag never swaps thumbs.
     */
    private boolean draggingMin;
    private OnRangeSeekBarChangeListener<T> listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thumb radius in pixels, 12 dp. It is also the inset at both ends of the track, so a thumb
     * never draws past the edge. At density 2 this gives 24 px and a minimum height of 96 px.
     */
    private final float thumb;

    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(context);
        absoluteMin = absoluteMinValue;
        absoluteMax = absoluteMaxValue;
        thumb = 12 * context.getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (thumb * 4));
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    public void setSelectedMinValue(T value) {
        // Clamped against the other thumb: with the max thumb at 0.4, a value that maps to 0.7
        // puts the min thumb at 0.4.
        normalizedMin = Math.min(normalized(value), normalizedMax);
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        normalizedMax = Math.max(normalized(value), normalizedMin);
        invalidate();
    }

    private double normalized(T value) {
        double span = absoluteMax.doubleValue() - absoluteMin.doubleValue();
        // A zero span gives 0 to avoid dividing by zero, and out-of-range values are clamped. With
        // bounds 100 and 500, a value of 300 maps to 0.5 and 600 maps to 1.
        return span == 0 ? 0 : Math.max(0, Math.min(1, (value.doubleValue() - absoluteMin.doubleValue()) / span));
    }

    @SuppressWarnings("unchecked")
    private T value(double normalized) {
        double v = absoluteMin.doubleValue() + normalized * (absoluteMax.doubleValue() - absoluteMin.doubleValue());
        // Integer bounds give rounded ints. Any other Number type comes back as a Double rounded
        // to two decimals: 1/3 of 0..10 gives 3.33.
        if (absoluteMin instanceof Integer) {
            return (T) Integer.valueOf((int) Math.round(v));
        }
        return (T) Double.valueOf(Math.round(v * 100) / 100d);
    }

    private float x(double normalized) {
        // The usable track excludes one thumb radius at each end. At width 200 with thumb 24, 0
        // maps to x 24 and 1 maps to x 176.
        return (float) (thumb + normalized * (getWidth() - 2 * thumb));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(thumb, y - 3, getWidth() - thumb, y + 3, paint);
        paint.setColor(Color.rgb(204, 25, 68));
        canvas.drawRect(x(normalizedMin), y - 3, x(normalizedMax), y + 3, paint);
        canvas.drawCircle(x(normalizedMin), y, thumb, paint);
        canvas.drawCircle(x(normalizedMax), y, thumb, paint);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(thumb * 1.2f);
        canvas.drawText(String.valueOf(value(normalizedMin)), thumb, y - thumb * 1.5f, paint);
        String max = String.valueOf(value(normalizedMax));
        canvas.drawText(max, getWidth() - thumb - paint.measureText(max), y - thumb * 1.5f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Converts the touch x into a fraction clamped to 0..1. A view no wider than two radii
        // gives 0.
        double at = getWidth() <= 2 * thumb ? 0 : Math.max(0, Math.min(1, (event.getX() - thumb) / (getWidth() - 2 * thumb)));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is chosen. An equal distance goes to the max thumb unless the
                // touch is left of the min thumb. With both at 0.5, a touch at 0.3 drags the min
                // thumb and a touch at 0.7 drags the max.
                draggingMin = Math.abs(at - normalizedMin) < Math.abs(at - normalizedMax) || at < normalizedMin;
                // Stops scrolling parents from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                if (draggingMin) {
                    normalizedMin = Math.min(at, normalizedMax);
                } else {
                    normalizedMax = Math.max(at, normalizedMin);
                }
                invalidate();
                return true;
            // The listener hears only the released range, not each move. Other actions go to the
            // default handling and report nothing.
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onRangeSeekBarValuesChanged(this, value(normalizedMin), value(normalizedMax));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
