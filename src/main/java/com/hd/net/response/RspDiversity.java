/*
 * Describes a period with its category and year, plus a list of detail entries held by the inner
 * Diversity class. The outer object keeps periodId, categoryId and a numeric year. Each Diversity
 * keeps its own periodId and categoryId, and holds the year as a String.
 */
package com.hd.net.response;

import java.util.List;

import milayihe.beantype.ListBeanAnnotation;

@ListBeanAnnotation(Type= ListBeanAnnotation.BEAN_TYPE.LIST)
public class RspDiversity extends BaseSerializable{
	
	/**
	 * Package-private, unlike the other fields, and null until set.
	 */
	List<Diversity> periodDetails;
	//时期id
	private String periodId;
	//栏目id
	private String categoryId;
	//期刊中的年份
	private int periodYear;

	public List<Diversity> getPeriodDetails() {
		return periodDetails;
	}
	public void setPeriodDetails(List<Diversity> periodDetails) {
		this.periodDetails = periodDetails;
	}
	public String getPeriodId() {
		return periodId;
	}
	public void setPeriodId(String periodId) {
		this.periodId = periodId;
	}
	public String getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public int getPeriodYear() {
		return periodYear;
	}
	public void setPeriodYear(int periodYear) {
		this.periodYear = periodYear;
	}
	/**
	 * A non-static inner class, so each instance needs an enclosing RspDiversity and is created as
	 * outer.new Diversity(); any code that builds entries by reflection must supply that outer
	 * instance.
	 */
	public class Diversity extends BaseSerializable{
		//嘉宾
		private String guests;
		
		//期数
		private String period;
		
		//亮点
		private List<String> brightSpot;

		//时期id
		private String periodId;
		//栏目id
		private String categoryId;
		//期刊中的年份
		private String year;

		public String getPeriodId() {
			return periodId;
		}
		public void setPeriodId(String periodId) {
			this.periodId = periodId;
		}
		public String getCategoryId() {
			return categoryId;
		}
		public void setCategoryId(String categoryId) {
			this.categoryId = categoryId;
		}
		public String getYear() {
			return year;
		}
		public void setYear(String year) {
			this.year = year;
		}
		public String getPeriod() {
			return period;
		}
		public String getGuests() {
			return guests;
		}
		public void setGuests(String guests) {
			this.guests = guests;
		}
		public void setPeriod(String period) {
			this.period = period;
		}
		public List<String> getBrightSpot() {
			return brightSpot;
		}
		public void setBrightSpot(List<String> brightSpot) {
			this.brightSpot = brightSpot;
		}
	}
}
