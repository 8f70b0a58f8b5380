/*
 * Shows the signed-in user's profile page: a header image sized from the screen width, an avatar,
 * nickname, title, score, prestige and a grid of counts. Network replies reach onSuccess or
 * onError, which store the result in a field and post a code to the handler; the handler's methods
 * then redraw the views. Request 800013 loads the profile, 800035 records a sign-in, and 800037
 * fetches category titles so a deleted title can be cleared. Broadcasts from other screens patch
 * user_info in place, persist the changed value through UserCentureDatas and update one view, with
 * no new request. The handler, the broadcast receiver and the grid adapter all read the same
 * user_info object.
 */
package com.hd.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.caltevan.search.SearchActivity;
import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestActivity;
import code.common.method.CommonMethod;

import com.avos.avoscloud.LogUtil;
import com.hd.net.response.RspSign;
import com.hd.net.response.RspUserLogin;
import com.hd.net.response.RspUserTitle;
import com.hd.utils.ConvertDate;
import com.hd.utils.ImageHelper;
import com.hd.utils.LoginConstants;
import com.hd.utils.UserCentureDatas;
import com.hd.widget.ProgressWheel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import milayihe.FrameworkController;
import milayihe.HanDouBroadCast;
import milayihe.framework.core.MResponse;
import milayihe.utils.StringUtils;
import milayihe.utils.ToastUtils;

public class UserCenterActivity extends BaseRequestActivity implements View.OnClickListener {
	private RelativeLayout btn_message_layout, btn_friends_layout;
	private ImageView top_pic, user_icon;
	private TextView user_name, user_tip, sign;
	private Button add_frends, score_store;
	private GridView menu_gridview;
	private RelativeLayout mesage_accout_pic_tips;

	private UserCenterAdaptor menuadaptor;
	private TextView user_score;
	/**
	 * Starts as an empty object so broadcasts and del_tip can read it before the first 800013
	 * reply arrives. A successful reply replaces it whole.
	 */
	private RspUserLogin user_info = new RspUserLogin();
	/**
	 * Holds the last sign-in reply. updateSign reads it, so onSuccess assigns it before posting
	 * message 1.
	 */
	private RspSign userIntegral;
	/**
	 * Width-to-height ratio of the header image, used when its layout size is set in
	 * initViewAndListener.
	 */
	private int xWeight = 54, yWeight = 29;
	private TextView quanweizhi;
	private ProgressWheel whelltop, whellleft;
	private ImageView loadingleft, loadingtop;
	private Context mContext;
	int isSignedIn;

