/*
 * Runs a two-step recommendation screen on one GridView. First it loads fan groups (request
 * 800018) and lets the user join up to MAX_COUNT of them (800079). Then it switches to recommended
 * users (800072) and lets the user follow them (800078). isFansGroup selects the step and which
 * list and adapter are live, and checks is a boolean array parallel to that list, read and written
 * by the tap, select-all and submit code. Joining or skipping groups moves to the user step;
 * following or skipping users opens MainIndexActivity on page 2 and finishes.
 */
package com.hd.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestActivity;

import com.hd.adapter.RecommendFansAdapter;
import com.hd.adapter.RecommendFansGroupAdapter;
import com.hd.net.response.RspFans;
import com.hd.net.response.RspFansGroup;
import com.hd.utils.LoginConstants;
import com.hd.widget.RecommendItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import milayihe.framework.core.MResponse;
import milayihe.utils.ToastUtils;

public class RecommendActivity extends BaseRequestActivity implements View.OnClickListener {

	private TextView want_text;
	
	/**
	 * True for the fan-group step and false for the user step; request, onClick and onSuccess all
	 * branch on it.
	 */
	private boolean isFansGroup = true;
	/**
	 * 全选按钮
	 */
	private TextView selectAll;
	/**
	 * 放弃，跳过按钮
	 */
	private TextView give_up;
	/**
	 * 粉丝，粉丝团GridView
	 */
	private GridView fans_gridview;
	/**
	 * 加入粉丝团或者关注按钮
	 */
	private Button sure;
	
	private RelativeLayout refresh_view;
	private TextView refresh_tip;
	private ImageView refresh_image;

	private List<RspFans> fansdata = new ArrayList<RspFans>();
	private List<RspFansGroup> fansgroupdata = new ArrayList<RspFansGroup>();

	/**
	 * Holds one flag per item of the active list, indexed by list position. It starts empty, so
	 * the selected count is 0 until a load arrives.
	 */
	private boolean[] checks = new boolean[0];
	private final int MAX_COUNT = 8;
	private RecommendFansGroupAdapter fansGroupAdapter;
	private RecommendFansAdapter fansAdapter;

