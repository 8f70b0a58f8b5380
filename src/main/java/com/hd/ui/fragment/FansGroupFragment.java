/*
 * Shows three tab buttons above a FansGroupContains view, and tapping a tab switches the content
 * to one of three view types and recolors the tabs so that only the chosen one looks selected.
 * initFragment looks up the views and wires the click listener, and onClick and
 * getReceiveBroadCast both read those fields, so they depend on it having run first. A broadcast
 * with Data "1" or "0" slides the title bar in or out, each move lasting 500 ms.
 */
package com.hd.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestFragment;

import com.hd.widget.ButtonView;
import com.hd.widget.FansGroupContains;
import com.hd.widget.FansGroupContains.FansGroupViewType;

import milayihe.HanDouBroadCast;

public class FansGroupFragment extends BaseRequestFragment implements View.OnClickListener{
	/**
	 * Current tab type, starting at mingxing so that it matches the content initFragment shows
	 * first.
	 */
	private FansGroupViewType mFenSiTuanType = FansGroupViewType.mingxing;
	private FansGroupContains content_view;
	private LinearLayout contentTitle;
	
	/**
	 * Moves the view from one full height of itself above (-1) down to its resting place, and
	 * mHiddenAction below makes the reverse move.
	 */
	private final TranslateAnimation mShowAction = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
			Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
	private final TranslateAnimation mHiddenAction = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
			Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
	@Override
	public void onClick(View v) {
		// An unknown id hits default and keeps the previous type, but styling and changeView are
		// still applied again for it.
		switch (v.getId()) {
		case R.id.buttonView1:
				mFenSiTuanType = FansGroupViewType.mingxing;
			break;
		case R.id.buttonView2:
				mFenSiTuanType = FansGroupViewType.zongyi;
			break;
		case R.id.buttonView3:
				mFenSiTuanType = FansGroupViewType.yanyuan;
			break;
		default:
			break;
		}
		naviTarget(mFenSiTuanType);
		content_view.changeView(mFenSiTuanType);
	}
	private ButtonView text1;
	private ButtonView text2;
	private ButtonView text3;
	
	/**
	 * Each button is tested on its own, so exactly one gets its "_p" drawable and green text; for
	 * example, zongyi gives text1 and text3 their "_n" drawables and white text.
	 */
	private void naviTarget(FansGroupViewType position) {
		if (position == FansGroupViewType.mingxing) {
			changeTitleStyle(text1, true,R.drawable.icon_tab_zuhe_p);
		}else {
			changeTitleStyle(text1, false,R.drawable.icon_tab_zuhe_n);

		}
		
		if (position == FansGroupViewType.zongyi) {
			changeTitleStyle(text2, true,R.drawable.icon_tab_zongyi_p);
		}else{
			changeTitleStyle(text2, false,R.drawable.icon_tab_zongyi_n);

		}
		
		if (position == FansGroupViewType.yanyuan) {
			changeTitleStyle(text3, true,R.drawable.icon_tab_yanyuan_p);
		}else {
			changeTitleStyle(text3, false,R.drawable.icon_tab_yanyuan_n);

		}
	}

	/**
	 * Both branches set the given drawable, and only the text color depends on the flag.
	 */
	protected void changeTitleStyle(ButtonView view, boolean is, int res) {
		if (is) {
			view.setImageResource(res);
			view.setTextColor(getResources().getColor(R.color.green_text));
		}else {
			view.setImageResource(res);
			view.setTextColor(Color.WHITE);

		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base createView inflates the layout and holds it in mRootView, which initFragment
		// then searches.
		return createView(inflater, container, R.layout.fansgroup_fragment);
	}

	@Override
	public void initFragment() {
		contentTitle = (LinearLayout) mRootView.findViewById(R.id.contentTitle);
		content_view = (FansGroupContains) mRootView.findViewById(R.id.content_view);
		// The mingxing content is shown here without calling naviTarget, so the buttons keep their
		// layout styling until the first click.
		content_view.changeView(FansGroupViewType.mingxing);
		text1 = (ButtonView) mRootView.findViewById(R.id.buttonView1);
		text2 = (ButtonView) mRootView.findViewById(R.id.buttonView2);
		text3 = (ButtonView) mRootView.findViewById(R.id.buttonView3);
		text1.setOnClickListener(this);
		text2.setOnClickListener(this);
		text3.setOnClickListener(this);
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
	public void refreshData() {
		
	}

	@Override
	public void getReceiveBroadCast(Context context, android.content.Intent intent) {
		// Only the title-bar action is handled, and a Data value other than "1" or "0" does
		// nothing.
		String indentify = intent.getStringExtra(HanDouBroadCast.Indentify);
		if (HanDouBroadCast.ActionChangeFansTitleBarState.equals(indentify)) {
			String data = intent.getStringExtra(HanDouBroadCast.Data);
			if ("1".equals(data)) {
				// The visibility check makes a repeated "1" do nothing, so the slide runs only
				// when the bar actually changes state.
				if (contentTitle.getVisibility() == View.GONE) {
					mShowAction.setDuration(500);
					contentTitle.startAnimation(mShowAction);
					contentTitle.setVisibility(View.VISIBLE);
				}
			}else if ("0".equals(data)){
				// This is the mirror of the show branch: the bar animates upward and is set to
				// GONE only if it is visible now.
				if (contentTitle.getVisibility() == View.VISIBLE) {
					mHiddenAction.setDuration(500);
					contentTitle.startAnimation(mHiddenAction);
					contentTitle.setVisibility(View.GONE);
				}
			}
		}
	}
}
