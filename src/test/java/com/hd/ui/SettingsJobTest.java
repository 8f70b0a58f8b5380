package com.hd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.raltetia.kidol.AppHost;
import cn.raltetia.kidol.R;
import cn.raltetia.kidol.Steps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J54 feedback, J55 global settings, J60 update prompt. The Umeng stand-ins have no feedback
 * screen and answer every update check with "no update".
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
    public void feedbackWithoutTheServiceStaysOnSettings() throws Exception {
        openSettings();
        host.command("tap user_feedback_mgrs");
        assertEquals(UserSettingActivity.class, host.top().getClass());
    }

    @Test
    public void barrageCacheAndGuide() throws Exception {
        openSettings();
        host.command("tap switch_btn");
        assertEquals("弹幕关闭了", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("isBarrage", true));
        host.command("back");
        host.command("tap rightTitleLayout");
        assertEquals(R.drawable.guan, shadowOf(host.view("switch_btn").getBackground()).getCreatedFromResId());

        host.command("tap user_cache_mgrs");
        host.command("tap button1");
        assertEquals("0B", ((TextView) host.view("user_cache_mgrs_tv_value")).getText().toString());

        host.command("tap user_guide_mgrs");
        assertEquals(GuideActivity.class, host.top().getClass());
        ViewPager pages = (ViewPager) host.view("viewpage");
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        host.command("tap start_Button");
        assertEquals(UserSettingActivity.class, host.top().getClass());
    }

    @Test
    public void noUpdateLeavesTheMainScreen() throws Exception {
        host.command("wait 1");
        assertEquals(MainIndexActivity.class, host.top().getClass());
        for (Dialog d : ShadowDialog.getShownDialogs())
            assertFalse(d instanceof AlertDialog);
    }

    private void openSettings() throws Exception {
        host.command("tap leftTitleLayout");
        Steps.skipTips(host);
        host.command("tap rightTitleLayout");
        assertEquals(UserSettingActivity.class, host.top().getClass());
    }
}
