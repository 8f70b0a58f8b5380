/*
 * Shows one user row in fan search results, with a follow toggle and a tap target for the user's
 * profile. loadData binds a RspFans, hides the title when it is empty, and styles the follow
 * button from isFollow. Tapping the row opens UserCenterOthersActivity unless the user id is empty
 * or belongs to the signed-in user. Tapping the button makes it unclickable and sends 800054 to
 * follow or 800055 to unfollow. onSuccess flips isFollow and the styling, then broadcasts
 * ActionAddFollow or ActionDelFollow.
 */
package cn.caltevan.search;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestLinerLayout;
import code.common.method.CommonMethod;

import com.hd.net.response.RspFans;
import com.hd.ui.UserCenterOthersActivity;
import com.hd.utils.ImageHelper;
import com.hd.utils.LoginConstants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import milayihe.HanDouBroadCast;
import milayihe.framework.core.MResponse;

public class FansItem extends BaseRequestLinerLayout implements View.OnClickListener {

	private ImageView fans_head;
	private TextView fan_tip;
	private TextView fans_name;
	private TextView fans_authority;
	private TextView fans_attention;
	private RspFans data;
	private LinearLayout full_lay_click;

	public FansItem(Context context) {
		this(context, null);
	}

	public FansItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initTitle() {

	}

	@Override
	public void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.search_fans_item,
				this);
		fans_head = (ImageView) findViewById(R.id.fans_head);
		fan_tip = (TextView) findViewById(R.id.fan_tip);
		fans_name = (TextView) findViewById(R.id.fans_name);
		fans_authority = (TextView) findViewById(R.id.fans_authority);
		fans_attention = (TextView) findViewById(R.id.fans_attention);
		fans_attention.setOnClickListener(this);
		full_lay_click = (LinearLayout) findViewById(R.id.full_lay_click);
		full_lay_click.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	public void loadData(RspFans d, int position) {
		this.data = d;
		ImageLoader.getInstance().displayImage(d.getHeadPortrait(), fans_head,
				ImageHelper.options_icon_circle);
		// An empty or null title hides the badge, so recycled rows never show a stale title.
		if (CommonMethod.StringIsNullOrEmpty(d.getUserTitle())) {
			fan_tip.setVisibility(View.GONE);
		} else {
			fan_tip.setVisibility(View.VISIBLE);
			fan_tip.setText(d.getUserTitle());
		}
		// Only 0 shows the follow style; any other value shows the unfollow style.
		if (d.getIsFollow() == 0) {
			fans_attention
					.setBackgroundResource(R.drawable.corners_10_translate_stroke_red);
			fans_attention.setText("+追随");
			fans_attention
					.setTextColor(getResources().getColor(R.color.theme_red));
		} else {
			fans_attention
					.setBackgroundResource(R.drawable.corners_10_translate_stroke_gray);
			fans_attention.setText("-取消追随");
			fans_attention
					.setTextColor(getResources().getColor(R.color.gray_text));
		}
		fans_name.setText(d.getNickName());
		fans_authority.setText("权威值:" + d.getUserPrestige());
	}

	private void followUser() {
		// Values other than 0 and 1 send no request.
		if (data.getIsFollow() == 0) {
			addRequest(800054, createFollowParams());
		} else if (data.getIsFollow() == 1) {
			addRequest(800055, createDelFollowParams());
		}
	}

	@Override
	public void onSuccess(MResponse mResponse) {
		super.onSuccess(mResponse);
		// Restored first, whatever the reply id, so the button works again after any success.
		fans_attention.setClickable(true);
		switch (mResponse.indentify) {
		case 800054:
			data.setIsFollow(1);
			fans_attention
					.setBackgroundResource(R.drawable.corners_10_translate_stroke_gray);
			fans_attention.setText("-取消追随");
			fans_attention
					.setTextColor(getResources().getColor(R.color.gray_text));
			// The payload 0 carries no user id; receivers only learn that a follow happened.
			sendBroadCast(HanDouBroadCast.ActionAddFollow, 0);
			break;
		case 800055:
			data.setIsFollow(0);
			fans_attention
					.setBackgroundResource(R.drawable.corners_10_translate_stroke_red);
			fans_attention.setText("+追随");
			fans_attention
					.setTextColor(getResources().getColor(R.color.theme_red));
			sendBroadCast(HanDouBroadCast.ActionDelFollow, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(MResponse mResponse) {
		super.onError(mResponse);
		fans_attention.setClickable(true);
	}

	private HashMap<String, Object> createFollowParams() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("followUserId", data.getUserId());
		param.put("userId", LoginConstants.getUserCustomerId());

		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("object", param);
		return p;
	}

	private HashMap<String, Object> createDelFollowParams() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("followUserId", data.getUserId());
		param.put("userId", LoginConstants.getUserCustomerId());
		// Same fields as the follow request, plus state -1 to mark the follow as removed.
		param.put("followState", -1);

		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("object", param);
		return p;
	}

	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.full_lay_click:
			// Tapping your own row or a row without an id does nothing.
			if (CommonMethod.StringIsNullOrEmpty(data.getUserId())
					|| data.getUserId().equals(
							LoginConstants.getUserCustomerId())) {
			} else {
				Intent intent = new Intent(getContext(),
						UserCenterOthersActivity.class);
				intent.putExtra("userId", data.getUserId());
				intent.putExtra("userName", data.getNickName());
				getContext().startActivity(intent);
			}
			break;
		case R.id.fans_attention:
			// Stays unclickable until onSuccess or onError restores it.
			fans_attention.setClickable(false);
			followUser();
			break;
		default:
			break;
		}
	}

}
