/*
 * Checks three settings features for a signed-in user against the server. A feedback message is
 * refused when empty, then sent and listed on return. The barrage switch, cache clearing and guide
 * replay are tested together. An update prompt appears only when the server publishes a newer
 * release. publish calls the server's update endpoint over HTTP to read or replace the release,
 * and the prompt test republishes the seeded release in finally.
 */
package com.hd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import cn.raltetia.kidol.AppHost;
import cn.raltetia.kidol.R;
import cn.raltetia.kidol.Steps;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback, global settings, update prompt, against the Umeng stand-ins and the
 * server replacement's feedback and update services.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    private final AppHost host = new AppHost();

    @Before
    public void start() throws Exception {
        AppHost.useServer();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "SettingsJobTest");
        host.launch();
        Steps.signIn(host, "13800000016", "123456");
    }

    @Test
    public void feedbackIsSentAndKept() throws Exception {
        openSettings();
        host.command("tap user_feedback_mgrs");
        host.command("tap button1");
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // Before anything is sent, the feedback list is empty.
        assertEquals(0, ((ListView) host.view("list")).getCount());
        host.command("text edit 首页图片加载有点慢");
        host.command("tap button1");
        host.command("back");
        assertEquals(UserSettingActivity.class, host.top().getClass());
        host.command("tap user_feedback_mgrs");
        ListView replies = (ListView) host.view("list");
        assertEquals(1, replies.getCount());
        // Only the end of the item's text is compared: a newline followed by the message.
        assertTrue(replies.getItemAtPosition(0).toString().endsWith("\n首页图片加载有点慢"));
    }

    @Test
    public void barrageCacheAndGuide() throws Exception {
        openSettings();
        // One tap turns the switch off and stores false under isBarrage; the default true passed
        // to getBoolean makes a missing key fail the check.
        host.command("tap switch_btn");
        assertEquals("弹幕关闭了", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("isBarrage", true));
        host.command("back");
        host.command("tap rightTitleLayout");
        // After settings are opened again, the switch background must come from the off drawable.
        assertEquals(R.drawable.guan, shadowOf(host.view("switch_btn").getBackground()).getCreatedFromResId());

        host.command("tap user_cache_mgrs");
        host.command("tap button1");
        // Clearing the cache leaves a shown size of 0B.
        assertEquals("0B", ((TextView) host.view("user_cache_mgrs_tv_value")).getText().toString());

        host.command("tap user_guide_mgrs");
        assertEquals(GuideActivity.class, host.top().getClass());
        ViewPager pages = (ViewPager) host.view("viewpage");
        // Jumps to the last guide page, where the start button returns to settings.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        host.command("tap start_Button");
        assertEquals(UserSettingActivity.class, host.top().getClass());
    }

    @Test
    public void onlyANewerVersionPrompts() throws Exception {
        // With the seeded release in place, no alert dialog may have been shown on the main
        // screen.
        host.command("wait 1");
        assertEquals(MainIndexActivity.class, host.top().getClass());
        for (Dialog d : ShadowDialog.getShownDialogs())
            assertFalse(d instanceof AlertDialog);

        // The current release is read first and republished in finally, even if an assertion
        // fails.
        String seeded = publish(null);
        try {
            // Publishes version code 2 as the newer release.
            publish("{\"versionCode\":2,\"versionName\":\"1.1\",\"note\":\"新增意见反馈\"}");
            openSettings();
            host.command("tap user_logout_button"); // signing in again opens a new main screen, which checks
            host.command("text user_login_name 13800000016");
            host.command("text user_login_password 123456");
            host.command("tap user_register_button");
            assertEquals(MainIndexActivity.class, host.top().getClass());
            AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(prompt.isShowing());
            // The message joins the version name and the note with a blank line between them.
            assertEquals("最新版本：1.1\n\n新增意见反馈", ((TextView) host.view("message")).getText().toString());
            host.command("tap button1");
            assertFalse(prompt.isShowing());
        } finally {
            publish(seeded);
        }
    }

    /** Reads the update service's latest release, or publishes the given one. */
    private static String publish(String release) throws Exception {
        // Without a body this is a GET that reads the release; setDoOutput(true) makes
        // HttpURLConnection send a POST carrying the new release.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("kidol.server") + "/umeng/update").openConnection();
        if (release != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(release.getBytes(StandardCharsets.UTF_8));
        }
        // In both cases the response body is returned as UTF-8 text.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private void openSettings() throws Exception {
        // Opens settings from the main screen's left title button, skipping tips, then the right
        // one.
        host.command("tap leftTitleLayout");
        Steps.skipTips(host);
        host.command("tap rightTitleLayout");
        assertEquals(UserSettingActivity.class, host.top().getClass());
    }
}
