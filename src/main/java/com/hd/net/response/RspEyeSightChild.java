/*
 * Bundles one RspHanguoEyeSight post with a page of its comments and the paging data for that
 * page. Each part is read and replaced independently with no default, so any of them may be null.
 */
package com.hd.net.response;

import java.util.List;

import milayihe.beantype.ListBeanAnnotation;

/**
 * 览海悟眼子类详情
 */
@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.PLAIN)
public class RspEyeSightChild extends BaseSerializable {
	private RspHanguoEyeSight koreaPost;
	/**
	 * Comments here are CommentDanmuList items, the same type RspEventDetails uses.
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
