/*
 * Contract for turning a CalendarDay into the text shown as a calendar title.
 */
package code.calendar;

/**
 * 日期格式转换接口 * 时间格式转换器
 */
public interface TitleFormatter {

    CharSequence format(CalendarDay day);

}
