/*
 * Plain bean for one picture of a post, with its identifier, name, original and screenshot paths,
 * play order, and the post and studio it belongs to. Unlike most response classes here it carries
 * no bean-type annotation, and it holds no logic beyond getters and setters.
 */
package com.hd.net.response;

/**帖子picture list */
public class PostPicture  extends BaseSerializable {
	
	/**
	 * picture_id	String	图片标识
	 */
	private String pictureId;
	
	/**
	 * picture_name	String	图片名称
	 */
	private String pictureName;
	
	/**
	 * picture_original_path	String	原始图片路径
	 */
	private String pictureOriginalPath;
	
	/**
	 * picture_screenshot_path	String	截屏图片路径
	 */
	private String pictureScreenshotPath;
	/**
	 * sortField	int	图片播放顺序
	 */
	private int sortField;
	
	
	/**
	 * post_id	String	帖子标识
	 */
	private String postId;
	/**
	 * studio_id	String	发布图片帖子的工作室标识
	 */
	private String studioId;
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
	/**
	 * An unset play order reads as 0, the int default, so it cannot be told apart from an explicit
	 * first position.
	 */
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
	public String getStudioId() {
		return studioId;
	}
	public void setStudioId(String studioId) {
		this.studioId = studioId;
	}
	
	
	
}
