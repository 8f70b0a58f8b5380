/*
 * Pairs a CommentsPostWriter studio with one page of PostComment entries and the PostCommentsPage
 * describing that page. All three are set and read through accessors that pass references through
 * unchanged.
 */
package com.hd.net.response;

import java.util.List;

import milayihe.beantype.ListBeanAnnotation;

@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.PLAIN)
public class RspQueryLiveRoomPostComments extends BaseSerializable {
	private CommentsPostWriter studio;

	/**
	 * Null until set. The getter returns the stored list itself rather than a copy.
	 */
	private List<PostComment> commentsList;
	private PostCommentsPage commentsPage;

	public CommentsPostWriter getStudio() {
		return studio;
	}

	public void setStudio(CommentsPostWriter studio) {
		this.studio = studio;
	}

	public List<PostComment> getCommentsList() {
		return commentsList;
	}

	public void setCommentsList(List<PostComment> commentsList) {
		this.commentsList = commentsList;
	}

	public PostCommentsPage getCommentsPage() {
		return commentsPage;
	}

	public void setCommentsPage(PostCommentsPage commentsPage) {
		this.commentsPage = commentsPage;
	}
}
