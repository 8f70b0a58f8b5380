/*
 * Opens the country picker on the register screen and drags its wheel up two rows with synthetic
 * touches. It then checks that the country name and code filled in are those of entry 2 of
 * Country.getCountrys(). touch builds and sends each event, and wheel finds the wheel in the
 * dialog's window.
 */
package com.hd.widget.city;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import code.common.method.Country;

import com.hd.ui.UserRegisterActivity;

import cn.raltetia.kidol.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The country picker on the register screen: the row the wheel is dragged to is the country handed back. */
@RunWith(RobolectricTestRunner.class)
public class WheelViewDialogTest {

    private final AppHost host = new AppHost();

    @Test
    public void draggedRowIsTheChosenCountry() throws Exception {
        AppHost.useServer();
        host.launch();
        host.command("tap start_Button2");
        host.command("tap tv_user_register");
        assertEquals(UserRegisterActivity.class, host.top().getClass());
        host.command("tap country_tip");

        // a drag up by two rows, held there, then let go (no fling)
        WheelView wheel = wheel(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Each move goes half a row further: with a 50-pixel row the finger goes 150, 125, 100,
        // 75, 50. Since i * row / 2 is integer division, the fourth step is always exactly 150 - 2
        // * row, so the hold and the release use the same position. The hold lasts 1.2 s, from
        // t+800 to t+2000, before the release.
        int row = wheel.getItemHeight();
        long t = SystemClock.uptimeMillis();
        touch(wheel, t, MotionEvent.ACTION_DOWN, 150);
        for (int i = 1; i <= 4; i++)
            touch(wheel, t + i * 200, MotionEvent.ACTION_MOVE, 150 - i * row / 2);
        touch(wheel, t + 2000, MotionEvent.ACTION_MOVE, 150 - 2 * row);
        touch(wheel, t + 2010, MotionEvent.ACTION_UP, 150 - 2 * row);
        host.command("back");

        // Two rows up from the first entry is index 2.
        Country chosen = Country.getCountrys().get(2);
        assertEquals(chosen.getName(), ((TextView) host.view("country")).getText().toString());
        assertEquals(chosen.getCode(), ((TextView) host.view("country_code")).getText().toString());
    }

    private static void touch(View v, long time, int action, float y) {
        // Down time and event time are both the given time; x is the view's horizontal centre, and
        // the event is recycled once it has been dispatched.
        MotionEvent e = MotionEvent.obtain(time, time, action, v.getWidth() / 2f, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static WheelView wheel(View v) {
        // Depth-first: returns the first WheelView in child order, or null if the tree has none.
        if (v instanceof WheelView)
            return (WheelView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WheelView w = wheel(((ViewGroup) v).getChildAt(i));
                if (w != null)
                    return w;
            }
        return null;
    }
}
