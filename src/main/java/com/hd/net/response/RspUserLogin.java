/*
 * A plain-type data bean for one user's profile, unlike the LIST-tagged beans beside it. It mixes
 * text fields (ids, names, contact details, picture addresses) with int flags and counters, and
 * one nested ReceiveInfo object. Values are set and read through plain accessors that neither
 * convert nor check them.
 */
package com.hd.net.response;

import milayihe.beantype.ListBeanAnnotation;

/**
 * A user's profile: the login reply and the user shown in a user center or a follow list.
 */
@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.PLAIN)
public class RspUserLogin extends BaseSerializable {
    /**
     * userId and userInfoId are two separate text ids; this class does not link or compare them.
     */
    private String userId;
    private String userName;
    private String nickName;
    private String userInfoId;
    private String headPortrait;
    private String gender;
    private String birthday;
    private String email;
    private String phone;
    private String userTitle;
    private String centerBackground;
    /**
     * userIntegral is kept as text while the other counts below are ints, so a caller doing
     * arithmetic on it must parse it first.
     */
    private String userIntegral;
    /**
     * This and the int fields after it default to 0 when the reply omits them. Flags such as
     * isSignedIn and isFollow are ints rather than booleans, so callers compare against specific
     * values, and this class defines none.
     */
    private int isSignedIn;
    private int likeCount;
    private int isFollow;
    private int isFirstSubscription;
    private int attentionCount;
    private int userIdentity;
    private int userPrestige;
    private int score;
    private String thisLife;
    /**
     * This is the only nested object in the bean; it stays null when absent, so check it before
     * reading its fields.
     */
    private ReceiveInfo receiveInfo;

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

    public String getUserInfoId() {
        return userInfoId;
    }

    public void setUserInfoId(String userInfoId) {
        this.userInfoId = userInfoId;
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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserTitle() {
        return userTitle;
    }

    public void setUserTitle(String userTitle) {
        this.userTitle = userTitle;
    }

    public String getCenterBackground() {
        return centerBackground;
    }

    public void setCenterBackground(String centerBackground) {
        this.centerBackground = centerBackground;
    }

    public String getUserIntegral() {
        return userIntegral;
    }

    public void setUserIntegral(String userIntegral) {
        this.userIntegral = userIntegral;
    }

    public int getIsSignedIn() {
        return isSignedIn;
    }

    public void setIsSignedIn(int isSignedIn) {
        this.isSignedIn = isSignedIn;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }

    public int getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(int userIdentity) {
        this.userIdentity = userIdentity;
    }

    public int getUserPrestige() {
        return userPrestige;
    }

    public void setUserPrestige(int userPrestige) {
        this.userPrestige = userPrestige;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getThisLife() {
        return thisLife;
    }

    public void setThisLife(String thisLife) {
        this.thisLife = thisLife;
    }

    /**
     * Returns the stored reference itself, so changes made through it also show in this profile.
     */
    public ReceiveInfo getReceiveInfo() {
        return receiveInfo;
    }

    public void setReceiveInfo(ReceiveInfo receiveInfo) {
        this.receiveInfo = receiveInfo;
    }
}
