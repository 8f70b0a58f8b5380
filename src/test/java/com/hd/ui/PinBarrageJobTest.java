/*
 * Pins a comment on a post's picture. The test records the feed's comment count, opens the pin
 * screen, touches a point on the picture, sends a text and confirms. It then checks three things:
 * the main feed shows the pinned text, the count has gone up by one, and the post's full comment
 * list contains the text. The texts helper walks the view tree depth first and collects the text
 * of each TextView for that last check.
 */
package com.hd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.raltetia.kidol.AppHost;
import cn.raltetia.kidol.Steps;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pin a barrage comment on a post's picture; the feed shows it and the server keeps it. */
@RunWith(RobolectricTestRunner.class)
public class PinBarrageJobTest {

    private final AppHost host = new AppHost();

    @Before
    public void signIn() throws Exception {
        AppHost.useServer();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "PinBarrageJobTest");
        host.launch();
        Steps.signIn(host, "13800000012", "123456");
    }

    @Test
    public void pinnedTextShowsOnThePictureAndInThePostsComments() throws Exception {
        // Read before pinning so the later assertion can expect exactly one more; parseInt throws
        // if the label is not a plain number.
        int comments = Integer.parseInt(((TextView) host.view("commentCount")).getText().toString());
        host.command("tap nailMap");
        assertEquals(CommentActivity1.class, host.top().getClass());
        assertEquals("添加弹幕", ((TextView) host.view("titlebar_center_text")).getText().toString());

        View picture = host.view("image");
        // Touches a quarter of the way across and half way down; e.g. a 400 by 300 picture is
        // touched at (100, 150).
        host.command("touch image " + picture.getWidth() / 4 + " " + picture.getHeight() / 2);
        Steps.skipTips(host);
        assertEquals(CommentActivity2.class, host.top().getClass());
        // The confirm area is hidden at this point and is tapped only after the text has been
        // sent.
        assertEquals(View.GONE, host.view("rightTitleLayout").getVisibility());

        host.command("text et_sendmessage 这一幕最好看");
        host.command("tap btn_send");
        assertEquals("这一幕最好看", ((TextView) host.view("comment_text_r")).getText().toString());
        host.command("tap rightTitleLayout");

        assertEquals(MainIndexActivity.class, host.top().getClass());
        assertEquals("这一幕最好看", ((TextView) host.view("comment_text_r")).getText().toString());
        // One pin adds one to the count read at the start, e.g. 5 becomes 6.
        assertEquals(String.valueOf(comments + 1), ((TextView) host.view("commentCount")).getText().toString());
        host.command("tap feedMessageBtn");
        Steps.skipTips(host);
        assertEquals(LookAllCommentActivity.class, host.top().getClass());
        // The comment list shows the sender's nickname before the colon, so the whole displayed
        // line is matched.
        assertTrue(texts(host.top().getWindow().getDecorView(), new ArrayList<String>()).contains("饭圈新人:这一幕最好看"));
    }

    /**
     * Adds a view's own text before its children's texts, giving depth-first pre-order. The same
     * list is passed down and returned so that the call can be used inline.
     */
    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView)
            out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }
}
