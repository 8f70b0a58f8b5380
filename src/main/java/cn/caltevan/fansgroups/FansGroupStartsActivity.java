/*
 * Shows a fans-group screen for one category with four fragment tabs in a bottom bar, plus two
 * foot panels that open a members screen or a VIP ranking screen by tap or horizontal swipe. The
 * category comes from an intent extra in initData and goes into data and fragBundle, which each
 * fragment switch receives. currentViewPosition indexes fragList; changeCurrentView shows that
 * fragment and naviTarget restyles the four buttons to match. Broadcasts animate the foot panels
 * in or out, or move to the last tab. initView has to run before initData's first switch, since
 * naviTarget styles the buttons it finds.
 */
package cn.caltevan.fansgroups;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import cn.caltevan.sendpost.SendPostActivity;
import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestActivity;
import code.common.method.CommonIndentify;
import code.common.method.CommonMethod;

import com.hd.net.response.RspFansGroup;
import com.hd.net.response.RspSubscribeCategory;
import com.hd.ui.VipSortActivity;
import com.hd.ui.fragment.FragmentMgr;
import com.hd.utils.WidgetController;
import com.hd.widget.ButtonView;

import java.util.ArrayList;
import java.util.List;

import milayihe.HanDouBroadCast;
import milayihe.utils.ToastUtils;

public class FansGroupStartsActivity extends BaseRequestActivity implements View.OnClickListener {
	/**
	 * Category from the launching intent, used by the title bar, the foot panels and the swipe
	 * handler; null until initData reads extras.
	 */
	private RspSubscribeCategory data;
	private RelativeLayout leftFoot;
	private RelativeLayout rightFoot;
	/**
	 * Bundle passed to every fragment switch, holding data under
	 * CommonIndentify.ViewDataIndentify.
	 */
	private Bundle fragBundle = null;
	/**
	 * Index into fragList of the shown fragment; 0 to 3 belong to buttonView1 through buttonView4
	 * in order.
	 */
	private int currentViewPosition = 0;
	private GestureDetector mGestureDetector;
	private ButtonView text1;
	private ButtonView text2;
	private ButtonView text3;
	private ButtonView text4;
	/**
	 * Fragment classes in tab order; FollowStrokeFragment sits at index 2, so FansSaidFragment is
	 * at 3.
	 */
	private List<Class> fragList = new ArrayList<Class>() {
		private static final long serialVersionUID = 1L;
		{
			add(OfficialSaidFragment.class);
			add(TagFamilyFragment.class);
			add(FollowStrokeFragment.class);
			add(FansSaidFragment.class);
		}
	};
	private int verticalMinDistance = 180;
	/**
	 * At 0, any fling with a nonzero horizontal velocity passes the speed check in onFling.
	 */
	private int minVelocity = 0;
	/**
	 * Which foot panel the current touch is on, set in listOnTouch before the detector handles the
	 * event.
	 */
	private boolean isLeftTouch = true;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tips is assigned before super.onCreate, so anything the base creation does with it
		// already sees this array.
		Tips = new int[]{R.drawable.fansgroupstartsactivity};
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Swaps the fragment at currentViewPosition into R.id.content_tab and updates the bar; the
	 * index must be within fragList's four entries.
	 */
	private void changeCurrentView(){
		FragmentMgr.swichFragment(fragList.get(currentViewPosition), R.id.content_tab, FansGroupStartsActivity.this, fragBundle);
		naviTarget();
	}
	
