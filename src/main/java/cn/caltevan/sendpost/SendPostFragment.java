/*
 * Final step of composing a post: shows the pictures from UserLocalPost in a grid, takes a
 * description and an optional voice clip, then publishes or discards the post. The grid list
 * copies the pending post's pictures and adds one trailing add-picture item, so that item's index
 * equals the picture count. Tapping the add item goes to PhotoFragment and tapping a picture goes
 * to DelFragment, both through changeView. Each time the activity shows this step again it calls
 * setData, which rebuilds the grid.
 */
package cn.caltevan.sendpost;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import cn.raltetia.kidol.R;

import code.common.method.CommonIndentify;
import code.common.method.CommonMethod;

import com.hd.net.response.RspCommonPostPictureList;
import com.hd.widget.MediaImageView;
import com.hd.widget.SendCommentControls;
import com.hd.widget.nailmap.NailMapEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import milayihe.HanDouBroadCast;
import milayihe.utils.ToastUtils;

public class SendPostFragment extends SendFragmentBase {

	@Override
	public void set_TitleBar() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return createView(inflater, container, R.layout.sendpost_fragment);
	}

	/**
	 * Sets up views, title bar and grid in that order while the loading dialog shows; init_data
	 * needs the pic_grid that initViewAndLister finds.
	 */
	@Override
	public void initFragment() {
		super.initFragment();
		showLoadingProgressDialog();
		initViewAndLister();
		initTitleBar();
		init_data();
		closeLoadingProgressDialog();
	}

	public void initTitleBar() {

		((SendPostActivity) getActivity()).setTitleBarTitle("添加描述");
		((SendPostActivity) getActivity()).setTitleBarLeftTextAndListener("取消", false, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				title_leftClick();
			}
		});

		((SendPostActivity) getActivity()).setTitleBarRightTextAndListener("发布", false, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				title_rightClick();
			}
		});

	}

	/**
	 * Skips the rebuild when pictures holds exactly one more item than the pending post, the extra
	 * one being the add item; for example, 3 pictures and a list of 4. Only the counts are
	 * compared. The initial empty list has size 0, so the first call always builds the grid.
	 */
	private void init_data() {
		if(pictures==null||UserLocalPost.getIntanse().getPictureList().size()==pictures.size()-1)return;
		for(int i=0;i<UserLocalPost.getIntanse().getPictureSize();i++){
			// One toast for each picture whose screenshot path is empty.
			if("".equals(UserLocalPost.getIntanse().getPictureList().get(i).getPictureScreenshotPath())){
				ToastUtils.showShort("很抱歉,某些图片处理失败了");
			}
		}

		pictures = new ArrayList<RspCommonPostPictureList>();
		for (int i = 0; i < UserLocalPost.getIntanse().getPictureSize(); i++) {
			pictures.add(UserLocalPost.getIntanse().getPictureList().get(i));
		}
		pictures.add(addLastItem());
		haschooseAdaptor = new HasChooseAdaptor(pictures, getActivity());
		pic_grid.setAdapter(haschooseAdaptor);
	}

	public RspCommonPostPictureList addLastItem() {
		RspCommonPostPictureList r = new RspCommonPostPictureList();
		String addImagePath = CommonMethod.getAppImagePath() + File.separator + "add.webp";
		r.setPictureOriginalPath(addImagePath);
		r.setPictureScreenshotPath(addImagePath);
		return r;
	}

	private List<RspCommonPostPictureList> pictures = new ArrayList<RspCommonPostPictureList>();
	private SendCommentControls commentLay;
	private GridView pic_grid;
	private HasChooseAdaptor haschooseAdaptor;
	private EditText miaoshu;
	private Button recordMedia;
	private MediaImageView mediaImageView;

	SendCommentControls.ActionListering acLister = new SendCommentControls.ActionListering() {

		@Override
		public void actionSend(NailMapEntity content) {
			mediaImageView.setVisibility(View.VISIBLE);
			mediaImageView.setVoice(content.getAudioPath(), content.getDuration(),CommonMethod.VoiceState.LOCAL);


			// 存储语音到待发送的帖子
			UserLocalPost.getIntanse().getPost().getPost().setAudioAddress(content.getAudioPath());
			UserLocalPost.getIntanse().getPost().getPost().setAudioTime(content.getDuration());
			UserLocalPost.getIntanse().getPost().getPost().setAutioName(content.getAudioFileName());
		}
	};

	private void initViewAndLister() {
		miaoshu = (EditText) getActivity().findViewById(R.id.miaoshu);

		String decription = UserLocalPost.getIntanse().getPostDecription();
		miaoshu.setText(decription);
		// Moves the cursor to the end of the restored text; this is skipped for null or empty
		// text.
		if (decription != null && decription.isEmpty() == false) {
			miaoshu.setSelection(decription.length());
		}
		pic_grid = (GridView) getActivity().findViewById(R.id.pic_grid);
		pic_grid.setSelector(new ColorDrawable(0));
		pic_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The add item sits at index getPictureSize(): with 3 pictures, positions 0 to 2
				// are pictures and 3 is the add item. At most 9 pictures are allowed.
				if (position == UserLocalPost.getIntanse().getPictureSize()) {
					if (UserLocalPost.getIntanse().getPictureSize() >= 9) {
						ToastUtils.showShort("亲,您帖子最多只能上传9张图片哦！");
						return;
					}
					sendBroadCast(HanDouBroadCast.ActionPostAddPicture, "");
					Bundle b = new Bundle();
					b.putString(CommonIndentify.ViewDataIndentify, "true");
					((SendPostActivity) getActivity()).changeView(PhotoFragment.class, b);

					// The typed description is stored in the pending post so it is kept while
					// another step is shown.
					UserLocalPost.getIntanse().setPostDescription(miaoshu.getText().toString());

				} else {
					Bundle b = new Bundle();
					// DelFragment receives the index of the tapped picture.
					b.putInt(CommonIndentify.ViewDataIndentify, position);
					((SendPostActivity) getActivity()).changeView(DelFragment.class, b);
				}
			}
		});

		commentLay = (SendCommentControls) getActivity().findViewById(R.id.comment_lay);

		// Only the voice part of SendCommentControls is used; its text input row is hidden.
		commentLay.getRl_input().setVisibility(View.GONE);

		commentLay.setActionLister(acLister);
		recordMedia = (Button) getActivity().findViewById(R.id.recordMedia);

		recordMedia.setOnTouchListener(recordLister);

		mediaImageView = (MediaImageView) getActivity().findViewById(R.id.mediaImageView);

	}

	/**
	 * Hides the keyboard, then passes each touch on recordMedia to the control's audio touch
	 * listener as if it had hit the control's own audio button. Returning false leaves the touch
	 * for recordMedia to handle as well.
	 */
	View.OnTouchListener recordLister=new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			InputMethodManager imm =  (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(miaoshu.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			commentLay.getmAudioTouchListener().onTouch(commentLay.getBtnAudio(),motionEvent);
			return false;
		}
	};

	@Override
	public void leftClick() {
		title_leftClick();
	}

	@Override
	public void rightClick() {

	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void setData(Intent intent) {
		initTitleBar();
		init_data();
	}

	@Override
	public void keyBack() {

	}

	@Override
	public void title_leftClick() {
		// On confirm, the pending post is cleared, which deletes its picture files, and the
		// activity closes. Cancel keeps everything.
		dialogshow(new dialogItface() {

			@Override
			public void Sure() {
				UserLocalPost.getIntanse().resumeData();
				((SendPostActivity) getActivity()).finishAc();
			}

			@Override
			public void Cancel() {

			}
		}, "放弃本次发帖？");
	}

	@Override
	public void title_rightClick() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(miaoshu.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		// pictures always ends with the add item, so a size below 2 means there is no real
		// picture.
		if (pictures.size() < 2) {
			ToastUtils.showShort("选择图片吧...");
			return;
		}
		if ("".equals(miaoshu.getText().toString())) {
			ToastUtils.showShort("给你的帖子添加一点描述吧...");
			return;
		}

		// Unlike the discard path, this does not clear the post; it stays in UserLocalPost after
		// the activity finishes.
		UserLocalPost.getIntanse().setPostDescription(miaoshu.getText().toString());

		UserLocalPost.getIntanse().getPost().setLoacalDate(CommonMethod.getCurrentDateString());

		sendBroadCast(HanDouBroadCast.ActionStartSendPost, "");
		getActivity().finish();
	}

	@Override
	public void initTitle() {

	}

	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {

	}
	
	


}
