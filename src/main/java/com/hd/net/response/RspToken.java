/*
 * Holds a single public token string, read and written directly since there are no accessors.
 */
package com.hd.net.response;

import milayihe.beantype.ListBeanAnnotation;

@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.PLAIN)
public class RspToken extends BaseSerializable {
	public String token;
}
