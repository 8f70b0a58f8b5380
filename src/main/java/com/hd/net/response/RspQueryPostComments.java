/*
 * Pairs a CommentsPostWriter post with a list of PostComment entries and the PostCommentsPage for
 * that list. It has the same shape as RspQueryLiveRoomPostComments, except that the writer field
 * is named post instead of studio.
 */
package com.hd.net.response;

import java.util.List;

import milayihe.beantype.ListBeanAnnotation;

@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.PLAIN)
public class RspQueryPostComments extends BaseSerializable {
    /**
     * Returned by reference, so edits made through getCommentsList change this object's list.
     */
    private List<PostComment> commentsList;
    private PostCommentsPage commentsPage;
    private CommentsPostWriter post;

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

    public CommentsPostWriter getPost() {
        return post;
    }

    public void setPost(CommentsPostWriter post) {
        this.post = post;
    }

}
