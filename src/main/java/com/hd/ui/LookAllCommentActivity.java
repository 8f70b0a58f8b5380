/*
 * Shows one post followed by its comments, and lets the user add text or voice comments and
 * replies. The post passed in the intent becomes row 0 of the data list. Each successful page
 * request is converted on a background thread, reversed and inserted at row 1. The UI handler then
 * refreshes the adapter and sets the scroll position. Since pull-to-refresh is off, paging is
 * driven by the adapter callback with position -1. New comments are built locally, appended and
 * broadcast, with the reply target held in currentRbPosition.
 */
package com.hd.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import cn.raltetia.kidol.R;

import code.common.method.CommonMethod;
import code.volley.lay.ServerAdress;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hd.adapter.CommentAdapter;
import com.hd.base.MyBaseAdapter;
import com.hd.bean.SignalComment;
import com.hd.codeshare.NewMyShareActivity;
import com.hd.codeshare.ShareBean;
import com.hd.codeshare.ShareType;
import com.hd.net.response.CommentDanmuList;
import com.hd.net.response.PostCommentsPage;
import com.hd.net.response.RspCommonPost;
import com.hd.net.response.RspCommonPostList;
import com.hd.net.response.RspCommonPost_LiveRoom;
import com.hd.net.response.RspEyeSightChild;
import com.hd.net.response.RspHanguoEyeSight;
import com.hd.utils.LoginConstants;
import com.hd.utils.MediaUtil;
import com.hd.widget.CommentEditText;
import com.hd.widget.PostCommentsGridItem;
import com.hd.widget.SendCommentControls;
import com.hd.widget.nailmap.NailMapEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import milayihe.HanDouBroadCast;
import milayihe.framework.core.MResponse;
import milayihe.utils.ToastUtils;

