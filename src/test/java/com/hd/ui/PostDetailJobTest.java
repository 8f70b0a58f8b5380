/*
 * Tests a post's comment page, opened from the feed. The cases are: newest comments first with
 * older ones loaded on request, a comment and a reply reaching the server, a voice comment failing
 * with no recorder, and a plain comment after paging through the post's pictures. Tests read the
 * page's data list directly through rows(), where index 0 holds the post itself and later entries
 * are comments. row() finds a comment's view by scrolling the list and adding the list's header
 * count to the data index. open() finds a post by ID in the feed adapter and taps that row's
 * comment button.
 */
package com.hd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.raltetia.kidol.AppHost;
import cn.raltetia.kidol.R;
import cn.raltetia.kidol.Steps;

import code.common.method.CommonMethod;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hd.net.response.CommentDanmuList;
import com.hd.net.response.RspCommonPostList;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A post's comments and older ones, comment, reply, and a voice comment without a microphone. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailJobTest {

    private final AppHost host = new AppHost();

    @Before
    public void signIn() throws Exception {
        AppHost.useServer();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "PostDetailJobTest");
        host.launch();
        Steps.signIn(host, "13800000011", "123456");
        // Setup ends on the screen whose refresh_list open() searches for posts.
        host.command("tap titlebar_center_right");
    }

    @Test
    public void newestCommentsShowFirstAndOlderOnesLoadAbove() throws Exception {
        open("p15");
        assertEquals("帖子详情", ((TextView) host.view("titlebar_center_text")).getText().toString());
        // The first data entry is the post itself, not a comment, which is why indexOf starts at
        // 1.
        assertEquals("p15", ((RspCommonPostList) rows().get(0)).getPost().getPostId());
        // Sends eleven comments numbered 0 to 10, setting the text directly and settling after
        // each click so the sends do not overlap.
        for (int i = 0; i <= 10; i++) {
            ((TextView) host.view("et_sendmessage")).setText("第" + i + "条");
            host.view("btn_send").performClick();
            host.settle(600);
        }
        host.settle(800);
        host.command("back");

        open("p15");
        List<Object> rows = rows();
        // Eleven entries are the post plus ten comments, newest last: 第10条 sits at index 10 and
        // 第0条 is not yet loaded.
        assertEquals(11, rows.size());
        assertEquals("第10条", ((CommentDanmuList) rows.get(10)).getCommentContent());
        assertEquals(-1, indexOf("第0条"));
        // Scrolls to the top, where the load-older control is, before tapping it.
        list().setSelection(0);
        host.settle(300);
        host.command("tap lookalMoreComments");
        assertTrue(rows().size() > 11);
        // Older comments are inserted above, so 第0条 comes after the post and before 第1条.
        assertTrue(indexOf("第0条") > 0 && indexOf("第0条") < indexOf("第1条"));
    }

    @Test
    public void commentAndReplyReachTheServerAndVoiceMeetsNoMicrophone() throws Exception {
        open("p14");
        host.command("text et_sendmessage 沙发");
        host.command("tap btn_send");
        // Scrolling to the new comment's row gives access to its reply button.
        View mine = row(indexOf("沙发"));
        // The comment's server ID is kept to check later that the reply points to it.
        String id = ((CommentDanmuList) rows().get(indexOf("沙发"))).getCommentId();
        assertNotNull(id);
        mine.findViewById(R.id.rb_lay).performClick();
        // Tapping reply on a row puts the comment author's name into the input hint.
        assertEquals("回复:追剧达人", ((TextView) host.view("et_sendmessage")).getHint().toString());
        host.command("text et_sendmessage 板凳");
        host.command("tap btn_send");
        // sent as its row comes into view, before the test scrolls to it
        assertEquals(CommonMethod.ContentState.SERVER, ((CommentDanmuList) rows().get(indexOf("板凳"))).getContentState());
        // A reply's text names the replier and the replied-to author before the colon; here the
        // user replies to their own comment, so both names match.
        assertEquals("追剧达人回复了追剧达人:板凳", text(row(indexOf("板凳")).findViewById(R.id.comments)));

        // Counted before the voice attempt to show that a failed recording adds no entry.
        int count = rows().size();
        host.command("tap btn_yuyin");
        // The touch starts and ends at the same point: a press on the send button with no drag.
        host.command("touch btn_yuyin_send 5 5 5 5 1500");
        assertEquals("录音失败", ShadowToast.getTextOfLatestToast());
        assertEquals(count, rows().size());
        host.command("back");

        // Reads the reply again from a freshly opened page.
        open("p14");
        CommentDanmuList reply = (CommentDanmuList) rows().get(indexOf("板凳"));
        assertTrue(indexOf("沙发") < indexOf("板凳"));
        assertEquals(1, reply.getIsReply());
        // The reply refers to the ID of the comment it answers.
        assertEquals(id, reply.getReplyCommentId());
        assertEquals("追剧达人", reply.getReplyNickName());
    }

    @Test
    public void aCommentAfterLeafingThroughThePostsPicturesIsNoReply() throws Exception {
        open("p11");
        ((ViewPager) host.view("imagepager")).setCurrentItem(1);
        host.settle(300);
        host.command("text et_sendmessage 第二张最好看");
        host.command("tap btn_send");
        // A comment sent after paging is stored with isReply 0, not as a reply.
        assertEquals(0, ((CommentDanmuList) rows().get(indexOf("第二张最好看"))).getIsReply());
    }

    /** From the SNS feed: scrolls to the post and taps its 评论. */
    private void open(String postId) throws Exception {
        // Searches the adapter rather than the visible children, so a post far down the feed is
        // still found; the cast assumes each feed item is an RspCommonPostList.
        ListView feed = (ListView) ((PullToRefreshBase<?>) host.view("refresh_list")).getRefreshableView();
        for (int i = 0; i < feed.getAdapter().getCount(); i++)
            if (postId.equals(((RspCommonPostList) feed.getAdapter().getItem(i)).getPost().getPostId())) {
                feed.setSelection(i);
                host.settle(300);
                // After selection, the post's child index is its position minus the first visible
                // position; e.g. item 12 with first visible 10 is child 2.
                feed.getChildAt(i - feed.getFirstVisiblePosition()).findViewById(R.id.feedMessageBtn).performClick();
                host.settle(1500);
                Steps.skipTips(host);
                assertEquals(LookAllCommentActivity.class, host.top().getClass());
                return;
            }
        // Reached only when no adapter item has that ID.
        throw new AssertionError("no post " + postId + " in the feed");
    }

    private List<Object> rows() {
        return ((LookAllCommentActivity) host.top()).getDataList();
    }

    private int indexOf(String content) {
        List<Object> rows = rows();
        // Returns the first match after the post entry, or -1 if there is none.
        for (int i = 1; i < rows.size(); i++)
            if (content.equals(((CommentDanmuList) rows.get(i)).getCommentContent()))
                return i;
        return -1;
    }

    private ListView list() {
        return (ListView) ((PullToRefreshBase<?>) host.view("refresh_list")).getRefreshableView();
    }

    /** Scrolls the comment list to that row and returns its view. */
    private View row(int index) {
        ListView list = list();
        // Data index plus the header count gives the ListView position; e.g. index 3 with one
        // header is position 4.
        int position = index + list.getHeaderViewsCount();
        list.setSelection(position);
        host.settle(300);
        // getChildAt returns null if the position did not become visible.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
