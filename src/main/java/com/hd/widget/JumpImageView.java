package com.hd.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.hd.ui.UserCenterOthersActivity;
import com.hd.utils.LoginConstants;

/**
 * A user's avatar: a tap opens that user's profile (UserCenterOthersActivity with the extras
 * userId and userName). Nothing opens for an empty id, for the logged-in user's own id, or for
 * an account of identity 1.
 */
public class JumpImageView extends ImageView implements View.OnClickListener {

    private String userId;
    private String userName;
    private int userIdentity;

    public JumpImageView(Context context) {
        this(context, null);
    }

    public JumpImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserIdentity(int userIdentity) {
        this.userIdentity = userIdentity;
    }

    @Override
    public void onClick(View v) {
        if (userId == null || userId.length() == 0 || userIdentity == 1
                || userId.equals(LoginConstants.getUserCustomerId())) {
            return;
        }
        Intent intent = new Intent(getContext(), UserCenterOthersActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        getContext().startActivity(intent);
    }
}
