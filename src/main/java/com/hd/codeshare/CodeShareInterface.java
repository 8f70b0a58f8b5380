/*
 * Declares a share target's init step and three share actions: app, big image, image with text.
 */
package com.hd.codeshare;

/**
 * 分享到到平台接口
 *
 */
public abstract interface CodeShareInterface {
	public abstract void init();

	public abstract void shareapp();

	/**
	 * 图片分享
	 */
	public abstract void shareBigimage();

	/**
	 * 带文字和图片分享
	 */
	public abstract void shareimage_text();
}