	/**
	 * Identifier of the join request; onSuccess and onError match its literal value 800079.
	 */
	private final int requestIndentify = 800079;
	/**
	 * Toggle state of the select-all link, used only in the user step.
	 */
	private boolean isSelectAll;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// request() reads views assigned in initView, so initView must already have run by this
		// point.
		request();
	}

	private void request() {
		// Only the user step changes the labels here; the group step keeps the ones already in
		// place.
		if (!isFansGroup) {
			selectAll.setVisibility(View.VISIBLE);
			setTitleBarTitle("粉丝推荐");
			sure.setText("追随TA们");
			give_up.setText("跳过");
			want_text.setText("你可能想认识的人");
		}
		showProgressDialogCanceledOnTouchOutside("正在加载...", false);
		if (isFansGroup) {
			createData(true);
		} else {
			createData(false);
		}
	}

	private HashMap<String, Object> createFansGroupParams() {
		Map<String, Object> value = new HashMap<String, Object>();

		// Asks for up to 1000 groups on one page and, unlike the other requests, sends no userId.
		value.put("pageSize", 1000);
		value.put("currentPage", 1);

		Map<String, Object> param = new HashMap<String, Object>();
		param.put("object", value);
		return (HashMap<String, Object>) param;
	}

	private HashMap<String, Object> createFansParams() {
		Map<String, Object> value = new HashMap<String, Object>();
		value.put("userId", LoginConstants.getUserCustomerId());
		value.put("pageSize", 16);
		value.put("currentPage", 1);

		Map<String, Object> param = new HashMap<String, Object>();
		param.put("object", value);
		return (HashMap<String, Object>) param;
	}

	private void createData(boolean isFansGroup) {
		// Empties the flags so getSlectCount reports 0, and submit refuses, until the new list
		// arrives.
		checks = new boolean[0];
		if (isFansGroup) {
			addRequest(800018,
					createFansGroupParams());
		} else {
			addRequest(800072,
					createFansParams());
		}
	}

	/**
	 * Resizes checks to the active list with every flag false, then refreshes that step's adapter.
	 * Because it creates a new array, callers must pass checks to the adapter again, as onSuccess
	 * does.
	 */
	private void setFlags() {
		if (isFansGroup) {
			checks = new boolean[fansgroupdata.size()];

			for (int i = 0; i < fansgroupdata.size(); i++) {
				checks[i] = false;
			}
			fansGroupAdapter.notifyDataSetChanged();
		} else {
			checks = new boolean[fansdata.size()];

			for (int i = 0; i < fansdata.size(); i++) {
				checks[i] = false;
			}
			fansAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Counts the true entries; a null or empty array gives 0.
	 */
	private int getSlectCount() {
		int totalCount = 0;
		if (checks != null) {
			for (int i = 0; i < checks.length; i++) {
				if (checks[i])
					totalCount++;
			}
			return totalCount;
		}
		return totalCount;
	}
	
	/**
	 * Acts only in the user step. Each call flips isSelectAll and sets every flag to the new
	 * state, also updating the RecommendItem child at the same index when one exists.
	 */
	private void selectAll(){
		if(!isFansGroup){
			if(!isSelectAll){
				selectAll.setText("取消全选");
				isSelectAll=true;
				for(int i =0;i<fansdata.size();i++){
					checks[i]=true;
					if(fans_gridview.getChildAt(i)!=null){
						((RecommendItem)fans_gridview.getChildAt(i)).setCheck(checks[i]);
					}
				}
			}else{
				selectAll.setText("全选");
				isSelectAll=false;
				for(int i =0;i<fansdata.size();i++){
					checks[i]=false;
					if(fans_gridview.getChildAt(i)!=null){
						((RecommendItem)fans_gridview.getChildAt(i)).setCheck(checks[i]);
					}
				}
			}
		}
	}

	/**
	 * 加入粉丝团
	 */
	protected void joinFenSiTuan() {
		// Joins the checked groups' category ids with commas in list order; for example, flags
		// [true, false, true] over ids 5, 7, 9 give "5,9".
		showProgressDialogCanceledOnTouchOutside("正在加载...", false);
		String categoryIds = "";
		for (int i = 0; i < checks.length; i++) {
			if (checks[i])
				if ("".equals(categoryIds))
					categoryIds += fansgroupdata.get(i).getCategoryId();
				else
					categoryIds += ("," + fansgroupdata.get(i).getCategoryId());
		}
		addRequest(requestIndentify, createJoinFansGroupParams(categoryIds));
	}

	/**
	 * 加入粉丝团请求参数
	 * 
	 * @param categoryIds 逗号分隔的粉丝团ID
	 */
	private HashMap<String, Object> createJoinFansGroupParams(
			String categoryIds) {
		Map<String, Object> value = new HashMap<String, Object>();

		value.put("userId", LoginConstants.getUserCustomerId());
		value.put("categoriesStr", categoryIds);

		Map<String, Object> param = new HashMap<String, Object>();
		param.put("object", value);
		return (HashMap<String, Object>) param;
	}

	private boolean selectDoing = false;

	/**
	 * Toggles the tapped item's flag, enforces the group limit, and syncs the item view and the
	 * active adapter.
	 */
	private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			try {
				// selectDoing drops a tap that arrives while another is still being handled; every
				// exit path resets it.
				if (selectDoing)
					return;
				selectDoing = true;
				// The GridView's children are only the visible cells, so the first visible
				// position is subtracted from the adapter position to find the child.
				RecommendItem item = (RecommendItem) fans_gridview
						.getChildAt(position
								- fans_gridview.getFirstVisiblePosition());
				checks[item.getCurrentPosition()] = checks[item
						.getCurrentPosition()] ? false : true;
				// The limit is checked after the toggle: with 8 groups already selected, a ninth
				// makes the count 9, so the tap is undone and refused.
				if (isFansGroup && getSlectCount() > MAX_COUNT) {
					ToastUtils.showShort("亲，最多只能加入8个粉丝团哦!");
					checks[position] = false;
					selectDoing = false;
					return;
				}
				item.setCheck(checks[item.getCurrentPosition()]);
				if (isFansGroup) {
					fansGroupAdapter.setFlags(checks);
				} else {
					fansAdapter.setFlags(checks);
				}
				selectDoing = false;
			} catch (Exception e) {
				selectDoing = false;
				return;
			}

		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		// All three parts of the retry view reload the current step.
		case R.id.refresh_view:
		case R.id.refresh_tip:
		case R.id.refresh_image:
			request();
			break;
		case R.id.selectAll:
			selectAll();
			break;
		case R.id.sure:
			if (isFansGroup) {
				// Submitting needs at least one checked item in either step.
				if (getSlectCount() == 0) {
					ToastUtils.showShort("选择几个喜欢的粉丝团加入吧,都有惊喜哦!");
					return;
				}
				joinFenSiTuan();
			} else {
				if (getSlectCount() == 0) {
					ToastUtils.showShort("选择几个小伙伴吧!");
					return;
				}
				follows();
			}
			break;
		case R.id.give_up:
			// Skipping groups clears the user list, installs its adapter and loads the user step.
			if (isFansGroup) {
				fansdata.clear();
				fansAdapter.notifyDataSetChanged();
				fans_gridview.setAdapter(fansAdapter);
				isFansGroup = false;
				request();
			} else {
				// Skipping users leaves the flow and opens MainIndexActivity with targetPage 2.
				Intent intent = new Intent();
				intent.setClass(this, MainIndexActivity.class);
				intent.putExtra("targetPage", 2);
				startActivity(intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	private void follows() {
		showProgressDialogCanceledOnTouchOutside("正在加载...", false);
		String followids = "";
		// Uses the same comma-joined format as joinFenSiTuan, built from the checked users'
		// userIds.
		for (int i = 0; i < checks.length; i++) {
			if (checks[i])
				if ("".equals(followids))
					followids += fansdata.get(i).getUserId();
				else
					followids += ("," + fansdata.get(i).getUserId());
		}
		addRequest(800078,
				createfollowsParams(followids));
	}

	private HashMap<String, Object> createfollowsParams(String followIds) {
		Map<String, Object> value = new HashMap<String, Object>();

		value.put("userId", LoginConstants.getUserCustomerId());
		value.put("followUserIdStr", followIds);

		Map<String, Object> param = new HashMap<String, Object>();
		param.put("object", value);
		return (HashMap<String, Object>) param;
	}

	@Override
	public void onSuccess(MResponse mResponse) {
		super.onSuccess(mResponse);
		if (mResponse.indentify == 800018) {
			// A successful load hides the retry view. The list comes from getVolleyReponseData,
			// not from mResponse.result.
			refresh_view.setVisibility(View.GONE);
			fansgroupdata.clear();
			fansgroupdata.addAll((List<RspFansGroup>) getVolleyReponseData());
			setFlags();
			// setFlags has just replaced checks, so the adapter is handed the new array.
			fansGroupAdapter.setFlags(checks);
			fansGroupAdapter.notifyDataSetChanged();
		}
		if (mResponse.indentify == 800072) {
			refresh_view.setVisibility(View.GONE);
			fansdata.clear();
			fansdata.addAll((List<RspFans>) getVolleyReponseData());
			setFlags();
			fansAdapter.setFlags(checks);
			fansAdapter.notifyDataSetChanged();
		}
		// A successful join moves to the user step the same way the skip button does.
		if (mResponse.indentify == 800079) {
			//加入粉丝团成功
			fansdata.clear();
			fansAdapter.notifyDataSetChanged();
			fans_gridview.setAdapter(fansAdapter);
			isFansGroup = false;
			request();
		}
		// A successful follow ends the flow, just like skipping the user step.
		if (mResponse.indentify == 800078) {
			Intent intent = new Intent();
			intent.setClass(this, MainIndexActivity.class);
			intent.putExtra("targetPage", 2);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onError(MResponse mResponse) {
		super.onError(mResponse);
		//加入粉丝团
		if (mResponse.indentify == 800079) {
			//超过8个以上粉丝团
			if (mResponse.code != 4017) {
				ToastUtils.showShort("加入失败,请重新加入一下哦!");
			} else {
				ToastUtils.showShort("加入粉丝团过多,最多只能加入8个!");
			}
		}
		if (mResponse.indentify == 800078) {
			ToastUtils.showShort("追随失败了,请重新追随一下吧!");
		}
		// A failed list load shows the retry view so the user can tap to reload.
		if (mResponse.indentify == 800018
				|| mResponse.indentify == 800072) {
			refresh_view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initTitle() {
		setTitleBarTitle("韩豆");
		setTitleBarLeftImageListener();

	}

	@Override
	public void initView() {
		setContentView(R.layout.recommend_activity);

		want_text = (TextView) findViewById(R.id.want_text);
		selectAll = (TextView) findViewById(R.id.selectAll);
		selectAll.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		selectAll.setOnClickListener(this);
		give_up = (TextView) findViewById(R.id.give_up);
		give_up.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		give_up.setOnClickListener(this);
		fans_gridview = (GridView) findViewById(R.id.fans_gridview);
		fans_gridview.setOnItemClickListener(itemClick);
		// A transparent selector hides the default press highlight, leaving the RecommendItem
		// check state as the only selection cue.
		fans_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		sure = (Button) findViewById(R.id.sure);
		sure.setOnClickListener(this);
		
		refresh_view= (RelativeLayout) findViewById(R.id.refresh_view);
		refresh_view.setOnClickListener(this);
		refresh_tip= (TextView) findViewById(R.id.refresh_tip);
		refresh_tip.setOnClickListener(this);
		refresh_image= (ImageView) findViewById(R.id.refresh_image);
		refresh_image.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Both adapters start with the same empty checks array. The grid starts on the group
		// adapter to match the initial true value of isFansGroup.
		fansGroupAdapter = new RecommendFansGroupAdapter(fansgroupdata, this,
				checks);
		fansAdapter = new RecommendFansAdapter(fansdata, this, checks);
		fans_gridview.setAdapter(fansGroupAdapter);
	}

	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {

	}
}
