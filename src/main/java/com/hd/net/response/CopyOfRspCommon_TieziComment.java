/*
 * PLAIN-annotated response for a post's comments, holding a list of RspComment_Common and its
 * comment page. It also carries the post as a CopyOfRspCommonPost_Post, whose own field is only
 * the like flag, and the post's pictures as ZhuanTiChildPostPictureList. Every field starts null,
 * and the accessors only store and return references.
 */
package com.hd.net.response;

import java.util.List;

import milayihe.beantype.ListBeanAnnotation;

/**
 * 返回帖子评论含有post 和commentsList 的接口
 *
 */
@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.PLAIN)
public class CopyOfRspCommon_TieziComment extends BaseSerializable {

	private List<RspComment_Common> commentsList;
	
	private PostCommentsPage commentsPage;
	
	private CopyOfRspCommonPost_Post post;
	
	private List<ZhuanTiChildPostPictureList> picturesList;

	

	public List<RspComment_Common> getCommentsList() {
		return commentsList;
	}

	public void setCommentsList(List<RspComment_Common> commentsList) {
		this.commentsList = commentsList;
	}

	public PostCommentsPage getCommentsPage() {
		return commentsPage;
	}

	public void setCommentsPage(PostCommentsPage commentsPage) {
		this.commentsPage = commentsPage;
	}

	public CopyOfRspCommonPost_Post getPost() {
		return post;
	}

	public void setPost(CopyOfRspCommonPost_Post post) {
		this.post = post;
	}

	public List<ZhuanTiChildPostPictureList> getPicturesList() {
		return picturesList;
	}

	public void setPicturesList(List<ZhuanTiChildPostPictureList> picturesList) {
		this.picturesList = picturesList;
	}
	
	
	
}
