/*
 * A plain holder for one album: its name, its picture count as text, the path of its cover picture
 * and its list of PhotoItem. changeOrder reverses that list in place.
 */
package cn.caltevan.sendpost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 相册：名称、图片数、封面图路径与图片列表
 */
public class Album {

    private String name;

    /**
     * Kept as text, so it is shown exactly as it was set.
     */
    private String count;

    private String firstBitmap;

    /**
     * Starts empty, so getBitList does not return null unless setBitList(null) has been called.
     */
    private List<PhotoItem> bitList = new ArrayList<PhotoItem>();

    public Album() {
    }

    public Album(String name, String count, String firstBitmap) {
        this.name = name;
        this.count = count;
        this.firstBitmap = firstBitmap;
    }

    /**
     * 图片按查询顺序(旧的在前)加入，倒序后新的在前
     */
    public void changeOrder() {
        // Works in place on the list that getBitList returns, so a second call restores the first
        // order.
        Collections.reverse(bitList);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getFirstBitmap() {
        return firstBitmap;
    }

    public void setFirstBitmap(String firstBitmap) {
        this.firstBitmap = firstBitmap;
    }

    public List<PhotoItem> getBitList() {
        return bitList;
    }

    public void setBitList(List<PhotoItem> bitList) {
        this.bitList = bitList;
    }
}
