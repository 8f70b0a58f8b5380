/*
 * Declares no fields of its own beyond whatever BaseSerializable provides.
 */
package com.hd.net.response;

import milayihe.beantype.ListBeanAnnotation;

@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.PLAIN)
public class RspEmptyObj extends BaseSerializable {
}
