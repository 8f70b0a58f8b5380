/*
 * Lets TosGallery draw the rows, then draws two 1 dp grey lines over them at the top and bottom of
 * the centred row's slot.
 */
package com.hd.widget.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Picker wheel: a TosGallery with the centred, selected row marked by two lines.
 */
public class WheelView extends TosGallery {

    private final Paint linePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int h = getItemHeight();
        if (h > 0) {
            // A view 300 high with rows 60 high puts the lines at 120 and 180; nothing is drawn
            // until the row height is known.
            float top = getHeight() / 2f - h / 2f;
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, top + h, getWidth(), top + h, linePaint);
        }
    }
}
