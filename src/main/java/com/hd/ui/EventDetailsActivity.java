/*
 * Shows one event post followed by its comments in a pull-to-refresh list, and lets the user add
 * text or voice comments and share the post. The post comes in as the "data" intent extra and is
 * kept in datas, which supplies the messageId request parameter, the fields of each new local
 * comment and the share content. Responses tagged 800080 are converted and laid out with the post
 * at index 0 and its comments after it; handler messages 0, 1 and 3 then update the view. Voice
 * playback through MediaUtil is stopped on onStop, on the back key and on the title-bar back
 * button.
 */
package com.hd.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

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
import com.hd.net.response.RspEventDetails;
import com.hd.net.response.RspEyeSightChild;
import com.hd.net.response.RspHanguoEyeSight;
import com.hd.utils.LoginConstants;
import com.hd.utils.MediaUtil;
import com.hd.widget.CommentEditText;
import com.hd.widget.SendCommentControls;
import com.hd.widget.nailmap.NailMapEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import milayihe.framework.core.MResponse;
import milayihe.utils.ToastUtils;

/**
 * 活动详情
 */
public class EventDetailsActivity extends DragBaseRefreshActivity<Object> implements View.OnClickListener {
    /**
     * The post being shown. onCreate always assigns it, using an empty RspHanguoEyeSight when no
     * post was passed, so later datas.getXxx() calls do not hit null.
     */
    private RspHanguoEyeSight datas;
    private EeyeSightChildAdapter adaptor;
    /**
     * Last converted 800080 response; left null when the conversion yields nothing.
     */
    RspEyeSightChild responsedata;

    private SendCommentControls commentControl;
    private Button btn_send;
    private CommentEditText et_sendmessage;

    /**
     * Filled by actionLister just before createLocalComment reads it, so createLocalComment is
     * only called from the send action.
     */
    private NailMapEntity mNailMapEntity;
    private SendCommentControls.ActionListering actionLister = new SendCommentControls.ActionListering() {
        @Override
        public void actionSend(NailMapEntity nailMapEntity) {
            mNailMapEntity = nailMapEntity;
            createLocalComment();
        }
    };

    @Override
    public void setView() {
        setContentView(R.layout.eventdetail_activityt);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Either a missing extras bundle or a missing "data" key falls back to an empty post
        // rather than null.
        if (getIntent().getExtras() == null) {
            datas = new RspHanguoEyeSight();
        } else {
            if (getIntent().getExtras().get("data") == null) {
                datas = new RspHanguoEyeSight();
            } else {
                datas = (RspHanguoEyeSight) getIntent().getExtras().get("data");
            }
        }
        // datas is assigned before super.onCreate, so any base-class setup run from there already
        // sees the post.
        super.onCreate(savedInstanceState);
        instantiation();
    }

    private void instantiation() {
        commentControl = (SendCommentControls) findViewById(R.id.commentControl);
        commentControl.setMode(SendCommentControls.CotentMode.BOTH);//设置输入模式
        commentControl.setActionLister(actionLister);
        btn_send = (Button) findViewById(R.id.btn_send);
        et_sendmessage = (CommentEditText) findViewById(R.id.et_sendmessage);
    }

    /**
     * Builds a comment from the logged-in user's details and the pending NailMapEntity, marks it
     * NEEDUPLOAD and inserts it into the shown list. A TEXT entity fills the comment text; any
     * other view type is stored as voice with duration, audio path, file name and play mode 1.
     */
    private CommentDanmuList createLocalComment() {
        CommentDanmuList comment = new CommentDanmuList();
        comment.setContentState(CommonMethod.ContentState.NEEDUPLOAD);
        comment.setLoacalDate(CommonMethod.getCurrentDateString());
        comment.setPostId(datas.getKoreaPostId());
        comment.setPostType(datas.getPostType());
        comment.setHeadPortrait(LoginConstants.getUserHeaderPortrait());
        comment.setUserName(LoginConstants.getUserName());
        comment.setNickName(LoginConstants.getUserNickName());
        comment.setUserId(LoginConstants.getUserCustomerId());
        // A display placeholder instead of a server timestamp; the local send time is kept in
        // LoacalDate above.
        comment.setCreateDate("刚刚");
        comment.setIsReply(0);// 是否是另一个人的回复,0->直接评论
        if (mNailMapEntity.getViewType() == NailMapEntity.CommentType.TEXT) {// 文本评论
            comment.setCommentContent(mNailMapEntity.getContent());
        } else {// 语音评论
            comment.setVoiceTime(mNailMapEntity.getDuration());
            comment.setCommentVoice(mNailMapEntity.getAudioPath());
            comment.setVoiceFileName(mNailMapEntity.getAudioFileName());
            comment.setPlayMode(1);
        }
        comment.setIsBarrage(0);// 是否是弹幕评论,0 ->普通评论
        comment.setContentState(CommonMethod.ContentState.NEEDUPLOAD);
        // Index 1 keeps the post at index 0 and puts the newest comment first. When no load has
        // filled the list yet, the post passed in is put at index 0 first.
        if (getDataList().isEmpty()) {
            getDataList().add(datas);
        }
        getDataList().add(1, comment);
        getAdapter().changeData(getDataList());
        // Scrolls the underlying list view so the newly inserted comment comes into view after the
        // adapter update.
        getmListView().getRefreshableView().smoothScrollToPosition(2);
        return comment;
    }

