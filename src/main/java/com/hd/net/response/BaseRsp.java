/*
 * Empty response base marked PLAIN for the bean-type annotation, carrying only the fields of
 * BaseSerializable.
 */
package com.hd.net.response;

import milayihe.beantype.ListBeanAnnotation;

@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.PLAIN)
public class BaseRsp extends BaseSerializable {

}
