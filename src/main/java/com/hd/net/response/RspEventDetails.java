/*
 * Pairs a RspNotice with a list of comments; both start as null and are returned exactly as set.
 */
package com.hd.net.response;

import java.util.List;

import milayihe.beantype.ListBeanAnnotation;

@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.PLAIN)
public class RspEventDetails extends BaseSerializable {
    /**
     * This field is public and also has accessors, so code can assign it directly without going
     * through the setter.
     */
    public RspNotice messageActivity;
    private List<CommentDanmuList> commentsList;

    public RspNotice getMessageActivity() {
        return messageActivity;
    }

    public void setMessageActivity(RspNotice messageActivity) {
        this.messageActivity = messageActivity;
    }

    public List<CommentDanmuList> getCommentsList() {
        return commentsList;
    }

    public void setCommentsList(List<CommentDanmuList> commentsList) {
        this.commentsList = commentsList;
    }

}
