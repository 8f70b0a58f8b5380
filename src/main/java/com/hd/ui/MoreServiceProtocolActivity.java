/*
 * Shows the service terms screen. It sets the title bar and the heading, then fills the body with
 * the register_knows raw resource decoded as UTF-8.
 */
package com.hd.ui;

import android.os.Bundle;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import com.hd.base.BaseTitleActivity;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class MoreServiceProtocolActivity extends BaseTitleActivity {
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
		setTitleBarTitle(R.string.title_service_protocol);
	}

	/**
	 * 从 register_knows 资源中获取内容
	 * 
	 * @return 协议内容
	 */
	private String getContentFromFile() {
		String result = "";
		InputStream in = null;
		try {
			in = getResources().openRawResource(R.raw.register_knows);
			// The buffer is sized by available() and filled by one read. An IOException leaves the
			// result at its initial value, and the stream is still closed in finally.
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			result = EncodingUtils.getString(buffer, "utf-8");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
}
