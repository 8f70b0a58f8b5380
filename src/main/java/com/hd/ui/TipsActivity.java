/*
 * Steps through an array of image resource ids passed in the intent. It shows the first at start,
 * advances one per tap, and finishes after a tap on the last.
 */
package com.hd.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.raltetia.kidol.R;

import code.common.method.CommonIndentify;

/**
 * 首次使用的提示层：依次显示传入的提示图片，点击翻到下一张，最后一张点击后关闭
 */
public class TipsActivity extends Activity implements View.OnClickListener {

    private int[] tips;

    private int index = 0;

    private ImageView tipImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tips_activity);
        tips = getIntent().getIntArrayExtra(CommonIndentify.ViewDataIndentify);
        // A missing or empty array finishes at once, before the listener is set, so onClick never
        // runs.
        if (tips == null || tips.length == 0) {
            finish();
            return;
        }
        tipImage = (ImageView) findViewById(R.id.tipImage);
        tipImage.setImageResource(tips[0]);
        tipImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With three tips, taps move index to 1 and then 2; the third tap makes it 3 and closes
        // the screen.
        index++;
        if (index < tips.length) {
            tipImage.setImageResource(tips[index]);
        } else {
            finish();
        }
    }
}
