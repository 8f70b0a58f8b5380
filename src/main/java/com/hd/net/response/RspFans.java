/*
 * One user row with id, nick name, head portrait, title, an int prestige value and the follow
 * flag, marked as a LIST bean; it stores and returns values and nothing else.
 */
package com.hd.net.response;

import milayihe.beantype.ListBeanAnnotation;

/**
 * A user in search and recommendation lists; isFollow is 1 when I follow the user.
 */
@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.LIST)
public class RspFans extends BaseSerializable {
    private String userId;
    private String nickName;
    private String headPortrait;
    private String userTitle;
    private int userPrestige;
    /**
     * Nothing here changes on follow or unfollow, so a screen that toggles following must call
     * setIsFollow itself to keep the row in step.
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

    public String getUserTitle() {
        return userTitle;
    }

    public void setUserTitle(String userTitle) {
        this.userTitle = userTitle;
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
