package com.hd.net.response;

import milayihe.beantype.ListBeanAnnotation;

/**
 * The like state of a comment after a like or unlike (0 liked, -1 not).
 */
@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.PLAIN)
public class RspZan extends BaseSerializable {
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
