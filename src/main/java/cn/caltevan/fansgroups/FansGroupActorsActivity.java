/*
 * Shows a fans-group screen for one category. Its body is one of three fragments, chosen from a
 * bottom bar, and two foot panels open other screens by a tap or a horizontal swipe. initData
 * takes the category from an intent extra, keeps it in data and wraps it in fragBundle, which
 * every fragment switch passes on. currentViewPosition is the shared index into fragList:
 * changeCurrentView swaps in the fragment at that index and naviTarget restyles the bar to match.
 * Broadcasts can show or hide the foot panels with animation, or jump to the last tab. initView
 * must run before the first changeCurrentView, because naviTarget restyles the buttons that
 * initView looks up.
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

public class FansGroupActorsActivity extends BaseRequestActivity implements View.OnClickListener {
	/**
	 * Category passed in by the launching intent and read by the title bar, the foot panels and
	 * the swipe handler; it stays null until initData finds extras.
	 */
	private RspSubscribeCategory data;
	private RelativeLayout leftFoot;
	private RelativeLayout rightFoot;
	/**
	 * Bundle handed to each fragment switch, holding data under CommonIndentify.ViewDataIndentify.
	 */
	private Bundle fragBundle = null;
	/**
	 * Index into fragList of the fragment on screen; 0, 1 and 2 belong to buttonView1, buttonView2
	 * and buttonView4.
	 */
	private int currentViewPosition = 0;
	private GestureDetector mGestureDetector;
	private ButtonView text1;
	private ButtonView text2;
	private ButtonView text4;
	/**
	 * Fragment classes in tab order; a class's position in this list is the value stored in
	 * currentViewPosition.
	 */
	private List<Class> fragList = new ArrayList<Class>() {
		private static final long serialVersionUID = 1L;
		{
			add(OfficialSaidFragment.class);
			add(TagFamilyFragment.class);
			add(FansSaidFragment.class);
		}
	};
	private int verticalMinDistance = 180;
	/**
	 * Speed floor for swipes; at 0, any fling with a nonzero horizontal velocity passes the speed
	 * test in onFling.
	 */
	private int minVelocity = 0;
	/**
	 * Records which foot panel the current touch is on. listOnTouch sets it before the gesture
	 * detector sees the event, so onFling knows which panel was swiped.
	 */
	private boolean isLeftTouch = true;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Shows the fragment at currentViewPosition in R.id.content_tab, then updates the bar
	 * highlight; currentViewPosition must be a valid index into fragList.
	 */
	private void changeCurrentView(){
		FragmentMgr.swichFragment(fragList.get(currentViewPosition), R.id.content_tab, FansGroupActorsActivity.this, fragBundle);
		naviTarget();
	}
	
	@Override
	public void initTitle() {
		// Reads data, so initData must already have set the category.
		String title = data.getCategoryName();
		setTitleBarTitle(title);
		setTitleBarRightImageAndListener(R.drawable.icon_sendpost_selector, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// When isFan is 0, posting is blocked and a toast is shown; any other value builds
				// a local post for this category and opens the send-post screen with it.
				if (data.getIsFan() == 0){
					ToastUtils.showShort("加入了粉丝团才能发帖哦~~");
				}else{
					RspFansGroup f = new RspFansGroup();
					f.setCategoryId(data.getCategoryId());
					CommonMethod.createLocalPost(f);
					Intent it = new Intent(FansGroupActorsActivity.this, SendPostActivity.class);
					it.putExtra(CommonIndentify.ViewDataIndentify, f);
					FansGroupActorsActivity.this.startActivity(it);
				}
			}
		});
	}

	@Override
	public void initView() {
		setContentView(R.layout.fansgroupactors_activity);
		// The detector only gets events through listOnTouch, so swipes count only on the two foot
		// panels.
		mGestureDetector = new GestureDetector(this, new MyOnGestureListener());
		createAnimation();
		leftFoot = (RelativeLayout) findViewById(R.id.left_foot);
		leftFoot.setOnClickListener(this);
		// The touch listener's return value, which comes from the detector, decides whether the
		// panel's own touch handling, and with it the click, still runs.
		leftFoot.setOnTouchListener(listOnTouch);
		rightFoot = (RelativeLayout) findViewById(R.id.right_foot);
		rightFoot.setOnClickListener(this);
		rightFoot.setOnTouchListener(listOnTouch);
		text1 = (ButtonView) findViewById(R.id.buttonView1);
		text2 = (ButtonView) findViewById(R.id.buttonView2);
		text4 = (ButtonView) findViewById(R.id.buttonView4);
		text1.setOnClickListener(FansGroupActorsActivity.this);
		text2.setOnClickListener(FansGroupActorsActivity.this);
		text4.setOnClickListener(FansGroupActorsActivity.this);
	}

	@Override
	public void initData() {
		// Without extras, data and fragBundle stay null and no fragment is shown.
		if (getIntent() != null && getIntent().getExtras() != null) {
			data = (RspSubscribeCategory) getIntent().getExtras().get(CommonIndentify.ViewDataIndentify);
			fragBundle = new Bundle();
			fragBundle.putSerializable(CommonIndentify.ViewDataIndentify, data);
			// First fragment switch, at position 0 unless the index has already been changed.
			changeCurrentView();
		}
	}
	
	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {
		String indentify = intent.getStringExtra(HanDouBroadCast.Indentify);
		// This local int shadows the data field. It holds the broadcast's flag, and defaults to 0
		// (show the feet) when the extra is missing.
		int data = intent.getIntExtra(HanDouBroadCast.Data,0);
		if (HanDouBroadCast.ActionChangeFansIntoFootViewState.equals(indentify)){
			// 0 slides the feet in and shows them, 1 slides them out and hides them, and any other
			// value changes nothing.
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
			// Jumps to the last tab, FansSaidFragment at index 2.
			currentViewPosition = 2;
			changeCurrentView();
		}
	}
	
	View.OnTouchListener listOnTouch = new View.OnTouchListener(){
		public boolean onTouch(View v, MotionEvent event) {
			// The panel is recorded here before the detector runs, because onFling receives only
			// motion events and not the view.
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
		
		/**
		 * Returns true when a swipe opens a screen, so that event does not also reach the view's
		 * click handling. Otherwise returns false.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			//判断横向滑动趋势
			if (e1.getX() - e2.getX() > leftFoot.getWidth()/3 
					&& Math.abs(velocityX) > minVelocity) {
				// Leftward swipe: the start X minus the end X must exceed a third of the left
				// panel's width, so a 300 px panel gives a 100 px threshold after integer
				// division. Only a swipe that began on the left panel opens PlotActivity. A
				// leftward swipe on the right panel enters this branch and returns false, without
				// the rightward case being tested.
				if (isLeftTouch){
					Intent intent = new Intent();
					intent.setClass(FansGroupActorsActivity.this,PlotActivity.class);
					intent.putExtra(CommonIndentify.ViewDataIndentify,data);
					startActivity(intent);
					overridePendingTransition(R.anim.left_in, R.anim.right_out);
					return true;
				}
			}else if (e2.getX() - e1.getX() > rightFoot.getWidth()/3 
					&& Math.abs(velocityX) > minVelocity && !isLeftTouch) {
				// A rightward swipe longer than a third of the right panel's width, begun on that
				// panel, opens VipSortActivity with the matching slide transition.
				Intent intent = new Intent();
				intent.setClass(FansGroupActorsActivity.this, VipSortActivity.class);
				intent.putExtra(CommonIndentify.ViewDataIndentify, data);
				startActivity(intent);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
				return true;
			}
			return false;
		}
	}
	
	private Animation leftInAnimation = null;
	private Animation rightInAnimation = null;
	private Animation leftOutAnimation = null;
	private Animation rightOutAnimation = null;
	
	/**
	 * Loads the four slide animations that the show and hide broadcasts use; this must run before
	 * getReceiveBroadCast starts them.
	 */
	private void createAnimation() {
		leftInAnimation = AnimationUtils.loadAnimation(this, R.anim.left_in);
		rightInAnimation = AnimationUtils.loadAnimation(this, R.anim.right_in);
		leftOutAnimation = AnimationUtils.loadAnimation(this, R.anim.left_out);
		rightOutAnimation = AnimationUtils.loadAnimation(this, R.anim.right_out);
	}
	
	@Override
	public void onClick(View v) {
		// Bar buttons only change currentViewPosition, while the foot panels open another screen
		// with the same extra and transitions as the swipes. Every case, including foot taps and
		// unknown ids, ends in changeCurrentView, which switches to the current index again.
		switch (v.getId()) {
		case R.id.buttonView1:
			currentViewPosition = 0;
			break;
		case R.id.buttonView2:
			currentViewPosition = 1;
			break;
		case R.id.buttonView4:
			currentViewPosition = 2;
			break;
		case R.id.left_foot:{
			Intent intent = new Intent();
			intent.setClass(this, PlotActivity.class);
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
	 * Highlights the button whose index equals currentViewPosition with its pressed icon and dims
	 * the other two with their normal icons.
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
			changeTitleStyle(text4, true, R.drawable.icon_buttom_fensishuo_p);
		} else {
			changeTitleStyle(text4, false, R.drawable.icon_buttom_fensishuo_n);
		}
	}

	/**
	 * Both branches set the given icon; only the text color differs, white when selected and
	 * gray_82 otherwise.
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
