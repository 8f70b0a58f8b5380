/*
 * Bean for one picture of a post, holding identifiers, names, paths, play order, and its comment
 * list and comment page. It keeps its own createDate apart from the one in BaseSerializable.
 * getCreateDate returns display text instead of the stored value, parsing it through
 * DateFormatUtils and falling back to the literal "刚刚" when the date is missing, empty or
 * unparsable.
 */
package com.hd.net.response;

import com.hd.utils.DateFormatUtils;

import java.text.ParseException;
import java.util.List;

import milayihe.beantype.ListBeanAnnotation;

/**帖子picturelist */
@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.PLAIN)
public class CopyOfRspCommonPostPictureList extends BaseSerializable {
	
	/**
	 * post_id	String	帖子标识
	 */
	private String postId;
	
	/**
	 * sortField	int	图片播放顺序
	 */
	private int sortField;

	/**
	 * picture_id	String	图片标识
	 */
	private String pictureId;

	/**
	 * studio_id	String	工作室标识
	 */
	private String studioId;

	/**
	 * picture_name	String	图片名称
	 */
	private String pictureName;

	/**
	 * picture_original_name	String	原始图片名称
	 */
	private String pictureOriginalName;

	/**
	 * picture_original_path	String	原始图片路径
	 */
	private String pictureOriginalPath;

	/**
	 * picture_screenshot_path	String	截屏图片路径
	 */
	private String pictureScreenshotPath;

	/**
	 * create_date	datetime	帖子图片发布时间
	 */
	private String createDate;
	
	/**
	 * 评论list
	 */
	private List<CommentDanmuList> commentsList;
	
	/**
	 * 评论page
	 */
	private PostCommentsPage commentsPage;
	
	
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
	/**
	 * Overrides the base getter so callers get formatted text, which means the raw string passed
	 * to setCreateDate cannot be read back here.
	 */
	@Override
	public String getCreateDate() {
		String date  ;
		// A null or empty date goes straight to the fallback without calling the parser.
		if(createDate == null || createDate.isEmpty()){
			 date = "刚刚";
		}else{
			try {
				
				 // formatDate parses the stored string and getFormatCommentTime renders the
				 // result; only a ParseException is caught.
				 date = DateFormatUtils.getFormatCommentTime(DateFormatUtils.formatDate(createDate));
			} catch (ParseException e) {
				// A bad date is logged and shown with the same fallback as a missing one, so a
				// ParseException never reaches the caller.
				e.printStackTrace();
				 date = "刚刚";
			}
		}
		return date;
	}

	/**
	 * Writes this class's own createDate, not the private one in BaseSerializable, which stays
	 * unset.
	 */
	@Override
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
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
