/*
 * Lists plot entries for one subscribe category and opens PlotIntoActivity for a tapped row. init
 * reads the category from the launch intent and gives the base refresh class the request map from
 * createParams, while createAdapter wraps the shared data list in a PlotAdapter. One
 * GestureDetector takes touches from three sources: the activity itself, the inner list view, and
 * PlotItem touch events that arrive as broadcasts. A leftward fling of more than 180 pixels closes
 * the screen with the same slide transition that the back key uses.
 */
package cn.caltevan.fansgroups;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.raltetia.kidol.R;

import code.common.method.CommonIndentify;

import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspPlot;
import com.hd.net.response.RspSubscribeCategory;
import com.hd.ui.NewProtocalBaseRefreshActivity;
import com.hd.utils.LoginConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import milayihe.HanDouBroadCast;

/**
 * 剧目activity
 * 
 **/
public class PlotActivity extends
		NewProtocalBaseRefreshActivity<RspPlot> {
	private ListView membersListView;
	private List<RspPlot> datas;
	private RspSubscribeCategory viewData;
	private PlotAdapter adapter;
	private GestureDetector mGestureDetector;
	/**
	 * Minimum horizontal travel in pixels for a fling to count; with minVelocity at 0, any nonzero
	 * horizontal speed passes.
	 */
	private int verticalMinDistance = 180;
	private int minVelocity = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned ahead of super.onCreate so the value is already set while that call runs.
		TITLE_TYPE = 0;
		super.onCreate(savedInstanceState);
		mGestureDetector = new GestureDetector(this,new MyOnGestureListener());
		// getRefreshableView is the ListView inside the pull-to-refresh wrapper; routing its
		// touches through the detector lets swipes over list rows close the screen.
		getmListView().getRefreshableView().setOnTouchListener(listOnTouch);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}
	

	@Override
	public void initTitle() {

	}

	@Override
	public void initView() {

	}

	@Override
	public void setView() {
		this.setContentView(R.layout.plot_activity);
	}

	@Override
	public void initData() {

	}

	private HashMap<String, Object> createParams() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", LoginConstants.getUserCustomerId());
		param.put("categoryId", viewData.getCategoryId());
		param.put("direction", 0);
		param.put("createDate", "");
		param.put("localDate", "");
		return param;
	}

	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {
		String indentify = intent.getStringExtra(HanDouBroadCast.Indentify);
		// PlotItem broadcasts every touch on its cover image under this action with the
		// MotionEvent as data, so a swipe that starts on an image still reaches this detector.
		if (indentify.equals(HanDouBroadCast.ActionVipSortItemTouch)) {
			MotionEvent ev=(MotionEvent) intent.getExtras().get(HanDouBroadCast.Data);
			mGestureDetector.onTouchEvent(ev);
		}
	}

	class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				// Example: a drag from x=500 to x=300 gives 200, which exceeds 180, so the
				// activity finishes; a rightward drag matches the second branch and does nothing.
				if (e1.getX() - e2.getX() > verticalMinDistance
						&& Math.abs(velocityX) > minVelocity) {
					finish();
					overridePendingTransition(R.anim.right_in, R.anim.left_out);
				} else if (e2.getX() - e1.getX() > verticalMinDistance) {
					if (Math.abs(velocityX) > minVelocity) {
						
					}
				}
			} catch (Exception e) {
			}
			return false;
		}
	}
	View.OnTouchListener listOnTouch=new View.OnTouchListener() {	
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return mGestureDetector.onTouchEvent(event);
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
		// Returns true for every key code, so all key presses count as handled here, not only
		// back.
		return true;
	}
	AdapterView.OnItemClickListener listViewLister=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Row positions include header views; subtracting their count gives the data index,
			// e.g. position 1 with one header is item 0.
			RspPlot data=getDataList().get(position-((ListView) parent).getHeaderViewsCount());
			Intent it=new Intent(PlotActivity.this,PlotIntoActivity.class);
			it.putExtra(CommonIndentify.ViewDataIndentify, data);
			startActivity(it);
		}
	};
	
	
	

	@Override
	public int getIndentify() {
		// Fixed per-screen value read by the base class; each screen in this package returns a
		// different one.
		return 204015;
	}

	@Override
	public boolean isNeedTimeView() {
		return false;
	}

	@Override
	public MyBaseAdapter<RspPlot> createAdapter() {
		return new PlotAdapter(getDataList(), this);
	}

	@Override
	public void scrollStateIdle() {

	}

	@Override
	public void scrollStateTouchScroll() {

	}

	@Override
	public RspPlot createT() {
		return null;
	}

	@Override
	public boolean isDebug() {
		return false;
	}

	@Override
	public void init() {
		// viewData must be set before createParams runs, since that method reads its category id.
		viewData = (RspSubscribeCategory) getIntent().getExtras().get(
				CommonIndentify.ViewDataIndentify);
		datas = new ArrayList<RspPlot>();
		getmListView().setOnItemClickListener(listViewLister);
		setDefauleRequest(false);
		setParam(createParams());
		
	}

	@Override
	public void initTitleBar() {
 
	}

}
