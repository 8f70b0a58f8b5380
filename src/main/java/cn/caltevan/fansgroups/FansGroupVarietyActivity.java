/*
 * Shows one of three post-list fragments for a fans group category. The user switches among them
 * with three bottom buttons, opens two neighbouring screens from the left and right foot panels,
 * or starts a post from the title bar. initData reads the category from the launching Intent,
 * wraps it in fragBundle and shows the fragment at currentViewPosition. Every switch goes through
 * changeCurrentView, which also restyles the buttons. Both foot panels share one touch listener
 * that records which panel was touched in isLeftTouch before passing the event to a gesture
 * detector, whose fling handler reads that flag to pick the target screen.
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

public class FansGroupVarietyActivity extends BaseRequestActivity implements
		View.OnClickListener {
	private Bundle fragBundle = null;
	private ButtonView text1, text2, text4;
	private int currentViewPosition = 0;// 现在页面所在的位置
	/**
	 * currentViewPosition indexes this list: 0, 1 and 2 match buttonView1, buttonView2 and
	 * buttonView4 in onClick and naviTarget, so the order must stay in step with those.
	 */
	private List<Class> fragList = new ArrayList<Class>() {
		private static final long serialVersionUID = 1L;

		{
			add(OfficialSaidFragment.class);
			add(TagFamilyFragment.class);
			add(FansSaidFragment.class);
		}
	};

	/** 左右滑动 */
	private RelativeLayout leftFoot, rightFoot;

	private int verticalMinDistance = 180;
	private int minVelocity = 0;
	private GestureDetector mGestureDetector;
	/**
	 * listOnTouch sets this before each event reaches mGestureDetector, so onFling knows which
	 * foot the gesture started on. Only a leftward fling on the left foot or a rightward fling on
	 * the right foot opens a screen.
	 */
	private boolean isLeftTouch = true;

	/**
	 * Replaces the content of R.id.content_tab with the fragment class at currentViewPosition,
	 * passing fragBundle, then restyles the buttons. The index must be 0 to 2, and fragBundle
	 * stays null until initData has run.
	 */
	private void changeCurrentView() {
		FragmentMgr.swichFragment(fragList.get(currentViewPosition),
				R.id.content_tab, this, fragBundle);
		naviTarget();
	}

	private RspSubscribeCategory data;

	@Override
	public void initTitle() {
		String title = data.getCategoryName();
		setTitleBarTitle(title);
		setTitleBarRightImageAndListener(R.drawable.icon_sendpost_selector,
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// A getIsFan value of 0 blocks posting. Any other value builds a local
						// post that carries only the category id and hands it to SendPostActivity.
						if (data.getIsFan() == 0)
							ToastUtils.showShort("加入了粉丝团才能发帖哦~~");
						else {
							// 显示出发帖的界面
							RspFansGroup f = new RspFansGroup();
							f.setCategoryId(data.getCategoryId());
							CommonMethod.createLocalPost(f);
							Intent it = new Intent(FansGroupVarietyActivity.this, SendPostActivity.class);

							it.putExtra(CommonIndentify.ViewDataIndentify, f);
							startActivity(it);
						}
					}
				});
	}

	@Override
	public void initView() {
		setContentView(R.layout.fansgroupvariety_activity);
		// Built before the foot panels get listOnTouch, which forwards every event to it.
		mGestureDetector = new GestureDetector(this, new MyOnGestureListener());
		createAnimation();

		leftFoot = (RelativeLayout) this.findViewById(R.id.left_foot);
		leftFoot.setOnClickListener(this);
		leftFoot.setOnTouchListener(listOnTouch);

		rightFoot = (RelativeLayout) this.findViewById(R.id.right_foot);
		rightFoot.setOnClickListener(FansGroupVarietyActivity.this);
		rightFoot.setOnTouchListener(listOnTouch);

		text1 = (ButtonView) findViewById(R.id.buttonView1);
		text2 = (ButtonView) findViewById(R.id.buttonView2);
		text4 = (ButtonView) findViewById(R.id.buttonView4);

		text1.setOnClickListener(this);
		text2.setOnClickListener(this);
		text4.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Without extras, data and fragBundle stay null and no fragment is shown.
		if (getIntent() == null || getIntent().getExtras() == null)
			return;
		data = (RspSubscribeCategory) getIntent().getExtras().get(
				CommonIndentify.ViewDataIndentify);

		fragBundle = new Bundle();
		fragBundle.putSerializable(CommonIndentify.ViewDataIndentify, data);
		changeCurrentView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {
		String indentify = intent
				.getStringExtra(HanDouBroadCast.Indentify);
		// Defaults to 0 when the extra is missing, which then counts as the show case below.
		int data = intent.getIntExtra(HanDouBroadCast.Data, 0);
		if (HanDouBroadCast.ActionChangeFansIntoFootViewState.equals(indentify)) {
			// 0 slides both feet in and shows them, and 1 slides them out and hides them. Any
			// other value leaves them as they are.
			if (data == 0) {
				leftFoot.startAnimation(leftInAnimation);
				rightFoot.startAnimation(rightInAnimation);
				leftFoot.setVisibility(View.VISIBLE);
				rightFoot.setVisibility(View.VISIBLE);
			} else if (data == 1) {
				leftFoot.startAnimation(leftOutAnimation);
				rightFoot.startAnimation(rightOutAnimation);
				leftFoot.setVisibility(View.GONE);
				rightFoot.setVisibility(View.GONE);
			}
		}

		if (HanDouBroadCast.ActionStartSendPost.equals(indentify)) {
			// Selects index 2, the fans fragment.
			currentViewPosition = 2;
			changeCurrentView();
		}
	}

	private Animation leftInAnimation = null;
	private Animation rightInAnimation = null;
	private Animation leftOutAnimation = null;
	private Animation rightOutAnimation = null;

	private void createAnimation() {
		leftInAnimation = AnimationUtils.loadAnimation(this, R.anim.left_in);
		rightInAnimation = AnimationUtils.loadAnimation(this, R.anim.right_in);
		leftOutAnimation = AnimationUtils.loadAnimation(this, R.anim.left_out);
		rightOutAnimation = AnimationUtils
				.loadAnimation(this, R.anim.right_out);
	}

	@Override
	public void onClick(View v) {
		// Tab buttons only set the index. The foot panels launch their screen with data and leave
		// the index unchanged. In every case the current fragment is shown again and the buttons
		// are restyled afterwards.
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
		case R.id.left_foot: {
			Intent intent = new Intent();
			intent.setClass(FansGroupVarietyActivity.this,
					DiversityActivity.class);
			intent.putExtra(CommonIndentify.ViewDataIndentify, data);
			startActivity(intent);
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			break;
		}
		case R.id.right_foot:
			Intent intent = new Intent();
			intent.setClass(FansGroupVarietyActivity.this,
					VipSortActivity.class);
			intent.putExtra(CommonIndentify.ViewDataIndentify, data);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;
		}
		changeCurrentView();
	}

	/**
	 * The button at currentViewPosition gets its pressed icon and white text, and the others get
	 * their normal icon and grey text. With an index outside 0 to 2, no button is highlighted.
	 */
	private void naviTarget() {
		if (currentViewPosition == 0)
			changeTitleStyle(text1, true, R.drawable.icon_buttom_guanfangshuo_p);
		else
			changeTitleStyle(text1, false,
					R.drawable.icon_buttom_guanfangshuo_n);
		if (currentViewPosition == 1)
			changeTitleStyle(text2, true, R.drawable.icon_buttom_biaoqiandang_p);
		else
			changeTitleStyle(text2, false,
					R.drawable.icon_buttom_biaoqiandang_n);
		if (currentViewPosition == 2)
			changeTitleStyle(text4, true, R.drawable.icon_buttom_fensishuo_p);
		else
			changeTitleStyle(text4, false, R.drawable.icon_buttom_fensishuo_n);
	}

	/**
	 * Both branches set the icon the same way, so only the text colour depends on isSelected.
	 */
	protected void changeTitleStyle(ButtonView view, boolean isSelected,
			int drawable) {
		if (isSelected) {
			view.setImageResource(drawable);
			view.setTextColor(getResources().getColor(R.color.white));
		} else {
			view.setImageResource(drawable);
			view.setTextColor(getResources().getColor(R.color.gray_82));
		}
	}

	class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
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
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			// A left fling needs a horizontal travel of more than a third of leftFoot's
			// width. For a width of 300, that is 100. The right fling likewise compares against
			// the raw third with no conversion. Because minVelocity is 0, any nonzero horizontal
			// speed passes.
			if (e1.getX() - e2.getX() > (leftFoot.getWidth() / 3)
					&& Math.abs(velocityX) > minVelocity) {
				// A leftward fling counts only if it began on the left foot. On the right foot the
				// else branch is skipped and the method returns false.
				if (isLeftTouch) {
					Intent intent = new Intent();
					intent.setClass(FansGroupVarietyActivity.this,
							DiversityActivity.class);
					intent.putExtra(CommonIndentify.ViewDataIndentify, data);
					startActivity(intent);
					overridePendingTransition(R.anim.left_in, R.anim.right_out);
					return true;
				}
			} else if (e2.getX() - e1.getX() > (rightFoot.getWidth() / 3)
					&& Math.abs(velocityX) > minVelocity && !isLeftTouch) {
				Intent intent = new Intent();
				intent.setClass(FansGroupVarietyActivity.this,
						VipSortActivity.class);
				intent.putExtra(CommonIndentify.ViewDataIndentify, data);
				startActivity(intent);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
				return true;
			}
			return false;
		}
	}

	View.OnTouchListener listOnTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v.getId() == R.id.left_foot) {
				isLeftTouch = true;
			} else if (v.getId() == R.id.right_foot) {
				isLeftTouch = false;
			}
			// A false result lets the panel handle the event itself, so a plain tap still reaches
			// onClick.
			return mGestureDetector.onTouchEvent(event);
		}
	};
}
