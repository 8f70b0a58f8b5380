/*
 * Base screen for a paged list with pull-down refresh and pull-up load-more, plus an optional
 * floating label showing the posting time of the row under it while scrolling. A pull on the list
 * calls requestPostList; the response comes back through onSuccess or onError, which replace or
 * extend mDataList and post messages to handler, and handler refreshes the adapter and ends the
 * pull animation. currentPage is shared by these steps and is stepped so that a failed page is
 * asked for again. Subclasses supply the adapter, the request id, the title bar and the scroll
 * hooks. Comment-added and comment-removed broadcasts edit matching posts in place.
 */
package com.hd.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestActivity;

import com.handmark.pulltorefresh.library.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.hd.base.MyBaseAdapter;
import com.hd.net.response.CommentDanmuList;
import com.hd.net.response.RspCommonPostList;
import com.hd.net.response.RspCommonPostPictureList;
import com.hd.utils.DateFormatUtils;
import com.hd.utils.LoginConstants;
import com.hd.utils.WidgetController;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import milayihe.HanDouBroadCast;
import milayihe.framework.core.MResponse;
import milayihe.utils.ToastUtils;

/**
 * description：这是所有带有下拉刷新 上拉加载的 界面父类<br\>
 */
public abstract class BaseRefreshActivity<T> extends BaseRequestActivity {
    // 数据
    private HashMap<String, Object> param;
    /**
     * When true the request body carries only the user id; when false it is built on the map set
     * through setParam.
     */
    private boolean defauleRequest = true;
    private MyPullToRefreshListView mListView;


    /**
     * Backing list for the adapter. It is created before createAdapter runs, so a subclass adapter
     * can take it from getDataList().
     */
    private List<T> mDataList;
    private MyBaseAdapter<T> mAdapter;


    /**
     * Page size sent with every request; it is also the number of items the debug paths add.
     */
    private final int pageSize = 10;
    /**
     * Next page a load-more asks for. A successful refresh sets it to 2, each request adds one,
     * and each error takes one back, never going below 1.
     */
    private int currentPage = 1;

    /**
     * Set by onRefresh when a pull starts and cleared once the response or error is handled, so
     * onSuccess and onError know whether to replace or append.
     */
    public boolean isRefresh = false;
    public boolean isLoadMore = false;//是否是LoadMore，如果是LoadMore，需要把数据插入到当前数据后面

    /**
     * Last result list received for this screen's request id, cast to List<T>.
     */
    public List<T> temp;

    /**
     * Index in mDataList of the row under the time label, taken from the last label position.
     */
    int itemPosition;
    /**
     * Floating time label and its parts. They are looked up only when isNeedTimeView() returns
     * true, and the scroll listener that uses them is installed in that same branch.
     */
    private LinearLayout postPublishTimeLbs;
    private TextView lbsYear;
    private TextView lbsMonthDay;
    private TextView lbsTime;

    /**
     * The view must be set before the list is looked up, and the title bar is built last, after
     * init() has run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置界面
        setView();
        // 初始化控件 设置控件的处理事件
        init_ViewAndLister();
        //初始化TitleBar
        initTitleBar();
    }


    /**
     * 设置View
     */
    public void setView() {
        setContentView(R.layout.handou_commonlist_base);
    }

    /**
     * 设置界面的控件相应事件
     */
    public void init_ViewAndLister() {
        // 初始化刷新的listView
        initRefreshListView();
        //初始化时间View并增加到listview滑动事件中
        initTimeView();
        // Subclass setup runs after the list and adapter exist but before the adapter is attached,
        // so init() can still configure both.
        init();
        // Attaches the adapter and starts the first load with a delay value of 500; if
        // createAdapter returned null, nothing is attached or loaded here.
        if (mAdapter != null) {
            mListView.setAdapter(mAdapter);
            mListView.firstRefresh(500);
        }
    }

    /**
     * 刷新列表
     */
    public void refresh() {
        if (mListView != null) {
            // Forces the start mode so the refresh listener takes the page-1 branch rather than
            // load-more.
            mListView.setCurrentMode(Mode.PULL_FROM_START);
        }
        mListView.firstRefresh(500);
    }

    /**
     * Called last in onCreate, after the list, time views and init() are set up.
     */
    public abstract void initTitleBar();

    /**
     * Subclass setup hook, run before the adapter is attached to the list.
     */
    public abstract void init();

