/*
 * PLAIN-annotated response holding three lists of RspSubscribeCategory: categoriesList, topList
 * and categoryIdList. Each list is null until set, and each setter keeps the list it is given, so
 * later changes the caller makes to that list show through the getter.
 */
package com.hd.net.response;

import java.util.List;

import milayihe.beantype.ListBeanAnnotation;

@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.PLAIN)
public class RspAllSubscribeCategory extends BaseSerializable {

	private List<RspSubscribeCategory> categoriesList;
	private List<RspSubscribeCategory> topList;
	private List<RspSubscribeCategory> categoryIdList;
	
	public List<RspSubscribeCategory> getCategoriesList() {
		return categoriesList;
	}

	public void setCategoriesList(List<RspSubscribeCategory> categoriesList) {
		this.categoriesList = categoriesList;
	}

	public List<RspSubscribeCategory> getTopList() {
		return topList;
	}

	public void setTopList(List<RspSubscribeCategory> topList) {
		this.topList = topList;
	}

	public List<RspSubscribeCategory> getCategoryIdList() {
		return categoryIdList;
	}

	public void setCategoryIdList(List<RspSubscribeCategory> categoryIdList) {
		this.categoryIdList = categoryIdList;
	}
	
}
