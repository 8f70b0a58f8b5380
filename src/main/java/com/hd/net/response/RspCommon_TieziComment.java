/*
 * Carries a post with its pictures, one page of comments and the paging data for that page; the
 * four parts are set and read independently, and each getter returns whatever was set, including
 * null.
 */
package com.hd.net.response;

import java.util.List;

import milayihe.beantype.ListBeanAnnotation;

@ListBeanAnnotation(Type= ListBeanAnnotation.BEAN_TYPE.PLAIN)
public class RspCommon_TieziComment extends BaseSerializable {
	//话题帖信息 和评论及图片信息
	private RspCommonPost_Post post;//话题帖基本属性
	/**
	 * Pictures here are ZhuanTiChildPostPictureList entries, not RspCommonPostPictureList, so the
	 * two picture types cannot be swapped.
	 */
	private List<ZhuanTiChildPostPictureList> picturesList;
	private List<RspComment_Common> commentsList;//评论list
	private PostCommentsPage commentsPage;//评论分页参数

	public List<RspComment_Common> getCommentsList() {
		return commentsList;
	}

	public void setCommentsList(List<RspComment_Common> commentsList) {
		this.commentsList = commentsList;
	}

	public PostCommentsPage getCommentsPage() {
		return commentsPage;
	}

	public void setCommentsPage(PostCommentsPage commentsPage) {
		this.commentsPage = commentsPage;
	}

	public RspCommonPost_Post getPost() {
		return post;
	}

	public void setPost(RspCommonPost_Post post) {
		this.post = post;
	}

	/**
	 * @return the picturesList
	 */
	public List<ZhuanTiChildPostPictureList> getPicturesList() {
		return picturesList;
	}

	/**
	 * @param picturesList the picturesList to set
	 */
	public void setPicturesList(List<ZhuanTiChildPostPictureList> picturesList) {
		this.picturesList = picturesList;
	}
	
	

}
