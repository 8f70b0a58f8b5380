/*
 * Shows the registration terms screen: it sets the title bar and heading, and fills the body with
 * the raw resource register_knows decoded as UTF-8.
 */
package com.hd.ui;

import android.os.Bundle;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import com.hd.base.BaseTitleActivity;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class UserRegisterProtocolActivity extends BaseTitleActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register_protocol_view);

		initTitleBar();

		TextView titleView = (TextView) findViewById(R.id.protocol_title);
		TextView contentView = (TextView) findViewById(R.id.protocol_content);
		titleView.setText("韩豆服务条款");
		contentView.setText(getContentFromFile());
	}

	private void initTitleBar() {
		setTitleBarTitle("服务条款");
	}

	/**
	 * Reads the whole resource with one read into a buffer sized by available(). On IOException it
	 * prints the trace and returns the empty string. The stream is closed in finally either way.
	 */
	private String getContentFromFile() {
		String content = "";
		InputStream is = null;
		try {
			// open the inputstream
			is = getResources().openRawResource(
					R.raw.register_knows);

			int length = is.available();

			byte buffer[] = new byte[length];

			is.read(buffer);

			content = EncodingUtils.getString(buffer, "utf-8");
		} catch (IOException e) {

			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return content;
	}
}
