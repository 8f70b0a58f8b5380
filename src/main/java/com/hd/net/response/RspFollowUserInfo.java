/*
 * Declares profile and count fields for a user, all private with no getter or setter, so outside
 * code can reach them only by reflection.
 */
package com.hd.net.response;

public class RspFollowUserInfo extends BaseSerializable {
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
    private int userIntegral;
    private int isSignedIn;
    private int likeCount;
    private int isFollow;
    private int isFirstSubscription;
    private int attentionCount;
}
