/*
 * Holds account fields as public Strings with no accessors, so values are read and written
 * directly.
 */
package com.hd.net.response;

import milayihe.beantype.ListBeanAnnotation;

@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.PLAIN)
public class RspFindUPass extends BaseSerializable {
    public String customerId;
    public String phone;
    public String createDate;
    public String loginDate;
    public String loginIp;
    public String updateDate;
}
