/*
 * A two-tab notice list screen: `currentPosition` picks the pair of tab labels, and the tab
 * buttons switch the request identifier and the list shown. Each tab keeps its own page counter,
 * saved scroll index and cached list in `postDataLists`. `onSuccess` hands results to the base
 * handler, and `notifyGetDataComplete` then advances the page and copies the shown list into the
 * tab's cache. `clearMsgCount` cancels a system notification and zeroes its stored count, and
 * received broadcasts redraw the title background. `setPosition` must run before `init` and
 * `createAdapter`, which both read `currentPosition`.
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

import com.hd.adapter.UserCenterNoticeAdapter;
import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspNotice;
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

public class UserCenterNoticeCommonFragment extends
		BaseRefreshNotifyFragment<RspNotice> implements View.OnClickListener {

	private TextView leftbtn, rightbtn;

	private LinearLayout leftLineview, rightLineView, titile_lay;

	private boolean isleft_Select = true;

	private int currentPosition = 0;

	/**
	 * Compared with each response's `indentify` in `onSuccess`; `initRequestData` sets it to
	 * 800068 for tab 0 and 800067 for tab 1.
	 */
	private int requestIndentify = 800068;

	/**
	 * Read from the arguments in `setchooseText`, defaulting to 0 when the key is absent; 0 makes
	 * `clearMsgCount` do nothing.
	 */
	private int msgType = 10000;

	/**
	 * Next page number per tab: set to 2 after a refresh and raised by one after each load-more.
	 */
	private int pageList[] = { 1, 1 }; // 通知活动分页数组

	private int btnCurrentPosition = 0; // 当前选择的标签位置

	/**
	 * When another tab is picked, the list position of the tab being left is stored here; tapping
	 * the already selected tab stores 0 instead.
	 */
	private int[] scrollIndex = new int[2];// 保存标签某一位置的索引值

	/**
	 * Labels come in pairs: `currentPosition` p shows entries 2p and 2p+1, so p=2 gives "通知" and
	 * "活动"; p must be 0, 1 or 2.
	 */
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

	public void setPosition(int position) {
		this.currentPosition = position;

	}

	@Override
	public int getIndentify() {
		return requestIndentify;
	}

	/**
	 * With `msgType` 10003 the screen opens on the right tab: it switches the highlight and
	 * adapter flag, sets position 1 and so requests with 800067.
	 */
	public void setchooseText() {

		leftbtn.setText(choose.get(currentPosition * 2));
		rightbtn.setText(choose.get(currentPosition * 2 + 1));
		msgType = getArguments().getInt("msg_notificationid", 0);
		if (msgType == 10003) {
			setBtnStatu(R.id.rightbtn_lay);
			((UserCenterNoticeAdapter) getAdapter()).updateLeftFlag(false);
			btnCurrentPosition = 1;
			initRequestData();

		}

	}

	/**
	 * Cancels the notification with the chosen id, stores 0 under that id's decimal string, and
	 * broadcasts the clear action for the selected side.
	 */
	private void clearMsgCount() {
		if (msgType != 0) {
			// With 10002, the selected tab decides the id: tab 0 keeps it, tab 1 uses 10003 for
			// this call only.
			int clearType = msgType;
			if (msgType == 10002) {
				if (btnCurrentPosition == 0) {
					clearType = 10002;
				}else {
					clearType = 10003;
					
				}
			}
			NotificationManager mNotifyMgr = (NotificationManager) getActivity()
					.getApplicationContext().getSystemService(
							Context.NOTIFICATION_SERVICE);
			mNotifyMgr.cancel(clearType);
			UserCentureDatas.save_data_perefence(clearType + "", 0);
			if (isleft_Select) {
				sendBroadCast(HanDouBroadCast.ActionClearNotice, 0);
			} else {
				sendBroadCast(HanDouBroadCast.ActionClearActivities, 0);
			}
		}
	}

	/**
	 * `recallClick` is assigned before the view is built, and its callback ignores clicks.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		recallClick = new PostCommentsGridItem.rbClick() {

			@Override
			public void rb_click(int i) {

			}
		};
		return createView(inflater, container, R.layout.notice_fragment);
	}

	private View mView;
	private List<RspPingLun> datas;

	@Override
	public void onSuccess(MResponse mResponse) {
		// Responses carrying a different identifier, such as the other tab's after a switch, are
		// dropped here.
		if (mResponse.indentify == this.getIndentify()) {
			temp = (List<RspNotice>) mResponse.result;
			final List<RspNotice> result = temp;
			// A null result still ends the pending refresh (message 0) or load-more (message 1),
			// and a load-more also shows the "no more results" toast.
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
				if (isRefresh) {
					// Refresh replaces the list and load-more appends to it, each posted to the
					// handler and locking the list. The handler is then told with what 0 or 1, and 3
					// marks a plain first load.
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

				} else if (isLoadMore) {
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
				} else {
					// A load that is neither refresh nor load-more appends directly on the calling
					// thread, without the list lock.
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
	public MyBaseAdapter<RspNotice> createAdapter() {
		return new UserCenterNoticeAdapter(getDataList(), getActivity(),
				currentPosition, recallClick);

	}

	@Override
	public void scrollStateIdle() {

	}

	@Override
	public void scrollStateTouchScroll() {

	}

	private PostCommentsGridItem.rbClick recallClick;

	@Override
	public RspNotice createT() {
		return new RspNotice();
	}

	@Override
	public boolean isDebug() {
		return false;
	}

	@Override
	public void initTitle() {

	}

	/**
	 * `setchooseText` may move the screen to the right tab, so `clearMsgCount` after it sees the
	 * `msgType` just read. The per-tab caches are created last.
	 */
	@Override
	public void init() {
		leftbtn = (TextView) mRootView.findViewById(R.id.btn_left);
		rightbtn = (TextView) mRootView.findViewById(R.id.btn_right);
		leftLineview = (LinearLayout) mRootView
				.findViewById(R.id.leftbtn_lay);
		rightLineView = (LinearLayout) mRootView
				.findViewById(R.id.rightbtn_lay);
		titile_lay = (LinearLayout) mRootView.findViewById(R.id.titile_lay);
		leftLineview.setOnClickListener(this);
		rightLineView.setOnClickListener(this);
		setchooseText();
		clearMsgCount();

		initDataList(); // 初始化标签点击分页数据容器

	}

	@Override
	public void refreshData() {
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	/**
	 * An unrecognised id keeps the current selection but still redraws both labels and the
	 * background.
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
			titile_lay.setBackgroundResource(R.drawable.notice_zuohei);
			leftbtn.setTextColor(getResources().getColor(R.color.white));
			rightbtn.setTextColor(getResources().getColor(R.color.gray_58));
		} else {
			titile_lay.setBackgroundResource(R.drawable.notice_youhei);
			leftbtn.setTextColor(getResources().getColor(R.color.gray_58));
			rightbtn.setTextColor(getResources().getColor(R.color.white));

		}
	}

	/**
	 * Example: on tab 0, tapping the right button saves the list position into `scrollIndex[0]`,
	 * sets position 1 and switches the request id to 800067 before `firstRefresh(false)`.
	 */
	@Override
	public void onClick(View arg0) {
		setBtnStatu(arg0.getId());
		boolean iscurrent = false;
		switch (arg0.getId()) {
		case R.id.leftbtn_lay:
			((UserCenterNoticeAdapter) getAdapter()).updateLeftFlag(true);
			if (btnCurrentPosition != 0) {
				scrollIndex[btnCurrentPosition] = getListViewPosition();
			} else {
				scrollIndex[btnCurrentPosition] = 0;
				iscurrent = true;
			}
			btnCurrentPosition = 0;
			break;
		case R.id.rightbtn_lay:
			((UserCenterNoticeAdapter) getAdapter()).updateLeftFlag(false);
			if (btnCurrentPosition != 1) {
				scrollIndex[btnCurrentPosition] = getListViewPosition();
			} else {
				scrollIndex[btnCurrentPosition] = 0;
				iscurrent = true;
			}
			btnCurrentPosition = 1;

			break;
		// Other views return here, after `setBtnStatu` has already redrawn, with no request change
		// or reload.
		default:
			return;
		}
		initRequestData();
		firstRefresh(iscurrent);
	}

	/**
	 * Two empty lists, keyed 0 and 1, one per tab; `firstRefresh` and `notifyGetDataComplete` look
	 * them up by `btnCurrentPosition`, so this must run first.
	 */
	public void initDataList() {
		postDataLists = new HashMap<Integer, List<RspNotice>>();
		for (int i = 0; i < 2; i++) {
			postDataLists.put(i, new ArrayList<RspNotice>());
		}
	}

	private void initRequestData() {
		if (btnCurrentPosition == 0) {
			requestIndentify = 800068;
		} else {
			requestIndentify = 800067;
		}

	}

	private Map<Integer, List<RspNotice>> postDataLists;

	@Override
	public void updateData() {
		notifyDataSetChanged();
	}

	/**
	 * An empty cache clears the list and reloads from the server. Otherwise the cached list is
	 * shown at once, but a stored count above zero for 10002 (left) or 10003 (right) triggers a
	 * reload instead of restoring the scroll. Without a reload, the saved index is restored, or
	 * the top when the same tab was tapped again.
	 */
	@Override
	public void firstRefresh(boolean iscurrent) {

		if (postDataLists.get(btnCurrentPosition).size() == 0) {
			getDataList().clear();
			getAdapter().notifyDataSetChanged();
			refresh();
			clearMsgCount();
		} else {
			getDataList().clear();
			setDataList(postDataLists.get(btnCurrentPosition));
			updateData();
			if (isleft_Select) {
				if (PushNotificationIndentify.getMsgCount(10002) > 0) {
					refresh();
					clearMsgCount();
					return;
				}
			} else {
				if (PushNotificationIndentify.getMsgCount(10003) > 0) {
					this.refresh();
					clearMsgCount();
					return;
				}
			}
			
			if (!iscurrent) {
				updateListViewPosition(scrollIndex[btnCurrentPosition]);
			} else {
				updateListViewPosition(0);
			}

			clearMsgCount();
		}
	}

	/**
	 * Type 0 (refresh) resets the next page to 2, type 1 (load-more) moves it from 2 to 3 and so
	 * on, and other types keep it. The displayed list then replaces the current tab's cache.
	 */
	@Override
	public void notifyGetDataComplete(int type, int different) {
		if (type == 0) {
			pageList[btnCurrentPosition] = 2;
		} else if (type == 1) {
			pageList[btnCurrentPosition] = pageList[btnCurrentPosition] + 1;
		}
		this.setCurrentPage(pageList[btnCurrentPosition]);
		this.postDataLists.get(btnCurrentPosition).clear();
		this.postDataLists.get(btnCurrentPosition).addAll(this.getDataList());
		updateData();
	}

	/**
	 * The title background has four looks: the selected side, each with a dot variant used when
	 * the other side's stored count (10003 seen from the left, 10002 from the right) is above
	 * zero. A push for the side on show also re-requests the current page.
	 */
	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {
		String indentify = intent
				.getStringExtra(HanDouBroadCast.Indentify);
		if (HanDouBroadCast.ActionClearActivities.equals(indentify)) {
			if (isleft_Select) {
				titile_lay.setBackgroundResource(R.drawable.notice_zuohei);
			} else {
				if (PushNotificationIndentify.getMsgCount(10002) > 0) {
					titile_lay.setBackgroundResource(R.drawable.notice_zuobaidian);
				} else {
					titile_lay.setBackgroundResource(R.drawable.notice_youhei);
				}

			}
		}
		if (HanDouBroadCast.ActionClearNotice.equals(indentify)) {
			if (isleft_Select) {
				if (PushNotificationIndentify.getMsgCount(10003) > 0) {
					titile_lay.setBackgroundResource(R.drawable.notice_youbaidian);
				} else {
					titile_lay.setBackgroundResource(R.drawable.notice_zuohei);
				}
			} else {
				titile_lay.setBackgroundResource(R.drawable.notice_youhei);
			}
		}
		if (HanDouBroadCast.ActionPushActivities.equals(indentify)) {
			if (isleft_Select) {
				if (PushNotificationIndentify.getMsgCount(10003) > 0) {
					titile_lay.setBackgroundResource(R.drawable.notice_youbaidian);
				} else {
					titile_lay.setBackgroundResource(R.drawable.notice_zuohei);
				}
			} else {
				this.requestPostList(getPageSize(), getCurrentPage());
				if (PushNotificationIndentify.getMsgCount(10002) > 0) {
					titile_lay.setBackgroundResource(R.drawable.notice_zuobaidian);
				} else {
					titile_lay.setBackgroundResource(R.drawable.notice_youhei);
				}
			}
		}
		if (HanDouBroadCast.ActionPushNotice.equals(indentify)) {

			if (isleft_Select) {
				this.requestPostList(getPageSize(), getCurrentPage());
				if (PushNotificationIndentify.getMsgCount(10003) > 0) {
					titile_lay.setBackgroundResource(R.drawable.notice_youbaidian);
				} else {
					titile_lay.setBackgroundResource(R.drawable.notice_zuohei);
				}
			} else {
				if (PushNotificationIndentify.getMsgCount(10002) > 0) {
					titile_lay.setBackgroundResource(R.drawable.notice_zuobaidian);
				} else {
					titile_lay.setBackgroundResource(R.drawable.notice_youhei);
				}
			}
		}
	}
}
