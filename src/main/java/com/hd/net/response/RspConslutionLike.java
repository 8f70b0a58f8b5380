/*
 * Carries a single int like flag; it reads 0 when never set.
 */
package com.hd.net.response;

import milayihe.beantype.ListBeanAnnotation;

@ListBeanAnnotation(Type= ListBeanAnnotation.BEAN_TYPE.PLAIN)
public class RspConslutionLike extends BaseSerializable {
	private int isLiked;

	public int getIsLiked() {
		return isLiked;
	}

	public void setIsLiked(int isLiked) {
		this.isLiked = isLiked;
	}
	
}
