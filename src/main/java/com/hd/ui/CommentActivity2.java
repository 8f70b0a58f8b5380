/*
 * Lets the user pin one text or voice barrage comment onto a comic image and submit it. The Intent
 * supplies the image URL, the starting marker position as width fractions (0.5 when absent), the
 * image index and the post data. SendCommentControls builds a NailMapEntity through actionSend,
 * which shows it on the BarrageView and reveals the submit button, while dragging the marker
 * rewrites x and y through BarrageListener. Submitting copies x and y onto the entity, broadcasts
 * a CommentDanmuList for the detail page, passes the entity to PinningTask and closes the screen.
 */
package com.hd.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.caltevan.pinning.PinningTask;
import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestActivity;

import com.hd.common.AppActivityManager;
import com.hd.net.response.CommentDanmuList;
import com.hd.net.response.RspCommonPostList;
import com.hd.utils.ImageHelper;
import com.hd.utils.LoginConstants;
import com.hd.widget.CommentEditText;
import com.hd.widget.SendCommentControls;
import com.hd.widget.nailmap.BarrageView;
import com.hd.widget.nailmap.NailMapEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import milayihe.HanDouBroadCast;

/**
 * 漫画添加弹幕
 * @ClassName: CommentActivity2
 */
public class CommentActivity2 extends BaseRequestActivity implements View.OnClickListener{
    private RspCommonPostList data;
    private BarrageView mChoiceImg;
    private float x;
    private float y;
    private SendCommentControls commentControl;
    private Button btn_send;
    private CommentEditText et_sendmessage;
    private NailMapEntity mNailMapEntity;
    
