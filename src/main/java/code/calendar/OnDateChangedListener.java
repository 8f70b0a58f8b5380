package code.calendar;

/**
 * 日历滑动回调接口
 */
public interface OnDateChangedListener {

    /**
     * Called when the selected date changes.
     *
     * @param widget the view associated with this listener
     * @param date 新选中的日期
     */
    void onDateChanged(MaterialCalendarView widget, CalendarDay date);

}
