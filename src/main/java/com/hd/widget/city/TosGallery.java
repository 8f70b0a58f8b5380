/*
 * Lays out only the rows that fall inside the view, all at the height measured from the first row
 * obtained. Every row is placed from one scroll offset, mOffset, at which row p is centred when
 * the offset is p × mItemHeight. Dragging changes the offset directly. On release, a fast gesture
 * starts a Scroller fling and a slow one a short snap to the nearest row, and computeScroll
 * applies each Scroller step while drawing. A finished fling snaps and tells the end-fling
 * listener; a finished snap goes through settle, which turns the offset into the selected
 * position.
 */
package com.hd.widget.city;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;

/**
 * Vertical list of adapter rows that is dragged and flung, and always comes to rest with one row
 * centred: that row is the selection. A row is as high as its layout params say (else as it
 * measures).
 */
public class TosGallery extends TosAdapterView<SpinnerAdapter> {

    /**
     * Called when the Scroller finishes a fling, as the snap to a row begins; a slow release never
     * triggers it.
     */
    public interface OnEndFlingListener {
        void onEndFling(TosGallery v);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    private SpinnerAdapter mAdapter;
    /**
     * Rows taken out of the layout, handed back to the adapter as convert views by obtainView.
     */
    private final ArrayList<View> mRecycled = new ArrayList<View>();
    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mMinFling;
    /** scroll distance from row 0 being centred */
    private int mOffset;
    /**
     * Height of every row in pixels; 0 until a row has been measured.
     */
    private int mItemHeight;
    private float mLastY;
    /**
     * Tells computeScroll whether the running animation is a snap, which ends in settle, or a
     * fling, which ends in snap.
     */
    private boolean mSnapping;
    private OnEndFlingListener mOnEndFlingListener;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Keeps the selection within the new row count, ending at -1 when there are no rows;
            // the listener is not told.
            moveTo(Math.max(0, Math.min(mSelectedPosition, mAdapter.getCount() - 1)));
        }
    };

    public TosGallery(Context context) {
        this(context, null);
    }

    public TosGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mMinFling = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        setWillNotDraw(false);
    }

    public void setOnEndFlingListener(OnEndFlingListener listener) {
        mOnEndFlingListener = listener;
    }

    @Override
    public SpinnerAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        // Recycled views came from the old adapter, and the row height is measured again from the
        // new rows.
        mRecycled.clear();
        removeAllViewsInLayout();
        mItemHeight = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        moveTo(0);
    }

    /**
     * Centres the row at once and reports it as selected, even when it already was.
     */
    @Override
    public void setSelection(int position) {
        moveTo(position);
        fireSelected(getChildForPosition(mSelectedPosition));
    }

    private void moveTo(int position) {
        // Stops any fling or snap so a running animation does not overwrite the new offset.
        mScroller.forceFinished(true);
        mSnapping = false;
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        // With 5 rows, 9 becomes 4 and -2 becomes 0; with no rows the selection is -1.
        mSelectedPosition = count == 0 ? -1 : Math.max(0, Math.min(position, count - 1));
        // 0 while the row height is unknown; obtainView recomputes it once the height is measured.
        mOffset = Math.max(0, mSelectedPosition) * mItemHeight;
        layoutRows();
        invalidate();
    }

    protected int getItemHeight() {
        return mItemHeight;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutRows();
    }

    private View obtainView(int position) {
        View convert = mRecycled.isEmpty() ? null : mRecycled.remove(mRecycled.size() - 1);
        View child = mAdapter.getView(position, convert, this);
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = generateDefaultLayoutParams();
        }
        int width = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
        // MATCH_PARENT and WRAP_CONTENT are negative, so those rows measure at their natural
        // height; positive heights are used exactly.
        int height = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(width, height);
        if (mItemHeight == 0) {
            // Only the first measured row sets the height, kept at least 1 so the divisions by it
            // never divide by zero.
            mItemHeight = Math.max(1, child.getMeasuredHeight());
            mOffset = Math.max(0, mSelectedPosition) * mItemHeight;
        }
        addViewInLayout(child, -1, lp, true);
        return child;
    }

    /** Puts the rows that fall inside the view where the current offset places them. */
    private void layoutRows() {
        // Every child goes to the recycle list first, so each layout rebuilds the visible rows
        // from scratch.
        for (int i = 0; i < getChildCount(); i++) {
            mRecycled.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        if (mAdapter == null || mAdapter.getCount() == 0 || getWidth() == 0) {
            return;
        }
        if (mItemHeight == 0) {
            // Measures row 0 only to learn the row height, then returns it to the recycle list.
            mRecycled.add(obtainView(0));
            removeAllViewsInLayout();
        }
        // Top of row 0: a view 300 high with rows 60 high and offset 600 gives -480, so row 10
        // spans 120 to 180 and is centred.
        int firstTop = getHeight() / 2 - mItemHeight / 2 - mOffset;
        // In that example, first is 7 and row 7 is skipped as wholly above; rows 8 to 12 are laid
        // out, and the loop stops at row 13, whose top is 300.
        int first = Math.max(0, -firstTop / mItemHeight - 1);
        for (int p = first; p < mAdapter.getCount(); p++) {
            int top = firstTop + p * mItemHeight;
            if (top >= getHeight()) {
                break;
            }
            if (top + mItemHeight <= 0) {
                continue;
            }
            View child = obtainView(p);
            child.layout(0, top, getWidth(), top + mItemHeight);
        }
    }

    private View getChildForPosition(int position) {
        if (mItemHeight == 0 || position < 0) {
            return null;
        }
        int top = getHeight() / 2 - mItemHeight / 2 - mOffset + position * mItemHeight;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getTop() == top) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claims every touch, so rows never receive touches themselves.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAdapter == null || mAdapter.getCount() == 0 || mItemHeight == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mScroller.forceFinished(true);
            mSnapping = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // Moving the finger up by d pixels raises the offset by d; mLastY is updated after
            // every event, including the down.
            setOffset((int) (mOffset + mLastY - event.getY()));
            break;
        case MotionEvent.ACTION_UP:
            mVelocityTracker.computeCurrentVelocity(1000);
            // Negated so an upward fling, whose y velocity is negative, increases the offset.
            int velocity = (int) -mVelocityTracker.getYVelocity();
            if (Math.abs(velocity) > mMinFling) {
                mScroller.fling(0, mOffset, 0, velocity, 0, 0, 0, maxOffset());
                invalidate();
            } else {
                snap();
            }
            releaseTracker();
            break;
        case MotionEvent.ACTION_CANCEL:
            snap();
            releaseTracker();
            break;
        }
        mLastY = event.getY();
        return true;
    }

    private void releaseTracker() {
        mVelocityTracker.recycle();
        mVelocityTracker = null;
    }

    private int maxOffset() {
        return (mAdapter.getCount() - 1) * mItemHeight;
    }

    private void setOffset(int offset) {
        mOffset = Math.max(0, Math.min(offset, maxOffset()));
        layoutRows();
        invalidate();
    }

    /** Glides to the nearest row, or settles when already on one. */
    private void snap() {
        // With rows 60 high, offset 100 rounds to target 120 and offset 89 to 60.
        int target = Math.round((float) mOffset / mItemHeight) * mItemHeight;
        if (target == mOffset) {
            settle();
        } else {
            mSnapping = true;
            mScroller.startScroll(0, mOffset, 0, target - mOffset, 200);
            invalidate();
        }
    }

    private void settle() {
        mSnapping = false;
        int position = Math.round((float) mOffset / mItemHeight);
        // Only a change is reported, unlike setSelection.
        if (position != mSelectedPosition) {
            mSelectedPosition = position;
            fireSelected(getChildForPosition(position));
        }
    }

    @Override
    public void computeScroll() {
        if (!mScroller.computeScrollOffset()) {
            return;
        }
        setOffset(mScroller.getCurrY());
        // setOffset invalidates, so drawing calls computeScroll again until the Scroller finishes.
        if (!mScroller.isFinished()) {
            return;
        }
        if (mSnapping) {
            settle();
        } else {
            snap();
            if (mOnEndFlingListener != null) {
                mOnEndFlingListener.onEndFling(this);
            }
        }
    }
}
