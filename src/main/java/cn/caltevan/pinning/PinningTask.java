/*
 * Sends one pinned comment, either text or recorded voice, for a picture inside a post. The
 * constructor starts the work on a background AsyncTask, and the static Tasks list keeps each
 * pending task until it succeeds or the user gives up. Text goes straight to request 800040. Voice
 * first uploads the audio file with the Qiniu IO client, stores the hosted URL back into the
 * entity, and then sends the same request. An upload or request failure opens a retry dialog that
 * runs doWork again on the same entity.
 */
package cn.caltevan.pinning;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestClass;
import code.common.method.CommonMethod;

import com.hd.AppConstants;
import com.hd.common.AppActivityManager;
import com.hd.net.response.CommentDanmuList;
import com.hd.net.response.RspComment;
import com.hd.net.response.RspCommonPostList;
import com.hd.utils.LoginConstants;
import com.hd.widget.nailmap.NailMapEntity;
import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;
import com.qiniu.utils.QiniuException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import milayihe.FrameworkController;
import milayihe.framework.core.MResponse;
import milayihe.utils.ToastUtils;

import org.json.JSONObject;

public class PinningTask extends BaseRequestClass {
	/**
	 * Keeps each running task reachable until onSuccess or the dialog's cancel button removes it.
	 */
	private static List<PinningTask> Tasks = new ArrayList<PinningTask>();

	public static String bucketName = "handou";
	private NailMapEntity currentData;
	private int taskIndex = 0;
	/**
	 * Used to build the hosted URL after an upload and to recognise, in doUpload, an audio path
	 * that already points there.
	 */
	public static String domain = code.volley.lay.ServerAdress.domain(bucketName + ".qiniudn.com");
	private boolean isSubMyServer = false;
	private boolean isSubQiNiu = false;
	private boolean uploading = false;
	private RspCommonPostList postData;
	private int imgPosition = 0;

	public PinningTask(NailMapEntity data, RspCommonPostList postData,
			int position) {
		this.currentData = data;
		// Read before addTask appends this instance, so with two tasks pending the new one gets
		// index 2.
		taskIndex = Tasks.size();
		this.postData = postData;
		this.imgPosition = position;
		// Construction already launches the send, so every new instance starts a network round
		// trip.
		doWork(data);
	}

	public static void addTask(NailMapEntity data, RspCommonPostList postData,
			int position) {
		Tasks.add(new PinningTask(data, postData, position));
	}

