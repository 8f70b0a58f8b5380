/*
 * Shows a fixed layout under a title bar whose text is a literal string rather than a resource,
 * with no data loading or interaction.
 */
package com.hd.ui;

import android.os.Bundle;

import cn.raltetia.kidol.R;

import com.hd.base.BaseTitleActivity;

/**
 * 积分攻略：说明怎样赚积分的静态页面
 */
public class IntegralRaidersActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.handou_integral_raiders);
        setTitleBarTitle("积分攻略");
    }
}
