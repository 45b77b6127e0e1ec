package sts.com.rangedatepicker2;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for sts.com.rangedatepicker2.CalendarPickerView (a timessquare-style range date
 * picker that is not served here). A scrolling list of month grids from minDate (inclusive) to
 * maxDate (exclusive); tapping a day selects it (SINGLE) or, in RANGE mode, sets the start and
 * then the end of a range. getSelectedDates returns the chosen day, or every day of the range.
 */
public class CalendarPickerView extends ListView {

    public enum SelectionMode { SINGLE, RANGE }

    private final List<Calendar> months = new ArrayList<>();
    private final List<Date> selected = new ArrayList<>();
    private Calendar minDate, maxDate;
    private DateFormat monthFormat;
    private SelectionMode mode = SelectionMode.SINGLE;

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike timessquare's CalendarPickerView, which throws IllegalArgumentException when a bound
     * is null or minDate is after maxDate, this stub checks neither bound. Its withSelectedDate
     * also silently drops a date outside minDate..maxDate, where timessquare throws.
     */
    public FluentInitializer init(Date min, Date max, DateFormat monthNameFormat) {
        minDate = dayOf(min);
        maxDate = dayOf(max);
        monthFormat = monthNameFormat;
        selected.clear();
        months.clear();
        Calendar month = (Calendar) minDate.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        while (month.before(maxDate)) {
            months.add((Calendar) month.clone());
            month.add(Calendar.MONTH, 1);
        }
        setAdapter(new MonthAdapter());
        return new FluentInitializer();
    }

    public class FluentInitializer {
        public FluentInitializer inMode(SelectionMode selectionMode) {
            mode = selectionMode;
            return this;
        }

        public FluentInitializer withSelectedDate(Date date) {
            if (date != null) {
                select(dayOf(date));
                scrollToDate(date);
            }
            return this;
        }
    }

    public void scrollToDate(Date date) {
        Calendar day = dayOf(date);
        for (int i = 0; i < months.size(); i++) {
            Calendar m = months.get(i);
            if (m.get(Calendar.YEAR) == day.get(Calendar.YEAR) && m.get(Calendar.MONTH) == day.get(Calendar.MONTH)) {
                setSelection(i);
                return;
            }
        }
    }

    public List<Date> getSelectedDates() {
        List<Date> dates = new ArrayList<>();
        if (mode == SelectionMode.RANGE && selected.size() == 2) {
            Calendar day = dayOf(selected.get(0));
            while (!day.getTime().after(selected.get(1))) {
                dates.add(day.getTime());
                day.add(Calendar.DATE, 1);
            }
        } else {
            dates.addAll(selected);
        }
        return dates;
    }

    private boolean selectable(Calendar day) {
        return !day.before(minDate) && day.before(maxDate);
    }

    private void select(Calendar day) {
        if (!selectable(day)) {
            return;
        }
        Date date = day.getTime();
        if (mode == SelectionMode.RANGE && selected.size() == 1 && date.after(selected.get(0))) {
            selected.add(date);
        } else {
            selected.clear();
            selected.add(date);
        }
        BaseAdapter adapter = (BaseAdapter) getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private boolean isSelected(Date date) {
        if (selected.size() == 2) {
            return !date.before(selected.get(0)) && !date.after(selected.get(1));
        }
        return selected.contains(date);
    }

    private static Calendar dayOf(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private class MonthAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return months.size();
        }

        @Override
        public Object getItem(int position) {
            return months.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            LinearLayout monthView = new LinearLayout(context);
            monthView.setOrientation(LinearLayout.VERTICAL);
            Calendar day = (Calendar) months.get(position).clone();
            TextView title = new TextView(context);
            title.setText(monthFormat.format(day.getTime()));
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, 16, 0, 16);
            monthView.addView(title);
            int month = day.get(Calendar.MONTH);
            day.add(Calendar.DATE, -(day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
            while (day.get(Calendar.MONTH) == month || day.before(months.get(position))) {
                LinearLayout week = new LinearLayout(context);
                for (int i = 0; i < 7; i++, day.add(Calendar.DATE, 1)) {
                    TextView cell = new TextView(context);
                    cell.setGravity(Gravity.CENTER);
                    cell.setPadding(0, 12, 0, 12);
                    week.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                    if (day.get(Calendar.MONTH) != month) {
                        continue;
                    }
                    final Calendar cellDay = (Calendar) day.clone();
                    cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
                    if (!selectable(cellDay)) {
                        cell.setTextColor(Color.LTGRAY);
                    } else {
                        if (isSelected(cellDay.getTime())) {
                            cell.setBackgroundColor(Color.parseColor("#3B62AB"));
                            cell.setTextColor(Color.WHITE);
                        }
                        cell.setOnClickListener(v -> select(cellDay));
                    }
                }
                monthView.addView(week);
            }
            return monthView;
        }
    }
}
