package com.hd.net.response;

import milayihe.beantype.ListBeanAnnotation;

/**
 * Marked LIST, unlike the PLAIN beans such as RspConslutionLike.
 */
@ListBeanAnnotation(Type=ListBeanAnnotation.BEAN_TYPE.LIST)
public class RspFansGroup extends BaseSerializable{

	private String categoryId;//栏目id fansgroupItem 专有的
	private String categoryRelationId;//栏目选项id
	private String pictureSubscribe;//首页纳入推荐的图片地址
	/**
	 * Held as a String, so parse it before any numeric ordering.
	 */
	private String columnTypeId;//首页纳入推荐后位于第几个
	private String categoryName;
	private String groupName;
	/**
	 * Every item without an explicit position shares 0, so ordering by position alone leaves those
	 * items tied.
	 */
	private int    position=0;//服务器添加的 predicate position 收藏的顺序不同来改变页面顺序
	/**
	 * These counters and flags all start at 0 until a setter replaces them.
	 */
	private int    isFan = 0;
	private int    rank = 0;
	private int    fanCount=0;
	
	
	public int getFanCount() {
		return fanCount;
	}
	public void setFanCount(int fanCount) {
		this.fanCount = fanCount;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public int getIsFan() {
		return isFan;
	}
	public void setIsFan(int isFan) {
		this.isFan = isFan;
	}
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	/**
	 * @return the categoryRelationId
	 */
	public String getCategoryRelationId() {
		return categoryRelationId;
	}
	/**
	 * @param categoryRelationId the categoryRelationId to set
	 */
	public void setCategoryRelationId(String categoryRelationId) {
		this.categoryRelationId = categoryRelationId;
	}
	/**
	 * @return the position
	 */
	public int getPosition() {
		return position;
	}
	/**
	 * @param position the position to set
	 */
	public void setPosition(int position) {
		this.position = position;
	}
	/**
	 * @return the columnTypeId
	 */
	public String getColumnTypeId() {
		return columnTypeId;
	}
	/**
	 * @param columnTypeId the columnTypeId to set
	 */
	public void setColumnTypeId(String columnTypeId) {
		this.columnTypeId = columnTypeId;
	}
	/**
	 * @return the pictureSubscribe
	 */
	public String getPictureSubscribe() {
		return pictureSubscribe;
	}
	/**
	 * @param pictureSubscribe the pictureSubscribe to set
	 */
	public void setPictureSubscribe(String pictureSubscribe) {
		this.pictureSubscribe = pictureSubscribe;
	}
	/**
	 * @return the categoryId
	 */
	public String getCategoryId() {
		return categoryId;
	}
	/**
	 * @param categoryId the categoryId to set
	 */
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	/**
	 * @return the categoryName
	 */
	public String getCategoryName() {
		return categoryName;
	}
	/**
	 * @param categoryName the categoryName to set
	 */
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	
}
