/*
 * Shows the user's question thread as a pull-down-refresh list backed by MyQuestionAdapter. init
 * reads its views from rootView, so onCreateView must run first, and it clears the pending
 * question notification. Sending a question or receiving a broadcast changes the shared data list,
 * pushes it to the adapter with changeData and scrolls to the end.
 */
package com.hd.ui.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.raltetia.kidol.R;

import code.common.method.CommonMethod;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hd.adapter.MyQuestionAdapter;
import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspMyQuestion;
import com.hd.utils.LoginConstants;
import com.hd.utils.UserCentureDatas;
import com.hd.widget.CommentEditText;
import com.hd.widget.SendCommentControls;

import milayihe.HanDouBroadCast;
import milayihe.utils.StringUtils;
import milayihe.utils.ToastUtils;

public class MyQuestionFragment extends BaseRefresh_IMFragment<RspMyQuestion>
		implements View.OnClickListener {

	private int i = 0;
	/**
	 * Guards sendMessage against re-entry and is reset before it returns.
	 */
	private boolean isNowLoad = false;
	private View rootView;

	/** "聊天"的输入控件容器 ,发表"评论"的输入控件容器 */
	private CommentEditText et_sendmessage;

	/** 发送消息的button控件 */
	private Button btn_send;
	/** 评论页面的控制 */
	private SendCommentControls commentControl;

	@Override
	public int getIndentify() {
		return 800084;
	}

	@Override
	public boolean isNeedTimeView() {
		return false;
	}

	@Override
	public MyBaseAdapter<RspMyQuestion> createAdapter() {
		return new MyQuestionAdapter(getDataList(), getActivity());
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = createView(inflater, container, R.layout.myquestion_fragment);
		return rootView;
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
	public RspMyQuestion createT() {
		return null;
	}

	@Override
	public boolean isDebug() {
		return false;
	}

	@Override
	public void init() {
		commentControl = (SendCommentControls) rootView
				.findViewById(R.id.commentControl);
		commentControl.setMode(SendCommentControls.CotentMode.TEXT);
		btn_send = (Button) rootView.findViewById(R.id.btn_send);
		et_sendmessage = (CommentEditText) rootView
				.findViewById(R.id.et_sendmessage);
		et_sendmessage.setHint("我想要问:");
		btn_send.setOnClickListener(this);
		getmListView().setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		clearMsgCount();
	}

	/**
	 * 10006 is both the notification id that is cancelled and the preference key whose stored
	 * count is reset to 0.
	 */
	private void clearMsgCount() {
		int msgType = 10006;
		NotificationManager mNotifyMgr = (NotificationManager) getActivity()
				.getApplicationContext().getSystemService(
						Context.NOTIFICATION_SERVICE);
		mNotifyMgr.cancel(msgType);
		UserCentureDatas.save_data_perefence(String.valueOf(msgType), 0);
	}

	@Override
	public void onScoll(int position) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			sendMessage();
			break;
		default:
			break;
		}
	}

	/**
	 * Empty input only shows a toast. Otherwise the text becomes a local RspMyQuestion marked
	 * NEEDUPLOAD with the current date and appended, and the input is cleared. The button is
	 * re-enabled on both paths.
	 */
	private void sendMessage() {
		if (!isNowLoad) {
			isNowLoad = true;
			btn_send.setClickable(false);
			commentControl.resetFaceOrKeyBoardModel();
			if (StringUtils.isEmpty(et_sendmessage.getText().toString())) {
				ToastUtils.showShort("请输入评论内容或者使用语音评论");
			} else {
				RspMyQuestion q = new RspMyQuestion();
				q.setContent(et_sendmessage.getText().toString());
				q.setContentType(0);
				q.setHeadPortrait(LoginConstants.getUserHeaderPortrait());
				q.setCreateDate(CommonMethod.getCurrentDateString());
				q.setContentState(CommonMethod.ContentState.NEEDUPLOAD);
				q.setLocalData(true);
				q.setLoacalDate(CommonMethod.getCurrentDateString());
				mDataList.add(q);
				et_sendmessage.setText("");
				getAdapter().changeData(getDataList());
				mRefreshView.setSelection(getDataList().size());
			}
			btn_send.setClickable(true);
			isNowLoad = false;
		}
	}

	/**
	 * The two identifier checks are separate ifs, so every broadcast is tested against both.
	 */
	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {
		String indentify = intent.getStringExtra(HanDouBroadCast.Indentify);
		if (HanDouBroadCast.ActionSendFailedQuestionSuccess.equals(indentify)) {
			// Moves the item at index data to the end unless it is already last. With 5 items,
			// data 2 ends up at index 4, while data 4 changes nothing. A missing extra means index
			// 0.
			int data = intent.getIntExtra(HanDouBroadCast.Data, 0);
			if (data < getDataList().size() - 1) {
				RspMyQuestion t = getDataList().get(data);
				getDataList().remove(data);
				getDataList().add(t);
				getAdapter().changeData(getDataList());
			}
		}
		if (HanDouBroadCast.ActionPushAnswer.equals(indentify)) {
			String content = intent.getStringExtra(HanDouBroadCast.Data);
			// The pushed answer arrives as JSON, is appended and scrolled to, and the count is
			// cleared again.
			RspMyQuestion question = JSON.parseObject(content,
					RspMyQuestion.class);
			getDataList().add(question);
			getAdapter().changeData(getDataList());
			mRefreshView.setSelection(getDataList().size());
			clearMsgCount();
		}
	}

	@Override
	public void scrollStateIdle() {

	}

	@Override
	public void scrollStateTouchScroll() {

	}

}
