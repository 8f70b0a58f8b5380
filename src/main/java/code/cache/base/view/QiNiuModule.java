/*
 * Uploads either a voice comment or a post's pictures, plus optional audio, to Qiniu storage, then
 * registers the post with the server through request 800048. The constructor picks the mode from
 * the data's runtime type. Data, listener and token are kept in fields that the upload callbacks
 * share, and send() dispatches on sendType. When no upload token is available, request 800010
 * fetches one and its onSuccess calls send() again. Each picture uploads on its own thread; once
 * all have succeeded, the audio is uploaded if present, otherwise the post is submitted, and the
 * listener hears success or error.
 */
package code.cache.base.view;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import code.common.method.CommonMethod;

import com.hd.AppConstants;
import com.hd.net.response.CommentDanmuList;
import com.hd.net.response.RspCard;
import com.hd.net.response.RspCommonPostList;
import com.hd.net.response.RspCommonPostPictureList;
import com.hd.net.response.RspToken;
import com.hd.utils.LoginConstants;
import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;
import com.qiniu.utils.QiniuException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import milayihe.HanDouBroadCast;
import milayihe.framework.core.MResponse;
import milayihe.utils.ToastUtils;

import org.json.JSONObject;

public class QiNiuModule extends BaseRequestClass {
	/**
	 * Set while an upload is in flight; doUploadComment does nothing while it is true.
	 */
	private boolean uploading = false;
	private SendType sendType;
	private QiNiuLister lister;
	private Object sendData;
	private RspToken token;
	private Context currentContext;
	public String bucketName = "handou";
	public String domain = code.volley.lay.ServerAdress.domain(bucketName + ".qiniudn.com");
	public QiNiuModule() {

	}

	/**
	 * Set by any failed picture upload so the loop in doUploadPost starts no more uploads;
	 * hasSubmitPictureCount counts successful ones, and sendPost resets both.
	 */
	private boolean submitErrorFlag = false;
	private int hasSubmitPictureCount = 0;

	public QiNiuModule(Context context, Object data, QiNiuLister l) {
		super();
		this.currentContext = context;
		if (data instanceof CommentDanmuList) {
			sendType = SendType.COMMENT;
		} else if (data instanceof RspCommonPostList) {
			sendType = SendType.POST;
		} else {
			// Any other data type returns before the listener is stored, so no callback ever
			// fires.
			return;
		}
		if (sendType == SendType.COMMENT)
			sendComment((CommentDanmuList) data, l);
		else if (sendType == SendType.POST)
			sendPost((RspCommonPostList) data, l);
	}

	public void sendComment(CommentDanmuList data, QiNiuLister l) {
		sendData = data;
		lister = l;
		// Without a global token, the 800010 response stores one in the token field and resumes
		// through send().
		if (AppConstants.token == null) {
			getToken();
		} else {
			send();
		}
	}

	public void sendPost(RspCommonPostList data, QiNiuLister l) {
		submitErrorFlag = false;
		hasSubmitPictureCount = 0;
		this.sendData = data;
		this.lister = l;
		if (AppConstants.token == null) {
			getToken();
		} else {
			send();
		}
	}

	private void send() {
		if (sendType == SendType.COMMENT) {
			doUploadComment((CommentDanmuList) sendData);
		} else if (sendType == SendType.POST) {
			doUploadPost((RspCommonPostList) sendData);
		}
	}

