/*
 * Draws a ring-shaped progress indicator. The constructor reads the XML attributes once into five
 * paints and two stroke widths. updateProgress stores a clamped angle and invalidates. onDraw
 * derives all geometry from the current size and padding on every pass, so the wheel follows
 * layout changes without extra calls.
 */
package com.hd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.raltetia.kidol.R;

/**
 * Circular progress: a rim, a bar over it sweeping clockwise from the top by the progress in
 * degrees (0 to 360), a filled centre, optional contour lines and a centred text. Styled with the
 * ProgressWheel attributes (_text, _textColor, _textSize, barColor, barWidth, rimColor, rimWidth,
 * circleColor, contourColor, contourSize).
 */
public class ProgressWheel extends View {

    private String text;
    private int barWidth, rimWidth;
    private float contourSize;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint contourPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults below are in dp scaled by density: 14 for the text size, 4 for both stroke
        // widths.
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
        text = a.getString(R.styleable.ProgressWheel__text);
        textPaint.setColor(a.getColor(R.styleable.ProgressWheel__textColor, Color.WHITE));
        textPaint.setTextSize(a.getDimension(R.styleable.ProgressWheel__textSize, 14 * density));
        textPaint.setTextAlign(Paint.Align.CENTER);
        barWidth = a.getDimensionPixelSize(R.styleable.ProgressWheel_barWidth, (int) (4 * density));
        rimWidth = a.getDimensionPixelSize(R.styleable.ProgressWheel_rimWidth, (int) (4 * density));
        // The default of 0 turns the contour lines off in onDraw.
        contourSize = a.getDimension(R.styleable.ProgressWheel_contourSize, 0);
        barPaint.setColor(a.getColor(R.styleable.ProgressWheel_barColor, 0xFF51BF87));
        rimPaint.setColor(a.getColor(R.styleable.ProgressWheel_rimColor, 0x44FFFFFF));
        circlePaint.setColor(a.getColor(R.styleable.ProgressWheel_circleColor, Color.TRANSPARENT));
        contourPaint.setColor(a.getColor(R.styleable.ProgressWheel_contourColor, 0xAA000000));
        a.recycle();
        // Bar, rim and contour are outlines of their stroke widths; circlePaint keeps the default
        // fill style for the centre disc.
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(rimWidth);
        contourPaint.setStyle(Paint.Style.STROKE);
        contourPaint.setStrokeWidth(contourSize);
    }

    /**
     * @param progress degrees of the circle done, 0 to 360
     */
    public void updateProgress(int progress) {
        // Out-of-range values are clamped before redrawing: 400 becomes 360 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(360, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The arc path is inset by the wider stroke so half of it fits on each side. For example,
        // a 100×100 view with no padding and 4 px strokes gives size 96 and bounds 2 to 98, and
        // the strokes reach from 0 to 100.
        float stroke = Math.max(barWidth, rimWidth);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - stroke;
        // Nothing is drawn when no space is left inside the strokes.
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        bounds.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        // The centre disc stops at the inner edge of the ring, radius 46 in the example above.
        canvas.drawCircle(cx, cy, size / 2 - stroke / 2, circlePaint);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        // Starts at -90 degrees, the top, and sweeps clockwise; a progress of 90 fills the
        // top-right quarter.
        canvas.drawArc(bounds, -90, progress, false, barPaint);
        if (contourSize > 0) {
            // One circle traces the outer edge of the ring and one the inner edge, radii 50 and 46
            // in the example.
            canvas.drawCircle(cx, cy, size / 2 + stroke / 2, contourPaint);
            canvas.drawCircle(cx, cy, size / 2 - stroke / 2, contourPaint);
        }
        if (text != null) {
            // ascent is negative, so subtracting half of descent plus ascent lowers the baseline
            // to centre the glyphs; ascent -11 and descent 3 put it 4 px below cy.
            canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}
