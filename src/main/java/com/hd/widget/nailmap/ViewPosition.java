/*
 * Holds a mutable x and y position alongside a view that is set only at construction; x and y are
 * read and replaced through the getters and setters.
 */
package com.hd.widget.nailmap;

import android.view.View;

/**
 * The center of a danmu view inside BarrageView, in pixels.
 */
public class ViewPosition {
    private float x;
    private float y;
    private View view;

    public ViewPosition(float x, float y, View view) {
        this.x = x;
        this.y = y;
        this.view = view;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
