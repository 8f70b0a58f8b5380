/*
 * Abstract base activity that pages items of type T into a pull-to-refresh list whose rows carry a
 * swipe menu. Rows can be deleted after a confirmation dialog, and a tap plays the row's sound.
 * onCreate sets the layout, builds the list and its listeners, runs the subclass hook init(), and
 * starts a first refresh unless the list mode is DISABLED. A pull from the start asks for page 1
 * and a pull from the end asks for currentPage, or debug data is made when isDebug() is true.
 * onSuccess and onError update mDataList and post messages to handler, which ends the refresh and
 * notifies the adapter. An optional floating label follows the scroll position and shows the
 * publish time of the row under it.
 */
package com.hd.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestActivity;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuAdapter;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuLayout;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnSwipeListener;
import com.handmark.pulltorefresh.library.MyPullToRefresh_Swipe_ListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.hd.base.MyBaseAdapter;
import com.hd.net.response.CommentDanmuList;
import com.hd.net.response.RspCommonPostList;
import com.hd.utils.DateFormatUtils;
import com.hd.utils.LoginConstants;
import com.hd.utils.WidgetController;
import com.hd.widget.CommentItem;
import com.hd.widget.HanGuoEyeSightChildItem;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import milayihe.FrameworkController;
import milayihe.framework.core.MResponse;
import milayihe.utils.ToastUtils;

public abstract class DragBaseRefreshActivity<T> extends BaseRequestActivity {
	/**
	 * Number of items asked for per page; both real and debug loads use it.
	 */
	private final int pageSize = 10;
	/**
	 * Next page that load-more asks for. requestPostList raises it after each request, onError
	 * lowers it again, and the handler sets it to 2 after a successful refresh.
	 */
	private int currentPage = 1;
	/**
	 * Set by onRefresh before a request and cleared once the response or the error has been
	 * handled, so onSuccess can tell whether to replace or append the data.
	 */
	public boolean isRefresh = false;
	public boolean isLoadMore = false;
	private List<T> mDataList;
	private MyPullToRefresh_Swipe_ListView mListView;
	private MyBaseAdapter<T> mAdapter;
	private LinearLayout postPublishTimeLbs;
	private TextView lbsYear,lbsTime,lbsMonthDay;
	private int lastscrollposition = 0 ,currentscrollposition = 0 ;
	/**
	 * isScrollBottom is set when the list comes to rest on its last row. While it is set, each
	 * scroll-state change jumps back to the last row.
	 */
	private Boolean isScrollBottom =false  , isScrollTop = true;
	public List<T> temp;
	private HashMap<String, Object> param;
	private boolean defauleRequest = true; //默认为true,表示默认使用userId进行创建请求参数，
	///若为false，则请求会调用getParam来获取参数。
	int itemPosition;
	int lastScrollOffSet = 0 ,currentScrollOffSet = 0;
	/**
	 * Holds the position from the swipe-menu click. The dialog, createDelCommentParams and
	 * updateDatas all use it directly as the mDataList index.
	 */
	private int delPosition=0;
	public int getDelPosition() {
		return delPosition;
	}

	public void setDelPosition(int delPosition) {
		this.delPosition = delPosition;
	}

	/**
	 * The swipe adapter of this screen's list view.
	 */
	public SwipeMenuAdapter getListViewAdaptor(){
		// The refreshable view is cast to SwipeMenuListView, so the layout's list must be of that
		// type.
		return ((SwipeMenuListView)mListView.getRefreshableView()).getSwipeAdapter();
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setView must run first, since the later steps look views up with findViewById on the
		// layout it sets.
		setView();
		init_ViewAndLister();
		initTitleBar();
	}

	/**
	 * 设置View
	 */
	public void setView() {
		setContentView(R.layout.handou_commonlist_drag_base);
	}


