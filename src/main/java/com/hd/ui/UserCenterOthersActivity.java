/*
 * Hosts UserCenterOthersFragment for the user given in the extras and uses userName as the title,
 * with null shown as empty.
 */
package com.hd.ui;

import android.os.Bundle;

import cn.raltetia.kidol.R;

import com.hd.base.BaseTitleActivity;
import com.hd.ui.fragment.UserCenterOthersFragment;

/**
 * 他人的个人主页，extras：userId、userName
 */
public class UserCenterOthersActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center_item_layout);
        String userId = getIntent().getStringExtra("userId");
        String userName = getIntent().getStringExtra("userName");
        setTitleBarTitle(userName == null ? "" : userName);
        // Adds the fragment only on a fresh start. After recreation the fragment manager restores
        // the previous one, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.user_center_item_content,
                            new UserCenterOthersFragment(userId, userName))
                    .commit();
        }
    }
}
