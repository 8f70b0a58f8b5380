/*
 * Drives a signed-in user through the comment screen of a post: it sends a comment, likes it,
 * swipes its row open and deletes it through a confirmation dialog. Every step goes through the
 * shared AppHost, whose commands and settle calls advance the UI. The row helper finds the
 * comment's view again after each scroll, because a ListView reuses its child views for other
 * positions.
 */
package com.hd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.raltetia.kidol.AppHost;
import cn.raltetia.kidol.R;
import cn.raltetia.kidol.Steps;

import com.baoyz.swipemenulistview.SwipeMenuLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Like an own comment on a post's page, then swipe it away and delete it. */
@RunWith(RobolectricTestRunner.class)
public class OwnCommentJobTest {

    /**
     * JUnit creates a new instance for each test method, so each test starts with a fresh host.
     */
    private final AppHost host = new AppHost();

    @Before
    public void signIn() throws Exception {
        AppHost.useServer();
        // Gives this class a device identifier of its own, set before the app is launched.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "OwnCommentJobTest");
        host.launch();
        Steps.signIn(host, "13800000015", "123456");
    }

    /** The comment row that shows that text, or null. */
    private SwipeMenuLayout row(String comment) {
        ListView list = ((PullToRefreshBase<ListView>) host.view("refresh_list")).getRefreshableView();
        // Only attached children are searched below, so a comment scrolled out of sight counts as
        // missing.
        list.setSelection(list.getCount() - 1); // the newest comments, where the own one is
        host.settle(300);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children without this view yield null and are skipped by the check.
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.comments);
            if (text != null && text.getText().toString().equals(comment)) {
                // Child index i maps to adapter position first-visible plus i; e.g. first visible
                // 7 and i = 2 give position 9.
                int position = list.getFirstVisiblePosition() + i;
                list.setSelection(position); // the whole row in sight
                host.settle(300);
                // Reselecting can move the row to another child index, so it is looked up again
                // from the new first visible position; the cast assumes each comment row is a
                // SwipeMenuLayout.
                return (SwipeMenuLayout) list.getChildAt(position - list.getFirstVisiblePosition());
            }
        }
        // Returned when no visible row's text equals the comment exactly; the final assertion
        // relies on this after the delete.
        return null;
    }

    /** A finger drawn from right to left across the row. */
    private void swipeLeft(SwipeMenuLayout row) throws Exception {
        // Starts 10 pixels in from the row's right edge, at its vertical middle, using the row's
        // top within the list.
        int x = row.getWidth() - 10, y = row.getTop() + row.getHeight() / 2;
        // Drags 300 pixels left at the same height; e.g. a row 1080 wide gives a drag from x 1070
        // to x 770.
        host.command("touch refresh_list " + x + " " + y + " " + (x - 300) + " " + y + " 120");
    }

    @Test
    public void likeThenDeleteOwnComment() throws Exception {
        host.command("tap feedMessageBtn");
        Steps.skipTips(host);
        // After the tip screens are skipped, the comment button must have opened the all-comments
        // screen.
        assertEquals(LookAllCommentActivity.class, host.top().getClass());
        host.command("text et_sendmessage 我的评论先赞再删");
        host.command("tap btn_send");
        // Gives the send time to complete before the row is searched.
        host.command("wait 1");
        // Rows show the sender's nickname before the colon, so the search uses the full displayed
        // text.
        SwipeMenuLayout row = row("星光:我的评论先赞再删");
        row.findViewById(R.id.zan_lay).performClick();
        host.settle(800);
        // A single like on the new comment shows a count of 1.
        assertEquals("1", ((TextView) row.findViewById(R.id.likePeopleNum)).getText().toString());

        swipeLeft(row);
        // A negative translation of the content view shows that the swipe opened the menu.
        assertTrue(row.getContentView().getTranslationX() < 0);
        ((ViewGroup) row.getMenuView()).getChildAt(0).performClick();
        // Clicking the first menu item opens a confirmation dialog, which Robolectric records as
        // the latest alert dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除这条评论么?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.command("wait 1");
        // After the delete, the search finds no matching text and returns null.
        assertNull(row("星光:我的评论先赞再删"));
    }
}
