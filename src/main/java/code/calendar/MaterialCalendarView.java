/*
 * The outer view holds the shared state: the chosen day, the set of marked days and the listeners.
 * MonthAdapter builds a MonthView for each page as the ViewPager needs it, and the page number
 * alone decides the month. Each change of state calls refresh, which redraws the pages the pager
 * currently holds. A new page draws itself on creation, so it always shows the current state. Page
 * changes first update the title and then go on to the optional page listener.
 */
package code.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Month calendar: a title with arrows to the previous and next month, the weekday names, and one
 * swipeable page per month. Page CURRENT_PAGE is the current month, each page before or after it
 * one month earlier or later. Marked days (setSelectedDates) get a light dot, the chosen day a
 * full one; tapping a day chooses it and reports it to the OnDateChangedListener.
 */
public class MaterialCalendarView extends LinearLayout {

    /**
     * getCount is twice this value, so pages 0 to 4799 reach 200 years back and 199 years 11
     * months forward from the current month.
     */
    private static final int CURRENT_PAGE = 2400;
    /**
     * Colour of the full dot; the light dot uses the same colour with a lower alpha.
     */
    private static final int COLOR = 0xFF51BF87;

    private final ViewPager pager;
    private final TextView title;
    private final TitleFormatter titleFormatter = new DateFormatTitleFormatter();
    /**
     * CalendarDay compares by value, so marking the same day twice keeps one entry.
     */
    private final Set<CalendarDay> marked = new HashSet<CalendarDay>();
    /**
     * Null until a day is chosen; while null, no cell gets the full dot.
     */
    private CalendarDay selected;
    private OnDateChangedListener dateListener;
    private ViewPager.OnPageChangeListener pageListener;
    private final int cellHeight;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 40 dp turned into pixels, for example 80 px at density 2.0. Header, weekday row and each
        // week row use this height.
        cellHeight = (int) (40 * getResources().getDisplayMetrics().density);