	/**
	 * Built with no Looper argument, so it is bound to the thread that constructs the activity.
	 * Codes: 0 redraws the profile, 1 applies a sign-in, 3 reloads user info, 4 applies a name and
	 * title from an Intent, 5 sets the score text, and 9 rechecks the current title. Any other
	 * code goes to the default Handler.
	 */
	protected Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				//刷新界面
				updateUserInfo();
			}else if (msg.what == 1) {
				//刷新界面
				updateSign();
			} else if (msg.what == 3) {
				getUserInfo();				
			} else if (msg.what == 4) {
				// msg.obj must be an Intent or null, because updata_name_tip casts it.
				updata_name_tip(msg.obj);
			}else if(msg.what==5){
				// msg.obj must be non-null here, because toString is called on it.
				user_score.setText("积分："+msg.obj.toString());
			}else if(msg.what==9){
				del_tip();
			}else{
				super.handleMessage(msg);
			}
		};
	};
	private String delUserTitle = "";

	/**
	 * Runs after the 800037 reply, or after its error has installed an empty list. If the user has
	 * no title, nothing changes. If the title matches no category title in rspUserTitle, it is
	 * cleared, the empty value is saved under "centure_usertitle", and the title view is updated.
	 */
	private void del_tip(){
		String nowTitle=user_info.getUserTitle();
		if(nowTitle==null||nowTitle.isEmpty()){
			return;
		}else{
			boolean exitsAgain=false;
			for(int i=0;i<rspUserTitle.size();i++){
				if(nowTitle.equals(rspUserTitle.get(i).getCategoryTitle())){
					exitsAgain=true;
					break;
				}
			}
			// Example: title "A" with category titles ["B", "C"] is cleared, while ["A"] keeps it.
			// After an error the list is empty, so any non-empty title is cleared.
			if(!exitsAgain){
				user_info.setUserTitle("");
				UserCentureDatas.save_data_perefence("centure_usertitle", user_info.getUserTitle());
				if(StringUtils.isEmpty(user_info.getUserTitle())){
					user_tip.setVisibility(View.GONE);
				}else{
					user_tip.setVisibility(View.VISIBLE);
					user_tip.setText(user_info.getUserTitle());
				}
				
			}
		}
	}
	/**
	 * Reads the "name" and "tip" extras. The title view is shown only when tip is non-null and
	 * non-empty. A null Intent, or one with no extras, changes nothing.
	 */
	private void updata_name_tip(Object obj) {
		Intent data = (Intent) obj;
		if (data!=null&&data.getExtras() != null) {
			String name = data.getStringExtra("name");
			String tip = data.getStringExtra("tip");
			user_name.setText(name);
			user_tip.setText(tip);
			if(tip!=null&&!"".equals(tip)){
				user_tip.setVisibility(View.VISIBLE);
			}else{
				user_tip.setVisibility(View.GONE);
			}

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tips is assigned before super.onCreate, so it already holds both drawables when the
		// superclass's onCreate runs.
		Tips = new int[] { R.drawable.usercenterfragment1,
				R.drawable.usercenterfragment2 };
		super.onCreate(savedInstanceState);
		// Only the layout is set here. The views are bound later, in initView.
		setContentView(R.layout.handou_usercenter_fragment);
	}

	private void initViewAndListener() {
		mContext = this;
		top_pic = (ImageView) findViewById(R.id.top_img);
		top_pic.setOnClickListener(this);
		// The width is read from the MainIndexActivity instance, so that activity must already
		// exist when the views are bound.
		int w = MainIndexActivity.getInstance().screenWidth;
		// The multiply happens before the division. For example, w=1080 gives 1080*29/54=580, and
		// w=1000 gives 1000*29/54=537.
		top_pic.setLayoutParams(new FrameLayout.LayoutParams(w, (w * yWeight / (xWeight))));
		user_icon = (ImageView) findViewById(R.id.left_icon);
		user_icon.setOnClickListener(this);
		sign = (TextView) findViewById(R.id.user_sign);
		sign.setOnClickListener(this);
		sign.setText("签到");
		user_tip = (TextView) findViewById(R.id.user_title);
		user_name = (TextView) findViewById(R.id.user_name);
		quanweizhi = (TextView) findViewById(R.id.quanweihzi);
		score_store = (Button) findViewById(R.id.score_store);
		score_store.setOnClickListener(this);
		add_frends = (Button) findViewById(R.id.add_frends);
		add_frends.setOnClickListener(this);
		user_score = (TextView) findViewById(R.id.Score);
		menu_gridview = (GridView) findViewById(R.id.Menu_gridview);
		menu_gridview.setOnItemClickListener(new menu_Grid_ClickListener());
		whelltop = (ProgressWheel) findViewById(R.id.user_centure_loading_head);
		whellleft = (ProgressWheel) findViewById(R.id.user_centure_loading_left);
		loadingleft = (ImageView) findViewById(R.id.user_center_centerImage_left);
		loadingtop = (ImageView) findViewById(R.id.user_center_centerImage_head);
		// true puts the adapter in own-profile mode, which selects the own label array and the own
		// icon sets.
		menuadaptor = new UserCenterAdaptor(mContext, true);
		menu_gridview.setAdapter(menuadaptor);
		// A transparent selector (colour 0) removes the grid's default press highlight.
		menu_gridview.setSelector(new ColorDrawable(0));

	}

	/**
	 * Empty until isNeedGetNewData records a time. initView uses this emptiness to decide whether
	 * to load.
	 */
	private String lastTime = "";

	/**
	 * Refetches when CommonMethod.getTimeSpace between lastTime and now is greater than 10 in
	 * absolute value, so a negative gap also triggers a reload. lastTime moves forward only when a
	 * fetch is issued.
	 */
	private void isNeedGetNewData() {
		long time = CommonMethod.getTimeSpace(lastTime,
				CommonMethod.getCurrentDateString(),
				2);
		if (Math.abs(time) > 10L) {
			lastTime = CommonMethod.getCurrentDateString();
			getUserInfo();
		}
	}

	/**
	 * The dialog shown here is hidden in both onSuccess and onError, whichever the reply reaches.
	 */
	private void getUserInfo() {
		showProgressDialogCanceledOnTouchOutside("亲，加载中...", false);
		addRequest(800013, createUserInfoParams());
	}

	/**
	 * The request body nests the user identifiers under the key "object". All three parameter
	 * builders here use this same shape.
	 */
	private HashMap<String, Object> createUserInfoParams() {
		Map<String, Object> t = new HashMap<String, Object>();
		t.put("userId", LoginConstants.getUserCustomerId());
		t.put("userInfoId", LoginConstants.getUserInfoId());
		t.put("userName", LoginConstants.getUserName());
		Map<String, Object> paraMap = new HashMap<>();
		paraMap.put("object", t);
		// The cast holds because paraMap is created as a HashMap.
		return (HashMap<String, Object>) paraMap;
	}

	/**
	 * 刷新用户界面信息
	 */
	private void updateUserInfo() {
		// The adapter is given the new user_info first, so the grid counts match the fields set
		// below.
		menuadaptor.setDatas(user_info);
		menuadaptor.notifyDataSetChanged();
		String name = user_info.getNickName();
		int isSignedIn = user_info.getIsSignedIn();
		// The score is cached together with its "积分：" label, so the saved "centure_userscore"
		// value includes that prefix.
		String score = "积分：" + user_info.getUserIntegral();
		user_name.setText(name);
		user_score.setText(score);
		quanweizhi
				.setText("权威值:" + user_info.getUserPrestige() + "");
		save_local_userdata("nickeName", name);
		save_local_userdata("centure_userscore", score);
		if(StringUtils.isEmpty(user_info.getUserTitle())){
			user_tip.setVisibility(View.GONE);
		}else{
			user_tip.setVisibility(View.VISIBLE);
			user_tip.setText(user_info.getUserTitle());
		}
		save_local_userdata("centure_usertitle", user_info.getUserTitle());
		String bakc_img = user_info.getCenterBackground();
		String user_head = user_info.getHeadPortrait();
		loadUserIcon(user_head);
		// An empty background URL falls back to the bundled toptubg drawable. The avatar load, by
		// contrast, runs on every call, even for an empty URL.
		if (StringUtils.isEmpty(bakc_img)) {
			top_pic.setImageResource(R.drawable.toptubg);
		} else {
			loadBackground(bakc_img);
		}
		// A value of 1 grays the sign button and makes it unclickable. Any other value only sets
		// the red background.
		if (isSignedIn == 1) {
			sign.setText("已签到");
			sign.setClickable(false);
			sign.setBackgroundResource(R.drawable.corners_10_gray);
		}else {
			sign.setBackgroundResource(R.drawable.corners_10_red);
		}

	}

	/**
	 * If displayImage throws, the loader's memory cache is cleared and the view keeps its current
	 * image.
	 */
	private void loadUserIcon(String user_head) {
		try {
			ImageLoader.getInstance().displayImage(user_head, user_icon,
					ImageHelper.options_icon_circle);
		} catch (Exception e) {
			ImageLoader.getInstance().clearMemoryCache();
		}
	}

	private void loadBackground(String bakc_img) {
		try {
			ImageLoader.getInstance().displayImage(bakc_img, top_pic,
					ImageHelper.options_pic);
		} catch (Exception e) {
			ImageLoader.getInstance().clearMemoryCache();
		}
	}

	/**
	 * Maps the same keys that save_local_userdata writes to the matching UserCentureDatas getter.
	 * An unknown key returns the text "获取失败" rather than null.
	 */
	private String get_local_userdata(String key) {
		switch (key) {
		case "nickeName":
			return UserCentureDatas.get_username();
		case "headerPortrait":
			return UserCentureDatas.get_headpic_path();
		case "BackgroundPortrait":
			return UserCentureDatas.get_backpath();
		case "centure_userscore":
			return UserCentureDatas.get_userscore();
		}
		return "获取失败";
	}

	private void save_local_userdata(String key, String value) {
		UserCentureDatas.save_data_perefence(key, value);
	}

	private String save_pictoloacal(String key, String sourcepath) {

		return UserCentureDatas.save_pictolocal(key, sourcepath);
	}

	private void signin() {
		addRequest(800035, createSignParams());
	}

	private HashMap<String, Object> createSignParams() {
		Map<String, Object> t = new HashMap<String, Object>();
		t.put("userId", LoginConstants.getUserCustomerId());
		// The date is today's date as formatted by ConvertDate.dateToStr.
		t.put("integralType", "3007");
		t.put("integralDate", ConvertDate.dateToStr(new Date()));
		Map<String, Object> paraMap = new HashMap<>();
		paraMap.put("object", t);
		return (HashMap<String, Object>) paraMap;
	}
	/**
	 * The new total is copied into user_info as a string, so a later ActionAddScore broadcast
	 * parses the updated value.
	 */
	private void updateSign() {
		user_info.setUserIntegral(userIntegral.userIntegral + "");
		String score = "积分：" +userIntegral.userIntegral;
		user_score.setText(score);
		sign.setText("已签到");
		sign.setClickable(false);
		sign.setBackgroundResource(R.drawable.corners_10_gray);
	}

	/**
	 * Stores the login fields in the default SharedPreferences and sets is_auto_login to 1.
	 * commit() writes synchronously on the calling thread.
	 */
	private void updateLoginInfomation(RspUserLogin loginBean) {

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(FrameworkController.getIntance());
		sp.edit()
				.putString("user_customid", loginBean.getUserId())
				.putString("nickeName", loginBean.getNickName())
				.putString("userName", loginBean.getUserName())
				.putString("headerPortrait", loginBean.getHeadPortrait())
				.putString("userInfoId", loginBean.getUserInfoId())
				.putInt("is_auto_login", (1)).commit();

	}
	@Override
	public void onSuccess(MResponse mResponse) {
		// The loading dialog is hidden for every reply id. A null 800013 result only shows a toast
		// and leaves the old user_info in place.
		super.onSuccess(mResponse);
		hideLoadingProgressDialog();
		switch (mResponse.indentify) {
		case 800013:
			RspUserLogin result = (RspUserLogin) mResponse.result;
			if (result == null) {
				ToastUtils.showShort("亲，数据出错了");
			} else {
				user_info = result;
				updateLoginInfomation(user_info);
				// The redraw is posted through the handler instead of being run directly.
				handler.sendEmptyMessage(0);
			}
			break;
		case 800035:
			// The reply is stored before message 1 is posted, so updateSign reads this reply.
			userIntegral = (RspSign) mResponse.result;
			handler.sendEmptyMessage(1);
			break;
		case 800037:
			// The new list replaces the old one, then message 9 runs del_tip against it.
			rspUserTitle=(List<RspUserTitle>) mResponse.result;
			handler.sendEmptyMessage(9);
			break;
		}
	}
	@Override
	public void onError(MResponse mResponse) {
		// Only 800037 gets special error handling. The empty list it installs makes del_tip clear
		// any current title.
		super.onError(mResponse);
		hideLoadingProgressDialog();
		switch(mResponse.indentify){
		case 800037:
			rspUserTitle=new ArrayList<RspUserTitle>();
			handler.sendEmptyMessage(9);
			break;
		}
	}

	@Override
	public void onClick(View arg0) {
		// The avatar and the header image open the same picker, told apart by KEY_FROM. The score
		// store is opened by a broadcast rather than started from here.
		switch (arg0.getId()) {
		case R.id.left_icon:
			selectUserheadPic();
			break;
		case R.id.top_img:
			selectToppic();
			break;
		case R.id.user_sign:
			signin();
			break;
		case R.id.add_frends:
			Intent intent = new Intent(mContext, SearchActivity.class);
			mContext.startActivity(intent);
			break;
		case R.id.score_store:
			sendBroadCast(HanDouBroadCast.ActionOpenScoreStore, 0);
		}

	}

	private void selectToppic() {
		Intent intent = new Intent(UserCenterActivity.this,
				SelectPicPopupWindow.class);
		intent.putExtra("KEY_FROM", "bg");
		// Both pickers use request code 0. The picker reads KEY_FROM to learn which image is being
		// replaced.
		startActivityForResult(intent, 0);
	}

	private void selectUserheadPic() {
		Intent intent = new Intent(UserCenterActivity.this,
				SelectPicPopupWindow.class);
		intent.putExtra("KEY_FROM", "accout_pic");
		startActivityForResult(intent, 0);
	}
	
	//800037
	List<RspUserTitle> rspUserTitle = new ArrayList<RspUserTitle>(); 	
	/**
	 * Requests the first page of up to 50 categories. del_tip checks the title against this page
	 * only.
	 */
	public void getCategoryTitle() {
		addRequest(800037, createGetCategorysParams());
	}

	private HashMap<String, Object> createGetCategorysParams() {
		Map<String, Object> t = new HashMap<String, Object>();
		t.put("userId", LoginConstants.getUserCustomerId());
		t.put("pageSize", 50);
		t.put("currentPage",1);
		Map<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("object", t);
		return (HashMap<String, Object>) paraMap;
	}
	@Override
	public void initTitle() {
		// Back finishes the activity and the right button opens UserSettingActivity. The
		// right-hand text view is hidden.
		setTitleBarTitle(R.string.title_user_center);
		setTitleBarLeftImageAndListener(R.drawable.btn_back_bckg,
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		setTitleBarRightImageAndListener(R.drawable.btn_setting,
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						startActivity(UserSettingActivity.class);
					}
				});
		getTitleBarView().findViewById(R.id.titlebar_right_text).setVisibility(View.GONE);
	}

	@Override
	public void initView() {
		// The views are bound first, and user info is loaded only while lastTime is still empty.
		initViewAndListener();
		if (CommonMethod.StringIsNullOrEmpty(lastTime)) {
			showLoadingProgressDialog();
			getUserInfo();
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {
		// The identifier selects a branch that patches user_info, persists the value where needed
		// and updates one view. Every branch sits inside a try whose catch is empty, so a failure
		// stops that broadcast without any message.
		String indentify = intent.getStringExtra(HanDouBroadCast.Indentify);
		try {
			if (HanDouBroadCast.ActionChangeBackGround.equals(indentify)) {
				String url = intent.getStringExtra(HanDouBroadCast.Data);
				user_info.setCenterBackground(url);
				UserCentureDatas.save_data_perefence("BackgroundPortrait", url);
				loadBackground(url);
			}
			if (HanDouBroadCast.ActionChangeIcon.equals(indentify)) {
				String url = intent.getStringExtra(HanDouBroadCast.Data);
				user_info.setHeadPortrait(url);
				UserCentureDatas.save_data_perefence("headerPortrait", url);
				loadUserIcon(url);
			}
			if (HanDouBroadCast.ActionChangeNickName.equals(indentify)) {
				String nickname = intent.getStringExtra(HanDouBroadCast.Data);
				user_info.setNickName(nickname);
				UserCentureDatas.save_data_perefence("nickeName",
						nickname);
				user_name.setText(user_info.getNickName());

			}
			if (HanDouBroadCast.ActionChangeTitle.equals(indentify)) {
				String usertitile = intent.getStringExtra(HanDouBroadCast.Data);
				LogUtil.log.e("11", user_info.getUserTitle());
				user_info.setUserTitle(usertitile);
				LogUtil.log.e("11", user_info.getUserTitle());
				UserCentureDatas.save_data_perefence("centure_usertitle",
						usertitile);
				if(StringUtils.isEmpty(user_info.getUserTitle())){
					user_tip.setVisibility(View.GONE);
				}else{
					user_tip.setVisibility(View.VISIBLE);
					user_tip.setText(user_info.getUserTitle());
				}
			}
			if (HanDouBroadCast.ActionAddScore.equals(indentify)) {
				// Example: a stored "120" plus an extra of 5 becomes "125". A non-numeric stored
				// value makes parseInt throw, and the catch swallows it.
				int score = intent.getIntExtra(HanDouBroadCast.Data, 0);
				user_info
						.setUserIntegral((Integer.parseInt(user_info
								.getUserIntegral()) + score) + "");
				user_score.setText("积分：" + user_info.getUserIntegral());
			}
			if (HanDouBroadCast.ActionAddPrestige.equals(indentify)) {
				int prestige = intent
						.getIntExtra(HanDouBroadCast.Data, 0);
				user_info.setUserPrestige(user_info.getUserPrestige()
						+ prestige);
				quanweizhi.setText("权威值:" + user_info.getUserPrestige());
			}
			if (HanDouBroadCast.ActionDelTitle.equals(indentify)) {
				// The extra is read using ActionDelTitle itself as the key. The title list is then
				// refetched, and del_tip decides whether to clear the current title.
				delUserTitle=intent.getStringExtra(HanDouBroadCast.ActionDelTitle);
				getCategoryTitle();
			}
			// All these events refresh the grid so its badges redraw. Only the fan and follow
			// events change a count.
			if (HanDouBroadCast.ActionPushActivities.equals(indentify)
					|| HanDouBroadCast.ActionPushComment.equals(indentify)
					|| HanDouBroadCast.ActionPushLove.equals(indentify)
					|| HanDouBroadCast.ActionPushNotice.equals(indentify)
					|| HanDouBroadCast.ActionAddFans.equals(indentify)
					|| HanDouBroadCast.ActionAddFollow.equals(indentify)
					|| HanDouBroadCast.ActionDelFans.equals(indentify)
					|| HanDouBroadCast.ActionDelFollow.equals(indentify)
					|| HanDouBroadCast.ActionClearActivities
							.equals(indentify)
					|| HanDouBroadCast.ActionClearComment.equals(indentify)
					|| HanDouBroadCast.ActionClearLove.equals(indentify)
					|| HanDouBroadCast.ActionClearNotice.equals(indentify)) {
				//粉丝和关注总数变化
				if(HanDouBroadCast.ActionAddFans.equals(indentify)){
					user_info.setLikeCount(user_info.getLikeCount()+1);
				}
				if(HanDouBroadCast.ActionAddFollow.equals(indentify)){
					user_info.setAttentionCount(user_info.getAttentionCount()+1);
				}
				if(HanDouBroadCast.ActionDelFans.equals(indentify)){
					// The decrement stops at 0: a count of 1 becomes 0, and 0 stays 0 because 0 -
					// 1 is not greater than 0.
					user_info.setLikeCount(user_info.getLikeCount()-1>0?user_info.getLikeCount()-1:0);
				}
				if(HanDouBroadCast.ActionDelFollow.equals(indentify)){
					user_info.setAttentionCount(user_info.getAttentionCount()-1>0?user_info.getAttentionCount()-1:0);
				}
				menuadaptor.setDatas(user_info);
				menuadaptor.notifyDataSetChanged();
			}
		} catch (Exception e) {

		}
	}

	private class menu_Grid_ClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Position 5 only shows a toast and opens nothing.
			if(position==5){
				ToastUtils.showShort("用力开发中,敬请期待...");
				return;
			}else{
				Intent i = new Intent(UserCenterActivity.this,
						UserCenterItemActivity.class);
				i.putExtra("item_position", position);
				// The adapter sets each cell's tag to its label, so the item screen receives the
				// label text.
				i.putExtra("TAG", view.getTag().toString());
				i.putExtra("ourself_flag", true);
				startActivity(i);
			}
		}
		
	}

}
