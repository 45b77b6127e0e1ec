package com.sts.datehorizontal;

/**
 * Stand-in for the date listener of com.sts.datehorizontal.DatePickerTimeline (not served here).
 * month counts from 0, as in Calendar; dayOfWeek is Calendar.DAY_OF_WEEK.
 */
public interface OnDateSelectedListener {
    void onDateSelected(int year, int month, int day, int dayOfWeek);

    /** For a day the strip shows as disabled; this strip disables none. */
    default void onDisabledDateSelected(int year, int month, int day, int dayOfWeek, boolean isDisabled) {
    }
}
