/*
 * Holds three separate lists of CategorysBean entries that are read and replaced independently.
 */
package com.hd.net.response;

import cn.caltevan.consultation.CategorysBean;

import java.util.ArrayList;
import java.util.List;

import milayihe.beantype.ListBeanAnnotation;

@ListBeanAnnotation(Type= ListBeanAnnotation.BEAN_TYPE.PLAIN)
public class RspConsulationFilter extends BaseSerializable {
	//金句选项
	private  List<CategorysBean> translateItem = new ArrayList<>();;
	//分栏目
	private  List<CategorysBean> myCategorys = new ArrayList<>();;
	/**
	 * Each list starts as an empty ArrayList, so a fresh object never returns null; each setter
	 * stores its argument as given, though, so passing null makes that getter return null.
	 */
	private  List<CategorysBean> otherCategorys = new ArrayList<>();;
	
	public List<CategorysBean> getTranslateItem() {
		return translateItem;
	}
	public void setTranslateItem(List<CategorysBean> translateItem) {
		this.translateItem = translateItem;
	}
	public List<CategorysBean> getMyCategorys() {
		return myCategorys;
	}
	public void setMyCategorys(List<CategorysBean> myCategorys) {
		this.myCategorys = myCategorys;
	}
	public List<CategorysBean> getOtherCategorys() {
		return otherCategorys;
	}
	public void setOtherCategorys(List<CategorysBean> otherCategorys) {
		this.otherCategorys = otherCategorys;
	}
	
	
	
	
}
