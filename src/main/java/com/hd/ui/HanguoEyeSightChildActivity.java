/*
 * Shows one post with its comments in a pull-to-refresh list, mirrors those comments as scrolling
 * danmu in roll_viewgroup, and lets the user post a text or hold-to-record voice comment. List
 * loads go out as request 800047 with createPara; onSuccess rebuilds or extends getDataList with
 * the post at index 0 and comments after it, then passes the same comments to rollHandler. Text
 * comments go straight to request 800040; voice comments first request an upload token (800010),
 * upload the mp3 in doUpload, then submit the returned key as 800040. mNailMapEntity, filename and
 * audio_time carry the pending comment between the touch listener, the upload and the submit.
 */
package com.hd.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.common.method.CommonMethod;

import com.hd.adapter.EeyeSightChildAdapter;
import com.hd.base.MyBaseAdapter;
import com.hd.bean.SignalComment;
import com.hd.codeshare.NewMyShareActivity;
import com.hd.codeshare.ShareBean;
import com.hd.codeshare.ShareType;
import com.hd.net.response.CommentDanmuList;
import com.hd.net.response.PostCommentsPage;
import com.hd.net.response.RspComment;
import com.hd.net.response.RspEyeSightChild;
import com.hd.net.response.RspHanguoEyeSight;
import com.hd.net.response.RspToken;
import com.hd.utils.LoginConstants;
import com.hd.utils.MediaUtil;
import com.hd.utils.WidgetController;
import com.hd.widget.CommentEditText;
import com.hd.widget.FaceRelativeLayout;
import com.hd.widget.RollLineLayout;
import com.hd.widget.nailmap.NailMapEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;
import com.qiniu.utils.QiniuException;
import com.uraroji.garage.android.mp3recvoice.RecMicToMp3;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import milayihe.framework.core.MResponse;
import milayihe.utils.StringUtils;
import milayihe.utils.ToastUtils;

import org.json.JSONObject;

/**
 * List rows are mixed Object values: the post (RspHanguoEyeSight) sits at index 0 and
 * CommentDanmuList items follow, which is why the adapter works on Object.
 */
