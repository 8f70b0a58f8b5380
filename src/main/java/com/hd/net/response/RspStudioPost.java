/*
 * Holds a PostWriter studio, its RspCommonPostPictureList entries, an RspLiveMenu epg, a comment
 * count and the index of the picture currently shown. Several getters forward to epg, and
 * getCommentsListByPicture flattens each picture's comments into one new list.
 */
package com.hd.net.response;

import java.util.ArrayList;
import java.util.List;

import milayihe.beantype.ListBeanAnnotation;

@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.LIST)
public class RspStudioPost extends BaseSerializable {

    /**
     * Starts at 0 and is not checked against picturesList, so callers must keep it within the
     * list's size.
     */
    private int currentImageIndex = 0;//当前显示图片所在索引

    private PostWriter studio;

    private List<RspCommonPostPictureList> picturesList;
    private RspLiveMenu epg;
    private int commentsCount;

    public int getCurrentImageIndex() {
        return currentImageIndex;
    }

    public void setCurrentImageIndex(int currentImageIndex) {
        this.currentImageIndex = currentImageIndex;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public List<RspCommonPostPictureList> getPicturesList() {
        return picturesList;
    }

    public void setPicturesList(List<RspCommonPostPictureList> picturesList) {
        this.picturesList = picturesList;
    }

    public void setEpg(RspLiveMenu epg) {
        this.epg = epg;
    }

    public RspLiveMenu getEpg() {
        return epg;
    }

    /**
     * Forwards to epg, so setEpg must first be called with a non-null value. Otherwise this getter
     * and the other epg getters throw NullPointerException.
     */
    public String getEpgId() {
        //Description:节目id
        return epg.getEpgId();
    }



    public String getEpgDate() {
        //Description:节目日期
        return epg.getEpgDate();
    }

    public String GetEpgName() {
        //Description:节目名称
        return epg.getEpgName();
    }

    public String getEpgStartTime() {
        //Description:节目播出开始时间
        return epg.getEpgStartTime();
    }

    public String getEpgEndTime() {
        //Description:节目播放结束时间
        return epg.getEpgEndTime();
    }

    public PostWriter getStudio() {
        return studio;
    }

    public void setStudio(PostWriter studio) {
        this.studio = studio;
    }

    /**
     * 图片评论：汇总所有图片下的评论
     */
    public List<CommentDanmuList> getCommentsListByPicture() {
        // Walks the pictures in list order and each picture's comments in order, so two pictures
        // with 3 and 1 comments give 4 entries, the first picture's 3 first. A null picturesList
        // yields an empty list, but every picture's getCommentsList must be non-null or the inner
        // loop throws.
        List<CommentDanmuList> result = new ArrayList<CommentDanmuList>();
        if (getPicturesList() != null) {
            for (RspCommonPostPictureList t : getPicturesList()) {
                for (CommentDanmuList tt : t.getCommentsList()) {
                    result.add(tt);
                }
            }
        }
        return result;
    }

}
