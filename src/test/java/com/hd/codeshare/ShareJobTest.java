/*
 * Each test signs in its own user on its own device id. The first test shares a post from the feed
 * through grid items 0, 1, 2 and 5. It checks that the unavailable client only shows a toast and
 * that each other choice returns to the main screen with the post's share count up by one. The
 * second test opens the invite from the user settings. It checks the share type passed in the
 * intent, then that grid items 2 and 4 each award points and return to the settings screen.
 */
package com.hd.codeshare;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;
import android.widget.TextView;

import cn.raltetia.kidol.AppHost;
import cn.raltetia.kidol.Steps;

import com.hd.ui.MainIndexActivity;
import com.hd.ui.UserSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Share a post and invite friends. WeChat is not on this device; QQ, QQ空间 and both
 * Weibos act as installed clients (stand-ins), so the app's success path runs. Pictures are
 * decoded from their files, as on the phone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareJobTest {

    private final AppHost host = new AppHost();

    @Before
    public void signIn() throws Exception {
        AppHost.useServer();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "ShareJobTest");
        host.launch();
        Steps.signIn(host, "13800000012", "123456");
    }

    @Test
    public void eachShareOfAPostCountsOnIt() throws Exception {
        // Takes the count before sharing, so the checks depend only on the increments, not on the
        // seeded value.
        int shares = shareCount();
        host.command("tap feedShareBtn");
        assertEquals(NewMyShareActivity.class, host.top().getClass());
        // Item 0 only shows a toast and stays on the share screen; the count is not checked until
        // the next share.
        host.command("item share_gridview 0");
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertEquals(NewMyShareActivity.class, host.top().getClass());
        host.command("item share_gridview 1");
        assertEquals(MainIndexActivity.class, host.top().getClass());
        assertEquals(shares + 1, shareCount());

        host.command("tap feedShareBtn");
        // Item 2 asks for text and a confirming tap before it returns.
        host.command("item share_gridview 2");
        host.command("text userinput 好看");
        host.command("tap sure");
        assertEquals(MainIndexActivity.class, host.top().getClass());
        assertEquals(shares + 2, shareCount());

        host.command("tap feedShareBtn");
        // Item 5 asks for a confirming tap only, with no text typed.
        host.command("item share_gridview 5");
        host.command("tap sure");
        assertEquals(MainIndexActivity.class, host.top().getClass());
        assertEquals(shares + 3, shareCount());
    }

    @Test
    public void invitingFriendsEarnsPoints() throws Exception {
        host.command("tap leftTitleLayout");
        Steps.skipTips(host);
        host.command("tap rightTitleLayout");
        host.command("tap user_invite_mgrs");
        assertEquals(NewMyShareActivity.class, host.top().getClass());
        // The share screen's intent carries the ShareBean under SHARE_KEY; an invite has share
        // type 1.
        ShareBean invite = (ShareBean) host.top().getIntent().getSerializableExtra(NewMyShareActivity.SHARE_KEY);
        assertEquals(1, invite.getShareType());
        host.command("item share_gridview 2"); // 新浪微博 uploads the app's logo with the text
        host.command("tap sure");
        assertEquals("恭喜获得3积分", ShadowToast.getTextOfLatestToast());
        assertEquals(UserSettingActivity.class, host.top().getClass());
        host.command("tap user_invite_mgrs");
        // Item 4 awards the points with no confirming tap.
        host.command("item share_gridview 4");
        assertEquals("恭喜获得3积分", ShadowToast.getTextOfLatestToast());
        assertEquals(UserSettingActivity.class, host.top().getClass());
    }

    private int shareCount() {
        // Parses whichever shareCount view host.view finds; text that is not a whole number throws
        // NumberFormatException.
        return Integer.parseInt(((TextView) host.view("shareCount")).getText().toString());
    }
}
