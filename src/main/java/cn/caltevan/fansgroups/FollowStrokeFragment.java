/*
 * Shows a month calendar for the category passed in the fragment arguments, marks the days that
 * have schedule entries, and lists recommended entries as text rows under it. initData seeds an
 * entry for today and calls requestData, which either reuses a list cached in ViewDatas or sends
 * request 204008. onSuccess reverses the reply, adds today when the current month lacks it, and
 * calls updateData. updateData builds the rows, merges same-day entries in place through
 * doSameTodayData and selects their dates on the calendar. Paging the calendar recomputes
 * currentRequestDate from the page index and repeats the request, and tapping a marked day shows
 * that entry's content in an overlay.
 */
package cn.caltevan.fansgroups;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestFragment;
import code.calendar.CalendarDay;
import code.calendar.MaterialCalendarView;
import code.calendar.OnDateChangedListener;
import code.common.method.CommonIndentify;
import code.common.method.CommonMethod;

import com.hd.net.response.RspFollowStroke;
import com.hd.net.response.RspSubscribeCategory;
import com.umeng.fb.FeedbackAgent;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import milayihe.framework.core.MResponse;

public class FollowStrokeFragment extends BaseRequestFragment implements
		View.OnClickListener, OnDateChangedListener {

	private View rootView;
	private LinearLayout travelContentsView;
	private TextView month;
	private MaterialCalendarView calendarView;
	private RspSubscribeCategory data;
	private int currentscrollposition;
	// 当前fragment要显示的数据集合，数据根据data去获取
	private HashMap<String, List<RspFollowStroke>> ViewDatas = new HashMap<String, List<RspFollowStroke>>();

	/**
	 * Starts as the current moment and, once a page is selected, holds the first day of the month
	 * shown. requestData reads it to build the cache key, and createFollowStrokeParams reads it to
	 * build the request date.
	 */
	private Date currentRequestDate = Calendar.getInstance().getTime();
	/**
	 * Calendar page index that getRequestDate maps to the current month; each index lower or
	 * higher steps one month back or forward.
	 */
	private final int CalendarRang = 2400;

	@Override
	public void initTitle() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Tips = new int[] { R.drawable.followstrokefragment };
	}

	@Override
	public void initView() {
		travelContentsView = (LinearLayout) rootView
				.findViewById(R.id.travelContentsView);
		month = (TextView) rootView.findViewById(R.id.month);
		reBack = (TextView) rootView.findViewById(R.id.reBack);
		reBack.setOnClickListener(this);
		calendarView = (MaterialCalendarView) rootView
				.findViewById(R.id.calendarView);
		// Month paging is handled by lister and day taps by dateLister, not by this class's own
		// onDateChanged.
		calendarView.setPageChangeListener(lister);
		calendarView.setOnDateChangedListener(dateLister);
		// Calendar.MONTH is zero-based, so March yields 2 + 1 and the label reads 3 followed by
		// title.
		month.setText(Calendar.getInstance().get(Calendar.MONTH) + 1 + title);

		tip_lay = (RelativeLayout) rootView.findViewById(R.id.tip_lay);
		// Returning true consumes every touch on the overlay, so while it is visible, taps do not
		// reach the views beneath it.
		tip_lay.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		tip_text = (TextView) rootView.findViewById(R.id.tip_text);
		close = (ImageView) rootView.findViewById(R.id.close);
		close.setOnClickListener(this);
		calendarView.setSelectedDate(new Date(System.currentTimeMillis()));
	}

	private final String title = "月大事件";
	/**
	 * Finds the first loaded entry whose parsed date has the tapped year, month and day, and shows
	 * its content in the tip overlay; entries whose date fails to parse are skipped.
	 */
	private OnDateChangedListener dateLister = new OnDateChangedListener() {
		@Override
		public void onDateChanged(MaterialCalendarView widget, CalendarDay date) {
			for (int i = 0; i < currentViewData.size(); i++) {
				Calendar c = Calendar.getInstance();
				try {
					c.setTime(CommonMethod.getDateFormat().parse(
							currentViewData.get(i).getTravelDate()));
					if (Math.abs(date.getYear()) == Math.abs(c.get(c.YEAR))
							&& Math.abs(date.getMonth()) == Math.abs(c
									.get(c.MONTH))
							&& Math.abs(date.getDay()) == Math
									.abs(c.get(c.DATE))) {
						
							// An entry with an empty category id shows nothing, but the search
							// still ends at it.
							if(!CommonMethod.StringIsNullOrEmpty(currentViewData.get(i).getCategoryId())){
								tip_lay.setVisibility(View.VISIBLE);
								tip_text.setText(currentViewData.get(i).getTravelContent());
							}
						
						return;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
	};
	private ViewPager.OnPageChangeListener lister = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Old rows, selections and the overlay belong to the previous month, so they are
			// cleared before the new month's data is loaded.
			travelContentsView.removeAllViews();
			calendarView.clearSelects();
			tip_lay.setVisibility(View.GONE);
			currentRequestDate = getRequestDate(arg0);
			Calendar c = Calendar.getInstance();
			Calendar today = Calendar.getInstance();
			today.setTime(new Date(System.currentTimeMillis()));

			c.setTime(currentRequestDate);

			// isFirstRequest records whether the selected page is the current month.
			if (c.get(c.YEAR) == today.get(today.YEAR)
					&& c.get(c.MONTH) == today.get(today.MONTH))
				isFirstRequest = true;
			else
				isFirstRequest = false;

			requestData();
		}
	};

	/**
	 * Turns a calendar page index into the first day of that month, counted from today, and also
	 * updates the month label.
	 */
	private Date getRequestDate(int currentMonth) {

		Calendar c = Calendar.getInstance();
		int xValue = currentMonth - CalendarRang;
		// Java integer division and remainder truncate toward zero, so page 2387 gives xValue -13,
		// xYear -1 and xMonty -1, thirteen months back; page 2400 gives 0 and keeps the current
		// month.
		int xYear = xValue / 12;
		int xMonty = xValue % 12;

		c.add(c.YEAR, xYear);
		c.add(c.MONTH, xMonty);
		int currentDayFrist = c.get(c.DATE);
		// Adding 1 minus the day of month moves to day 1: the 17th moves back 16 days. The time of
		// day stays as now.
		c.add(c.DATE, 1 - currentDayFrist);
		month.setText(c.get(c.MONTH) + 1 + title);

		return c.getTime();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is kept because initView looks up every widget from it.
		rootView = super.createView(inflater, container, R.layout.followstroke_fragment);
		return rootView;
	}

	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {

	}

	@Override
	public void initFragment() {

	}

	@Override
	public void refreshData() {

	}

	@Override
	public void initData() {
		// The category must be in the arguments under ViewDataIndentify; createFollowStrokeParams
		// reads its id for each request.
		data = (RspSubscribeCategory) getArguments().getSerializable(
				CommonIndentify.ViewDataIndentify);
		currentViewData = new ArrayList<RspFollowStroke>();
		isDataMerged = false;
		// Seeds the list with a new entry given today's date, so the calendar can mark today
		// before any reply arrives.
		RspFollowStroke today = new RspFollowStroke();
		today.setTravelDate(CommonMethod.getCurrentDateString());
		currentViewData.add(today);
		requestData();
	}

	private void requestData(){
		Calendar c = Calendar.getInstance();
		c.setTime(currentRequestDate);
		// The key is the year and the zero-based month joined by File.separator, so January and
		// February of one year give keys ending in 0 and 1.
		String key =new StringBuilder().append(c.get(c.YEAR)).append(File.separator).append(c.get(c.MONTH)).toString();
		// A cached month is redrawn from memory through updateData, with no request.
		if(ViewDatas.keySet().contains(key)){
			currentViewData = ViewDatas.get(key);
			updateData();
		}else{
			// Otherwise the rows are cleared and request 204008 is sent; onSuccess or onError
			// handles the reply.
			travelContentsView.removeAllViews();
			showLoadingProgressDialog();
			addRequest(204008,
					createFollowStrokeParams());
		}
	}
	@Override
	public void onError(MResponse mResponse) {
		super.onError(mResponse);
	}

	/**
	 * True when any loaded entry falls on today's year, month and day; onSuccess uses it so that
	 * it does not add a second entry for today.
	 */
	private boolean containToday() {
		Calendar c = Calendar.getInstance();
		Calendar itemCal = Calendar.getInstance();
		c.setTime(new Date(System.currentTimeMillis()));
		for (RspFollowStroke d : currentViewData) {
			try {
				itemCal.setTime(CommonMethod.getDateFormat().parse(
						d.getTravelDate()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (c.get(c.YEAR) == itemCal.get(itemCal.YEAR)
					&& c.get(c.MONTH) == itemCal.get(itemCal.MONTH)
					&& c.get(c.DATE) == itemCal.get(itemCal.DATE))
				return true;
		}
		return false;
	}

	private boolean isFirstDoSameTodayWork = true;

	// True once currentViewData has been merged by doSameTodayData.
	private boolean isDataMerged = false;

	@Override
	public void onStart() {
		super.onStart();
		// Rows are rebuilt only from data not yet merged; after the merge the rows already shown
		// are kept. They are cleared first because updateData only appends them.
		if (!isDataMerged) {
			travelContentsView.removeAllViews();
			updateData();
		}
	}

	private boolean isFirstRequest = true;

	private boolean isCurrentMonth(Date d) {

		Calendar dateCal = Calendar.getInstance();
		dateCal.setTime(d);

		Calendar todayCal = Calendar.getInstance();
		todayCal.setTime(new Date(System.currentTimeMillis()));

		if (dateCal.get(dateCal.YEAR) == todayCal.get(todayCal.YEAR)
				&& dateCal.get(dateCal.MONTH) == todayCal.get(todayCal.MONTH))
			return true;
		return false;
	}

	/**
	 * Compares two date strings by year, month and day, and returns false if either fails to
	 * parse.
	 */
	private boolean isSameDay(String d1, String d2) {

		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		try {
			c1.setTime(CommonMethod.getDateFormat().parse(d1));
			c2.setTime(CommonMethod.getDateFormat().parse(d2));
			if (c1.get(c1.YEAR) == c2.get(c2.YEAR)
					&& c1.get(c1.MONTH) == c2.get(c2.MONTH)
					&& c1.get(c1.DATE) == c2.get(c2.DATE))
				return true;
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return false;
	}

	@Override
	public void onSuccess(MResponse mResponse) {
		super.onSuccess(mResponse);
		calendarView.clearSelects();
		// A null reply is treated as an empty list.
		currentViewData = (List<RspFollowStroke>) getVolleyReponseData();
		if (currentViewData == null)
			currentViewData = new ArrayList<RspFollowStroke>();
		// An empty reply for a month other than the current one returns early. The rows that
		// requestData cleared stay empty, and the calendar, cleared above, stays unselected.
		if (currentViewData.size() == 0)
			if (!isCurrentMonth(currentRequestDate))
				return;
		// The reply is reversed before use. This sets the order in which rows are added and
		// decides which entry doSameTodayData keeps when it merges.
		Collections.reverse(currentViewData);
		if (isCurrentMonth(currentRequestDate)) {
			// In the current month, today is added when missing, so the list is not empty there
			// and get(0) below has an element; for other months, the early return above covers the
			// empty case.
			if (!containToday()) {
				RspFollowStroke today = new RspFollowStroke();
				today.setTravelDate(CommonMethod.getCurrentDateString());
				currentViewData.add(today);
			}
		}
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(CommonMethod.getDateFormat().parse(
					currentViewData.get(0).getTravelDate()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		updateData();
	}

	private HashMap<String, Object> createFollowStrokeParams() {

		Map<String, Object> param = new HashMap<String, Object>();
		param.put("categoryId", data.getCategoryId());
		// travelDate is currentRequestDate in the shared date format, which after paging is the
		// first of the month.
		param.put("travelDate",
				CommonMethod.getDateFormat().format(currentRequestDate));
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("object", param);

		// The cast holds because p is created as a HashMap.
		return (HashMap<String, Object>) p;
	}

	/**
	 * Merges entries that share a day into the first of them in list order, joining contents with
	 * a blank line and removing the later ones, so one entry per day remains. For example, dates
	 * 5, 5 and 7 with contents A, B and C become day 5 holding A, a blank line and B, and day 7
	 * holding C.
	 */
	private void doSameTodayData() {
		for (int i = 0; i < currentViewData.size(); i++) {
			RspFollowStroke d = currentViewData.get(i);
			Calendar c = Calendar.getInstance();
			try {
				c.setTime(CommonMethod.getDateFormat().parse(d.getTravelDate()));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// The flag is a field that is set to false here and never set back to true, so over
			// the fragment's lifetime only the first entry processed gets a month-day prefix on
			// its content.
			if (isFirstDoSameTodayWork) {
				isFirstDoSameTodayWork = false;
				d.setTravelContent(c.get(c.MONTH) + 1 + "-"
						+ c.get(c.DATE) + "\n" + d.getTravelContent());
			}
			if (i + 1 < currentViewData.size()) {
				for (int j = i + 1; j < currentViewData.size(); j++) {
					RspFollowStroke d2 = currentViewData.get(j);
					if (isSameDay(d.getTravelDate(), d2.getTravelDate())) {
						d.setTravelContent(d.getTravelContent() + "\n" + "\n"
								+ d2.getTravelContent());
						currentViewData.remove(j);
						// the next entry has moved into index j
						j--;
					}
				}
			}

		}
	}

	private void updateData() {

		// Rows are built before merging, so each recommended entry gets its own row even when
		// several share a day.
		for (int i = 0; i < currentViewData.size(); i++) {
			RspFollowStroke d = currentViewData.get(i);
			String travelContent = d.getTravelContent();
			// Only entries with recommendation 1 and non-empty content become rows; the others are
			// still marked on the calendar below.
			if (d.getRecommendation() == 1 && !CommonMethod.StringIsNullOrEmpty(travelContent)) {
				TextView tx = new TextView(getActivity());
				Calendar c = Calendar.getInstance();
				try {
					c.setTime(CommonMethod.getDateFormat().parse(
							d.getTravelDate()));
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// The label is month-day and then the content, so the 17th of March reads 3-17
				// followed by the text, since MONTH is zero-based.
				tx.setText(c.get(c.MONTH) + 1 + "-"
						+ c.get(c.DATE) + " " + travelContent);
				tx.setTextColor(getResources().getColor(R.color.black_503d34));
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(20, 5, 5, 5);
				tx.setLayoutParams(lp);
				travelContentsView.addView(tx);
			}

		}

		// Merging runs after the rows are drawn and changes currentViewData in place, so a list
		// taken from ViewDatas is merged too. isDataMerged then stops onStart from redrawing it.
		doSameTodayData();
		isDataMerged = true;

		// Every remaining day is marked, including today when it was added; a date that fails to
		// parse is skipped.
		for (int i = 0; i < currentViewData.size(); i++) {
			RspFollowStroke d = currentViewData.get(i);
			try {
				calendarView.setSelectedDates(new CalendarDay(CommonMethod
						.getDateFormat().parse(d.getTravelDate())));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

	}

	private List<RspFollowStroke> currentViewData = new ArrayList<RspFollowStroke>();
	private TextView reBack;
	private ImageView close;
	private RelativeLayout tip_lay;
	private TextView tip_text;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reBack:
			// Syncs the feedback conversation through the Umeng FeedbackAgent and then opens its
			// feedback screen.
			FeedbackAgent agent = new FeedbackAgent(getActivity());
			agent.sync();
			agent.startFeedbackActivity();
			break;
		case R.id.close:
			tip_lay.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	@Override
	public void onDateChanged(MaterialCalendarView widget, CalendarDay date) {

	}
}
