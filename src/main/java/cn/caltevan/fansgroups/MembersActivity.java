/*
 * Lists the members of the category passed in the launching intent, and opens a member's post list
 * on tap. initData binds MembersAdapter to an empty list and sends request 204003. onSuccess swaps
 * in the reply through changeData and keeps it in datas, which the item click reads by position. A
 * leftward fling over the screen or the list, or the back key, finishes the activity with a slide
 * animation.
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

import code.cache.base.view.BaseRequestActivity;
import code.common.method.CommonIndentify;

import com.hd.net.response.RspSubscribeCategory;
import com.hd.net.response.RspTagFamily;
import com.hd.utils.LoginConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import milayihe.framework.core.MResponse;

/**成员列表界面
 * 
 */
public class MembersActivity extends BaseRequestActivity {
	
	private GestureDetector mGestureDetector;
	/**
	 * Minimum horizontal travel in pixels for a fling to count as a swipe; with minVelocity at 0,
	 * any nonzero horizontal speed passes.
	 */
	private int verticalMinDistance = 180;
	private int minVelocity = 0;
	private ListView membersListView;
	private List<RspTagFamily> datas;
	private MembersAdapter adapter;
	private RspSubscribeCategory viewData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TITLE_TYPE=0; 
		super.onCreate(savedInstanceState);
		mGestureDetector = new GestureDetector(this,new MyOnGestureListener());
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Touches that child views do not consume reach the gesture detector here; the list
		// forwards its own touches through listOnTouch.
		return mGestureDetector.onTouchEvent(event);
	}
	
	class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if (e1.getX() - e2.getX() > verticalMinDistance
					&& Math.abs(velocityX) > minVelocity) { // 手指向左滑动超过verticalMinDistance时，finish()
				finish();
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			} else if (e2.getX() - e1.getX() > verticalMinDistance
					&& Math.abs(velocityX) > minVelocity) {
			}
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
	}
	
	@Override
	public void initTitle() {
	}

	@Override
	public void initView() {
		setContentView(R.layout.members_activity);
		membersListView = (ListView) findViewById(R.id.membersListView);
	}

	View.OnTouchListener listOnTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Feeds list touches to the same detector so that a swipe over the list also closes
			// the screen. The detector's result is returned, so the list handles an event itself
			// only when the detector does not.
			return mGestureDetector.onTouchEvent(event);
		}
	};
	
	AdapterView.OnItemClickListener listViewLister = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			RspTagFamily data = datas.get(position);
			Intent it = new Intent(MembersActivity.this,
					MembersIntoActivity.class);
			it.putExtra(CommonIndentify.ViewDataIndentify,
					data);
			startActivity(it);
		}
	};

	@Override
	public void initData() {
		// Expects the category under ViewDataIndentify in the intent extras; createParams reads
		// its id.
		viewData = (RspSubscribeCategory) getIntent().getExtras().get(CommonIndentify.ViewDataIndentify);
		datas = new ArrayList<RspTagFamily>();
		adapter =new MembersAdapter(datas, this);
		membersListView.setAdapter(adapter);
		membersListView.setOnItemClickListener(listViewLister);
		membersListView.setOnTouchListener(listOnTouch);
		showLoadingProgressDialog();
		addRequest(204003, createParams());
	}
	
	private HashMap<String, Object> createParams() {

		Map<String, Object> param = new HashMap<String, Object>();
		// The request carries the logged-in user's id and the category id, with direction 0 and
		// empty date fields, all wrapped under the key object.
		param.put("userId", LoginConstants.getUserCustomerId());//userId
		param.put("categoryId", viewData.getCategoryId());     //成员所属分类Id
		param.put("direction", 0);
		param.put("createDate", "");
		param.put("localDate", "");
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("object", param);

		return (HashMap<String, Object>) p;
	}

	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {

	}
	
	@Override
	public void onSuccess(MResponse mResponse) {
		super.onSuccess(mResponse);
		// datas is replaced along with the adapter's data so that item clicks index the list that
		// is actually shown.
		datas = (List<RspTagFamily>) getVolleyReponseData();
		adapter.changeData(datas);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
		// Returning true for every key code means that keys other than back are consumed too.
		return true;
	}

}
