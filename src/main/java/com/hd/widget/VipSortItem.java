/*
 * Renders one row of a user ranking (avatar, nickname, prestige value and a follow button) and
 * handles its taps. loadPostData stores the row's RspVipSortItem and fills the views; the row
 * click, the touch handler and the follow button all read that object afterwards. A follow tap
 * flips the flag and label at once and sends request 800054 (follow) or 800055 (unfollow).
 * onSuccess turns the reply into an add-follow or del-follow broadcast. onError puts the flag and
 * label back and shows a toast.
 */
package com.hd.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestLinerLayout;
import code.common.method.CommonMethod;

import com.hd.net.response.RspVipSortItem;
import com.hd.ui.UserCenterOthersActivity;
import com.hd.utils.ImageHelper;
import com.hd.utils.LoginConstants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import milayihe.HanDouBroadCast;
import milayihe.framework.core.MResponse;
import milayihe.utils.ToastUtils;

public class VipSortItem extends BaseRequestLinerLayout{

	private LinearLayout img_lay,full_lay_click;
	private TextView user_name,quanweizhi;
	private Button zhuisui;
	private ImageView user_icon;
	/**
	 * Set only by loadPostData. The click handlers and request callbacks dereference it and flip
	 * its follow flag, so data must be loaded before the row can be tapped.
	 */
	private RspVipSortItem mRspVipSortItem;
	private Context mContext;

	public VipSortItem(Context context) {
		super(context);
		mContext = context;
		init_View();
	}

