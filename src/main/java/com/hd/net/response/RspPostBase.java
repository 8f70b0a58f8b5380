/*
 * Gathers the data shown around one post, marked PLAIN for ListBeanAnnotation: the post and
 * related posts of type RspCommonPost_Post, its pictures, theme objects, and comments with their
 * paging. Every accessor simply stores or returns the reference, so nothing is computed or checked
 * here.
 */
package com.hd.net.response;

import java.util.List;

import milayihe.beantype.ListBeanAnnotation;

@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.PLAIN)
public class RspPostBase extends BaseSerializable {
	/**
	 * Stored independently of commentsList, so nothing keeps this count equal to the list's size.
	 * It reads 0 when never set.
	 */
	private int commentsCount;
	private PostCommentsPage commentsPage;
	private RspCommonPost_Post post;

	/**
	 * Same type as post and as the likeList entries, but each of the three is set separately and
	 * none is derived from the others.
	 */
	private RspCommonPost_Post userPost;
	private List<RspCommonPost_Post> likeList;

	private List<RspCommonPostPictureList> picturesList;

	private RspSpecial theme;

	private List<CommentDanmuList> commentsList;

	private ZhuanTiChildThemePost themePost;

	public List<RspCommonPost_Post> getLikeList() {
		return likeList;
	}

	public void setLikeList(List<RspCommonPost_Post> likeList) {
		this.likeList = likeList;
	}

	public ZhuanTiChildThemePost getThemePost() {
		return this.themePost;
	}

	public void setThemePost(ZhuanTiChildThemePost themePost) {
		this.themePost = themePost;
	}

	public RspCommonPost_Post getUserPost() {
		return userPost;
	}

	public void setUserPost(RspCommonPost_Post userPost) {
		this.userPost = userPost;
	}

	public int getCommentsCount() {
		return commentsCount;
	}

	public void setCommentsCount(int commentsCount) {
		this.commentsCount = commentsCount;
	}

	public RspCommonPost_Post getPost() {
		return post;
	}

	public void setPost(RspCommonPost_Post post) {
		this.post = post;
	}

	public List<RspCommonPostPictureList> getPicturesList() {
		return picturesList;
	}

	public void setPicturesList(List<RspCommonPostPictureList> picturesList) {
		this.picturesList = picturesList;
	}

	public RspSpecial getTheme() {
		return theme;
	}

	public void setTheme(RspSpecial theme) {
		this.theme = theme;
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
