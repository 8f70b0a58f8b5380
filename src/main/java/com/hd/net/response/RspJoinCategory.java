/*
 * Carries a list of RspSubscribeCategory entries under the name categoryIdList, marked PLAIN for
 * ListBeanAnnotation, with a getter and setter that pass the list reference through unchanged.
 */
package com.hd.net.response;

import java.util.List;

import milayihe.beantype.ListBeanAnnotation;

@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.PLAIN)
public class RspJoinCategory extends BaseSerializable {
    private List<RspSubscribeCategory> categoryIdList;

    public List<RspSubscribeCategory> getCategoryIdList() {
        return this.categoryIdList;
    }

    public void setCategoryIdList(List<RspSubscribeCategory> categoryIdList) {
        this.categoryIdList = categoryIdList;
    }
}