	/**
	 * 初始化布局各个控件
	 */
	public void init_ViewAndLister(){
		initRefreshListView();
		initTimeView();
		// The subclass hook runs after the list and adapter exist, so it can change the mode or
		// the request settings before the first refresh is decided below.
		init();
		if(mAdapter != null){
			mListView.setAdapter(mAdapter);
			// firstRefresh goes through the same OnRefreshListener as a user pull, so the initial
			// page loads by the normal request path.
			if(mListView.getMode() != Mode.DISABLED) {
				mListView.firstRefresh(500);
			}
		}
		///初始化评论
		init_CommentListView();
		// The swipe listeners compare this id with each row's owner when they run, so it only
		// needs to be set before the first swipe.
		userId = PreferenceManager.getDefaultSharedPreferences(
				FrameworkController.getIntance()).getString(
				"user_customid", "-1");

	}
	

	private String userId ;
	/**
	 * 弹幕的菜单滑动初始化
	 */
	private void init_CommentListView(){
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
						0xCE)));
				// set item width
				openItem.setWidth(WidgetController.dip2px(DragBaseRefreshActivity.this, 90));
				// set item title
				openItem.setTitle("Open");
				// set item title fontsize
				openItem.setTitleSize(18);
				// set item title font color
				openItem.setTitleColor(Color.WHITE);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(WidgetController.dip2px(DragBaseRefreshActivity.this, 90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		((SwipeMenuListView)getmListView().getRefreshableView()).setMenuCreator(creator);

		// step 2. listener item click event
		((SwipeMenuListView)getmListView().getRefreshableView())
				.setOnMenuItemClickListener(new OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
												   int index) {
						// The delete item is the menu's single item, so index 0 opens the delete
						// confirmation for that row.
						switch (index) {
							case 0:
								delPosition =position;
								dialogshow();
								break;
							default:
								break;
						}
						return false;
					}
				});

		// set SwipeListener
		((SwipeMenuListView)getmListView().getRefreshableView()).setOnSwipeListener(new OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
				// swipe start
				if(position != 1&&position!= -1){
					// Adapter positions turn into child indexes by subtracting the first visible
					// position. For example, position 7 with first visible 5 is child 2.
					int  currentPosition  = ((SwipeMenuListView)getmListView().getRefreshableView()).getFirstVisiblePosition();
					// Positions 1 and -1 are skipped, and other positions map to data index
					// position-1. Rows must be CommentDanmuList. Other users' rows get an
					// invisible menu, while the user's own rows show it.
					if(!((CommentDanmuList)getDataList().get(position-1)).getUserId().equals(userId))
					{
						View tt =  ((SwipeMenuListView)getmListView().getRefreshableView()).getChildAt(position-currentPosition);
						if(tt instanceof SwipeMenuLayout){
							View view  =  ((SwipeMenuLayout)tt).getMenuView();
							view.setVisibility(View.INVISIBLE);
						}
					}else
					{
						View tt =  ((SwipeMenuListView)getmListView().getRefreshableView()).getChildAt(position-currentPosition);
						if(tt instanceof  SwipeMenuLayout){
							((SwipeMenuLayout)tt).getMenuView().setVisibility(View.VISIBLE);
						}
					}

				}


			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
				if(position != 1&&position!= -1){

					int  currentPosition  = ((SwipeMenuListView)getmListView().getRefreshableView()).getFirstVisiblePosition();
					// For a row owned by another user the menu is closed again when the swipe
					// ends, so it cannot stay open in its hidden state.
					if(!((CommentDanmuList)getDataList().get(position-1)).getUserId().equals(userId))
					{
						View tt =  ((SwipeMenuListView)getmListView().getRefreshableView()).getChildAt(position-currentPosition);
						if(tt instanceof SwipeMenuLayout){
							((SwipeMenuLayout)tt).smoothCloseMenu();
						}
					}

				}
			}
		});

		//test item long click
		((SwipeMenuListView)getmListView().getRefreshableView()).setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   int position, long id) {
				return false;
			}
		});
		((SwipeMenuListView)getmListView().getRefreshableView()).setOnItemClickListener(new  OnItemClickListener(){



			@Override
			public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {

				// Position 1 is ignored. For the rest, position-1 is the data index, and the row
				// view is cast to SwipeMenuLayout to reach the content that plays the sound.
				if(position!=1){
					clearAllAnimation(position-1);
					if(((SwipeMenuLayout)view).getContentView() instanceof HanGuoEyeSightChildItem)
						((HanGuoEyeSightChildItem)((SwipeMenuLayout)view).getContentView()).playSound();
						else if(((SwipeMenuLayout)view).getContentView() instanceof CommentItem)
								((CommentItem)((SwipeMenuLayout)view).getContentView()).playSound();

				}

			}
		});

	}
	private void clearAllAnimation(int  playItem){
	    // Animations are reset only when the tapped item has null or empty comment content. In
	    // that case uppdateDanMuStatu runs first, and then every visible row's content view clears
	    // its animations.
	    String content =    ((CommentDanmuList)getDataList().get(playItem)).getCommentContent();
		if(content==null|| "".equals(content)){
			uppdateDanMuStatu();
			// Only the rows attached to the list can be reached this way, which are the visible
			// ones.
			for(int i =0 ;i < ((SwipeMenuListView)mListView.getRefreshableView()).getChildCount(); i ++){
				View  v = ((SwipeMenuListView)mListView.getRefreshableView()).getChildAt(i);
				if(v!= null && v instanceof SwipeMenuLayout){
					if(((SwipeMenuLayout)v).getContentView() instanceof HanGuoEyeSightChildItem)
						((HanGuoEyeSightChildItem)((SwipeMenuLayout)v).getContentView()).clearAllAnimation();
					else if(((SwipeMenuLayout)v).getContentView() instanceof CommentItem)
					((CommentItem)((SwipeMenuLayout)v).getContentView()).clearAllAnimation();
				}

			}

		}
	}
	abstract void uppdateDanMuStatu();
	public void dialogshow() {

		// The positive button starts the delete for delPosition, and the negative button only
		// cancels the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
                R.style.Lightdialog);
		builder.setMessage("确定要删除这条评论么?")
				.setCancelable(false)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								delDanmu(((CommentDanmuList)getDataList().get(delPosition)).getCommentId());
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).show();
		builder.create();
	}

	private void delDanmu(String commentID) {
		showLoadingProgressDialog();
		// The commentId sent comes from createDelCommentParams, which reads delPosition again.
		// When the delete succeeds, updateDatas removes that same index.
		addRequest(800041,
				createDelCommentParams());
	}
	private HashMap<String, Object> createDelCommentParams() {
		String userId = LoginConstants.getUserCustomerId();
		// The request body is {commentId, userId} nested under the key "object". The paging
		// request uses the same layout.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("commentId", ((CommentDanmuList)getDataList().get(delPosition)).getCommentId());
		param.put("userId", userId);
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("object", param);
		return (HashMap<String, Object>) p;
	}
	
	public void refresh() {
		if (mListView != null) {
			// onRefresh chooses its branch from the current mode, so setting PULL_FROM_START here
			// makes firstRefresh reload page 1 and not load more.
			mListView.setCurrentMode(Mode.PULL_FROM_START);
		}
		mListView.firstRefresh(500);
	}

	/**
	 * 初始化下拉刷新 ListView
	 */
	private void initRefreshListView() {
		mListView = (MyPullToRefresh_Swipe_ListView) findViewById(R.id.refresh_list);
		mDataList = new ArrayList<T>();
		mAdapter = createAdapter();
		mListView.setDisableScrollingWhileRefreshing(true);
		// BOTH turns on pulling at both ends: the top pull refreshes and the bottom pull loads
		// more.
		mListView.setMode(Mode.BOTH);
		mListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// If the update-time label cannot be formatted, the exception is swallowed so that
				// the request still goes out.
				Mode refreshmode = mListView.getCurrentMode();
				if (refreshmode == Mode.PULL_FROM_START) {
					try {
						String label = "最近更新:"
								+ DateUtils.formatDateTime(
                                DragBaseRefreshActivity.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_ABBREV_ALL
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_SHOW_TIME);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
					} catch (Exception e) {
					}
					isRefresh = true;
					if (isDebug()) {
						debugRefresh();
					} else {
						// A refresh always asks for page 1. requestPostList still raises
						// currentPage, and the handler later sets it to 2.
						requestPostList(pageSize, 1);
					}

				} else if (refreshmode == Mode.PULL_FROM_END) {
					isLoadMore = true;
					if (isDebug()) {
						debugLoad();
					} else {
						requestPostList(pageSize, currentPage);
					}

				}
			}
		});

			
		

	}
	int lastPosition = 0;
	/**
	 * 初始化浮动时间
	 */
	private void initTimeView() {
		if (isNeedTimeView()) {
			postPublishTimeLbs = (LinearLayout) findViewById(R.id.postPublishTimeLbs);
			lbsYear = (TextView) findViewById(R.id.lbsYear);
			lbsTime = (TextView) findViewById(R.id.lbsTime);
			lbsMonthDay = (TextView) findViewById(R.id.lbsMonthDay);
			buildTimeViewToListView();
		}
	}

	/**
	 * 监听ListView滑动
	 */
	private void buildTimeViewToListView() {
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Successive offsets are compared so that any upward move clears the pin to the
				// bottom.
				lastscrollposition = currentscrollposition;
				currentscrollposition = mListView.verticalScrollOffset();
				if(lastscrollposition > currentscrollposition){
					isScrollBottom = false;
				}


				switch (scrollState) {

				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;

				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			          
					// Reaching the last row at rest sets the pin. The setSelection call below then
					// keeps the list on its last row after each state change.
					if(mListView.getRefreshableView().getLastVisiblePosition() == mListView.getRefreshableView().getCount()-1){
					    isScrollBottom = true;
					}
					scrollStateIdle();
					setPostPublishTimeLbsVisible(false);
					break;

				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					scrollStateTouchScroll();
					setPostPublishTimeLbsVisible(true);
					break;
				}
				if(isScrollBottom){
					mListView.getRefreshableView().setSelection(mListView.getRefreshableView().getCount() - 1);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				postPublishTimeLbsScrollY();
			}
		});
		
	
	}

	/**
	 * 与mListView滑动时俱动
	 */
	public void postPublishTimeLbsScrollY() {

		int extent = mListView.verticalScrollExtent();
		int range = mListView.verticalScrollRange();
		currentScrollOffSet = mListView.verticalScrollOffset();
		Log.e("datasss", extent+":"+range+":"+currentScrollOffSet);
		int postPublishTimeLbsY = 0;
		// The label moves only when the scroll offset has changed since the last call, which
		// avoids repeated layout on every onScroll.
		if( currentScrollOffSet!=lastScrollOffSet){
			int scrollOffSet = currentScrollOffSet;
			// These checks overwrite each other, and the last one that matches wins. For example,
			// with extent 800, range 4000, offset 2000 and a measured height of 900, the third
			// check (4000-3600>0) gives 2000-800=1200.
			if(currentScrollOffSet < extent){
				scrollOffSet = currentScrollOffSet-(extent/2);
			}
			if(range-mListView.getMeasuredHeight()*3>0){
				scrollOffSet = currentScrollOffSet-(extent/2);
			}
			if(range-mListView.getMeasuredHeight()*4>0){
				scrollOffSet = currentScrollOffSet-(extent);
			}
			// The label's Y is its share of the scroll range applied to the list height. For
			// example, 1200/4000=0.3 of a 900 px list puts it at y=270.
			double lbsOffsetYRadio = (double)scrollOffSet/range;
			int listViewHeight = mListView.getRefreshableView().getMeasuredHeight();
			 postPublishTimeLbsY = (int) (listViewHeight * lbsOffsetYRadio);

			int postPublishTimeLbsX = mListView.getRefreshableView().getMeasuredWidth()
					- WidgetController.dip2px(this, 105);
			// A negative Y is clamped to 0, so the label never goes above the top of the list.
			if (postPublishTimeLbsY > 0) {
				WidgetController.setLayout(postPublishTimeLbs, listViewHeight,postPublishTimeLbsX, postPublishTimeLbsY);
			} else {
				postPublishTimeLbsY = 0;
				WidgetController.setLayout(postPublishTimeLbs, listViewHeight,postPublishTimeLbsX, postPublishTimeLbsY);
			}
			lastScrollOffSet  =  currentScrollOffSet;

			setPostPublishTimeLbsValue(postPublishTimeLbsX, postPublishTimeLbsY);
		}
	}

	/**
	 * 更新显示时间-悬浮
	 * 
	 * @param x
	 * @param y
	 */
	public void setPostPublishTimeLbsValue(int x,int y) {

		// The row id at the label's point is used as an index into mDataList, and anything outside
		// 0..size-1 is ignored. Rows must be RspCommonPostList.
		itemPosition = (int)mListView.getRefreshableView().pointToRowId(x,y);
		if(itemPosition >= 0 && itemPosition <=  mDataList.size()-1){
			String createDate = ((RspCommonPostList) mDataList.get(itemPosition))
					.getThemePost().getCreateDate();
			if (!TextUtils.isEmpty(createDate)) {
				Calendar calendar =Calendar.getInstance();
				Date date;
				try {
					// If parsing fails, the calendar keeps the current time, so the elapsed time
					// is about 0 and the label shows "刚刚".
					date = DateFormatUtils.formatDate(createDate);
					calendar.setTime(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				//一天的秒数
				long oneDayTimeSeconds = 24*3600 ;
				Calendar now = Calendar.getInstance();
				long diff = (now.getTimeInMillis()-calendar.getTimeInMillis());
				long commentPastTime =  diff/1000;
				
				
				int year,Month, day,hour,minute;
				year =  calendar.get(Calendar.YEAR);
				// Only the last two digits of the year are shown, padded by formatNumPreZero.
				year = year%100;
				
				lbsYear.setText(DateFormatUtils.formatNumPreZero(year));
				// At least a day old (86400 s) shows the clock time and month/day. Anything newer
				// shows relative text, and the month/day label is hidden.
				if(commentPastTime>=oneDayTimeSeconds){
					Month=  calendar.get(Calendar.MONTH)+1;//Calendar月份从0-11
					day = calendar.get(Calendar.DATE);
					hour = calendar.get(Calendar.HOUR_OF_DAY);
					minute = calendar.get(Calendar.MINUTE);
					lbsTime.setText(DateFormatUtils.formatNumPreZero(hour)+":"+DateFormatUtils.formatNumPreZero(minute));
					lbsMonthDay.setText(DateFormatUtils.formatNumPreZero(Month)+"月"+DateFormatUtils.formatNumPreZero(day)+"日");
					lbsMonthDay.setVisibility(View.VISIBLE);
				}else{
					String timeStr ;
					// Integer division takes the whole units, so 125 s gives 125/60=2 and shows
					// "2分钟前".
					if(commentPastTime<10){
						timeStr  = "刚刚";
					}else if(commentPastTime>=10&&commentPastTime<60){
						timeStr = (commentPastTime)+"秒前";
					}else if(60<=commentPastTime&&commentPastTime<3600){
						timeStr = (commentPastTime/60)+"分钟前";
					}else{
						timeStr = (commentPastTime/3600)+"小时前";
					}
					lbsTime.setText(timeStr);
					lbsMonthDay.setVisibility(View.GONE);
				}
			
			}
		}
		
		
	}

	/**
	 * 发布时间可视
	 * 
	 * @param isVisible
	 */
	public void setPostPublishTimeLbsVisible(boolean isVisible) {
		if (isVisible) {
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.anim_view_visible);
			// The animation starts before the visibility change, so the label animates in when
			// shown and out when it goes GONE.
			postPublishTimeLbs.startAnimation(animation);
			postPublishTimeLbs.setVisibility(View.VISIBLE);
		} else {
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.out_to_right);
			postPublishTimeLbs.startAnimation(animation);
			postPublishTimeLbs.setVisibility(View.GONE);
		}
	}

	/**
	 * 是否需要显示悬浮时间-业务方控制
	 * 
	 * @return
	 */
	public abstract boolean isNeedTimeView();

	/**
	 * 是否调试模式
	 * 
	 * @return
	 */
	public abstract boolean isDebug();

	/**
	 * 初始化
	 */
	public abstract void init();

	/**
	 * 滚动停止
	 */
	public abstract void scrollStateIdle();

	/**
	 * 手指触摸滚动
	 * 
	 */
	public abstract void scrollStateTouchScroll();

	/**
	 * 初始化TitleBar
	 */
	public abstract void initTitleBar();

	/**
	 * mListView的请求标识符
	 * 
	 */
	public abstract int getIndentify();

	/**
	 * 创建adapter
	 * 
	 * @return
	 */
	public abstract MyBaseAdapter<T> createAdapter();

	/**
	 * 创建数据Bean,用于测试
	 * 
	 * @return
	 */
	public abstract T createT();

	/**
	 * 请求列表数据
	 * 
	 * @param pageSize
	 * @param nextPage
	 */
	protected void requestPostList(int pageSize, int nextPage) {
		// currentPage is raised after every request, refreshes included. onError undoes this and
		// the refresh handler resets it.
		addRequest(getIndentify(), createPostParams(nextPage));
		currentPage++;
	}

	private HashMap<String, Object> createPostParams(int nextPage) {
		String userId = LoginConstants.getUserCustomerId();
		Map<String, Object> param = new HashMap<String, Object>();
		// When defauleRequest is false, getParam() must return a non-null map. The paging keys are
		// written into that same map.
		if (defauleRequest) {
			param.put("userId", userId);
		} else {
			param = getParam();
		}

		param.put("pageSize", pageSize);
		param.put("currentPage", nextPage);
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("object", param);
		return (HashMap<String, Object>) p;
	}

	/**
	 * 删除一个成功删除弹幕后
	 */
	public void updateDatas() {
		// This only works while delPosition still points at the deleted item, since the list is
		// not searched by commentId.
		getDataList().remove(delPosition);
		mAdapter.notifyDataSetChanged();
	}
	@Override
	public void onSuccess(MResponse mResponse) {
		super.onSuccess(mResponse);
		// Responses for other request ids, such as the delete request, are left to the superclass
		// and the subclass.
		if (mResponse.indentify == getIndentify()) {
		
			temp = (List<T>) mResponse.result;
			final List<T> result = temp;
			// A null result still sends message 0 or 1 to end the pull. Message 0 with arg1 0 also
			// resets currentPage to 2.
			if (temp == null) {
				if (this.isRefresh) {
					handler.sendEmptyMessage(0);
					this.isRefresh = false;
				}
				if (this.isLoadMore) // 请求更多
				{
					handler.sendEmptyMessage(1);
					this.isLoadMore = false;
					ToastUtils.showShort("没有更多结果了");

				}

			} else {
				if (this.isRefresh) {
					// Replaces the contents under the mDataList lock on the handler's thread. The
					// adapter is then notified through the handler on the thread that created it.
					handler.post(new Runnable() {
						public void run() {
							isRefresh = false;
							synchronized (mDataList) {
								mDataList.clear();
								mDataList.addAll(result);
							}
							Message message = new Message();
							message.what = 0;
							handler.sendMessage(message);
						};
					});

				} else if (this.isLoadMore) {
					handler.post(new Runnable() {
						public void run() {
							isLoadMore = false;
							synchronized (mDataList) {
								mDataList.addAll(result);
							}
							handler.sendEmptyMessage(1);
						};
					});

				} else {
					// With neither flag set, the result is appended at once. Message 3 falls to
					// the default branch, which still notifies the adapter.
					mDataList.addAll(temp);
					handler.sendEmptyMessage(3);
				}

			}

		}
	}

	/**
	 * 当请求成功
	 * 
	 * @param t
	 */
	protected void responseSuc(T t) {

	};

	@Override
	public void onError(MResponse mResponse) {
		super.onError(mResponse);
		int code = mResponse.code;
		// Undoes the increment from requestPostList so that the failed page is asked for again.
		// Page 1 is never lowered below 1.
		if(currentPage>1)
			currentPage  =  currentPage-1;
		// Error code 4001 is the only one that shows no toast.
		if (code != 4001) {
			ToastUtils.showShort(mResponse.errorMsg);
		}
		if (isRefresh) {
			// arg1 1 marks the refresh as failed, so the handler leaves currentPage unchanged.
			handler.obtainMessage(0, 1, 0).sendToTarget();
			isRefresh = false;
		}
		if (isLoadMore) {
			handler.sendEmptyMessage(1);
			isLoadMore = false;
		}
	}

	/**
	 * A Handler made without a Looper binds to the thread that builds the activity, so the list
	 * and adapter calls below run on that thread.
	 */
	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Unless arg1 marks a failed refresh, page 1 was loaded, so the next load-more asks
				// for page 2.
				if (msg.arg1 == 0) {
					currentPage = 2;
				}
				mListView.onRefreshComplete();
			}else if(msg.what == 1){
				mListView.onRefreshComplete();
			}
			else {
				super.handleMessage(msg);
			}
			// Every message, including ones passed to super, notifies the adapter, ends any
			// running refresh and clears the bottom pin.
			if(mAdapter!= null){
				mAdapter.notifyDataSetChanged();
			}
			 mListView.onRefreshComplete();
			isScrollBottom =  false;
		};
	};

	/**
	 * 获取 请求页面的大小
	 * 
	 * @return
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * 获取当前请求页码
	 * 
	 * @return
	 */
	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	/**
	 * 获取当前存储的请求结果集
	 * 
	 * @return
	 */
	public List<T> getDataList() {
		return mDataList;
	}

	public void setDataList(List<T> mDataList) {
		this.mDataList = mDataList;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void notifyDataSetChanged() {
		mAdapter.notifyDataSetChanged();
	}

	public MyPullToRefresh_Swipe_ListView getmListView() {
		return mListView;
	}

	public void setmListView(MyPullToRefresh_Swipe_ListView mListView) {
		this.mListView = mListView;
	}

	public MyBaseAdapter<T> getAdapter() {
		return mAdapter;
	}

	public boolean isDefauleRequest() {
		return defauleRequest;
	}

	public void setDefauleRequest(boolean defauleRequest) {
		this.defauleRequest = defauleRequest;
	}

	public HashMap<String, Object> getParam() {
		return param;
	}

	public void setParam(HashMap<String, Object> param) {
		this.param = param;
	}

	/**
	 * DEBUG模式下，刷新
	 */
	public void debugRefresh() {
		// The list is refilled with pageSize items from createT. createT is called an extra time
		// for the null check.
		currentPage = 1;

		if (createT() != null) {
			getDataList().clear();
			for (int i = 0; i < pageSize; i++) {
				getDataList().add(createT());
			}
			// The message is handled later, after the currentPage++ below. So 1 becomes 2, and
			// message 0 then sets 2 again.
			getHandler().obtainMessage(0).sendToTarget();
			currentPage++;
		} else {
			getHandler().obtainMessage(0).sendToTarget();

		}

	}

	/**
	 * DEBUG模式下，加载更多
	 */
	public void debugLoad() {

		// Appends another pageSize items and sends message 1 to end the load-more pull.
		if (createT() != null) {
			for (int i = 0; i < pageSize; i++) {
				getDataList().add(createT());
			}
			getHandler().obtainMessage(1).sendToTarget();
			currentPage++;
		} else {
			getHandler().obtainMessage(1).sendToTarget();

		}

	}
	abstract String getUserId_2();

}
