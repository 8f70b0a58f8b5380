/*
 * Fans ranking list built on BaseRefreshActivity. requestPostList posts a request whose identifier
 * depends on isAllFansSort and whose parameters depend on whether a category arrived in the
 * intent. onSuccess fills the title, the user's own rank and the list. Both success and error end
 * a pending refresh by sending message 0 to the base handler. One GestureDetector receives touches
 * from the list, the activity and a broadcast, and a rightward fling finishes the screen with a
 * slide animation.
 */
package com.hd.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.common.method.CommonIndentify;
import code.common.method.CommonMethod;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hd.adapter.VipSortAdapter;
import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspSubscribeCategory;
import com.hd.net.response.RspVipSort;
import com.hd.net.response.RspVipSortItem;
import com.hd.utils.LoginConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import milayihe.HanDouBroadCast;
import milayihe.framework.core.MResponse;
import milayihe.utils.ToastUtils;

public class VipSortActivity extends
		BaseRefreshActivity<RspVipSortItem> {

	private TextView mVipTitle;
	private TextView mYourRank;
	private RspVipSort mRspVipSort;
	private GestureDetector mGestureDetector;

	/**
	 * Selects the request identifier in getIndentify: false, the default, gives 204014 and true
	 * gives 204013. onSuccess matches responses against the same value.
	 */
	public boolean isAllFansSort = false;

	/**
	 * Category taken from the launching intent. When it is null, requests ask for 100 entries and
	 * the title reads TOP100 instead of 50 and TOP50.
	 */
	private RspSubscribeCategory data;

	@Override
	public int getIndentify() {
		return !isAllFansSort ? 204014 : 204013;
	}

	@Override
	public boolean isNeedTimeView() {
		return false;
	}

	@Override
	public MyBaseAdapter<RspVipSortItem> createAdapter() {
		return new VipSortAdapter(getDataList(),this);
	}



	@Override
	public void scrollStateIdle() {

	}

	@Override
	public void scrollStateTouchScroll() {

	}



	

	/**
	 * The back key finishes with the reverse slide animation. Every key, not just back, is
	 * reported as handled because true is always returned.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}
		return true;
	}

	@Override
	public RspVipSortItem createT() {
		return new RspVipSortItem();
	}

	@Override
	public boolean isDebug() {
		return false;
	}

	@Override
	public void setView() {
		setContentView(R.layout.vip_sort_activity);
	}

	@Override
	public void init() {
		// The list's own touches are fed to the swipe gesture detector as well as to the list.
		getmListView().setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		getmListView().getRefreshableView().setOnTouchListener(listOnTouch);
		mVipTitle = (TextView) findViewById(R.id.title);
		mYourRank = (TextView) findViewById(R.id.my_sort);
		getmListView().getRefreshableView()
				.setOnItemClickListener(itemClick);
	}

	@Override
	public void initTitle() {

	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {
		String indentify = intent
				.getStringExtra(HanDouBroadCast.Indentify);
		if (indentify
				.equals(HanDouBroadCast.ActionVipSortItemTouch)) {
			MotionEvent event = (MotionEvent) intent
					.getExtras().get(HanDouBroadCast.Data);
			mGestureDetector.onTouchEvent(event);
		}

	}

	@Override
	public void initTitleBar() {
		getmListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		setTitleBarTitle("粉丝排行榜");
		setTitleBarLeftImageAndListener(R.drawable.btn_back_bckg, new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
				VipSortActivity.this.overridePendingTransition(R.anim.left_in, R.anim.right_out); 
			}
			
		});
	}

	@Override
	protected void requestPostList(int pageSize, int nextPage) {
		addRequest(getIndentify(), createPostParams(nextPage));
	}

	/**
	 * Wraps the parameters under "object". With a category the result is {"object": {"userId": id,
	 * "categoryId": c, "pageSize": 50}}; without one it has no categoryId and pageSize is 100.
	 */
	private HashMap<String, Object> createPostParams(int nextPage) {

		String userId = LoginConstants.getUserCustomerId();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		if (data != null) {
			params.put("categoryId", data.getCategoryId());
			params.put("pageSize", 50);
		} else {
			params.put("pageSize", 100);
		}

		Map<String, Object> all = new HashMap<String, Object>();
		all.put("object", params);
		return (HashMap<String, Object>) all;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// TITLE_TYPE is assigned before super.onCreate, so the value is already in place while the
		// base class's onCreate runs.
		TITLE_TYPE = 0;
		super.onCreate(savedInstanceState);
		if (getIntent() != null && getIntent().getExtras() != null) {
			data = (RspSubscribeCategory) getIntent().getExtras().get(
					CommonIndentify.ViewDataIndentify);
		}
		// The touch listeners installed during super.onCreate only dereference the detector when a
		// touch arrives, so creating it here still precedes its first use.
		mGestureDetector = new GestureDetector(this, new MyOnGestureListener());
	}

	AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent,
				View view, int position, long id) {
			// Rows with an empty user id, or with the signed-in user's own id, are ignored. Other
			// rows open that user's profile, passing the id and nickname.
			RspVipSortItem data = getDataList()
					.get(position);
			if (CommonMethod.StringIsNullOrEmpty(data.getUserId())
					|| data.getUserId().equals(LoginConstants.getUserCustomerId())) {
				return;
			}
			Intent mIntent = new Intent(VipSortActivity.this,
					UserCenterOthersActivity.class);
			mIntent.putExtra("userId", data.getUserId());
			mIntent.putExtra("userName", data.getNickName());
			startActivity(mIntent);

		}
	};

	/**
	 * Minimum horizontal travel in pixels for a fling to count. With minVelocity at 0, any
	 * non-zero horizontal speed passes.
	 */
	private int verticalMinDistance = 180;
	private int minVelocity = 0;

	class MyOnGestureListener extends
			GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		/**
		 * Example: a fling from x=100 to x=300 travels 200 > 180 to the right, so the screen
		 * closes; from 300 to 100 it matches the leftward branch and does nothing. The method
		 * always returns false, and any exception is swallowed.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			try {
				if ((e1.getX() - e2.getX()) > verticalMinDistance
						&& Math.abs(velocityX) > minVelocity) {
					return false;
				} else if ((e2.getX() - e1.getX()) > verticalMinDistance
						&& Math.abs(velocityX) > minVelocity) {
					VipSortActivity.this.finish();
					VipSortActivity.this.overridePendingTransition(R.anim.left_in, R.anim.right_out); 
				}
			} catch (Exception e) {
				
			}
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	View.OnTouchListener listOnTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return mGestureDetector.onTouchEvent(event);
		}
	};

	@Override
	public void onSuccess(MResponse mResponse) {
		if (mResponse.indentify == getIndentify()) {
			mRspVipSort = (RspVipSort) mResponse.result;
			if (data != null) {
				mVipTitle.setText("TOP50");
			} else {
				mVipTitle.setText("TOP100");
			}

			// A rank of 0 is shown as not ranked; any other value is shown as its number.
			String rank = mRspVipSort.getRank() == 0 ? "未进入排行"
					: "" + mRspVipSort.getRank();
			mYourRank.setText("我的排名:" + rank);
			// A null list only ends a pending refresh. A non-null list replaces the data only
			// while isRefresh is set; otherwise the list is left untouched here.
			temp = mRspVipSort.getUserInfoList();
			final List<RspVipSortItem> result = temp;
			if(temp==null){
				if(isRefresh){
					handler.sendEmptyMessage(0);
					isRefresh=false;
				}
			}else if(isRefresh){				
				// The list is replaced on the UI thread under a lock on the list itself. Message
				// 0 is posted afterwards, which is the same message the null and error paths send.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						isRefresh = false;
						synchronized (getDataList()) {
							getDataList().clear();
							getDataList().addAll(result);	
						}
						
						Message mg = new Message();
						mg.what = 0;
						handler.sendMessage(mg);
					}
				});
				
			}			
		}

	}

	@Override
	public void onError(MResponse mResponse) {
		// Error code 4001 suppresses the toast, but a pending refresh is still ended.
		if(mResponse.code != 4001){
			ToastUtils.showShort(mResponse.errorMsg);
		}
		
		if(isRefresh){
			handler.sendEmptyMessage(0);
			isRefresh=false;
		}
	}
}
