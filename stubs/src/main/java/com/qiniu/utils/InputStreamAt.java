// Stand-in for the Qiniu SDK upload source: the bytes IO.put sends.
package com.qiniu.utils;

public class InputStreamAt {
    private final byte[] data;

    public InputStreamAt(byte[] data) {
        this.data = data;
    }

    public byte[] bytes() {
        return data;
    }
}
