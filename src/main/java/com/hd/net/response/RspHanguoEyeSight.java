package com.hd.net.response;

import milayihe.beantype.ListBeanAnnotation;

/**
 * Marked LIST, although RspEyeSightChild also holds a single instance of it as koreaPost.
 */
@ListBeanAnnotation(Type= ListBeanAnnotation.BEAN_TYPE.LIST)
public class RspHanguoEyeSight extends BaseSerializable {
	//栏目三专题娓娓动听是从栏目三中取到的一个帖子,因此需要定义基本评论属性同帖子属性
	private String nickName ;//发帖人的昵称
	private String headPortrait ;//发帖人的头像
	private String gender ;//发帖人的性别
	private String userId ;//发帖人userId
	private String userName ;//发帖人的名字
	private String themeId;//专题id
	private int    likeCount;//点赞数
	/**
	 * Unlike RspCommonPost_Post, setting this does not fill any shared description field.
	 */
	private String themePostDescription;//专题帖描述
	
	private int recommendFlag;//是否加入推荐
	/**
	 * There is no generic postId field. Code that needs this post's id must read koreaPostId.
	 */
	private String koreaPostId;
	private String koreaPostTitle;
	private String koreaPostAuthor;
	private String koreaPostSource;
	private String pictureScreenshot;
	private String koreaPostAbstract;
	private String pictureOriginal;
	/**
	 * An int that starts at 0 when never set.
	 */
	private int participation;
private String koreaPostBody;//	否	文章正文
	/**
	 * Starts at 0, not at -1 as in RspCommonPost_Post, so an unset value reads the same as an
	 * explicit 0.
	 */
	private int    isLiked;//是否赞我
	/**
	 * Starts at 3, unlike RspCommonPost_Post, whose postType starts at 0. Any setPostType call
	 * replaces it, so keep the initializer if like and comment requests depend on this value.
	 */
	private int    postType = 3;//点赞 评论时候的标识 其他评论都是同一个接口此控件是唯一不同的 和其他自帽有所区别

	public int getPostType() {
		return postType;
	}

	public void setPostType(int postType) {
		this.postType = postType;
	}

	public String getThemeId() {
		return themeId;
	}
	public void setThemeId(String themeId) {
		this.themeId = themeId;
	}
	public int getLikeCount() {
		return likeCount;
	}
	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}
	public String getThemePostDescription() {
		return themePostDescription;
	}
	public void setThemePostDescription(String themePostDescription) {
		this.themePostDescription = themePostDescription;
	}
	public int getIsLiked() {
		return isLiked;
	}
	public void setIsLiked(int isLiked) {
		this.isLiked = isLiked;
	}
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getHeadPortrait() {
		return headPortrait;
	}
	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	
	/**
	 * @return the koreaPostId
	 */
	public String getKoreaPostId() {
		return koreaPostId;
	}
	/**
	 * @param koreaPostId the koreaPostId to set
	 */
	public void setKoreaPostId(String koreaPostId) {
		this.koreaPostId = koreaPostId;
	}
	/**
	 * @return the koreaPostTitle
	 */
	public String getKoreaPostTitle() {
		return koreaPostTitle;
	}
	/**
	 * @param koreaPostTitle the koreaPostTitle to set
	 */
	public void setKoreaPostTitle(String koreaPostTitle) {
		this.koreaPostTitle = koreaPostTitle;
	}
	/**
	 * @return the koreaPostAuthor
	 */
	public String getKoreaPostAuthor() {
		// Returns "" for null so the author can be shown or joined directly. Most other String
		// getters here still return null.
		return koreaPostAuthor == null? "" : koreaPostAuthor;
	}
	/**
	 * @param koreaPostAuthor the koreaPostAuthor to set
	 */
	public void setKoreaPostAuthor(String koreaPostAuthor) {
		this.koreaPostAuthor = koreaPostAuthor;
	}
	/**
	 * @return the koreaPostSource
	 */
	public String getKoreaPostSource() {
		// Returns "" for null, as getKoreaPostAuthor does, so it needs no check before display.
		return koreaPostSource == null? "" : koreaPostSource;
	}
	/**
	 * @param koreaPostSource the koreaPostSource to set
	 */
	public void setKoreaPostSource(String koreaPostSource) {
		this.koreaPostSource = koreaPostSource;
	}
	/**
	 * @return the pictureScreenshot
	 */
	public String getPictureScreenshot() {
		return pictureScreenshot;
	}
	/**
	 * @param pictureScreenshot the pictureScreenshot to set
	 */
	public void setPictureScreenshot(String pictureScreenshot) {
		this.pictureScreenshot = pictureScreenshot;
	}
	/**
	 * @return the koreaPostAbstract
	 */
	public String getKoreaPostAbstract() {
		return koreaPostAbstract;
	}
	/**
	 * @param koreaPostAbstract the koreaPostAbstract to set
	 */
	public void setKoreaPostAbstract(String koreaPostAbstract) {
		this.koreaPostAbstract = koreaPostAbstract;
	}
	/**
	 * @return the pictureOriginal
	 */
	public String getPictureOriginal() {
		return pictureOriginal;
	}
	/**
	 * @param pictureOriginal the pictureOriginal to set
	 */
	public void setPictureOriginal(String pictureOriginal) {
		this.pictureOriginal = pictureOriginal;
	}
	/**
	 * @return the recommendFlag
	 */
	public int getRecommendFlag() {
		return recommendFlag;
	}
	/**
	 * @param recommendFlag the recommendFlag to set
	 */
	public void setRecommendFlag(int recommendFlag) {
		this.recommendFlag = recommendFlag;
	}
	/**
	 * @return the participation
	 */
	public int getParticipation() {
		return participation;
	}
	/**
	 * @param participation the participation to set
	 */
	public void setParticipation(int participation) {
		this.participation = participation;
	}
	/**
	 * @return the koreaPostBody
	 */
	public String getKoreaPostBody() {
		return koreaPostBody;
	}
	/**
	 * @param koreaPostBody the koreaPostBody to set
	 */
	public void setKoreaPostBody(String koreaPostBody) {
		this.koreaPostBody = koreaPostBody;
	}
}
