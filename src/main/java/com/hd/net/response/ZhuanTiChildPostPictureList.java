/*
 * Bean for one picture of a post, carrying its own comment list and paging info. It also holds the
 * picture's id, display name, original name, two storage paths, the owning post's id and a sort
 * value. It only stores values through getters and setters and checks none of them.
 */
package com.hd.net.response;

import java.util.List;

/**
 * 帖子图片详情（小图片）
 * **/
public class ZhuanTiChildPostPictureList extends BaseSerializable{
	/**
	 * 帖子文字评论
	 * **/
	private List<CommentDanmuList> commentsList;

	/**
	 * Paging info for this picture's comments; it is separate from any paging held on the
	 * post-level bean.
	 */
	private PostCommentsPage commentsPage;
	
	private String pictureId;
	
	private String pictureName;
	
	/**
	 * The class keeps two paths, this one and pictureScreenshotPath, and never derives either from
	 * the other.
	 */
	private String pictureOriginalPath;
	
	private String pictureScreenshotPath;
	
	private String pictureOriginalName;
	
	/**
	 * Id of the post this picture belongs to; nothing here checks that it matches the enclosing
	 * post.
	 */
	private String postId;
	
	/**
	 * Holds 0 until set; the bean keeps it as a plain int and never sorts anything itself.
	 */
	private int sortField;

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

	public String getPictureOriginalName() {
		return pictureOriginalName;
	}

	public void setPictureOriginalName(String pictureOriginalName) {
		this.pictureOriginalName = pictureOriginalName;
	}
	
	public String getPictureId() {
		return pictureId;
	}

	public void setPictureId(String pictureId) {
		this.pictureId = pictureId;
	}

	public String getPictureName() {
		return pictureName;
	}

	public void setPictureName(String pictureName) {
		this.pictureName = pictureName;
	}

	public String getPictureOriginalPath() {
		return pictureOriginalPath;
	}

	public void setPictureOriginalPath(String pictureOriginalPath) {
		this.pictureOriginalPath = pictureOriginalPath;
	}

	public String getPictureScreenshotPath() {
		return pictureScreenshotPath;
	}

	public void setPictureScreenshotPath(String pictureScreenshotPath) {
		this.pictureScreenshotPath = pictureScreenshotPath;
	}

	public int getSortField() {
		return sortField;
	}

	public void setSortField(int sortField) {
		this.sortField = sortField;
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

}
