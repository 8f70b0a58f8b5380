/*
 * Holds one RspHanguoEyeSight post together with its CommentDanmuList entries and a
 * PostCommentsPage. Each is set and read through plain accessors that store and return the
 * references unchanged.
 */
package com.hd.net.response;

import java.util.List;

public class RspHanguoEyesight_item extends BaseSerializable{
	private RspHanguoEyeSight koreaPost;
	/**
	 * Null until setCommentsList is called. The getter hands back the same list, so changes made
	 * through it show in this object.
	 */
	private List<CommentDanmuList> commentsList;
	private PostCommentsPage commentsPage;

	public RspHanguoEyeSight getKoreaPost() {
		return koreaPost;
	}

	public void setKoreaPost(RspHanguoEyeSight koreaPost) {
		this.koreaPost = koreaPost;
	}

	public List<CommentDanmuList> getCommentsList() {
		return commentsList;
	}

	public void setCommentsList(List<CommentDanmuList> commentsList) {
		this.commentsList = commentsList;
	}

	public PostCommentsPage getCommentsPage() {
		return commentsPage;
	}

	public void setCommentsPage(PostCommentsPage commentsPage) {
		this.commentsPage = commentsPage;
	}


}
