package com.sts.datehorizontal;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Stand-in for com.sts.datehorizontal.DatePickerTimeline (a horizontal date strip that is not
 * served here). Shows a year of days from the first visible date, each as month / date / weekday;
 * the active day is highlighted, and tapping a day calls the listener with that day.
 */
public class DatePickerTimeline extends HorizontalScrollView {

    private static final int DAYS = 366;
    private final LinearLayout strip;
    private Calendar firstDate;
    private int activePosition = -1;
    private int monthColor = Color.WHITE, dateColor = Color.WHITE, dayColor = Color.WHITE;
    private OnDateSelectedListener listener;

    public DatePickerTimeline(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        addView(strip);
        Calendar today = Calendar.getInstance();
        setFirstVisibleDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    public void setFirstVisibleDate(int year, int month, int day) {
        firstDate = Calendar.getInstance();
        firstDate.clear();
        firstDate.set(year, month, day);
        activePosition = -1;
        redraw();
    }

    public void setMonthTextColor(int color) {
        monthColor = color;
        redraw();
    }

    public void setDateTextColor(int color) {
        dateColor = color;
        redraw();
    }

    public void setDayTextColor(int color) {
        dayColor = color;
        redraw();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /** Highlights the given day (when it is on the strip) and scrolls to it. */
    public void setActiveDate(Calendar date) {
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        long diff = Math.round((day.getTimeInMillis() - firstDate.getTimeInMillis()) / 86400000.0);
        activePosition = diff >= 0 && diff < DAYS ? (int) diff : -1;
        redraw();
        if (activePosition >= 0) {
            final int position = activePosition;
            post(() -> smoothScrollTo(strip.getChildAt(position).getLeft(), 0));
        }
    }

    /** Position of the active day on the strip (0 = first visible date), or -1. */
    public int getactiveposition() {
        return activePosition;
    }

    private void redraw() {
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", Locale.getDefault());
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEE", Locale.getDefault());
        Calendar day = (Calendar) firstDate.clone();
        for (int i = 0; i < DAYS; i++, day.add(Calendar.DATE, 1)) {
            SpannableStringBuilder text = new SpannableStringBuilder();
            append(text, monthFormat.format(day.getTime()) + "\n", monthColor);
            append(text, day.get(Calendar.DAY_OF_MONTH) + "\n", dateColor);
            append(text, dayFormat.format(day.getTime()), dayColor);
            TextView cell = (TextView) strip.getChildAt(i);
            if (cell == null) {
                cell = new TextView(getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(24, 8, 24, 8);
                strip.addView(cell);
            }
            cell.setText(text);
            cell.setBackgroundColor(i == activePosition ? Color.argb(80, 255, 255, 255) : Color.TRANSPARENT);
            final int year = day.get(Calendar.YEAR), month = day.get(Calendar.MONTH),
                    date = day.get(Calendar.DAY_OF_MONTH), weekDay = day.get(Calendar.DAY_OF_WEEK);
            cell.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onDateSelected(year, month, date, weekDay);
                }
            });
        }
    }

    private static void append(SpannableStringBuilder text, String part, int color) {
        int start = text.length();
        text.append(part);
        text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
