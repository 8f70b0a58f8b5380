/*
 * Signs in, opens the topics tab and checks the first topic's post count and status. It then taps
 * the cover and checks the topic screen's title, status and first post text. The text helper reads
 * a TextView by its ID name from the top activity.
 */
package com.hd.ui;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;
import android.widget.TextView;

import cn.raltetia.kidol.AppHost;
import cn.raltetia.kidol.Steps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The 专题 tab lists the special topics; a topic's cover opens its posts. */
@RunWith(RobolectricTestRunner.class)
public class SpecialTopicJobTest {

    private final AppHost host = new AppHost();

    @Before
    public void signIn() throws Exception {
        AppHost.useServer();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "SpecialTopicJobTest");
        host.launch();
        Steps.signIn(host, "13800000012", "123456");
    }

    @Test
    public void aTopicsCoverOpensItsPosts() throws Exception {
        host.command("tap zhuanti");
        // The count label carries a prefix, so the whole shown string is compared.
        assertEquals("帖子数:2", text("content_count"));
        assertEquals("持续更新...", text("content_statu"));
        // The cover tap opens the topic's posts screen, which repeats the topic's status in its
        // title bar.
        host.command("tap img_view");
        assertEquals(SpcialIntoActivity.class, host.top().getClass());
        assertEquals("夏日回归季", text("titlebar_center_text"));
        assertEquals("持续更新...", text("titlebar_right_text"));
        assertEquals("韩豆官方:BIGBANG夏日回归,官方预告来啦!", text("postContent"));
    }

    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }
}
