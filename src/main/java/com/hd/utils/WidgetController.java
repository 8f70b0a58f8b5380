/*
 * Converts design-sheet pixel values to device pixels in proportion to the screen's width or
 * height against a 1080 by 1920 design, or converts dp by display density. It also positions a
 * view by rewriting its margins.
 */
package com.hd.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes from the 1080 x 1920 design scaled to the screen, and view placement.
 */
public final class WidgetController {

    private static final float DESIGN_WIDTH = 1080f;
    private static final float DESIGN_HEIGHT = 1920f;

    /**
     * Adding 0.5 before the int cast rounds positive values to nearest: 10 dp at density 2.75 is
     * 27.5 + 0.5, giving 28 px.
     */
    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Scales by screen height: 960 design px on a 1280 px high screen gives 960 * 1280 / 1920 =
     * 640.
     */
    public static int convertHeight(float designPx, int screenHeight) {
        return (int) (designPx * screenHeight / DESIGN_HEIGHT + 0.5f);
    }

    /**
     * Same result as convertHeight.
     */
    public static int convertHeight_int(float designPx, int screenHeight) {
        return convertHeight(designPx, screenHeight);
    }

    public static int convertWidth(float designPx, int screenWidth) {
        return (int) (designPx * screenWidth / DESIGN_WIDTH + 0.5f);
    }

    /** Places the view at (x, y) in its parent, kept inside parentHeight. */
    public static void setLayout(View view, int parentHeight, int x, int y) {
        // Only margin-based layout params can carry the position; with other params the call does
        // nothing.
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams))
            return;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Clamps the top margin to 0 .. parentHeight minus the view's height: with parent 1000,
        // view height 200 and y 900, top becomes 800. A view taller than the parent gets top 0.
        int top = Math.max(0, Math.min(y, parentHeight - view.getHeight()));
        lp.setMargins(x, top, lp.rightMargin, lp.bottomMargin);
        view.setLayoutParams(lp);
    }
}
