/*
 * Groups a PostWriter post with its PostPicture list, its PostComment list and a PostCommentsPage,
 * marked LIST for ListBeanAnnotation. The accessors only store and return references, so the lists
 * are shared with whoever set or reads them.
 */
package com.hd.net.response;

import java.util.List;

import milayihe.beantype.ListBeanAnnotation;

@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.LIST)
public class RspPost extends BaseSerializable {
    /**
     * Null until set, since the class never creates an empty list. Callers iterating commentsList
     * or picturesList must check for null first.
     */
    private List<PostComment> commentsList;
    private PostCommentsPage commentsPage;
    private PostWriter post;
    private List<PostPicture> picturesList;

    public PostWriter getPost() {
        return this.post;
    }

    public void setPost(PostWriter post) {
        this.post = post;
    }

    public List<PostPicture> getPicturesList() {
        return this.picturesList;
    }

    public void setPicturesList(List<PostPicture> picturesList) {
        this.picturesList = picturesList;
    }

    public List<PostComment> getCommentsList() {
        return this.commentsList;
    }

    public void setCommentsList(List<PostComment> commentsList) {
        this.commentsList = commentsList;
    }

    public PostCommentsPage getCommentsPage() {
        return this.commentsPage;
    }

    public void setCommentsPage(PostCommentsPage commentsPage) {
        this.commentsPage = commentsPage;
    }
}
