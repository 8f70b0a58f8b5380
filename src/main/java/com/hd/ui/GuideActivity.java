/*
 * Shows three full-screen guide images in a ViewPager with one dot indicator per page, and marks
 * the guide as seen by setting "First" to false in SharedConfig. Either start button finishes the
 * screen with a slide animation. Unless the screen was opened from user settings, it first goes to
 * MainIndexActivity when the stored auto-login status is positive, or to LoginActivity otherwise.
 * Each page bitmap is decoded in RGB_565 and recycled in onDestroy.
 */
package com.hd.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.raltetia.kidol.R;

import com.hd.base.BaseTitleActivity;
import com.hd.utils.ScreenUtil;
import com.hd.utils.SharedConfig;
import com.hd.widget.GuidePagerAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import milayihe.FrameworkController;

/**
 * @Description: 导航界面
 */
public class GuideActivity extends BaseTitleActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager viewPager;
    private ArrayList<View> views;
    private Button startButton;
    private Button startButton2;
    private Context context;
    private String source_Acitvity;
    /**
     * 3张引导图片
     */
    private int[] images;
    /**
     * One dot per guide image; the index of a dot matches the page index.
     */
    private ImageView[] indicators = null;
    private PagerAdapter pagerAdapter;
    private LinearLayout indicatorLayout;
    private ArrayList<Bitmap> bs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TITLE_TYPE = 0;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        context = this;
        SharedConfig guide = new SharedConfig(context);
        // The flag is stored as soon as the guide opens, so leaving without pressing a button
        // still counts as seen.
        guide.putBoolean("First", false);
        images = new int[]{R.drawable.g1, R.drawable.g2, R.drawable.g3};
        initView();
        // Read after the views are built; it is only used when a start button is clicked.
        source_Acitvity = this.getIntent().getStringExtra("activity");
    }

    private void initView() {
        // 取得ViewPager控件实例
        viewPager = (ViewPager) findViewById(R.id.viewpage);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenUtil.getWinSize(this)[0], ScreenUtil.getWinSize(this)[1]);
        viewPager.setLayoutParams(lp);
        startButton = (Button) findViewById(R.id.start_Button);
        startButton.setOnClickListener(this);
        startButton2 = (Button) findViewById(R.id.start_Button2);
        startButton2.setOnClickListener(this);
        // 取得用于显示导航状态的LinearLayout
        indicatorLayout = (LinearLayout) findViewById(R.id.indicator);
        // 预先处理：装载ViewPager所要的数据
        views = new ArrayList<View>();
        bs = new ArrayList<Bitmap>();
        indicators = new ImageView[images.length];
        for (int i = 0; i < images.length; i++) {
            ImageView iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            Bitmap bm = readBitMap(this, images[i]);
            iv.setImageBitmap(bm);
            // Bitmaps are kept in bs so onDestroy() can recycle them.
            bs.add(bm);
            views.add(iv);
            indicators[i] = new ImageView(context);
            indicators[i].setBackgroundResource(R.drawable.green);
            // The first page starts selected: its dot is blue and every other dot is green.
            if (i == 0) {
                indicators[i].setBackgroundResource(R.drawable.blue);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(7, 0, 7, 0);
            indicators[i].setLayoutParams(layoutParams);
            indicatorLayout.addView(indicators[i]);
        }
        pagerAdapter = new GuidePagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this); // 注册监听滑动事件
    }

    /**
     * Decodes a raw resource at 2 bytes per pixel with RGB_565 rather than the 4 of ARGB_8888,
     * halving the memory each bitmap needs. The stream is closed in finally even when decoding
     * throws, and any error on close is ignored; decodeStream returns null when the data cannot be
     * decoded.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
    }

    public void onClick(View v) {
        if (v.getId() == R.id.start_Button || v.getId() == R.id.start_Button2) {
            SharedConfig guide = new SharedConfig(this);
            guide.putBoolean("First", false);
            // Any value other than "user_setting", including null or empty, counts as a normal
            // launch. From settings, no new screen starts and finishing returns to the previous
            // one.
            if (source_Acitvity == null || source_Acitvity.isEmpty() || !source_Acitvity.equals("user_setting")) {// 不是从设置界面跳转过来
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(FrameworkController.getIntance());
                // -1 is returned when the key is missing, so only a stored positive status skips
                // the login screen.
                int login_status = preferences.getInt("is_auto_login", -1);

                if (login_status > 0) {
                    Intent intent = new Intent();
                    intent.setClass(this, MainIndexActivity.class);
                    // targetPage 1 is passed to MainIndexActivity so it can choose the page to
                    // show.
                    intent.putExtra("targetPage", 1);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
            }

            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            this.finish();
        }
    }

    public void onPageScrollStateChanged(int arg0) {
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * The first start button shows only on the last page; with three images, that is page index 2.
     * The loop leaves the selected page's dot blue and turns every other dot green.
     */
    public void onPageSelected(int arg0) {
        if (arg0 == indicators.length - 1) {
            startButton.setVisibility(View.VISIBLE);
        } else {
            startButton.setVisibility(View.INVISIBLE);
        }

        for (int i = 0; i < indicators.length; i++) {
            indicators[arg0].setBackgroundResource(R.drawable.blue);
            if (arg0 != i) {
                indicators[i].setBackgroundResource(R.drawable.green);
            }
        }
    }

    /**
     * Recycles every guide bitmap once, at destroy, when the pages are no longer drawn, not at
     * finish(), while the exit transition still draws them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bs != null) {
            for (Bitmap b : bs) {
                if (!b.isRecycled()) {
                    b.recycle();
                }

            }
            bs = null;
        }
    }
}
