/*
 * PLAIN-annotated bean with the core picture fields (post id, picture id, and original and
 * screenshot paths) plus the comments on that picture. Unlike PostPicture it has no name, order or
 * studio fields. Its commentsList starts null, so readers must check it before iterating.
 */
package com.hd.net.response;

import java.util.List;

import milayihe.beantype.ListBeanAnnotation;

@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.PLAIN)
public class PostPictureBase extends BaseSerializable{

	private String postId;
	private String pictureId;
	private String pictureOriginalPath;
	private String pictureScreenshotPath;
	private List<CommentDanmuList> commentsList;

	
	public List<CommentDanmuList> getCommentsList() {
		return commentsList;
	}
	public void setCommentsList(List<CommentDanmuList> commentsList) {
		this.commentsList = commentsList;
	}
	public String getPictureId() {
		return pictureId;
	}
	public void setPictureId(String pictureId) {
		this.pictureId = pictureId;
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
	public String getPostId() {
		return postId;
	}
	public void setPostId(String postId) {
		this.postId = postId;
	}
	
	
}
