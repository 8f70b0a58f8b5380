/*
 * A ScrollView that can let one touch event through to its children: after setmode(true), the next
 * onInterceptTouchEvent returns false and clears the flag, and then normal interception resumes.
 * getRange exposes the vertical scroll range.
 */
package code.scroll.draglistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewForSwipeListView extends ScrollView {

	private boolean mode = false;

	public ScrollViewForSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollViewForSwipeListView(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When mode is set, skip interception once so the child gets the event
		if (mode) {
			mode = false;
			return false;
		} else
			return super.onInterceptTouchEvent(ev);
	}

	public void setmode(boolean flag) {
		mode = flag;
	}
	
	public int getRange(){
		return computeVerticalScrollRange();
	}

}
