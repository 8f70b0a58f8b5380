/*
 * A list cell for one fan group that shows an RspSubscribeCategory and lets the user join or leave
 * the group. loadData picks one of two layouts by list position: the first ten items show the
 * picture layout with a remote image, and later items show a text-only layout with a 1-based rank.
 * A tap on the join/leave button sends request 204010 or 204011 through the base request layout;
 * onSuccess then flips the cached isFan flag and relabels the button. Join and exit broadcasts
 * sent elsewhere update the same flag when their category id matches this item.
 */
package com.hd.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.caltevan.fansgroups.FansGroupActorsActivity;
import cn.caltevan.fansgroups.FansGroupStartsActivity;
import cn.caltevan.fansgroups.FansGroupVarietyActivity;
import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestReleaLayout;
import code.common.method.CommonIndentify;

import com.hd.net.response.RspAllSubscribeCategory;
import com.hd.net.response.RspSubscribeCategory;
import com.hd.ui.LoginActivity;
import com.hd.ui.MainIndexActivity;
import com.hd.utils.ImageHelper;
import com.hd.utils.LoginConstants;
import com.hd.utils.UserCentureDatas;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import milayihe.HanDouBroadCast;
import milayihe.framework.core.MResponse;
import milayihe.utils.ToastUtils;

/*
 * 类说明：粉丝团Item
 *
 */
public class FansGroupItem extends BaseRequestReleaLayout implements View.OnClickListener{
	private RspSubscribeCategory subscribeCategory;// 请求数据
	private ImageView imageView;// 图片
	private TextView fensiTuanName, fensiNum;// 粉丝团名称,粉丝数量
	private Button fensituanOperBtn;// 操作按钮 加入 取消
	private RelativeLayout picLayout;// 有图片布局
	private Context mContext;

	private TextView fensituan_order;// 当前图片顺序
	private ProgressWheel spinner;// 加载菊花
	private ImageView centureView;// 歌手，明星，MC图片

	private TextView nonePicFenSiTuanName, nonePicFensiNum;// 无图片粉丝名称，粉丝数量
	private Button nonePicFensituanOperBtn;// 无图片操作按钮
	private LinearLayout nonePicLayout;// 无图片布局

	private FansGroupContains.FansGroupViewType fenSiTuanType;// 粉丝类型

	/**
	 * Index of this item in its list, set by loadData and compared with picItems to choose the
	 * layout and the button that setOperBtn updates.
	 */
	private int position = 0;
	/**
	 * Positions 0 to 9 use the picture layout; position 10 and beyond use the text-only layout.
	 */
	private final int picItems = 10;

	public FansGroupItem(Context context) {
		this(context, null);
	}

