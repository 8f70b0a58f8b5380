/*
 * Response bean that holds a post, its small-picture details, the comments on it and the paging
 * info for those comments. It is tagged BEAN_TYPE.PLAIN, unlike the BEAN_TYPE.LIST tag on
 * RspZhuisui.
 */
package com.hd.net.response;

import java.util.List;

import milayihe.beantype.ListBeanAnnotation;

@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.PLAIN)
public class RspZhuanTiChild_TieziComment extends BaseSerializable{
	/**
	 * Comment entries for the post, typed as CommentDanmuList, the same element type that
	 * ZhuanTiChildPostPictureList uses for its own comments.
	 */
	private List<CommentDanmuList> commentsList;

	/**
	 * Paging info that goes with commentsList.
	 */
	private PostCommentsPage commentsPage;

	/**
	 * 帖子
	 * **/
	private ZhuanTiChildThemePost themePost;

	/**
	 * 帖子图片详情（小图片）
	 * **/
	private List<ZhuanTiChildPostPictureList> picturesList;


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

	public ZhuanTiChildThemePost getThemePost() {
		return themePost;
	}

	public void setThemePost(ZhuanTiChildThemePost themePost) {
		this.themePost = themePost;
	}

	public List<ZhuanTiChildPostPictureList> getPicturesList() {
		return picturesList;
	}

	public void setPicturesList(
			List<ZhuanTiChildPostPictureList> picturesList) {
		this.picturesList = picturesList;
	}

}
