/*
 * Shows a two-tab list of liked-post entries taken from the response's like list. Each tab has its
 * own request identifier (800065 for the left tab, 800066 for the right), its own cached list, its
 * own next-page counter and its own saved scroll position. A tab click saves the old tab's scroll
 * position, switches the identifier and calls firstRefresh, which either shows the cached list or
 * starts a refresh. onSuccess fills the shared data list through handler messages, and
 * notifyGetDataComplete then advances the tab's page and copies the shared list into that tab's
 * cache.
 */
package com.hd.ui.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;
import cn.raltetia.kidol.push.PushNotificationIndentify;

import com.hd.adapter.UserCenterLoveAdapter;
import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspCommonPost;
import com.hd.net.response.RspCommonPost_Post;
import com.hd.net.response.RspPingLun;
import com.hd.utils.UserCentureDatas;
import com.hd.widget.PostCommentsGridItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import milayihe.HanDouBroadCast;
import milayihe.framework.core.MResponse;
import milayihe.utils.ToastUtils;

 public class UserCenterLoveCommonFragment extends BaseRefreshNotifyFragment<RspCommonPost_Post> implements View.OnClickListener{

	 private LinearLayout leftLineview;
	 
	 private LinearLayout rightLineView;
	 private TextView leftbtn;
	 private TextView rightbtn;
	 
	 /**
	  * Tracks which tab is highlighted; getReceiveBroadCast reads it to pick between requesting
	  * again and changing the title background.
	  */
	 private boolean isleft_Select = true;
	 
	 private int currentPosition = 0;
	 private List<RspPingLun> datas;
	 /**
	  * Returned by getIndentify, so onSuccess drops any response whose identifier belongs to the
	  * tab no longer selected.
	  */
	 private int requestIndentify = 800065;
		private PostCommentsGridItem.rbClick recallClick; 
	 private View mView;
	 private LinearLayout titile_lay;
	 /**
	  * Notification id read from the "msg_notificationid" argument; 0 means the fragment was not
	  * opened from a notification.
	  */
	 private int msgType = 10000;
	 @Override
	 public int getIndentify() {
			return requestIndentify;
		}
	 public void setPosition(int position){
		 currentPosition = position;
	 }
	 /**
	  * Per-tab cache keyed 0 and 1; initDataList must run before firstRefresh reads it.
	  */
	 private Map<Integer,List<RspCommonPost_Post>> postDataLists;
	 public void setchooseText(){
		 
		 // choose holds two labels per position, so currentPosition must stay between 0 and 2;
		 // position 1 reads indexes 2 and 3.
		 leftbtn.setText(choose.get(currentPosition*2));
		 rightbtn.setText(choose.get(currentPosition*2+1));
		 msgType = getArguments().getInt("msg_notificationid",0);
		 
		 // Notification id 10003 opens the right tab directly, setting its state and identifier
		 // before any request is made.
		 if( msgType ==10003){
			 setBtnStatu(R.id.rightbtn_lay);
			 ((UserCenterLoveAdapter)getAdapter()).updateLeftFlag(false);
			 btnCurrentPosition = 1;
			 initRequestData();
			 
		 }
	 }
	 /**
	  * Cancels the system notification, stores a zero count under the id's string, and broadcasts
	  * ActionClearLove so the title background loses its marker.
	  */
	 private void clearMsgCount(){
		 msgType = getArguments().getInt("msg_notificationid",0);
		 if( msgType!=0){
			 NotificationManager mNotifyMgr = 
					 (NotificationManager) this.getActivity().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
			 mNotifyMgr.cancel(msgType);
				UserCentureDatas.save_data_perefence(msgType+"",0);
				sendBroadCast(HanDouBroadCast.ActionClearLove, 0);
		 }
		
	 }
	private int[] leftScrollBarPosition;
	 private int[] rightScrollBarPosition;
	 /**
	  * Next page to request for each tab; both start at 1.
	  */
	 private int[] pageList = {1,1};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// No-op click callback handed to the adapter in createAdapter.
		recallClick =new PostCommentsGridItem.rbClick(){

			@Override
			public void rb_click(int position) {}};
		
		return createView(inflater, container, R.layout.user_center_msg_itemfragment);
	}
	

	@Override
	public void onSuccess(MResponse mResponse) {

		// Only responses for the current tab's identifier are applied.
		if (mResponse.indentify == getIndentify()) {
			temp = ((RspCommonPost) mResponse.result).getLikeList();
		// A null list ends the pending refresh or load-more through handler messages 0 and 1; a
		// load-more also toasts that there are no more results.
		if (temp ==null) {
			if (isRefresh) {
				handler.sendEmptyMessage(0);
				isRefresh = false;
			}
			if (isLoadMore) {
				handler.sendEmptyMessage(1);
				isLoadMore = false;
				ToastUtils.showShort("没有更多结果了");
			}

		} else {
			if (isRefresh) {

				// Copies the result so the runnable posted to the handler replaces the shared list
				// with a fixed snapshot before sending message 0.
				final List<RspCommonPost_Post> likes = new ArrayList<RspCommonPost_Post>(temp);
				handler.post(new Runnable() {
					@Override
					public void run() {
						isRefresh = false;
						synchronized (getDataList()) {
							getDataList().clear();
							getDataList().addAll(likes);
						}

						Message message = new Message();
						message.what = 0;
						handler.sendMessage(message);
					}
				});

			} else if (isLoadMore) {

				// Load-more appends a snapshot on the handler and then sends message 1.
				final List<RspCommonPost_Post> likes = new ArrayList<RspCommonPost_Post>(temp);
				handler.post(new Runnable() {
					@Override
					public void run() {
						isLoadMore = false;
						synchronized (getDataList()) {
							getDataList().addAll(likes);
						}
						handler.sendEmptyMessage(1);
					}

				});
			} else {
				// With neither flag set, the results are appended at once and message 3 is sent.
				getDataList().addAll(temp);
				handler.sendEmptyMessage(3);
			}

		}
		} 

	}
	List<String> choose = new ArrayList<String>() {
		{
			add("评论我的");
			add("我评论的");
			add("喜欢我的");
			add("我喜欢的");
			add("通知");
			add("活动");
		}
	};

	
	@Override
	public boolean isNeedTimeView() {
		return false;
	}


	@Override
	public boolean isDebug() {
		return false;
	}


	@Override
	public void init() {
		// Called from the base class once mRootView exists; setchooseText runs before
		// clearMsgCount and initDataList.
		leftbtn = (TextView) mRootView.findViewById(R.id.btn_left);
		rightbtn = (TextView) mRootView.findViewById(R.id.btn_right);

		leftLineview = (LinearLayout) mRootView.findViewById(R.id.leftbtn_lay);
		rightLineView = (LinearLayout) mRootView.findViewById(R.id.rightbtn_lay);
		titile_lay=(LinearLayout) mRootView.findViewById(R.id.titile_lay);
		leftLineview.setOnClickListener(this);
		rightLineView.setOnClickListener(this);
		
		setchooseText();
		clearMsgCount();
		initDataList();
	
	}
	@Override
	public void initTitle() {
		
	}

	

	@Override
	public void initView() {

	}
	/**
	 * Creates an empty cache for tab 0 and one for tab 1.
	 */
	public void initDataList(){
		postDataLists = new HashMap<Integer, List<RspCommonPost_Post>>();
		for(int i = 0 ; i <2 ; i++){
			postDataLists.put(i, new ArrayList<RspCommonPost_Post>());
		}
	}
	
	
	@Override
	public void initData() {

	}
	@Override
	public MyBaseAdapter<RspCommonPost_Post> createAdapter() {
		return new UserCenterLoveAdapter(getDataList(), getActivity(),currentPosition,recallClick);
	}
	@Override
	public void refreshData() {
	}
	/**
	 * An id other than the two tab layouts keeps the current selection but still reapplies its
	 * colors.
	 */
	private void setBtnStatu(int id){
		switch (id) {
		case R.id.leftbtn_lay:
			isleft_Select = true;
			break;
		case R.id.rightbtn_lay:
			isleft_Select = false;
			break;
		default:
			break;
		}
		if (isleft_Select) {
			titile_lay.setBackgroundResource(R.drawable.comment_title_left);
			leftbtn.setTextColor(getResources().getColor(R.color.white));
			rightbtn.setTextColor(getResources().getColor(R.color.green_text));
		} else {
			titile_lay.setBackgroundResource(R.drawable.comment_title_right);
			leftbtn.setTextColor(getResources().getColor(R.color.green_text));
			rightbtn.setTextColor(getResources().getColor(R.color.white));

		}
	}
	@Override
	public void onClick(View arg0) {
		setBtnStatu(arg0.getId());
		boolean iscurrent = false;
		// Switching from the other tab saves that tab's list position. Clicking the tab already
		// shown resets its saved position to 0 and sets iscurrent, so firstRefresh scrolls to the
		// top.
		switch (arg0.getId()) {
		case R.id.leftbtn_lay:
			((UserCenterLoveAdapter)getAdapter()).updateLeftFlag(true);
			if(btnCurrentPosition!= 0){
				scrollIndex[btnCurrentPosition] = getListViewPosition();
			}else{
				scrollIndex[btnCurrentPosition] = 0;
				iscurrent = true;
			}
			
			btnCurrentPosition = 0;
			
			break;
		case R.id.rightbtn_lay:
			((UserCenterLoveAdapter)getAdapter()).updateLeftFlag(false);
			if(btnCurrentPosition!= 1){
				scrollIndex[btnCurrentPosition] = getListViewPosition();
			}else{
				scrollIndex[btnCurrentPosition] = 0;
				iscurrent = true;
			}
			btnCurrentPosition = 1;
			break;
		default:
			// Other views return without changing the identifier or loading.
			return;
		}
		initRequestData();
		firstRefresh(iscurrent);
	
	}
	
	/**
	 * Maps the tab to its request identifier; it must run before firstRefresh so the refresh uses
	 * the new tab's identifier.
	 */
	private void initRequestData(){
		if(btnCurrentPosition ==0){
			requestIndentify = 800065;
		}else{
			requestIndentify = 800066;
		}
	}
	private int btnCurrentPosition = 0;
	@Override
	public void updateData() {
		notifyDataSetChanged();
	}

	@Override
	public void scrollStateIdle() {
	}

	@Override
	public void scrollStateTouchScroll() {
	}


	@Override
	public RspCommonPost_Post createT() {
		return new RspCommonPost_Post();
	}

	/**
	 * Saved list position per tab, written in onClick.
	 */
	private int[] scrollIndex = new int[2];
	@Override
	public void firstRefresh(boolean iscurrent) {
		// An empty cache clears the visible list and refreshes from the network.
		if(postDataLists.get(btnCurrentPosition).size() == 0){
			getDataList().clear();
			getAdapter().notifyDataSetChanged();
			refresh();
			clearMsgCount();
		}else{
			// A cached list is shown at once; a positive pending notification count for msgType
			// still forces a refresh.
			getDataList().clear();
			setDataList(postDataLists.get(btnCurrentPosition));
			updateData();
			if (PushNotificationIndentify.getMsgCount(msgType) > 0) {
				refresh();
				clearMsgCount();
			} else {
				// Otherwise the saved position is restored, or the list goes to the top when the
				// tab was clicked again.
				if (!iscurrent)
					updateListViewPosition(scrollIndex[btnCurrentPosition]);
				else {
					updateListViewPosition(0);
				}
				clearMsgCount();
			}

		}
	}

	
	@Override
	public void notifyGetDataComplete(int type,int different) {
		// a refresh loaded page 1, so the next request is page 2; a load-more advances one page
		if(type == 0){
			pageList[btnCurrentPosition] = 2;
		}else if( type== 1){
			pageList[btnCurrentPosition] = pageList[btnCurrentPosition]+1;
		}
		// For example, a refresh sets the page to 2, and two load-mores after it take it to 4.
		setCurrentPage(pageList[btnCurrentPosition]);
		// The cache is replaced with the shared list, so switching back to this tab shows the rows
		// loaded so far.
		postDataLists.get(btnCurrentPosition).clear();
		postDataLists.get(btnCurrentPosition).addAll(getDataList());
		updateData();
		
	}

	
	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {
		String indentify = intent.getStringExtra(HanDouBroadCast.Indentify);
		// A push while the left tab is shown requests the current page again; on the right tab it
		// only marks the title background.
		if (HanDouBroadCast.ActionPushLove.equals(indentify)) {
			if(isleft_Select){
				requestPostList(getPageSize(), getCurrentPage());
			}else{
				 titile_lay.setBackgroundResource(R.drawable.comment_title_right_msg);
			}
				
		}
		
		// Restores the unmarked background for whichever tab is selected.
		if (HanDouBroadCast.ActionClearLove.equals(indentify)) {
			if(isleft_Select){
				 titile_lay.setBackgroundResource(R.drawable.comment_title_left);
			}else{
			  titile_lay.setBackgroundResource(R.drawable.comment_title_right);
			}
				
		}
	}
}
