/*
 * Holds five string fields for a single PingLun entry: a user icon, a title, content_neirong text,
 * a time and a picture. Each is exposed through a getter and setter that store and return the
 * value unchanged.
 */
package com.hd.net.response;

import milayihe.beantype.ListBeanAnnotation;

@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.LIST)
public class RspPingLun extends BaseSerializable {
	private String user_icon;
	private String content_title;
	private String content_neirong;
	/**
	 * content_time is kept as a raw string with no parsing or format check here, so callers must
	 * handle whatever text was set.
	 */
	private String content_time;
	private String content_pic;

	public String getUser_icon() {
		return this.user_icon;
	}

	public void setUser_icon(String user_icon) {
		this.user_icon = user_icon;
	}

	public String getContent_title() {
		return this.content_title;
	}

	public void setContent_title(String content_title) {
		this.content_title = content_title;
	}

	public String getContent_neirong() {
		return this.content_neirong;
	}

	public void setContent_neirong(String content_neirong) {
		this.content_neirong = content_neirong;
	}

	public String getContent_time() {
		return this.content_time;
	}

	public void setContent_time(String content_time) {
		this.content_time = content_time;
	}

	public String getContent_pic() {
		return this.content_pic;
	}

	public void setContent_pic(String content_pic) {
		this.content_pic = content_pic;
	}
}
