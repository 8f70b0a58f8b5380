/*
 * Shows a two-tab list of comment messages in the user center and lets the user reply to an entry.
 * The pair of tab labels comes from the position set by setPosition, and the selected tab picks
 * which request identifier the base class's list requests use. Each tab keeps its own cached list,
 * next page number and scroll position, so switching tabs redraws from the cache before going to
 * the server. Replies start when an item's reply callback opens the comment box, and sending
 * prepends a local comment built from the tapped item. setPosition must run before init, and init
 * must run before any tab click, because init builds the per-tab caches.
 */
package com.hd.ui.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.raltetia.kidol.R;
import cn.raltetia.kidol.push.PushNotificationIndentify;

import code.common.method.CommonMethod;

import com.hd.adapter.UserCenterMsgAdapter;
import com.hd.base.BaseTitleActivity;
import com.hd.base.MyBaseAdapter;
import com.hd.net.response.CommentDanmuList;
import com.hd.net.response.RspCommonPost;
import com.hd.utils.LoginConstants;
import com.hd.utils.UserCentureDatas;
import com.hd.widget.CommentEditText;
import com.hd.widget.PostCommentsGridItem;
import com.hd.widget.SendCommentControls;
import com.hd.widget.UserCenterMsgCommonItem;
import com.hd.widget.nailmap.NailMapEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import milayihe.HanDouBroadCast;
import milayihe.framework.core.MResponse;
import milayihe.utils.ToastUtils;

public class UserCenterMsgCommonFragment extends BaseRefreshNotifyFragment<CommentDanmuList> implements View.OnClickListener {

	/**
	 * Per-tab cache keyed by btnCurrentPosition (0 or 1); created by initDataList and filled by
	 * notifyGetDataComplete.
	 */
	private Map<Integer, List<CommentDanmuList>> postDataLists;
	private boolean isleft_Select = true;
	private TextView leftbtn, rightbtn;
	private LinearLayout leftLineview, rightLineView;
	private LinearLayout titile_lay;
	private int currentPosition = 0;
	/**
	 * Starts as the left-tab identifier, matching btnCurrentPosition 0; initRequestData switches
	 * it, and onSuccess only accepts list responses whose identifier equals it.
	 */
	private int requestIndentify = 800064;
	private SendCommentControls commentControl;
	private int msgType = 10000;
	private LinearLayout send_comment;
	private PostCommentsGridItem.rbClick recallClick;
	private CommentEditText et_sendmessage;
	private Button btn_send;
	private View empty_position;
	/**
	 * Next page number per tab, indexed like postDataLists.
	 */
	private int[] pageList = new int[]{1, 1};

	@Override
	public int getIndentify() {
		return requestIndentify;
	}

	public void setPosition(int position) {
		currentPosition = position;
	}

	private int btnCurrentPosition = 0;
	private int[] scrollIndex = new int[2];

