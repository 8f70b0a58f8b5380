package code.calendar;

import java.util.Calendar;

/**
 * Date helpers of the calendar view.
 */
public final class CalendarUtils {

    private CalendarUtils() {
    }

    /**
     * @return a calendar on today, at midnight
     */
    public static Calendar getInstance() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
