package com.hd.net.response;

import code.common.method.CommonMethod;

/**
 * One bean serves both user posts and theme posts. The type-specific id and description setters
 * also write the shared postId and postDescription, so views can read those two without knowing
 * the post type.
 */
public class RspCommonPost_Post extends BaseSerializable{
	//帖子的基本属性 看 tab_studio_post 分为用户帖和 话题帖以及共享实体
	private String nickName ;//发帖人的昵称
	private String headPortrait ;//发帖人的头像
	private String gender ;//发帖人的性别
	/**
	 * Starts as "" rather than null. Whichever of setPostId, setThemePostId or setUserPostId runs
	 * last decides the value.
	 */
	private String postId = "";//帖子id
	private String postNickName ;//如果是作者发帖 作者的昵称
	private String pictureScreenshotPath;//作者帖的图片
	private String postDescription;//作者指导语
	private int    shareCount;//分享数
	private int    isEssence;//是否精华领悟帖
	private int    isTop;//是否置顶帖
	private int likeCount;//点赞数
	/**
	 * Starts at -1, not the int default 0, so a value never set stays distinguishable from an
	 * explicit 0. RspConslutionLike and RspHanguoEyeSight start at 0 instead.
	 */
	private int isLiked = -1;//是否赞我
	private int postCount = 0;
	
	//子话题专有字段
	private String themePostId;//话题帖id
	private String themePostDescription;//话题帖描述
	private String themeId;//专题id
	private String categoryId;// 栏目类别id	
	//用户帖 专有字段
	private String userPostId;//用户帖id
	private String userPostDescription ;//用户帖的描述
	private String userId ;//发帖人userId
	private String userName ;//发帖人的名字
	
	private int recommendFlag;//是否加入推荐
	
	//驾入音频字段
	private String autioName;
	private String audioAddress;
	private int    audioTime;//音频时长
	
	//驾入弹幕和音频控件
	private boolean barrageState = true;
	private CommonMethod.VoiceState voiceState = CommonMethod.VoiceState.SERVER;
	
