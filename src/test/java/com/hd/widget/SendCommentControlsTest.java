/*
 * Checks the comment bar on the post detail screen. Sending with no text shows a toast and adds no
 * row, while sent text becomes the last row as a text comment and the input is cleared. Setup
 * signs in with account 13800000001 from the start screen, then opens the first post's comments.
 */
package com.hd.widget;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.hd.net.response.CommentDanmuList;
import com.hd.ui.LookAllCommentActivity;
import com.hd.ui.TipsActivity;

import cn.raltetia.kidol.AppHost;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The comment bar's send button on the post detail screen (main screen, first post's 评论). */
@RunWith(RobolectricTestRunner.class)
public class SendCommentControlsTest {

    private final AppHost host = new AppHost();

    @Before
    public void openPostDetail() throws Exception {
        AppHost.useServer();
        host.launch();
        host.command("tap start_Button2");
        host.command("text user_login_name 13800000001");
        host.command("text user_login_password 123456");
        host.command("tap user_register_button");
        skipTips();
        host.command("tap feedMessageBtn");
        skipTips();
        assertEquals(LookAllCommentActivity.class, host.top().getClass());
    }

    private void skipTips() throws Exception {
        // Tips can follow one another, so taps go on until another screen is on top.
        while (host.top() instanceof TipsActivity)
            host.command("tap tipImage");
    }

    private List<Object> rows() {
        return ((LookAllCommentActivity) host.top()).getDataList();
    }

    @Test
    public void emptyTextIsNotSent() throws Exception {
        int before = rows().size();
        host.command("tap btn_send");
        assertEquals("请输入评论内容或者使用语音评论", ShadowToast.getTextOfLatestToast());
        assertEquals(before, rows().size());
    }

    @Test
    public void textIsSentAsATextComment() throws Exception {
        host.command("text et_sendmessage 期待新歌");
        host.command("tap btn_send");
        // The new comment is expected at the end of the activity's data list.
        Object last = rows().get(rows().size() - 1);
        assertEquals("期待新歌", ((CommentDanmuList) last).getCommentContent());
        assertEquals("", ((TextView) host.view("et_sendmessage")).getText().toString());
    }
}
