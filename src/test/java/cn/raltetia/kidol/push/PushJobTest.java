/*
 * A signed-in user gets a comment push as a broadcast. The test checks the notification the app
 * posts under its comment id, then fires that notification's intent. It then expects the messages
 * screen with the comment count shown. The device id is set before launch so the app reads it from
 * the start.
 */
package cn.raltetia.kidol.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;
import android.widget.TextView;

import cn.raltetia.kidol.AppHost;
import cn.raltetia.kidol.Steps;

import com.hd.ui.UserCenterItemActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push as the push service hands it to the app; the user taps the notification it posts. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    private final AppHost host = new AppHost();

    @Before
    public void start() throws Exception {
        AppHost.useServer();
        // Gives this test class's device an id of its own, written before launch and sign-in read
        // it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "PushJobTest");
        host.launch();
        Steps.signIn(host, "13800000016", "123456");
    }

    @Test
    public void commentPushIsNotifiedAndOpensTheMessages() throws Exception {
        // The broadcast command carries an action, an extra key and a JSON payload; the payload's
        // alert is the text the next lines expect in the notification.
        host.command("broadcast cn.raltetia.kidol.comment com.avos.avoscloud.Data {\"alert\":\"小星星评论了你的帖子\"}");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Looked up by the app's comment id, so a notification posted under any other id leaves n
        // null and the next line throws.
        Notification n = shadowOf(nm).getNotification(PushNotificationIndentify.NOTIFICATIONID_COMMENT);
        assertEquals("小星星评论了你的帖子", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Sends the notification's PendingIntent as a tap would; the half-second wait lets the
        // activity it starts come up before top() is read.
        n.contentIntent.send();
        host.command("wait 0.5");
        Steps.skipTips(host);
        assertEquals(UserCenterItemActivity.class, host.top().getClass());
        assertEquals("消息", ((TextView) host.view("titlebar_center_text")).getText().toString());
        // The badge must read 1 after this single push.
        assertEquals("1", ((TextView) host.view("msgtip_pinglun")).getText().toString());
    }
}
