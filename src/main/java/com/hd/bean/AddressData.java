/*
 * Recursive tree node: each entry holds a string c and a list of child entries of this same type.
 */
package com.hd.bean;

import java.util.List;

public class AddressData {
    String c;
    List<AddressData> mClist;

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public List<AddressData> getClist() {
        return mClist;
    }

    public void setClist(List<AddressData> clist) {
        mClist = clist;
    }
}