	private AlphaAnimation mAlphaAnimation;
	private String where;
	private int currentPosition;
	private int imgPosition;//图片所在viewpager的position


	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    // Assigned before super.onCreate, so any use of Tips inside the base onCreate already sees
	    // this drawable.
	    Tips = new int[]{R.drawable.commentactivity2};
		super.onCreate(savedInstanceState);
		mNailMapEntity = new NailMapEntity();
		initTitleBar();
        initView();
        // Only read later, by actionSend and at submit, so it does not have to be set before
        // initView.
        data = (RspCommonPostList)getIntent().getSerializableExtra("nail_data");
        where = getIntent().getStringExtra("where");
		currentPosition = getIntent().getExtras().getInt("position");
	}
	
	private void initTitleBar() {
		setTitleBarTitle(R.string.comment_nailmap_edit);
		setTitleBarLeftImageListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				AppActivityManager.getAppManager().finishActivity();
			}
		});
		// Submit clicks land in this class's onClick, but the button stays hidden until
		// updateNailView shows it after a comment has been built.
		setTitleBarRightTextAndListener(R.string.comment_nailmap_submit, false, this);
		setRightTitleBar(false);
	}

	/**
	 * 右上角发布按钮
	 */
	private void setRightTitleBar(boolean isShow){
        if (isShow) {
            getTitleBarView().findViewById(R.id.rightTitleLayout).setVisibility(View.VISIBLE);
        } else {
            getTitleBarView().findViewById(R.id.rightTitleLayout).setVisibility(View.GONE);
        }
	}
	
	/**
	 * 提交弹幕到服务器
	 */
	private void submitDanmuToServer() {
	    // x and y are the last values stored, either from the Intent in initView or from
	    // updatePosition after a drag.
	    mNailMapEntity.setxScale(x);
	    mNailMapEntity.setyScale(y);
	    
		// The broadcast is built from mNailMapEntity before it is handed to PinningTask, so it
		// carries the coordinates set just above.
		_updateAddComment();
		PinningTask.addTask(mNailMapEntity, data,imgPosition);
	}
	
	/**
	 * 更新详情页
	 */
	private void _updateAddComment() {
	    CommentDanmuList danmu = new CommentDanmuList();
	    danmu.setHeadPortrait(LoginConstants.getUserHeaderPortrait());
		danmu.setNickName(LoginConstants.getUserNickName());
		danmu.setUserName(LoginConstants.getUserName());
		danmu.setUserId(LoginConstants.getUserCustomerId());
		
		// A text comment carries its content; any other type is handled as voice, with duration
		// and audio path, empty text and play mode 1.
		if (mNailMapEntity.getViewType() == NailMapEntity.CommentType.TEXT) {
		    danmu.setCommentContent(mNailMapEntity.getContent());
		}else {
		    danmu.setVoiceTime(mNailMapEntity.getDuration());
		    danmu.setCommentVoice(mNailMapEntity.getAudioPath());
		    danmu.setCommentContent("");
		    danmu.setPlayMode(1);
		}
		danmu.setxCoordinate(mNailMapEntity.getxScale());
		danmu.setyCoordinate(mNailMapEntity.getyScale());
		// imgPosition must index an entry of the post's picture list, or get throws.
		danmu.setPictureId(data.getPicturesList().get(imgPosition).getPictureId());
		danmu.setIsBarrage(1);
		danmu.setPostId(data.getPost().getPostId());
		sendBroadCast(HanDouBroadCast.ActionPostAddComment, danmu);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightTitleLayout:
			// Resets the input panel before submitting, then ends with result code -99 for the
			// caller.
			commentControl.resetFaceOrKeyBoardModel();
			submitDanmuToServer();
			setResult(-99);
			finish();
			break;
		default:
			break;
		}
	}

	


	@Override
	public void initTitle() {
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void initView() {
		setContentView(R.layout.handou_comment2);
		
		x = getIntent().getFloatExtra("x", 0.5f);
        y = getIntent().getFloatExtra("y", 0.5f);
        imgPosition = getIntent().getIntExtra("imgPosition", 0);
		mChoiceImg = (BarrageView)findViewById(R.id.img);
		// The image is a square of screen width, so a fraction maps to pixels by multiplying, e.g.
		// x = 0.5 on a 1080-pixel screen puts the marker at 540, 540.
		mChoiceImg.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth,screenWidth));
		mChoiceImg.addNailMapToPosition(x*screenWidth, y*screenWidth);
			ImageLoader.getInstance().displayImage(getIntent().getStringExtra("img_url"),   
		    		mChoiceImg.getImg(), ImageHelper.options_pic);
		
		mAlphaAnimation = new AlphaAnimation(1.0f,0.5f);
		mAlphaAnimation.setDuration(500);
		
		mChoiceImg.setBarrageListener(new BarrageView.BarrageListener() {
			
			@Override
			public void updatePosition(float x, float y) {
				// Qualified with CommentActivity2.this because the parameters shadow the fields.
				CommentActivity2.this.x=x;
				CommentActivity2.this.y=y;
			}

			@Override
			public void delete() {
				// Removing the marker closes the whole screen without submitting.
				AppActivityManager.getAppManager().finishActivity();
			}
		});
		
		commentControl = (SendCommentControls) findViewById(R.id.commentControl);
		/**
		 * 支持文字和语音同时输入
		 */
		commentControl.setMode(SendCommentControls.CotentMode.BOTH);
		commentControl.setActionLister(actionLister);

		btn_send = (Button)findViewById(R.id.btn_send);
		et_sendmessage = (CommentEditText) findViewById(R.id.et_sendmessage);
		et_sendmessage.setHint("弹幕文字:");
		commentControl.repareInputText();
		commentControl.setSureText("确定");
	}
	
	/*
	 * 显示Nailmap
	 * */
	private void updateNailView(NailMapEntity n){
	    n.setPlayMode(1);
		n.setHeadImgPath(LoginConstants.getUserHeaderPortrait());
		mChoiceImg.buildEditNailMapView(n);
		setRightTitleBar(true);
	}
	
	/**
	 * 接收ControlView传过来的事件
	 */
	private SendCommentControls.ActionListering actionLister = new SendCommentControls.ActionListering() {
		@Override
		public void actionSend(NailMapEntity content) {
			mNailMapEntity=content;
			// This head image is overwritten in updateNailView by the current user's portrait, so
			// the user's portrait is what is displayed.
			mNailMapEntity.setHeadImgPath(data.getPost().getHeadPortrait());
			updateNailView(mNailMapEntity);
			
			et_sendmessage.setText("");
			commentControl.resetFaceOrKeyBoardModel();
		}

	};
	
	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {
	}

	@Override
	public void initData() {
	}
}