	//用户中心单独判断byid 动态中填充进去touserid
	private boolean isUserCentetPost=false;
	private int postType;
	private int userIdentity = 0;
	public int getUserIdentity() {
		return userIdentity;
	}
	public void setUserIdentity(int userIdentity) {
		this.userIdentity = userIdentity;
	}
	/**
	 * @return the shareCount
	 */
	public int getShareCount() {
		return shareCount;
	}
	/**
	 * @param shareCount the shareCount to set
	 */
	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}
	/**
	 * @return the voiceState
	 */
	public CommonMethod.VoiceState getVoiceState() {
		return voiceState;
	}
	/**
	 * @param voiceState the voiceState to set
	 */
	public void setVoiceState(CommonMethod.VoiceState voiceState) {
		this.voiceState = voiceState;
	}
	/**
	 * @return the autioName
	 */
	public String getAutioName() {
		return autioName;
	}
	/**
	 * @param autioName the autioName to set
	 */
	public void setAutioName(String autioName) {
		this.autioName = autioName;
	}
	/**
	 * @return the audioAddress
	 */
	public String getAudioAddress() {
		return audioAddress;
	}
	/**
	 * @param audioAddress the audioAddress to set
	 */
	public void setAudioAddress(String audioAddress) {
		this.audioAddress = audioAddress;
	}
	/**
	 * @return the audioTime
	 */
	public int getAudioTime() {
		return audioTime;
	}
	/**
	 * @param audioTime the audioTime to set
	 */
	public void setAudioTime(int audioTime) {
		this.audioTime = audioTime;
	}
	
	/**
	 * @return the isUserCentetPost
	 */
	public boolean isUserCentetPost() {
		return isUserCentetPost;
	}
	/**
	 * @param isUserCentetPost the isUserCentetPost to set
	 */
	public void setUserCentetPost(boolean isUserCentetPost) {
		this.isUserCentetPost = isUserCentetPost;
	}
	/**
	 * @return the themePostId
	 */
	public String getThemePostId() {
		return themePostId;
	}
	/**
	 * @param themePostId the themePostId to set
	 */
	public void setThemePostId(String themePostId) {
		// Also overwrites postId. After a later setUserPostId or setPostId, postId no longer
		// matches themePostId.
		this.postId = themePostId;
		this.themePostId = themePostId;
	}
	/**
	 * @return the themeId
	 */
	public String getThemeId() {
		return themeId;
	}
	/**
	 * @param themeId the themeId to set
	 */
	public void setThemeId(String themeId) {
		this.themeId = themeId;
	}
	/**
	 * @return the themePostDescription
	 */
	public String getThemePostDescription() {
		return themePostDescription;
	}
	/**
	 * @param themePostDescription the themePostDescription to set
	 */
	public void setThemePostDescription(String themePostDescription) {
		// Also overwrites postDescription, so getPostDescription returns this text until another
		// description setter runs.
		this.postDescription = themePostDescription;
		this.themePostDescription = themePostDescription;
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
	 * @return the postNickName
	 */
	public String getPostNickName() {
		return postNickName;
	}
	/**
	 * @param postNickName the postNickName to set
	 */
	public void setPostNickName(String postNickName) {
		this.postNickName = postNickName;
	}
	/**
	 * @return the barrageState
	 */
	public boolean isBarrageState() {
		return barrageState;
	}
	/**
	 * @param barrageState the barrageState to set
	 */
	public void setBarrageState(boolean barrageState) {
		this.barrageState = barrageState;
	}
	/**
	 * @return the postCount
	 */
	public int getPostCount() {
		return postCount;
	}
	/**
	 * @param postCount the postCount to set
	 */
	public void setPostCount(int postCount) {
		this.postCount = postCount;
	}
	/**
	 * @return the pictureScreenshotPath
	 */
	public String getPictureScreenshotPath() {
		return pictureScreenshotPath;
	}
	/**
	 * @param pictureScreenshotPath the pictureScreenshotPath to set
	 */
	public void setPictureScreenshotPath(String pictureScreenshotPath) {
		this.pictureScreenshotPath = pictureScreenshotPath;
	}
	/**
	 * @return the categoryId
	 */
	public String getCategoryId() {
		return categoryId;
	}
	/**
	 * @param categoryId the categoryId to set
	 */
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	/**
	 * @return the userPostId
	 */
	public String getUserPostId() {
		return userPostId;
	}
	/**
	 * @param userPostId the userPostId to set
	 */
	public void setUserPostId(String userPostId) {
		// Also overwrites postId, the same way setThemePostId does.
		this.postId = userPostId;
		this.userPostId = userPostId;
	}
	/**
	 * @return the userPostDescription
	 */
	public String getUserPostDescription() {
		return userPostDescription;
	}
	/**
	 * @param userPostDescription the userPostDescription to set
	 */
	public void setUserPostDescription(String userPostDescription) {
		// Also overwrites postDescription. Whichever description setter runs last wins.
		this.postDescription = userPostDescription;
		this.userPostDescription = userPostDescription;
	}
	/**
	 * @return the postType
	 */
	public int getPostType() {
		return postType;
	}
	/**
	 * @param postType the postType to set
	 */
	public void setPostType(int postType) {
		this.postType = postType;
	}
	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}
	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * @return the nickName
	 */
	public String getNickName() {
		return nickName;
	}
	/**
	 * @param nickName the nickName to set
	 */
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	/**
	 * @return the headportrait
	 */
	public String getHeadPortrait() {
		return headPortrait;
	}
	/**
	 * @param headPortrait the headPortrait to set
	 */
	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}
	/**
	 * @return the gender
	 */
	public String getGender() {
		return gender;
	}
	/**
	 * @param gender the gender to set
	 */
	public void setGender(String gender) {
		this.gender = gender;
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
	/**
	 * @return the postDescription
	 */
	public String getPostDescription() {
		// Returns "" for null so callers can display or concatenate it without a check. The other
		// String getters here can still return null.
		return postDescription == null? "":postDescription;
	}
	/**
	 * @param postDescription the postDescription to set
	 */
	public void setPostDescription(String postDescription) {
		this.postDescription = postDescription;
	}
	/**
	 * @return the isEssence
	 */
	public int getIsEssence() {
		return isEssence;
	}
	/**
	 * @param isEssence the isEssence to set
	 */
	public void setIsEssence(int isEssence) {
		this.isEssence = isEssence;
	}
	/**
	 * @return the likeCount
	 */
	public int getLikeCount() {
		return likeCount;
	}
	/**
	 * @param likeCount the likeCount to set
	 */
	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}
	/**
	 * @return the isLiked
	 */
	public int getIsLiked() {
		return isLiked;
	}
	/**
	 * @param isLiked the isLiked to set
	 */
	public void setIsLiked(int isLiked) {
		this.isLiked = isLiked;
	}
	public int getIsTop() {
		return isTop;
	}
	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}

}
