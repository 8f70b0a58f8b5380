/*
 * A generic pull-to-refresh list fragment. Subclasses supply the adapter, the request id, extra
 * parameters and scroll hooks. A pull from either edge goes to requestPostList, which derives
 * anchor dates from the current items and queues a request with addRequest. onSuccess replaces or
 * appends mDataList through the handler, and handler messages close the refresh indicator. The
 * isRefresh and isLoadMore flags, set by the refresh listener and cleared by the response
 * callbacks, tie each response to the pull that caused it. When isNeedTimeView is true, a floating
 * label follows the scroll and shows the age of the row beneath it, and comment broadcasts patch
 * matching posts in place.
 */
package com.hd.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestFragment;
import code.common.method.CommonMethod;

import com.handmark.pulltorefresh.library.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.hd.base.MyBaseAdapter;
import com.hd.net.response.BaseSerializable;
import com.hd.net.response.CommentDanmuList;
import com.hd.net.response.RspCommonPostList;
import com.hd.net.response.RspCommonPostPictureList;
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

import milayihe.HanDouBroadCast;
import milayihe.framework.core.MResponse;
import milayihe.utils.ToastUtils;

/**
 * Items are of type T, but the time label casts every row to RspCommonPostList, so a subclass that
 * returns true from isNeedTimeView must hold that type; the paging-date and broadcast code check
 * the type first.
 */