public class HanguoEyeSightChildActivity extends
		DragBaseRefreshActivity<Object>implements OnClickListener {

	private Button btn_send;
	private CommentEditText et_sendmessage;

	/**
	 * Never null after onCreate: every branch there assigns it, using an empty RspHanguoEyeSight
	 * when no "data" extra is passed.
	 */
	private RspHanguoEyeSight datas;// 上一个界面传来的数据
	RspEyeSightChild responsedata;
	private EeyeSightChildAdapter adaptor;

	private FaceRelativeLayout faceRelativeLayout;

	private ImageView mSwitchBtn;
	private RollLineLayout roll_viewgroup;// 滚动条布局
	/**
	 * When false, rollHandler drops incoming comment batches, so the danmu layer is not fed until
	 * it is switched back on.
	 */
	private boolean isOpen = true;// 是否开启弹幕，默认开启
	private String postId;

	private Handler _addCommentSuccesssHandler;

	/**
	 * Receives each loaded batch of comments; what 0 replaces the danmu data (refresh), what 1
	 * appends it (load more), matching the flag passed to createRollData.
	 */
	Handler rollHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			@SuppressWarnings("unchecked")
			List<CommentDanmuList> data = (List<CommentDanmuList>) msg.obj;
			if (msg.what == 0) {
				if (isOpen) {
					createRollData(data, true);
				}

			} else if (msg.what == 1) {
				if (isOpen) {
					createRollData(data, false);
				}

			} else {
				super.handleMessage(msg);
			}

		};
	};

	/**
	 * 
	 * 下面是语音评论
	 * */

	private boolean isSubMyServer = false;
	/**
	 * Set once the comment no longer needs an upload: by a successful upload, or by
	 * createSubmitParams for text comments. hide() closes the loading dialog only when this and
	 * isSubMyServer are both true.
	 */
	private boolean isSubQiNiu = false;

	public static String bucketName = "handou";
	public static String domain = code.volley.lay.ServerAdress.domain(bucketName + ".qiniudn.com");

	/**
	 * True while a recording is running; ACTION_DOWN uses it to avoid starting a second recording,
	 * and audioHandler case 0 uses it to decide whether to show the recording UI.
	 */
	private boolean isRecord = false;

	/**
	 * Holds the comment being sent (type, text or audio path, duration); the text button, the
	 * touch listener, doUpload and createSubmitParams all read or write this one instance.
	 */
	private NailMapEntity mNailMapEntity;

	/**
	 * Dim screen wake lock, held only between the start of a recording and finger-up, a failed
	 * start or onPause.
	 */
	private PowerManager.WakeLock wakeLock;

	private Animation onAnim;

	/** 录音动画 */
	private ImageView mAudioAnim;

	private Animation offAnim;

	/** 录音时间 */
	private TextView mAudioTime;

	/** 状态 */
	private ImageView mAudioState;

	private String audioPath;

	/** Audio布局 */
	private View mAudioLayout;

	/** Audio按钮 */
	private Button mAudioBtn;

	/** 录音器 */
	private RecMicToMp3 mRecMicToMp3;

	private String str_sendmessage;

	@Override
	public void setView() {
		setContentView(R.layout.eyesight_child_activityt);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 接收传来的参数
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().get("data") != null) {
				// Non-null was checked above, so datas cannot end up null here.
				datas = (RspHanguoEyeSight) getIntent().getExtras()
						.get("data");
			} else {
				datas = new RspHanguoEyeSight();
			}

		} else {
			datas = new RspHanguoEyeSight();
		}
		// datas is assigned before super.onCreate so it is already set for anything that reads it,
		// such as createPara.
		super.onCreate(savedInstanceState);
		initAudio();
		// Rotates the switch icon -44 degrees about its centre over 500 ms; setFillAfter keeps the
		// rotated angle after the animation ends. offAnim turns it back to 0.
		onAnim = new RotateAnimation(0, -44, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
				0.5f);
		onAnim.setFillAfter(true);
		onAnim.setDuration(500);

		offAnim = new RotateAnimation(-44, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
				0.5f);
		offAnim.setFillAfter(true);
		offAnim.setDuration(500);

		mAudioLayout = findViewById(R.id.audio_layout);
		mAudioAnim = (ImageView) findViewById(R.id.audio_bg_one);
		mAudioState = (ImageView) findViewById(R.id.audio_state);
		mAudioTime = (TextView) findViewById(R.id.audio_time);
		mAudioLayout.setVisibility(View.GONE);

		mAudioBtn = (Button) findViewById(R.id.btn_yuyin_send);
		mSwitchBtn = (ImageView) findViewById(R.id.switch_img);

		faceRelativeLayout = (FaceRelativeLayout) findViewById(R.id.FaceRelativeLayout);
		faceRelativeLayout.setAudioTouchListener(mAudioTouchListener);

		btn_send = (Button) findViewById(R.id.btn_send);
		et_sendmessage = (CommentEditText) findViewById(R.id.et_sendmessage);

		// The danmu area takes the right half of the screen and is 200 dp tall: with a 1080 px
		// wide screen it is 540 px wide with a 540 px left margin.
		RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
				MainIndexActivity.getInstance().screenWidth / 2,
				WidgetController.dip2px(this, 200));
		para.setMargins(MainIndexActivity.getInstance().screenWidth / 2, 0, 0,
				0);

		roll_viewgroup = (RollLineLayout) findViewById(R.id.roll_viewgroup);
		roll_viewgroup.setLayoutParams(para);

		postId = getIntent().getStringExtra("postId");// 接收上一个界面传来的数据
		btn_send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Sending stays disabled until onSuccess for 800040 or onError turns it back on, or
				// until the empty-text toast below.
				btn_send.setClickable(false);
				str_sendmessage = et_sendmessage.getText().toString();

				faceRelativeLayout.resetFaceOrKeyBoardModel();

				if (StringUtils.isEmpty(str_sendmessage)) {
					ToastUtils.showShort("请输入评论内容或者使用语音评论");
					btn_send.setClickable(true);
				} else {
					// A text comment reuses the shared mNailMapEntity; submitDanmuToServer then
					// takes the text path because the view type is TEXT.
					mNailMapEntity.setViewType(NailMapEntity.CommentType.TEXT);
					mNailMapEntity.setContent(str_sendmessage);
					mNailMapEntity.setHeadImgPath(datas.getHeadPortrait());

					et_sendmessage.setText("");
					submitDanmuToServer();
				}
			}
		});

		mSwitchBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				isOpen = !isOpen;

				mSwitchBtn.clearAnimation();
				// isOpen is already flipped here, so opening plays offAnim (back to 0 degrees) and
				// closing plays onAnim.
				mSwitchBtn.startAnimation(isOpen ? offAnim : onAnim);

				if (isOpen) {
					roll_viewgroup.openDanMu();
				} else {
					roll_viewgroup.closeDanMu();
				}
			}
		});
	}

	@Override
	public void setParam(HashMap<String, Object> param) {
		// The passed map is ignored; the request parameters are always rebuilt from datas.
		super.setParam(createPara());
	}

	/** 构造请求参数 **/
	public HashMap<String, Object> createPara() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("koreaPostId", datas.getKoreaPostId()); // 韩国视角id
		// This list request sends -1, while comment submission in createSubmitParams sends 1.
		param.put("isBarrage", -1);

		return param;
	}

	@Override
	public int getIndentify() {
		return 800047;
	}

	@Override
	public boolean isNeedTimeView() {
		return false;
	}

	@Override
	public void scrollStateIdle() {

	}

	@Override
	public void scrollStateTouchScroll() {

	}

	@Override
	public List<Object> createT() {
		// Builds placeholder rows of the same shape as a real result: getPageSize empty comments,
		// with an empty post in front only on page 1.
		final RspEyeSightChild child = new RspEyeSightChild();
		List<CommentDanmuList> danmuList = new ArrayList<CommentDanmuList>();
		for (int i = 0; i < getPageSize(); i++) {
			danmuList.add(new CommentDanmuList());
		}
		child.setCommentsList(danmuList);
		child.setCommentsPage(new PostCommentsPage());
		child.setKoreaPost(new RspHanguoEyeSight());
		List<Object> data = new ArrayList<Object>();
		if (getCurrentPage() == 1) {
			data.add(child.getKoreaPost());
		}
		for (CommentDanmuList danmu : child.getCommentsList()) {
			data.add(danmu);
		}
		return data;
	}

	@Override
	public void debugRefresh() {
		if (createT() == null) {
			getHandler().obtainMessage(0).sendToTarget();
		} else {
			// The page is set to 1 before createT so the post placeholder is included, then
			// advanced to 2 so the next debugLoad builds a comments-only page.
			setCurrentPage(1);
			getDataList().clear();
			getDataList().addAll(createT());
			getHandler().obtainMessage(0).sendToTarget();
			setCurrentPage(2);
		}
	}

	@Override
	public void debugLoad() {
		if (createT() == null) {
			getHandler().obtainMessage(1).sendToTarget();
		} else {
			getDataList().addAll(createT());
			getHandler().obtainMessage(1).sendToTarget();
			// Example: on page 2 this appends getPageSize blank comments with no post row, then
			// moves to page 3.
			setCurrentPage(getCurrentPage() + 1);
		}
	}

	@Override
	public boolean isDebug() {
		return false;
	}

	@Override
	public void init() {
		// Default request off; the parameters for request 800047 come from createPara.
		setDefauleRequest(false);
		setParam(createPara());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//退出时，停止播放
			MediaUtil.stopPlaying();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initTitleBar() {
		setTitleBarTitle("韩国视角");
		setTitleBarLeftImageAndListener(R.drawable.btn_back_bckg,
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						//退出时，停止播放
						MediaUtil.stopPlaying();
						// The title-bar back button also stops the danmu view before finishing;
						// the hardware back key only stops playback.
						roll_viewgroup.finish();
						HanguoEyeSightChildActivity.this.finish();
					}
				});

		setTitleBarRightImageAndListener(R.drawable.btn_share_selector,
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						showShare();
					}
				});
	}

	private ShareBean createAndUpdateShareBean() {

		ShareBean shareBean = new ShareBean();

		shareBean.setShareType(ShareType.SHARE_IMAGE_TEXT);

		String text = datas.getKoreaPostBody();

		shareBean.setShareContent(text);

		String saveFile = "";

		try {
			// Copies the image from the image loader's disk cache; if the copy throws, the local
			// URL stays unset, and if the image is not cached it is set to "".
			saveFile = saveFile2(datas.getPictureScreenshot());
			shareBean.setShareLocalUrl(saveFile);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The network URL is set whether or not a local copy was made.
		shareBean.setShareNetUrl(datas.getPictureScreenshot());


		return shareBean;
	}

	protected void showShare() {
		// 界面的分享

		if(datas!=null) {
			ShareBean shareBeans = createAndUpdateShareBean();
			Intent i = new Intent(HanguoEyeSightChildActivity.this, NewMyShareActivity.class);
			i.putExtra("share", createAndUpdateShareBean());
			startActivity(i);
		}
	}

	public String getSaveFileName() {
		String fileName = "";
		// Current time in milliseconds, so successive saves get different names unless two happen
		// within one millisecond.
		fileName = System.currentTimeMillis() + "";
		return fileName;
	}

	static final String ALBUM_PATH = android.os.Environment
			.getExternalStorageDirectory() + "/handou/download/";

	String imagelocal_path;

	String saveFile2(String Url) throws IOException {
		String saveFileName = getSaveFileName() + ".jpg";

		File dirFile = new File(ALBUM_PATH);

		if (!dirFile.exists()) {
			dirFile.mkdir();
		}

		// Only an image already in the image loader's disk cache can be copied; nothing is
		// downloaded here.
		File file = ImageLoader.getInstance().getDiscCache().get(Url);
		if (file != null) {

			File myCaptureFile = new File(ALBUM_PATH + saveFileName);
			int length;

			InputStream in = new FileInputStream(file);
			FileOutputStream fs = new FileOutputStream(myCaptureFile);
			// Copies in 1 KB chunks until read returns -1 at end of file.
			byte[] buffer = new byte[1024];
			while ((length = in.read(buffer)) != -1) {
				fs.write(buffer, 0, length);
			}

			fs.flush();
			in.close();
			fs.close();

			return ALBUM_PATH + saveFileName;

		} else {
			return "";
		}
	}
	@Override
	public MyBaseAdapter<Object> createAdapter() {

		return new EeyeSightChildAdapter(getDataList(), this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Paired with onStart, which resumes the danmu view.
		roll_viewgroup.stop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The recording overlay only shows while recording, so a visible overlay means a recording
		// was interrupted; it is stopped and hidden.
		if (mAudioLayout.getVisibility() == View.VISIBLE) {
			mRecMicToMp3.stop();
			mAudioLayout.setVisibility(View.GONE);
		}
	}
	@Override
	public void finish() {
		super.finish();
		// Removes any pending timer tick so audioTimeTask cannot fire after the activity finishes;
		// the same cleanup repeats in onDestroy.
		if (audioHandler != null) {
			audioHandler.removeCallbacks(audioTimeTask);
			
		}
		
		if (mRecMicToMp3 != null) {
			mRecMicToMp3.stop();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (audioHandler != null) {
			audioHandler.removeCallbacks(audioTimeTask);
			
		}
		
		if (mRecMicToMp3 != null) {
			mRecMicToMp3.stop();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		roll_viewgroup.resume();
	}

	private SignalComment CommentDanMuList2SignalComment(
			CommentDanmuList comment) {

		SignalComment signal = new SignalComment();
		signal.setPic(comment.getHeadPortrait());
		signal.setCreateDate(comment.getCreateDate());
		// A non-empty text makes a text danmu; null or "" makes a voice danmu using the voice path
		// and duration.
		if (comment.getCommentContent() != null
				&& !"".equals(comment.getCommentContent())) {
			signal.setVoice(false);
			signal.setContent_path(comment.getCommentContent());

		} else {
			signal.setVoice(true);
			signal.setContent_path(comment.getCommentVoice());
			signal.setVoiceTime(comment.getVoiceTime());
		}

		return signal;
	}

	private List<SignalComment> createRollData(List<CommentDanmuList> data,
			boolean isRefresh) {
		List<SignalComment> signalList = new ArrayList<SignalComment>();
		for (CommentDanmuList comment : data) {
			signalList.add(CommentDanMuList2SignalComment(comment));

		}
		// isRefresh true replaces the danmu content, false adds to it.
		roll_viewgroup.setRollData(signalList, isRefresh);
		return signalList;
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

	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void onSuccess(MResponse mResponse) {
		closeLoadingProgressDialog();
		switch (mResponse.indentify) {

		case 800010:

			RspToken rspToken = (RspToken) mResponse.result;
			doUpload(rspToken);

			break;
		case 800040:

			// The server has accepted the comment; hide() closes the dialog only if the upload
			// step is marked done as well.
			isSubMyServer = true;

			hide();
			btn_send.setClickable(true);
			CommentDanmuList newComment = new CommentDanmuList();
			newComment.setHeadPortrait(LoginConstants.getUserHeaderPortrait());
			newComment.setUserName(LoginConstants.getUserName());
			newComment.setNickName(LoginConstants.getUserNickName());
			newComment.setUserId(LoginConstants.getUserCustomerId());
			newComment.setCommentId(((RspComment) mResponse.result)
					.getCommentId());

			// Shown until the list is reloaded from the server.
			newComment.setCreateDate("刚刚");

			if (mNailMapEntity.getViewType() == NailMapEntity.CommentType.TEXT) {
				newComment.setCommentContent(mNailMapEntity.getContent());
			} else {

				newComment.setVoiceTime(mNailMapEntity.getDuration());
				newComment.setCommentVoice(mNailMapEntity.getAudioPath());
				newComment.setPlayMode(1);
			}
			// Index 0 holds the post itself, so the new comment goes directly below it. When no
			// load has filled the list yet, the post passed in is put at index 0 first.
			if (getDataList().isEmpty()) {
				getDataList().add(datas);
			}
			getDataList().add(1, newComment);
			getAdapter().notifyDataSetChanged();
			// Scrolls the list to position 2 after the insert.
			getmListView().getRefreshableView().setSelection(2);

			
			break;
		case 800041:

			// A failure only adds a toast; the danmu update and updateDatas below still run either
			// way.
			if (!mResponse.status) {
				ToastUtils.showShort("亲,操作失败了");
			}
			// getDelPosition must point at a comment row: index 0 holds the post, and casting it
			// to CommentDanmuList would throw.
			roll_viewgroup
					.updateRollData(CommentDanMuList2SignalComment((CommentDanmuList) getDataList()
							.get(getDelPosition())));

			updateDatas();
			break;
		case 800047:
			responsedata = (RspEyeSightChild) mResponse.result;

			// A null result ends whichever refresh or load is running; only load more tells the
			// user there are no more results.
			if (responsedata == null) {
				if (isRefresh) {
					handler.sendEmptyMessage(0);
					isRefresh = false;
				}

				if (isLoadMore) {
					handler.sendEmptyMessage(1);
					isLoadMore = false;
					ToastUtils.showShort("没有更多结果了");
				}
				break;
			} else if (isRefresh) {
				final RspEyeSightChild result = responsedata;
				handler.post(new Runnable() {

					@Override
					public void run() {
						isRefresh = false;
						// The list is replaced under its own lock, on the main thread.
						synchronized (getDataList()) {
							getDataList().clear();
							getDataList().add(result.getKoreaPost());
							for (CommentDanmuList danmu : result
									.getCommentsList()) {
								getDataList().add(danmu);
							}
						}
						handler.sendEmptyMessage(0);
						Message message = new Message();
						message.what = 0;
						message.obj = result.getCommentsList();

						// The list message is queued first, so it goes out before the roll data.
						rollHandler.sendMessage(message);

					}
				});

			} else if (isLoadMore) {
				final RspEyeSightChild result = responsedata;
				handler.post(new Runnable() {

					@Override
					public void run() {
						isLoadMore = false;
						synchronized (getDataList()) {
							for (CommentDanmuList danmu : result
									.getCommentsList()) {
								getDataList().add(danmu);
							}
						}
						handler.sendEmptyMessage(1);
						Message message = new Message();
						message.what = 1;
						message.obj = result.getCommentsList();

						rollHandler.sendMessage(message);
					}
				});
			} else {
				// Neither refresh nor load more is pending (the first load): the list is replaced
				// on the calling thread and message 3 is sent, and rollHandler is not fed.
				getDataList().clear();
				getDataList().add(responsedata.getKoreaPost());
				for (CommentDanmuList danmu : responsedata.getCommentsList()) {
					getDataList().add(danmu);
				}
				handler.sendEmptyMessage(3);
			}
			break;

		default:
			break;
		}

	}

	private void initAudio() {
		mNailMapEntity = new NailMapEntity();

		PowerManager pm = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);
		// Keeps the screen on while the finger holds the record button.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
				"handour");
		audioPath = Environment.getExternalStorageDirectory()
				+ File.separator + "handou" + File.separator + "audio";

		mRecMicToMp3 = new RecMicToMp3();
		// Records at 8000 Hz; recorder status and volume messages come to audioHandler.
		mRecMicToMp3.setSampleRate(8000);
		mRecMicToMp3.setHandle(audioHandler);

		// 判断文件夹存不存在
		File file = new File(audioPath);
		// mkdirs creates any missing parent folders as well as the audio folder.
		if (!file.exists()) {
			file.mkdirs();
		}

	}

	/**
	 * The recorded file's name; doUpload uses it as the upload key, so the key matches the file
	 * name set at ACTION_DOWN.
	 */
	private String filename;

	/** 实现按住录音功能 */
	private OnTouchListener mAudioTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN: {
				System.out.println("ACTION_DOWN");

				boolean isNotD=false;
				// Without mounted external storage nothing is recorded and isNotD stays false.
				if (!Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState())) {
					ToastUtils.showShort("发送语音需要sdcard支持！");
				} else {

					if (!isRecord) {
						try {
							audio_time = 0;
							// The counter is reset here, so audio_time and the duration derived
							// from it belong to this press only.
							isRecord = true;
							// 存放录音语音的文件
							filename = (LoginConstants.getUserCustomerId())
									+ System.currentTimeMillis()
									+ "commentVoice" + ".mp3";
							mRecMicToMp3.setFilePath(audioPath + File.separator
									+ filename);

								mNailMapEntity.setAudioFileName(filename);

							
							mRecMicToMp3.start();
							v.setPressed(true);
							wakeLock.acquire();
							isNotD = true;

						} catch (Exception e) {
							e.printStackTrace();
							v.setPressed(false);
							if (wakeLock.isHeld())
								wakeLock.release();

						}
					}
				}
					// Returning false on ACTION_DOWN makes Android stop sending this gesture to
					// the listener, so MOVE and UP arrive only when recording started.
					return isNotD;
			}
			case MotionEvent.ACTION_MOVE: {

				// A negative y means the finger has moved above the top edge of the view;
				// releasing there cancels the recording.
				if (event.getY() < 0) {
					mAudioBtn.setText("松开取消");
					mAudioState.setImageResource(R.drawable.quxiao);
				} else {
					mAudioBtn.setText("松开结束");
					mAudioState.setImageResource(R.drawable.huatong);
				}
				return true;
			}
			case MotionEvent.ACTION_UP: {

				isRecord = false;
				mRecMicToMp3.stop();
				v.setPressed(false);
				if (wakeLock.isHeld())
					wakeLock.release();

				// 手指移出按钮时取消并删除
				if (event.getY() < 0) {
					File f = new File(mRecMicToMp3.getFilePath());
					if (f.exists())
						f.delete();

				} else {
					// 每5个计时单位为1秒
					if (audio_time < 5) {
						ToastUtils.showShort("录音失败,按键时间太短");
						// 删除
						File f = new File(mRecMicToMp3.getFilePath());
						if (f.exists())
							f.delete();
					} else {
						mNailMapEntity.setViewType(NailMapEntity.CommentType.AUDIO);
						
						mNailMapEntity.setHeadImgPath(
								datas.getHeadPortrait());
						mNailMapEntity.setAudioPath(mRecMicToMp3.getFilePath());
						mNailMapEntity.setDuration(audio_time/5);

							submitDanmuToServer();
						
				
					}
				}

				mAudioBtn.setText("按住说话");
				mAudioLayout.setVisibility(View.GONE);

				return true;
			}

			default:
				// Any other action, such as a cancelled gesture, throws the recording away. The
				// recorder is not stopped here.
				System.out.println("default");

				isRecord = false;

				File f = new File(mRecMicToMp3.getFilePath());
				if (f.exists())
					f.delete();

				mAudioBtn.setText("按住说话");
				mAudioLayout.setVisibility(View.GONE);
				break;
			}

			return false;
		}
	};

	private Handler audioHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// 按音量缩放录音动画
			case -2:
				// msg.obj is a Double volume divided by 100. Example: 70 gives 0.7, above 0.4, so
				// the scale is 1.3; 30 gives 0.3, so the scale stays 1.
				float size = (float) (((Double) (msg.obj) / 100));
				if (size > 0.4) {
					size = (float) (size + 0.6);
				} else {
					size = 1;
				}
				mAudioAnim.setScaleX(size);
				mAudioAnim.setScaleY(size);

				break;
			// 打开Audio布局
			case 0:
				// If the finger was lifted before the recorder reported back, the recording is
				// stopped instead of showing the overlay.
				if (isRecord) {
					mAudioLayout.setVisibility(View.VISIBLE);
					audioHandler.obtainMessage(-1).sendToTarget();
				} else {
					mRecMicToMp3.stop();
				}

				break;
			// 停止计时
			case 1:
				audioHandler.removeCallbacks(audioTimeTask);

				break;

			case -1: {
				// At 150 ticks of 200 ms (30 seconds) the recorder is stopped and no next tick is
				// scheduled, which ends the timer loop.
				if (audio_time >= 150) { // 时间超过30秒时,停止录音
					mAudioTime.setText("30''");
					mRecMicToMp3.stop();
				} else {
					mAudioTime.setText(audio_time / 5 + "''");
					// Each tick runs audioTimeTask, which increments audio_time and sends -1
					// again; that repeats every 200 ms until 150 ticks or removeCallbacks.
					audioHandler.postDelayed(audioTimeTask, 200);// 开始下一个计时

				}
			}
				break;
			default: {
				// Any message code not handled above is treated as a failed recording: the file is
				// deleted and the UI and timer are reset.
				ToastUtils.showShort("录音失败,按键时间太短");
				// 删除
				File f = new File(mRecMicToMp3.getFilePath());
				if (f.exists())
					f.delete();

				mAudioBtn.setText("按住说话");
				mAudioLayout.setVisibility(View.GONE);
				audioHandler.removeCallbacks(audioTimeTask);

			}
			}
		}
	};

	/**
	 * Counts 200 ms timer ticks, not seconds; divide by 5 for seconds.
	 */
	private int audio_time = 0;
	private Runnable audioTimeTask = new Runnable() {
		@Override
		public void run() {
			audio_time++;
			audioHandler.obtainMessage(-1).sendToTarget();
		}
	};

	@Override
	public void onError(MResponse mResponse) {
		super.onError(mResponse);
		// Every failed request turns the send button back on, and the step that failed is marked
		// not done.
		btn_send.setClickable(true);
		ToastUtils.showInUiThread("评论失败,请检查您的网络状态");
		switch (mResponse.indentify) {

		case 800010:

			isSubQiNiu = false;
			break;
		case 800040:

			isSubMyServer = false;
			break;

		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (wakeLock.isHeld())
			wakeLock.release();

		// Leaving the screen mid-recording stops the recorder and hides the overlay, like
		// onResume.
		if (mAudioLayout.getVisibility() == View.VISIBLE) {
			mRecMicToMp3.stop();
			mAudioLayout.setVisibility(View.GONE);
		}

	}

	private void getToken() {
		addRequest(800010, CommonMethod.createTokenParams());
	}

	private boolean uploading = false;

	private void doUpload(RspToken rspToken) {
		// A missing token, an upload already running or a missing audio file returns without any
		// message; the dialog and the two flags are left as they are.
		if (rspToken == null || uploading) {
			return;
		}
		final File file = new File(mNailMapEntity.getAudioPath());
		if (!file.exists()) {
			return;
		}

		// Cleared in both upload callbacks, so only one upload runs at a time.
		uploading = true;

		String userid = LoginConstants.getUserCustomerId();
		String key = filename;

		PutExtra extra = new PutExtra();
		extra.params = new HashMap<String, String>();
		// The user id is sent with the upload as the "x:userid" parameter.
		extra.params.put("x:userid", userid);
		IO.putFile(rspToken.token, key, file, extra, new JSONObjectRet() {

			@Override
			public void onFailure(QiniuException ex) {
				uploading = false;
				ToastUtils.showInUiThread("评论失败,请检查您的网络状态");
				Log.e("handou", "QiniuException", ex);
			}

			@Override
			public void onSuccess(JSONObject obj) {
				uploading = false;
				String _key = obj.optString("key");
				String hash = obj.optString("hash", "");
				String x_userid = obj.optString("x:userid", "");

				String redirect = "http://" + domain + "/" + _key;
				Log.e("handou", redirect);
				isSubQiNiu = true;

				// The comment is submitted with the key the upload returned, which leads to
				// request 800040.
				submit(_key);

			}
		});
	}

	private void hide() {
		if (isSubMyServer && isSubQiNiu) {
			hideLoadingProgressDialog();
		}
	}

	private void submitDanmuToServer() {
		isSubMyServer = false;
		isSubQiNiu = false;
		// Text goes straight to submit; voice goes token (800010), then doUpload, then submit with
		// the uploaded key.
		if (mNailMapEntity.getViewType() == NailMapEntity.CommentType.TEXT) {
			submit(null);
		} else {
			// 语音评论先获取上传凭证
			getToken();
		}
	}

	private void submit(final String audioname) {
		addRequest(800040, createSubmitParams(audioname));
	}

	private HashMap<String, Object> createSubmitParams(String audioname) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("postId", datas.getKoreaPostId()); // 韩国视角id
		param.put("postType", datas.getPostType());
		param.put("userId", LoginConstants.getUserCustomerId());

		if (mNailMapEntity.getViewType() == NailMapEntity.CommentType.TEXT) {
			param.put("commentContent", mNailMapEntity.getContent());
			// Text has nothing to upload, so that step is marked done here for hide().
			isSubQiNiu = true;
		} else {
			param.put("commentVoice", audioname);
			// Recomputed from audio_time. It equals the duration stored at ACTION_UP only while no
			// new press has reset the counter.
			param.put("voiceTime", audio_time / 5);
			
		}
		param.put("isBarrage", 1);

		Map<String, Object> wrapper = new HashMap<String, Object>();
		// The server expects the fields nested under an "object" key.
		wrapper.put("object", param);
		return (HashMap<String, Object>) wrapper;
	}

	@Override
	String getUserId_2() {
		// Returns the user id of the post's author, read from datas.
		return datas.getUserId();
	}

	@Override
	void uppdateDanMuStatu() {
		// Passes the call on to the danmu view's updateStopFlag.
		roll_viewgroup.updateStopFlag();
	}



}
