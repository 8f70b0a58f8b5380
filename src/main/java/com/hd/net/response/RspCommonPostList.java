/*
 * LIST-annotated bean for one post in a list, holding the post and its theme or user variant, its
 * pictures, comments, comment page and count. It also keeps client-side state: which image is
 * shown and whether the post is local. setThemePost and setUserPost also write post, so post
 * always reflects whichever of the three setters ran last. getCommentsListByPicture gathers the
 * comments from every picture into one new list.
 */
package com.hd.net.response;

import java.util.ArrayList;
import java.util.List;

import milayihe.beantype.ListBeanAnnotation;

/**帖子返回 带post*/
@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.LIST)
public class RspCommonPostList extends BaseSerializable {

	private RspCommonPost_Post post;
	private RspCommonPost_Post themePost;
	private RspCommonPost_Post userPost;
	
	/**
	 * Starts empty rather than null, though setPicturesList can still store null, which
	 * getCommentsListByPicture checks for.
	 */
	private List<RspCommonPostPictureList> picturesList = new ArrayList<RspCommonPostPictureList>();

	private List<CommentDanmuList> commentsList = new ArrayList<CommentDanmuList>();
	
	/**
	 * Client-side position in picturesList, starting at the first picture.
	 */
	private int currentImageIndex = 0;
	
	private PostCommentsPage commentsPage;
	private int commentsCount;
	
	private boolean isLocalPost = false;//本地帖子的标记
	
	

	
	public RspCommonPost_Post getThemePost() {
		return themePost;
	}

	public void setThemePost(RspCommonPost_Post themePost) {
		// Also makes the theme post the current post, so getPost returns it until another setter
		// overwrites post.
		this.post = themePost;
		this.themePost = themePost;
	}

	public boolean isLocalPost() {
		return isLocalPost;
	}

	public void setLocalPost(boolean isLocalPost) {
		this.isLocalPost = isLocalPost;
	}

	public int getCurrentImageIndex() {
		return currentImageIndex;
	}

	public void setCurrentImageIndex(int currentImageIndex) {
		this.currentImageIndex = currentImageIndex;
	}

	public RspCommonPost_Post getUserPost() {
		return userPost;
	}

	public void setUserPost(RspCommonPost_Post userPost) {
		// Same pairing as setThemePost: the user post becomes the current post.
		this.post = userPost;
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
	
	/*取出 帖子所有图片的评论 */
	
	public List<CommentDanmuList> getCommentsListByPicture() {
		
		// A new list is built on each call, so adding to the result leaves the pictures' own lists
		// unchanged. Example: pictures with 2, null and 3 comments yield 5 comments, in picture
		// order.
		List<CommentDanmuList> comments = new ArrayList<CommentDanmuList>();
		if(getPicturesList()==null){
			return comments;
		}
		for (RspCommonPostPictureList mRspCommonPostPictureList : getPicturesList()) {
			
			if(mRspCommonPostPictureList.getCommentsList() != null){
				for (CommentDanmuList mCommentDanmuList : mRspCommonPostPictureList.getCommentsList()) {
					comments.add(mCommentDanmuList);
				}
			}
		}
		
		return comments;
	
	}

   
	
	
}
