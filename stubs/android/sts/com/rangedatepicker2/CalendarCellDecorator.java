package sts.com.rangedatepicker2;

/**
 * Stand-in for sts.com.rangedatepicker2.CalendarCellDecorator (not served here). FareCalendar only
 * keeps an empty list of decorators and never adds one, so the type has no members.
 */
public interface CalendarCellDecorator {
}