public abstract class NewProtocolBaseListViewFragment<T extends BaseSerializable>
        extends BaseRequestFragment {
    private MyPullToRefreshListView mListView;
    private MyBaseAdapter<T> mAdapter;
    /**
     * When true, createPostParams ignores getParam and sends only the standard keys; when false,
     * the standard keys are merged into the subclass map.
     */
    private boolean defauleRequest = true;
    /**
     * Sent as "pageSize" in every request and passed to requestPostList by the refresh listener.
     */
    private int pageSize = 10;
    /**
     * Set before a request starts and cleared once its success or error is handled; onSuccess uses
     * it to choose between replacing and appending.
     */
    public boolean isRefresh = false;
    public boolean isLoadMore = false;
    /**
     * Created in initRefreshListView and changed in place by refresh, onSuccess and the debug
     * fillers, so the adapter can be notified after each change.
     */
    List<T> mDataList;
    /**
     * Holds the last non-null or null list read from the response in onSuccess.
     */
    public List<T> temp;
    private LinearLayout postPublishTimeLbs;
    private TextView lbsYear;
    private TextView lbsTime;
    private TextView lbsMonthDay;
    /**
     * Offsets are sampled at each scroll-state change; a drop from last to current means the user
     * scrolled up, which clears isScrollBottom.
     */
    private int lastscrollposition = 0;
    private int currentscrollposition = 0;
    /**
     * Becomes true when scrolling stops on the last row; while it holds, the scroll listener
     * reselects the last row, and every handler message resets it.
     */
    private Boolean isScrollBottom = false;
    private Boolean isScrollTop = true;
    /**
     * The row id found under the time label by setPostPublishTimeLbsValue; it is handed to onScoll
     * when scrolling goes idle.
     */
    int itemPosition;
    /**
     * The two offsets let postPublishTimeLbsScrollY skip its work when the scroll position has not
     * changed.
     */
    int lastScrollOffSet = 0;
    int currentScrollOffSet = 0;
    /**
     * With refresh, true gives direction 0 and false gives 1; with load-more, true gives -1 and
     * false gives 2.
     */
    private boolean order = true;
    private ListView mRefreshView;
    /**
     * Bound to the looper of the thread that builds the fragment; message 0 closes the indicator
     * and jumps to row 0, message 1 only closes it, and any other code, such as 3 from onSuccess,
     * goes to the default handler.
     */
    protected Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                mListView.onRefreshComplete();
                mRefreshView.setSelection(0);
            } else if (msg.what == 1) {
                mListView.onRefreshComplete();
            }else
                super.handleMessage(msg);

            // This tail runs for every message code, so even code 3 refreshes the adapter and
            // stops the indicator.
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
            mListView.onRefreshComplete();
            // Clearing the flag stops the scroll listener from pinning the list to its last row
            // after new data arrives.
            isScrollBottom = false;
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initFragment later finds its views in mRootView, so this shared layout must contain
        // refresh_list and, when the time view is used, the label views.
        return createView(inflater, container, R.layout.handou_commonlist_base);
    }

    @Override
    public void initFragment() {
        // Order matters: the list and adapter come first, the time view then hooks a scroll
        // listener onto mListView, and subclass init runs before the adapter is attached; if
        // createAdapter returns null, no initial load starts.
        initRefreshListView();
        initTimeView();
        init();
        if (mAdapter != null) {
            mListView.setAdapter(mAdapter);
            mListView.firstRefresh(500);
        }

    }

    /**
     * Clears the rows, then forces the start mode so the refresh listener takes the refresh branch
     * (direction 0 or 1) and not load-more.
     */
    public void refresh(){
        mDataList.clear();
        getAdapter().notifyDataSetChanged();
        mListView.setCurrentMode(Mode.PULL_FROM_START);
        if (mListView != null)
            mListView.firstRefresh(500);
    }

    private void initRefreshListView() {
        mListView = (MyPullToRefreshListView) mRootView
                .findViewById(R.id.refresh_list);
        // The list exists before createAdapter runs, so getDataList never returns null inside it.
        mDataList = new ArrayList<T>();
        mAdapter = createAdapter();
        mListView.setDisableScrollingWhileRefreshing(true);
        // BOTH enables pulls from both edges; the listener tells which edge was pulled from
        // getCurrentMode.
        mListView.setMode(Mode.BOTH);
        mRefreshView = mListView.getRefreshableView();
        mListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                Mode refreshmode = mListView.getCurrentMode();
                if (refreshmode == Mode.PULL_FROM_START) {
                    try {
                        // Builds a "last updated" label with the abbreviated date and time; any
                        // failure is swallowed so it cannot stop the request below.
                        String label = "最近更新:"
                                + DateUtils
                                .formatDateTime(
                                        getActivity(),
                                        System.currentTimeMillis(),
                                        DateUtils.FORMAT_ABBREV_ALL
                                                | DateUtils.FORMAT_SHOW_DATE
                                                | DateUtils.FORMAT_SHOW_TIME);
                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(label);
                    } catch (Exception e) {

                    }
                    // Set before the request so onSuccess or onError can match the reply to a
                    // refresh.
                    isRefresh = true;

                    // In debug mode, fake items from createT are used and no network request is
                    // made.
                    if (isDebug()) {
                        debugRefresh();
                    } else {
                        requestPostList(pageSize, true);
                    }

                } else if (refreshmode == Mode.PULL_FROM_END) {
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
    /**
     * When isNeedTimeView is false, the label fields stay null and this class adds no scroll
     * listener.
     */
    private void initTimeView() {
        if(isNeedTimeView()){
            postPublishTimeLbs = (LinearLayout) mRootView.findViewById(R.id.postPublishTimeLbs);
            lbsYear = (TextView) mRootView.findViewById(R.id.lbsYear);
            lbsTime = (TextView) mRootView.findViewById(R.id.lbsTime);
            lbsMonthDay = (TextView)mRootView.findViewById(R.id.lbsMonthDay);
            buildTimeViewToListView();
        }

    }
    private void buildTimeViewToListView(){
        AbsListView.OnScrollListener scrollListener=new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Each scroll callback moves the label, which recomputes only if the offset
                // changed.
                postPublishTimeLbsScrollY();
            }
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // The raw scroll state is broadcast to other components on every state change.
                sendBroadCast(HanDouBroadCast.ActionChangeFansIntoFootViewState,scrollState);
                lastscrollposition = currentscrollposition;
                currentscrollposition = mListView.verticalScrollOffset();
                if (lastscrollposition > currentscrollposition) {
                    isScrollBottom = false;
                }
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // Idle on the last row counts as pinned to the bottom.
                        if (mListView.getRefreshableView()
                                .getLastVisiblePosition() ==
                                mListView.getRefreshableView()
                                        .getCount() - 1) {
                            isScrollBottom = true;
                        }
                        // The subclass hook runs first, then the label hides, then onScoll gets
                        // the row that was last under the label.
                        scrollStateIdle();
                        setPostPublishTimeLbsVisible(false);
                        onScoll(itemPosition);
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        scrollStateTouchScroll();
                        setPostPublishTimeLbsVisible(true);
                        break;
                    case SCROLL_STATE_FLING:

                        break;

                }

                // Keeps the last row selected while pinned, so appended content does not shift the
                // view away from the bottom.
                if (isScrollBottom) {
                    mListView.getRefreshableView()
                            .setSelection(mListView.getRefreshableView()
                                    .getCount() - 1);
                }
            }

        };
        // PauseOnScrollListener pauses ImageLoader while touching and while flinging, and forwards
        // every event to scrollListener.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
                true, true, scrollListener));

    }
    /**
     * 根据ListView滚动的位置移动发表时间标签
     */

    public void postPublishTimeLbsScrollY(){
        // Maps the offset's share of the scroll range onto the list height. Example: extent 800,
        // range 4000, height 900, offset 1600: both range checks hold, so the position is
        // 1600-800=800, the scale is 0.2 and the label y is 180. With range 2000 neither check
        // holds, and offset 1000 gives scale 0.5 and y 450.
        int extent = mListView.verticalScrollExtent();
        int range = mListView.verticalScrollRange();
        currentScrollOffSet = mListView.verticalScrollOffset();
        if(currentScrollOffSet != lastScrollOffSet){
            int scrollPosition = currentScrollOffSet;
            // Near the top, half the extent is subtracted; a negative result is clamped to 0
            // below.
            if(currentScrollOffSet < extent){
                scrollPosition = currentScrollOffSet - extent/2;
            }
            if((range - mListView.getMeasuredHeight() * 3) > 0){
                scrollPosition = currentScrollOffSet - extent/2;
            }
            // The later check wins when both hold, so long lists subtract a full extent.
            if((range - mListView.getMeasuredHeight() * 4) > 0){
                scrollPosition = currentScrollOffSet - extent;
            }
            double scale = (double)scrollPosition/range;
            int listViewHeight = mListView.getRefreshableView().getMeasuredHeight();

            int publishTimeLbsY = (int)(listViewHeight*scale);
            //105indicate the width of postPublishTimeLbsView
            int publishTimeLbsX = mListView.getRefreshableView().getMeasuredWidth() - WidgetController.dip2px(getActivity(),105);
            // Clamped so the label never rises above the list top.
            if(publishTimeLbsY<=0){
                publishTimeLbsY = 0;
            }
            WidgetController.setLayout(postPublishTimeLbs,
                    listViewHeight, publishTimeLbsX, publishTimeLbsY);
            lastScrollOffSet = currentScrollOffSet;
            // The label text is filled only after the label has moved, from the row at its new
            // coordinates.
            setPostPublishTimeLbsValue(publishTimeLbsX,publishTimeLbsY);
        }
    }

    /**
     * 根据publishTimeLbs的坐标，在mDataList中得到数据
     * 分别为 lbsYear,lbsTime,lbsMonthDay的text赋值
     * @param publishTimeLbsX
     * @param publishTimeLbsY
     */
    public void setPostPublishTimeLbsValue(int publishTimeLbsX, int publishTimeLbsY){
        // pointToRowId returns -1 when no row is at the point; the range check below also rejects
        // ids past the data, such as footer rows.
        itemPosition = (int) mListView.getRefreshableView().pointToRowId(publishTimeLbsX, publishTimeLbsY);
        if(itemPosition >= 0 &&  itemPosition<= mDataList.size()-1){
            //get post publish date
            String createDate = ((RspCommonPostList)mDataList.get(itemPosition)).getPost().getCreateDate();
            if(!TextUtils.isEmpty(createDate)){
                // If parsing fails, the calendar keeps the current time, so the elapsed time is
                // about 0 and the label reads "just now" (刚刚).
                Calendar calendar = Calendar.getInstance();
                try {
                    Date date = DateFormatUtils.formatDate(createDate);
                    calendar.setTime(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                //距离发表的时间间隔，用于确定时间显示
                long oneDayTimeSeconds = 60*60*24;
                Calendar now = Calendar.getInstance();
                // Elapsed whole seconds. Example: 45 gives "45秒前", 125 gives 125/60=2 "分钟前", and
                // 3700 gives 3700/60/60=1 "小时前".
                long commentPastTime = (now.getTimeInMillis()-calendar.getTimeInMillis())/1000;

                // Keeps the last two digits of the year.
                int year = calendar.get(Calendar.YEAR)%100;
                lbsYear.setText(DateFormatUtils.formatNumPreZero(year));
                //超过一天显示具体月日和时分，一天内显示刚刚、*秒前、*分钟前或*小时前
                if(commentPastTime>=oneDayTimeSeconds){
                    // Calendar.MONTH counts from zero, hence the +1.
                    int month = calendar.get(Calendar.MONTH)+1;
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    int hour  = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute  = calendar.get(Calendar.MINUTE);
                    lbsTime.setText(DateFormatUtils.formatNumPreZero(hour)+":"+DateFormatUtils.formatNumPreZero(minute));
                    lbsMonthDay.setText(DateFormatUtils.formatNumPreZero(month)+"月"+DateFormatUtils.formatNumPreZero(day)+"日");
                    lbsMonthDay.setVisibility(View.VISIBLE);
                }else{
                    String result;
                    if(commentPastTime<10){
                        result = "刚刚";
                    }else if(commentPastTime>=10
                            &&
                            commentPastTime<60){
                        result = commentPastTime+"秒前";
                    }else if(60<=commentPastTime
                            &&
                            commentPastTime<60*60){
                        result = commentPastTime/60+"分钟前";
                    }else{
                        result = commentPastTime/60/60+"小时前";
                    }
                    lbsTime.setText(result);
                    lbsMonthDay.setVisibility(View.GONE);
                }

            }

        }
    }

    /**
     * 设置显示post发表的时间
     */
    public void setPostPublishTimeLbsVisible(boolean isVisible){
        // Each call restarts an animation; the scroll listener calls this on every touch-scroll
        // start (show) and every idle (hide).
        if(isVisible){
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_view_visible);
            postPublishTimeLbs.startAnimation(animation);
            postPublishTimeLbs.setVisibility(View.VISIBLE);

        }else{
            Animation animation = AnimationUtils.loadAnimation(getActivity() , R.anim.out_to_right);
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
     * Turns the pull edge and order into a direction code, takes two anchor dates from
     * getNeedItemDate, and queues the request under getIndentify so onSuccess can match its reply.
     */
    protected void requestPostList(int pageSize, boolean refresh) {
        int derection;
        if(refresh){
            derection = order ? 0 : 1;
        }else{
            derection = order ? -1 : 2;
        }
        // 获取post服务器端时间
        List<String> times = getNeedItemDate(derection);
        HashMap<String,Object> params = createPostParams(times,derection);
        addRequest(getIndentify(),params);
    }

    /**
     * Returns [createDate, localDate]; the second entry is never filled with a date and stays as
     * initialised.
     */
    private List<String> getNeedItemDate(int direction){
        List<String> dates = new ArrayList<String>();
        String serverTime = "";
        String localTime = "";
        String serverLastTime = "";
        // A refresh or an empty list sends no anchor date.
        if(direction == 0 || direction == 1 || getDataList().size() == 0){
            dates.add(serverTime);
            dates.add(localTime);
        }else{
            if(direction == -1){
                // For posts, the first row whose isTop and isEssence are both 0 supplies the first
                // date; if every row is flagged, that date stays unset.
                if(getDataList().get(0) instanceof RspCommonPostList){
                    for(int i = 0;i<getDataList().size();i++){
                        RspCommonPost_Post t = ((RspCommonPostList)getDataList().get(i)).getPost();
                        if(t.getIsTop() == 0 && t.getIsEssence() == 0){
                            serverTime = t.getCreateDate();
                            break;
                        }
                    }


                    // The last row always supplies the second candidate, flagged or not.
                    serverLastTime = ((RspCommonPostList)getDataList().get(getDataList().size()-1)).getPost().getCreateDate();
                }else if(getDataList().get(0) instanceof RspPlot){
                    // Plot rows have no flags, so the first and last rows are used directly.
                    serverTime = ((RspPlot)getDataList().get(0)).getCreateDate();
                    serverLastTime = ((RspPlot)getDataList().get(getDataList().size()-1)).getCreateDate();
                }
                if(getDataList().size() == 1){
                    dates.add(serverTime);
                    dates.add(localTime);
                }else if(getDataList().size() > 1){
                    // When compareDate(first, last) is positive, the last row's date is sent;
                    // otherwise the first ordinary row's date is sent.
                    if(CommonMethod.compareDate(serverTime, serverLastTime) > 0){
                        dates.add(serverLastTime);
                        dates.add(localTime);
                    }else{
                        dates.add(serverTime);
                        dates.add(localTime);
                    }
                }


            }else if(direction == 2){

                if(getDataList().get(0) instanceof RspCommonPostList){
                    for(int i = 0;i<getDataList().size();i++){
                        RspCommonPost_Post t = ((RspCommonPostList)getDataList().get(i)).getPost();
                        if(t.getIsTop() == 0 && t.getIsEssence() == 0){
                            serverTime = t.getCreateDate();
                            break;
                        }

                    }
                    serverLastTime = ((RspCommonPostList)getDataList().get(getDataList().size()-1)).getPost().getCreateDate();
                }else if(getDataList().get(0) instanceof RspPlot){
                    serverTime = ((RspPlot)getDataList().get(0)).getCreateDate();
                    serverLastTime = ((RspPlot)getDataList().get(getDataList().size()-1)).getCreateDate();
                }
                if(getDataList().size() == 1){
                    dates.add(serverTime);
                    dates.add(localTime);
                }else if(getDataList().size() > 1){
                    if(CommonMethod.compareDate(serverTime, serverLastTime) > 0){
                        dates.add(serverLastTime);
                        dates.add(localTime);
                    }else{
                        dates.add(serverTime);
                        dates.add(localTime);
                    }

                }



            }
        }
        // Covers any other direction with a non-empty list, where no branch adds entries, so
        // times.get(0) and get(1) stay in range.
        if(dates.size()<2){
            dates.add("");
            dates.add("");
        }
        return dates;
    }
    /**
     * Example result: {"object": {userId, pageSize: 10, createDate, localDate, direction: 0,
     * ...subclass keys}}. The standard keys overwrite same-named keys from getParam, and they are
     * written into the map getParam returned.
     */
    private HashMap<String,Object> createPostParams(List<String> times,int derection) {
        String userId = LoginConstants.getUserCustomerId();
        Map<String,Object> param = new HashMap<String,Object>();
        if (!defauleRequest){
            param = getParam();
        }
        if(param==null)
            param = new HashMap<String, Object>();
        param.put("userId", userId);
        param.put("pageSize", pageSize);
        param.put("createDate", times.get(0));
        param.put("localDate", times.get(1));
        param.put("direction", derection);
        Map<String , Object > wrapper = new HashMap<String, Object>();
        wrapper.put("object", param);
        return (HashMap<String, Object>) wrapper;
    }

    /**
     * Replies with another identity are ignored. A null body only closes the indicator, with a "no
     * more results" toast on load-more. Data replaces the list on refresh, is appended on
     * load-more, and when neither flag is set is appended at once with message 3.
     */
    @Override
    public void onSuccess(MResponse mResponse) {
        super.onSuccess(mResponse);
        if (mResponse.indentify == getIndentify()) {
            // 执行网络成功任务
            temp = (List<T>) getVolleyReponseData();
            if (temp == null) {
                if (isRefresh) {
                    handler.sendEmptyMessage(0);
                    isRefresh = false;
                }
                if (isLoadMore) {
                    handler.sendEmptyMessage(1);
                    isLoadMore = false;
                    ToastUtils.showShort(
                            "没有更多结果了");
                }
            } else {
                // A final copy so the posted runnables hold this reply's list, even if temp is
                // reassigned by a later reply.
                final List<T> data = temp;
                if (isRefresh) {
                    // The list is replaced on the UI thread through the handler under a lock on
                    // mDataList. The adapter is notified right away, and message 0 then closes
                    // the indicator and jumps to the first row.
                    handler.post(new Runnable() {

                        @Override
                        public void run() {

                            isRefresh = false;
                            synchronized (mDataList) {
                                //清空列表
                                mDataList.clear();
                                // 覆盖
                                mDataList.addAll(data);
                            }
                            if (mAdapter != null)
                                mAdapter.notifyDataSetChanged();
                            Message message = new Message();
                            message.what = 0;
                            handler.sendMessage(message);

                        }
                    });
                } else if (isLoadMore) {
                    // Load-more appends on the handler thread under the same lock, then message 1
                    // closes the indicator without jumping to the top.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            isLoadMore = false;
                            synchronized (mDataList) {
                                // 添加
                                mDataList.addAll(data);
                            }
                            if (mAdapter != null)
                                mAdapter.notifyDataSetChanged();
                            handler.sendEmptyMessage(1);
                        }
                    });
                } else {
                    // With neither flag set, the rows are appended on the callback thread and
                    // message 3 only triggers the handler's common tail.
                    mDataList.addAll(temp);
                    handler.sendEmptyMessage(3);

                }

            }
        }

    }

    /**
     * 网络请求失败
     */
    @Override
    public void onError(MResponse mResponse) {

        super.onError(mResponse);
        // Code 4001 gets a fixed "no more data" toast; other codes show the server's errorMsg.
        if (mResponse.code != 4001) {
            ToastUtils.showShort(mResponse.errorMsg);
        } else {

            ToastUtils.showShort(
                    "亲,没有更多数据了~~~");
        }

        // The indicators close by the same flags as on success, so a failed pull does not stay
        // spinning.
        if (isRefresh) {
            handler.sendEmptyMessage(0);
            isRefresh = false;
        }
        if (isLoadMore) {
            handler.sendEmptyMessage(1);
            isLoadMore = false;
        }
    }

    // 创建adapter
    public abstract MyBaseAdapter<T> createAdapter();

    // 做一些其他的初始化工作
    public abstract void init();

    /**
     * Used both as the request key in addRequest and to filter replies in onSuccess.
     */
    public abstract int getIndentify();

    /**
     * Read only when defauleRequest is false; a null return is replaced with an empty map.
     */
    public abstract HashMap<String, Object> getParam();

    @Override
    public void refreshData() {
        refresh();
    }


    /**
     * Receives itemPosition when scrolling goes idle, and only when the time view is enabled.
     */
    public abstract void onScoll(int position);

    public abstract void scrollStateIdle();

    public abstract void scrollStateTouchScroll();

    protected void responseSuc(T t) {

    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public void setDataList(List<T> mDataList) {
        this.mDataList = mDataList;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * onSuccess, the debug fillers and refresh all use this field, so a replacement handler takes
     * over their messages 0, 1 and 3.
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

    public void setDefauleRequest(boolean defauleRequest) {
        this.defauleRequest = defauleRequest;}

    /**
     * Checked on every pull, so it can switch between fake and network data at runtime.
     */
    public abstract boolean isDebug();

    public abstract T createT();

    /**
     * createT is called once as a probe and then ten times; ten fresh items replace the list, and
     * message 0 is sent in both branches so the indicator always closes.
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
     * Appends ten fake items and sends message 1; the list is not cleared.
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

    public ListView getmRefreshView() {
        return mRefreshView;
    }

    public void setmRefreshView(ListView mRefreshView) {
        this.mRefreshView = mRefreshView;
    }

    /**
     * Returns the selected position of the inner ListView, not the row under the time label.
     */
    public int getPosition() {
        return mRefreshView.getSelectedItemPosition();
    }

    /**
     * Read once during initFragment; changing it later has no effect.
     */
    public abstract boolean isNeedTimeView();

    /**
     * Acts only on a non-empty list of RspCommonPostList. For an added comment on a post with
     * pictures, it is put first in the matching picture's list; otherwise it is appended to the
     * post's own list. The count rises by one even when no picture matches. A deleted comment is
     * removed from the post's list and from the matching picture's list, and the count drops with
     * a floor of 0 (3 becomes 2, 0 stays 0). Only the first post whose id matches is changed.
     */
    @Override
    public void getReceiveBroadCast(Context context, Intent intent) {
        // 针对评论的接受广播
        if (getDataList() == null || getDataList().size() <= 0)
            return;

        if (!(getDataList().get(0) instanceof RspCommonPostList))
            return;
        // 评论的广播
        String indentify = intent.getStringExtra(HanDouBroadCast.Indentify);
        if (HanDouBroadCast.ActionPostAddComment.equals(indentify)) {
            CommentDanmuList d = (CommentDanmuList) intent.getSerializableExtra(HanDouBroadCast.Data);
            for (int i = 0; i < getDataList().size(); i++) {
                RspCommonPostList t = (RspCommonPostList)getDataList().get(i);
                if (t.getPost().getPostId().equals(d.getPostId())) {
                    if(t.getPicturesList().size()!=0){
                        for (int j = 0; j < t.getPicturesList().size(); j++) {
                            RspCommonPostPictureList p = t.getPicturesList().get(j);
                            if(p.getPictureId().equals(d.getPictureId())){
                                p.getCommentsList().add(0, d);
                                break;
                            }

                        }
                    }else {
                        t.getCommentsList().add(d);
                    }
                    t.setCommentsCount(t.getCommentsCount()+1);
                    getAdapter().notifyDataSetChanged();
                    break;
                }
            }
        }

        // 删除评论的广播
        if (HanDouBroadCast.ActionPostDelComment.equals(indentify)) {
            CommentDanmuList d = (CommentDanmuList) intent
                    .getSerializableExtra(HanDouBroadCast.Data);
            for (int i = 0; i < getDataList().size(); i++) {
                RspCommonPostList t = (RspCommonPostList)getDataList().get(i);
                if (t.getPost().getPostId().equals(d.getPostId())) {
                    for (int j = 0; j < t.getCommentsList().size(); j++) {
                        CommentDanmuList a=t.getCommentsList().get(j);


                        if(a.getCommentId().equals(d.getCommentId())){
                            t.getCommentsList().remove(j);
                            break;
                        }
                    }
                    if(t.getPicturesList().size()!=0){
                        for (int j = 0; j < t.getPicturesList().size(); j++) {
                            RspCommonPostPictureList p = t.getPicturesList().get(j);
                            if(p.getPictureId().equals(d.getPictureId())){
                                // 从该图片的评论中移除被删除的评论
                                for (int k = 0; k < p.getCommentsList().size(); k++) {
                                    if (p.getCommentsList().get(k).getCommentId().equals(d.getCommentId())) {
                                        p.getCommentsList().remove(k);
                                        break;
                                    }
                                }
                                break;
                            }

                        }
                    }
                    t.setCommentsCount(t.getCommentsCount()-1>0?t.getCommentsCount()-1:0);
                    getAdapter().notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
