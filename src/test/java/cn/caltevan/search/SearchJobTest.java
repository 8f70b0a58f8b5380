/*
 * Drives the app's search and follow screens through AppHost under Robolectric against the server
 * replacement. Each test signs one account in and then taps views by id name and checks what the
 * screens show. The search helper types a word into the search box and sends it. The shows helper
 * walks a view tree for a shown TextView with exactly the given text, and count reads a number
 * from a cell of the profile's menu grid. The follow test compares counts against the ones it read
 * first, so it does not depend on the account's starting numbers.
 */
package cn.caltevan.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.caltevan.fansgroups.FansGroupStartsActivity;
import cn.raltetia.kidol.AppHost;
import cn.raltetia.kidol.R;
import cn.raltetia.kidol.Steps;

import com.hd.ui.UserCenterItemOtherActivity;
import com.hd.ui.UserCenterOthersActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search users and fans groups, follow / unfollow a user, another user's profile. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own host and a fresh
     * launch.
     */
    private final AppHost host = new AppHost();

    @Before
    public void start() throws Exception {
        AppHost.useServer();
        // The device gets an ANDROID_ID named after the test class, set before launch so it is in
        // place when the app starts.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "SearchJobTest");
        host.launch();
        Steps.signIn(host, "13800000014", "123456");
    }

    /**
     * Each host command then lets SETTLE_MS of device time pass, so the search reply can arrive
     * before the caller goes on.
     */
    private void search(String word) throws Exception {
        host.command("tap action_lay");
        host.command("text et_sendmessage " + word);
        host.command("tap btn_send");
    }

    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /**
     * Depth-first, stopping at the first match; a match needs isShown, so text inside a hidden
     * subtree does not count.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text))
            return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shows(((ViewGroup) v).getChildAt(i), text))
                    return true;
        return false;
    }

    /** The count on the menu grid's cell (追随 / TA的追随 0, 粉丝 / TA的粉丝 1). */
    private int count(int cell) {
        // The cell is a child index of the grid, so the cell must be laid out as a child.
        GridView grid = (GridView) host.view("Menu_gridview");
        // A count text that is not a number throws NumberFormatException, which fails the test.
        return Integer.parseInt(((TextView) grid.getChildAt(cell).findViewById(R.id.icon)).getText().toString());
    }

    @Test
    public void searchFindsUsersAndGroups() throws Exception {
        host.command("tap paihangbang");
        host.command("tap rightTitleLayout");
        assertEquals(SearchActivity.class, host.top().getClass());
        search("小豆");
        assertFalse(shows(host.top().getWindow().getDecorView(), "小豆子")); // not the asker
        search("少女");
        assertEquals("追星少女", text("fans_name"));
        host.command("tap full_lay_click");
        assertEquals(UserCenterOthersActivity.class, host.top().getClass());
        assertEquals("追星少女", text("user_name"));
        // The label and the digits come as one text in the Score view.
        assertTrue(text("Score").matches("积分：\\d+"));
        assertFalse(shows(host.top().getWindow().getDecorView(), "积分：")); // the code writes the label
        host.command("back");
        host.command("tap fansGroupTag");
        assertEquals("少女时代", text("group_name"));
        host.command("item fansGroupList 0");
        Steps.skipTips(host);
        assertEquals(FansGroupStartsActivity.class, host.top().getClass());
    }

    @Test
    public void followFromSearchCountsAndUnfollowOnTheProfile() throws Exception {
        host.command("tap leftTitleLayout");
        Steps.skipTips(host);
        // Baseline follow count from cell 0 of the signed-in user's own grid, read before
        // following anyone.
        int follows = count(0);
        host.command("tap add_frends");
        search("综艺迷妹");
        host.command("tap fans_attention");
        assertEquals("-取消追随", text("fans_attention"));
        host.command("back");
        // One follow raises the user's own follow count by exactly one once back on the profile.
        assertEquals(follows + 1, count(0));

        host.command("tap add_frends");
        search("综艺迷妹");
        // A fresh search still shows the followed state for the same user.
        assertEquals("-取消追随", text("fans_attention"));
        host.command("tap full_lay_click");
        assertEquals("-取消追随", text("user_sign"));
        // The other user's fans count, read before the tap on user_sign unfollows.
        int fans = count(1);
        host.command("tap user_sign");
        assertEquals("+追随", text("user_sign"));
        assertEquals(fans - 1, count(1));
        host.command("back");
        host.command("back");
        // After the unfollow the count is back at the baseline, so the account's follows end as
        // they began.
        assertEquals(follows, count(0));
    }

    @Test
    public void profileListsTheirFansAndPosts() throws Exception {
        host.command("tap paihangbang");
        host.command("tap rightTitleLayout");
        search("综艺控");
        host.command("tap full_lay_click");
        assertEquals("综艺控", text("user_name"));
        // This tap toggles the follow, which the fans list then checks for the signed-in account's
        // name.
        host.command("tap user_sign");
        host.command("item Menu_gridview 1");
        assertEquals(UserCenterItemOtherActivity.class, host.top().getClass());
        assertEquals("TA的粉丝", text("titlebar_center_text"));
        assertTrue(shows(host.top().getWindow().getDecorView(), "小豆子"));
        host.command("back");
        // A second tap toggles the follow back before cell 2, the posts list, is opened.
        host.command("tap user_sign");
        host.command("item Menu_gridview 2");
        assertEquals("TA的帖子", text("titlebar_center_text"));
        // Each post's content starts with its author's name and a colon.
        assertTrue(text("postContent").startsWith("综艺控:"));
    }
}
