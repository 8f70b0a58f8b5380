/*
 * Holds a category title, an int rank and a list of RspVipSortItem entries. Each is set and read
 * through accessors that pass values and the list reference through unchanged.
 */
package com.hd.net.response;

import java.util.List;

import milayihe.beantype.ListBeanAnnotation;

@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.PLAIN)
public class RspVipSort extends BaseSerializable{

	private String categoryTitle;
	/**
	 * rank reads 0 when never set, so an unset rank cannot be told apart from a real 0.
	 */
	private int rank;

	private List<RspVipSortItem> userInfoList;
	public String getCategoryTitle() {
		return categoryTitle;
	}
	public void setCategoryTitle(String categoryTitle) {
		this.categoryTitle = categoryTitle;
	}
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public List<RspVipSortItem> getUserInfoList() {
		return userInfoList;
	}
	public void setUserInfoList(List<RspVipSortItem> userInfoList) {
		this.userInfoList = userInfoList;
	}
	
}