	private void init_View(){
		
		// Inflated with this view as the root, so the findViewById calls below search this row's
		// own children.
		LayoutInflater.from(mContext).inflate(R.layout.vip_sort_item, this);
		
		user_name = (TextView) findViewById(R.id.user_name);

		quanweizhi = (TextView) findViewById(R.id.quanweizhi);

		img_lay = (LinearLayout) findViewById(R.id.img_lay);
		
		full_lay_click = (LinearLayout) findViewById(R.id.full_lay_click);
		full_lay_click.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {				
				// Opens a profile only when the row has a non-empty user id that differs from the
				// logged-in id, and when the touch handler did not flag the gesture as a swipe.
				if(!CommonMethod.StringIsNullOrEmpty(mRspVipSortItem.getUserId()) &&
						!mRspVipSortItem.getUserId().equals(LoginConstants.getUserCustomerId()) && isNeedClick){
					Intent intent = new Intent(getContext(), UserCenterOthersActivity.class);
					intent.putExtra("userId", mRspVipSortItem.getUserId());
					intent.putExtra("userName", mRspVipSortItem.getNickName());
					getContext().startActivity(intent);
				}
			}
		});
		full_lay_click.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Each new gesture re-enables the click and records the starting x in pixels.
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					isNeedClick = true;
					oldPosition = (int) event.getX();
				}
				
				// a horizontal swipe longer than verticalMinDistance suppresses the click
		        if (event.getAction() == MotionEvent.ACTION_UP){
		            // Only rightward travel counts. For example, down at x=100 and up at x=300
		            // gives 200 > 180, so the click is dropped. Up at x=250 gives 150 and keeps
		            // it, and a leftward move never suppresses it.
		            if(event.getX() - oldPosition > verticalMinDistance){
		            	isNeedClick = false;
		            }
		        }
				// Every touch event is rebroadcast. Returning false lets the view's normal click
				// handling run, and on ACTION_UP that happens after this listener has set
				// isNeedClick.
				sendBroadCast(HanDouBroadCast.ActionVipSortItemTouch, event);
				return false;
			}
		});

		zhuisui = (Button) findViewById(R.id.zhuisui);
		
		zhuisui.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// 0 means not following yet, so the tap follows; any other value unfollows.
				if(mRspVipSortItem.getIsFollow()==0){
					addZhuisui();
				}else{
					cancelZhuisui();
				}
			}
		});

		user_icon = (ImageView) findViewById(R.id.user_icon);
	}
	
	public void loadPostData(RspVipSortItem data){
		
		mRspVipSortItem = data;
		
		if(mRspVipSortItem != null){
			
			try{
				ImageLoader.getInstance().displayImage(data.getHeadPortrait(), user_icon, ImageHelper.options_icon_circle);
				
				user_name.setText(data.getNickName());
				quanweizhi.setText("权威值:"+data.getUserPrestige());
				
				// INVISIBLE hides the button on the user's own row but keeps its space, so row
				// layouts stay aligned.
				if(LoginConstants.getUserCustomerId().equals(data.getUserId())){
					zhuisui.setVisibility(View.INVISIBLE);
				}else{
					zhuisui.setVisibility(View.VISIBLE);
				}
				// The label and background mirror isFollow: red "+" for not following, gray "-"
				// for following.
				if(mRspVipSortItem.getIsFollow()==0){
					zhuisui.setBackgroundResource(R.drawable.corners_10_red);
					zhuisui.setText("+追随");
				}else{
					zhuisui.setBackgroundResource(R.drawable.corners_10_gray);
					zhuisui.setText("-取消追随");
				}
			}catch(Exception e){
				// Any exception in filling the row ends up here. The image loader's memory cache
				// is cleared, and views not yet filled keep their previous content.
				ImageLoader.getInstance().clearMemoryCache();
			}
			
		}
	}
	
	private void addZhuisui() {
		// Optimistic update: the button switches before the server answers, and onError undoes it
		// if request 800054 fails.
		mRspVipSortItem.setIsFollow(1);
		zhuisui.setText("-取消追随");
		zhuisui.setBackgroundResource(R.drawable.corners_10_gray);
		addRequest(800054, createFollowParams());
	}
	
	private HashMap<String,Object> createFollowParams(){
		// The server expects the ids nested under an "object" key: {object: {followUserId,
		// userId}}.
		Map<String,Object> param = new HashMap<String,Object>();
		param.put("followUserId", mRspVipSortItem.getUserId());
		param.put("userId", LoginConstants.getUserCustomerId());
		Map<String,Object> p = new HashMap<String,Object>();
		p.put("object", param);
		return (HashMap<String, Object>) p;
	}
	
	
	private HashMap<String,Object> createDelFollowParams(){
		Map<String,Object> param = new HashMap<String,Object>();
		param.put("followUserId", mRspVipSortItem.getUserId());
		param.put("userId", LoginConstants.getUserCustomerId());
		// The only difference from the follow payload is followState -1.
		param.put("followState", -1);
		Map<String,Object> p = new HashMap<String,Object>();
		p.put("object", param);
		return (HashMap<String, Object>) p;
	}

	private void cancelZhuisui() {
		mRspVipSortItem.setIsFollow(0);
		zhuisui.setText("+追随");
		zhuisui.setBackgroundResource(R.drawable.corners_10_red);
		addRequest(800055, createDelFollowParams());
	}
	
	@Override
	public void onSuccess(MResponse mResponse) {
		// The base class handles the response first; only the two follow request ids are acted on
		// here.
		super.onSuccess(mResponse);
		switch (mResponse.indentify) {

		case 800054:
			sendBroadCast(true);
			break;
		case 800055:
			sendBroadCast(false);
			break;
		}
	}
	
	private void sendBroadCast(boolean isAdd){
		if(isAdd){
			// The value 0 is sent as the broadcast payload for both actions; only the action tells
			// receivers which change happened.
			sendBroadCast(HanDouBroadCast.ActionAddFollow, 0);
			
		}else{
			sendBroadCast(HanDouBroadCast.ActionDelFollow, 0);
		}
	}

	@Override
	public void onError(MResponse mResponse) {
		super.onError(mResponse);
		switch (mResponse.indentify) {

		// Restores the state from before the optimistic switch in addZhuisui or cancelZhuisui, so
		// the button again matches the server.
		case 800054:
			ToastUtils.showShort("追随失败");
			mRspVipSortItem.setIsFollow(0);
			zhuisui.setText("+追随");
			zhuisui.setBackgroundResource(R.drawable.corners_10_red);
			break;
		case 800055:
			ToastUtils.showShort("取消追随失败");
			mRspVipSortItem.setIsFollow(1);
			zhuisui.setText("-取消追随");
			zhuisui.setBackgroundResource(R.drawable.corners_10_gray);
			break;
		}
	}
	
	
	/**
	 * Swipe-detection state shared by the touch and click listeners. verticalMinDistance is
	 * compared with horizontal travel in raw pixels.
	 */
	private int oldPosition = 0;
	private int verticalMinDistance = 180;
	private boolean isNeedClick = true;
	
	/**
	 * These base-class hooks are left empty; this row does all its setup in init_View from the
	 * constructor.
	 */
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
	}
}
