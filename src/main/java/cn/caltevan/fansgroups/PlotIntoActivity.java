/*
 * Shows the post list for a single plot entry passed in by PlotActivity or PlotItem. The entry is
 * read from the launch intent before base setup; init then sends its category id as the only
 * request parameter, and initTitleBar shows its name and actors. A broadcast with state "0" or "1"
 * slides the contentTitle bar in or out, and the visibility checks make a repeated state do
 * nothing.
 */
package cn.caltevan.fansgroups;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.common.method.CommonIndentify;

import com.hd.adapter.PostAdpater;
import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspCommonPostList;
import com.hd.net.response.RspPlot;
import com.hd.ui.NewProtocalBaseRefreshActivity;

import java.util.HashMap;

import milayihe.HanDouBroadCast;

/**
 * 剧目进入的activity
 * 
 **/
public class PlotIntoActivity extends
		NewProtocalBaseRefreshActivity<RspCommonPostList> {
	private LinearLayout contentTitle;
	private TextView guests;
	private RspPlot viewData;
	/**
	 * Slides the view from one full height above its place down into position.
	 */
	private final TranslateAnimation mShowAction = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF,0.0f, Animation.RELATIVE_TO_SELF,0.0f, Animation.RELATIVE_TO_SELF,
			-1.0f, Animation.RELATIVE_TO_SELF,0.0f); // 显示动作
	/**
	 * Reverse of mShowAction: moves the view up by its own height, out of sight.
	 */
	private final TranslateAnimation mHiddenAction = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF,0.0f, Animation.RELATIVE_TO_SELF,0.0f, Animation.RELATIVE_TO_SELF,0.0f,
			Animation.RELATIVE_TO_SELF,-1.0f); // 隐藏动作
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so viewData is already set during that call; init and
		// initTitleBar fall back to empty text when it is null.
		if (getIntent() != null && getIntent().getExtras() != null){
			viewData = (RspPlot) getIntent().getExtras().get(CommonIndentify.ViewDataIndentify);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getIndentify() {
		return 204016;
	}

	@Override
	public void setView() {
		this.setContentView(R.layout.diverinto_activity);
	}

	@Override
	public boolean isNeedTimeView() {
		return true;
	}

	@Override
	public MyBaseAdapter<RspCommonPostList> createAdapter() {
		return new PostAdpater(getDataList(), this);
	}

	@Override
	public void scrollStateIdle() {

	}

	@Override
	public void scrollStateTouchScroll() {

	}

	@Override
	public RspCommonPostList createT() {
		return null;
	}

	@Override
	public boolean isDebug() {
		return false;
	}

	@Override
	public void init() {
		contentTitle = (LinearLayout) findViewById(R.id.contentTitle);
		guests = (TextView) findViewById(R.id.guests);
		setDefauleRequest(false);
		// Captured in a final local so the anonymous HashMap initializer below can use it; an
		// empty string is sent when no entry was passed.
		final String id = (viewData == null) ? "" : viewData.getCategoryId();
		setParam(new HashMap<String, Object>() {
			{
				put("categoryId", id);
			}
		});
	}

	@Override
	public void initTitleBar() {
		String title = "";
		if (viewData != null) {
			title = viewData.getCategoryName();
			// guests is looked up in init, so this relies on init having run first; without an
			// entry the actor line keeps its layout text.
			guests.setText("演员:" + viewData.getPlayActors());
		}
		this.setTitleBarTitle(title);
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
		super.getReceiveBroadCast(context, intent);
		String indentify = intent.getStringExtra(HanDouBroadCast.Indentify);
		if (HanDouBroadCast.ActionChangeDiverIntoTitleBarState.equals(indentify)) {
			String state = intent.getStringExtra(HanDouBroadCast.Data);
			// Other state values, including null, change nothing; each animation lasts 500 ms.
			if ("0".equals(state)) {
				if (contentTitle.getVisibility() == View.GONE) {
					mShowAction.setDuration(500);
					contentTitle.startAnimation(mShowAction);
					contentTitle.setVisibility(View.VISIBLE);
				}
			} else if ("1".equals(state)) {
				if (contentTitle.getVisibility() == View.VISIBLE) {
					mHiddenAction.setDuration(500);
					contentTitle.startAnimation(mHiddenAction);
					contentTitle.setVisibility(View.GONE);
				}
			}
		}
	}


}
