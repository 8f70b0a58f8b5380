/*
 * A data bean for one ranked user: a text id, nickname and picture address, and two int fields,
 * each reached through a plain getter and setter. Unlike the annotated beans beside it, it carries
 * no bean-type annotation.
 */
package com.hd.net.response;

/**
 * A user in a fan ranking; isFollow is 1 when I follow the user.
 */
public class RspVipSortItem extends BaseSerializable {
    private String userId;
    private String nickName;
    private String headPortrait;
    private int userPrestige;
    /**
     * Defaults to 0 when the reply omits it, which is not the value 1 named in the class comment.
     */
    private int isFollow;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public int getUserPrestige() {
        return userPrestige;
    }

    public void setUserPrestige(int userPrestige) {
        this.userPrestige = userPrestige;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }
}
