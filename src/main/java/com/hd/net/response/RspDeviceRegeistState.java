/*
 * Wraps a single int status with its getter and setter, marked with ListBeanAnnotation type PLAIN.
 */
package com.hd.net.response;

import milayihe.beantype.ListBeanAnnotation;

/**
 * The registration state of this device.
 */
@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.PLAIN)
public class RspDeviceRegeistState extends BaseSerializable {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
