/*
 * Shows a static rules text. onCreate sets the layout and title bar, then fills the content view
 * with the text of a raw resource decoded as UTF-8.
 */
package com.hd.ui;

import android.os.Bundle;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import com.hd.base.BaseTitleActivity;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

/**
 * 用户积分与头衔规则界面
 */
public class UserRewordsProtocolActivity extends BaseTitleActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register_protocol_view);
		initTitleBar();

		TextView titleTV = (TextView) this.findViewById(R.id.protocol_title);
		TextView tv = (TextView) this.findViewById(R.id.protocol_content);
		
		titleTV.setText("韩豆积分与头衔规则");
		String content = getContentFromFile();
		
		tv.setText(content);
	}
	
	private void initTitleBar(){
		setTitleBarTitle("用户制度");
	}

	/**
	 * Reads the whole raw resource into one buffer sized by available() and decodes it as UTF-8.
	 * On an IOException it returns the empty string, and the stream is closed in the finally block
	 * either way.
	 */
	private String getContentFromFile(){
		String retString = "";
		InputStream inputStream = null;
		try {
			inputStream = this.getResources().openRawResource(R.raw.user_rewords);
			int lenght = inputStream.available();
			byte[] buffer = new byte[lenght];
			inputStream.read(buffer);
			retString = EncodingUtils.getString(buffer, "utf-8");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return retString;
	}
}
