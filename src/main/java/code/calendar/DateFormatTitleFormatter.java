/*
 * Turns a CalendarDay into calendar title text by formatting its Date with a DateFormat, either
 * one passed in or a default showing month name and year.
 */
package code.calendar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 标题格式器 日历上显示月份和年份
 */
public class DateFormatTitleFormatter implements TitleFormatter {

    private final DateFormat dateFormat;

    /**
     * 无参数的构造方法
     */
    public DateFormatTitleFormatter() {
        // The locale is read once here, so a later change of the default locale does not affect
        // this instance.
        this.dateFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
    }

    /**
     * 有参数的构造方法
     * 
     * @param format
     *            日期转换器
     */
    public DateFormatTitleFormatter(DateFormat format) {
        this.dateFormat = format;
    }

    @Override
    public CharSequence format(CalendarDay day) {
        return dateFormat.format(day.getDate());
    }
}
