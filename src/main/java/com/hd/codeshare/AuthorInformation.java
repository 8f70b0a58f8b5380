package com.hd.codeshare;

/**
 * 返回的授权信息
 *
 */
public class AuthorInformation {
	/**
	 *是否有授权 
	 */
	public Boolean hasAuthor;
	/**
	 *  authorization date
	 */
	public String inffectTime;

	/**
	 * 
	 * @return 授权时间
	 */
	public String getInffectTime() {
		return inffectTime;
	}

	/**
	 * 
	 * @param inffectTime 授权时间
	 */
	public void setInffectTime(String inffectTime) {
		this.inffectTime = inffectTime;
	}

	/**
	 * 
	 * @return 是否授权
	 */
	public Boolean getHasAuthor() {
		// Boxed Boolean, so this can return null; unboxing it in a condition would throw.
		return hasAuthor;
	}

	/**
	 * 
	 * @param hasAuthor 是否授权
	 */
	public void setHasAuthor(Boolean hasAuthor) {
		this.hasAuthor = hasAuthor;
	}

}