	/**
	 * Also rerun by the retry dialog; the Boolean result is always true and is not used.
	 */
	public void doWork(final NailMapEntity data) {
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				submitDanmuToServer();
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
			}
		}.execute();
	}

	/**
	 * 提交到服务器
	 */
	private void submitDanmuToServer() {
		isSubMyServer = false;
		isSubQiNiu = false;
		if (currentData.getViewType() == NailMapEntity.CommentType.TEXT) {
			submit();
		} else {
			// Voice needs a non-empty upload token; because this runs off the UI thread, the toast
			// goes through showInUiThread.
			if (!CommonMethod.StringIsNullOrEmpty(AppConstants.token)) {
				doUpload();
			} else {
				ToastUtils.showInUiThread("Token丢失,不能发送语音，重新启动APP~~");
			}
		}
	}

	/**
	 * Shown on the top activity of AppActivityManager's stack and not cancelable, so the user must
	 * choose retry or give up.
	 */
	public void dialogshow(String msg) {

		final AlertDialog.Builder builder = new AlertDialog.Builder(
				AppActivityManager.getActivityStack().lastElement(),
				R.style.Lightdialog);
		builder.setMessage(msg).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, int id) {
						// On retry a voice entity whose path was already replaced by the hosted
						// URL skips the upload and only resends the comment.
						doWork(currentData);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						Tasks.remove(PinningTask.this);
					}
				}).show();

		AlertDialog dialog = builder.create();
	}

	/**
	 * 上传语音文件到七牛，成功后提交评论
	 */
	private void doUpload() {
		// Blocks a second upload while one is in flight; a local path whose file is missing does
		// nothing at all.
		if (!uploading) {
			File file = new File(currentData.getAudioPath());
			if (currentData.getAudioPath().startsWith("http://" + domain + "/")) {
				// Already uploaded on an earlier attempt, only the comment is sent again.
				isSubQiNiu = true;
				submit();
			} else if (file.exists()) {
				uploading = true;
				String userid = LoginConstants.getUserCustomerId();
				String key = currentData.getAudioFileName();
				PutExtra extra = new PutExtra();
				extra.params = new HashMap<String, String>();
				// Sent as a custom upload variable alongside the file.
				extra.params.put("x:userid", userid);
				IO.putFile(AppConstants.token, key, file, extra,
						new JSONObjectRet() {
							@Override
							public void onFailure(QiniuException ex) {
								// Cleared before the dialog so that a retry can upload again.
								uploading = false;
								dialogshow("钉图发送失败了,重新发送？");
								Log.e("handou", "QiniuException", ex);
							}

							@Override
							public void onSuccess(JSONObject obj) {
								uploading = false;
								String _key = obj.optString("key");
								String fh = obj.optString("hash", "");
								String userid = obj.optString("x:userid", "");
								String redirect = "http://" + domain + "/"
										+ _key;
								currentData.setAudioPath(redirect);
								Log.e("handou", redirect);
								isSubQiNiu = true;
								submit();
							}
						});
			}
		}
	}

	/**
	 * 提交评论
	 */
	private void submit() {
		// The reply arrives in onSuccess or onError of this class.
		addRequest(800040, createSubmitParams());
	}

	private HashMap<String, Object> createSubmitParams() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("postId", postData.getPost().getPostId());
		param.put("postType", postData.getPost().getPostType());
		param.put("userId", LoginConstants.getUserCustomerId());
		if (currentData.getViewType() == NailMapEntity.CommentType.TEXT) {
			param.put("commentContent", currentData.getContent());
			isSubQiNiu = true;
		} else {
			param.put("commentVoice", currentData.getAudioPath());
			param.put("voiceTime", currentData.getDuration());
		}

		// The picture at imgPosition must exist in the post's list, or get throws.
		param.put("pictureId", postData.getPicturesList().get(imgPosition)
				.getPictureId());
		param.put("xCoordinate", currentData.getxScale());
		param.put("yCoordinate", currentData.getyScale());
		param.put("isBarrage", 1);
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("object", param);
		return p;
	}

	@Override
	public void onSuccess(MResponse mResponse) {
		super.onSuccess(mResponse);
		// The result must be an RspComment; its id is used to build the local danmu entry.
		RspComment rsp = (RspComment) mResponse.result;
		_updateAddComment(rsp.getCommentId());
		Tasks.remove(this);
	}

	/**
	 * 构建新增的弹幕评论
	 * 
	 * @param commentId
	 */
	private void _updateAddComment(String commentId) {
		CommentDanmuList danmu = new CommentDanmuList();
		danmu.setHeadPortrait(LoginConstants.getUserHeaderPortrait());
		danmu.setNickName(LoginConstants.getUserNickName());
		danmu.setUserName(LoginConstants.getUserName());
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(FrameworkController.getIntance());
		// Falls back to "-1" when no user id is stored in default preferences.
		danmu.setUserId(sharedPreferences.getString("user_customid", "-1"));
		if (currentData.getViewType() == NailMapEntity.CommentType.TEXT) {
			danmu.setCommentContent(currentData.getContent());
		} else {
			danmu.setVoiceTime(currentData.getDuration());
			danmu.setCommentVoice(currentData.getAudioPath());
			danmu.setCommentContent(null);
			danmu.setPlayMode(1);
		}
		danmu.setxCoordinate(currentData.getxScale());
		danmu.setyCoordinate(currentData.getyScale());
		danmu.setIsBarrage(1);
		danmu.setCommentId(commentId);
	}

	@Override
	public void onError(MResponse mResponse) {
		super.onError(mResponse);
		// The task stays in Tasks, so it can be retried from the dialog.
		dialogshow("钉图发送失败了,重新发送？");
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

}
