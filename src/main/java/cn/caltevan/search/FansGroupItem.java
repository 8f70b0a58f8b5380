/*
 * Shows one fan-group row in search results and lets the user join or leave the group. loadData
 * binds a RspFansGroup and styles the join button from isFan. initView must have inflated the
 * layout first, because the view fields are null until then. A click disables the button and sends
 * request 204010 to join or 204011 to leave. onSuccess flips the styling and isFan, then
 * broadcasts the change; both outcomes re-enable the button.
 */
package cn.caltevan.search;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestLinerLayout;

import com.hd.net.response.RspAllSubscribeCategory;
import com.hd.net.response.RspFansGroup;
import com.hd.utils.ImageHelper;
import com.hd.utils.LoginConstants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;

import milayihe.HanDouBroadCast;
import milayihe.framework.core.MResponse;
import milayihe.utils.ToastUtils;

public class FansGroupItem extends BaseRequestLinerLayout implements
		View.OnClickListener {

	private ImageView groupImage;
	private TextView group_name;
	private TextView parent_name;
	private TextView fans_count;
	private TextView sort;
	private TextView join;
	private RspFansGroup data;

	public FansGroupItem(Context context) {
		this(context, null);
	}

	public FansGroupItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initTitle() {

	}

	@Override
	public void initView() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.search_fansgroup_item, this);
		group_name = (TextView) findViewById(R.id.group_name);
		parent_name = (TextView) findViewById(R.id.parent_name);
		fans_count = (TextView) findViewById(R.id.fans_count);
		sort = (TextView) findViewById(R.id.sort);
		join = (TextView) findViewById(R.id.join);
		join.setOnClickListener(this);
		groupImage = (ImageView) findViewById(R.id.groupImage);
	}

	@Override
	public void initData() {

	}

	/**
	 * The category id goes under "categoriesStr"; the body is wrapped under "object" like every
	 * request here.
	 */
	private HashMap<String, Object> createJoinFansParams() {
		String userId = LoginConstants.getUserCustomerId();
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("categoriesStr", data.getCategoryId());
		param.put("userId", userId);
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("object", param);
		return p;
	}

	/**
	 * State -1 marks the relation as ended, and it needs a categoryRelationId from loadData or an
	 * earlier join.
	 */
	private HashMap<String, Object> createExitFansParams() {
		String userId = LoginConstants.getUserCustomerId();
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		param.put("categoryRelationState", -1);
		param.put("categoryRelationId", data.getCategoryRelationId());
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("object", param);
		return p;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.join:
			// Disabled until a reply arrives, so repeated taps cannot queue duplicate join or exit
			// requests.
			join.setClickable(false);
			join.setEnabled(false);
			actionFansGroup();
			break;
		}
	}

	private void actionFansGroup() {
		// isFan 1 means already a member; any other value is treated as not joined.
		if (data.getIsFan() == 1) {
			addRequest(204011,
					createExitFansParams());
		} else {
			addRequest(204010,
					createJoinFansParams());
		}
	}

	@Override
	public void onError(MResponse mResponse) {
		super.onError(mResponse);
		join.setEnabled(true);
		join.setClickable(true);
	}

	@Override
	public void onSuccess(MResponse mResponse) {
		super.onSuccess(mResponse);
		// indentify carries the request id that was passed to addRequest.
		if (mResponse.indentify == 204010) {
			join.setBackgroundResource(R.drawable.corners_10_translate_stroke_gray);
			join.setTextColor(getResources().getColor(R.color.gray_text));
			join.setText("-退出粉丝团");
			join.setTextColor(getResources().getColor(R.color.gray_hint));
			data.setIsFan(1);
			RspAllSubscribeCategory rsp = (RspAllSubscribeCategory) mResponse.result;
			if (rsp != null && rsp.getCategoryIdList() != null
					&& rsp.getCategoryIdList().size() > 0) {
				// Keeps the first relation id returned so that a later exit in this row can name
				// it.
				data.setCategoryRelationId(rsp.getCategoryIdList().get(0)
						.getCategoryRelationId());
			}
			ToastUtils.showShort("加入成功,获得专属头衔~~");
			// The payload is "categoryId" + separator + "relationId", for example "12/345" on
			// Android.
			sendBroadCast(HanDouBroadCast.ActionJoinFansGroup, data.getCategoryId() + File.separator
					+ data.getCategoryRelationId()
					);
		} else if (mResponse.indentify == 204011) {
			join.setBackgroundResource(R.drawable.corners_10_translate_stroke_red);
			join.setText("+我想加入粉丝团");
			join.setTextColor(getResources().getColor(R.color.theme_red));
			data.setIsFan(0);
			ToastUtils.showShort("好吧,我知道你已经不爱我了~~");
			sendBroadCast(HanDouBroadCast.ActionExitFansGroup,data.getCategoryId());
		}
		// Re-enabled for either reply id, including ones this row did not send.
		join.setEnabled(true);
		join.setClickable(true);
	}

	public void loadData(RspFansGroup fansGroup, int position) {
		data = fansGroup;
		ImageLoader.getInstance().displayImage(
				fansGroup.getPictureSubscribe(), groupImage,
				ImageHelper.options_icon_circle);
		group_name.setText(fansGroup.getCategoryName());
		parent_name.setText("所属:" + fansGroup.getGroupName());
		sort.setText("排名:" + fansGroup.getRank());
		fans_count.setText("粉丝数:" + fansGroup.getFanCount());
		if (fansGroup.getIsFan() == 1) {
			join.setBackgroundResource(R.drawable.corners_10_translate_stroke_gray);
			join.setTextColor(getResources().getColor(R.color.gray_text));
			join.setText("-退出粉丝团");
		} else {
			join.setBackgroundResource(R.drawable.corners_10_translate_stroke_red);
			join.setTextColor(getResources().getColor(R.color.theme_red));
			join.setText("+我想加入粉丝团");
		}
	}

	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {
		
	}

}
