/*
 * Carries one comment as received from the server: its text or voice clip, the post and picture it
 * belongs to, the commenter, the comment it replies to, the like state, and where its danmu sits
 * on the picture. Every member is a plain accessor except isVoice, which decides text versus voice
 * from commentVoice alone. Setters store values unchecked, so the coordinate range and the int
 * flags are kept only by the code that fills the object.
 */
package com.hd.net.response;

/**
 * One comment on a post or picture: text or voice, reply data, likes, and the danmu position on the picture (0..1).
 */
public class CommentDanmuList extends BaseSerializable {
    private String commentId;
    private String commentContent;
    /**
     * isVoice reads only this field: null or empty means a text comment, and any other value means
     * voice even when commentContent is also set.
     */
    private String commentVoice;
    /**
     * voiceTime, voiceFileName and playMode describe the clip and are not consulted by isVoice.
     */
    private int voiceTime;
    private String voiceFileName;
    private int playMode;
    private String postId;
    private int postType;
    private String pictureId;
    /**
     * pictureId and pictureScreenshotPath tie the comment to one picture of the post.
     */
    private String pictureScreenshotPath;
    private String userId;
    private String userName;
    private String nickName;
    private String headPortrait;
    /**
     * isReply is stored apart from the three reply fields below, and nothing here checks that they
     * agree, so whoever sets one must set the others.
     */
    private int isReply;
    private String replyCommentId;
    private String replyUserId;
    private String replyNickName;
    /**
     * A per-comment int flag, separate from the app-wide boolean AppConstants.isBarrage.
     */
    private int isBarrage;
    /**
     * isLiked and likeCount are independent: a like that raises likeCount from 4 to 5 must also
     * update isLiked through its own setter.
     */
    private int isLiked;
    private int likeCount;
    /**
     * Stored exactly as given; setxCoordinate(0.5f) keeps 0.5f, and a value outside 0..1 is kept
     * unchanged too.
     */
    private float xCoordinate;
    private float yCoordinate;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCommentVoice() {
        return commentVoice;
    }

    public void setCommentVoice(String commentVoice) {
        this.commentVoice = commentVoice;
    }

    public int getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(int voiceTime) {
        this.voiceTime = voiceTime;
    }

    public String getVoiceFileName() {
        return voiceFileName;
    }

    public void setVoiceFileName(String voiceFileName) {
        this.voiceFileName = voiceFileName;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public String getPictureScreenshotPath() {
        return pictureScreenshotPath;
    }

    public void setPictureScreenshotPath(String pictureScreenshotPath) {
        this.pictureScreenshotPath = pictureScreenshotPath;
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

    public int getIsReply() {
        return isReply;
    }

    public void setIsReply(int isReply) {
        this.isReply = isReply;
    }

    public String getReplyCommentId() {
        return replyCommentId;
    }

    public void setReplyCommentId(String replyCommentId) {
        this.replyCommentId = replyCommentId;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getReplyNickName() {
        return replyNickName;
    }

    public void setReplyNickName(String replyNickName) {
        this.replyNickName = replyNickName;
    }

    public int getIsBarrage() {
        return isBarrage;
    }

    public void setIsBarrage(int isBarrage) {
        this.isBarrage = isBarrage;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public float getxCoordinate() {
        return xCoordinate;
    }

    public void setxCoordinate(float xCoordinate) {
        this.xCoordinate = xCoordinate;
    }

    public float getyCoordinate() {
        return yCoordinate;
    }

    public void setyCoordinate(float yCoordinate) {
        this.yCoordinate = yCoordinate;
    }

    public boolean isVoice() {
        // The null test guards length(), and the length test makes an empty path count as no
        // voice.
        return commentVoice != null && commentVoice.length() > 0;
    }
}
