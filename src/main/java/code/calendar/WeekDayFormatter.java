/*
 * Contract for turning a day-of-week number into its display label, with a shared default.
 */
package code.calendar;

public interface WeekDayFormatter {

    public static final WeekDayFormatter DEFAULT = new CalendarWeekDayFormatter(CalendarUtils.getInstance());

    CharSequence format(int dayOfWeek);

}
