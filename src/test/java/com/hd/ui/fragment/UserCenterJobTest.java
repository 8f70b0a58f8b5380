/*
 * Checks the user centre of account 13800000015 against the server's profile: the profile fields
 * and the stored nickname, the menu grid's entries, a daily sign-in worth five points, following
 * back a fan, and the lists of own and liked posts. Each test signs in through the @Before method
 * and reaches the user centre with openUserCentre.
 */
package com.hd.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.raltetia.kidol.AppHost;
import cn.raltetia.kidol.R;
import cn.raltetia.kidol.Steps;

import com.hd.ui.UserCenterItemActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Own user centre, daily sign-in, own follows and fans, own posts and liked posts. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterJobTest {

    private final AppHost host = new AppHost();

    @Before
    public void signIn() throws Exception {
        AppHost.useServer();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "UserCenterJobTest");
        host.launch();
        Steps.signIn(host, "13800000015", "123456");
    }

    private void openUserCentre() throws Exception {
        host.command("tap leftTitleLayout");
        Steps.skipTips(host);
        assertEquals("个人中心", text("titlebar_center_text"));
    }

    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /** The count on the menu grid's cell (追随 0, 粉丝 1). */
    private int count(int cell) {
        // getChildAt counts the grid's laid-out children, so a cell index matches the menu
        // position only while the grid's first cells are on screen; a cell text that is not a
        // whole number makes parseInt throw.
        GridView grid = (GridView) host.view("Menu_gridview");
        return Integer.parseInt(((TextView) grid.getChildAt(cell).findViewById(R.id.icon)).getText().toString());
    }

    @Test
    public void userCentreShowsTheServersProfile() throws Exception {
        openUserCentre();
        assertEquals("星光", text("user_name"));
        assertTrue(text("Score").matches("积分：\\d+"));
        assertEquals("权威值:0", text("quanweihzi"));
        // The nickname is also kept in the default shared preferences under nickeName.
        assertEquals("星光", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("nickeName", null));
        // Menu position 5 only shows a not-yet-available toast; position 2 opens the messages
        // screen once any tips are skipped.
        host.command("item Menu_gridview 5");
        assertEquals("用力开发中,敬请期待...", ShadowToast.getTextOfLatestToast());
        host.command("item Menu_gridview 2");
        Steps.skipTips(host);
        assertEquals(UserCenterItemActivity.class, host.top().getClass());
        assertEquals("消息", text("titlebar_center_text"));
    }

    @Test
    public void dailySignInAddsPointsOnce() throws Exception {
        openUserCentre();
        // substring(3) drops the three-character label 积分：, so 积分：20 gives 20 and the score must
        // then read 积分：25.
        int before = Integer.parseInt(text("Score").substring(3));
        host.command("tap user_sign");
        assertEquals("已签到", text("user_sign"));
        // Once signed, the button reads 已签到 and no longer takes taps.
        assertFalse(host.view("user_sign").isClickable());
        assertEquals("积分：" + (before + 5), text("Score"));
    }

    @Test
    public void fansListFollowsBackAndFollowsListShowsIt() throws Exception {
        openUserCentre();
        // Cell 0 counts follows and cell 1 counts fans, both read before following back the first
        // fan.
        int follows = count(0);
        int fans = count(1);
        host.command("item Menu_gridview 1");
        assertEquals("粉丝", text("titlebar_center_text"));
        assertEquals("演员迷", text("user_name"));
        assertEquals("+追随", text("zhuisui"));
        host.command("tap zhuisui");
        assertEquals("-取消追随", text("zhuisui"));
        host.command("back");
        assertEquals(follows + 1, count(0)); // one's own follow, not a new fan
        assertEquals(fans, count(1));
        // The follows list must now hold the same user, with the button in its unfollow state.
        host.command("item Menu_gridview 0");
        assertEquals("追随", text("titlebar_center_text"));
        assertEquals("演员迷", text("user_name"));
        assertEquals("-取消追随", text("zhuisui"));
    }

    @Test
    public void ownPostsAndLikedPosts() throws Exception {
        // The first post's text on the main screen is read before it is liked, so the liked-posts
        // list can be compared with it.
        String liked = text("postContent");
        host.command("tap feedLikeBtn");
        openUserCentre();
        host.command("item Menu_gridview 3");
        assertEquals("我的帖子", text("titlebar_center_text"));
        assertEquals("星光:第一次发帖,请多关照", text("postContent"));
        // Own posts show a delete button.
        assertEquals(View.VISIBLE, host.view("delBtn").getVisibility());
        host.command("back");
        host.command("item Menu_gridview 4");
        assertEquals("我的最爱", text("titlebar_center_text"));
        assertEquals(liked, text("postContent"));
    }
}
