/*
 * Builds the header view of a comment list. When constructed with p equal to 0 it inflates the top
 * layout, which holds a square image pager, a poster avatar, a content line and a row of dot
 * indicators. loadPostData fills parallel lists of image URLs and captions, rebuilds one dot per
 * image when there are two or more, writes the poster text and hands the lists to the pager
 * adapter. Page selections update currentImageIndex and repaint the dots so only the selected one
 * uses the selected drawable. loadPostData relies on the views found by init_View_Top, so it needs
 * the view built with p equal to 0.
 */
package com.hd.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import com.hd.ui.ListImgAdapter;
import com.hd.utils.ImageHelper;
import com.hd.utils.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AllCommentTopItem extends RelativeLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private Context mContext;
    ListImgAdapter mAdapter;
    private ImageView posterHeaderPic;
    private TextView postContent, lookalMoreComments;
    // 查看大图ViewPager
    private ViewPager imagepager;
    /**
     * One dot per image, sized in loadPostData; entries stay null when there is a single image,
     * because no dots are created then.
     */
    private ImageView[] indicators = null;
    /**
     * Position given to the constructor; only 0 selects the top layout.
     */
    public int p;
    // 0-topview;1-item
    private int viewType = 0;
    /**
     * Page shown by the pager; it is kept across loadPostData calls so a reload reopens the last
     * selected page.
     */
    private int currentImageIndex = 0;
    private LinearLayout indicatorLayout;

    // 图片地址List
    private ArrayList<String> mPathsScreenshot, mPathslist;

    /**
     * Any p other than 0 sets viewType 1 and inflates nothing, so the view fields stay unset.
     */
    public AllCommentTopItem(Context context, int p) {
        super(context);
        mContext = context;
        if (p == 0) {
            viewType = 0;
            init_View_Top();
        } else {
            viewType = 1;
            init_View();
        }
        this.p = p;
        init_View();
    }

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
    }

    private void init_View() {

    }

    private void init_View_Top() {
        LayoutInflater.from(mContext).inflate(R.layout.allcomment_top, this);
        int w = ScreenUtil.getWinSize(mContext)[0];// 获得屏幕宽度
        imagepager = (ViewPager) findViewById(R.id.imagepager);
        imagepager.setLayoutParams(new LayoutParams(w, w));// 设置ViewPager长宽=屏幕宽度
        posterHeaderPic = ((ImageView) findViewById(R.id.posterHeaderPic));
        postContent = ((TextView) findViewById(R.id.postContent));
        lookalMoreComments = ((TextView) findViewById(R.id.lookalMoreComments));
        lookalMoreComments.setOnClickListener(this);
        indicatorLayout = ((LinearLayout) findViewById(R.id.indicator));

        // The adapter starts empty here; it gets its lists and is attached to the pager only in
        // loadPostData.
        mAdapter = new ListImgAdapter(mContext);

        imagepager.setOnPageChangeListener(this);
        imagepager.setCurrentItem(currentImageIndex);



        // Start as empty lists so they are non-null before the first load; loadPostData replaces
        // them when pic is not null.
        mPathsScreenshot = new ArrayList<String>();
        mPathslist = new ArrayList<String>();
    }

    public void loadPostData(List<String> pic, List<String> pictext, String head, String name, String content, String date) {
        // Sized to the image count, or zero when pic is null, so onPageSelected skips repainting
        // after a null load.
        indicators = new ImageView[pic != null ? pic.size() : 0];
        // Clears the dots from any earlier load before new ones are added.
        indicatorLayout.removeAllViewsInLayout();

        // When pic is null, the lists from the previous load, or the empty ones from construction,
        // are passed to the adapter again.
        if (pic != null) {
            mPathsScreenshot = new ArrayList<String>();
            mPathslist = new ArrayList<String>();
            int pictureSize = pic.size();
            if (pictureSize == 0) {
                imagepager.setVisibility(View.GONE);
            } else {
                imagepager.setVisibility(View.VISIBLE);
            }
            // Fills both lists index by index so caption i lines up with image i; null or empty
            // entries become empty strings, so each list ends with pic.size() entries. pictext is
            // read at the same indices, so it needs at least as many entries as pic.
            for (int i = 0; i < pic.size(); i++) {
                if (pictext.get(i) != null && !"".equals(pictext.get(i))) {
                    mPathsScreenshot.add(pictext.get(i));
                } else {
                    mPathsScreenshot.add("");
                }

                if (pic.get(i) != null && !"".equals(pic.get(i))) {
                    mPathslist.add(pic.get(i));
                } else {
                    mPathslist.add("");
                }
                // Dots appear only for two or more images: three images give three dots with the
                // first one selected, and one image gives none.
                if (pictureSize > 1) {
                    indicators[i] = new ImageView(mContext);
                    if (i == 0) {
                        indicators[i].setBackgroundResource(R.drawable.a_shape_cricle_selected);
                    } else {
                        indicators[i].setBackgroundResource(R.drawable.a_shape_cricle_default);
                    }
                    LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // These margins are raw pixels, not dp.
                    mParams.setMargins(7, 7, 7, 7);
                    indicators[i].setLayoutParams(mParams);
                    indicatorLayout.addView(indicators[i]);
                }
            }
        }

        initPostWriterInfo(head, name, content, date);
        // The adapter is given the new lists before it is set on the pager; the listener and the
        // saved page index are then applied again.
        mAdapter.change(mPathslist, mPathsScreenshot);
        imagepager.setAdapter(mAdapter);
        imagepager.setOnPageChangeListener(this);
        imagepager.setCurrentItem(currentImageIndex);
    }

    /**
     * 顶部帖子部分
     */
    public void initPostWriterInfo(String head, String name, String content, String date) {

        String pic = head;
        // If the image loader throws while showing the avatar, its memory cache is cleared and the
        // text below is still written.
        try {
            ImageLoader.getInstance().displayImage(pic, posterHeaderPic, ImageHelper.options_icon_circle);
        } catch (Exception e) {
            ImageLoader.getInstance().clearMemoryCache();
        }
        if (postContent != null) {
            // Name and content are HTML-escaped before being wrapped in font tags, so any markup
            // in them shows as plain text; String.valueOf turns a null name or content into the
            // word null.
            String txt = "<font color = '#20C55C'>" + TextUtils.htmlEncode(String.valueOf(name)) + "：" + "</font>";
            CharSequence sequence = null;
            String str = txt + "<font color='#58463d'>" + TextUtils.htmlEncode(String.valueOf(content)) + "</font>" + "<br>" + "<font color ='#d9d9d9'>" + date + "</font>";
            sequence = Html.fromHtml(str);
            // The parsed HTML passes through FaceConversionUtil.getExpressionString, and its
            // result is what the TextView shows.
            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(mContext, sequence);

            postContent.setText(spannableString);

        }
    }

    private void parseData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        default:
            break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Stored so a later loadPostData reopens this page.
        currentImageIndex = arg0;
        // With zero or one image there are no dots, so repainting is skipped.
        if (indicators != null && indicators.length > 1) {
            for (int i = 0; i < indicators.length; i++) {
                if (arg0 == i) {
                    indicators[i].setBackgroundResource(R.drawable.a_shape_cricle_selected);
                } else {
                    indicators[i].setBackgroundResource(R.drawable.a_shape_cricle_default);
                }
            }
        }
    }

}
