/*
 * A single matrix maps the drawable into view coordinates. onLayout fits it to cover the frame,
 * and touch drags and pinches post translations and scales to it. After each change, applyMatrix
 * enlarges and shifts the matrix so the picture never leaves a gap inside the frame. getFrame is
 * recomputed from the current size and frameRatio on every use, so drawing, clamping and clip()
 * agree, and clip() replays the same matrix onto a bitmap offset by the frame's corner.
 */
package com.hd.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Picture to crop: it is dragged and pinched under a fixed frame centred in the view, the area
 * outside the frame is darkened, and clip() returns the framed part. The frame spans the view's
 * width at the 54:29 shape of the user-centre background (ClipImageView2: square).
 */
public class ClipImageView extends ImageView {

    /** frame height divided by frame width */
    protected float frameRatio = 29f / 54f;
    /**
     * Drawable-to-view transform. Every change to it is followed by applyMatrix, which installs it
     * with setImageMatrix.
     */
    private final Matrix matrix = new Matrix();
    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private float lastX, lastY;
    /**
     * Set by setImageBitmap so the next layout refits a new picture even when the view's size has
     * not changed.
     */
    private boolean needsFit = true;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type makes ImageView draw through the image matrix set in applyMatrix
        // instead of fitting the picture itself.
        setScaleType(ScaleType.MATRIX);
        maskPaint.setColor(0xAA000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling about the pinch focus keeps the point between the fingers in place.
                // applyMatrix may then grow the picture back up to the frame.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        needsFit = true;
        requestLayout();
        invalidate();
    }

    /**
     * @return the framed part of the picture at screen resolution, or null without a picture
     */
    public Bitmap clip() {
        Drawable d = getDrawable();
        Rect frame = getFrame();
        if (d == null || frame.isEmpty()) {
            return null;
        }
        // The output is exactly frame-sized. Translating by the negative frame corner and then
        // applying the view matrix draws the drawable where it appears on screen, so only the
        // framed part lands in the bitmap.
        Bitmap out = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.translate(-frame.left, -frame.top);
        canvas.concat(matrix);
        d.draw(canvas);
        return out;
    }

    Rect getFrame() {
        int w = getWidth();
        // The frame takes the full width, with height = width * frameRatio; if that is too tall,
        // it takes the full height instead. With ratio 1 on a 1080 x 800 view, h = 1080 exceeds
        // 800, so the frame is 800 x 800 at left 140, top 0.
        int h = (int) (w * frameRatio);
        if (h > getHeight()) {
            h = getHeight();
            w = (int) (h / frameRatio);
        }
        int left = (getWidth() - w) / 2;
        int top = (getHeight() - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Drawable d = getDrawable();
        // Fits only when a picture is set, the view has a width, and its bounds changed or a new
        // bitmap arrived. Other layout passes keep the user's pan and zoom.
        if ((changed || needsFit) && d != null && getWidth() > 0) {
            needsFit = false;
            Rect frame = getFrame();
            // The larger ratio makes the picture cover the frame in both directions. A 2000 x 1000
            // picture under an 800 x 800 frame scales by max(0.4, 0.8) = 0.8, to 1600 x 800.
            float scale = Math.max((float) frame.width() / d.getIntrinsicWidth(),
                    (float) frame.height() / d.getIntrinsicHeight());
            matrix.setScale(scale, scale);
            // Centres the scaled picture on the frame's centre.
            matrix.postTranslate(frame.centerX() - d.getIntrinsicWidth() * scale / 2,
                    frame.centerY() - d.getIntrinsicHeight() * scale / 2);
            applyMatrix();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first. The averaged pointer position below drives
        // the drag, so a two-finger pinch also pans by the movement of its midpoint.
        scaleDetector.onTouchEvent(event);
        float x = 0, y = 0;
        int n = event.getPointerCount();
        for (int i = 0; i < n; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= n;
        y /= n;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Moves the picture by the change of the pointer centroid since the previous event.
            // lastX and lastY are refreshed on every event, including DOWN, so the first move does
            // not jump.
            matrix.postTranslate(x - lastX, y - lastY);
            applyMatrix();
        }
        lastX = x;
        lastY = y;
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // the lifted finger still counts in this event; the next move starts from the others
            lastX = (x * n - event.getX(event.getActionIndex())) / (n - 1);
            lastY = (y * n - event.getY(event.getActionIndex())) / (n - 1);
        }
        return true;
    }

    /** Keeps the picture at least as large as the frame and covering it, then shows it. */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        Rect frame = getFrame();
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(r);
        // The factor needed for the mapped picture to reach the frame's size in both directions;
        // above 1 means it was zoomed out too far.
        float grow = Math.max(frame.width() / r.width(), frame.height() / r.height());
        if (grow > 1) {
            // Enlarges about the frame's centre, then re-maps the drawable rectangle so the shift
            // below works on the new bounds.
            matrix.postScale(grow, grow, frame.centerX(), frame.centerY());
            r.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(r);
        }
        // A picture edge lying inside the frame is pulled back to the frame edge: with the
        // picture's left at 50 and the frame's at 0, dx is -50. After the grow step, at most one
        // side per axis can be inside.
        float dx = r.left > frame.left ? frame.left - r.left : r.right < frame.right ? frame.right - r.right : 0;
        float dy = r.top > frame.top ? frame.top - r.top : r.bottom < frame.bottom ? frame.bottom - r.bottom : 0;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect f = getFrame();
        // Four bands, above, below, left and right of the frame, darken everything but the frame,
        // which is then outlined.
        canvas.drawRect(0, 0, getWidth(), f.top, maskPaint);
        canvas.drawRect(0, f.bottom, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(0, f.top, f.left, f.bottom, maskPaint);
        canvas.drawRect(f.right, f.top, getWidth(), f.bottom, maskPaint);
        canvas.drawRect(f, borderPaint);
    }
}
