/*
 * Holds public updateMsg and updateUrl strings with no accessors, so callers use the fields
 * directly.
 */
package com.hd.net.response;

import milayihe.beantype.ListBeanAnnotation;

@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.PLAIN)
public class RspUpgrade extends BaseSerializable {
	public String updateMsg;
	public String updateUrl;
}
