/*
 * Adds no fields or methods beyond what BaseSerializable provides, and is marked PLAIN for
 * ListBeanAnnotation.
 */
package com.hd.net.response;

import milayihe.beantype.ListBeanAnnotation;

@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.PLAIN)
public class RspUserVerifyCodeGet extends BaseSerializable {
}
