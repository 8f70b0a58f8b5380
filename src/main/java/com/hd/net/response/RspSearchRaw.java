/*
 * Holds three search result lists: two of RspFans (userSearchList and userRecommandList) and one
 * of RspFansGroup (categorySearchList). Each list is null until set and is returned as the same
 * reference, so the two RspFans lists are separate only if different lists were set.
 */
package com.hd.net.response;

import java.util.List;

import milayihe.beantype.ListBeanAnnotation;

@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.PLAIN)
public class RspSearchRaw extends BaseSerializable {
	private List<RspFans> userSearchList;
	private List<RspFansGroup> categorySearchList;
	private List<RspFans> userRecommandList;

	public List<RspFans> getUserSearchList() {
		return this.userSearchList;
	}

	public void setUserSearchList(List<RspFans> userSearchList) {
		this.userSearchList = userSearchList;
	}

	public List<RspFansGroup> getCategorySearchList() {
		return this.categorySearchList;
	}

	public void setCategorySearchList(List<RspFansGroup> categorySearchList) {
		this.categorySearchList = categorySearchList;
	}

	public List<RspFans> getUserRecommandList() {
		return this.userRecommandList;
	}

	public void setUserRecommandList(List<RspFans> userRecommandList) {
		this.userRecommandList = userRecommandList;
	}
}