    private void initRefreshListView() {
        mListView = (MyPullToRefreshListView) findViewById(R.id.refresh_list);
        mDataList = new ArrayList<T>();
        mAdapter = createAdapter();
        // Mode.BOTH allows both pull directions; the listener below tells them apart by the
        // current mode.
        mListView.setDisableScrollingWhileRefreshing(true);
        mListView.setMode(Mode.BOTH);
        mListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                Mode refreshmode = mListView.getCurrentMode();
                if (refreshmode == Mode.PULL_FROM_START) {
                    try {
                        // Shows the refresh time on the pull header. Any failure while formatting
                        // or setting it is ignored so the refresh still runs.
                        String label = "最近更新:"
                                + DateUtils.formatDateTime(BaseRefreshActivity.this, System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    } catch (Exception e) {

                    }
                    // A refresh always asks for page 1, or refills debug data when isDebug() is
                    // true.
                    isRefresh = true;
                    if (isDebug()) {
                        debugRefresh();
                    } else {
                        requestPostList(pageSize, 1);
                    }
                } else {
                    if (refreshmode == Mode.PULL_FROM_END) {
                        // Load-more asks for currentPage, which the last successful refresh left
                        // at 2 and each later request advanced.
                        isLoadMore = true;
                        if (isDebug()) {
                            debugLoad();
                        } else {
                            requestPostList(pageSize, currentPage);
                        }
                    }
                }
            }
        });
    }


    private void initTimeView() {
        // When no time view is wanted, no scroll listener is installed either.
        if (isNeedTimeView()) {
            postPublishTimeLbs = (LinearLayout) findViewById(R.id.postPublishTimeLbs);
            lbsYear = (TextView) findViewById(R.id.lbsYear);
            lbsTime = (TextView) findViewById(R.id.lbsTime);
            lbsMonthDay = (TextView) findViewById(R.id.lbsMonthDay);
            buildTimeViewToListView();
        }
    }

    /**
     * 向ListView中添加滑动事件
     */
    private void buildTimeViewToListView() {
        //滑动事件
        OnScrollListener scrollListener = new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                //滑动到底部之后再返回上滑到底部停留
                lastscrollposition = currentscrollposition;
                // Offsets are recorded only when the scroll state changes; onScroll compares the
                // live offset against this stored value to find the direction.
                currentscrollposition = mListView.verticalScrollOffset();
                // Any upward movement since the last state change releases the pin to the bottom.
                if (lastscrollposition > currentscrollposition) {
                    isScrollBottom = false;
                }

                switch (scrollState) {
                    // On stop, the list counts as at the bottom when the last adapter row is
                    // visible, then the label is hidden.
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        //最后一行可见时，视为滑到底部
                        if (mListView.getRefreshableView().getLastVisiblePosition() == mListView.getRefreshableView()
                                .getCount() - 1) {
                            isScrollBottom = true;
                        }
                        //滑动停止
                        scrollStateIdle();
                        //时间不可见
                        setPostPublishTimeLbsVisible(false);
                        break;
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        //滑动中
                        scrollStateTouchScroll();
                        //时间可见
                        setPostPublishTimeLbsVisible(true);
                        break;
                    case OnScrollListener.SCROLL_STATE_FLING:
                        //视图抛到时候
                }
                // While pinned, every state change jumps back to the last row; handler clears the
                // pin after each data update.
                if (isScrollBottom == true) {
                    mListView.getRefreshableView().setSelection(mListView.getRefreshableView()
                            .getCount() - 1);
                }
            }

            // Offset above the stored one broadcasts "0" (scrolling down), below it broadcasts
            // "1", equal sends nothing; then the label is moved.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //这里区分向下滑动还是向上滑动
                if (currentscrollposition < getmListView().verticalScrollOffset()) {
                    //向下滑动
                    sendBroadCast(HanDouBroadCast.ActionChangeDiverIntoTitleBarState, "0");
                } else if (currentscrollposition > getmListView().verticalScrollOffset()) {
                    //向上滑动
                    sendBroadCast(HanDouBroadCast.ActionChangeDiverIntoTitleBarState, "1");
                }
                postPublishTimeLbsScrollY();
            }
        };
        // Image loading is paused during touch scroll and fling, and every event is passed on to
        // the listener above.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, scrollListener));
    }

    /**
     * Scroll offsets at the previous and the latest scroll-state change.
     */
    private int lastscrollposition = 0;
    private int currentscrollposition = 0;
    /**
     * True while the list should stay pinned to its last row.
     */
    private Boolean isScrollBottom = false;
    private Boolean isScrollTop = true;

    /**
     * 滑动停止
     */
    public abstract void scrollStateIdle();

    /**
     * 手指控制滑动
     */
    public abstract void scrollStateTouchScroll();

    /**
     * Offset used for the last label placement; the label is only recomputed when the offset
     * changes.
     */
    int lastScrollOffSet = 0;
    int currentScrollOffSet = 0;
    int lastPosition = 0;

    /**
     * 当滑动时，发布信息时间根据滑动距离而改变
     */
    public void postPublishTimeLbsScrollY() {
        //屏幕高度
        int windowHeight = mListView.verticalScrollExtent();
        //总高度
        int totalHeight = mListView.verticalScrollRange();
        //当前高度
        currentScrollOffSet = mListView.verticalScrollOffset();
        Log.e("datasss", windowHeight + ":" + totalHeight + ":" + currentScrollOffSet);
        // Example: extent 800, range 5000, offset 2000, list height 800. Range exceeds 3 and 4
        // list heights, so cutheight becomes 2000-800=1200; d=0.24, and a visible height of 800
        // gives y=192.
        if(currentScrollOffSet != lastScrollOffSet) {
            int cutheight = currentScrollOffSet;
            //当前高度小于屏幕高度时，减去半个窗口高度
            if(currentScrollOffSet < windowHeight) {
                // Near the top the label is lifted by half a window so it is not pushed below the
                // first rows.
                cutheight=currentScrollOffSet-windowHeight/2;
            }
            if(totalHeight-mListView.getMeasuredHeight()*3>0){
                cutheight=currentScrollOffSet-windowHeight/2;
            }
            // This test comes after the one above, so on long lists the full window subtraction
            // wins over the half.
            if(totalHeight-mListView.getMeasuredHeight()*4>0){
                cutheight=currentScrollOffSet-windowHeight;
            }
            // The label's place in the visible area is the same fraction of the view height as the
            // adjusted offset is of the whole scroll range.
            double d = (double) cutheight / totalHeight;
            int screenHeight = mListView.getRefreshableView().getMeasuredHeight();
            int y = (int) (screenHeight * d);
            // Keeps the label 105dp in from the right edge of the list.
            int x = mListView.getRefreshableView().getMeasuredWidth() - WidgetController.dip2px(this, 105);
            // Negative positions, as near the top after the subtraction, are clamped to 0.
            y = y <= 0 ? 0 : y;
            WidgetController.setLayout(postPublishTimeLbs, screenHeight, x, y);
            lastScrollOffSet = currentScrollOffSet;
            // The row under the label's new position decides the time it shows.
            setPostPublishTimeLbsValue(x, y);
        }

    }


    /**
     * 设置时间的值
     *
     * @param x
     * @param y
     */
    public void setPostPublishTimeLbsValue(int x, int y) {
        // pointToRowId gives the row id at that point, or -1 when no row is there; the id is used
        // directly as an index into mDataList.
        itemPosition = (int) mListView.getRefreshableView().pointToRowId(x, y);
        // Returns with the label unchanged when the point is off any row or past the end of the
        // data.
        if (itemPosition < 0 || itemPosition > mDataList.size() - 1) {
            return;
        }
        // The label only works when T is RspCommonPostList.
        RspCommonPostList rsp = (RspCommonPostList) mDataList.get(itemPosition);
        String time = rsp.getPost().getCreateDate();
        if (TextUtils.isEmpty(time)) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // If parsing fails the calendar keeps the current time, so the gap is about zero and the
        // label reads "刚刚".
        try {
            Date date = DateFormatUtils.formatDate(time);
            calendar.setTime(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        long oneDay = 24 * 60 * 60;//一天的秒数
        Calendar dayCalendar = Calendar.getInstance();
        // Elapsed seconds between now and the post time; a post time in the future gives a
        // negative gap, which falls into "刚刚".
        long day = (dayCalendar.getTimeInMillis() - calendar.getTimeInMillis()) / 1000;//相隔的秒数
        String data = "";
        // The year field always gets the last two digits of the year.
        int YeardataInt = calendar.get(Calendar.YEAR) % 100;
        String Yeardata = DateFormatUtils.formatNumPreZero(YeardataInt);
        lbsYear.setText(Yeardata);
        // A day or more old shows HH:mm in the time field and month/day next to it.
        if (day >= oneDay) {//大于一天
            int MonthdataInt = calendar.get(Calendar.MONTH) + 1;
            int dayDataInt = calendar.get(Calendar.DATE);
            int hourDataInt = calendar.get(Calendar.HOUR_OF_DAY);
            int minuteDataInt = calendar.get(Calendar.MINUTE);
            String monthData = DateFormatUtils.formatNumPreZero(MonthdataInt);
            String dayData1 = DateFormatUtils.formatNumPreZero(dayDataInt);
            String hourData = DateFormatUtils.formatNumPreZero(hourDataInt);
            String houreMinuteData = DateFormatUtils.formatNumPreZero(minuteDataInt);
            data = hourData + ":" + houreMinuteData;
            lbsTime.setText(data);
            data = monthData + "月" + dayData1 + "日";
            lbsMonthDay.setText(data);
            lbsMonthDay.setVisibility(View.VISIBLE);
        } else {//小于一天
            // Under a day: 5 s gives "刚刚", 45 s gives "45秒前", 90 s gives "1分钟前", 7200 s gives
            // "2小时前"; the division truncates.
            if (day < 10) {
                data = "刚刚";
            } else if (day >= 10 && day < 60l) {
                data = day + "秒前";
            } else if (60L <= day && day < 60 * 60) {
                data = (day / 60) + "分钟前";
            } else {
                data = (day / 3600) + "小时前";
            }
            lbsTime.setText(data);
            // The month/day field is hidden for relative times, so it does not keep a stale date
            // from an older row.
            lbsMonthDay.setVisibility(View.GONE);
        }

    }

    /**
     * Loads and starts a fresh animation on every call, then sets the final visibility straight
     * away.
     */
    public void setPostPublishTimeLbsVisible(boolean visible) {
        if (visible == true) {
            Animation postPublishTimeShow = AnimationUtils.loadAnimation(this, R.anim.anim_view_visible);
            postPublishTimeLbs.startAnimation(postPublishTimeShow);
            postPublishTimeLbs.setVisibility(View.VISIBLE);
        } else {
            Animation postPublishTimeDismiss = AnimationUtils.loadAnimation(this, R.anim.out_to_right);
            postPublishTimeLbs.startAnimation(postPublishTimeDismiss);
            postPublishTimeLbs.setVisibility(View.GONE);
        }
    }


    /**
     * 创建适配器
     *
     * @return
     */
    public abstract MyBaseAdapter<T> createAdapter();

    /**
     * Request id passed to addRequest and compared with the response's id, so only this screen's
     * list responses are handled.
     */
    public abstract int getIndentify();

    /**
     * Built while the activity is constructed, so messages are handled on that thread's looper,
     * the one that also runs the Runnables posted from onSuccess.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 0 ends a refresh, what 1 ends a load-more, and other values such as 3 go to the
            // base Handler; the adapter update below runs for every message.
            if (msg.what == 0) {
                // 刷新初始化为 2 (not after a failed refresh, marked by arg1)
                if (msg.arg1 == 0) {
                    currentPage = 2;
                }
                mListView.onRefreshComplete();
            } else if (msg.what == 1) {// 公用更新界面 成功 还是 失败
                mListView.onRefreshComplete();
            } else {
                super.handleMessage(msg);
            }
            // 未防止空 指针 在此区分
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }

            // Each message also clears the bottom pin, so new data does not make the scroll
            // listener jump to the last row.
            mListView.onRefreshComplete();
            isScrollBottom = false;
        }

    };


    /**
     * 请求列表
     */
    protected void requestPostList(int pageSize, int page) {
        // The body always carries the pageSize field (10) and the given page.
        HashMap<String, Object> param = createPostParams(page);
        // The response comes back through onSuccess or onError with this same id.
        addRequest(getIndentify(), param);
        // Every request moves currentPage forward, even a refresh of page 1. A successful refresh
        // then resets it to 2, and onError steps it back so the failed page is asked for again.
        currentPage++;
    }

    /**
     * 构造请求参数
     */
    private HashMap<String, Object> createPostParams(int page) {
        String cweemCustomerId = LoginConstants.getUserCustomerId();
        Map<String, Object> map1 = new HashMap<String, Object>();
        // Example: default request on page 3 gives {object: {userId: id, pageSize: 10,
        // currentPage: 3}}.
        if (defauleRequest) {
            // custom id
            map1.put("userId", cweemCustomerId);
        } else {
            // The map from setParam is used as-is, so pageSize and currentPage are written into
            // that same map on every request.
            map1 = getParam();
        }
        map1.put("pageSize", pageSize);
        map1.put("currentPage", page);
        Map<String, Object> map = new HashMap<String, Object>();
        // The server body wraps the parameters under a single "object" key.
        map.put("object", map1);
        return (HashMap<String, Object>) map;
    }

    /**
     * 响应成功
     */
    @Override
    public void onSuccess(MResponse mResponse) {
        super.onSuccess(mResponse);
        // Responses for other requests of the base class are left to super.
        if (mResponse.indentify == getIndentify()) {
            temp = (List<T>) mResponse.result;
            final List<T> result = temp;
            // A null result still ends the pull: a refresh resets currentPage to 2 through what 0,
            // a load-more shows a no-more-results toast.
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
                    // The refresh swaps the whole list on the UI thread under the list's lock.
                    // The UI is told through what 0 only after the swap is done.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            isRefresh = false;
                            synchronized (mDataList) {
                                mDataList.clear();
                                mDataList.addAll(result);
                            }

                            // 定向触发
                            Message message = new Message();
                            message.what = 0;
                            handler.sendMessage(message);
                        }
                    });

                } else {
                    // Load-more appends on the handler thread so the adapter sees the new items
                    // only through the what-1 message.
                    if (isLoadMore) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                isLoadMore = false;
                                synchronized (mDataList) {
                                    mDataList.addAll(result);
                                }
                                // 定向触发
                                handler.sendEmptyMessage(1);
                            }
                        });
                    } else {
                        // A result with neither flag set is appended straight away and announced
                        // with what 3, which only updates the adapter.
                        this.mDataList.addAll(temp);
                        handler.sendEmptyMessage(3);
                    }
                }
            }


        }
    }

    /**
     * 必要时候需要重写
     */
    protected void responseSuc(T t) {
    }

    /**
     * 响应失败
     */
    @Override
    public void onError(MResponse mResponse) {
        super.onError(mResponse);
        int code = mResponse.code;
        // Takes back the page step made in requestPostList so the failed page is asked for again;
        // it never goes below 1.
        if (currentPage > 1) {
            currentPage--;
        }
        // Code 4001 shows a fixed no-more-data message instead of the server's text.
        if (code != 4001) {
            ToastUtils.showShort(mResponse.errorMsg);
        } else {
            ToastUtils.showShort("亲,没有更多数据了~~~");
        }
        if (isRefresh) {
            // arg1 = 1 tells handler not to reset currentPage after a failed refresh.
            handler.obtainMessage(0, 1, 0).sendToTarget();
            isRefresh = false;
        }
        if (isLoadMore) {
            handler.sendEmptyMessage(1);
            isLoadMore = false;
        }
    }

    /**
     * When true, pulls fill the list with createT() items instead of making requests.
     */
    public abstract boolean isDebug();

    /**
     * Item factory for the debug paths; returning null makes them just end the pull.
     */
    public abstract T createT();

    public int getPageSize() {
        return pageSize;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public List<T> getDataList() {
        return mDataList;
    }

    /**
     * The adapter keeps whatever list createAdapter gave it, so a new list here is not seen by an
     * adapter that holds the old one.
     */
    public void setDataList(List<T> mDataList) {
        this.mDataList = mDataList;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * onSuccess posts to this field, so a replacement handler receives the list-update messages
     * instead.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    public MyPullToRefreshListView getmListView() {
        return mListView;
    }

    public void setmListView(MyPullToRefreshListView mListView) {
        this.mListView = mListView;
    }

    public MyBaseAdapter<T> getAdapter() {
        return mAdapter;
    }

    public boolean isDefauleRequest() {
        return defauleRequest;
    }

    /**
     * Must be set before the next request, since createPostParams reads it on every call.
     */
    public void setDefauleRequest(boolean defauleRequest) {
        this.defauleRequest = defauleRequest;
    }

    public HashMap<String, Object> getParam() {
        return param;
    }

    /**
     * Used only while defauleRequest is false, and gets pageSize and currentPage written into it.
     */
    public void setParam(HashMap<String, Object> param) {
        this.param = param;
    }

    public void debugRefresh() {
        currentPage = 1;
        // Replaces the list with 10 made-up items and sets currentPage to 2 before handler's
        // what-0 message sets it to 2 again.
        if (createT() != null) {
            getDataList().clear();
            for (int i = 0; i < 10; i++) {
                getDataList().add(createT());
            }
            getHandler().obtainMessage(0).sendToTarget();
            currentPage++;
        } else {
            getHandler().obtainMessage(0).sendToTarget();
        }
    }

    /**
     * Appends 10 made-up items and advances currentPage, like a successful load-more.
     */
    public void debugLoad() {
        if (createT() != null) {
            for (int i = 0; i < 10; i++) {
                getDataList().add(createT());
            }
            getHandler().obtainMessage(1).sendToTarget();
            currentPage++;
        } else {
            getHandler().obtainMessage(1).sendToTarget();
        }
    }

    /**
     * Keeps comment counts and lists of visible posts in step with comments added or removed
     * elsewhere.
     */
    @Override
    public void getReceiveBroadCast(Context context, Intent intent) {
        // Only lists whose first item is a post record are handled, so the casts below hold for
        // such lists.
        if (getDataList() == null || getDataList().size() <= 0 || !(getDataList().get(0) instanceof RspCommonPostList)) {
            return;
        }
        String indentify = intent.getStringExtra(HanDouBroadCast.Indentify);
        // For an added comment, only the first post with a matching id is changed.
        if(HanDouBroadCast.ActionPostAddComment.equals(indentify)){
            CommentDanmuList commentDanmuList = (CommentDanmuList) intent.getSerializableExtra(HanDouBroadCast.Data);
            for(int i = 0;i<getDataList().size();i++) {
                RspCommonPostList story = (RspCommonPostList)getDataList().get(i);
                if(story.getPost().getPostId().equals(commentDanmuList.getPostId())){
                    // A post without pictures gets the comment at the end of its own list;
                    // otherwise it goes to the front of the picture with a matching id.
                    if(story.getPicturesList().size()==0){
                        story.getCommentsList().add(commentDanmuList);
                    }else{
                        for(int j = 0;j<story.getPicturesList().size();j++) {
                            RspCommonPostPictureList storyPicture = story.getPicturesList().get(j);
                            if(storyPicture.getPictureId().equals(commentDanmuList.getPictureId())){
                                storyPicture.getCommentsList().add(0,commentDanmuList);
                                break;
                            }
                        }
                    }
                    // The count rises by one even when no picture id matched.
                    story.setCommentsCount(story.getCommentsCount()+1);
                    getAdapter().notifyDataSetChanged();
                    break;
                }
            }
            return;
        }
        // For a removed comment, the first comment with the same id is taken out of the post's
        // list and of the matching picture's list.
        if(HanDouBroadCast.ActionPostDelComment.equals(indentify)){
            CommentDanmuList commentDanmuList = (CommentDanmuList) intent.getSerializableExtra(HanDouBroadCast.Data);
            for(int i = 0;i<getDataList().size();i++) {
                RspCommonPostList story = (RspCommonPostList)getDataList().get(i);
                if(story.getPost().getPostId().equals(commentDanmuList.getPostId())){
                    for(int j = 0;j<story.getCommentsList().size();j++) {
                        CommentDanmuList dd = story.getCommentsList().get(j);
                        if(dd.getCommentId().equals(commentDanmuList.getCommentId())){
                            story.getCommentsList().remove(j);
                            break;
                        }
                    }
                    if(story.getPicturesList().size()!=0){
                        for(int j = 0;j<story.getPicturesList().size();j++) {
                            RspCommonPostPictureList storyPicture = story.getPicturesList().get(j);
                            if(storyPicture.getPictureId().equals(commentDanmuList.getPictureId())){
                                // 从该图片的评论中移除同一条评论
                                for(int k = 0;k<storyPicture.getCommentsList().size();k++) {
                                    CommentDanmuList pictureComment = storyPicture.getCommentsList().get(k);
                                    if(pictureComment.getCommentId().equals(commentDanmuList.getCommentId())){
                                        storyPicture.getCommentsList().remove(k);
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                    // The count drops by one but never below 0, so a second removal of the same
                    // comment leaves it at 0.
                    story.setCommentsCount(story.getCommentsCount()-1>0?story.getCommentsCount()-1:0);
                    getAdapter().notifyDataSetChanged();
                    break;
                }
            }
            return;
        }
    }

    /**
     * Controls whether the time label views are looked up and the scroll listener installed.
     */
    public abstract boolean isNeedTimeView();
}
