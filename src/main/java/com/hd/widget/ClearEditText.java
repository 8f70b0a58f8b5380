/*
 * Keeps a clear icon in step with focus and text by calling updateClearIcon from the constructor,
 * the text watcher and focus changes. A touch released over the right drawable area clears the
 * text. The icon drawable is captured once in the constructor and afterwards only swapped in or
 * out of the right compound slot.
 */
package com.hd.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText showing a clear icon at its right end while it has focus and text; tapping the icon
 * empties the field. The icon is the layout's drawableRight, or the platform's clear icon.
 */
public class ClearEditText extends EditText {

    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        // Index 2 of the compound drawables is the right one, which comes from the layout's
        // drawableRight.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // setCompoundDrawables uses each drawable's bounds as they are, so bounds must be set
        // here. The icon is a square 1.5 times the text size.
        int size = (int) (getTextSize() * 1.5f);
        mClearDrawable.setBounds(0, 0, size, size);
        super.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including the setText("") from the icon, so the icon
                // disappears as soon as the field is empty.
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is everything to the right of the text area, that is the right padding plus
        // the icon. Only ACTION_UP is consumed, so down and move events still reach EditText.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateClearIcon() {
        if (mClearDrawable == null) {
            return;
        }
        Drawable[] d = getCompoundDrawables();
        // The icon shows only while the field is focused and non-empty; the other three drawables
        // are passed back unchanged.
        Drawable right = hasFocus() && length() > 0 ? mClearDrawable : null;
        setCompoundDrawables(d[0], d[1], right, d[3]);
    }
}
