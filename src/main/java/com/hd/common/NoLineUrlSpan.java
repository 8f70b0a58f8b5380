/*
 * A URLSpan that keeps its link behavior but draws the link text black with no underline,
 * overriding the paint's usual link color.
 */
package com.hd.common;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.URLSpan;

public class NoLineUrlSpan extends URLSpan {

	public NoLineUrlSpan(String url) {
		super(url);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(Color.BLACK); // 去除文本链接颜色
		ds.setUnderlineText(false); // 去除文本链接下划线
	}

}
