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
import org.robolectric.shadows.ShadowToast;

/**
 * J17 share a post and J56 invite friends: no platform's app or service is on this device, so
 * each platform answers through the app's own path (not installed, an error, the web sign-in).
 */
@RunWith(RobolectricTestRunner.class)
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
    public void sharingAPostGetsEachPlatformsAnswer() throws Exception {
        String shares = ((TextView) host.view("shareCount")).getText().toString();
        host.command("tap feedShareBtn");
        assertEquals(NewMyShareActivity.class, host.top().getClass());
        host.command("item share_gridview 0");
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertEquals(NewMyShareActivity.class, host.top().getClass());
        host.command("item share_gridview 1");
        assertEquals("QQ client is not installed", ShadowToast.getTextOfLatestToast());
        assertEquals(MainIndexActivity.class, host.top().getClass());

        host.command("tap feedShareBtn");
        host.command("item share_gridview 2");
        assertEquals("Sina Weibo client is not installed", ShadowToast.getTextOfLatestToast());
        assertEquals(MainIndexActivity.class, host.top().getClass());

        host.command("tap feedShareBtn");
        host.command("item share_gridview 5");
        assertEquals("没有安装腾讯微博客户端", ShadowToast.getTextOfLatestToast());
        assertEquals(MyQQweiboAuthorize.class, host.top().getClass());
        host.command("back");
        assertEquals(MainIndexActivity.class, host.top().getClass());
        assertEquals(shares, ((TextView) host.view("shareCount")).getText().toString());
    }

    @Test
    public void invitingFriendsSharesTheAppFromTheSettings() throws Exception {
        host.command("tap leftTitleLayout");
        Steps.skipTips(host);
        host.command("tap rightTitleLayout");
        host.command("tap user_invite_mgrs");
        assertEquals(NewMyShareActivity.class, host.top().getClass());
        ShareBean invite = (ShareBean) host.top().getIntent().getSerializableExtra(NewMyShareActivity.SHARE_KEY);
        assertEquals(1, invite.getShareType());
        assertEquals(true, invite.isNeedAddScore());
        host.command("item share_gridview 4");
        assertEquals("QQ client is not installed", ShadowToast.getTextOfLatestToast());
        assertEquals(UserSettingActivity.class, host.top().getClass());
    }
}