public class LookAllCommentActivity extends DragBaseRefreshActivity<Object>
		implements View.OnClickListener, View.OnTouchListener {
	
	private Button btn_send;

	/** 是否是第一次展示 */
	private boolean isFirstShow = true;
	/**
	 * Message 1 pushes the data list into the adapter, 0 jumps to the last row, 2 restores
	 * lastScrollPosition and 3 only closes the dialog. Messages 0, 2 and 3 close the loading
	 * dialog, which onSuccess leaves open for the 800042 request.
	 */
	protected Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				getmListView().getRefreshableView()
						.setSelection(getDataList().size() - 1);
				closeLoadingProgressDialog();
			} else if (msg.what == 1) {
				getAdapter().changeData(getDataList());
			} else if (msg.what == 2) {
				getmListView().getRefreshableView()
						.setSelection(lastScrollPosition);
				closeLoadingProgressDialog();
			}  else if (msg.what == 3) {
				closeLoadingProgressDialog();
			}
			// The size includes the header row, so with a page size of 10, a header plus 10
			// comments gives 11 and is broadcast as the count, while exactly 20 rows is not.
			int number = getDataList().size() % getPageSize();
			if ( number!= 0) {
				sendBroadCast(
						HanDouBroadCast.ActionPostAllCommentCount,getDataList().size());
			}
		}
	};

	@Override
	public void scrollStateIdle() {
	}

	@Override
	public void scrollStateTouchScroll() {
	}

	/**
	 * Touching the list hides the keyboard when the soft input mode is 0 and cancels a pending
	 * reply; returning false lets the list still scroll and handle clicks.
	 */
	private View.OnTouchListener listViewTouch = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			if ((getWindow().getAttributes().softInputMode )== 0) {
				hideInput(et_sendmessage);
			}
			
			if (currentRbPosition != -1) {
				currentRbPosition = -1;
				et_sendmessage.setHint("我也说一句:");
			}
			return false;
		}
	};
	
	/**
	 * The entity is stored before sending because createLocalComment reads mNailMapEntity to
	 * choose between text and voice.
	 */
	private SendCommentControls.ActionListering actionLister = new SendCommentControls.ActionListering() {
		@Override
		public void actionSend(NailMapEntity content) {
			mNailMapEntity = content;
			sendMessage();
		}
	};
	
	@Override
	public boolean isNeedTimeView() {
		return false;
	}

	private SendCommentControls commentControl;
	private CommentEditText et_sendmessage;
	private RspCommonPostList data;
	String imagelocal_path;
	RspEyeSightChild responsedata;
	private RspCommonPost tempRsPostComments;
	private int currentPage = 1;
	private int pageSize = 	10;
	/** 点击回复的评论时候获得的RbId, 为-1表示 不是回复 */
	private int currentRbPosition = -1;

	@Override
	public boolean isDebug() {
		return false;
	}

	/**
	 * Appends a generated page, refreshes through message 1 and advances the page; a null page
	 * only triggers the refresh.
	 */
	@Override
	public void debugLoad() {
		if (createT() == null) {
			getHandler().obtainMessage(1).sendToTarget();
			return;
		} else {
			getDataList().addAll(createT());
			getHandler().obtainMessage(1).sendToTarget();
			setCurrentPage(getCurrentPage() + 1);
		}
	}

	/**
	 * Restarts at page 1 with a fresh generated page, scrolls to the bottom through message 0,
	 * then moves on to page 2.
	 */
	@Override
	public void debugRefresh() {
		if (createT() == null) {
			getHandler().obtainMessage(0).sendToTarget();
			return;
		} else {
			setCurrentPage(1);
			getDataList().clear();
			getDataList().addAll(createT());
			getHandler().obtainMessage(0).sendToTarget();
			setCurrentPage(getCurrentPage() + 1);
		}
	}

	@Override
	public List<Object> createT() {
		RspEyeSightChild data = new RspEyeSightChild();
		List<CommentDanmuList> t = new ArrayList<CommentDanmuList>();
		for (int i = 0; i < getPageSize(); i++) {
			t.add(new CommentDanmuList());
		}
		data.setCommentsList(t);
		data.setCommentsPage(new PostCommentsPage());
		data.setKoreaPost(new RspHanguoEyeSight());

		List<Object> data2 = new ArrayList<Object>();
		if (getCurrentPage() == 1) {
			data2.add(data.getKoreaPost());
		}
		for (CommentDanmuList tp : data.getCommentsList()) {
			data2.add((Object)tp);
		}
		return data2;
	}

	@Override
	public void setParam(HashMap<String, Object> param) {
		super.setParam(createPara());
	}

	public HashMap<String, Object> createPara() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		
		return param;
	}

	@Override
	public int getIndentify() {
			return 800047;
	}

	@Override
	public void setView() {
		setContentView(R.layout.allcomment_activityt);

		commentControl = (SendCommentControls) findViewById(R.id.commentControl);
		commentControl.setMode(SendCommentControls.CotentMode.BOTH);
		commentControl.setActionLister(actionLister);
		btn_send = (Button)findViewById(R.id.btn_send);
		
		et_sendmessage = (CommentEditText) findViewById(R.id.et_sendmessage);
		et_sendmessage.setHint("我也说一句:");
	}

	private PostCommentsGridItem.rbClick rb_click;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Tips = new int[] {R.drawable.lookallcommentactivity};
		
		// The position argument is overloaded. -1 asks for the next page, and values below -10
		// carry an image index offset by 100, so -98 selects image 2. A non-negative value is a
		// data-list row to reply to: it focuses the input, names the author in the hint and opens
		// the keyboard.
		rb_click = new PostCommentsGridItem.rbClick() {
			
			@Override
			public void rb_click(int position) {
				// Every value from -10 up, -1 included, replaces the reply target, so loading a
				// page also cancels a pending reply.
				if (position >= -10) {
					currentRbPosition = position;
				}
				if (position != -1) {
					if (position < -10) {
						currentImageIndex = (position + 100);

					} else {
						
						currentRbPosition = position;
						et_sendmessage.setFocusable(true);
						et_sendmessage.setFocusableInTouchMode(true);
						et_sendmessage.requestFocus();
						et_sendmessage.setHint("回复:"
								+ ((CommentDanmuList) getDataList().get(position)).getNickName());
						showInput(et_sendmessage);
					}
				} else {
					requestPostData(currentPage);
				}
			}
		};

		super.onCreate(savedInstanceState);

		// The post read from nail_data becomes the header row and supplies the post id and type
		// for requests, replies and sharing.
		data = (RspCommonPostList) getIntent().getSerializableExtra("nail_data");
		currentPosition = getIntent().getIntExtra("position", 0);
		requestPostData(currentPage);
	}
	
	/**
	 * Type 1 posts use request 800031 and are addressed by studioId; all others use 800042 and are
	 * addressed by postId.
	 */
	protected void requestPostData(int nextPage) {
		showLoadingProgressDialog();
		int  indentify = 800031;
		if (data != null && data.getPost().getPostType() == 1) {
			indentify = 800031;
		} else {
			indentify = 800042;
		}
		addRequest(indentify, createPostParams(nextPage));
	}


	/**
	 * Parameters are nested under the key object, and isBarrage is sent as -1.
	 */
	private HashMap<String, Object> createPostParams(int nextPage) {
		String userId = LoginConstants.getUserCustomerId();
		Map<String, Object> param = new HashMap<String, Object>();
		if (data != null && data.getPost().getPostType() == 1) {
			param.put("studioId", data.getPost().getPostId());
		} else {
			param.put("postId", data.getPost().getPostId());
		}
		param.put("userId", userId);
		param.put("currentPage", nextPage);
		param.put("pageSize", pageSize);
		param.put("currentPage", nextPage);
		param.put("isBarrage", -1);
		param.put("postType", data.getPost().getPostType());
		Map<String, Object> param2 = new HashMap<String, Object>();
		param2.put("object", param);

		return (HashMap<String, Object>) param2;
	}

	/** 点击图片的时候的 位置索引 */
	private int currentImageIndex = 0;
	private NailMapEntity mNailMapEntity;
	/** 跟第一次打开话题的时候初始化的位置 * */
	private int currentPosition = 0;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MediaUtil.stopPlaying();
		}
		return super.onKeyDown(keyCode, event);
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
	public void initTitleBar() {

		setTitleBarTitle("帖子详情");
		setTitleBarLeftImageAndListener(R.drawable.btn_back_bckg,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MediaUtil.stopPlaying();
						finish();
					}
				});
		setTitleBarRightImageAndListener(R.drawable.btn_share_selector,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showShare();
					}
				});
	}

	/**
	 * Uses the first picture's screenshot path for both the cached local file and the network URL,
	 * when the picture list is not empty.
	 */
	private ShareBean createAndUpdateShareBean() {
		ShareBean shareBean = new ShareBean();

		shareBean.setShareType(ShareType.SHARE_IMAGE_TEXT);
		shareBean.setShareContent(data.getPost().getPostDescription());
		if (data.getPicturesList() != null && data.getPicturesList().size() > 0) {
			shareBean.setShareLocalUrl(ImageLoader
					.getInstance()
					.getDiscCache()
					.get(data.getPicturesList().get(0)
							.getPictureScreenshotPath()).getPath());
			shareBean.setShareNetUrl(data.getPicturesList().get(0)
					.getPictureScreenshotPath());
		}

		// The click link is built from the post id and the current user's id.
		shareBean.setClickUrl(ServerAdress.getShareAdress(data.getPost()
				.getPostId(), LoginConstants.getUserCustomerId()));
		return shareBean;
	}

	/**
	 * Nothing happens until the post data is present; the bean sent to the share screen is the one
	 * built for the intent extra.
	 */
	protected void showShare() {
		if (data != null) {
			createAndUpdateShareBean();
			Intent intent = new Intent(LookAllCommentActivity.this,
					NewMyShareActivity.class);
			intent.putExtra("share", createAndUpdateShareBean());
			startActivity(intent);
		}
	}

	@Override
	public MyBaseAdapter<Object> createAdapter() {
		// The adapter shares the activity's data list and receives rb_click for reply, image and
		// load-more taps.
		return new CommentAdapter(getDataList(),this,rb_click);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {

	}
	
	@Override
	public void init() {
		getmListView().setMode(PullToRefreshBase.Mode.DISABLED);
		getmListView().getRefreshableView().setOnTouchListener(listViewTouch);
    	setDefauleRequest(false);
    	setParam(createPara());
	}
	
	/**
	 * The row at the delete position is cast to a comment, so it must not be the header at row 0.
	 */
	private void sendDelCommentMessage(){
		CommentDanmuList data = (CommentDanmuList) getDataList().get(getDelPosition());
		sendBroadCast(HanDouBroadCast.ActionPostDelComment,data);
	}
	/** 最后滚动条目的位置  */
	private int lastScrollPosition = 0;
	@Override
	public void onSuccess(final MResponse mResponse) {
		if (mResponse.indentify != 800042) {
			closeLoadingProgressDialog();
		}
		switch (mResponse.indentify) {
		case 800031:
		case 800042:
			
			new AsyncTask<Void, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(Void... params) {
					
					// Advancing once per successful page makes the next
					// requestPostData(currentPage) fetch the following page.
					currentPage++;
					if (data.getPost().getPostType() == 1) {
						/** 直播间数据  */
						tempRsPostComments = CommonMethod.Data2RspCommonPost(((RspCommonPost_LiveRoom) mResponse.result));
					} else {
						/** 文章数据  评论实体类相同 */
						tempRsPostComments = (RspCommonPost) mResponse.result;	
						// When the intent's post carried no pictures, the header is rebuilt from
						// the response; on the first page this object is what onPostExecute adds
						// as row 0.
						if (LookAllCommentActivity.this.data.getPicturesList() == null || LookAllCommentActivity.this.data.getPicturesList().size() == 0) {
							LookAllCommentActivity.this.data = CommonMethod.Data2RspZhuanTiChild(tempRsPostComments);
						}
					}
					return null;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					// The post header is added only once, as row 0, for every post type.
					if (LookAllCommentActivity.this.getDataList().size() == 0) {
						LookAllCommentActivity.this.getDataList().add(LookAllCommentActivity.this.data);
					}
					if (tempRsPostComments != null) {
						// Each page is reversed and inserted right under the header, so each
						// further page lands above the comments already shown.
						Collections.reverse(tempRsPostComments.getCommentsList());
						// The row at the list's scroll offset moves down by the inserted count;
						// with row 3 there and 10 new comments, the saved position is 13.
						lastScrollPosition = getmListView().getRefreshableView().pointToPosition(getmListView().getRefreshableView().getScrollX(),getmListView().getRefreshableView().getScrollY())+tempRsPostComments.getCommentsList().size();
						getDataList().addAll(1,tempRsPostComments.getCommentsList());
						// Message 1 is queued before 0, 2 or 3, so the adapter holds the new rows
						// before any selection is made.
						uiHandler.sendEmptyMessage(1);
						if (isFirstShow) {
							isFirstShow = false;
							uiHandler.sendEmptyMessage(0);
						} 
						else {
							if (tempRsPostComments.getCommentsList().size() > 0) {
								uiHandler.sendEmptyMessage(2);
							} else {
								uiHandler.sendEmptyMessage(3);
							} 
						}
					}
				};

			}.execute();
			break;
		case 800041:
			// A failed delete shows a toast; in both cases the comment is broadcast as deleted and
			// updateDatas runs.
			if (!mResponse.status) {
				ToastUtils.showShort("亲,操作失败了");
			}
			sendDelCommentMessage();
			updateDatas();
			break;
		default:
			break;
		}
	}

	/**
	 * The comment is marked NEEDUPLOAD, dated just now, filled from the logged-in user, appended
	 * at the end, scrolled to and broadcast as added, and the reply state is then cleared.
	 */
	private CommentDanmuList createLocalComment() {
		CommentDanmuList tp = new CommentDanmuList();
		tp.setContentState(CommonMethod.ContentState.NEEDUPLOAD);
		tp.setLoacalDate(CommonMethod.getCurrentDateString());
		tp.setPostId(data.getPost().getPostId());
		tp.setPostType(data.getPost().getPostType());
		tp.setHeadPortrait(LoginConstants.getUserHeaderPortrait());
		tp.setUserName(LoginConstants.getUserName());
		tp.setNickName(LoginConstants.getUserNickName());
		tp.setUserId(LoginConstants.getUserCustomerId());
		tp.setCreateDate("刚刚");
		// A pending reply copies the comment id and nickname from the data-list row at
		// currentRbPosition.
		if (currentRbPosition != -1) {
			tp.setReplyCommentId(((CommentDanmuList) getDataList().get(currentRbPosition)).getCommentId());
			tp.setIsReply(1);
			tp.setReplyNickName(((CommentDanmuList) getDataList().get(currentRbPosition)).getNickName());
		} else {
			tp.setIsReply(0);
		}
		
		// Anything other than text is stored as voice, with duration, audio path, file name and
		// play mode 1.
		if (mNailMapEntity.getViewType() == NailMapEntity.CommentType.TEXT) {
			tp.setCommentContent(mNailMapEntity.getContent());
		} else {
			tp.setVoiceTime(mNailMapEntity.getDuration());
			tp.setCommentVoice(mNailMapEntity.getAudioPath());
			tp.setVoiceFileName(mNailMapEntity.getAudioFileName());
			tp.setPlayMode(1);
		}
		tp.setIsBarrage(0);
		tp.setContentState(CommonMethod.ContentState.NEEDUPLOAD);
		getDataList().add(tp);
		uiHandler.sendEmptyMessage(1);
		getmListView().getRefreshableView().smoothScrollToPosition(getDataList().size());
		sendBroadCast(HanDouBroadCast.ActionPostAddComment,tp);
		et_sendmessage.setHint("我也说一句:");
		currentRbPosition = -1;
		return tp;
	}


	
	private SignalComment CommentDanMuList2SignalComment(CommentDanmuList t) {
		SignalComment temp = new SignalComment();
		temp.setPic(t.getHeadPortrait());
		temp.setCreateDate(t.getCreateDate());
		// Non-empty text makes a text entry holding that text; otherwise the entry holds the voice
		// path and duration.
		if (t.getCommentContent() != null && (!"".equals(t.getCommentContent()))) {
			temp.setVoice(false);
			temp.setContent_path(t.getCommentContent());
		} else {
			temp.setVoice(true);
			temp.setContent_path(t.getCommentVoice());
			temp.setVoiceTime(t.getVoiceTime());
		}
		
		return temp;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		
		
		default:
			break;
		}
	}
	
	
	private void sendMessage(){
		commentControl.resetFaceOrKeyBoardModel();
		createLocalComment();
	}

	@Override
	public void onError(MResponse mResponse) {
		super.onError(mResponse);
		closeLoadingProgressDialog();
		if (mResponse.indentify != 4001) {
			ToastUtils.showInUiThread(mResponse.errorMsg);
		}
		switch (mResponse.indentify) {
		default:
			break;
		}
	}

	@Override
	void uppdateDanMuStatu() {

	}

	@Override
	String getUserId_2() {
		return null;
	}
	
}
