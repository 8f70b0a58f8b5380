/*
 * Describes one category entry much like RspSubscribeCategory, except that every field is a
 * String, including isFan and fanCount. The fields have package access, so same-package code can
 * reach them without the accessors. Each getter and setter stores or returns its value unchanged.
 */
package com.hd.net.response;

import milayihe.beantype.ListBeanAnnotation;

@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.LIST)
public class RspUserTitle extends BaseSerializable {
	String categoryId;
	String categoryName;
	String categoryPinyin;
	String categoryPinyinInitial;
	String groupName;
	String userId;

	/**
	 * categoryRelationId and categoryTitle are null until set, like every field here, since none
	 * has a default.
	 */
	String categoryRelationId;
	String categoryTitle;
	/**
	 * isFan and fanCount stay as strings with no number parsing, so a caller needing a count must
	 * convert it and handle null or non-numeric text itself.
	 */
	String isFan;
	String fanCount;

	/**
	 * The picture fields are plain strings, and no format is checked when they are set.
	 */
	String pictureSubscribe;
	String pictureFanGroup;

	String columnTypeId;

	public String getCategoryRelationId() {
		return this.categoryRelationId;
	}

	public void setCategoryRelationId(String categoryRelationId) {
		this.categoryRelationId = categoryRelationId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryPinyin() {
		return categoryPinyin;
	}

	public void setCategoryPinyin(String categoryPinyin) {
		this.categoryPinyin = categoryPinyin;
	}

	public String getCategoryPinyinInitial() {
		return categoryPinyinInitial;
	}

	public void setCategoryPinyinInitial(String categoryPinyinInitial) {
		this.categoryPinyinInitial = categoryPinyinInitial;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getCategoryTitle() {
		return categoryTitle;
	}

	public void setCategoryTitle(String categoryTitle) {
		this.categoryTitle = categoryTitle;
	}

	public String getIsFan() {
		return isFan;
	}

	public void setIsFan(String isFan) {
		this.isFan = isFan;
	}

	public String getFanCount() {
		return fanCount;
	}

	/**
	 * Stores the string as given, without checking that it holds a number.
	 */
	public void setFanCount(String fanCount_str) {
		this.fanCount = fanCount_str;
	}

	public String getPictureSubscribe() {
		return this.pictureSubscribe;
	}

	public void setPictureSubscribe(String pictureSubscribe) {
		this.pictureSubscribe = pictureSubscribe;
	}

	public String getPictureFanGroup() {
		return this.pictureFanGroup;
	}

	public void setPictureFanGroup(String pictureFanGroup) {
		this.pictureFanGroup = pictureFanGroup;
	}

	public String getColumnTypeId() {
		return this.columnTypeId;
	}

	public void setColumnTypeId(String columnTypeId) {
		this.columnTypeId = columnTypeId;
	}
}
