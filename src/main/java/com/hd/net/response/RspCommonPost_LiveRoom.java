package com.hd.net.response;

import java.util.List;

import milayihe.beantype.ListBeanAnnotation;

/**
 * Groups a post with its topic owner, pictures, theme and a page of comments.
 */
@ListBeanAnnotation(Type=ListBeanAnnotation.BEAN_TYPE.PLAIN)
public class RspCommonPost_LiveRoom extends BaseSerializable {
	private ZhuanTiChildThemePost themePost;//专题内容帖
	private PostWriter studio;//话题主对象
	private RspCommonPost_Post userPost;//用户帖
	/**
	 * Stored separately from commentsList. Nothing here keeps the two in step, so do not take this
	 * from the list size.
	 */
	private int commentsCount;//评论数
	private List<RspCommonPostPictureList> picturesList;//图片列表
	private RspSpecial theme;//专题
	private List<CommentDanmuList> commentsList;
	private PostCommentsPage commentsPage;
	
	/**
	 * @return the themePost
	 */
	public ZhuanTiChildThemePost getThemePost() {
		return themePost;
	}
	/**
	 * @param themePost the themePost to set
	 */
	public void setThemePost(ZhuanTiChildThemePost themePost) {
		this.themePost = themePost;
	}
	/**
	 * @return the studio
	 */
	public PostWriter getStudio() {
		return studio;
	}
	/**
	 * @param studio the studio to set
	 */
	public void setStudio(PostWriter studio) {
		this.studio = studio;
	}
	/**
	 * @return the userPost
	 */
	public RspCommonPost_Post getUserPost() {
		return userPost;
	}
	/**
	 * @param userPost the userPost to set
	 */
	public void setUserPost(RspCommonPost_Post userPost) {
		this.userPost = userPost;
	}
	/**
	 * @return the commentsCount
	 */
	public int getCommentsCount() {
		return commentsCount;
	}
	/**
	 * @param commentsCount the commentsCount to set
	 */
	public void setCommentsCount(int commentsCount) {
		this.commentsCount = commentsCount;
	}
	/**
	 * @return the picturesList
	 */
	public List<RspCommonPostPictureList> getPicturesList() {
		return picturesList;
	}
	/**
	 * @param picturesList the picturesList to set
	 */
	public void setPicturesList(List<RspCommonPostPictureList> picturesList) {
		this.picturesList = picturesList;
	}
	/**
	 * @return the theme
	 */
	public RspSpecial getTheme() {
		return theme;
	}
	/**
	 * @param theme the theme to set
	 */
	public void setTheme(RspSpecial theme) {
		this.theme = theme;
	}
	/**
	 * @return the commentsList
	 */
	public List<CommentDanmuList> getCommentsList() {
		return commentsList;
	}
	/**
	 * @param commentsList the commentsList to set
	 */
	public void setCommentsList(List<CommentDanmuList> commentsList) {
		this.commentsList = commentsList;
	}
	/**
	 * @return the commentsPage
	 */
	public PostCommentsPage getCommentsPage() {
		return commentsPage;
	}
	/**
	 * @param commentsPage the commentsPage to set
	 */
	public void setCommentsPage(PostCommentsPage commentsPage) {
		this.commentsPage = commentsPage;
	}
	
	
	
	
}
