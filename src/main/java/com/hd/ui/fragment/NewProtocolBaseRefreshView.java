/*
 * Base view for a pull-to-refresh list that pages items from the server by timestamp. initView
 * inflates the layout, builds the list and adapter, wires an optional floating date label to
 * scrolling, runs the subclass init, and starts a first pull. A top or bottom pull sets isRefresh
 * or isLoadMore and calls requestPostList, which picks a direction code and the timestamps to
 * send. onSuccess and onError clear those flags and post to handler, which redraws the adapter and
 * ends the pull animation. Subclasses supply the adapter, the getIndentify value, debug items and
 * the scroll hooks.
 */
package com.hd.ui.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestLinerLayout;
import code.common.method.CommonMethod;

import com.handmark.pulltorefresh.library.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hd.base.MyBaseAdapter;
import com.hd.net.response.BaseSerializable;
import com.hd.net.response.RspCommonPostList;
import com.hd.net.response.RspCommonPost_Post;
import com.hd.net.response.RspPlot;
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

import milayihe.framework.core.MResponse;
import milayihe.utils.ToastUtils;

/**
 * T is the item type held in mDataList; the date label code casts items to RspCommonPostList, so a
 * subclass that returns true from isNeedTimeView must hold that type.
 */
public abstract class NewProtocolBaseRefreshView<T extends BaseSerializable> extends BaseRequestLinerLayout {

    /**
     * Offsets read at the last two scroll-state changes; when the last one is larger than the
     * current one the user scrolled up, which clears isScrollBottom.
     */
    private int lastscrollposition = 0;
    private int currentscrollposition = 0;
    /**
     * Set when the list settles with its last row visible, so the idle handling pins the selection
     * to the last row; every handler message resets it.
     */
    private Boolean isScrollBottom = false;
    private Boolean isScrollTop = true;

    /**
     * When true the request body starts from only userId; when false it starts from the map given
     * to setParam, which must be set before a request is made.
     */
    private boolean defauleRequest = true;
    private HashMap<String, Object> param;
    /**
     * Number of items asked for per request, sent as pageSize.
     */
    private int pageSize = 10;
    /**
     * Main-thread handler shared by the refresh, load-more and debug paths: what 0 ends a refresh
     * and jumps to the top row, what 1 ends a load-more, and any other what goes to default
     * handling. In every case the adapter is redrawn, the pull indicator is finished and
     * isScrollBottom is cleared.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (0 == msg.what) {
                mListView.onRefreshComplete();
                mRefreshView.setSelection(0);
            } else if (1 == msg.what) {
                mListView.onRefreshComplete();
            } else {
                super.handleMessage(msg);
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            mListView.onRefreshComplete();
            isScrollBottom = false;

        }
    };

    public NewProtocolBaseRefreshView(Context context) {
        this(context, null);
    }

    public NewProtocolBaseRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Clears the shown items and redraws, then starts a pull with firstRefresh(500).
     */
    public void refresh() {
        mDataList.clear();
        getAdapter().notifyDataSetChanged();
        // The mode is set first so the refresh listener reads PULL_FROM_START and takes the
        // refresh branch rather than the load-more one.
        mListView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);

