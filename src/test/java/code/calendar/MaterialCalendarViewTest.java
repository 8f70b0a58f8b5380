/*
 * Signs in, opens the ranking tab, a group and its schedule tab, clearing tip overlays after each
 * screen change, then keeps the calendar view. One test pages the months with the header's arrows.
 * It checks both the month label above the calendar and the header's own title against the device
 * clock. The other pages back to June 2025 and taps the seeded event's day cell, found by its tag,
 * then checks the tip shown.
 */
package code.calendar;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.raltetia.kidol.AppHost;

import com.hd.ui.TipsActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The calendar of a fans group's 追行程 tab (BIGBANG, from the 排行 tab): month paging and day choice. */
@RunWith(RobolectricTestRunner.class)
public class MaterialCalendarViewTest {

    private final AppHost host = new AppHost();
    private MaterialCalendarView calendar;

    @Before
    public void openGroupCalendar() throws Exception {
        AppHost.useServer();
        host.launch();
        host.command("tap start_Button2");
        host.command("text user_login_name 13800000001");
        host.command("text user_login_password 123456");
        host.command("tap user_register_button");
        skipTips();
        host.command("tap paihangbang");
        host.command("tap img_view");
        skipTips();
        host.command("tap buttonView3");
        skipTips();
        calendar = (MaterialCalendarView) host.view("calendarView");
    }

    private void skipTips() throws Exception {
        while (host.top() instanceof TipsActivity)
            host.command("tap tipImage");
    }

    /** Taps the header's ‹ (-1) or › (+1). */
    private void page(int step) {
        ((ViewGroup) calendar.getChildAt(0)).getChildAt(step < 0 ? 0 : 2).performClick();
        // The header is the calendar's child 0, with the previous arrow at index 0, the title at 1
        // and the next arrow at 2; the 300 ms settle lets the page change finish before anything
        // is read.
        host.settle(300);
    }

    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    @Test
    public void nextAndPreviousChangeTheShownMonth() throws Exception {
        // The expected month follows the clock as the taps do: one next, then two previous. For
        // example, from April, one next shows May, and the two previous taps show March.
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, 1);
        page(1);
        // Calendar.MONTH counts from 0, hence the +1: May gives "5月大事件".
        assertEquals(month.get(Calendar.MONTH) + 1 + "月大事件", text("month"));
        month.add(Calendar.MONTH, -2);
        page(-1);
        page(-1);
        assertEquals(month.get(Calendar.MONTH) + 1 + "月大事件", text("month"));
        // The header title is the month and year in the default locale, in "MMMM yyyy" form.
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()),
                ((TextView) ((ViewGroup) calendar.getChildAt(0)).getChildAt(1)).getText().toString());
    }

    @Test
    public void choosingAnEventDayShowsIt() throws Exception {
        // the seeded 首尔演唱会 on 2025-06-07
        Calendar now = Calendar.getInstance();
        // Counts months from June 2025 to now: in August 2026 it is (2026*12+7) - (2025*12+5) = 14
        // pages back. If now is June 2025 or earlier, it takes no step.
        for (int i = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) - (2025 * 12 + Calendar.JUNE); i > 0; i--)
            page(-1);
        Calendar day = CalendarUtils.getInstance();
        day.set(2025, Calendar.JUNE, 7);
        // If no cell carries that day as its tag, cell returns null and performClick throws.
        cell(calendar, new CalendarDay(day.getTime())).performClick();
        host.settle(300);
        assertEquals(View.VISIBLE, host.view("tip_lay").getVisibility());
        assertEquals("首尔演唱会", text("tip_text"));
    }

    /**
     * Depth-first search of the view tree for the first view whose tag equals the day; null if
     * none.
     */
    private static View cell(View v, CalendarDay day) {
        if (day.equals(v.getTag()))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = cell(((ViewGroup) v).getChildAt(i), day);
                if (found != null)
                    return found;
            }
        return null;
    }
}