	/**
	 * Labels come in pairs from choose: position 1 gives indices 2 and 3, so only positions 0 to 2
	 * fit the six labels. A notification id of 10003 opens the right tab instead of the left one.
	 */
	public void setchooseText() {
		leftbtn.setText(choose.get((currentPosition * 2)));
		rightbtn.setText(choose.get((currentPosition * 2) + 1));
		msgType = getArguments().getInt("msg_notificationid", 0);
		if (msgType == 10003) {
			setBtnStatu(R.id.rightbtn_lay);
			((UserCenterMsgAdapter) getAdapter()).updateLeftFlag(false);
			btnCurrentPosition = 1;
			initRequestData();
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

	private NailMapEntity mNailMapEntity;

	/**
	 * Uses the item at currentRbPosition, set by the reply callback, as the reply target. It
	 * copies that item's post and comment ids and fills text or voice fields from mNailMapEntity.
	 * The comment is inserted at index 0 and the list scrolls to the top. The box is open at this
	 * point, so the final toggle closes it.
	 */
	private CommentDanmuList createLocalComment() {
		CommentDanmuList data = getDataList().get(currentRbPosition);
		CommentDanmuList comment = new CommentDanmuList();
		comment.setContentState(CommonMethod.ContentState.NEEDUPLOAD);
		comment.setLoacalDate(CommonMethod.getCurrentDateString());
		comment.setPostId(data.getPostId());
		comment.setPostType(data.getPostType());
		comment.setHeadPortrait(LoginConstants.getUserHeaderPortrait());
		comment.setUserName(LoginConstants.getUserName());
		comment.setNickName(LoginConstants.getUserNickName());
		comment.setUserId(LoginConstants.getUserCustomerId());
		comment.setCreateDate("刚刚");
		comment.setReplyCommentId(getDataList().get(currentRbPosition).getCommentId());
		comment.setIsReply(1);
		comment.setReplyNickName(getDataList().get(currentRbPosition).getNickName());
		if (mNailMapEntity.getViewType() == NailMapEntity.CommentType.TEXT) {
			comment.setCommentContent(mNailMapEntity.getContent());
		} else {
			comment.setVoiceTime(mNailMapEntity.getDuration());
			comment.setCommentVoice(mNailMapEntity.getAudioPath());
			comment.setVoiceFileName(mNailMapEntity.getAudioFileName());
			comment.setPlayMode(1);
		}
		comment.setIsBarrage(0);
		comment.setContentState(CommonMethod.ContentState.NEEDUPLOAD);
		getDataList().add(0, comment);
		getAdapter().changeData(getDataList());
		getmListView().getRefreshableView().smoothScrollToPosition(0);
		changeSendVisiblity();
		return comment;
	}

	// 显示弹出的评论框
	private void changeSendVisiblity() {
		// empty_position and commentControl are always shown or hidden together. The visibility of
		// empty_position decides which way the toggle goes.
		if (empty_position.getVisibility() == View.GONE) {
			empty_position.setVisibility(View.VISIBLE);
			commentControl.setVisibility(View.VISIBLE);
		} else {
			empty_position.setVisibility(View.GONE);
			commentControl.setVisibility(View.GONE);
			commentControl.resetFaceOrKeyBoardModel();
		}
	}

	private void clearMsgCount()// 清楚消息提示 标签
	{
		// Overwrites msgType from the arguments. Nothing happens when no id was passed. Otherwise
		// the system notification with that id is cancelled, the stored count under that key is
		// zeroed and other receivers are told to clear their markers.
		msgType = getArguments().getInt("msg_notificationid", 0);
		if (msgType != 0) {
			NotificationManager mNotifyMgr = (NotificationManager) getActivity().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
			mNotifyMgr.cancel(msgType);
			UserCentureDatas.save_data_perefence(msgType + "", 0);
			sendBroadCast(HanDouBroadCast.ActionClearComment, 0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Assigned before createView so that createAdapter, which passes it to the adapter, gets a
		// listener if it runs during view creation.
		recallClick = new PostCommentsGridItem.rbClick() {

			@Override
			public void rb_click(int position) {
				currentRbPosition = position;
				changeSendVisiblity();
				et_sendmessage.setFocusable(true);
				et_sendmessage.setFocusableInTouchMode(true);
				et_sendmessage.requestFocus();
				// The hint names the nickname of the item being answered, the same item
				// createLocalComment later copies ids from.
				et_sendmessage.setHint("回复:" + getDataList().get(currentRbPosition).getNickName());
				((BaseTitleActivity) getActivity()).showInput(et_sendmessage);
			}
		};
		return createView(inflater, container, R.layout.user_center_msg_itemfragment);
	}

	@Override
	public void onError(MResponse mResponse) {
		super.onError(mResponse);
	}

	@Override
	public void onSuccess(MResponse mResponse) {
		// Reply-post responses are checked separately from list responses. A successful reply
		// re-enables the send button and reloads the list.
		if (mResponse.indentify == 800040) {
			btn_send.setClickable(true);
			ToastUtils.showShort("回复成功~");
			refresh();
		}
		if (mResponse.indentify == getIndentify()) {
			temp = ((RspCommonPost) mResponse.result).getCommentsList();
			final List<CommentDanmuList> result = temp;
			// A null list only ends whatever refresh or load-more was pending. For load-more the
			// user is told there are no more results.
			if (temp == null) {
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
				if (isRefresh)// 为下拉刷新
				{
					// Refresh and load-more copy into the data list on the handler's thread under a
					// lock on that list, then let the handler update the view.
					handler.post(new Runnable() {

						@Override
						public void run() {

							isRefresh = false;
							synchronized (getDataList()) {
								getDataList().clear();
								getDataList().addAll(result);
							}
							Message message = new Message();
							message.what = 0;
							handler.sendMessage(message);
						}
					});
				} else if (isLoadMore)// 为上拉加载
				{
					handler.post(new Runnable() {

						@Override
						public void run() {
							isLoadMore = false;
							synchronized (getDataList()) {
								getDataList().addAll(result);
							}
							handler.sendEmptyMessage(1);
						}
					});
				} else { // 数据初始化
					// The first load (neither flag set) adds directly on this thread, and message
					// 3 then redraws.
					getDataList().addAll(temp);
					handler.sendEmptyMessage(3);
				}
			}
		}
	}

	@Override
	public boolean isNeedTimeView() {
		return false;
	}

	@Override
	public MyBaseAdapter<CommentDanmuList> createAdapter() {
		UserCenterMsgAdapter user_adapter = new UserCenterMsgAdapter(getDataList(), getActivity(), currentPosition, recallClick);
		user_adapter.setClearAnimation(new UserCenterMsgAdapter.clearAllAnimation() {

			@Override
			public void clear() {
				// Clears animations only on visible rows that are message items; other child views
				// are skipped.
				ListView view = getmListView().getRefreshableView();
				for (int i = 0; i < view.getChildCount(); i++) {
					if (view.getChildAt(i) instanceof UserCenterMsgCommonItem) {
						UserCenterMsgCommonItem item = (UserCenterMsgCommonItem) view.getChildAt(i);
						item.clearAnimation();
					}
				}
			}

		});
		return user_adapter;
	}

	@Override
	public void scrollStateIdle() {
	}

	@Override
	public void scrollStateTouchScroll() {
	}

	@Override
	public CommentDanmuList createT() {
		return new CommentDanmuList();
	}

	@Override
	public boolean isDebug() {
		return false;
	}

	@Override
	public void init() {
		// The two tab labels come from the host activity's view tree, and the rest from this
		// fragment's root.
		leftbtn = (TextView) getActivity().findViewById(R.id.btn_left);
		rightbtn = (TextView) getActivity().findViewById(R.id.btn_right);
		leftLineview = (LinearLayout) mRootView.findViewById(R.id.leftbtn_lay);
		rightLineView = (LinearLayout) mRootView.findViewById(R.id.rightbtn_lay);
		send_comment = (LinearLayout) mRootView.findViewById(R.id.send_comment);
		leftLineview.setOnClickListener(this);
		rightLineView.setOnClickListener(this);
		titile_lay = (LinearLayout) mRootView.findViewById(R.id.titile_lay);
		commentControl = (SendCommentControls) mRootView.findViewById(R.id.commentControl);
		commentControl.setMode(SendCommentControls.CotentMode.BOTH);
		commentControl.setActionLister(actionLister);
		btn_send = (Button) mRootView.findViewById(R.id.btn_send);
		et_sendmessage = (CommentEditText) mRootView.findViewById(R.id.et_sendmessage);
		empty_position = mRootView.findViewById(R.id.empty_position);
		getmListView().getRefreshableView().setOnTouchListener(listViewTouch);
		// setchooseText needs the labels and titile_lay assigned above. initDataList runs last, so
		// postDataLists exists only after init.
		setchooseText();
		clearMsgCount();
		initDataList();
	}

	public void initDataList() {
		postDataLists = new HashMap<Integer, List<CommentDanmuList>>();
		// Two entries, keys 0 and 1, one per tab.
		for (int i = 0; i < 2; i++) {
			postDataLists.put(i, new ArrayList<CommentDanmuList>());
		}
	}

	@Override
	public void refreshData() {
	}

	private int currentRbPosition = 0;
	private View.OnTouchListener listViewTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Any touch on the list closes an open comment box. Returning false lets the list
			// still handle the touch and scroll.
			if (empty_position.getVisibility() != View.GONE) {
				changeSendVisiblity();
			}
			return false;

		}
	};
	private SendCommentControls.ActionListering actionLister = new SendCommentControls.ActionListering() {

		@Override
		public void actionSend(NailMapEntity content) {
			// 创建一个本地发送数据
			mNailMapEntity = content;
			createLocalComment();
		}
	};

	/**
	 * An unknown id leaves the selection unchanged but still reapplies the title background and
	 * label colours.
	 */
	private void setBtnStatu(int id) {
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
	public void initTitle() {
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		setBtnStatu(v.getId());
		boolean iscurrent = false;
		// Leaving a tab saves its scroll position. Clicking the tab already shown resets its saved
		// position to 0 and marks iscurrent. Example: on the left tab at position 15, tapping the
		// right tab stores scrollIndex[0] = 15. Tapping left again later restores 15.
		switch (v.getId()) {
			case R.id.leftbtn_lay:
				((UserCenterMsgAdapter) getAdapter()).updateLeftFlag(true);
				if (btnCurrentPosition != 0) {
					scrollIndex[btnCurrentPosition] = getListViewPosition();
				} else {
					scrollIndex[btnCurrentPosition] = 0;
					iscurrent = true;
				}
				btnCurrentPosition = 0;
				break;
			case R.id.rightbtn_lay:
				((UserCenterMsgAdapter) getAdapter()).updateLeftFlag(false);
				if (btnCurrentPosition != 1) {
					scrollIndex[btnCurrentPosition] = getListViewPosition();
				} else {
					scrollIndex[btnCurrentPosition] = 0;
					iscurrent = true;
				}
				btnCurrentPosition = 1;
				break;
			default:
				return;
		}
		// The identifier must be switched before firstRefresh so the refresh request and the
		// response check in onSuccess use the new tab's identifier.
		initRequestData();
		firstRefresh(iscurrent);
	}

	private void initRequestData() {
		if (btnCurrentPosition == 0) {
			requestIndentify = 800064;
		} else {
			requestIndentify = 800063;
		}
	}

	@Override
	public void updateData() {
		notifyDataSetChanged();
	}

	@Override
	public void firstRefresh(boolean iscurrent) {
		// An empty cache means this tab has not loaded yet, so the visible list is emptied and
		// fetched from the server.
		if (postDataLists.get(btnCurrentPosition).size() == 0) {
			getDataList().clear();
			getAdapter().notifyDataSetChanged();
			refresh();
			clearMsgCount();
		} else {
			getDataList().clear();
			setDataList(postDataLists.get(btnCurrentPosition));
			updateData();
			// Cached data is shown first, but unread messages for msgType force a reload. Without
			// unread messages, a tab reached from the other tab returns to its saved scroll
			// position, and a re-tapped tab goes to the top with page 1.
			if (PushNotificationIndentify.getMsgCount(msgType) > 0) {
				refresh();
				clearMsgCount();
			} else {
				if (!iscurrent) {
					updateListViewPosition(scrollIndex[btnCurrentPosition]);
				} else {
					updateListViewPosition(0);
					setCurrentPage(1);
				}
				clearMsgCount();
			}

		}
	}

	@Override
	public void notifyGetDataComplete(int type, int different) {
		// Type 0 follows a refresh, so the next page is 2. Type 1 follows a load-more and advances
		// by one. Example: a refresh then two load-mores leave the page at 4. The whole visible
		// list is then copied into the current tab's cache.
		if (type == 0) {
			pageList[btnCurrentPosition] = 2;
		} else if (type == 1) {
			pageList[btnCurrentPosition] += 1;
		}
		setCurrentPage(pageList[btnCurrentPosition]);
		postDataLists.get(btnCurrentPosition).clear();
		postDataLists.get(btnCurrentPosition).addAll(getDataList());
		updateData();
	}

	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {
		String indentify = intent.getStringExtra(HanDouBroadCast.Indentify);
		// A new comment reloads the current page when the left tab is selected. When the right tab
		// is selected, the title instead switches to the right background with a message marker.
		if (HanDouBroadCast.ActionPushComment.equals(indentify)) {
			if (isleft_Select) {
				requestPostList(getPageSize(), getCurrentPage());
			} else {
				titile_lay.setBackgroundResource(R.drawable.comment_title_right_msg);
			}
		}
		// A clear broadcast, including the one sent by clearMsgCount, restores the plain
		// background for whichever tab is selected.
		if (HanDouBroadCast.ActionClearComment.equals(indentify)) {
			if (isleft_Select) {
				titile_lay.setBackgroundResource(R.drawable.comment_title_left);
			} else {
				titile_lay.setBackgroundResource(R.drawable.comment_title_right);
			}
		}

	}

}
