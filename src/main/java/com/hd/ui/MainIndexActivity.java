/*
 * Runs the app's main screen: a bottom tab bar, a swappable fragment area, a title bar whose
 * buttons change with the page shown, a right-hand sliding menu, and a pop-up row of fan-group
 * icons opened by the centre send-post button. Every page change goes through showFragment, which
 * updates the remembered pair selections, the page to return to, the tab icons, and finally the
 * title bar through changeTitle. Two network requests start here, and onSuccess matches their
 * replies by request id: one reply stores the shared token and the other fills the fan-group
 * pop-up. Broadcasts, a handler registered with HandlerWrapper, key presses and push extras on the
 * launch intent can also switch pages. The steps in onCreate must run in their set order, because
 * showFragment reads the lists and views that the earlier steps create.
 */
package com.hd.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.caltevan.consultation.FilterActivity;
import cn.caltevan.search.SearchActivity;
import cn.caltevan.sendpost.SendPostActivity;
import cn.caltevan.sendpost.UserLocalPost;
import cn.raltetia.kidol.R;
import cn.raltetia.kidol.push.PushNotificationIndentify;

import code.common.method.CommonIndentify;
import code.common.method.CommonMethod;
import code.slidingmenu.fragment.MenuFragmentRight;
import code.slidingmenu.fragment.SlidingFragmentActivity;

import com.hd.AppConstants;
import com.hd.base.MyBaseAdapter;
import com.hd.bean.MenuItem;
import com.hd.common.AppActivityManager;
import com.hd.net.response.RspCommonPostList;
import com.hd.net.response.RspCommonPost_Post;
import com.hd.net.response.RspFansGroup;
import com.hd.net.response.RspToken;
import com.hd.ui.fragment.ConsultationFragment;
import com.hd.ui.fragment.FansGroupFragment;
import com.hd.ui.fragment.FragmentMgr;
import com.hd.ui.fragment.IntegralExchangeFragment;
import com.hd.ui.fragment.MainHanguoEyeSightFragment;
import com.hd.ui.fragment.MainSNSFragment;
import com.hd.ui.fragment.MainTuijianFragment;
import com.hd.ui.fragment.MenuMoreFragment;
import com.hd.ui.fragment.SpecialFragment;
import com.hd.ui.fragment.UserCenterFragment;
import com.hd.ui.fragment.VipSortFragment;
import com.hd.utils.HandlerWrapper;
import com.hd.utils.ImageHelper;
import com.hd.utils.LoginConstants;
import com.hd.utils.ScreenUtil;
import com.hd.utils.UserCentureDatas;
import com.hd.utils.WidgetController;
import com.hd.widget.FaceConversionUtil;
import com.hd.widget.PostItem;
import com.hd.widget.VipSortItem;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnOpenedListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import milayihe.FrameworkController;
import milayihe.HanDouBroadCast;
import milayihe.framework.core.MResponse;
import milayihe.utils.ToastUtils;

import net.simonvt.menudrawer.DraggableDrawer;
import net.simonvt.menudrawer.MenuDrawer;

/**
 * The navigation state is the currentFragment field. showFragment makes the tab icons, title bar,
 * send button and pop-up agree with it. Menu clicks, the back key, broadcasts and the handler
 * change pages only by calling showFragment.
 */
