/*
 * Holds public userId and userInfoId strings, read and written directly with no accessors.
 */
package com.hd.net.response;

import milayihe.beantype.ListBeanAnnotation;

@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.PLAIN)
public class RspUserRegister extends BaseSerializable {
	public String userId;
	public String userInfoId;
}
