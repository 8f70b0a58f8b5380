/*
 * Shows the keyboard layout as a plain activity, and runs initView once the content view is set.
 */
package com.hd.ui;

import android.app.Activity;
import android.os.Bundle;

import cn.raltetia.kidol.R;

public class KeyBoardActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keyboard);
		initView();
	}

	private void initView() {
		
	}
}