@SuppressLint("NewApi")
public class MainIndexActivity extends SlidingFragmentActivity implements
		OnCheckedChangeListener, OnClickListener {
	/**
	 * These are the keys of each naviBottomBtnList entry. Each entry holds the unselected and the
	 * selected drawable for one bottom tab.
	 */
	private static final String BUTTON_STATE_N = "icon_n";
	private static final String BUTTON_STATE_P = "icon_p";
	/*
	 * static
	 */
	private static MainIndexActivity mThis;
	@SuppressWarnings("rawtypes")
	private List<Class> fragmentList = new ArrayList<Class>() {
		{
			add(MainTuijianFragment.class);
			add(MainSNSFragment.class);
			add(SpecialFragment.class);
			add(UserCenterFragment.class);
			add(MainHanguoEyeSightFragment.class);
			add(IntegralExchangeFragment.class);
			add(MenuMoreFragment.class);
			add(MenuFragmentRight.class);
			add(VipSortItem.class);
			add(ConsultationFragment.class);
		}
	};
	/**
	 * The list is indexed like the children of the bottom RadioGroup and like naviBottomBtnList,
	 * so index i names the page that lights tab i. Index 2 is null because that slot holds the
	 * send-post button, not a tab. Pages missing from this list, such as MainSNSFragment and
	 * VipSortFragment, get their own highlighting rule in showFragment.
	 */
	private List<Class<? extends Fragment>> mainFragments = new ArrayList<Class<? extends Fragment>>() {
		private static final long serialVersionUID = 8724122639259633216L;
		{
			add(MainTuijianFragment.class);
			add(ConsultationFragment.class);
			add(null);
			add(SpecialFragment.class);
			add(FansGroupFragment.class);
		}
	};
	/**
	 * The list holds two pairs of pages that share a title-bar switcher: indices 0 and 1, then 2
	 * and 3. showFragment relies on this pairing when it flips centerTitleBarPosition, so any new
	 * entry needs its partner at the matching even or odd index.
	 */
	private List<Class<? extends Fragment>> centerBarFragments = new ArrayList<Class<? extends Fragment>>() {
		private static final long serialVersionUID = 8724122639259633216L;
		{
			add(MainTuijianFragment.class);
			add(MainSNSFragment.class);
			add(FansGroupFragment.class);
			add(VipSortFragment.class);
		}
	};
	/*
	 * view
	 */
	private RadioGroup radioGroup;
	/**
	 * The array has five slots to match the five RadioGroup children. Slot 2 stays null because
	 * initBottomTab skips the send-post position.
	 */
	private RadioButton bottomBtns[];
	private ImageView send_post;
	private FrameLayout main_closeBottomView;
	private LinearLayout fansgroupListView;
	/**
	 * Filled in initNaviBottomList, in the same tab order as mainFragments.
	 */
	private List<HashMap<String, Object>> naviBottomBtnList;
	/**
	 * The same intent is reused for every refresh broadcast; showFragment overwrites its className
	 * extra and its action each time.
	 */
	private Intent refreshIntent = new Intent();
	/*
	 * util
	 */
	@SuppressWarnings("unchecked")
	private Class<? extends Fragment> currentFragment = null;
	/**
	 * These slide animations move the fan-group pop-up down when it closes and up when it opens.
	 * They are loaded in createAnimation.
	 */
	private Animation mDownAnim;
	private Animation mUpAnim;
	/**
	 * These rotate the send-post button; createAnimation sets their angles.
	 */
	private Animation offAnim;
	private Animation onAnim;
	/*
	 * 侧滑菜单
	 */
	private MenuFragmentRight rightMenuLay;
	/**
	 * Configured in initSlideMenu. Only the secondary (right) menu is used, and because touch on
	 * the content is disabled it opens only through changeRightMenu.
	 */
	private SlidingMenu mSlidingMenu;
	/*
	 * menu
	 */
	private MenuDrawer mMenuDrawer;
	private ListView mMenuListView;
	private MenuAdapter mMenuAdapter;
	private List<MenuItem> mMenuList;

	/*
	 * UI
	 */
	@SuppressWarnings("unused")
	private ImageView msg_tip;
	private ImageView headimg;
	private TextView signText;
	private RelativeLayout main_fansgroupList_lay;

	/*
	 * util
	 */
	private boolean userCenterHasLoadFlag = false;
	private String currentHeaderPath = "";
	private String currentUserName = "";

	/**
	 * Receives the action registered in regeistBroadCast and dispatches on a string extra that
	 * names the task. A second extra carries the group id for the fan-group case.
	 */
	public class ReceiveBroadCast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getStringExtra("mainindexactivity_broadcast_data");
			String data = intent.getStringExtra("mainindexactivity_broadcast_data_obj");
			switch(action){
			// Toggles the right menu through changeRightMenu, which opens it if it is closed and
			// closes it if it is showing.
			case "mainindexactivity_broadcast_close_rightmenu":
				changeRightMenu();
				break;
			case "mainindexactivity_broadcast_exit_fansgroup":
				updateFansGroupState(data);
				break;
			}
		}
		
	}
	
	/* 退出粉丝团广播处理 */
	private void updateFansGroupState(String fansgroupId) {
		//取出Fragment
		for(int i=0;i<getSupportFragmentManager().getFragments().size();i++){
			if(getSupportFragmentManager().getFragments().get(i).getClass() == FansGroupFragment.class){
				break;
			}
		}
	}
	/**
	 * 注册广播
	 */
	private void regeistBroadCast() {
		// The receiver is kept in a field so that onDestroy can unregister this same instance.
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("mainindexactivity_broadcast_action");
		this.registerReceiver(receiveBroadCast, filter);
	}
	
	private ReceiveBroadCast receiveBroadCast;

	/**
	 * @return the mThis
	 */
	public static MainIndexActivity getInstance() {
		// Returns the instance assigned in onCreate. It is null until some MainIndexActivity has
		// been created, and it is the most recently created one after that.
		return mThis;
	}

	@SuppressWarnings("deprecation")
	public void initCurrentView() {
		// This must run before the findViewById calls below and before initBottomTab, which looks
		// up the tab bar in this layout.
		setContentView(R.layout.mainindex_activity);
		/*
		 * UI
		 */
		// 基本
		send_post = (ImageView) findViewById(R.id.mainactivity_sendpost);
		send_post.setOnClickListener(this);
		// 发帖点击弹出框
		fansgroupListView = (LinearLayout) findViewById(R.id.main_fansgroupList);
		main_fansgroupList_lay = (RelativeLayout) findViewById(R.id.main_fansgroupList_lay);

		// This overlay is shown while the fan-group pop-up is open.
		main_closeBottomView = (FrameLayout) findViewById(R.id.main_closeBottomView);
		main_closeBottomView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Any touch anywhere on the overlay dismisses the pop-up. Returning true consumes
				// the touch, so the content underneath never receives it.
				main_closeBottomView.setVisibility(View.GONE);
				closeBottom();
				return true;
			}
		});

	}

	/**
	 * 动画的配置
	 */
	private void createAnimation() {
		mDownAnim = AnimationUtils.loadAnimation(this,
				R.anim.mainindexactivity_down);
		mUpAnim = AnimationUtils.loadAnimation(this,
				R.anim.mainindexactivity_up);
		// Turns the send-post button from -44 degrees back to 0 about its centre in 500 ms; onAnim
		// does the reverse. setFillAfter keeps the end angle, so the button stays tilted for as
		// long as the pop-up is open.
		offAnim = new RotateAnimation(-44, 0, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		offAnim.setFillAfter(true);
		offAnim.setDuration(500);
		onAnim = new RotateAnimation(0, -44, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		onAnim.setFillAfter(true);
		onAnim.setDuration(500);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here. initNaviBottomList must come before initBottomTab, because
		// initBottomTab calls showFragment, which reads naviBottomBtnList, main_closeBottomView
		// and the title bar set up by the earlier steps.
		super.onCreate(savedInstanceState);
		// Sends the fan-group request. onSuccess receives the reply and builds the pop-up icons
		// from it.
		getHasJoinFans();
		regeistBroadCast();
		initSlideMenu();
		initCurrentView();
		createAnimation();
		// From this point on, getInstance returns this activity.
		mThis = this;
		getToken();
		initNaviBottomList();
		initBottomTab();
		initMenuFragment();
		FaceConversionUtil.init(getApplicationContext());
		checkUpdate();
		// Lets other screens ask this activity to switch to the user centre, through
		// mBackUserCenterOtherHandler.
		HandlerWrapper.set_userCenterOtherHandler(mBackUserCenterOtherHandler);
		
		//User推送检测
		goPushTagetView();
	}

	private void initSlideMenu() {
		setBehindContentView(R.layout.frame_left_menu);
		mSlidingMenu = getSlidingMenu();
		// RIGHT mode is used with MenuFragmentRight as the secondary menu, which is the panel that
		// changeRightMenu shows and hides.
		mSlidingMenu.setMode(SlidingMenu.RIGHT);
		rightMenuLay = new MenuFragmentRight(this, this);
		mSlidingMenu.setSecondaryMenu(rightMenuLay);
		mSlidingMenu.setSecondaryShadowDrawable(R.drawable.drawer_shadow);
		mSlidingMenu.setOnOpenedListener(new OnOpenedListener() {

			@Override
			public void onOpened() {
				// On the user centre page the right title-bar button is settings, so the drawer
				// icon is swapped only on other pages. onClosed and changeRightMenu make the same
				// check.
				if (currentFragment != UserCenterFragment.class) {
					setTitleBarRightImage(R.drawable.icon_close_rightdrawer_n);
				}
				if (rightMenuLay != null) {
					// Reloads the menu's data each time the menu finishes opening.
					rightMenuLay.requestDatas();
				}
			}
		});
		mSlidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {

			@Override
			public void onClosed() {

				if (currentFragment != UserCenterFragment.class) {
					setTitleBarRightImage(R.drawable.icon_open_rightdrawer_selector);
				}
			}
		});
		mSlidingMenu.setShadowDrawable(R.drawable.drawer_shadow);
		mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		// The offset is the first value from ScreenUtil.getWinSize divided by 3; for example, 1080
		// gives 360 px of content left visible beside the open menu.
		mSlidingMenu.setBehindOffset(ScreenUtil.getWinSize(this)[0] / 3);
		mSlidingMenu.setFadeDegree(0.35f);
		// With TOUCHMODE_NONE, swiping over the content cannot open the menu.
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
	}

	private void getToken() {
		// onSuccess matches the reply by this id and stores its token in AppConstants.token.
		addRequest(800010, CommonMethod.createTokenParams());
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration done in onCreate through regeistBroadCast.
		this.unregisterReceiver(receiveBroadCast);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Another screen can bring this activity forward with the user-centre class as this extra,
		// which opens that page. Any other value is ignored.
		if (intent != null && intent.getExtras() != null) {
			@SuppressWarnings("unchecked")
			Class<UserCenterFragment> c = (Class<UserCenterFragment>) intent
					.getExtras().get(CommonIndentify.ViewDataIndentify);
			if (UserCenterFragment.class == c) {
				showFragment(UserCenterFragment.class, false);
			}
		}
	}

	/**
	 * 推送跳转检测
	 */
	private void goPushTagetView() {
		// Navigation happens only when the launch intent carries a "push" bundle whose pushflag is
		// true.
		if (getIntent().getExtras() == null) {
			return;
		}
		
		Bundle pushdata = (Bundle) getIntent().getExtras().get("push");
		if (pushdata != null&&pushdata.getBoolean("pushflag", false)) {
			// A value of -1 means no user is signed in, the same check the send-post and filter
			// buttons use. In that case the user centre is shown instead of the item screen.
			if(UserCentureDatas.get_userindentify()==-1)
			{
				showFragment(UserCenterFragment.class, false);
				return;
			}
			Intent intent = new Intent(this,UserCenterItemActivity.class);
			intent.putExtra("item_position", pushdata.getInt("item_position"));
			intent.putExtra("item_position", pushdata.getInt("item_position"));
			intent.putExtra("TAG", pushdata.getString("TAG"));
			startActivity(intent);
		}
	}

	private void initMenuFragment() {
	}

	private void setMainTitleBar() {
		// This title bar serves the main feed pages, and changeTitle also uses it as the fallback
		// for any page it does not list.
		setTitleBarTitle(R.string.title_main_index);
		setTitleBarRightImageAndListener(
				R.drawable.icon_open_rightdrawer_selector,
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						changeRightMenu();
					}
				});
		setTitleBarLeftImageAndListener(R.drawable.icon_go_usercenter_selector,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// An open fan-group pop-up is hidden at once, without animation, before
						// the switch. The user centre is shown without tabs, which also hides the
						// send button.
						if (main_closeBottomView.getVisibility() == View.VISIBLE) {
							send_post.clearAnimation();
							send_post.setVisibility(View.GONE);
							main_fansgroupList_lay.setVisibility(View.GONE);
							main_closeBottomView.setVisibility(View.GONE);
						}
						showFragment(UserCenterFragment.class, false);
					}
				});
	}

	private void setUserCenterTitleBar() {
		setTitleBarTitle(R.string.title_user_center);
		setTitleBarLeftImageAndListener(R.drawable.btn_back_bckg,
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Goes back to the page shown before the user-centre area was entered;
						// showFragment records that page in lastFragment.
						showFragment(lastFragment, true);
					}
				});
		setTitleBarRightImageAndListener(R.drawable.btn_setting,
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						startActivity(UserSettingActivity.class);
					}
				});
		// Hides the right-hand text view so that only the settings image shows.
		getTitleBarView().findViewById(R.id.titlebar_right_text).setVisibility(View.GONE);
	}

	private void setShijiaoTitleBar() {
		setTitleBarTitle(R.string.title_shijiao);
		setTitleBarRightImageAndListener(R.drawable.icon_close_rightdrawer_n,
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						changeRightMenu();
					}
				});
	}

	private void setMoreTtitleBar() {
		setTitleBarTitle(R.string.title_user_setting);
		setTitleBarRightImageAndListener(R.drawable.icon_close_rightdrawer_n,
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						changeRightMenu();
					}
				});
		// The left text button leads back to the user centre, matching what the back key does on
		// this page in onKeyDown.
		setTitleBarLeftTextAndListener(R.string.title_user_account_cancle,
				false, new OnClickListener() {

					@Override
					public void onClick(View v) {
						showFragment(UserCenterFragment.class, false);
					}
				});
	}

	private void setIntegralExchangeTitleBar() {
		setTitleBarTitle(R.string.title_integral_exchange);
		setTitleBarRightTextAndListener("怎么赚积分?", false,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(MainIndexActivity.this,
								IntegralRaidersActivity.class));
					}
				});
		// As on the more page, the left button returns to the user centre, which matches onKeyDown
		// for this page.
		setTitleBarLeftTextAndListener(R.string.title_user_account_cancle,
				false, new OnClickListener() {

					@Override
					public void onClick(View v) {
						showFragment(UserCenterFragment.class, false);
					}
				});
	}

	@SuppressWarnings("unused")
	private void setSortTitleBar() {
		// Passes the fan-group flag of the second switcher pair (true means the fan-group side was
		// last shown) to resetSpeail.
		resetSpeail(centerTitleBarPosition[2]);
		setTitleBarLeftImageAndListener(R.drawable.icon_go_usercenter_selector,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Dismisses an open pop-up the same way showFragment does before leaving
						// for the user centre.
						if (main_closeBottomView.getVisibility() == View.VISIBLE) {
							main_fansgroupList_lay.setVisibility(View.GONE);
							main_closeBottomView.setVisibility(View.GONE);
							send_post.startAnimation(offAnim);

						}
						showFragment(UserCenterFragment.class, false);

					}
				});
		// On the two ranking pages the right button opens search.
		setTitleBarRightImageAndListener(R.drawable.icon_search_selector,
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent it = new Intent(MainIndexActivity.this,
								SearchActivity.class);
						startActivity(it);
					}
				});
	}

	private void initMenuDrawer() {
		mMenuDrawer = MenuDrawer.attach(this, 1);
		mMenuDrawer.setContentView(R.layout.mainindex_activity);
		mMenuDrawer.setMenuView(R.layout.main_menudrawer);
		mMenuDrawer.setMenuSize(screenWidth * 3 / 5);
		mMenuDrawer.setTouchMode(1);
		mMenuDrawer.setDropShadow(R.drawable.touying);
		mMenuDrawer.setDropShadowSize(30);
		send_post = (ImageView) findViewById(R.id.mainactivity_sendpost);
		send_post.setOnClickListener(this);

		((DraggableDrawer) mMenuDrawer)
				.setMenuAnimationEndListener(new DraggableDrawer.MenuAnimationEndListener() {
					@Override
					public void complete(int openState) {
						if (currentFragment == UserCenterFragment.class) {
							// 菜单关闭后只加载一次用户中心的其他信息
							if (openState == 0) {
								if (!userCenterHasLoadFlag) {
									HandlerWrapper.get_userCenterHandler()
											.sendEmptyMessage(3);
									userCenterHasLoadFlag = true;
								}
							}
						}
					}
				});
		
		
		((DraggableDrawer) mMenuDrawer)
				.setMenuAnimationStartListener(new DraggableDrawer.MenuAnimationStartListener() {
					
					@Override
					public void start(int openState) {
						if (!currentHeaderPath.equals(UserCentureDatas
								.get_headpic_path())) {
							currentHeaderPath = UserCentureDatas
									.get_headpic_path();
							ImageLoader.getInstance().displayImage(
									UserCentureDatas.get_headpic_path(),
									headimg);
						}
						
						if(!currentUserName.equals(UserCentureDatas.get_username())){
							currentUserName = UserCentureDatas.get_username();
							signText.setText(UserCentureDatas.get_username());
						}
					}
				});
	}

	/**
	 * Only the tab children get this activity as their click listener; index 2 is skipped because
	 * that slot is not a tab. The showFragment call at the end selects the recommended page with
	 * the tab bar shown and builds the first title bar.
	 */
	private void initBottomTab() {
		radioGroup = (RadioGroup) findViewById(R.id.rg_tab);

		bottomBtns = new RadioButton[5];
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			if (i == 2) {
				continue;
			}
			RadioButton bt = (RadioButton) radioGroup.getChildAt(i);
			bottomBtns[i] = bt;
			bottomBtns[i].setOnClickListener(this);
		}
		showFragment(MainTuijianFragment.class, true);
	}

	/**
	 * The entries are added as map1, map2, map5, map3, map4, which matches the order of
	 * mainFragments. map5 holds nulls for the send-post slot, and showFragment never reads it
	 * because it skips index 2.
	 */
	private void initNaviBottomList() {
		naviBottomBtnList = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put(BUTTON_STATE_N, R.drawable.icon_buttom_tuijian_n);
		map1.put(BUTTON_STATE_P, R.drawable.icon_buttom_tuijian_p);

		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put(BUTTON_STATE_N, R.drawable.icon_buttom_zixun_n);
		map2.put(BUTTON_STATE_P, R.drawable.icon_buttom_zixun_p);

		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put(BUTTON_STATE_N, R.drawable.icon_buttom_zhuanti_n);
		map3.put(BUTTON_STATE_P, R.drawable.icon_buttom_zhuanti_p);

		HashMap<String, Object> map4 = new HashMap<String, Object>();
		map4.put(BUTTON_STATE_N, R.drawable.icon_buttom_paihang_n);
		map4.put(BUTTON_STATE_P, R.drawable.icon_buttom_paihang_p);

		HashMap<String, Object> map5 = new HashMap<String, Object>();
		map5.put(BUTTON_STATE_N, null);
		map5.put(BUTTON_STATE_P, null);

		naviBottomBtnList.add(map1);
		naviBottomBtnList.add(map2);
		naviBottomBtnList.add(map5);
		naviBottomBtnList.add(map3);
		naviBottomBtnList.add(map4);
	}

	/**
	 * Shows the message as a toast through ToastUtils.showInUiThread.
	 */
	public void jindu(String message) {
		ToastUtils.showInUiThread(message);
	}

	/**
	 * @Title: calMenuListHeight
	 * @Description: 计算menulist适合高度
	 * @param fullcount
	 * @param emptycount
	 * @return int
	 */
	public int calMenuListHeight(int fullcount, int emptycount) {
		int convertDipHeight;
		// The height is 168 per full row plus 66 per empty spacer row, the same design units
		// MenuAdapter converts for its row heights. For example, 7 full rows and 1 spacer give
		// 7*168 + 66 = 1242.
		int height = fullcount * 168;
		convertDipHeight = height + emptycount * 66;
		return convertDipHeight;
	}

	/**
	 * @Title: initMenuView
	 * @Description: 初始化menu
	 * @return void
	 */
	private void initMenuView() {
		mMenuListView = (ListView) findViewById(R.id.main_menu_list);
		mMenuList = new ArrayList<MenuItem>();
		mMenuList.add(new MenuItem(R.drawable.shouye, "首页"));
		mMenuList.add(new MenuItem(R.drawable.hanguoshijiao, "韩国视角"));
		mMenuList.add(new MenuItem(R.drawable.jifenduihuan, "积分兑换"));
		mMenuList.add(new MenuItem());
		mMenuList.add(new MenuItem(R.drawable.yijianfankui, "意见反馈"));
		mMenuList.add(new MenuItem(R.drawable.yaoqinghaoyou, "邀请好友(送积分)"));
		mMenuList.add(new MenuItem(R.drawable.gengduo, "更多"));
		mMenuList.add(new MenuItem(R.drawable.tuichu, "退出"));

		mMenuAdapter = new MenuAdapter(mMenuList, this);
		mMenuListView.setAdapter(mMenuAdapter);

		// 个人头像处理
		// profile layout
		int itemFullHeight = WidgetController.convertHeight(234.0f,
				screenHeigth);
		LinearLayout v = (LinearLayout) findViewById(R.id.menu_profile);
		v.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, itemFullHeight));
		// set icon & msg size
		int iconWidth = WidgetController.convertWidth(132.0f, screenWidth);
		headimg = (ImageView) findViewById(R.id.head_img);
		msg_tip = (ImageView) findViewById(R.id.msg_tip);
		signText = (TextView) findViewById(R.id.sign);
		findViewById(R.id.profile_point_layout).setLayoutParams(
				new LinearLayout.LayoutParams(iconWidth, iconWidth));
		headimg.setLayoutParams(new FrameLayout.LayoutParams(iconWidth,
				iconWidth));
		v.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showFragment(UserCenterFragment.class, false);
			}
		});
		mMenuListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				switch (position) {
				case 0:
					showFragment(MainTuijianFragment.class, true);
					break;
				case 1:
					showFragment(MainSNSFragment.class, false);
					break;
				case 2:
					showFragment(IntegralExchangeFragment.class, false);
					break;
				case 4:
					// 使用友盟的反馈
					FeedbackAgent agent = new FeedbackAgent(
							MainIndexActivity.this);
					agent.sync();
					agent.startFeedbackActivity();
					break;
				case 6:
					showFragment(MenuMoreFragment.class, false);
					break;
				case 7:
					AppActivityManager.getAppManager().AppExit(
							MainIndexActivity.this);
					break;
				}

			}
		});

	}

	/**
	 * Toggles the right menu and its title-bar icon; the close-rightmenu broadcast calls it too.
	 * When the menu closes, the icon is left alone on the user centre page, because that page's
	 * right button is settings.
	 */
	private void changeRightMenu() {
		if (mSlidingMenu.isSecondaryMenuShowing()) {
			mSlidingMenu.showContent();
			if (currentFragment != UserCenterFragment.class) {
				setTitleBarRightImage(R.drawable.icon_open_rightdrawer_selector);
			}
		} else {
			mSlidingMenu.showSecondaryMenu();
			// Opening sets the close icon without checking the page; onOpened applies the
			// user-centre check once the menu has opened.
			setTitleBarRightImage(R.drawable.icon_close_rightdrawer_n);
		}
	}

	private void setConsultationTtitleBar() {
		setTitleBarTitle("全部");
		setTitleBarRightImageAndListener(R.drawable.icon_fitler_selector, new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				// When no user is signed in (-1), this opens login with the extra set to true
				// instead of the filter screen.
				if (!(UserCentureDatas.get_userindentify() != -1)) {
					Intent t = new Intent(MainIndexActivity.this,
							LoginActivity.class);
					t.putExtra(CommonIndentify.ViewDataIndentify, true);
					startActivity(t);
					return;
				}
				
				startActivity(FilterActivity.class);
			}
		});
		setTitleBarLeftImageAndListener(R.drawable.icon_go_usercenter_selector,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						showFragment(UserCenterFragment.class, false);
					}
				});
	}

	private void changeTitle() {

		
		// The switcher is reset first so that only the two paired-page branches below turn it back
		// on; every other page ends with a plain title.
		setSpeailMode(false, "推荐", "SNS", null);

		if (currentFragment == UserCenterFragment.class) {
			setUserCenterTitleBar();
		} else if (currentFragment == ConsultationFragment.class) {
			setConsultationTtitleBar();
		} else if (currentFragment == MenuMoreFragment.class) {
			setMoreTtitleBar();
		} else if (currentFragment == MainHanguoEyeSightFragment.class) {
			setShijiaoTitleBar();
		} else if (currentFragment == IntegralExchangeFragment.class) {
			setIntegralExchangeTitleBar();
		} else if (currentFragment == FansGroupFragment.class
				|| currentFragment == VipSortFragment.class) {
			// Tapping the side already shown does nothing. Tapping the other side switches to its
			// page and keeps the tab bar.
			setSpeailMode(true, "粉丝团", "红豆榜", new OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.titlebar_center_left:
						if (currentFragment != FansGroupFragment.class) {
							showFragment(FansGroupFragment.class, true);
						}
						break;
					case R.id.titlebar_center_right:
						if (currentFragment != VipSortFragment.class) {
							showFragment(VipSortFragment.class, true);
						}
						break;

					default:
						break;
					}
				}
			});
			// setSortTitleBar then applies the switcher state and sets the user-centre and search
			// buttons.
			setSortTitleBar();
		} else if (currentFragment == MainTuijianFragment.class
				|| currentFragment == MainSNSFragment.class) {
			setSpeailMode(true, "推荐", "SNS", new OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.titlebar_center_left:
						if (currentFragment != MainTuijianFragment.class) {
							showFragment(MainTuijianFragment.class, true);
						}
						break;
					case R.id.titlebar_center_right:
						if (currentFragment != MainSNSFragment.class) {
							showFragment(MainSNSFragment.class, true);
						}
						break;

					default:
						break;
					}
				}
			});
			// Applies the first pair's flag from centerTitleBarPosition. setMainTitleBar then sets
			// the left and right buttons.
			resetSpeail(centerTitleBarPosition[0]);
			setMainTitleBar();
			
		} else {
			setMainTitleBar();
			
		}
		// The more page ends with its right title-bar button hidden, even though setMoreTtitleBar
		// assigned one.
		if (currentFragment == MenuMoreFragment.class) {
			showAndHideRightTitleBar(false);
		} else {
			showAndHideRightTitleBar(true);
		}
	}
	
	class userinfo
	{
		public String getUser_icon() {
			return user_icon;
		}
		public void setUser_icon(String user_icon) {
			this.user_icon = user_icon;
		}
		public String getUser_name() {
			return user_name;
		}
		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}
		private String user_icon;
		private String user_name;
	}

	private void showFragment(Class<? extends Fragment> fragmentId,
			boolean isShowTab) {

		// A paired page is marked selected and its partner unselected: an odd i clears i-1 and an
		// even i clears i+1. For example, VipSortFragment at i=3 sets [3]=true and [2]=false, so
		// the ranking tab later reopens VipSort.
		for (int i = 0; i < centerBarFragments.size(); i++) {
			if (fragmentId == centerBarFragments.get(i)) {

				centerTitleBarPosition[i] = true;
				if (i % 2 != 0) {
					centerTitleBarPosition[i - 1] = false;
				} else {
					centerTitleBarPosition[i + 1] = false;
				}
			}
		}

		// The user centre and the two pages opened from it are not recorded, so lastFragment keeps
		// the page they were entered from. currentFragment is null only on the very first call,
		// and lastFragment then falls back to the recommended page.
		if (currentFragment != MenuMoreFragment.class
				&& currentFragment != IntegralExchangeFragment.class
				&& currentFragment != UserCenterFragment.class)

		{
			lastFragment = currentFragment;
			if (lastFragment == null) {
				lastFragment = MainTuijianFragment.class;
			}
		}

		
		
		// Choosing the current page again with tabs requested does not switch pages. Instead it
		// clears the image memory cache and broadcasts a refresh action carrying the page's class
		// name, which lets the matching fragment reload. If isShowTab is false, nothing happens.
		if (currentFragment == fragmentId) {
			
			if (isShowTab) {
				System.gc();
				ImageLoader.getInstance().clearMemoryCache();
				refreshIntent.putExtra("className", fragmentId.getName());
				refreshIntent
						.setAction("com.hd.base.BaseFragment.refreshAction");
				this.sendBroadcast(refreshIntent);
			}
		} else {

			// Closes the pop-up so that it does not stay over the new page.
			if (main_closeBottomView.getVisibility() == View.VISIBLE) {
				main_fansgroupList_lay.setVisibility(View.GONE);
				main_closeBottomView.setVisibility(View.GONE);
				send_post.startAnimation(offAnim);

			}

			ImageLoader.getInstance().clearMemoryCache();
			// currentFragment is set before FragmentMgr.swichFragment and before the tab and title
			// code below, all of which read it.
			currentFragment = fragmentId;
			FragmentMgr.swichFragment(fragmentId, this);

			// 改变底部导航栏样子
			if (isShowTab) {
				// Coming back from a page shown without tabs restores both the tab bar and the
				// send button.
				if (radioGroup.getVisibility() != View.VISIBLE) {
					send_post.setVisibility(View.VISIBLE);
					radioGroup.setVisibility(View.VISIBLE);
				}
				// VipSort and SNS are not in mainFragments, so each lights the tab of its pair
				// partner: index 4 (fan groups) for VipSort and index 0 (recommended) for SNS.
				// Every other tab gets its unselected icon.
				if (currentFragment == VipSortFragment.class
						|| currentFragment == MainSNSFragment.class) {
					if (currentFragment == VipSortFragment.class) {
						for (int i = 0; i < naviBottomBtnList.size(); i++) {
							if (i == 2) {
								continue;
							}
							RadioButton v = (RadioButton) radioGroup
									.getChildAt(i);
							if (i == 4) {
								naviBottomBtn(v, true, (Integer) naviBottomBtnList
										.get(i).get(BUTTON_STATE_P));
							} else {
								naviBottomBtn(v, false, (Integer) naviBottomBtnList
										.get(i).get(BUTTON_STATE_N));
							}
						}
					}
					if (currentFragment == MainSNSFragment.class) {
						for (int i = 0; i < naviBottomBtnList.size(); i++) {
							if (i == 2) {
								continue;
							}
							RadioButton v = (RadioButton) radioGroup
									.getChildAt(i);
							if (i == 0) {
								naviBottomBtn(v, true, (Integer) naviBottomBtnList
										.get(i).get(BUTTON_STATE_P));
							} else {
								naviBottomBtn(v, false, (Integer) naviBottomBtnList
										.get(i).get(BUTTON_STATE_N));
							}
						}
					}

				} else {
					// 遍历底部按钮列表
					for (int i = 0; i < naviBottomBtnList.size(); i++) {
						if (i == 2) {
							continue;
						}

						// 获取底部按钮
						RadioButton v = (RadioButton) radioGroup.getChildAt(i);
						// Tab i is lit when mainFragments holds the new page at i. A page in none
						// of the slots leaves every tab with its unselected icon.
						if (mainFragments.get(i) == fragmentId)
					
						{
							naviBottomBtn(v, true, (Integer) naviBottomBtnList
									.get(i).get(BUTTON_STATE_P));
						} else {

							naviBottomBtn(v, false, (Integer) naviBottomBtnList
									.get(i).get(BUTTON_STATE_N));
						}

					}
				}

			} else {
				// Pages shown without tabs hide the tab bar and the send button. clearAnimation
				// drops the kept rotation so the button is not left tilted.
				if (radioGroup.getVisibility() != View.GONE) {

					send_post.clearAnimation();
					send_post.setVisibility(View.GONE);
					radioGroup.setVisibility(View.GONE);
				}

			}

			// The title bar is rebuilt last, once currentFragment holds the new page.
			changeTitle();
		}
	}

	private void checkUpdate() {

		UmengUpdateAgent.setUpdateCheckConfig(false);

		// Starts an update check through Umeng's update agent.
		UmengUpdateAgent.update(FrameworkController.getIntance());

		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
			}
		});

	}

	protected void naviBottomBtn(RadioButton view, boolean isSelected,
			int drawable) {

		// The given drawable becomes the button's top compound drawable. Only the selected case
		// also checks the button; RadioGroup then unchecks its previously checked child.
		if (isSelected) {
			view.setChecked(true);
			view.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
					.getDrawable(drawable), null, null);
		} else {
			view.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
					.getDrawable(drawable), null, null);

		}
	}

	/**
	 * An empty MenuItem (isNull) becomes a short spacer row, and every other item becomes a
	 * full-height row with an icon and text. The heights of 168 and 66 and the icon width of 70
	 * are design units scaled to the screen size.
	 */
	class MenuAdapter extends MyBaseAdapter<MenuItem> {
		private int itemFullHeight = WidgetController.convertHeight(168.0f,
				screenHeigth);
		private int itemNullHeight = WidgetController.convertHeight(66.0f,
				screenHeigth);
		private int iconWidth = WidgetController.convertWidth(70.0f,
				screenWidth);

		public MenuAdapter(List<MenuItem> data, Context context) {
			super(data, context);
		}

		@Override
		public View createView(int position, View convertView,
				ViewGroup parent, LayoutInflater inflater) {
			Holder h = null;
			// Each new row's views are looked up once and kept in a Holder on the view's tag, so
			// recycled rows reuse them.
			if (convertView == null) {
				h = new Holder();
				convertView = inflater.inflate(
						R.layout.handou_main_menu_list_item, null);
				h.menuImg = (ImageView) convertView
						.findViewById(R.id.menu_icon);
				h.menuText = (TextView) convertView
						.findViewById(R.id.menu_text);
				h.menuImg.setLayoutParams(new LinearLayout.LayoutParams(
						iconWidth, iconWidth));
				convertView.setTag(h);
			} else {
				h = (Holder) convertView.getTag();
			}
			MenuItem mi = data.get(position);
			if (!mi.isNull()) {

				convertView
						.setLayoutParams(new ListView.LayoutParams(
								ListView.LayoutParams.MATCH_PARENT,
								itemFullHeight));
				h.menuImg.setImageResource(mi.getMenuIconId());
				h.menuText.setText(mi.getMenuName());
				convertView.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.menu_selector));
			} else {

				// Spacer rows get the short height and a flat background colour instead of the
				// selector.
				convertView.setLayoutParams(new ListView.LayoutParams(
						ListView.LayoutParams.MATCH_PARENT, itemNullHeight));
				convertView.setBackgroundColor(getResources().getColor(
						R.color.menu_selected));
			}
			return convertView;
		}

		class Holder {
			ImageView menuImg;
			TextView menuText;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tuijian:
			// While either page of the recommended pair is shown, tapping this tab asks that page
			// to scroll to the top. Otherwise it reopens whichever side centerTitleBarPosition[0]
			// marks as last shown: true gives recommended, false gives SNS.
			if (currentFragment == MainTuijianFragment.class
					|| currentFragment == MainSNSFragment.class) {
				sendBroadCast(HanDouBroadCast.ActionViewGoTop,
						currentFragment.getName());
				break;
			} 
			else {
				if (!centerTitleBarPosition[0]) {
					showFragment(MainSNSFragment.class, true);
				} else {
					showFragment(MainTuijianFragment.class, true);
				}
			}
			break;

		case R.id.zuixin:
			// Tapping the tab of the page already shown broadcasts the go-to-top action with its
			// class name; otherwise it switches pages. The ranking and special tabs follow the
			// same rule.
			if (currentFragment == ConsultationFragment.class) {
				sendBroadCast(HanDouBroadCast.ActionViewGoTop,
						currentFragment.getName());
				break;
			} else {
				showFragment(ConsultationFragment.class, true);
			}
			break;
		case R.id.paihangbang:
			if (currentFragment == FansGroupFragment.class
					|| currentFragment == VipSortFragment.class) {
				sendBroadCast(HanDouBroadCast.ActionViewGoTop,
						currentFragment.getName());
				
				break;
			} 
			else {
				// Uses the second pair's flag: true reopens fan groups, false reopens VipSort.
				if (!centerTitleBarPosition[2]) {
					showFragment(VipSortFragment.class, true);
				} else {
					showFragment(FansGroupFragment.class, true);
				}
			}

			break;
		case R.id.zhuanti:
			if (currentFragment == SpecialFragment.class) {
				sendBroadCast(HanDouBroadCast.ActionViewGoTop,
						currentFragment.getName());
				break;
			} else {
				showFragment(SpecialFragment.class, true);
			}
			break;

		case R.id.mainactivity_sendpost:
			// A signed-in user toggles the fan-group pop-up, and opening it also requests the
			// group list again. Anyone else is sent to login.
			if (UserCentureDatas.get_userindentify() != -1) {
				if (main_fansgroupList_lay.getVisibility() == View.GONE) {

					openBottom();
					getHasJoinFans();
				} else if (main_fansgroupList_lay.getVisibility() == View.VISIBLE) {
					closeBottom();
				}
			}

			else {
				Intent t = new Intent(this, LoginActivity.class);
				t.putExtra(CommonIndentify.ViewDataIndentify, true);
				startActivity(t);
			}

			break;
		}

	}

	/**
	 * 关闭底部
	 */
	private void closeBottom() {
		main_fansgroupList_lay.startAnimation(mDownAnim);
		main_fansgroupList_lay.setVisibility(View.GONE);
		main_closeBottomView.setVisibility(View.GONE);
		// Dropping the kept onAnim first lets offAnim rotate the button from -44 back to 0
		// degrees.
		send_post.clearAnimation();
		send_post.startAnimation(offAnim);
	}

	/**
	 * 打开底部
	 */
	private void openBottom() {
		// The pop-up is made visible before its slide-up animation starts.
		main_fansgroupList_lay.setVisibility(View.VISIBLE);
		main_fansgroupList_lay.startAnimation(mUpAnim);
		main_closeBottomView.setVisibility(View.VISIBLE);
		send_post.clearAnimation();
		send_post.startAnimation(onAnim);
	}

	private long exitTime = 0;

	public void exit() {
		// A press more than 2000 ms after the last recorded one only shows a toast and records the
		// time. For example, presses at 10000 and 11500 ms differ by 1500, so the second one
		// exits. exitTime starts at 0, so the first press always shows the toast.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			ToastUtils.showShortWithPositon("再按一次退出",Gravity.BOTTOM);
			exitTime = System.currentTimeMillis();
		} else {
			AppActivityManager.getAppManager().AppExit(MainIndexActivity.this);
		}
		
	}

	/**
	 * This is the page to return to from the user centre, and only showFragment writes it.
	 */
	private Class<? extends Fragment> lastFragment = MainTuijianFragment.class;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back from the more or points pages goes to the user centre, and back from the user
		// centre returns to lastFragment with tabs. From any other page, back calls exit() and
		// returns false. Every other key returns true, so it counts as handled and never reaches
		// super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (currentFragment == UserCenterFragment.class
					|| currentFragment == MenuMoreFragment.class
					|| currentFragment == IntegralExchangeFragment.class) {
				if (currentFragment == MenuMoreFragment.class
						|| currentFragment == IntegralExchangeFragment.class) {
					showFragment(UserCenterFragment.class, false);
				} else {
					showFragment(lastFragment, true);
				}
			} else {
				exit();
				return false;
			}

			return true;
		} else {

			return true;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 4 forwards the returned intent to the user-centre handler as a message with
		// what=4.
		if (resultCode == 4) {
			Message msg = new Message();
			msg.what = 4;
			msg.obj = data;
			HandlerWrapper.get_userCenterHandler().sendMessage(msg);
		}

	}

	/**
	 * Looks up the dalvik.system.VMRuntime runtime object by reflection and calls its
	 * setMinimumHeapSize(long). If that class or method is missing, the exception is printed and
	 * nothing else changes.
	 */
	public static void setMinimumHeapSize(long size) {
		try {
			Class<?> cls = Class.forName("dalvik.system.VMRuntime");
			Method getRuntime = cls.getMethod("getRuntime");
			Object obj = getRuntime.invoke(null);
			if (obj == null) {
				System.err.println("obj is null");
			} else {
				System.out.println(obj.getClass().getName());
				Class<?> runtimeClass = obj.getClass();
				Method setMinimumHeapSize = runtimeClass.getMethod(
						"setMinimumHeapSize", long.class);
				setMinimumHeapSize.invoke(obj, size);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	public static void setTargetHeapUtilization(float utilization) {
		try {
			// Works the same way as setMinimumHeapSize, but the Method fetched here is
			// setTargetHeapUtilization(float).
			Class<?> cls = Class.forName("dalvik.system.VMRuntime");
			Method getRuntime = cls.getMethod("getRuntime");
			Object obj = getRuntime.invoke(null);
			if (obj == null) {
				System.err.println("obj is null");
			} else {
				System.out.println(obj.getClass().getName());
				Class<?> runtimeClass = obj.getClass();
				Method setMinimumHeapSize = runtimeClass.getMethod(
						"setTargetHeapUtilization", float.class);
				setMinimumHeapSize.invoke(obj, utilization);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	private static final int CWJ_HEAP_SIZE = 6 * 1024 * 1024;
	private static final float TARGET_HEAP_UTILIZATION = 0.75F;
	
	
	private void getHasJoinFans() {
		// Requests the signed-in user's fan groups, first page with 10 per page. onSuccess matches
		// the reply by this id and rebuilds the pop-up.
		addRequest(800082, createFansParams());
	}

	private HashMap<String, Object> createFansParams() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("userId", LoginConstants.getUserCustomerId());
		param.put("pageSize", 10);
		param.put("currentPage", 1);
		Map<String, Object> p = new HashMap<String, Object>();
		// The parameters are wrapped under an "object" key, and addRequest receives the outer map.
		p.put("object", param);
		return (HashMap<String, Object>) p;
	}

	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {
		String indentify = intent
				.getStringExtra(HanDouBroadCast.Indentify);
		// Each check is separate, so the identifier is compared with every action. A null
		// identifier matches none of them, because equals is called on the constants.
		if (HanDouBroadCast.ActionOpenScoreStore.equals(indentify)) {
			showFragment(IntegralExchangeFragment.class, false);
		}
		if (HanDouBroadCast.ActionStartSendPost.equals(indentify)) {
			RspCommonPostList d = new RspCommonPostList();
			// This post was stored by createLocalPost when the user picked a fan group, and
			// PostItem sends it without showing its own UI.
			d = UserLocalPost.getIntanse().getPost();
			PostItem item = new PostItem(this);
			item.sendPostWithoutUi(d);
		}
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
			// Message-count changes update the left icon only on the four pages whose title bar
			// shows the user-centre button. The badge variant is used when any message count is
			// above 0.
			if (currentFragment == MainTuijianFragment.class
					|| currentFragment == MainSNSFragment.class
					|| currentFragment == SpecialFragment.class
					|| currentFragment == FansGroupFragment.class) {
				if (PushNotificationIndentify.getAllMsgCount() > 0) {
					setTitleBarleftImage(R.drawable.icon_go_usercenter_msg_selector);
				} else {
					setTitleBarleftImage(R.drawable.icon_go_usercenter_selector);
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(MResponse mResponse) {
		super.onSuccess(mResponse);
		switch (mResponse.indentify) {
		case 800010:
			RspToken rspToken = (RspToken) mResponse.result;
			AppConstants.token = rspToken.token;
			break;
		case 800082:
			// The list may be null; refreshFansGroupList then leaves the pop-up row empty.
			fansGroupList = (List<RspFansGroup>) mResponse.result;
			refreshFansGroupList();
			break;

		}

	}

	private List<RspFansGroup> fansGroupList = new ArrayList<RspFansGroup>();

	/**
	 * Indexed like centerBarFragments, with true marking the side of each pair last shown. At the
	 * start, the recommended and fan-group sides are marked.
	 */
	private boolean[] centerTitleBarPosition = { true, false, true, false };

	private void refreshFansGroupList() {
		// The row is cleared first, so each reply, including the one after every send-button
		// press, replaces the icons instead of adding duplicates.
		fansgroupListView.removeAllViews();

		if (fansGroupList != null) {
			for (int i = 0; i < fansGroupList.size(); i++) {
				ImageView view = new ImageView(this);

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						WidgetController.dip2px(this, 50),
						WidgetController.dip2px(this, 50));
				lp.setMargins(5, 5, 5, 5);
				view.setLayoutParams(lp);
				// The tag holds the list index, which the click reads back to find its group.
				view.setTag(i);
				ImageLoader.getInstance().displayImage(fansGroupList.get(i)
						.getPictureSubscribe(), view,
						ImageHelper.options_icon_circle);
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// The click closes the pop-up, stores a draft post for the chosen group,
						// and then opens the post editor with that group.
						closeBottom();
						RspFansGroup f = fansGroupList.get(Integer
								.parseInt(v.getTag().toString()));
						createLocalPost(f);
						Intent it = new Intent(MainIndexActivity.this,
								SendPostActivity.class);
						it.putExtra(CommonIndentify.ViewDataIndentify, f);
						startActivity(it);
					}
				});
				fansgroupListView.addView(view);
			}
		}
	}

	/**
	 * 创建发帖
	 * 
	 * @param data
	 */
	private void createLocalPost(RspFansGroup data) {
		// The draft carries the group's category, the signed-in user's identity, type USER and
		// state NEEDUPLOAD. It is stored in UserLocalPost, where the send-post broadcast handler
		// reads it back and sends it.
		RspCommonPostList t = new RspCommonPostList();
		RspCommonPost_Post p = new RspCommonPost_Post();
		p.setCategoryId(data.getCategoryId());
		p.setHeadPortrait(LoginConstants.getUserHeaderPortrait());
		p.setUserId(LoginConstants.getUserCustomerId());
		p.setUserName(LoginConstants.getUserName());
		p.setNickName(LoginConstants.getUserNickName());
		p.setPostType(CommonMethod
				.getServerPostType(CommonMethod.ServerPostType.USER));
		t.setPost(p);
		t.getPost().setContentState(CommonMethod.ContentState.NEEDUPLOAD);
		UserLocalPost.getIntanse().addPost(t);
	}

	@Override
	public void onError(MResponse mResponse) {
		super.onError(mResponse);
	}

	/**
	 * Other screens reach this handler through HandlerWrapper. A message with what 0 opens the
	 * user centre; any other code is ignored.
	 */
	private Handler mBackUserCenterOtherHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				showFragment(UserCenterFragment.class, false);
			}
		}

	};

}
