/*
 * Response bean for one follow record: the follow id, the ids on both sides, a RspUserLogin for
 * each side and an index. Its annotation is BEAN_TYPE.LIST, where the beans beside it use PLAIN.
 */
package com.hd.net.response;

import milayihe.beantype.ListBeanAnnotation;

@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.LIST)
public class RspZhuisui extends BaseSerializable {

	/**
	 * Holds 0 until setIndex is called; the class only stores it and never derives it from the
	 * other fields.
	 */
	private int index;
	
	// 关注ID
	private String followId;

	// 关注人ID (漫画ID)
	private String followUserId;

	// 用户ID
	private String userId;

	// 用户信息
	private RspUserLogin followUserInfo;

	// 被关注信息（漫画）
	private RspUserLogin userInfo;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	

	public String getFollowId() {
		return followId;
	}

	public void setFollowId(String followId) {
		this.followId = followId;
	}

	public String getFollowUserId() {
		return followUserId;
	}

	public void setFollowUserId(String followUserId) {
		this.followUserId = followUserId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public RspUserLogin getFollowUserInfo() {
		return followUserInfo;
	}

	public void setFollowUserInfo(RspUserLogin followUserInfo) {
		this.followUserInfo = followUserInfo;
	}

	public RspUserLogin getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(RspUserLogin userInfo) {
		this.userInfo = userInfo;
	}

}