	private void doUploadPost(RspCommonPostList data) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Both the global token and the fetched one may be missing, in which case another
				// token request is made instead of uploading.
				if (AppConstants.token == null && token == null) {
					getToken();
				} else {
					String uptoken = AppConstants.token != null ? AppConstants.token
							: token.token;
					RspCommonPostList data = (RspCommonPostList) sendData;
					// Starts one upload thread per picture; the flag check only stops pictures not
					// yet started, since uploads already running still finish.
					for (int i = 0; i < data.getPicturesList().size(); i++) {
						if (!submitErrorFlag) {
							doUpload(uptoken,
									data.getPicturesList().get(i));
						} else
							return;
					}
				}
			}
		});
		thread.start();

	}

	/**
	 * 图片上传
	 * 
	 * @param uptoken
	 * @param picture
	 */
	private void doUpload(final String uptoken,
			final RspCommonPostPictureList picture) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				uploading = true;
				// The storage service chooses the key, so the URL is built from the returned hash
				// instead.
				String key = IO.UNDEFINED_KEY;
				PutExtra extra = new PutExtra();
				extra.params = new HashMap<String, String>();
				// Custom "x:" parameter sent with the file and echoed back in the response.
				extra.params.put("x:userid", LoginConstants.getUserCustomerId());
				IO.putFile(uptoken, key,
						new File(picture.getPictureScreenshotPath()), extra,
						new JSONObjectRet() {
							@Override
							public void onSuccess(JSONObject resp) {
								uploading = false;
								String hash = resp.optString("hash", "");
								String userid = resp.optString("x:userid", "");
								String redirect = "http://" + domain + "/"
										+ hash;
								// Both paths become the remote URL, so submitPost2Server later
								// sends only its last segment, the hash.
								picture.setPictureOriginalPath(redirect);
								picture.setPictureScreenshotPath(redirect);
								hasSubmitPictureCount = hasSubmitPictureCount + 1;
								RspCommonPostList data = (RspCommonPostList) sendData;
								// The count reaches the list size only when every picture has
								// succeeded, e.g. the third success of three pictures.
								if (hasSubmitPictureCount == ((RspCommonPostList) sendData)
										.getPicturesList().size()) {
									RspCommonPostList tr = (RspCommonPostList) sendData;
									// With no audio the post is submitted now; otherwise the audio
									// is uploaded as a voice file, and because sendType is POST
									// its success callback submits the post.
									if (CommonMethod
											.StringIsNullOrEmpty(tr.getPost()
													.getAudioAddress())) {
										submitPost2Server();
									} else {
										CommentDanmuList tc = new CommentDanmuList();
										tc.setCommentVoice(tr.getPost()
												.getAudioAddress());
										tc.setVoiceFileName(tr.getPost().getAutioName());
										tc.setVoiceTime(tr.getPost().getAudioTime());
										doUploadComment(tc);
									}
								}
							}

							@Override
							public void onProcess(long current, long total) {
								
							}

							@Override
							public void onFailure(QiniuException ex) {
								// Stops further picture uploads and reports the failure; the post
								// is never submitted.
								submitErrorFlag = true;
								uploading = false;
								if (lister != null)
									lister.error();
								ex.printStackTrace();

							}
						});
			}
		});
		thread.start();
	}

	/**
	 * Joins the last path segment of each picture with commas, e.g. ".../abc" and ".../def" give
	 * "abc,def"; an empty path leaves an empty entry such as "abc,,def", and no pictures give "".
	 */
	private void submitPost2Server() {
		RspCommonPostList data = (RspCommonPostList) sendData;
		int summarySize = data.getPicturesList().size();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < summarySize; i++) {

			String path = data.getPicturesList().get(i)
					.getPictureScreenshotPath();
			if (CommonMethod.StringIsNullOrEmpty(path)) {
				path = "";
			} else {
				// File.separator is "/" on Android, which also splits the remote URLs set after
				// upload.
				String[] s = path.split(File.separator);
				if (s.length > 0) {
					path = s[s.length - 1];
				} else {
					path = "";
				}
			}
			sb.append(path);
			if (i < summarySize - 1) {
				sb.append(",");
			}
		}
		addRequest(800048, createPostParams(data,
				sb.toString()));
	}

	/**
	 * Builds the request body for 800048, nesting the fields under "object".
	 */
	private HashMap<String, Object> createPostParams(RspCommonPostList data,
			String picturestr) {
		RspCommonPostList d = (RspCommonPostList) sendData;
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("userId", LoginConstants.getUserCustomerId());
		param.put("userName", LoginConstants.getUserName());
		param.put("categoryId", data.getPost().getCategoryId());
		param.put("userPostDescription",
				data.getPost().getPostDescription());
		param.put("pictureStr", picturestr.toString());
		String musicpath = d.getPost().getAudioAddress();;
		if (CommonMethod.StringIsNullOrEmpty(musicpath)) {
			musicpath = "";
		} else {
			// After an audio upload the address is the remote URL, so only its last segment, the
			// key, is sent.
			String[] s = musicpath.split(File.separator);
			if (s.length > 0) {
				musicpath = s[s.length - 1];
			} else {
				musicpath = "";
			}
		}
		param.put("audioAddress", musicpath);
		param.put("audioTime", d.getPost().getAudioTime());
		Map<String, Object> wrapper = new HashMap<String, Object>();
		wrapper.put("object", param);
		return (HashMap<String, Object>) wrapper;
	}

	/**
	 * 语音上传
	 * 
	 * @param data
	 */
	private void doUploadComment(CommentDanmuList data) {
		// Returns silently, with no listener call, when an upload is running or the voice file
		// does not exist.
		if (!uploading) {
			File file = new File(data.getCommentVoice());
			if (file.exists()) {
				uploading = true;
				String userid = LoginConstants.getUserCustomerId();
				// The voice file name becomes the storage key, so the returned URL ends with that
				// name.
				String key = data.getVoiceFileName();
				PutExtra extra = new PutExtra();
				extra.params = new HashMap<String, String>();
				extra.params.put("x:userid", userid);
				String token = AppConstants.token;
				// Falls back to the token fetched by request 800010 when the global token is null
				// or empty.
				if (AppConstants.token == null
						|| AppConstants.token.isEmpty()) {
					token = this.token.token;
				}
				IO.putFile(token, key, file, extra, new JSONObjectRet() {
					@Override
					public void onSuccess(JSONObject o) {
						uploading = false;
						String _key = o.optString("key");
						String hash = o.optString("hash", "");
						String userid = o.optString("x:userid", "");
						String redirect = "http://" + domain + "/" + _key;
						Log.e("handou", redirect);
						// In post mode the audio address is replaced by its URL before the post is
						// submitted; in comment mode the URL goes to the listener.
						if (sendType == SendType.POST) {
							((RspCommonPostList) sendData).getPost()
									.setAudioAddress(redirect);
							submitPost2Server();
						} else {
							if (lister != null)
								lister.success(redirect);
						}
					}

					@Override
					public void onFailure(QiniuException ex) {
						uploading = false;
						if (lister != null)
							lister.error();
						Log.e("handou", "QiniuException", ex);
					}
				});

			}
		}
	}

	/**
	 * The response arrives in onSuccess under id 800010.
	 */
	private void getToken() {
		addRequest(800010,
				CommonMethod.createTokenParams());
	}

	public enum SendType {
		COMMENT, POST;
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

	public interface QiNiuLister {
		public void success(Object result);

		public void error();
	}

	@Override
	public void onSuccess(MResponse mResponse) {
		super.onSuccess(mResponse);
		// Each response is matched to its request by the id passed to addRequest.
		switch (mResponse.indentify) {
		case 800010:
			token = (RspToken) getVolleyReponseData();
			send();
			break;
		case 800048:
			RspCard card = (RspCard) mResponse.result;
			RspCommonPostList data = (RspCommonPostList) sendData;
			data.getPost().setPostId(card.getUserPostId());
			data.getPost().setContentState(CommonMethod.ContentState.SERVER);
			// Picture ids are assigned by index, so the server's id list must match the local
			// picture order and be at least as long.
			for (int i = 0; i < data.getPicturesList().size(); i++) {
				data.getPicturesList().get(i)
						.setPictureId(card.getPictureIds().get(i));
			}
			// The toast appears only when score or prestige is at least 1, while both broadcasts
			// are always sent, even with zero values.
			if (card.getScore() >= 1 || card.getPrestige() >= 1) {
				String showMsg = "亲,此次发帖获取了";
				if (card.getScore() > 0) {
					showMsg += " 积分:" + card.getScore();
				}
				if (card.getPrestige() > 0) {
					showMsg += " 权威值:" + card.getPrestige();
				}
				ToastUtils.showInUiThread(showMsg);
			}
			sendBroadCast(HanDouBroadCast.ActionUserScore, card.getScore());
			sendBroadCast(HanDouBroadCast.ActionUserPrestige,
					card.getPrestige());
			if (lister != null)
				lister.success(null);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends one app-wide broadcast carrying the kind of change and its value; it uses
	 * currentContext, which only the three-argument constructor sets.
	 */
	private void sendBroadCast(String indentify, int data) {
		Intent intent = new Intent();
		intent.putExtra(HanDouBroadCast.Indentify, indentify);
		intent.setAction(HanDouBroadCast.Action);
		intent.putExtra(HanDouBroadCast.Data, data);
		currentContext.sendBroadcast(intent);
	}

	/**
	 * Any failed request, whether for the token or the post, reports an error to the listener.
	 */
	@Override
	public void onError(MResponse mResponse) {
		super.onError(mResponse);
		if (lister != null)
			lister.error();
	}
}