	@Override
	public void initTitle() {
		// Depends on data, which initData sets.
		String title = data.getCategoryName();
		setTitleBarTitle(title);
		setTitleBarRightImageAndListener(R.drawable.icon_sendpost_selector, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An isFan of 0 stops posting with a toast; otherwise a local post for this
				// category is created and handed to the send-post screen.
				if (data.getIsFan() == 0){
					ToastUtils.showShort("加入了粉丝团才能发帖哦~~");
				}else{
					RspFansGroup f = new RspFansGroup();
					f.setCategoryId(data.getCategoryId());
					CommonMethod.createLocalPost(f);
					Intent it = new Intent(FansGroupStartsActivity.this, SendPostActivity.class);
					it.putExtra(CommonIndentify.ViewDataIndentify, f);
					FansGroupStartsActivity.this.startActivity(it);
				}
			}
		});
	}

	@Override
	public void initView() {
		setContentView(R.layout.fansgroupinto_activity);
		// Only listOnTouch feeds this detector, so only the foot panels react to swipes.
		mGestureDetector = new GestureDetector(this, new MyOnGestureListener());
		createAnimation();
		leftFoot = (RelativeLayout) findViewById(R.id.left_foot);
		leftFoot.setOnClickListener(this);
		leftFoot.setOnTouchListener(listOnTouch);
		rightFoot = (RelativeLayout) findViewById(R.id.right_foot);
		rightFoot.setOnClickListener(this);
		rightFoot.setOnTouchListener(listOnTouch);
		text1 = (ButtonView) findViewById(R.id.buttonView1);
		text2 = (ButtonView) findViewById(R.id.buttonView2);
		text3 = (ButtonView) findViewById(R.id.buttonView3);
		text4 = (ButtonView) findViewById(R.id.buttonView4);
		text1.setOnClickListener(FansGroupStartsActivity.this);
		text2.setOnClickListener(FansGroupStartsActivity.this);
		text3.setOnClickListener(FansGroupStartsActivity.this);
		text4.setOnClickListener(FansGroupStartsActivity.this);
	}

	@Override
	public void initData() {
		// When there are no extras, data and fragBundle remain null and no fragment is shown.
		if (getIntent() != null && getIntent().getExtras() != null) {
			data = (RspSubscribeCategory) getIntent().getExtras().get(CommonIndentify.ViewDataIndentify);
			fragBundle = new Bundle();
			fragBundle.putSerializable(CommonIndentify.ViewDataIndentify, data);
			changeCurrentView();
		}
	}
	
	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {
		String indentify = intent.getStringExtra(HanDouBroadCast.Indentify);
		// A local int that shadows the data field; it is the broadcast flag, 0 when the extra is
		// absent.
		int data = intent.getIntExtra(HanDouBroadCast.Data,0);
		if (HanDouBroadCast.ActionChangeFansIntoFootViewState.equals(indentify)){
			// 0 animates the feet in and shows them, 1 animates them out and hides them, and other
			// values are ignored.
			if (data == 0){
				leftFoot.startAnimation(leftInAnimation);
				rightFoot.startAnimation(rightInAnimation);
				leftFoot.setVisibility(View.VISIBLE);
				rightFoot.setVisibility(View.VISIBLE);
			}else if (data == 1){
				leftFoot.startAnimation(leftOutAnimation);
				rightFoot.startAnimation(rightOutAnimation);
				leftFoot.setVisibility(View.GONE);
				rightFoot.setVisibility(View.GONE);
			}
		}
		if (HanDouBroadCast.ActionStartSendPost.equals(indentify)){
			// Moves to FansSaidFragment, the last tab at index 3.
			currentViewPosition = 3;
			changeCurrentView();
		}
	}
	
	View.OnTouchListener listOnTouch = new View.OnTouchListener(){
		public boolean onTouch(View v, MotionEvent event) {
			// The touched panel is noted here because onFling only receives motion events, not the
			// view.
			if (v.getId() == R.id.left_foot){
				isLeftTouch = true;
			}else if (v.getId() == R.id.right_foot){
				isLeftTouch = false;
			}
			return mGestureDetector.onTouchEvent(event);
		}
	};
	
	// 继承自SimpleOnGestureListener的监听器来处理触摸屏事件 
	class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener{

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			//判断横向滑动趋势
			if (e1.getX() - e2.getX() > leftFoot.getWidth()/3 
					&& Math.abs(velocityX) > minVelocity) {
				// The leftward distance must exceed a third of the left panel's width, for example
				// more than 80 px for a 240 px panel. Only a left-panel swipe opens
				// MembersActivity. A leftward swipe on the right panel matches the outer test,
				// skips the rightward branch and returns false.
				if (isLeftTouch){
					Intent intent = new Intent();
					intent.setClass(FansGroupStartsActivity.this,MembersActivity.class);
					intent.putExtra(CommonIndentify.ViewDataIndentify,data);
					startActivity(intent);
					overridePendingTransition(R.anim.left_in, R.anim.right_out);
					return true;
				}
			}else if (e2.getX() - e1.getX() > rightFoot.getWidth()/3 
					&& Math.abs(velocityX) > minVelocity && !isLeftTouch) {
				// A rightward swipe begun on the right panel and longer than a third of its width
				// opens VipSortActivity.
				Intent intent = new Intent();
				intent.setClass(FansGroupStartsActivity.this, VipSortActivity.class);
				intent.putExtra(CommonIndentify.ViewDataIndentify, data);
				startActivity(intent);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
				return true;
			}
			// A swipe that opened a screen returns true above, so it does not also reach the
			// view's click logic.
			return false;
		}
	}
	
	private Animation leftInAnimation = null;
	private Animation rightInAnimation = null;
	private Animation leftOutAnimation = null;
	private Animation rightOutAnimation = null;
	
	/**
	 * Loads the slide animations used to show and hide the feet; this must run before a broadcast
	 * starts one.
	 */
	private void createAnimation() {
		leftInAnimation = AnimationUtils.loadAnimation(this, R.anim.left_in);
		rightInAnimation = AnimationUtils.loadAnimation(this, R.anim.right_in);
		leftOutAnimation = AnimationUtils.loadAnimation(this, R.anim.left_out);
		rightOutAnimation = AnimationUtils.loadAnimation(this, R.anim.right_out);
	}
	
	@Override
	public void onClick(View v) {
		// Bar buttons set the index and foot panels open their screens, as the swipes do. Every
		// path then calls changeCurrentView, so a foot tap or unknown id also re-shows the current
		// fragment.
		switch (v.getId()) {
		case R.id.buttonView1:
			currentViewPosition = 0;
			break;
		case R.id.buttonView2:
			currentViewPosition = 1;
			break;
		case R.id.buttonView3:
			currentViewPosition = 2;
			break;
		case R.id.buttonView4:
			currentViewPosition = 3;
			break;
		case R.id.left_foot:{
			Intent intent = new Intent();
			intent.setClass(this,MembersActivity.class);
			intent.putExtra(CommonIndentify.ViewDataIndentify,data);
			startActivity(intent);
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}
		    break;
		case R.id.right_foot:{
			Intent intent1 = new Intent();
			intent1.setClass(this, VipSortActivity.class);
			intent1.putExtra(CommonIndentify.ViewDataIndentify, data);
			startActivity(intent1);
		    overridePendingTransition(R.anim.right_in, R.anim.left_out);	
		}
		    break;
		default:
			break;
		}
		changeCurrentView();
	}
	
	/**
	 * Each of the four buttons gets its pressed icon when its index matches currentViewPosition
	 * and its normal icon otherwise, so exactly one is highlighted when the index is 0 to 3.
	 */
	private void naviTarget() {
		if (currentViewPosition == 0) {
			changeTitleStyle(text1, true, R.drawable.icon_buttom_guanfangshuo_p);
		} else {
			changeTitleStyle(text1, false, R.drawable.icon_buttom_guanfangshuo_n);
		}
		if (currentViewPosition == 1) {
			changeTitleStyle(text2, true, R.drawable.icon_buttom_biaoqiandang_p);
		} else {
			changeTitleStyle(text2, false, R.drawable.icon_buttom_biaoqiandang_n);
		}
		
		if (currentViewPosition == 2) {
			changeTitleStyle(text3, true, R.drawable.icon_buttom_zhuixingcheng_p);
		} else {
			changeTitleStyle(text3, false, R.drawable.icon_buttom_zhuixingcheng_n);
		}
		
		if (currentViewPosition == 3) {
			changeTitleStyle(text4, true, R.drawable.icon_buttom_fensishuo_p);
		} else {
			changeTitleStyle(text4, false, R.drawable.icon_buttom_fensishuo_n);
		}
	}

	/**
	 * The icon is set the same way in both branches; selection only switches the text color
	 * between white and gray_82.
	 */
	protected void changeTitleStyle(ButtonView view, boolean isSelected, int drawable) {
		if (isSelected) {
			view.setImageResource(drawable);
			view.setTextColor(getResources().getColor(R.color.white));
		} else {
			view.setImageResource(drawable);
			view.setTextColor(getResources().getColor(R.color.gray_82));
		}
	}
}
