/*
 * Holds one picture of a post: its identifiers, names, original and screenshot paths, a sort
 * position, and the picture's own comments with their paging data. Every field goes through a
 * plain getter and setter, except the comments list, which its getter creates on first read.
 */
package com.hd.net.response;

import java.util.ArrayList;
import java.util.List;

import milayihe.beantype.ListBeanAnnotation;

@ListBeanAnnotation(Type= ListBeanAnnotation.BEAN_TYPE.PLAIN)
public class RspCommonPostPictureList extends BaseSerializable{
	
	private String pictureId;//	tab_picture主键
	private String pictureOriginalName;
	private String postId;
	private String pictureName;//	是	图片名字
	/**
	 * Position of this picture among the post's pictures; as an int it reads 0 when never set.
	 */
	private int    sortField;//	是	排序
	private String pictureOriginalPath;// 	图片路径
	private String pictureScreenshotPath;
	private String studioId;//	话题id
	/**
	 * Paging data for commentsList; unlike the list, this getter can return null.
	 */
	private PostCommentsPage commentsPage;
	private List<CommentDanmuList> commentsList;//评论list
	
	public String getPictureOriginalName() {
		return pictureOriginalName;
	}
	
	public void setPictureOriginalName(String pictureOriginalName) {
		this.pictureOriginalName = pictureOriginalName;
	}
	
	public String getStudioId() {
		return studioId;
	}
	
	public void setStudioId(String studioId) {
		this.studioId = studioId;
	}
	
	public List<CommentDanmuList> getCommentsList() {
		// Replaces a null list with an empty ArrayList and stores it, so callers can iterate or
		// add without a null check; a null passed to setCommentsList is replaced the same way on
		// the next read.
		if(commentsList==null){
			commentsList = new ArrayList<>();
		}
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

	/**
	 * @return the postId
	 */
	public String getPostId() {
		return postId;
	}

	/**
	 * @param postId the postId to set
	 */
	public void setPostId(String postId) {
		this.postId = postId;
	}

}
