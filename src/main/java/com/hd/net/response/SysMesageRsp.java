/*
 * Response bean that pairs an ArrayList of PostComment with the PostCommentsPage paging info,
 * tagged BEAN_TYPE.PLAIN.
 */
package com.hd.net.response;

import java.util.ArrayList;

import milayihe.beantype.ListBeanAnnotation;

@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.PLAIN)
public class SysMesageRsp extends BaseSerializable {

	/**
	 * A fixed id keeps serialized instances readable across builds of this class.
	 */
	private static final long serialVersionUID = -4444266868123607046L;
	/**
	 * Both fields have no access modifier, so classes in this package can read them without the
	 * accessors.
	 */
	ArrayList<PostComment> commentsList;
	PostCommentsPage commentsPage;

	public ArrayList<PostComment> getCommentsList() {
		return commentsList;
	}

	public void setCommentsList(ArrayList<PostComment> commentsList) {
		this.commentsList = commentsList;
	}
	
	

	public PostCommentsPage getCommentsPage() {
		return commentsPage;
	}

	public void setCommentsPage(PostCommentsPage commentsPage) {
		this.commentsPage = commentsPage;
	}

}
