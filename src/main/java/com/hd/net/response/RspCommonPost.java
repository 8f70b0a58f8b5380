/*
 * PLAIN-annotated response for a post, with three RspCommonPost_Post slots (post, userPost,
 * themePost), a like list, the post's pictures, a comment list with its page, and a comment count.
 * Each accessor reads or writes only its own field, so setting userPost or themePost leaves post
 * untouched, unlike in RspCommonPostList. Every reference starts null and commentsCount starts at
 * 0.
 */
package com.hd.net.response;

import java.util.List;

import milayihe.beantype.ListBeanAnnotation;

@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.PLAIN)
public class RspCommonPost extends BaseSerializable {

	private RspCommonPost_Post post;
	private RspCommonPost_Post userPost;
	private RspCommonPost_Post themePost;
	private List<RspCommonPost_Post> likeList;
	private List<RspCommonPostPictureList> picturesList;

	private List<CommentDanmuList> commentsList;

	private PostCommentsPage commentsPage;
	/**
	 * Kept as its own field; nothing here derives it from commentsList, so the two values can
	 * differ.
	 */
	private int commentsCount;

    

	
	
	public RspCommonPost_Post getUserPost() {
		return userPost;
	}

	public List<RspCommonPost_Post> getLikeList() {
		return likeList;
	}

	public void setLikeList(List<RspCommonPost_Post> likeList) {
		this.likeList = likeList;
	}

	public RspCommonPost_Post getThemePost() {
		return themePost;
	}

	public void setThemePost(RspCommonPost_Post themePost) {
		this.themePost = themePost;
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
