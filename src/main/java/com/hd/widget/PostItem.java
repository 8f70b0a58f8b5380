/*
 * Shows one post as a list row: the author's avatar and name, the text or a voice clip, a square
 * pager of pictures with page dots, an optional overlay of comments placed on the current picture,
 * and like, comment, share and delete controls plus upload progress. loadPostData binds a
 * RspCommonPostList and fills each part. The bound post, the row index and the visible picture
 * index are kept in fields that the click handlers, pager callbacks, response callbacks and
 * broadcast handler read later. Requests go out through addRequest and addQiNiuRequest from
 * BaseRequestReleaLayout and come back in onSuccess and onError, where onError undoes a like
 * toggle that was already shown. Overlay entries are built on a background thread and handed to
 * uiHandler. loadPostData or sendPostWithoutUi must run before any of those handlers, because they
 * all dereference postData.
 */
package com.hd.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestReleaLayout;
import code.cache.base.view.QiNiuModule;
import code.common.method.CommonMethod;
import code.volley.lay.ServerAdress;

import com.hd.AppConstants;
import com.hd.codeshare.NewMyShareActivity;
import com.hd.codeshare.ShareBean;
import com.hd.codeshare.ShareType;
import com.hd.net.response.CommentDanmuList;
import com.hd.net.response.RspCommonPostList;
import com.hd.net.response.RspCommonPostPictureList;
import com.hd.ui.CommentActivity1;
import com.hd.ui.ListImgAdapter;
import com.hd.ui.LookAllCommentActivity;
import com.hd.ui.MainIndexActivity;
import com.hd.utils.HandlerWrapper;
import com.hd.utils.ImageHelper;
import com.hd.utils.LoginConstants;
import com.hd.utils.MediaUtil;
import com.hd.utils.ScreenUtil;
import com.hd.widget.nailmap.BarrageView;
import com.hd.widget.nailmap.NailMapEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import milayihe.HanDouBroadCast;
import milayihe.framework.core.MResponse;
import milayihe.utils.StringUtils;

public class PostItem extends BaseRequestReleaLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {
    static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/Download/";
    private RelativeLayout relativeLayout01;
    final int MaxLine = 5;
    final int MaxLenght = 15;
    /**
     * One dot per picture, sized to the picture count in loadPostData. Dots are only created when
     * there are two or more pictures, so with one picture the single slot stays null and
     * onPageSelected skips the array.
     */
    private ImageView[] indicators = null;
    private JumpImageView posterHeaderPic;
    private TextView postContent;
    private TextView shareCount;

    private ImageView posterHeaderPortOnPic;


    private MediaImageView mediaImageView;
    private ImageView posterFlagImage;
    private TextView likeCount;
    private TextView lookalAllComments;
    private TextView commentCount;

    private Button nailMap;
    private TextView nickName;

    /**
     * Post bound to this row, set by loadPostData or sendPostWithoutUi and read by every handler
     * below.
     */
    private RspCommonPostList postData;
    private LinearLayout indicatorLayout;
    private Context mContext;


    private Button feedLikeBtn;
    private Button feedMessageBtn;
    private Button feedShareBtn;
    private Button delBtn;

    private ImageView failImageView;
    private ProgressBar sendingProgressBar;

    private RelativeLayout nameView;
    private View dividerView;

    private ListImgAdapter mAdapter;
    private Animation zanAnimation;
    private Animation zanCancelAnimation;


    /**
     * Row index in the list, passed to the comment screens as the "position" extra.
     */
    private int currentPosition = 0;

    private ViewPager mViewPager;
    private BarrageView mBarrageView;
    private ImageView mSwitchImg;
    private Animation onAnim;
    private Animation offAnim;

    /**
     * Share fields for the visible picture, refreshed by updateUrl and read by
     * createAndUpdateShareBean.
     */
    private String pic_local_filepath = "";
    private String pic_net_url = "";
    private String post_Description = "";
    private int viewpagerPosition = 0;

    /**
     * Window width in pixels. The pager and the overlay are both set to screenWidth by screenWidth
     * so pictures show square.
     */
    private int screenWidth;



    /**
     * Parallel lists with one entry per picture in server order. A missing path is stored as an
     * empty string so indexes keep matching pager pages.
     */
    private ArrayList<String> mPathsScreenshot;
    private ArrayList<String> mPathslist;

    public PostItem(Context context) {
        this(context, null);
    }