        LinearLayout header = new LinearLayout(context);
        TextView previous = cell("\u2039");
        title = cell(null);
        TextView next = cell("\u203A");
        header.addView(previous, new LayoutParams(cellHeight, cellHeight));
        // Weight 1 with zero width gives the title all the width the two arrows leave.
        header.addView(title, new LayoutParams(0, cellHeight, 1));
        header.addView(next, new LayoutParams(cellHeight, cellHeight));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));

        LinearLayout weekDays = new LinearLayout(context);
        Calendar c = CalendarUtils.getInstance();
        for (int i = 0; i < 7; i++) {
            // Turns the column index into a weekday number from 1 to 7, starting at the locale's
            // first day. With Monday first (2), column 0 gives (2 - 1 + 0) % 7 + 1 = 2 and column
            // 6 gives 1, Sunday.
            int dayOfWeek = (c.getFirstDayOfWeek() - 1 + i) % 7 + 1;
            weekDays.addView(cell(WeekDayFormatter.DEFAULT.format(dayOfWeek)), new LayoutParams(0, cellHeight, 1));
        }
        addView(weekDays, new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));

        pager = new ViewPager(context);
        pager.setAdapter(new MonthAdapter());
        // Opens on the middle page, which is the current month.
        pager.setCurrentItem(CURRENT_PAGE);
        // The title is updated before the outside listener runs, so that listener already sees the
        // new month in the title.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
                if (pageListener != null) {
                    pageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageListener != null) {
                    pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageListener != null) {
                    pageListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Always six week rows tall, whatever the month.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight * 6));
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrows move one page at a time with the animation; past page 0 or the last
                // page the pager does not move.
                pager.setCurrentItem(pager.getCurrentItem() - 1, true);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            }
        });
        // onPageSelected does not fire for the first setCurrentItem here, so the first title is
        // set directly.
        updateTitle();
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        dateListener = listener;
    }

    public void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    /** Makes date the chosen day, without telling the listener. */
    public void setSelectedDate(Date date) {
        // Only redraws; dateListener is called only from a tap on a day.
        selected = new CalendarDay(date);
        refresh();
    }

    /** Marks one more day. */
    public void setSelectedDates(CalendarDay day) {
        // Marks only accumulate; clearSelects is the only way to remove them.
        marked.add(day);
        refresh();
    }

    /** Removes every mark. */
    public void clearSelects() {
        marked.clear();
        refresh();
    }

    private TextView cell(CharSequence text) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        return tv;
    }

    private static Calendar monthOf(int page) {
        Calendar c = CalendarUtils.getInstance();
        // Day 1 is set before adding months so that the date is not clamped: from 31 January, one
        // month later gives 1 March's month start, never a clamped 28 February.
        c.set(Calendar.DAY_OF_MONTH, 1);
        // Page 2401 gives the first day of next month, and 2399 that of last month.
        c.add(Calendar.MONTH, page - CURRENT_PAGE);
        return c;
    }

    private void updateTitle() {
        title.setText(titleFormatter.format(new CalendarDay(monthOf(pager.getCurrentItem()).getTime())));
    }

    /**
     * Only the pages the pager keeps as children are redrawn; pages created later draw the current
     * state in their constructor. The cast relies on MonthAdapter adding nothing but MonthViews.
     */
    private void refresh() {
        for (int i = 0; i < pager.getChildCount(); i++) {
            ((MonthView) pager.getChildAt(i)).update();
        }
    }

    private class MonthAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return CURRENT_PAGE * 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own MonthView.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are not recycled; a page removed in destroyItem is built again if the user
            // returns to it.
            MonthView month = new MonthView(position);
            container.addView(month);
            return month;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** Six weeks of seven day cells; cells outside the month stay blank. */
    private class MonthView extends LinearLayout implements OnClickListener {

        private final int page;
        /**
         * 6 rows by 7 columns, stored row by row at row * 7 + col.
         */
        private final TextView[] cells = new TextView[42];

        MonthView(int page) {
            super(MaterialCalendarView.this.getContext());
            this.page = page;
            setOrientation(VERTICAL);
            for (int row = 0; row < 6; row++) {
                LinearLayout week = new LinearLayout(getContext());
                for (int col = 0; col < 7; col++) {
                    TextView tv = cell(null);
                    tv.setOnClickListener(this);
                    cells[row * 7 + col] = tv;
                    week.addView(tv, new LayoutParams(0, cellHeight, 1));
                }
                addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));
            }
            // Drawn at creation, so a new page shows the current chosen and marked days.
            update();
        }

        void update() {
            Calendar c = monthOf(page);
            int month = c.get(Calendar.MONTH);
            // Steps back to the day in the first column. If the 1st is a Wednesday (4) and weeks
            // start on Sunday (1), (4 - 1 + 7) % 7 = 3 days back; with Monday first, 2 days back.
            // At most 6 days plus 31 days fit in 42 cells, so every day of the month is shown.
            c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) - c.getFirstDayOfWeek() + 7) % 7));
            for (TextView tv : cells) {
                CalendarDay day = new CalendarDay(c.getTime());
                boolean inMonth = c.get(Calendar.MONTH) == month;
                // A null tag marks a blank cell, which onClick ignores.
                tv.setTag(inMonth ? day : null);
                tv.setText(inMonth ? String.valueOf(c.get(Calendar.DAY_OF_MONTH)) : "");
                tv.setClickable(inMonth);
                boolean isSelected = inMonth && day.equals(selected);
                tv.setTextColor(isSelected ? Color.WHITE : Color.DKGRAY);
                // The chosen day wins over a mark. The mask keeps the colour but sets its alpha
                // byte to 0x55, about a third opaque. Other cells get no background, which clears
                // any dot left from an earlier draw.
                tv.setBackgroundDrawable(isSelected ? new Dot(COLOR)
                        : inMonth && marked.contains(day) ? new Dot(COLOR & 0x55FFFFFF) : null);
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
        }

        @Override
        public void onClick(View v) {
            // Blank cells are also set unclickable; the null check covers any click that still
            // reaches them.
            if (v.getTag() == null) {
                return;
            }
            // The chosen day is shared by all months, so refresh removes the old dot even when it
            // sits on another live page.
            selected = (CalendarDay) v.getTag();
            refresh();
            if (dateListener != null) {
                // Called after the redraw, with the day from the tapped cell.
                dateListener.onDateChanged(MaterialCalendarView.this, selected);
            }
        }
    }

    /** A filled circle centred in its bounds. */
    private static class Dot extends Drawable {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Dot(int color) {
            paint.setColor(color);
        }

        @Override
        public void draw(Canvas canvas) {
            // Radius is 40% of the shorter side, so the dot fills 80% of it: a 60 x 80 px cell
            // gives r = 24.
            float r = Math.min(getBounds().width(), getBounds().height()) * 0.4f;
            canvas.drawCircle(getBounds().exactCenterX(), getBounds().exactCenterY(), r, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // The dot leaves the corners of its bounds uncovered and its colour may have alpha, so
            // it is reported as translucent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