	public FansGroupItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initCurrentView();
	}

	@Override
	public void initTitle() {

	}

	private void initCurrentView() {
		LayoutInflater.from(mContext).inflate(R.layout.fansgroup_item, this);
		picLayout = (RelativeLayout) findViewById(R.id.picLayout);
		nonePicLayout = (LinearLayout) findViewById(R.id.nonePicLayout);
		fensituan_order = (TextView) findViewById(R.id.fensituan_order);
		// 默认显示
		picLayout.setVisibility(View.VISIBLE);
		nonePicLayout.setVisibility(View.GONE);

		spinner = (ProgressWheel) findViewById(R.id.fensituan_loading);
		centureView = (ImageView) findViewById(R.id.fensituan_centerImage);
		int width = MainIndexActivity.getInstance().screenWidth;
		// Keeps a width-to-height ratio of 2.135: a 1080-pixel-wide screen gives (int)(1080 /
		// 2.135) = 505 pixels of height. MainIndexActivity.getInstance() must be non-null when the
		// item is inflated.
		int height = (int) ((float) MainIndexActivity.getInstance().screenWidth / 2.135);
		imageView = (ImageView) findViewById(R.id.img_view);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
		imageView.setLayoutParams(layoutParams);
		imageView.setOnClickListener(this);
		fensiTuanName = (TextView) findViewById(R.id.fensituanName);
		fensiNum = (TextView) findViewById(R.id.fensiNum);
		fensituanOperBtn = (Button) findViewById(R.id.fensituanOperBtn);
		fensituanOperBtn.setOnClickListener(this);

		nonePicLayout.setOnClickListener(this);
		nonePicFenSiTuanName = (TextView) findViewById(R.id.nonePic_fensituanName);
		nonePicFensiNum = (TextView) findViewById(R.id.nonePic_fensiNum);
		nonePicFensituanOperBtn = (Button) findViewById(R.id.nonePic_fensituanOperBtn);
		nonePicFensituanOperBtn.setOnClickListener(this);
	}

	/**
	 * 进入或者退出粉丝团
	 */
	private void actionFans() {
		// Both buttons are disabled before anything else so repeated taps cannot queue duplicate
		// requests. Each path re-enables them: the login branch at once, the request branches in
		// onSuccess or onError.
		this.nonePicFensituanOperBtn.setClickable(false);
		this.fensituanOperBtn.setClickable(false);
		// isFan 0 means the user is not yet a member, so the tap joins; any other value takes the
		// exit branch.
		if (subscribeCategory.getIsFan() == 0) {
			// A user identity of -1 means no logged-in user, so the login screen opens instead of
			// the join request being sent.
			if (UserCentureDatas.get_userindentify() != -1) {
				this.addRequest(204010, createJoinFansParams());
			} else {
				Intent t = new Intent(mContext, LoginActivity.class);
				t.putExtra(CommonIndentify.ViewDataIndentify, true);
				mContext.startActivity(t);
				this.nonePicFensituanOperBtn.setClickable(true);
				this.fensituanOperBtn.setClickable(true);
			}
		} else {
			this.addRequest(204011, createExitFansParams());
		}
	}

	/*
	 * 请求参数
	 */
	private HashMap<String, Object> createJoinFansParams() {
		// Wraps the join fields under a single "object" key: {"object": {"categoriesStr":
		// categoryId, "userId": userId}}.
		String userId = LoginConstants.getUserCustomerId();
		Map<String, Object> param = new HashMap<>();
		param.put("categoriesStr", subscribeCategory.getCategoryId());
		param.put("userId", userId);
		Map<String, Object> p = new HashMap<>();
		p.put("object", param);
		// p is created as a HashMap, so this cast always succeeds.
		return (HashMap<String, Object>) p;
	}

	private HashMap<String, Object> createExitFansParams() {
		String userId = LoginConstants.getUserCustomerId();
		Map<String, Object> param = new HashMap<>();
		param.put("userId", userId);
		// Exit is sent as relation state -1 for the stored categoryRelationId, which came with the
		// loaded data or was set by a later join.
		param.put("categoryRelationState", -1);
		param.put("categoryRelationId", subscribeCategory.getCategoryRelationId());
		Map<String, Object> p = new HashMap<>();
		p.put("object", param);
		return (HashMap<String, Object>) p;
	}

	@Override
	public void onSuccess(MResponse mResponse) {
		super.onSuccess(mResponse);
		// For 204010 the item is marked as joined and takes its new relation id from the first
		// entry of the returned list; the old id is kept if the list is null or empty. For 204011
		// the item is marked as left. For any id, the label is then refreshed and both buttons are
		// re-enabled.
		switch (mResponse.indentify) {
		case 204010:
			subscribeCategory.setIsFan(1);
			RspAllSubscribeCategory result = (RspAllSubscribeCategory) mResponse.result;
			if (result != null && result.getCategoryIdList() != null && result.getCategoryIdList().size() > 0) {
				subscribeCategory.setCategoryRelationId(result.getCategoryIdList().get(0).getCategoryRelationId());
			}
			ToastUtils.showShort("加入成功,获得专属头衔~~");
			break;
		case 204011:
			subscribeCategory.setIsFan(0);
			ToastUtils.showShort("好吧,我知道你已经不爱我了~~");
			break;
		}
		setOperBtn(subscribeCategory.getIsFan());
		this.nonePicFensituanOperBtn.setClickable(true);
		this.fensituanOperBtn.setClickable(true);
	}

	@Override
	public void onError(MResponse mResponse) {
		super.onError(mResponse);
		// Only re-enables the buttons; isFan and the label keep the state they had before the
		// request.
		this.nonePicFensituanOperBtn.setClickable(true);
		this.fensituanOperBtn.setClickable(true);
	}

	@Override
	public void initView() {

	}

	protected void setOperBtn(int isFan) {
		// Updates only the button of the layout that loadData made visible for this position.
		if (position < picItems) {
			if (isFan == 0) {
				fensituanOperBtn.setText(R.string.title_right_join_fensituan_detail);
			} else {
				fensituanOperBtn.setText(R.string.title_right_update_fensituan_detail);
			}
		} else {
			if (isFan == 0) {
				nonePicFensituanOperBtn.setText(R.string.title_right_join_fensituan_detail);
			} else {
				nonePicFensituanOperBtn.setText(R.string.title_right_update_fensituan_detail);
			}
		}
	}

	public void loadData(RspSubscribeCategory subscribeCategory,
			int index /* 当前项在list中的位置 */) {
		// position and data are stored even when subscribeCategory is null; in that case no view
		// is touched.
		this.position = index;
		this.subscribeCategory = subscribeCategory;
		if (subscribeCategory != null) {
			if (index < picItems) {
				picLayout.setVisibility(View.VISIBLE);
				nonePicLayout.setVisibility(View.GONE);
				this.fensiTuanName.setText(subscribeCategory.getCategoryName());
				this.fensiNum.setText(String.valueOf(subscribeCategory.getFanCount()));
				int isFan = subscribeCategory.getIsFan();
				setOperBtn(isFan);
				String postPic1 = subscribeCategory.getPictureFanGroup();

				// An exception from displayImage is swallowed after the loader's memory cache is
				// cleared.
				try {
					ImageLoader.getInstance().displayImage(postPic1, imageView, ImageHelper.options_pic);
				} catch (Exception e) {
					ImageLoader.getInstance().clearMemoryCache();
				}
			} else {
				picLayout.setVisibility(View.GONE);
				nonePicLayout.setVisibility(View.VISIBLE);
				int isFan = subscribeCategory.getIsFan();
				setOperBtn(isFan);
				this.nonePicFenSiTuanName.setText(subscribeCategory.getCategoryName());
				this.nonePicFensiNum.setText(String.valueOf(subscribeCategory.getFanCount()));
				// The rank is 1-based, so index 10 shows "11".
				fensituan_order.setText((index + 1) + "");
			}
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		// The image and the text-only row open the detail screen; both operation buttons toggle
		// membership.
		switch (v.getId()) {
		case R.id.img_view:
		case R.id.nonePicLayout:
			intoView();
			break;
		case R.id.fensituanOperBtn:
		case R.id.nonePic_fensituanOperBtn:
			actionFans();
			break;
		}
	}

	/**
	 * Column type ids in the order intoView maps them, by index, to the stars, variety and actors
	 * screens.
	 */
	List<String> columnIds = new ArrayList<String>() {
		{
			add("100001");
			add("100003");
			add("100004");
		}
	};

	private void intoView() {
		if (UserCentureDatas.get_userindentify() != -1) {
			int id = 0;
			// Finds the index of the item's column type id. If none matches, id stays 0 and the
			// stars screen opens.
			for (int i = 0; i < columnIds.size(); i++) {
				if (columnIds.get(i).equals(subscribeCategory.getColumnTypeId())) {
					id = i;
					break;
				}
			}
			Intent intent = new Intent(mContext, FansGroupStartsActivity.class);
			if (id == 0) {
				intent = new Intent(mContext, FansGroupStartsActivity.class);
			} else if (id == 1) {
				intent = new Intent(mContext, FansGroupVarietyActivity.class);
			} else if (id == 2) {
				intent = new Intent(mContext, FansGroupActorsActivity.class);
			}
			// The whole RspSubscribeCategory is passed as the extra, so it must be Serializable or
			// Parcelable for putExtra to accept it.
			intent.putExtra(CommonIndentify.ViewDataIndentify, subscribeCategory);
			mContext.startActivity(intent);
		} else {
			// No logged-in user: opens the login screen with a true flag under the same extra key.
			Intent t = new Intent(mContext, LoginActivity.class);
			t.putExtra(CommonIndentify.ViewDataIndentify, true);
			mContext.startActivity(t);
		}
	}

	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {

		String indentify = intent.getStringExtra(HanDouBroadCast.Indentify);
		// 收到加入粉丝团广播时更新当前项状态
		if (HanDouBroadCast.ActionJoinFansGroup.equals(indentify)) {
			String data = intent.getStringExtra(HanDouBroadCast.Data);
			// Join broadcast data holds the category id and the relation id joined by
			// File.separator, which is "/" on Android: "12/34" gives id "12" and relation id "34".
			String id = data.split(File.separator)[0];
			String Rid = data.split(File.separator)[1];
			if (subscribeCategory.getCategoryId().equals(id)) {
				subscribeCategory.setIsFan(1);
				subscribeCategory.setCategoryRelationId(Rid);
				setOperBtn(subscribeCategory.getIsFan());
			}
		}
		// 收到退出粉丝团广播时更新当前项状态
		if (HanDouBroadCast.ActionExitFansGroup.equals(indentify)
				&& subscribeCategory.getCategoryId().equals(intent.getStringExtra(HanDouBroadCast.Data))) {
			// Exit broadcast data is only the category id. On a match, the relation id is cleared
			// along with the member flag.
			subscribeCategory.setIsFan(0);
			subscribeCategory.setCategoryRelationId("");
			setOperBtn(subscribeCategory.getIsFan());
		}
	}
}