    public PostItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the row layout into this view, looks up the child views, wires click listeners to
     * this object and builds the rotations for the overlay toggle icon.
     */
    public PostItem(Context context, AttributeSet attrs,
                    int defStyle) {
        super(context, attrs, defStyle);

        this.mContext = context;
        // Inflating with this as root attaches the layout as children of this view, which lets the
        // plain findViewById calls below find them.
        View rootView = LayoutInflater.from(this.mContext).inflate(
                R.layout.postitem, this);


        this.relativeLayout01 = ((RelativeLayout) findViewById(R.id.relativeLayout01));
        this.failImageView = ((ImageView) rootView
                .findViewById(R.id.failImageView));
        if (null != failImageView) {
            this.failImageView.setOnClickListener(this);
        }
        this.sendingProgressBar = ((ProgressBar) rootView
                .findViewById(R.id.sendingProgressBar));
        // Index 0 of getWinSize is used as the width; the same value sizes both the pager and the
        // overlay.
        this.screenWidth = ScreenUtil.getWinSize(this.mContext)[0];
        mViewPager = (ViewPager) findViewById(R.id.imagepager);
        mViewPager.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth));

        mBarrageView = (BarrageView) findViewById(R.id.barrage_view);
        mBarrageView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth));

        mSwitchImg = (ImageView) findViewById(R.id.switch_img);

        // Turns the toggle icon from 0 to -44 degrees around its centre. offAnim turns it back.
        // setFillAfter keeps the end angle after the 500 ms run, so the icon rests at -44 while
        // the overlay is closed and at 0 while it is open.
        onAnim = new RotateAnimation(0, -44,
                RotateAnimation.RELATIVE_TO_SELF, .5f,
                RotateAnimation.RELATIVE_TO_SELF, .5f);
        onAnim.setFillAfter(true);
        onAnim.setDuration(500);

        offAnim = new RotateAnimation(-44, 0,
                RotateAnimation.RELATIVE_TO_SELF, .5f,
                RotateAnimation.RELATIVE_TO_SELF, .5f);
        offAnim.setFillAfter(true);
        offAnim.setDuration(500);

        // AppConstants.isBarrage is a global switch. While it is false, neither the overlay nor
        // its toggle is shown for any post.
        if (AppConstants.isBarrage) {
            mBarrageView.setVisibility(View.VISIBLE);
            mSwitchImg.setVisibility(View.VISIBLE);
        } else {
            mBarrageView.setVisibility(View.GONE);
            mSwitchImg.setVisibility(View.GONE);
        }

        mSwitchImg.setOnClickListener(this);

        indicatorLayout = (LinearLayout) findViewById(R.id.indicator);
        posterFlagImage = ((ImageView) findViewById(R.id.posterFlagImage));
        posterHeaderPortOnPic = (ImageView) findViewById(R.id.posterHeaderPortOnPic);
        posterHeaderPortOnPic.setVisibility(View.GONE);

        posterHeaderPic = ((JumpImageView) findViewById(R.id.posterHeaderPic));
        nameView = ((RelativeLayout) findViewById(R.id.nameView));
        nameView.setOnClickListener(this);

        postContent = ((TextView) findViewById(R.id.postContent));
        nickName = ((TextView) findViewById(R.id.nickName));


        shareCount = ((TextView) findViewById(R.id.shareCount));

        likeCount = ((TextView) findViewById(R.id.likeCount));
        likeCount.setOnClickListener(this);
        commentCount = ((TextView) findViewById(R.id.commentCount));
        mediaImageView = ((MediaImageView) findViewById(R.id.mediaImageView));
        lookalAllComments = ((TextView) findViewById(R.id.lookalAllComments));
        lookalAllComments.setVisibility(View.GONE);

        nailMap = ((Button) findViewById(R.id.nailMap));
        nailMap.setOnClickListener(this);

        feedLikeBtn = ((Button) findViewById(R.id.feedLikeBtn));
        feedMessageBtn = ((Button) findViewById(R.id.feedMessageBtn));
        feedShareBtn = ((Button) findViewById(R.id.feedShareBtn));
        delBtn = ((Button) findViewById(R.id.delBtn));
        delBtn.setOnClickListener(this);

        dividerView = findViewById(R.id.divider);
        dividerView.setVisibility(View.GONE);

        this.lookalAllComments.setOnClickListener(this);
        this.feedLikeBtn.setOnClickListener(this);
        this.feedMessageBtn.setOnClickListener(this);
        this.feedShareBtn.setOnClickListener(this);
        // One adapter per row. loadPostData refills it with change() on each bind instead of
        // creating a new one.
        this.mAdapter = new ListImgAdapter(this.mContext);

        // Both animations are loaded once and restarted on each like tap.
        zanAnimation = AnimationUtils.loadAnimation(mContext, R.anim.zan_anim);
        zanCancelAnimation = AnimationUtils.loadAnimation(mContext, R.anim.zan_cancel_anim);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }



    private void shuazan() {

    }

    /**
     * Asks the Universal Image Loader disc cache for the file it keeps for url and returns that
     * file's path.
     */
    private String GetCaceFilePath(String url) throws IOException {
        return ImageLoader.getInstance().getDiscCache().get(url).getPath();
    }

    /**
     * 0 shows the delete button; any other value hides it.
     */
    private void setDelState(int i) {
        if (delBtn != null) {
            if (i == 0) {
                delBtn.setVisibility(View.VISIBLE);
            } else {
                delBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @return 文件名
     */
    public String getSaveFileName() {
        // Current time in milliseconds as a decimal string, for example "1700000000000".
        String str = System.currentTimeMillis() + "";
        return str;
    }

    /**
     * visible is a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setDividerVisible(int visible) {
        this.dividerView.setVisibility(visible);
    }

    // 传递的数据
    public void loadPostData(final RspCommonPostList data, int position) {
        // Order matters here: upload state and counts first, then author and text, then pictures
        // and dots, then the pager, and last the share fields and the overlay, which both depend
        // on the restored picture index.
        this.currentPosition = position;// 列表正在读取的evaluate的位置
        this.postData = data;

        // With the global switch off, the post's overlay state is forced closed. Otherwise a
        // pending isStateChange flag is consumed, reset to false and used to open the overlay, so
        // only the first post bound after the flag was set gets opened this way.
        if (!AppConstants.isBarrage)
            this.postData.getPost().setBarrageState(false);
        else if (AppConstants.isStateChange) {
            AppConstants.isStateChange = false;
            this.postData.getPost().setBarrageState(true);
        }

        if (postData != null) {
            // 是否需要显示上传状态，是否请求网络发送，请查看内部逻辑
            this.setUploadState();
            this.setPostCommentsList(data.getCommentsListByPicture());

            this.posterHeaderPic.setUserId(this.postData.getPost()
                    .getUserId());
            this.posterHeaderPic.setUserName(postData.getPost()
                    .getUserName());
            this.posterHeaderPic.setUserIdentity(postData.getPost()
                    .getUserIdentity());

            if (data.getPost() != null) {
                // 评论区的名字和评论内容
                setPostContent(data.getPost().getNickName(), data.getPost()
                        .getPostDescription());
                setLikePeopleNum(data.getPost().getLikeCount());
                setIsLike(data.getPost().getIsLiked());

                // The top flag wins over the essence flag. A post with isTop 1 and isEssence 1
                // shows the first drawable; a post with neither has its flag image hidden.
                if (data.getPost().getIsTop() > 0) {
                    this.posterFlagImage
                            .setBackgroundResource(R.drawable.zhiding);
                    posterFlagImage.setVisibility(View.VISIBLE);
                } else if (data.getPost().getIsEssence() == 1) {
                    this.posterFlagImage
                            .setBackgroundResource(R.drawable.jinhua);
                    posterFlagImage.setVisibility(View.VISIBLE);
                } else {
                    this.posterFlagImage.setVisibility(View.GONE);
                }
            }
            // Any exception while starting either avatar load clears the image loader's memory
            // cache instead of failing the bind.
            try {
                String headPortrait = data.getPost().getHeadPortrait();
                ImageLoader.getInstance().displayImage(
                        headPortrait, getPosterHeaderPic(),
                        ImageHelper.options_icon_circle);

                ImageLoader.getInstance().displayImage(
                        headPortrait, posterHeaderPortOnPic,
                        ImageHelper.options_icon_circle);
            } catch (Exception ex) {
                ImageLoader.getInstance().clearMemoryCache();
            }
            List<RspCommonPostPictureList> listPostPicture = this.postData
                    .getPicturesList();
            // With no picture list the array has length 0, and the loop below never touches it.
            indicators = new ImageView[listPostPicture != null ? listPostPicture.size() : 0];
            // Removes dots left from an earlier bind before new ones are added.
            indicatorLayout.removeAllViewsInLayout();

            if (listPostPicture != null) {
                mPathsScreenshot = new ArrayList<String>();
                mPathslist = new ArrayList<String>();
                int index = 0;
                int pictureSize = listPostPicture.size();

                // The picture area and the nailMap button show only when at least one picture
                // exists. When getPicturesList returns null, both keep whatever visibility the
                // previous bind left.
                if (pictureSize != 0) {
                    relativeLayout01.setVisibility(View.VISIBLE);
                    nailMap.setVisibility(View.VISIBLE);
                } else {
                    relativeLayout01.setVisibility(View.GONE);
                    nailMap.setVisibility(View.GONE);
                }

                for (RspCommonPostPictureList postPicture : listPostPicture) {
                    // Null and empty paths both become "", so the lists always grow by one entry
                    // per picture.
                    if (postPicture.getPictureScreenshotPath() != null
                            && !"".equals(postPicture
                            .getPictureScreenshotPath()))
                        mPathsScreenshot.add(postPicture
                                .getPictureScreenshotPath());
                    else
                        mPathsScreenshot.add("");
                    if (postPicture.getPictureOriginalPath() != null
                            && !"".equals(postPicture.getPictureOriginalPath()))
                        mPathslist.add(postPicture.getPictureOriginalPath());
                    else
                        mPathslist.add("");

                    // 多张图片时显示页码指示点
                    if (pictureSize > 1) {
                        indicators[index] = new ImageView(mContext);
                        if (index == 0)
                            indicators[index]
                                    .setBackgroundResource(R.drawable.a_shape_cricle_selected);
                        else
                            indicators[index]
                                    .setBackgroundResource(R.drawable.a_shape_cricle_default);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Margins are in raw pixels, 7 on each side.
                        params.setMargins(7, 7, 7, 7);
                        indicators[index].setLayoutParams(params);
                        indicatorLayout.addView(indicators[index]);
                    }
                    index++;
                }
            }
            if (delBtnNeedShow())
                delBtn.setVisibility(View.VISIBLE);
            else
                delBtn.setVisibility(View.GONE);
            // The adapter gets the original paths as the first list and the screenshot paths as
            // the second. The listener is set after the adapter so page events refer to the new
            // pictures.
            mAdapter.change(mPathslist, mPathsScreenshot);
            mViewPager.setAdapter(mAdapter);
            mViewPager.setOnPageChangeListener(this);
            // Restores the picture index saved on the post by onPageSelected, so a row that is
            // bound again shows the same picture as before.
            viewpagerPosition = data.getCurrentImageIndex();
            mViewPager.setCurrentItem(viewpagerPosition);

            updateUrl(viewpagerPosition);
            loadBarrage(viewpagerPosition);
        }
    }

    /**
     * Uploads the post through addQiNiuRequest. Success marks the post SERVER and broadcasts
     * ActionSendPostSuccess; error marks it UPLOADFAILD. Neither callback touches the views;
     * setUploadState shows the new state on the next bind.
     */
    private void submit() {
        addQiNiuRequest(postData, new QiNiuModule.QiNiuLister() {

            @Override
            public void success(Object response) {
                postData.getPost().setContentState(CommonMethod.ContentState.SERVER);
                sendBroadCast(HanDouBroadCast.ActionSendPostSuccess, 0);
            }

            @Override
            public void error() {
                postData.getPost().setContentState(CommonMethod.ContentState.UPLOADFAILD);

            }
        });
    }

    /**
     * True only when the logged-in user owns the post and it is either a user-centre post or a
     * failed upload.
     */
    private boolean delBtnNeedShow() {
        return LoginConstants.getUserCustomerId().equals(
                postData.getPost().getUserId())
                && (postData.getPost().isUserCentetPost() || postData
                .getContentState() == CommonMethod.ContentState.UPLOADFAILD);
    }

    /**
     * Maps the post's content state to the progress bar and failure icon. NEEDUPLOAD also starts
     * submit and then moves to UPLOADING, so binding the same post again shows progress instead of
     * uploading twice. A state outside these four leaves both views as they were.
     */
    private void setUploadState() {
        if (postData.getPost().getContentState() == CommonMethod.ContentState.NEEDUPLOAD) {
            sendingProgressBar.setVisibility(View.VISIBLE);
            failImageView.setVisibility(View.GONE);
            submit();
            postData.getPost().setContentState(CommonMethod.ContentState.UPLOADING);
        } else if (postData.getPost().getContentState() == CommonMethod.ContentState.UPLOADFAILD) {
            sendingProgressBar.setVisibility(View.GONE);
            failImageView.setVisibility(View.VISIBLE);
        } else if (postData.getPost().getContentState() == CommonMethod.ContentState.UPLOADING) {
            sendingProgressBar.setVisibility(View.VISIBLE);
            failImageView.setVisibility(View.GONE);
        } else if (postData.getPost().getContentState() == CommonMethod.ContentState.SERVER) {
            sendingProgressBar.setVisibility(View.GONE);
            failImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds data and runs setUploadState only, which starts the upload of a NEEDUPLOAD post
     * without filling the rest of the row.
     */
    public void sendPostWithoutUi(RspCommonPostList data) {
        postData = data;
        setUploadState();

    }

    private void loadBarrage(final int position) {
        // Clears any leftover fill-after rotation from an earlier bind before the new one starts.
        mSwitchImg.clearAnimation();
        if (AppConstants.isBarrage) {
            mBarrageView.setVisibility(View.VISIBLE);
            mSwitchImg.setVisibility(View.VISIBLE);
            mBarrageView.setOpen(postData.getPost().isBarrageState());
            // When the post's overlay is open, the icon is turned back to 0, the overlay animation
            // is started and the entries are built off the main thread.
            if (postData.getPost().isBarrageState()) {

                mSwitchImg
                        .startAnimation(postData.getPost().isBarrageState() ? offAnim
                                : onAnim);
                mBarrageView.isStartAnimation(postData.getPost().isBarrageState());

                // 在后台生成弹幕数据，再交给 uiHandler 显示
                final RspCommonPostList boundData = postData;
                new AsyncTask<Void, Void, Boolean>() {
                    private List<NailMapEntity> data;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected Boolean doInBackground(
                            Void... params) {
                        data = createBarrageComment(position);
                        // True only for a non-null, non-empty list. A null from
                        // createBarrageComment counts as empty.
                        return data != null && data.size() != 0;
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        if (boundData != postData)
                            return;
                        // Message 0 carries the entry list; message 1 makes uiHandler show an
                        // empty list, which clears entries from the previous picture.
                        if (result) {
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = data;
                            uiHandler.sendMessage(msg);
                        } else {
                            uiHandler.sendEmptyMessage(1);
                        }
                    }

                }.execute();
            } else {
                // Closed overlay: the overlay animation is stopped and the icon is turned to -44
                // degrees.
                mBarrageView.isStartAnimation(postData.getPost().isBarrageState());
                mSwitchImg.startAnimation(onAnim);
            }
        } else {
            mBarrageView.setVisibility(View.GONE);
            mSwitchImg.setVisibility(View.GONE);
        }

    }

    /**
     * Builds overlay entries for the picture at position from its comments whose isBarrage is 1. A
     * comment with text becomes a TEXT entry; otherwise it becomes an AUDIO entry whose voice
     * value is stored as a URL when playMode is 0 and as a path for any other mode. Any exception,
     * such as position past the end or a null list, returns null.
     */
    private List<NailMapEntity> createBarrageComment(int position) {
        List<NailMapEntity> nlist = null;
        try {
            List<CommentDanmuList> postCommentList = postData
                    .getPicturesList().get(position).getCommentsList();
            int size = postCommentList.size();
            nlist = new ArrayList<NailMapEntity>();

            for (int i = 0; i < size; i++) {
                CommentDanmuList c = postCommentList.get(i);
                if (c.getIsBarrage() == 1) {
                    NailMapEntity n = new NailMapEntity();
                    String commentContent = c.getCommentContent();
                    if (null != commentContent && !"".equals(commentContent)) {
                        n.setViewType(NailMapEntity.CommentType.TEXT);

                        n.setContent(commentContent);

                    } else {
                        n.setViewType(NailMapEntity.CommentType.AUDIO);

                        n.setDuration(c.getVoiceTime());
                        n.setPlayMode(c.getPlayMode());
                        if (c.getPlayMode() == 0)
                            n.setAudioUrl(c.getCommentVoice());
                        else
                            n.setAudioPath(c.getCommentVoice());
                    }
                    n.setHeadImgPath(c.getHeadPortrait());

                    // Both coordinates are multiplied by the screen width because the picture is
                    // square. For example, x 0.25 and y 0.5 on a 1080-pixel width give 270 and
                    // 540.
                    n.setxScale(c.getxCoordinate()
                            * MainIndexActivity.getInstance().screenWidth);

                    n.setyScale(c.getyCoordinate()
                            * MainIndexActivity.getInstance().screenWidth);

                    nlist.add(n);
                }
            }
            return nlist;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Fills the comment and share counters from postData. With 12 comments the label reads
     * 查看全部12条评论 and the counter reads 12. The label itself is left hidden.
     */
    public void setPostCommentsList(
            List<CommentDanmuList> postCommentList) {

        if (postData.getCommentsCount() == 0) {
            lookalAllComments.setVisibility(View.GONE);
        }
        lookalAllComments.setVisibility(View.GONE);

        this.lookalAllComments.setText("查看全部"
                + postData.getCommentsCount() + "条评论");
        this.commentCount.setText(String.valueOf(postData.getCommentsCount()));

        shareCount.setText(String.valueOf(postData.getPost().getShareCount()));
    }

    /**
     * Line height from the paint's metrics: descent minus top, rounded up, plus 2. With top -20.3
     * and descent 5.1 this gives ceil(25.4) + 2 = 28.
     */
    public int getFontHeight(float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return (int) Math.ceil(fontMetrics.descent
                - fontMetrics.top) + 2;
    }

    @SuppressLint("NewApi")
    public void setPostContent(String nickName, String content) {
        SpannableString nickNameStr= FaceConversionUtil.getInstace().getExpressionString(
                mContext, Html.fromHtml("<font color = '#8cc152'>" + TextUtils.htmlEncode(String.valueOf(nickName)) + ":</font>"));

        SpannableString contentStr= FaceConversionUtil.getInstace().getExpressionString(
                mContext, Html.fromHtml("</font><font color='#ffffff'>" + TextUtils.htmlEncode(String.valueOf(content)) + "</font>"));

        SpannableString nickNameAndContentStr = FaceConversionUtil.getInstace().getExpressionString(
                mContext,Html.fromHtml("<font color = '#8cc152'>" + TextUtils.htmlEncode(String.valueOf(nickName)) + ":</font>" + "<font color='#ffffff'>" + TextUtils.htmlEncode(String.valueOf(content)) + "</font>"));

        // Without audio, the name row is hidden and the combined name-and-text string goes into
        // postContent. With audio, the name goes in the name row, the voice control gets the
        // address, length and play state, and postContent holds only the text.
        if (CommonMethod.StringIsNullOrEmpty(postData.getPost().getAudioAddress())) {
            nameView.setVisibility(View.GONE);
            postContent.setText(nickNameAndContentStr);
        } else {
            nameView.setVisibility(View.VISIBLE);
            this.nickName.setText(nickNameStr);
            mediaImageView
                    .setVoice(postData.getPost().getAudioAddress(),
                            postData.getPost().getAudioTime(),
                            postData.getPost().getVoiceState());
            postContent.setText(contentStr);

        }

    }

    public ImageView getPosterHeaderPic() {
        return this.posterHeaderPic;
    }

    public void setLikePeopleNum(int num) {
        this.likeCount.setText(String.valueOf(num));
    }

    /**
     * 1 marks the button liked; any other value marks it not liked. The tag string set here is
     * what onClick reads to choose between liking and unliking.
     */
    public void setIsLike(int isLiked) {
        if (isLiked == 1) {
            feedLikeBtn.setTag("likeed");
            feedLikeBtn
                    .setBackgroundResource(R.drawable.icon_feed_like_p);
        } else {
            feedLikeBtn.setTag("unlikeed");
            feedLikeBtn
                    .setBackgroundResource(R.drawable.icon_feed_like_n);
        }

    }

    public ImageView getPosterHeaderPortOnPic() {
        return this.posterHeaderPortOnPic;
    }

    /**
     * Asks before deleting. setCancelable(false) means only the two buttons close the dialog;
     * confirming calls delTiezi.
     */
    public void dialogshow() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getContext(), R.style.Lightdialog);
        builder
                .setMessage("确定要删除这条帖子么?")
                .setCancelable(false)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                delTiezi();
                            }

                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        }).show();

        builder.create();
    }

    /**
     * No delete request is sent while the post is still uploading. Request 800050 is answered in
     * onSuccess.
     */
    private void delTiezi() {
        if (postData.getPost().getContentState() != CommonMethod.ContentState.UPLOADING) {
            this.addRequest(800050,
                    createDelPost());
        }
    }

    /**
     * Body has the form {"object": {"userId": ..., "userPostId": ...}}, the same wrapping used by
     * the other parameter builders here.
     */
    private HashMap<String, Object> createDelPost() {

        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("userId", LoginConstants.getUserCustomerId());
        param.put("userPostId",
                postData.getUserPost().getUserPostId());
        HashMap<String, Object> p = new HashMap<String, Object>();
        p.put("object", param);
        return p;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delBtn:
                dialogshow();
                break;

            // Opens the full comment list with the post, the row index and the visible picture
            // index.
            case R.id.lookalAllComments:
                Intent intent1 = new Intent(mContext,
                        LookAllCommentActivity.class);
                intent1.putExtra("nail_data", postData);
                intent1.putExtra("position", currentPosition);
                intent1.putExtra("imgPosition", viewpagerPosition);// 显示的图片位置
                mContext.startActivity(intent1);

                break;
            case R.id.nailMap:
                // Ignored while the post is uploading. When the picture area is hidden because
                // there are no pictures, this opens the full comment list; otherwise it opens
                // CommentActivity1 with "where" set to "out".
                if(postData.getPost().getContentState() ==CommonMethod.ContentState.UPLOADING)
                    return;

                if (relativeLayout01.getVisibility() == View.GONE) {

                    intent1 = new Intent(mContext, LookAllCommentActivity.class);
                    intent1.putExtra("nail_data", postData);
                    intent1.putExtra("position", currentPosition);
                    intent1.putExtra("imgPosition", viewpagerPosition);
                    mContext.startActivity(intent1);
                } else {
                    Intent lookallintent = new Intent(mContext,
                            CommentActivity1.class);
                    lookallintent.putExtra("nail_data", postData);
                    lookallintent.putExtra("where", "out");
                    lookallintent.putExtra("position", currentPosition);
                    lookallintent.putExtra("imgPosition", viewpagerPosition);
                    mContext.startActivity(lookallintent);
                }
                break;
            // Retrying sets UPLOADING first, then resubmits.
            case R.id.failImageView:
                // Progress shows at once; the result arrives later through submit's callbacks.
                sendingProgressBar.setVisibility(View.VISIBLE);
                failImageView.setVisibility(View.GONE);
                postData.getPost().setContentState(CommonMethod.ContentState.UPLOADING);
                submit();
                break;
            case R.id.feedLikeBtn:
            case R.id.likeCount:
                // Ignored while uploading. The UI and the model change before the request is sent,
                // and onError reverses the change if it fails. Unliking at a count of 5 shows 4
                // and sends 800021; liking at 5 shows 6 and sends 800020. Unliking at 0 stays at
                // 0.
                if(postData.getPost().getContentState()==CommonMethod.ContentState.UPLOADING){
                    return;
                }
                feedLikeBtn.setClickable(false);
                if ("likeed".equals(feedLikeBtn.getTag())) {
                    feedLikeBtn
                            .setBackgroundResource(R.drawable.icon_feed_like_n);
                    int likePeopleNumInt2 = postData.getPost().getLikeCount();
                    // Clearing first lets the new animation start from its first frame even if the
                    // previous tap's animation is still running.
                    feedLikeBtn.clearAnimation();// 必要
                    feedLikeBtn.startAnimation(zanCancelAnimation);
                    postData.getPost().setLikeCount(
                            likePeopleNumInt2 - 1 > 0 ? likePeopleNumInt2 - 1 : 0);
                    postData.getPost().setIsLiked(0);
                    setLikePeopleNum(likePeopleNumInt2 - 1 > 0 ? likePeopleNumInt2 - 1 : 0);
                    feedLikeBtn.setTag("unlikeed");
                    this.addRequest(800021,
                            this.createDelZanParams());

                } else {
                    int likePeopleNumInt = postData.getPost().getLikeCount();

                    feedLikeBtn.setTag("likeed");
                    feedLikeBtn
                            .setBackgroundResource(R.drawable.icon_feed_like_p);
                    postData.getPost().setLikeCount(
                            likePeopleNumInt + 1
                    );
                    postData.getPost().setIsLiked(1);
                    setLikePeopleNum(likePeopleNumInt + 1);
                    feedLikeBtn.clearAnimation();// 必要
                    feedLikeBtn.startAnimation(zanAnimation);
                    this.addRequest(800020,
                            this.createZanParams());
                }
                feedLikeBtn.setClickable(true);
                break;
            // Same target and extras as the full comment label.
            case R.id.feedMessageBtn:
                Intent intent = new Intent(mContext, LookAllCommentActivity.class);

                intent.putExtra("nail_data", postData);
                intent.putExtra("position", currentPosition);
                intent.putExtra("imgPosition", viewpagerPosition);
                mContext.startActivity(intent);

                break;
            case R.id.feedShareBtn:
                showShare();
                break;

            case R.id.switch_img:
                switchBtnState();
                break;

            default:
                break;

        }

    }

    /**
     * Same body as createZanParams plus likeRelationState -1; this one goes with request 800021
     * when a like is removed.
     */
    private HashMap<String, Object> createDelZanParams() {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("userId", LoginConstants.getUserCustomerId());
        param.put("postId", postData.getPost().getPostId());
        param.put("likeRelationState", -1);
        param.put("postType", postData.getPost().getPostType());
        HashMap<String, Object> p = new HashMap<String, Object>();
        p.put("object", param);

        return p;
    }

    private HashMap<String, Object> createZanParams() {

        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("userId", LoginConstants.getUserCustomerId());
        param.put("postId", postData.getPost().getPostId());
        param.put("postType", postData.getPost().getPostType());
        HashMap<String, Object> p = new HashMap<String, Object>();
        p.put("object", param);
        return p;
    }

    /**
     * Image-and-text share built from the fields updateUrl set for the visible picture. The click
     * URL comes from ServerAdress with the post id and the current user id.
     */
    private ShareBean createAndUpdateShareBean() {
        ShareBean shareBean = new ShareBean();
        shareBean.setShareType(ShareType.SHARE_IMAGE_TEXT);
        shareBean.setShareContent(post_Description);
        shareBean.setShareLocalUrl(pic_local_filepath);
        shareBean.setShareNetUrl(pic_net_url);
        shareBean.setClickUrl(ServerAdress.getShareAdress(
                postData.getPost().getPostId(),
                LoginConstants.getUserCustomerId()));
        return shareBean;
    }

    protected void showShare() {

        Intent intent = new Intent(mContext, NewMyShareActivity.class);

        intent.putExtra("share", createAndUpdateShareBean());
        mContext.startActivity(intent);
    }

    /**
     * Resets both share paths to "" and then fills them for the picture at position. For a picture
     * with a screenshot URL, the net URL is that URL and the local path is its disc cache file; an
     * IOException is printed and leaves the local path "". position must be within the picture
     * list, or list.get throws.
     */
    private void updateUrl(int position) {

        if (postData != null) {
            pic_net_url = "";
            pic_local_filepath = "";
            if (postData.getPicturesList() != null
                    && !postData.getPicturesList().isEmpty()) {
                List<RspCommonPostPictureList> list = postData
                        .getPicturesList();
                RspCommonPostPictureList pic = list.get(position);
                if (pic != null) {
                    pic_net_url = pic.getPictureScreenshotPath();
                    if (!StringUtils.isEmpty(pic_net_url)) {
                        try {
                            pic_local_filepath = GetCaceFilePath(pic_net_url);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            if (postData.getPost() != null)
                post_Description = postData.getPost()
                        .getPostDescription();
        }
    }


    // 返回的数据
    @Override
    public void onSuccess(MResponse mResponse) {
        super.onSuccess(mResponse);
        switch (mResponse.indentify) {
            case 800050:
                if (mResponse.status) {
                    Message msg=new Message();
                    msg.what=0;
                    msg.obj=postData.getUserPost().getUserPostId();
                    HandlerWrapper.get_deleteTiZi().sendMessage(msg);
                }
                break;
            default:
                break;

        }
    }

    // 失败的数据
    @Override
    public void onError(MResponse mResponse) {
        super.onError(mResponse);
        feedLikeBtn.setClickable(true);
        if (mResponse.indentify == 800021) {
            int likePeopleNumInt = postData.getPost().getLikeCount();

            feedLikeBtn.setTag("likeed");
            feedLikeBtn
                    .setBackgroundResource(R.drawable.icon_feed_like_p);
            postData.getPost().setLikeCount(
                    likePeopleNumInt + 1
            );
            postData.getPost().setIsLiked(1);
            setLikePeopleNum(likePeopleNumInt + 1);
        } else if (mResponse.indentify == 800020) {
            feedLikeBtn
                    .setBackgroundResource(R.drawable.icon_feed_like_n);
            int likePeopleNumInt2 = postData.getPost().getLikeCount();
            postData.getPost().setLikeCount(
                    likePeopleNumInt2 - 1 > 0 ? likePeopleNumInt2 - 1 : 0);
            postData.getPost().setIsLiked(0);
            setLikePeopleNum(likePeopleNumInt2 - 1 > 0 ? likePeopleNumInt2 - 1 : 0);
            feedLikeBtn.setTag("unlikeed");
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (AppConstants.isBarrage) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING)
                mBarrageView.reSet();
            else if (state == ViewPager.SCROLL_STATE_IDLE)
                mBarrageView.buildShowNailMapView(createBarrageComment(viewpagerPosition));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Records the new index on the view and on the post so a later bind restores it, then
     * refreshes the share fields and moves the selected dot.
     */
    @Override
    public void onPageSelected(int position) {

        viewpagerPosition = position;
        postData.setCurrentImageIndex(viewpagerPosition);

        updateUrl(position);
        if (indicators != null && indicators.length > 1) {
            for (int i = 0; i < indicators.length; i++) {
                if (position == i)
                    indicators[i]
                            .setBackgroundResource(R.drawable.a_shape_cricle_selected);
                else
                    indicators[i]
                            .setBackgroundResource(R.drawable.a_shape_cricle_default);
            }
        }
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

    /**
     * Body for request 204017, sent when a share of this post is reported.
     */
    private HashMap<String, Object> createSharePostParam() {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("userId", LoginConstants.getUserCustomerId());
        param.put("postId", postData.getPost().getPostId());
        param.put("postType", postData.getPost().getPostType());
        HashMap<String, Object> p = new HashMap<String, Object>();
        p.put("object", param);
        return p;
    }

    @Override
    public void getReceiveBroadCast(Context context, Intent intent) {
        String indentify = intent.getStringExtra(HanDouBroadCast.Indentify);
        if (HanDouBroadCast.ActionSharePost.equals(indentify)) {
            String data = intent.getStringExtra(HanDouBroadCast.Data);
            String[] s = data.split(File.separator);
            for (int i = 0; i < s.length; i++) {
                if (s[i].equals(postData.getPost().getPostId())) {
                    addRequest(204017, createSharePostParam());
                    postData.getPost().setShareCount(postData.getPost().getShareCount() + 1);
                    shareCount.setText(String.valueOf(postData.getPost().getShareCount()));
                    return;
                }
            }
        }
    }
    /**
     * Created on the thread that builds the view, so handleMessage runs there, and the background
     * task's result is applied to the overlay on that thread.
     */
    private Handler uiHandler=new Handler()
    {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {

            if(msg.what==0)
            {
                List<NailMapEntity> data=(List<NailMapEntity>) msg.obj;
                mBarrageView.buildShowNailMapView(data);
            }
            else if(msg.what==1)
            {
                List<NailMapEntity> data = new ArrayList<NailMapEntity>();
                mBarrageView.buildShowNailMapView(data);
            }
        }

    };
    /**
     * Flips the post's overlay state and updates the overlay, the icon rotation and the overlay
     * animation to match. Closing stops any playing audio through MediaUtil.stopPlaying; opening
     * rebuilds the entries for the visible picture on the main thread.
     */
    private void switchBtnState()
    {
        postData.getPost().setBarrageState(
                !postData.getPost().isBarrageState());
        mBarrageView.setOpen(postData.getPost().isBarrageState());
        mSwitchImg.clearAnimation();
        mSwitchImg.startAnimation(postData.getPost().isBarrageState() ? offAnim
                : onAnim);
        mBarrageView.isStartAnimation(postData.getPost().isBarrageState());
        if (!postData.getPost().isBarrageState()) {
            MediaUtil.stopPlaying();
        } else
            mBarrageView.buildShowNailMapView(createBarrageComment(viewpagerPosition));
    }


}
