/*
 * Shows a static screen: the activity only sets the handou_fensituan_hanju layout as its content
 * and adds no behaviour.
 */
package com.hd.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.raltetia.kidol.R;

public class HanJuFenSiTuanActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.handou_fensituan_hanju);
	}
}
