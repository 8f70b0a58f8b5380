/*
 * Passes either SecretaryCommonFragment or MyQuestionFragment to FragmentMgr.swichFragment for the
 * question_contentlay container and sets the matching title. The visibility of fabiaopinglun
 * records which one is current: visible means the common view and GONE means my questions. Both
 * fabiaopinglun and the right title action open my questions and call setRightEnable. The left
 * title button returns to the common view with resumeRightEnable, or finishes when already there.
 */
package com.hd.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import com.hd.base.BaseTitleActivity;
import com.hd.ui.fragment.FragmentMgr;
import com.hd.ui.fragment.MyQuestionFragment;
import com.hd.ui.fragment.SecretaryCommonFragment;

public class SecretaryActivity extends BaseTitleActivity implements
		View.OnClickListener {

	private TextView fabiaopinglun;
	/**
	 * Picks which title changeTitle sets.
	 */
	enum TitleType{
		historyQuestion,MyQuestion
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secretary_activity);
		initView();
		initTitleBar();
		changeFragment(true);
	}

	private void initView() {
		fabiaopinglun = (TextView) findViewById(R.id.fabiaopinglun);
		fabiaopinglun.setOnClickListener(this);
	}

	private void initTitleBar() {
		setTitleBarTitle("韩豆小秘书");
		setTitleBarLeftImageListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// GONE means my questions is showing, so back returns to the common fragment
				// instead of closing.
				if (fabiaopinglun.getVisibility() == View.GONE) {
					fabiaopinglun.setVisibility(View.VISIBLE);
					resumeRightEnable();
					changeFragment(true);
				} else {
					finish();
				}
			}
		});
		setTitleBarRightTextAndListener("我的提问", false, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				fabiaopinglun.setVisibility(View.GONE);
				setRightEnable();
				changeFragment(false);
			}
		});
	}
	
	private void changeTitle(TitleType type) {
		if(type == TitleType.historyQuestion){
			setTitleBarTitle("韩豆小秘书");
		}else{
			setTitleBarTitle("我的提问");
		}
	}

	/**
	 * true selects the common fragment and false selects my questions; each also updates the
	 * title.
	 */
	private void changeFragment(boolean isLeft) {
		if(isLeft){
			FragmentMgr.swichFragment(SecretaryCommonFragment.class,
					R.id.question_contentlay, this);
			changeTitle(TitleType.historyQuestion);
		}else{
			FragmentMgr.swichFragment(MyQuestionFragment.class,
					R.id.question_contentlay, this);
			changeTitle(TitleType.MyQuestion);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fabiaopinglun:
			fabiaopinglun.setVisibility(View.GONE);
			setRightEnable();
			changeFragment(false);
			break;
		default:
			break;
		}
	}
}
