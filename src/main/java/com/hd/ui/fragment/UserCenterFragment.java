/*
 * Shows the signed-in user's profile page: header image, avatar, nickname, title, points,
 * prestige, a sign-in button and a menu grid. Server calls are queued with addRequest under
 * numeric identifiers. onSuccess and onError store each reply in a field (user_info, userIntegral,
 * rspUserTitle), then post a Handler message whose what code picks the view update. Broadcasts
 * change user_info in place and refresh the matching views and the copies saved in
 * UserCentureDatas. initViewAndListener must run before any of these updates, because they all
 * write to the views it binds.
 */
package com.hd.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.caltevan.search.SearchActivity;
import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestFragment;
import code.common.method.CommonIndentify;
import code.common.method.CommonMethod;

import com.hd.base.BaseActivity;
import com.hd.net.response.RspSign;
import com.hd.net.response.RspUserLogin;
import com.hd.net.response.RspUserTitle;
import com.hd.ui.IntegralExchangeActivity;
import com.hd.ui.LoginActivity;
import com.hd.ui.MainIndexActivity;
import com.hd.ui.SelectPicPopupWindow;
import com.hd.ui.UserCenterAdaptor;
import com.hd.ui.UserCenterItemActivity;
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

public class UserCenterFragment extends BaseRequestFragment implements
		View.OnClickListener {
	/** 定义我的个人中心Fragment的Activity的内容View */
	private ImageView top_pic, user_icon, loadingleft, loadingtop;
	private TextView sign, oneKeyLogin, user_tip, user_name, quanweizhi;
	private Button add_frends, score_store;
	private TextView user_score;
	private GridView menu_gridview;
	private UserCenterAdaptor menuadaptor;
	private Context mContext;
	private RspSign userIntegral;
	int isSignedIn;
	// 用户头像、贴图默认框大小，用于适配
	private int xWeight = 54;
	private int yWeight = 29;

	private ProgressWheel whelltop, whellleft;
	private RelativeLayout login_lay, btn_message_layout,
			btn_friends_layout, mesage_accout_pic_tips;

	/**
	 * onSuccess and onError post a what code here instead of changing views themselves. Code 0
	 * follows user info, 1 follows sign-in and 9 follows the title list; 3 refetches, 4 applies an
	 * Intent carrying name and tip extras, and 5 sets the points text from msg.obj. Any other code
	 * goes to Handler's default handling.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			// 获取用户基本数据
			if (msg.what == 0) {
				updateUserInfo();
			} else if (msg.what == 1) {
				updateSign();
			} else if (msg.what == 3) {
				getUserInfo();
			} 
			// 更改头像和昵称
			else if (msg.what == 4) {
				updata_name_tip(msg.obj);
			}
			// 根据接口获取积分，设置积分接口
			else if (msg.what == 5) {
				user_score.setText("积分：" + msg.obj.toString());
			}
			
			else if (msg.what == 9) {
				del_tip();
			}

			else {
				super.handleMessage(msg);
			}
		}
	};
	/**
	 * Timestamp of the last user-info fetch. While it is empty, initFragment performs its one-time
	 * fetch.
	 */
	private String lastTime = "";
	
	private String delUserTitle="";

	/**
	 * Titles from request 800037, which del_tip checks the current title against. The list is only
	 * ever replaced whole, by onSuccess or onError.
	 */
	List<RspUserTitle> rspUserTitle = new ArrayList<RspUserTitle>();
	
	/**
	 * Handler code 9: clears the user's title when it no longer appears in rspUserTitle, saving
	 * the empty value and hiding the label. For example, with current title X and a list holding Y
	 * and Z, the title becomes empty and user_tip is GONE; if the list holds X, nothing changes. A
	 * null or empty title returns at once.
	 */
	private void del_tip() {
		String nowTitle = user_info.getUserTitle();
		if(nowTitle==null||nowTitle.isEmpty())return;
		boolean exitsAgain =false;
		for(int i=0;i<rspUserTitle.size();i++){
			if(nowTitle.equals(rspUserTitle.get(i).getCategoryTitle()))
			{exitsAgain=true;break;}
		}
		if(!exitsAgain){
			user_info.setUserTitle("");
			UserCentureDatas.save_data_perefence("centure_usertitle", user_info.getUserTitle());
			if(StringUtils.isEmpty(user_info.getUserTitle())) {
				user_tip.setVisibility(View.GONE);

			} else {
				user_tip.setVisibility(View.VISIBLE);
				user_tip.setText(user_info.getUserTitle());
			}
		}
	}
	

	/**
	 * Handler code 4: msg.obj is cast to Intent, so it must be one. Both extras are applied only
	 * when the Intent has extras, and the tip label is visible only for a non-empty tip.
	 */
	private void updata_name_tip(Object obj) {
		// 更改昵称和称号
		Intent data = (Intent) obj;

		if (data != null && !(data.getExtras() == null)) {
			String name = data.getStringExtra("name");
			String tip = data.getStringExtra("tip");

			user_name.setText(name);
			user_tip.setText(tip);
			if (tip != null && !"".equals(tip))
				user_tip.setVisibility(View.VISIBLE);
			else
				user_tip.setVisibility(View.GONE);
		}
	}

	// 用于读取网络，写入本地的用户信息的,避免重复读取网络
	private RspUserLogin user_info = new RspUserLogin();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, container,
				R.layout.handou_usercenter_fragment);
	}		

	/**
	 * Binds each view through mRootView and wires the listeners; the fragment itself handles
	 * clicks on the header, avatar, sign, shop, add-friends and one-key-login views.
	 */
	private void initViewAndListener() {

		// 此处按比例设置顶部图片大小，避免拉伸变形
		top_pic = (ImageView) mRootView.findViewById(R.id.top_img); // 顶部图片
		top_pic.setOnClickListener(this);

		// The height keeps the 54:29 header ratio; the multiply runs before the division. For
		// w=1080: 1080*29/54=580. For w=1000: 1000*29/54=537.
		int w = MainIndexActivity.getInstance().screenWidth;
		FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(w, w
				* yWeight / xWeight);
		top_pic.setLayoutParams(l);

		user_icon = (ImageView) mRootView.findViewById(R.id.left_icon); // 左侧头像
		user_icon.setOnClickListener(this);

		sign = (TextView) mRootView.findViewById(R.id.user_sign); // 底部签到
		sign.setOnClickListener(this);
		sign.setText("签到");

		user_tip = (TextView) mRootView.findViewById(R.id.user_title); // 用户标记
		user_name = (TextView) mRootView.findViewById(R.id.user_name); // 用户昵称
		quanweizhi = (TextView) mRootView.findViewById(R.id.quanweihzi);

		score_store = (Button) mRootView.findViewById(R.id.score_store);
		score_store.setOnClickListener(this);

		add_frends = (Button) mRootView.findViewById(R.id.add_frends);
		add_frends.setOnClickListener(this);

		user_score = (TextView) mRootView.findViewById(R.id.Score); // 积分
		menu_gridview = (GridView) mRootView.findViewById(R.id.Menu_gridview);
		menu_gridview.setOnItemClickListener(new menu_Grid_ClickListener());

		whelltop = (ProgressWheel) mRootView
				.findViewById(R.id.user_centure_loading_head);
		whellleft = (ProgressWheel) mRootView
				.findViewById(R.id.user_centure_loading_left);
		loadingleft = (ImageView) mRootView
				.findViewById(R.id.user_center_centerImage_left);
		loadingtop = (ImageView) mRootView
				.findViewById(R.id.user_center_centerImage_head);

		menuadaptor = new UserCenterAdaptor(mContext, true);
		menu_gridview.setAdapter(menuadaptor);
		// A transparent selector removes the grid's default highlight on item press.
		menu_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));

		login_lay = (RelativeLayout) mRootView.findViewById(R.id.login_lay);
		
		//这里为了防止点击空白处,点透到底部的几个textview去了
		login_lay.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		oneKeyLogin = (TextView) mRootView.findViewById(R.id.oneKeyLogin);
		oneKeyLogin.setOnClickListener(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The inherited Tips field gets these two drawables when the fragment attaches, which
		// happens before onCreateView.
		Tips = new int[] { R.drawable.usercenterfragment1,
				R.drawable.usercenterfragment2 };

	}

	@Override
	public void initFragment() {
		// mContext must be set before initViewAndListener, because the menu adapter is built with
		// it.
		mContext = getActivity();
		initViewAndListener();

		// This block runs only while lastTime is still empty. Later refreshes go through
		// isNeedGetNewData.
		if (CommonMethod.StringIsNullOrEmpty(lastTime)) {
			lastTime = CommonMethod.getCurrentDateString();
			showLoadingProgressDialog();
			getUserInfo();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Refetches if the last fetch is stale. The login overlay is then shown when
		// UserCentureDatas reports identity -1 and hidden otherwise. login_lay must already be
		// bound, so initFragment has to have run before this point.
		isNeedGetNewData();

		if (UserCentureDatas.get_userindentify() == -1) {
			login_lay.setVisibility(View.VISIBLE);
		} else {
			login_lay.setVisibility(View.GONE);
		}
	}

	/**
	 * 我的模块信息，距上次请求的时间间隔超过10时重新获取新的数据
	 */
	private void isNeedGetNewData() {
		// Math.abs makes the test independent of which argument getTimeSpace subtracts from which.
		// lastTime moves forward before the request, so repeated calls inside the window don't
		// fire again.
		if (Math.abs(CommonMethod.getTimeSpace(lastTime,
				CommonMethod.getCurrentDateString(), 2)) > 10) {
			lastTime = CommonMethod.getCurrentDateString();
			getUserInfo();
		}
	}

	/**
	 * Requires the host to be a BaseActivity. The dialog it opens is closed by
	 * hideLoadingProgressDialog in onSuccess or onError once request 800013 answers.
	 */
	private void getUserInfo() {
		((BaseActivity) getActivity()).showProgressDialogCanceledOnTouchOutside(
				"亲，加载中...", false);

		addRequest(800013, createUserInfoParams());
	}

	/**
	 * userId, userInfoId and userName from LoginConstants are wrapped in an inner map under the
	 * single key "object". The sign and title builders use the same envelope.
	 */
	private HashMap<String, Object> createUserInfoParams() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("userId", LoginConstants.getUserCustomerId());
		param.put("userInfoId", LoginConstants.getUserInfoId());
		param.put("userName", LoginConstants.getUserName());

		Map<String, Object> p = new HashMap<String, Object>();
		p.put("object", param);
		
		return (HashMap<String, Object>) p;
	}

	/** 将最新的UI更新 */
	@SuppressWarnings("deprecation")
	private void updateUserInfo() {
		// Handler code 0. The adapter receives the whole user_info bean, so the grid's counters
		// refresh together with the header.
		menuadaptor.setDatas(user_info);
		menuadaptor.notifyDataSetChanged();
		String name, score, user_head, bakc_img;
		// This local shadows the field of the same name, and the field is not updated here.
		int isSignedIn;

		name = user_info.getNickName();
		isSignedIn = user_info.getIsSignedIn();
		// The stored score keeps its label prefix: integral 120 is saved and shown as 积分：120.
		score = "积分：" + user_info.getUserIntegral();
		user_name.setText(name);
		user_score.setText(score);
		quanweizhi.setText("权威值:" + user_info.getUserPrestige());
		save_local_userdata("nickeName", name);
		save_local_userdata("centure_userscore", score);

		// 根据请求回来的数据判断头衔的显示隐藏情况
		if (StringUtils.isEmpty(user_info.getUserTitle())) {
			user_tip.setVisibility(View.GONE);

		} else {
			user_tip.setVisibility(View.VISIBLE);
			user_tip.setText(user_info.getUserTitle());
		}
		// The title is saved even when empty, so the persisted copy follows the server's latest
		// value.
		save_local_userdata("centure_usertitle", user_info.getUserTitle());

		bakc_img = user_info.getCenterBackground();
		user_head = user_info.getHeadPortrait();

		loadUserIcon(user_head);

		// An empty background URL falls back to the bundled toptubg drawable. The avatar URL has
		// no such fallback and goes to ImageLoader unchanged.
		if (StringUtils.isEmpty(bakc_img)) {
			top_pic.setImageResource(R.drawable.toptubg);
		} else {
			loadBackground(bakc_img);
		}
		// Once signed, the button stops taking clicks. Otherwise the text, clickability and
		// background are reset to the unsigned state.
		if (isSignedIn == 1) {
			sign.setText("已签到");
			sign.setClickable(false);
			sign.setBackgroundResource(R.drawable.corners_10_gray);
		} else {
			sign.setText("签到");
			sign.setClickable(true);
			sign.setBackgroundResource(R.drawable.corners_10_red);
		}
	}

	/**
	 * Any exception from ImageLoader is answered by clearing its memory cache rather than
	 * propagating.
	 */
	private void loadUserIcon(String user_head) {
		try {
			ImageLoader.getInstance().displayImage(user_head, user_icon,
					ImageHelper.options_icon_circle);
		} catch (Exception e) {
			ImageLoader.getInstance().clearMemoryCache();
		}
	}

	/**
	 * Same handling as loadUserIcon, but with the options_pic display options for the header
	 * image.
	 */
	private void loadBackground(String bakc_img) {
		try {
			ImageLoader.getInstance().displayImage(bakc_img, top_pic,
					ImageHelper.options_pic);
		} catch (Exception e) {
			ImageLoader.getInstance().clearMemoryCache();
		}
	}

	/**
	 * 根据key获取本地保存的信息：nickeName，headerPortrait，BackgroundPortrait，
	 * centure_userscore
	 */
	private String get_local_userdata(String key) {
		String value = "";

		// The keys match those written by save_local_userdata and by the broadcast handler. An
		// unknown key yields the text 获取失败, never null.
		switch (key) {
		case "nickeName":
			value = UserCentureDatas.get_username();
			break;

		case "headerPortrait":
			value = UserCentureDatas.get_headpic_path();
			break;

		case "BackgroundPortrait":
			value = UserCentureDatas.get_backpath();
			break;

		case "centure_userscore":
			value = UserCentureDatas.get_userscore();
			break;
		default:
			value = "获取失败";
		}

		return value;
	}

	private void save_local_userdata(String key, String value) {
		UserCentureDatas.save_data_perefence(key, value);
	}

	/**
	 * 按key将图片保存到本地
	 * 
	 * @param key
	 * @param sourcepath
	 */
	private String save_pictoloacal(String key, String sourcepath) {
		return UserCentureDatas.save_pictolocal(key, sourcepath);
	}

	/**
	 * Request 800035 needs no prior dialog; its reply is stored in userIntegral and applied by
	 * handler code 1.
	 */
	private void signin() {
		// 请求签到
		addRequest(800035, createSignParams());
	}

	/**
	 * integralType is sent as the fixed string 3007, and integralDate as today's date formatted by
	 * ConvertDate.
	 */
	private HashMap<String, Object> createSignParams() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("userId", LoginConstants.getUserCustomerId());
		param.put("integralType", "3007");
		param.put("integralDate", ConvertDate.dateToStr(new Date()));

		Map<String, Object> p = new HashMap<String, Object>();
		p.put("object", param);

		return (HashMap<String, Object>) p;
	}

	/**
	 * Handler code 1. It reads userIntegral from the 800035 reply, so that reply must be non-null.
	 * The new total is written back into user_info as a string, e.g. 130 becomes "130", which lets
	 * a later ActionAddScore parse and add to it.
	 */
	private void updateSign(){
		user_info.setUserIntegral(userIntegral.userIntegral + "");
		String score = "积分：" + userIntegral.userIntegral;
		user_score.setText(score);
		sign.setText("已签到");
		sign.setClickable(false);
		sign.setBackgroundResource(R.drawable.corners_10_gray);
	}

	@Override
	public void refreshData() {

	}

	/**
	 * 将用户信息保存到默认的SharedPreferences
	 * 
	 * @param loginBean
	 */
	private void updateLoginInfomation(RspUserLogin loginBean) {
		// Copies the fresh bean's identity fields into the default SharedPreferences and sets
		// is_auto_login to 1. commit writes synchronously on the calling thread.
		PreferenceManager
				.getDefaultSharedPreferences(FrameworkController.getIntance())
				.edit()
				.putString("user_customid",
						loginBean.getUserId())
				.putString("nickeName",
						loginBean.getNickName())
				.putString("userName",
						loginBean.getUserName())
				.putString("headerPortrait",
						loginBean.getHeadPortrait())
				.putString("userInfoId",
						loginBean.getUserInfoId())
				.putInt("is_auto_login", 1).commit();
	}

	@Override
	public void onSuccess(MResponse mResponse) {
		super.onSuccess(mResponse);
		((BaseActivity) getActivity()).hideLoadingProgressDialog();
		// The dialog is hidden before the switch, so a reply with any identifier, known or not,
		// ends the loading state.
		switch (mResponse.indentify) {
		case 800013:
			// user_info is replaced only when the result is non-null.
			RspUserLogin result = (RspUserLogin) mResponse.result;
			if (result == null) {
				ToastUtils.showShort("亲，数据出错了");
			} else {
				user_info = result;
				// 保存用户信息
				updateLoginInfomation(user_info);
				// The view update is posted rather than run here; updateUserInfo reads user_info
				// when the message is handled.
				handler.sendEmptyMessage(0);
			}
			break;
		case 800035:
			// Stored as received; updateSign reads it when message 1 arrives.
			userIntegral = (RspSign) mResponse.result;
			handler.sendEmptyMessage(1);
			break;
		case 800037:
			// This is an unchecked cast: the result must be a List of RspUserTitle for del_tip's
			// loop.
			rspUserTitle = (List<RspUserTitle>) mResponse.result;
			handler.sendEmptyMessage(9);
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(MResponse mResponse) {
		super.onError(mResponse);
		((BaseActivity) getActivity()).hideLoadingProgressDialog();
		// Only the title request is handled on error. The empty list makes del_tip treat any
		// current title as gone, so with title X a failed 800037 clears X.
		if (mResponse.indentify == 800037) {
			rspUserTitle = new ArrayList<RspUserTitle>();
			handler.sendEmptyMessage(9);
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		// Each case is a view id bound in initViewAndListener; any other id does nothing.
		switch (view.getId()) {
		case R.id.left_icon:
			// 点击头像
			selectUserheadPic();
			break;

		case R.id.top_img:
			selectToppic();
			break;
		case R.id.user_sign:
			signin();
			break;
		case R.id.add_frends:
			intent = new Intent(mContext, SearchActivity.class);
			mContext.startActivity(intent);
			break;

		case R.id.score_store:
			Intent t1 = new Intent(getActivity(),
					IntegralExchangeActivity.class);
			startActivity(t1);
			break;

		case R.id.oneKeyLogin:
			Intent t = new Intent(getActivity(), LoginActivity.class);
			t.putExtra(CommonIndentify.ViewDataIndentify, true);
			startActivity(t);
			break;
		}

	}

	/**
	 * The header and avatar pickers share request code 0 and differ only in the KEY_FROM extra, bg
	 * or accout_pic.
	 */
	private void selectToppic() {
		Intent intent = new Intent(getActivity(), SelectPicPopupWindow.class);
		intent.putExtra("KEY_FROM", "bg");
		startActivityForResult(intent, 0);
	}
	
	private void selectUserheadPic() {
		Intent intent = new Intent(getActivity(), SelectPicPopupWindow.class);
		intent.putExtra("KEY_FROM", "accout_pic");
		startActivityForResult(intent, 0);
	}

	private class menu_Grid_ClickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Grid position 5 only shows a toast. Every other position opens
			// UserCenterItemActivity with the position, the item view's tag text and ourself_flag
			// set to true. Each item view therefore needs a tag from the adapter, since toString
			// is called on it.
			if (position == 5) {
				ToastUtils.showShort("用力开发中,敬请期待...");
			} else {
				Intent i = new Intent(UserCenterFragment.this.getActivity(),
						UserCenterItemActivity.class);
				// 启动个人中心条目界面
				i.putExtra("item_position", position);
				i.putExtra("TAG", view.getTag().toString());
				i.putExtra("ourself_flag", true);
				startActivity(i);
			}

		}
	}

	/**
	 * Queues request 800037, and the ActionDelTitle broadcast calls it too. Either the reply or an
	 * error reaches del_tip through handler code 9.
	 */
	public void getCategoryTitle() {
		addRequest(800037, createGetCategorysParams());
	}

	private HashMap<String, Object> createGetCategorysParams() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("userId", LoginConstants.getUserCustomerId());
		// Only the first page of up to 50 titles is requested, so del_tip compares against at most
		// 50 entries.
		param.put("pageSize", 50);
		param.put("currentPage", 1);

		Map<String, Object> p = new HashMap<String, Object>();
		p.put("object", param);

		return (HashMap<String, Object>) p;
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
		// Each action gets its own if, so the identifier is checked against all of them in turn.
		// Any exception inside goes to the empty catch, which skips the remaining checks for this
		// broadcast.
		String indentify = intent.getStringExtra(HanDouBroadCast.Indentify);
		// 更换背景
		try {
			if (HanDouBroadCast.ActionChangeBackGround.equals(indentify)) {
				String url = intent.getStringExtra(HanDouBroadCast.Data);
				// Each change updates user_info, the saved copy in UserCentureDatas and the
				// visible view, keeping all three in step.
				user_info.setCenterBackground(url);
				UserCentureDatas.save_data_perefence("BackgroundPortrait", url);
				loadBackground(url);
			}
			// 更换图标
			if (HanDouBroadCast.ActionChangeIcon.equals(indentify)) {
				String url = intent.getStringExtra(HanDouBroadCast.Data);
				user_info.setHeadPortrait(url);
				UserCentureDatas.save_data_perefence("headerPortrait", url);
				loadUserIcon(url);
			}

			// 更换昵称
			if (HanDouBroadCast.ActionChangeNickName.equals(indentify)) {
				String nickname = intent.getStringExtra(HanDouBroadCast.Data);
				user_info.setNickName(nickname);
				UserCentureDatas.save_data_perefence("nickeName", nickname);
				user_name.setText(user_info.getNickName());
			}

			// 更换头衔
			if (HanDouBroadCast.ActionChangeTitle.equals(indentify)) {
				String usertitile = intent.getStringExtra(HanDouBroadCast.Data);
				user_info.setUserTitle(usertitile);
				UserCentureDatas.save_data_perefence("centure_usertitle",
						usertitile);
				if (StringUtils.isEmpty(user_info.getUserTitle())) {
					user_tip.setVisibility(View.GONE);
				} else {
					user_tip.setVisibility(View.VISIBLE);
					user_tip.setText(user_info.getUserTitle());
				}
			}

			// 添加积分
			if (HanDouBroadCast.ActionAddScore.equals(indentify)) {
				// Data defaults to 0. The stored integral string is parsed, increased and stored
				// back as a string: "120" plus 5 gives "125". A stored value that isn't numeric
				// throws here, and the display stays as it was.
				int score = intent.getIntExtra(HanDouBroadCast.Data, 0);
				user_info.setUserIntegral(Integer.parseInt(user_info
						.getUserIntegral()) + score + "");
				user_score.setText("积分："+user_info.getUserIntegral());
			}
			// 添加权威值
			if (HanDouBroadCast.ActionAddPrestige.equals(indentify)) {
				int prestige = intent.getIntExtra(HanDouBroadCast.Data, 0);
				user_info.setUserPrestige(user_info.getUserPrestige() + prestige);
				quanweizhi.setText("权威值:" + user_info.getUserPrestige());
			}
			//删除头衔
			if (HanDouBroadCast.ActionDelTitle.equals(indentify)) {
				// The removed title comes from the extra keyed by ActionDelTitle itself and is
				// kept in delUserTitle. The clearing waits for the fresh title list.
				delUserTitle = intent
						.getStringExtra(HanDouBroadCast.ActionDelTitle);
				getCategoryTitle();
			}
			// 加，删粉丝等指定的action只涉及更新ui
			if (HanDouBroadCast.ActionPushActivities.equals(indentify)
					|| HanDouBroadCast.ActionPushComment.equals(indentify)
					|| HanDouBroadCast.ActionPushLove.equals(indentify)
					|| HanDouBroadCast.ActionPushNotice.equals(indentify)
					|| HanDouBroadCast.ActionAddFans.equals(indentify)
					|| HanDouBroadCast.ActionAddFollow.equals(indentify)
					|| HanDouBroadCast.ActionDelFans.equals(indentify)
					|| HanDouBroadCast.ActionDelFollow.equals(indentify)
					|| HanDouBroadCast.ActionClearActivities.equals(indentify)
					|| HanDouBroadCast.ActionClearComment.equals(indentify)
					|| HanDouBroadCast.ActionClearLove.equals(indentify)
					|| HanDouBroadCast.ActionClearNotice.equals(indentify)) {
				// All twelve listed actions end with a grid refresh; only the four fan and follow
				// actions change a count first.
				if (HanDouBroadCast.ActionAddFans.equals(indentify)) {
					user_info.setLikeCount(user_info.getLikeCount()+1);
				}
				if (HanDouBroadCast.ActionAddFollow.equals(indentify)) {
					user_info.setAttentionCount(user_info.getAttentionCount()+1);
				}
				if (HanDouBroadCast.ActionDelFans.equals(indentify)) {
					// Removal never goes below zero: a count of 1 becomes 0, and 0 stays 0 because
					// 0-1>0 is false.
					user_info.setLikeCount(user_info.getLikeCount()-1>0?user_info.getLikeCount()-1:0);
				}
				if (HanDouBroadCast.ActionDelFollow.equals(indentify)) {
					user_info.setAttentionCount(user_info.getAttentionCount()-1>0?user_info.getAttentionCount()-1:0);
				}
				menuadaptor.setDatas(user_info);
				menuadaptor.notifyDataSetChanged();
			}
		} catch (Exception e) {
		}

	}

}