    /**
     * The incoming map is ignored; the parameters are always rebuilt from createPara.
     */
    @Override
    public void setParam(HashMap<String, Object> param) {
        super.setParam(createPara());
    }

    /**
     * The only request key is messageId, set to the post's id, e.g. {messageId=<KoreaPostId>}.
     */
    public HashMap<String, Object> createPara() {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("messageId", datas.getKoreaPostId());
        return param;
    }

    @Override
    String getUserId_2() {
        return datas.getUserId();
    }

    @Override
    void uppdateDanMuStatu() {

    }

    /**
     * Request identifier; it must match the 800080 case in onSuccess for responses to be handled.
     */
    @Override
    public int getIndentify() {
        return 800080;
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

    /**
     * Builds a placeholder page for the debug refresh and load paths: getPageSize() empty
     * comments, with an empty post put first only on page 1. With a page size of 10, page 1 gives
     * 11 items and later pages give 10.
     */
    @Override
    public List<Object> createT() {
        RspEyeSightChild child = new RspEyeSightChild();
        List<CommentDanmuList> t;
        t = new ArrayList<CommentDanmuList>();
        for (int i = 0; i < getPageSize(); i++) {
            t.add(new CommentDanmuList());
        }
        child.setCommentsList(t);
        child.setCommentsPage(new PostCommentsPage());
        child.setKoreaPost(new RspHanguoEyeSight());
        List<Object> data = new ArrayList<Object>();
        if (getCurrentPage() == 1) {
            data.add(child.getKoreaPost());
        }
        for (CommentDanmuList tp : child.getCommentsList()) {
            data.add(tp);
        }
        return data;
    }

    /**
     * Debug refresh replaces the list with a placeholder page 1, signals message 0, then sets the
     * page counter to 2 so the next load asks for page 2.
     */
    @Override
    public void debugRefresh() {
        if (createT() == null) {
            getHandler().obtainMessage(0).sendToTarget();
        } else {
            setCurrentPage(1);
            getDataList().clear();
            getDataList().addAll(createT());
            getHandler().obtainMessage(0).sendToTarget();
            setCurrentPage(2);
        }
    }

    /**
     * Debug load appends a placeholder page, signals message 1 and advances the page counter by
     * one; isDebug returns false, so these paths stay off unless that changes.
     */
    @Override
    public void debugLoad() {
        if (createT() == null) {
            getHandler().obtainMessage(1).sendToTarget();
        } else {
            getDataList().addAll(createT());
            getHandler().obtainMessage(1).sendToTarget();
            setCurrentPage(getCurrentPage() + 1);
        }
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    /**
     * Sets the request parameters from the post id once the base activity initializes.
     */
    @Override
    public void init() {
        setDefauleRequest(false);
        setParam(createPara());
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onStop() {
        super.onStop();
        MediaUtil.stopPlaying();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MediaUtil.stopPlaying();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initTitleBar() {
        setTitleBarTitle("活动详情");
        // Stops playback before finishing so audio does not outlive the screen.
        setTitleBarLeftImageAndListener(R.drawable.btn_back_bckg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaUtil.stopPlaying();
                finish();
            }
        });
        setTitleBarRightImageAndListener(R.drawable.btn_share_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });
    }

    @Override
    public void initTitle() {

    }

    /**
     * Fills a share bean with the post body, the local copy of the screenshot and its network URL.
     * When the screenshot is not in the image loader's disc cache, the local URL is "". When
     * copying throws IOException, the local URL is left unset and the network URL is still filled.
     */
    private ShareBean createAndUpdateShareBean() {
        ShareBean shareBean = new ShareBean();
        shareBean.setShareType(ShareType.SHARE_IMAGE_TEXT);
        shareBean.setShareContent(datas.getKoreaPostBody());
        try {
            shareBean.setShareLocalUrl(saveFile2(datas.getPictureScreenshot()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        shareBean.setShareNetUrl(datas.getPictureScreenshot());
        return shareBean;
    }

    /**
     * 分享
     */
    protected void showShare() {
        // Each call to createAndUpdateShareBean copies the cached screenshot again under a new
        // file name.
        if (datas != null) {
            createAndUpdateShareBean();
            Intent intent = new Intent(this, NewMyShareActivity.class);
            intent.putExtra("share", createAndUpdateShareBean());
            startActivity(intent);
        }
    }

    /**
     * Resolved once, when the class loads, from the external storage root.
     */
    static final String ALBUM_PATH = Environment.getExternalStorageDirectory()
            + "/handou/download/";
    String imagelocal_path;

    /**
     * The current time in milliseconds as text; two saves within the same millisecond would use
     * the same name, and the second would overwrite the first.
     */
    public String getSaveFileName() {
        String filename = System.currentTimeMillis() + "";
        return filename;
    }

    /**
     * Copies the disc-cache file that ImageLoader keeps for url into ALBUM_PATH in 1 KB chunks,
     * creating the folder first, and returns the full path of the copy. It returns "" when the
     * image is not in the cache, and read or write errors reach the caller as IOException.
     */
    String saveFile2(String url) throws IOException {
        String filename = getSaveFileName() + ".jpg";
        File dirfile = new File(ALBUM_PATH);
        if (!dirfile.exists()) {
            dirfile.mkdirs();
        }
        File file = ImageLoader.getInstance().getDiscCache().get(url);
        if (file != null) {
            File myCaptureFile = new File(ALBUM_PATH + filename);
            InputStream in = new FileInputStream(file);
            FileOutputStream out = new FileOutputStream(myCaptureFile);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
            in.close();
            out.close();
            return ALBUM_PATH + filename;
        } else {
            return "";
        }
    }

    /**
     * The adapter is built on the same list that getDataList returns, so the additions in
     * onSuccess and createLocalComment show up once the adapter is notified.
     */
    @Override
    public MyBaseAdapter<Object> createAdapter() {
        return new EeyeSightChildAdapter(getDataList(), EventDetailsActivity.this);
    }

    /**
     * Closes the progress dialog first for every response, then dispatches on the request
     * identifier. For 800080, an empty conversion just ends any pending refresh (message 0) or
     * load more (message 1, plus a "no more results" toast) and leaves the list untouched. For
     * 800041, a failed status shows a toast, and updateDatas runs in both cases.
     */
    @Override
    public void onSuccess(MResponse mResponse) {
        closeLoadingProgressDialog();
        switch (mResponse.indentify) {
            case 800080:
                responsedata = CommonMethod.Data2RspHanguoEyeSight(((RspEventDetails) mResponse.result));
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
                    return;
                }
                // Final copy so the posted runnables keep this response even if responsedata is
                // replaced by a later one.
                final RspEyeSightChild result = responsedata;
                // Refresh and load more rebuild the list on the UI thread, holding the
                // list's lock. Messages 0 and 1 then let the handler update the view. A plain
                // first load fills the list on the calling thread and sends 3.
                if (isRefresh) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing the flag on the UI thread, just before the rebuild, means a
                            // new refresh is not taken as in progress once this one has been
                            // applied.
                            isRefresh = false;
                            synchronized (getDataList()) {
                                getDataList().clear();
                                getDataList().add(result.getKoreaPost());// 添加主评论
                                for (CommentDanmuList tp : result.getCommentsList()) {
                                    getDataList().add(tp);// 追加评论
                                }
                            }
                            handler.sendEmptyMessage(0);
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = result.getCommentsList();
                        }
                    });
                } else if (isLoadMore) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            isLoadMore = false;
                            synchronized (getDataList()) {
                                for (CommentDanmuList tp : result.getCommentsList()) {
                                    getDataList().add(tp);
                                }
                            }
                            handler.sendEmptyMessage(1);
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = result.getCommentsList();
                        }
                    });
                } else {
                    // A first load replaces the whole list with the post and its comments, as a
                    // refresh does.
                    getDataList().clear();
                    getDataList().add(responsedata.getKoreaPost());// 添加主评论
                    for (CommentDanmuList tp : responsedata.getCommentsList()) {
                        getDataList().add(tp);// 追加评论
                    }
                    handler.sendEmptyMessage(3);
                }
                break;
            case 800041:
                if (!mResponse.status) {
                    ToastUtils.showShort("亲,操作失败了");
                }
                updateDatas();
                break;
            default:
                break;
        }

    }

    /**
     * Maps a comment to a SignalComment for playback or display; a null or empty text counts as a
     * voice comment, whose voice path goes into content_path in place of the text.
     */
    private SignalComment CommentDanMuList2SignalComment(CommentDanmuList danmu) {
        SignalComment temp = new SignalComment();
        temp.setPic(danmu.getHeadPortrait());
        temp.setCreateDate(danmu.getCreateDate());
        if (danmu.getCommentContent() == null
                || "".equals(danmu.getCommentContent())) {// 语音
            temp.setVoice(true);
            temp.setContent_path(danmu.getCommentVoice());
            temp.setVoiceTime(danmu.getVoiceTime());
        } else {
            temp.setVoice(false);
            temp.setContent_path(danmu.getCommentContent());
        }
        return temp;
    }

    /**
     * After the base handling, shows a network-failure toast for any failed request, including the
     * post load.
     */
    @Override
    public void onError(MResponse mResponse) {
        super.onError(mResponse);
        ToastUtils.showInUiThread("评论失败,请检查您的网络状态");
    }

    @Override
    public void getReceiveBroadCast(Context context, Intent intent) {

    }
}