        if (mListView != null) {
            mListView.firstRefresh(500);
        }

    }

    // =======================刷新ListView控件==========================
    private View mRootView;
    private MyPullToRefreshListView mListView;
    /**
     * isRefresh and isLoadMore tell onSuccess and onError which kind of request is pending; each
     * is cleared once its response or error is handled.
     */
    public boolean isRefresh = false;
    public boolean isLoadMore = false;
    private ListView mRefreshView;
    /**
     * Items shown by the adapter; created in initRefreshListView before createAdapter, so a
     * subclass adapter built on getDataList shares this list.
     */
    List<T> mDataList;

    private MyBaseAdapter<T> mAdapter;
    /**
     * Last list taken from a response matching getIndentify.
     */
    public List<T> temp;
    private Context mContext;

    abstract public MyBaseAdapter<T> createAdapter();

    abstract public int getIndentify();

    /**
     * 是否需要时间显示条
     */
    abstract public boolean isNeedTimeView();

    /**
     * Finds the pull list, creates the data list and adapter, enables pulling at both ends and
     * routes each pull by the current mode: a top pull refreshes, a bottom pull loads more.
     * mRootView must be inflated first.
     */
    private void initRefreshListView() {
        mListView = (MyPullToRefreshListView) mRootView
                .findViewById(R.id.refresh_list);
        mDataList = new ArrayList<T>();
        mAdapter = createAdapter();
        // Blocks scrolling while a pull is running.
        mListView.setDisableScrollingWhileRefreshing(true);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshView = mListView.getRefreshableView();
        mListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                        PullToRefreshBase.Mode refreshmode = mListView.getCurrentMode();
                        if (refreshmode == PullToRefreshBase.Mode.PULL_FROM_START) {
                            // The last-updated label shows the current time; any failure while
                            // formatting or setting it is swallowed so the refresh still starts.
                            try {
                                String label = "最近更新:"
                                        + DateUtils.formatDateTime(mContext,
                                        System.currentTimeMillis(),
                                        DateUtils.FORMAT_SHOW_TIME
                                                | DateUtils.FORMAT_SHOW_DATE
                                                | DateUtils.FORMAT_ABBREV_ALL);
                                refreshView.getLoadingLayoutProxy()
                                        .setLastUpdatedLabel(label);
                            } catch (Exception e) {
                            }
                            // Set before the request so the response is handled as a full
                            // replacement of the list.
                            isRefresh = true;
                            if (isDebug()) {
                                debugRefresh();
                            } else {
                                requestPostList(pageSize, true);
                            }
                        } else if (refreshmode == PullToRefreshBase.Mode.PULL_FROM_END) {
                            // A bottom pull appends; requestPostList with false picks load-more
                            // direction -1 or 2.
                            isLoadMore = true;
                            if (isDebug()) {
                                debugLoad();
                            } else {
                                requestPostList(pageSize, false);
                            }
                        }
                    }
                });
    }

    private LinearLayout postPublishTimeLbs;
    private TextView lbsYear;
    private TextView lbsTime;
    private TextView lbsMonthDay;

    /**
     * The date label views are looked up and the scroll listener installed only when the subclass
     * asks for the label; otherwise the label fields stay null and this class attaches no scroll
     * listener.
     */
    private void initTimeView(){
        if (isNeedTimeView()){
            postPublishTimeLbs = (LinearLayout) mRootView.findViewById(R.id.postPublishTimeLbs);
            lbsYear = (TextView) mRootView.findViewById(R.id.lbsYear);
            lbsTime = (TextView) mRootView.findViewById(R.id.lbsTime);
            lbsMonthDay = (TextView) mRootView.findViewById(R.id.lbsMonthDay);
            buildTimeViewToListView();
        }
    }

    /**
     * 在listview上增加时间 View,用来提示用户当前滑动到哪一天了
     */
    private void buildTimeViewToListView() {
        // Tracks scroll direction, detects the bottom when the list settles, shows the date label
        // while a finger drags, hides it when idle, and repositions it on every scroll event.
        AbsListView.OnScrollListener s = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int scrollState) {
                lastscrollposition = currentscrollposition;
                currentscrollposition = mListView.verticalScrollOffset();
                if (lastscrollposition > currentscrollposition) {
                    isScrollBottom = false;
                }
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // 当不滚动时
                        // 判断滚动到底部

                        if (mListView.getRefreshableView()
                                .getLastVisiblePosition() == mListView
                                .getRefreshableView().getCount() - 1) {
                            isScrollBottom = true;
                        }
                        // On idle the subclass hook runs first, the label slides out, then onScoll
                        // receives the row last found under the label by
                        // setPostPublishTimeLbsValue.
                        scrollStateIdle();
                        setPostPublishTimeLbsVisible(false);
                        onScoll(itemPosition);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        scrollStateTouchScroll();
                        setPostPublishTimeLbsVisible(true);
                        break;
                    default:
                        break;
                }
                // Keeps the list pinned to its last row after it settles at the bottom; for
                // example, with 25 rows the selection goes to index 24.
                if (isScrollBottom) {
                    mListView.getRefreshableView()
                            .setSelection(
                                    mListView.getRefreshableView()
                                            .getCount() - 1);
                }
            }

            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
                postPublishTimeLbsScrollY();
            }
        };

        // The listener is wrapped so Universal Image Loader pauses loading during touch scrolls
        // and flings while still forwarding every event to s.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                .getInstance(), true, true, s));
    }

    abstract public void onScoll(int position);

    abstract public void scrollStateTouchScroll();

    abstract public void scrollStateIdle();

    int lastScrollOffSet = 0;
    int currentScrollOffSet = 0;

    /**
     * 用来计算listview滚动的高，与scrollview之间的高比例来决定当前显示的是哪一天
     */
    public void postPublishTimeLbsScrollY() {
        // Places the date label down the right side in proportion to how far the list has
        // scrolled, then reads the row under it. Example: extent 800, range 4000, offset 1200,
        // measured height 900. Since 4000-2700>0 the position becomes 1200-400, then 4000-3600>0
        // overrides it with 1200-800=400. scale is 400/4000=0.1, so with a list height of 900 the
        // label sits at y 90.
        int extent = mListView.verticalScrollExtent();// 获取滚动条在垂直方向上的长度
        int range = mListView.verticalScrollRange();// 获取垂直方向可滚动的范围
        currentScrollOffSet = mListView.verticalScrollOffset();// 获取当前垂直方向上偏移的长度
        // Nothing is recomputed when the offset has not changed since the last pass.
        if (currentScrollOffSet != lastScrollOffSet) {
            int scrollPosition = currentScrollOffSet;
            // With offset 300 and extent 800 this gives -100, which is later clamped to 0 so the
            // label stays at the top.
            if (currentScrollOffSet < extent) {
                // 去掉开始滚动的误差
                scrollPosition = currentScrollOffSet - extent / 2;
            }
            // 去掉结尾滚动的误差
            if (range - mListView.getMeasuredHeight() * 3 > 0) {
                scrollPosition = currentScrollOffSet - extent / 2;
            }
            // Checked after the one above, so for ranges over four list heights the larger
            // correction wins.
            if (range - mListView.getMeasuredHeight() * 4 > 0) {
                scrollPosition = currentScrollOffSet - extent;
            }
            // 计算总共滚动显示 range中range的比例
            double scale = (double) scrollPosition / (double) range;
            int listViewHeight = mListView.getRefreshableView()
                    .getMeasuredHeight();
            int publishTimeLbsY = (int) (scale * listViewHeight);
            // The label's x is 105 dp in from the right edge; the same x and y are used to find
            // the row under the label.
            int publishTimeLbsX = mListView.getRefreshableView()
                    .getMeasuredWidth()
                    - WidgetController.dip2px(mContext, 105);

            if (publishTimeLbsY <= 0) {
                publishTimeLbsY = 0;
            }
            WidgetController.setLayout(postPublishTimeLbs, listViewHeight,
                    publishTimeLbsX, publishTimeLbsY);
            // Stored so the next scroll event with the same offset is skipped.
            lastScrollOffSet = currentScrollOffSet;
            setPostPublishTimeLbsValue(publishTimeLbsX, publishTimeLbsY);
        }
    }

    int itemPosition;

    /**
     * Takes the row id at the label's point, used as an index into mDataList, and shows that
     * post's creation time. Posts over a day old show hour:minute plus month and day; newer ones
     * show a relative text. The year line always shows the last two digits of the year. Ids
     * outside mDataList, such as -1 for no row, leave the texts unchanged.
     */
    public void setPostPublishTimeLbsValue(int x, int y) {
        itemPosition = (int) mListView.getRefreshableView()
                .pointToRowId(x, y);
        if (itemPosition >= 0 && itemPosition <= mDataList.size() - 1) {
            // The cast needs T to be RspCommonPostList.
            String createDate = ((RspCommonPostList) mDataList.get(itemPosition)).getPost()
                    .getCreateDate();
            if (!TextUtils.isEmpty(createDate)) {
                Calendar calendar = Calendar.getInstance();
                try {
                    // If parsing fails the calendar keeps the current time, so the age is about 0
                    // and the label reads as just now.
                    Date date = DateFormatUtils.formatDate(createDate);
                    calendar.setTime(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long oneDayTimeSeconds = 1 * 24 * 60 * 60;
                Calendar now = Calendar.getInstance();
                // Age in whole seconds between now and creation.
                long commentPastTime = (now.getTimeInMillis() - calendar
                        .getTimeInMillis()) / 1000;
                int year = calendar.get(Calendar.YEAR) % 100;
                lbsYear.setText(DateFormatUtils.formatNumPreZero(year));
                if (commentPastTime >= oneDayTimeSeconds) {
                    int Month = calendar.get(Calendar.MONTH) + 1;
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);
                    lbsTime.setText(DateFormatUtils.formatNumPreZero(hour)
                            + ":"
                            + DateFormatUtils.formatNumPreZero(minute));
                    lbsMonthDay.setText(DateFormatUtils
                            .formatNumPreZero(Month)
                            + "月"
                            + DateFormatUtils.formatNumPreZero(day)
                            + "日");
                    lbsMonthDay.setVisibility(View.VISIBLE);
                } else {
                    String result = "";
                    // Examples: 5 s gives 刚刚, 45 s gives 45秒前, 150 s gives 2分钟前 by integer
                    // division, and 5400 s gives 1小时前; from 86400 s the month-day branch above is
                    // used instead.
                    if (commentPastTime < 10) {
                        result = "刚刚";
                    } else if (commentPastTime >= 10 && commentPastTime < 60) {
                        result = commentPastTime + "秒前";
                    } else if (60 <= commentPastTime
                            && commentPastTime < 60 * 60) {
                        result = commentPastTime / 60 + "分钟前";
                    } else {
                        result = commentPastTime / 60 / 60 + "小时前";
                    }
                    lbsTime.setText(result);
                    lbsMonthDay.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 是否设置PostPublishTimeLbs可见
     */
    public void setPostPublishTimeLbsVisible(boolean isVisible) {
        // Each call starts the enter or exit animation and sets visibility at once, even when the
        // label is already in that state. It needs initTimeView to have found the label.
        if (isVisible) {
            Animation animation = AnimationUtils.loadAnimation(mContext,
                    R.anim.anim_view_visible);
            postPublishTimeLbs.startAnimation(animation);
            postPublishTimeLbs.setVisibility(View.VISIBLE);
        } else {
            Animation animation = AnimationUtils.loadAnimation(mContext,
                    R.anim.out_to_right);
            postPublishTimeLbs.startAnimation(animation);
            postPublishTimeLbs.setVisibility(View.GONE);
        }
    }

    public boolean isOrder() {
        return order;
    }

    public void setOrder(boolean order) {
        this.order = order;
    }

    /**
     * true by default; it selects direction 0 for a refresh or -1 for a load-more, and false
     * selects 1 or 2.
     */
    private boolean order = true;// 请求后的排列顺序

    /**
     * 获取话题列表，按刷新方式与排列顺序决定请求方向
     */
    protected void requestPostList(int pageSize, boolean refresh) {
        // Maps pull type and order to the direction code: a refresh gives 0 when order is true and
        // 1 otherwise, a load-more gives -1 or 2. The code is sent to the server and also decides
        // which timestamps getNeedItemDate returns.
        int derection = 0;
        if (refresh == true) {
            if (order == true) {
                derection = 0;
            } else {
                derection = 1;
            }
        } else {
            if (order == true) {
                derection = -1;
            } else {
                derection = 2;
            }
        }
        // onSuccess matches the response by this same getIndentify value.
        addRequest(getIndentify(),
                createPostParams(getNeedItemDate(derection), derection));
    }

    /**
     * 根据请求方向返回请求所需的时间戳
     */
    private List<String> getNeedItemDate(int direction) {
        // Returns two strings, the createDate to page from and a localDate, which every path
        // leaves empty.
        List<String> dates = new ArrayList<String>();
        String serverTime = "";
        String localTime = "";
        String serverLastTime = "";
        // Refreshes and an empty list send empty timestamps, so the request is not anchored to any
        // item.
        if (direction == 0 || direction == 1 || getDataList().size() == 0) {
            serverTime = "";
            localTime = "";
            dates.add(serverTime);
            dates.add(localTime);
        } else if (direction == -1) {
            // For posts, the first item that is neither pinned nor essence gives serverTime, which
            // skips pinned items at the head; if every item is pinned or essence, serverTime stays
            // empty. Items of any other type leave both times empty.
            if (getDataList().get(0) instanceof RspCommonPostList) {
                for (int i = 0; i < getDataList().size(); i++) {
                    RspCommonPost_Post t = ((RspCommonPostList) getDataList().get(i)).getPost();
                    if (t.getIsTop() == 0 && t.getIsEssence() == 0) {
                        // 取列表里面第一条不置顶不加精的数据
                        serverTime = t.getCreateDate();
                        break;
                    }
                }
                // 取列表里面最后一条的数据
                serverLastTime = ((RspCommonPostList) getDataList().get(
                        getDataList().size() - 1)).getPost().getCreateDate();
            } else if (getDataList().get(0) instanceof RspPlot) {
                serverTime = ((RspPlot) getDataList().get(0)).getCreateDate();
                serverLastTime = ((RspPlot) getDataList()
                        .get(getDataList().size() - 1)).getCreateDate();
            }
            // With one item its time is sent as is. With more, compareDate picks between the first
            // ordinary item and the last item: a positive result sends the last item's time,
            // otherwise the first ordinary one.
            if (getDataList().size() == 1) {
                dates.add(serverTime);
                dates.add(localTime);
            } else if (getDataList().size() > 1) {
                // 考虑到精与置顶的话题，取两者中较早的一个
                if (CommonMethod.compareDate(serverTime, serverLastTime) > 0) {
                    dates.add(serverLastTime);
                    dates.add(localTime);
                } else {
                    dates.add(serverTime);
                    dates.add(localTime);
                }
            }
        } else if (direction == 2) {
            // Same selection as for -1; the two load-more directions differ only in the code sent.
            if (getDataList().get(0) instanceof RspCommonPostList) {
                for (int i = 0; i < getDataList().size(); i++) {
                    RspCommonPost_Post t = ((RspCommonPostList) getDataList().get(i)).getPost();
                    if (t.getIsTop() == 0 && t.getIsEssence() == 0) {
                        // 取列表里面第一条不置顶不加精的数据
                        serverTime = t.getCreateDate();
                        break;
                    }
                }
                // 取列表里面最后一条的数据
                serverLastTime = ((RspCommonPostList) getDataList().get(
                        getDataList().size() - 1)).getPost().getCreateDate();
            } else if (getDataList().get(0) instanceof RspPlot) {
                serverTime = ((RspPlot) getDataList().get(0)).getCreateDate();
                serverLastTime = ((RspPlot) getDataList()
                        .get(getDataList().size() - 1)).getCreateDate();
            }
            if (getDataList().size() == 1) {
                dates.add(serverTime);
                dates.add(localTime);
            } else if (getDataList().size() > 1) {
                // 考虑到精与置顶的话题，取两者中较早的一个
                if (CommonMethod.compareDate(serverTime, serverLastTime) > 0) {
                    dates.add(serverLastTime);
                    dates.add(localTime);
                } else {
                    dates.add(serverTime);
                    dates.add(localTime);
                }
            }
        }
        // Makes sure index 0 and 1 exist for createPostParams.
        if (dates.size() < 2) {
            dates.add("");
            dates.add("");
        }
        return dates;
    }

    /**
     * Builds the body {object: {...}} from userId or the setParam map, plus the pageSize field,
     * createDate, localDate and direction. When defauleRequest is false the setParam map is filled
     * in place, so these keys stay in it between requests.
     */
    private HashMap<String, Object> createPostParams(List<String> times,
                                                     int derection) {
        String userId = LoginConstants.getUserCustomerId();
        Map<String, Object> param = new HashMap<String, Object>();
        if (defauleRequest) {
            param.put("userId", userId);
        } else {
            param = getParam();
        }
        param.put("pageSize", pageSize);
        param.put("createDate", times.get(0));
        param.put("localDate", times.get(1));
        param.put("direction", derection);
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("object", param);
        return (HashMap<String, Object>) p;
    }

    // 刷新Listivew end

    @Override
    public void onSuccess(final MResponse mResponse) {
        super.onSuccess(mResponse);
        // super.onSuccess runs for every response; only responses with this view's identifier
        // change the list.
        if (mResponse.indentify == getIndentify()) {
            // Takes the parsed list from the base class and casts it to List<T> without a check.
            temp = (List<T>) getVolleyReponseData();
            final List<T> result = temp;
            // A null list ends the pending pull; for a load-more it also tells the user there are
            // no more results.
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
                    // A refresh replaces the whole list under the mDataList lock on the handler's
                    // thread. Then what 0 redraws the list and returns it to the top.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            isRefresh = false;
                            synchronized (mDataList) {
                                mDataList.clear();
                                mDataList.addAll(result);
                            }
                            Message msg = new Message();
                            msg.what = 0;
                            handler.sendMessage(msg);
                        }
                    });

                } else if (isLoadMore) {
                    // Appends on the handler's thread under the same lock, then what 1 ends the
                    // load-more without moving the list.
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            isLoadMore = false;
                            synchronized (mDataList) {
                                mDataList.addAll(result);
                            }
                            handler.sendEmptyMessage(1);
                        }
                    });

                } else {
                    // 其他情况
                    mDataList.addAll(temp);
                    // With neither flag set, the items are appended on the calling thread and what
                    // 3 only redraws and finishes the indicator.
                    handler.sendEmptyMessage(3);
                }
            }

        }

    }

    @Override
    public void onError(MResponse mResponse) {
        super.onError(mResponse);
        // Code 4001 shows a fixed no-more-data message and any other code shows the server's
        // errorMsg; either way the pending pull is ended below.
        if (mResponse.code != 4001) {
            ToastUtils.showShort(mResponse.errorMsg);
        } else {
            ToastUtils.showShort("亲,没有更多数据了~~~");
        }
        if (isRefresh) {
            handler.sendEmptyMessage(0);
            isRefresh = false;
        }
        if (isLoadMore) {
            handler.sendEmptyMessage(1);
            isLoadMore = false;
        }
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Returns the live list, not a copy; changes show only after the adapter is redrawn.
     */
    public List<T> getDataList() {
        return mDataList;
    }

    /**
     * Replaces the list reference that paging, the date label and the debug paths read from.
     */
    public void setDataList(List<T> mDataList) {
        this.mDataList = mDataList;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        // Messages from refresh, responses and debug loads then go to the given handler instead of
        // the one defined above.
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

    public void setDefauleRequest(boolean defauleRequest) {
        this.defauleRequest = defauleRequest;
    }

    public HashMap<String, Object> getParam() {
        return param;
    }

    public void setParam(HashMap<String, Object> param) {
        this.param = param;
    }

    public ListView getmRefreshView() {
        return mRefreshView;
    }

    public void setmRefreshView(ListView mRefreshView) {
        this.mRefreshView = mRefreshView;
    }

    public int getPosition() {
        // Returns the selected position of the inner ListView.
        return mRefreshView.getSelectedItemPosition();
    }

    protected void responseSuc(T t) {

    }

    abstract public boolean isDebug();

    abstract public T createT();

    /**
     * Replaces the list with ten items from createT and sends what 0; if createT returns null the
     * list is left as is and only the pull is ended. createT is called once as a test and again
     * for each item.
     */
    private void debugRefresh() {
        if (createT() != null) {
            getDataList().clear();
            for (int i = 0; i < 10; i++) {
                getDataList().add(createT());
            }
            getHandler().obtainMessage(0).sendToTarget();
        } else {
            getHandler().obtainMessage(0).sendToTarget();
        }
    }

    /**
     * Like debugRefresh but appends ten items and sends what 1.
     */
    private void debugLoad() {
        if (createT() != null) {
            for (int i = 0; i < 10; i++) {
                getDataList().add(createT());
            }
            getHandler().obtainMessage(1).sendToTarget();
        } else {
            getHandler().obtainMessage(1).sendToTarget();
        }
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initView() {
        // The order matters: the layout is inflated into this view, the list and adapter are
        // built, the date label is wired, and the subclass init runs. Only then is the adapter
        // attached and firstRefresh(500) starts the first load; a null adapter skips both.
        mRootView = LayoutInflater.from(getContext()).inflate(
                R.layout.handou_commonlist_base, this);
        initRefreshListView();
        initTimeView();
        init();
        if (mAdapter != null) {
            mListView.setAdapter(mAdapter);
            mListView.firstRefresh(500);
        }

    }

    abstract public void init();

    @Override
    public void initData() {

    }
}
