/*
 * Holds a public int score and a public String userIntegral. Only score has accessors, so
 * userIntegral is read or written directly.
 */
package com.hd.net.response;

import milayihe.beantype.ListBeanAnnotation;

@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.PLAIN)
public class RspSign extends BaseSerializable {
	public int score;
	public String userIntegral;

	public int getScore() {
		return this.score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
