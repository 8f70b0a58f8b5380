/*
 * Shows one fan group in a side menu as a round picture with a leave button, bound to a
 * RspFansGroup by loadData, which must run before any tap. Tapping the picture tells the
 * exitAction callback with null and opens the group screen chosen from its column type id. Tapping
 * the leave button sends request 800023 to end the membership and passes the group to the callback
 * at once, without waiting for the reply.
 */
package com.hd.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.caltevan.fansgroups.FansGroupActorsActivity;
import cn.caltevan.fansgroups.FansGroupStartsActivity;
import cn.caltevan.fansgroups.FansGroupVarietyActivity;
import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestReleaLayout;
import code.common.method.CommonIndentify;

import com.hd.net.response.RspFansGroup;
import com.hd.net.response.RspSubscribeCategory;
import com.hd.utils.ImageHelper;
import com.hd.utils.LoginConstants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import milayihe.framework.core.MResponse;

public class RightSlidingMenuItem extends BaseRequestReleaLayout implements
		View.OnClickListener {

	private ImageView pic;
	private Context mContext;
	private Button exit_fensi;
	/**
	 * Group shown by this row; loadData sets it and both tap handlers read it.
	 */
	private RspFansGroup datas;

	public eixtFnas getExitAction() {
		return exitAction;
	}

	public void setExitAction(eixtFnas exitAction) {
		this.exitAction = exitAction;
	}

	/**
	 * Optional listener told of each tap: null after a picture tap, the group after a leave tap.
	 */
	public eixtFnas exitAction;

	/**
	 * Column type ids whose index picks the target screen in intoView: 0, 1 and 2 map to the
	 * starts, variety and actors group activities.
	 */
	List<String> columnIds = new ArrayList<String>() {
		{
			add("100001");
			add("100003");
			add("100004");
		}
	};

	public RightSlidingMenuItem(Context context) {
		this(context, null);
	}

	public RightSlidingMenuItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.right_slidingmenu_item,
				this);
		init_view();
	}

	private void init_view() {
		pic = (ImageView) findViewById(R.id.pic);
		pic.setOnClickListener(this);

		exit_fensi = (Button) findViewById(R.id.exit_fensi);
		exit_fensi.setOnClickListener(this);
	}

	public void loadData(RspFansGroup entity) {
		datas = entity;
		ImageLoader.getInstance()
				.displayImage(entity.getPictureSubscribe(), pic,
						ImageHelper.options_icon_circle);
	}

	/**
	 * Flag 1 leaves the group and notifies with it, flag 0 only notifies with null; other values
	 * do nothing.
	 */
	private void exitFans(int flag) {
		if (flag == 1) {
			addRequest(800023,
					createExitFnasGroupParams());
			if (exitAction != null)
				exitAction.exit(datas);

		} else if (flag == 0) {
			if (exitAction != null)
				exitAction.exit(null);
		}
	}

	private HashMap<String, Object> createExitFnasGroupParams() {
		// The body is {object: {userId, categoryRelationState: -1, categoryRelationId}}, with the
		// group's category id as the relation id.
		Map<String, Object> obj = new HashMap<String, Object>();
		obj.put("userId", LoginConstants.getUserCustomerId());
		obj.put("categoryRelationState", -1);
		obj.put("categoryRelationId", datas.getCategoryId());
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("object", obj);
		return (HashMap<String, Object>) param;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pic:
			exitFans(0);
			jumpView();
			break;
		case R.id.exit_fensi:
			exitFans(1);
			break;
		default:
			break;
		}
	}
	/**
	 * Looks up the column type id of datas in columnIds and opens the matching activity with
	 * entity as the extra; an id not in the list keeps index 0, so e.g. 100003 opens the variety
	 * screen and an unknown id opens the starts screen.
	 */
	private void intoView(RspSubscribeCategory entity){
		int curPosition = 0;
		for (int i = 0; i < columnIds.size(); i++) {
			if (columnIds.get(i).equals(datas.getColumnTypeId())) {
				curPosition = i;
				break;
			}
		}
		Intent intent = new Intent(mContext,
				FansGroupStartsActivity.class);
		if (curPosition == 0) {
			intent = new Intent(mContext,
					FansGroupStartsActivity.class);
		} else if (curPosition == 1) {
			intent = new Intent(mContext,
					FansGroupVarietyActivity.class);
		} else if (curPosition == 2) {
			intent = new Intent(mContext,
					FansGroupActorsActivity.class);
		}
		intent.putExtra(CommonIndentify.ViewDataIndentify,
				entity);
		mContext.startActivity(intent);
	}

	/**
	 * 点击跳转对应的偶像团
	 */
	private void jumpView() {
		// Copies the group's ids, column type and name into a subscription entity marked as
		// already a fan, which intoView passes as the intent extra.
		RspSubscribeCategory entity = new RspSubscribeCategory();
		entity.setCategoryRelationId(datas.getCategoryRelationId());
		entity.setColumnTypeId(datas.getColumnTypeId());
		entity.setCategoryName(datas.getCategoryName());
		entity.setIsFan(1);
		entity.setCategoryId(datas.getCategoryId());
		entity.setColumnTypeId(datas.getColumnTypeId());
		intoView(entity);
	}

	public interface eixtFnas {
		public void exit(RspFansGroup datas);
	}

	public void onSuccess(MResponse mResponse) {
		super.onSuccess(mResponse);
	}

	@Override
	public void onError(MResponse mResponse) {
		super.onError(mResponse);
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
	public void getReceiveBroadCast(Context context, Intent intent) {

	}

}
