/*
 * Tests the message centre, reached from the user centre's menu grid. It covers comments and
 * replies, likes, join notices with a points claim, activity pages with paged comments, and the
 * assistant chat. Each test signs in one account under its own device id. openMessages and
 * openActivities chain the navigation. text reads one TextView by id name, while texts collects
 * every shown match in the top window.
 */
package com.hd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.raltetia.kidol.AppHost;
import cn.raltetia.kidol.Steps;

import com.hd.net.response.CommentDanmuList;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Comments and reply, likes, notices (claim points) and activities, the assistant. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreJobTest {

    private final AppHost host = new AppHost();

    @Before
    public void signIn() throws Exception {
        AppHost.useServer();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "MessageCentreJobTest");
        host.launch();
        Steps.signIn(host, "13800000015", "123456");
    }

    private void openMessages() throws Exception {
        openUserCentre();
        // Grid item 2 opens the messages screen, confirmed by its title.
        host.command("item Menu_gridview 2");
        Steps.skipTips(host);
        assertEquals("消息", text("titlebar_center_text"));
    }

    private void openUserCentre() throws Exception {
        host.command("tap leftTitleLayout");
        Steps.skipTips(host);
    }

    /** The texts of the shown views with that id, top to bottom. */
    private List<String> texts(String id) {
        List<String> out = new ArrayList<String>();
        // Resolves the id name in the top activity's package, then walks its decor view.
        collect(host.top().getWindow().getDecorView(), host.top().getResources().getIdentifier(id, "id", host.top().getPackageName()), out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        // isShown is false if the view or any ancestor is hidden, so the walk stops there for the
        // whole subtree.
        if (!v.isShown())
            return;
        if (v.getId() == id && v instanceof TextView)
            out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), id, out);
    }

    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    @Test
    public void replyToACommentOnMyPost() throws Exception {
        openMessages();
        host.command("tap pinglun_lay");
        host.command("wait 1");
        assertEquals("评论我的", text("btn_left"));
        assertEquals("演员迷", text("content_title"));
        assertEquals("欢迎新人!", text("content_neirong"));
        // Tapping reply puts the commenter's name in the input hint. After sending, the right tab
        // lists the user's own reply, worded with that name.
        host.command("tap recall");
        assertEquals("回复:演员迷", ((TextView) host.view("et_sendmessage")).getHint().toString());
        host.command("text et_sendmessage 谢谢你");
        host.command("tap btn_send");
        host.command("tap rightbtn_lay");
        assertEquals("我", text("content_title"));
        assertEquals("回复演员迷:谢谢你", text("content_neirong"));
    }

    @Test
    public void likesOnMyPostOpenThePost() throws Exception {
        // Likes the first SNS post and keeps its author, the text before the first colon:
        // 'name:body' gives 'name'. This matches the sent-likes notice later.
        host.command("tap titlebar_center_right");
        String author = text("postContent").split(":")[0];
        host.command("tap feedLikeBtn");
        openMessages();
        host.command("tap xihuan_lay");
        host.command("wait 1");
        assertEquals("喜欢我的", text("btn_left"));
        assertEquals("演员迷", text("content_title"));
        assertEquals("喜欢了你的帖子", text("content_neirong"));
        host.command("tap content_pic");
        Steps.skipTips(host);
        assertEquals(LookAllCommentActivity.class, host.top().getClass());
        assertTrue(text("postContent").startsWith("星光：第一次发帖,请多关照"));
        host.command("back");
        // The right tab lists likes the user gave, worded with the author captured above.
        host.command("tap rightbtn_lay");
        host.command("wait 1");
        assertEquals("喜欢了" + author + "的帖子", text("content_neirong"));
    }

    @Test
    public void claimPointsOfAJoinNoticeAndOpenAnActivity() throws Exception {
        host.command("tap paihangbang");
        // Joins the first group shown on the ranking tab; its name is repeated in the notice text
        // checked below.
        String group = text("fensituanName");
        host.command("tap fensituanOperBtn");
        assertEquals("加入成功,获得专属头衔~~", ShadowToast.getTextOfLatestToast());
        openUserCentre();
        // substring(3) drops the three-character label prefix, e.g. '积分：25' gives 25.
        int before = Integer.parseInt(text("Score").substring(3));
        host.command("item Menu_gridview 2");
        Steps.skipTips(host);
        host.command("tap handoukuaixun_lay");
        host.command("wait 1");
        assertTrue(text("content_neirong").startsWith("欢迎加入" + group + "粉丝团,领取10积分"));
        assertEquals("领取积分", text("content_xiangqing"));
        // Claiming turns the button into a disabled claimed state; after three backs to the user
        // centre, the score shows ten more points.
        host.command("tap content_xiangqing");
        assertEquals("已领取", text("content_xiangqing"));
        assertFalse(host.view("content_xiangqing").isEnabled());

        host.command("tap rightbtn_lay");
        assertEquals("BIGBANG见面会抽奖", text("content_title"));
        host.command("tap content_xiangqing");
        assertEquals(EventDetailsActivity.class, host.top().getClass());
        assertEquals("活动详情", text("titlebar_center_text"));
        host.command("back");
        host.command("back");
        host.command("back");
        assertEquals("积分：" + (before + 10), text("Score"));
    }

    /** Messages → notices → activities. */
    private void openActivities() throws Exception {
        openMessages();
        host.command("tap handoukuaixun_lay");
        host.command("wait 1");
        host.command("tap rightbtn_lay");
    }

    @Test
    public void anActivitysCommentsPageOnAfterARefresh() throws Exception {
        openActivities();
        host.command("tap content_xiangqing");
        for (int i = 1; i <= 10; i++) {
            host.command("text et_sendmessage 第" + i + "条");
            host.command("tap btn_send");
        }
        // The list is held by reference, so its size after the drags shows what the activity
        // loaded. After the refresh it holds the post plus a first page of ten comments, and
        // paging adds an eleventh, older comment.
        List<Object> rows = ((EventDetailsActivity) host.top()).getDataList();
        host.command("touch refresh_list 100 100 100 300 60"); // back to the top
        host.command("touch refresh_list 100 100 100 300 60"); // and pulled down
        assertEquals(11, rows.size()); // the post and the first page
        for (int i = 0; i < 3; i++)
            host.command("touch refresh_list 100 300 100 50 100"); // down to the end, and pulled up
        assertEquals(12, rows.size());
        assertEquals("报名了!", ((CommentDanmuList) rows.get(11)).getCommentContent());
    }

    @Test
    public void aCommentOnAnActivityThatDidNotLoadComesBelowIt() throws Exception {
        openActivities();
        // The server address points at an unreachable local port while the activity at index 1
        // opens, so its details fail to load. The finally block restores it for later tests.
        String server = System.getProperty("kidol.server");
        System.setProperty("kidol.server", "http://127.0.0.1:1"); // the network drops
        try {
            host.command("tap content_xiangqing 1");
            host.command("wait 1");
        } finally {
            System.setProperty("kidol.server", server);
        }
        host.command("text et_sendmessage 我也来");
        host.command("tap btn_send");
        // Even without loaded details, the activity's title is the first shown content_title and
        // the new comment is the first content_neirong.
        assertEquals("跑男撕名牌大赛", texts("content_title").get(0));
        assertEquals("我也来", texts("content_neirong").get(0));
    }

    @Test
    public void askTheAssistantAndReadTheFaq() throws Exception {
        openMessages();
        host.command("tap handoumishu_lay");
        host.command("wait 1");
        assertEquals("怎么赚积分?", text("question_ask"));
        host.command("tap fabiaopinglun");
        assertEquals("我的提问", text("titlebar_center_text"));
        // Empty input is refused with a toast.
        host.command("tap btn_send");
        assertEquals("请输入评论内容或者使用语音评论", ShadowToast.getTextOfLatestToast());
        host.command("text et_sendmessage 怎么赚积分呢");
        host.command("tap btn_send");
        assertEquals("怎么赚积分呢", text("textTextView"));
        host.command("back");
        host.command("tap handoumishu_lay");
        host.command("wait 1");
        host.command("tap fabiaopinglun");
        host.command("wait 1");
        // After reopening, the question is second to last in the chat and the assistant's answer
        // is last.
        List<String> chat = texts("textTextView");
        assertEquals("怎么赚积分呢", chat.get(chat.size() - 2));
        assertEquals("每天签到得5积分,分享得3积分,发帖得5积分,加入粉丝团后可在通知里领取积分。", chat.get(chat.size() - 1));
    }
}
