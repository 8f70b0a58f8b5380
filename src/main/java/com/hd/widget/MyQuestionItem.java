/*
 * Chat bubble for one question message, inflated on the right for the user's own messages and on
 * the left otherwise. loadPostData binds the avatar, a relative time and the text with emoji
 * spans, then acts on the upload state: NEEDUPLOAD submits at once and becomes UPLOADING,
 * UPLOADFAILD shows a retry icon, UPLOADING shows the spinner and SERVER hides both. Results come
 * back through the onSuccess and onError overrides of BaseRequestReleaLayout. These write the
 * state into the same RspMyQuestion, so a later rebind shows the current state. Tapping the fail
 * icon submits again.
 */
package com.hd.widget;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestReleaLayout;
import code.common.method.CommonMethod;

import com.hd.net.response.RspMyQuestion;
import com.hd.utils.DateFormatUtils;
import com.hd.utils.ImageHelper;
import com.hd.utils.LoginConstants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import milayihe.HanDouBroadCast;
import milayihe.framework.core.MResponse;

public class MyQuestionItem extends BaseRequestReleaLayout implements
        View.OnClickListener {

	/**
	 * addContentView only handles Text; an Image request leaves the content area empty.
	 */
	enum ContentType {
		Text, Image
	}

	private boolean MyQuestion = true;
	private Context mContext;

	private ImageView userAvatarImageView;

	private LinearLayout content_lay;
	private ChatTextView textTextView;

	private ImageView failImageView;
	private LinearLayout fail_lay;
	private TextView sendDateTextView;
	private ProgressBar sendingProgressBar;
	private ImageView faceImageView;
	private ImageView photoImageView;
	private TextView sendTimeTextView;
	private TextView userNameTextView;

	private RspMyQuestion datas;
	private final int emojSize = 35;
	/**
	 * List position of the bound message, sent with the broadcast in submit.
	 */
	private int p = 0;

	public MyQuestionItem(Context context, boolean isMy) {
		super(context);
		mContext = context;
		if (isMy) {
			LayoutInflater.from(context).inflate(R.layout.msg_item_right, this);
		}
		else {
			LayoutInflater.from(context).inflate(R.layout.msg_item_left, this);
		}
		MyQuestion = isMy;
		initView();
	}

	@Override
	public void initTitle() {
	}

	@Override
	public void initView() {

		sendDateTextView = (TextView) findViewById(R.id.sendDateTextView);

		userAvatarImageView = (ImageView) findViewById(R.id.userAvatarImageView);
		textTextView = (ChatTextView) findViewById(R.id.textTextView);

		failImageView = (ImageView) findViewById(R.id.failImageView);
		// The retry listener is attached only when the inflated layout contains a fail icon.
		if (failImageView != null) {
			failImageView.setOnClickListener(this);
		}
		sendingProgressBar = (ProgressBar) findViewById(R.id.sendingProgressBar);
		content_lay = (LinearLayout) findViewById(R.id.content_lay);
	}

	@Override
	public void initData() {
	}

	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {

	}

	public int getContentType() {
		return datas.getContentType();
	}

	private void submit() {
		// Queues request 800085 and then sends the ActionSendFailedQuestionSuccess broadcast with
		// the position right away, before any response has arrived.
		addRequest(800085, createPostParams());
		sendBroadCast(HanDouBroadCast.ActionSendFailedQuestionSuccess, p);
	}

	private HashMap<String, Object> createPostParams() {
		// Stamps the current date on the model first, so the same localDate is both stored and
		// sent.
		datas.setLoacalDate(CommonMethod.getCurrentDateString());

		Map<String, Object> perma = new HashMap<String, Object>();
		perma.put("content", datas.getContent());
		perma.put("userId", LoginConstants.getUserCustomerId());
		perma.put("localDate", datas.getLoacalDate());
		Map<String, Object> perma1 = new HashMap<String, Object>();
		// The server body nests the fields as {"object": {"content", "userId", "localDate"}}; the
		// cast holds because perma1 is built as a HashMap.
		perma1.put("object", perma);
		return (HashMap<String, Object>) perma1;
	}

	/**
	 * pos is kept for the broadcast in submit. Any exception while binding is logged, which can
	 * leave the view partly filled.
	 */
	public void loadPostData(RspMyQuestion data, int pos, boolean showtime) {
		try {
			datas = data;
			p = pos;
			ImageLoader.getInstance().displayImage(data.getHeadPortrait(),
			        userAvatarImageView, ImageHelper.options_icon_circle);
			sendDateTextView.setText(getTimeFormat(data.getCreateDate()));

			if (showtime) {
				sendDateTextView.setVisibility(View.VISIBLE);
			}
			else {
				sendDateTextView.setVisibility(View.GONE);
			}
			addContentView(
			        ContentType.Text,
			        FaceConversionUtil.getInstace().getExpressionString(
			                mContext, data.getContent(), 35));

			// The state is set to UPLOADING right after submitting, so rebinding the same data
			// shows the spinner instead of sending again.
			if (datas.getContentState() == CommonMethod.ContentState.NEEDUPLOAD) {
				sendingProgressBar.setVisibility(View.VISIBLE);
				failImageView.setVisibility(View.GONE);
				submit();
				datas.setContentState(CommonMethod.ContentState.UPLOADING);
			}
			else if (datas.getContentState() == CommonMethod.ContentState.UPLOADFAILD) {
				sendingProgressBar.setVisibility(View.GONE);
				failImageView.setVisibility(View.VISIBLE);
			}
			else if (datas.getContentState() == CommonMethod.ContentState.UPLOADING) {
				sendingProgressBar.setVisibility(View.VISIBLE);
				failImageView.setVisibility(View.GONE);
			}
			else if (datas.getContentState() == CommonMethod.ContentState.SERVER) {
				sendingProgressBar.setVisibility(View.GONE);
				failImageView.setVisibility(View.GONE);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	private String getTimeFormat(String text) {
		// A null or empty date, or one that fails to parse, falls back to this default text.
		String str = "刚刚";
		if (text == null || text.isEmpty()) {
			return str;
		}
		try {
			str = DateFormatUtils.getFormatCommentTime(DateFormatUtils.formatDate(text));

		}
		catch (ParseException e) {
			e.printStackTrace();
		}
		return str;
	}

	private void addContentView(ContentType type, SpannableString content) {
		// Clearing first keeps a reused row from stacking one bubble per bind.
		content_lay.removeAllViews();
		if (type == ContentType.Text) {
			View convertView = null;
			if (MyQuestion) {
				convertView = LayoutInflater.from(mContext).inflate(
				        R.layout.chat_textview_right, null);
				content_lay.addView(convertView);
			}
			else {
				convertView = LayoutInflater.from(mContext).inflate(
				        R.layout.chat_textview_left, null);
				content_lay.addView(convertView);
			}
			// Points textTextView at the bubble just inflated, replacing the one found in
			// initView.
			textTextView = (ChatTextView) convertView
			        .findViewById(R.id.textTextView);
			textTextView.setText(content);
		}
	}

	@Override
	public void onSuccess(MResponse mResponse) {
		super.onSuccess(mResponse);
		// Only a response for request 800085 marks the message as stored on the server.
		if (mResponse.indentify == 800085) {
			datas.setContentState(CommonMethod.ContentState.SERVER);
			sendingProgressBar.setVisibility(View.GONE);
			failImageView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onError(MResponse mResponse) {
		super.onError(mResponse);
		// onError does not check the request id, so any error marks this message as failed and
		// shows the retry icon.
		datas.setContentState(CommonMethod.ContentState.UPLOADFAILD);
		sendingProgressBar.setVisibility(View.GONE);
		failImageView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.failImageView:
				// Retry shows the spinner right away; the state is changed later, by onSuccess or
				// onError.
				sendingProgressBar.setVisibility(View.VISIBLE);
				failImageView.setVisibility(View.GONE);
				submit();
				break;
			default:
				break;
		}

	}

}
