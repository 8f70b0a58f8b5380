/*
 * An immutable day value, read from a Date through a midnight calendar. equals and hashCode
 * compare only year, month and day, so two Dates on the same day give equal keys in a set.
 */
package code.calendar;

import java.util.Calendar;
import java.util.Date;

/**
 * One calendar day: year, month (0-based, as in Calendar) and day of month.
 */
public final class CalendarDay {

    private final int year;
    private final int month;
    private final int day;

    public CalendarDay(Date date) {
        // setTime replaces the calendar's whole time, so only the three date fields are kept.
        Calendar c = CalendarUtils.getInstance();
        c.setTime(date);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * @return midnight at the start of this day
     */
    public Date getDate() {
        Calendar c = CalendarUtils.getInstance();
        // set changes only the date fields; the zeroed time from getInstance stays.
        c.set(year, month, day);
        return c.getTime();
    }

    @Override
    public boolean equals(Object o) {
        // A null argument fails instanceof, so it returns false.
        if (!(o instanceof CalendarDay)) {
            return false;
        }
        CalendarDay other = (CalendarDay) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        // Day is below 32 and month below 12, so each day gets its own value: year 2015, month 0,
        // day 31 gives (24180 + 0) * 32 + 31 = 773791.
        return (year * 12 + month) * 32 + day;
    }
}
