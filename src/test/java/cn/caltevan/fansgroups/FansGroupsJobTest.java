/*
 * Robolectric tests of the fans-group screens, driven by AppHost commands and direct clicks
 * against the test server, signed in as the account whose display name is ME. Helpers find views
 * by resource-id name: shown collects visible views with an id, shownTexts reads their texts,
 * inRow scrolls a list until a row's id view shows a given text and returns another view from that
 * row, and menuItem finds a joined group's cell in the right menu. tap clicks and then lets the
 * host settle, so requests and screen changes finish before the next assertion.
 */
package cn.caltevan.fansgroups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.raltetia.kidol.AppHost;
import cn.raltetia.kidol.R;
import cn.raltetia.kidol.Steps;

import com.hd.net.response.RspFansGroup;
import com.hd.ui.LoginActivity;
import com.hd.ui.MainIndexActivity;
import com.hd.ui.UserCenterOthersActivity;
import com.hd.ui.VipSortActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Fans groups by type, join / leave; the three kinds of group page; tags; members;
 * episodes; plots; the right menu of joined groups; rankings and follows from them.
 */
@RunWith(RobolectricTestRunner.class)
public class FansGroupsJobTest {

    /**
     * Display name of the signed-in test account, looked for in ranking lists.
     */
    private static final String ME = "综艺迷妹";

    private final AppHost host = new AppHost();

    @Before
    public void start() throws Exception {
        AppHost.useServer();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "FansGroupsJobTest");
        host.launch();
    }

    private void signIn() throws Exception {
        Steps.signIn(host, "13800000013", "123456");
        assertEquals(MainIndexActivity.class, host.top().getClass());
    }

    @Test
    public void joinAGroupOfATypeShowsInItsRankingThenLeave() throws Exception {
        signIn();
        // paihangbang opens the group ranking; buttonView2 and buttonView3 switch it to the
        // variety and actor group types.
        host.command("tap paihangbang");
        assertTrue(shownTexts("fensituanName").contains("BIGBANG"));
        host.command("tap buttonView2");
        // oper is reused after the two backs below, so the test relies on this row's button view
        // staying in place.
        View oper = inRow("fensituanName", "无限挑战", R.id.fensituanOperBtn);
        assertEquals("加入", text(oper));
        tap(oper);
        assertEquals("加入成功,获得专属头衔~~", ShadowToast.getTextOfLatestToast());
        assertEquals("已加入", text(oper));

        tap(inRow("fensituanName", "无限挑战", R.id.img_view));
        assertEquals(FansGroupVarietyActivity.class, host.top().getClass());
        host.command("tap right_foot");
        assertEquals(VipSortActivity.class, host.top().getClass());
        // After joining, the user is ranked, so my_sort no longer shows the not-ranked text.
        assertNotEquals("我的排名:未进入排行", text(host.view("my_sort")));
        assertTrue(shownTexts("user_name").contains(ME));
        host.command("back");
        host.command("back");

        // Tapping the same button again leaves the group and turns the label back to the join
        // text.
        tap(oper);
        assertEquals("好吧,我知道你已经不爱我了~~", ShadowToast.getTextOfLatestToast());
        assertEquals("加入", text(oper));
    }

    @Test
    public void aGuestIsSentToSignInToJoin() throws Exception {
        host.command("tap start_Button2");
        host.command("tap lookAround");
        Steps.skipTips(host);
        host.command("tap paihangbang");
        // A guest's join tap opens the sign-in screen, and after back the row still shows the join
        // label.
        tap(inRow("fensituanName", "EXO", R.id.fensituanOperBtn));
        assertEquals(LoginActivity.class, host.top().getClass());
        host.command("back");
        assertEquals("加入", text(inRow("fensituanName", "EXO", R.id.fensituanOperBtn)));
    }

    @Test
    public void groupPagesByColumnTypeShowOfficialAndFansPosts() throws Exception {
        signIn();
        host.command("tap paihangbang");
        openGroup("BIGBANG");
        assertEquals(FansGroupStartsActivity.class, host.top().getClass());
        assertEquals("BIGBANG", text(host.view("titlebar_center_text")));
        assertTrue(shownTexts("postContent").contains("韩豆官方:BIGBANG夏日回归,官方预告来啦!"));
        // Star groups show four column tabs, variety groups three.
        assertEquals(Arrays.asList("官方说", "标签党", "追行程", "粉丝说"), shownTexts("cc_tv_desc"));
        host.command("back");

        host.command("tap buttonView2");
        openGroup("Running Man");
        assertEquals(FansGroupVarietyActivity.class, host.top().getClass());
        assertTrue(shownTexts("postContent").contains("韩豆官方:Running Man本周看点"));
        assertEquals(Arrays.asList("官方说", "标签党", "粉丝说"), shownTexts("cc_tv_desc"));
        host.command("back");

        host.command("tap buttonView3");
        openGroup("金秀贤");
        assertEquals(FansGroupActorsActivity.class, host.top().getClass());
        assertTrue(shownTexts("postContent").contains("韩豆官方:金秀贤新剧官宣"));
        // On an actor group, buttonView4 switches to the fans' posts.
        host.command("tap buttonView4");
        assertTrue(shownTexts("postContent").contains("演员迷:重温来自星星的你"));
    }

    @Test
    public void aTagListsItsPosts() throws Exception {
        signIn();
        host.command("tap paihangbang");
        openGroup("BIGBANG");
        host.command("tap buttonView2");
        tap(inRow("tagName", "G-Dragon", R.id.full_lay));
        assertEquals(TagsIntoActivity.class, host.top().getClass());
        assertEquals("G-Dragon", text(host.view("titlebar_center_text")));
        assertTrue(shownTexts("postContent").contains("韩豆官方:BIGBANG夏日回归,官方预告来啦!"));
    }

    @Test
    public void aMemberListsTheirPosts() throws Exception {
        signIn();
        host.command("tap paihangbang");
        openGroup("BIGBANG");
        host.command("tap left_foot");
        assertEquals(MembersActivity.class, host.top().getClass());
        // Member rows carry birthday and position texts with their fixed prefixes.
        assertEquals("生日:1988-08-18", text(inRow("memberName", "G-Dragon", R.id.memberBirthdy)));
        assertEquals("组合职务:队长", text(inRow("memberName", "G-Dragon", R.id.memberPosition)));
        host.command("item membersListView 0");
        assertEquals(MembersIntoActivity.class, host.top().getClass());
        assertEquals("G-Dragon", text(host.view("titlebar_center_text")));
        assertTrue(shownTexts("postContent").contains("韩豆官方:BIGBANG夏日回归,官方预告来啦!"));
    }

    @Test
    public void anEpisodeOfAYearListsItsPosts() throws Exception {
        signIn();
        host.command("tap paihangbang");
        host.command("tap buttonView2");
        openGroup("Running Man");
        host.command("tap left_foot");
        assertEquals(DiversityActivity.class, host.top().getClass());
        assertEquals("2025年", text(host.view("year")));
        // open_lay expands the year so its first episode row shows.
        host.command("tap open_lay");
        assertEquals("第750期(嘉宾:少女时代)", text(host.view("content_lay").findViewById(R.id.tip)));
        host.command("tap content_lay");
        assertEquals(DiversIntoActivity.class, host.top().getClass());
        assertEquals("第750期", text(host.view("titlebar_center_text")));
        assertEquals("本期嘉宾:少女时代", text(host.view("guests")));
        assertTrue(shownTexts("postContent").contains("综艺控:第750期笑到肚子疼"));
    }

    @Test
    public void aPlotListsItsPosts() throws Exception {
        signIn();
        host.command("tap paihangbang");
        host.command("tap buttonView3");
        openGroup("金秀贤");
        host.command("tap left_foot");
        assertEquals(PlotActivity.class, host.top().getClass());
        // Tapping a plot's cover opens that plot.
        tap(inRow("name", "来自星星的你", R.id.pictures));
        assertEquals(PlotIntoActivity.class, host.top().getClass());
        assertEquals("来自星星的你", text(host.view("titlebar_center_text")));
        assertEquals("演员:金秀贤,全智贤", text(host.view("guests")));
        assertTrue(shownTexts("postContent").contains("演员迷:重温来自星星的你"));

        host.command("back"); // a tap on the row beside its cover opens the same plot
        // Climbs from the cover to the list's direct child, so performItemClick gets the whole row
        // and its position.
        View row = inRow("name", "来自星星的你", R.id.pictures);
        while (!(row.getParent() instanceof AdapterView))
            row = (View) row.getParent();
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        host.settle(800);
        assertEquals(PlotIntoActivity.class, host.top().getClass());
        assertEquals("来自星星的你", text(host.view("titlebar_center_text")));
    }

    @Test
    public void theRightMenuOpensAndExitsAJoinedGroup() throws Exception {
        signIn();
        host.command("tap paihangbang");
        // Joins EXO and BIGBANG so both appear in the right menu.
        tap(inRow("fensituanName", "EXO", R.id.fensituanOperBtn));
        tap(inRow("fensituanName", "BIGBANG", R.id.fensituanOperBtn));
        host.command("tap tuijian");
        // The right menu is opened from the tuijian tab.
        host.command("tap rightTitleLayout");
        tap(menuItem("EXO").findViewById(R.id.pic));
        Steps.skipTips(host);
        assertEquals(FansGroupStartsActivity.class, host.top().getClass());
        assertEquals("EXO", text(host.view("titlebar_center_text")));
        host.command("back");

        // The toast count is taken before exiting, to check afterwards that no failure toast was
        // shown.
        int toasts = ShadowToast.shownToastCount();
        tap(menuItem("EXO").findViewById(R.id.exit_fensi));
        assertEquals(null, menuItem("EXO"));
        assertEquals(toasts, ShadowToast.shownToastCount()); // both leave requests succeed
        // Closed and opened again, the menu still lacks EXO; the third tap closes it before
        // returning to the ranking.
        host.command("tap rightTitleLayout");
        host.command("tap rightTitleLayout");
        assertEquals(null, menuItem("EXO"));
        host.command("tap rightTitleLayout");
        host.command("tap paihangbang");
        // Only EXO was left; BIGBANG is still joined.
        assertEquals("加入", text(inRow("fensituanName", "EXO", R.id.fensituanOperBtn)));
        assertEquals("已加入", text(inRow("fensituanName", "BIGBANG", R.id.fensituanOperBtn)));
    }

    @Test
    public void rankingsFollowAUserShownOnTheirPage() throws Exception {
        signIn();
        host.command("tap paihangbang");
        openGroup("BIGBANG");
        host.command("tap right_foot");
        assertEquals("TOP50", text(host.view("title")));
        // Name and follow label of the first user row on the TOP50 list.
        String name = text(host.view("user_name"));
        View follow = host.view("zhuisui");
        String before = text(follow);
        tap(follow);
        String after = text(follow);
        assertNotEquals(before, after);
        host.command("tap full_lay_click");
        assertEquals(UserCenterOthersActivity.class, host.top().getClass());
        assertEquals(name, text(host.view("user_name")));
        // The user's own page shows the same follow label as the ranking row after the tap.
        assertEquals(after, text(host.view("user_sign")));
        host.command("back");
        host.command("back");
        host.command("back");

        // titlebar_center_right switches the ranking to TOP100.
        host.command("tap titlebar_center_right");
        assertEquals("TOP100", text(host.view("title")));
        assertTrue(text(host.view("my_sort")).startsWith("我的排名:"));
        // The TOP100 row for the same user already shows the follow state changed on TOP50.
        assertEquals(after, text(inRow("user_name", name, R.id.zhuisui)));
    }

    @Test
    public void followFromAStaleRankingFailsAndIsReverted() throws Exception {
        signIn();
        host.command("tap paihangbang");
        host.command("tap titlebar_center_right");
        String name = text(host.view("user_name"));
        String shown = text(host.view("zhuisui"));
        host.command("tap full_lay_click");
        // Toggles the follow on the user's own page, which leaves the ranking's label stale.
        host.command("tap user_sign");
        assertNotEquals(shown, text(host.view("user_sign")));
        host.command("back");

        View follow = inRow("user_name", name, R.id.zhuisui);
        // The ranking row was not refreshed, so it still shows the old label.
        assertEquals(shown, text(follow));
        tap(follow);
        // A label starting with '+' expects the follow-failure toast, any other label the
        // unfollow-failure toast, and the label is reverted.
        assertEquals(shown.startsWith("+") ? "追随失败" : "取消追随失败", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, text(follow));
    }

    private void openGroup(String name) throws Exception {
        // Tapping a row's cover opens the group; the tips overlay is then dismissed.
        tap(inRow("fensituanName", name, R.id.img_view));
        Steps.skipTips(host);
    }

    private void tap(View v) {
        v.performClick();
        // Waits 800 ms of host time so the click's requests and screen changes complete.
        host.settle(800);
    }

    private static String text(View v) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) v).getText().toString();
    }

    /** The view with id {@code target} in the list row whose {@code id} view reads {@code value}, scrolled to. */
    private View inRow(String id, String value, int target) {
        // host.view gives some view with this id; climbing until the parent is an AdapterView
        // finds the list that holds it.
        View v = host.view(id);
        while (!(v.getParent() instanceof AdapterView))
            v = (View) v.getParent();
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        // Each pass checks only the rows shown now, then moves the selection one position on;
        // after getCount passes with no match it fails.
        for (int i = 0; i < list.getCount(); i++) {
            for (View t : shown(list, id(id), new ArrayList<View>())) {
                if (text(t).equals(value)) {
                    // Climbs to the row, the list's direct child, so target is looked up only
                    // inside that row.
                    while (t.getParent() != list)
                        t = (View) t.getParent();
                    return t.findViewById(target);
                }
            }
            list.setSelection(i + 1);
            host.settle(50);
        }
        throw new AssertionError("no row with " + id + " " + value);
    }

    /** The right menu's item for the joined group of that name, or null. */
    private View menuItem(String name) {
        GridView grid = (GridView) host.view("fans_gridview");
        // Adapter position minus the first visible position gives the child index, so item 5 with
        // first visible 3 is child 2; getChildAt returns null if the item is off screen.
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (name.equals(((RspFansGroup) grid.getAdapter().getItem(i)).getCategoryName()))
                return grid.getChildAt(i - grid.getFirstVisiblePosition());
        return null;
    }

    private List<String> shownTexts(String id) {
        List<String> out = new ArrayList<String>();
        // Searches the whole window of the top activity.
        for (View v : shown(host.top().getWindow().getDecorView(), id(id), new ArrayList<View>()))
            out.add(text(v));
        return out;
    }

    private static int id(String name) {
        // Resolves an id name in the app's own package.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
                RuntimeEnvironment.getApplication().getPackageName());
    }

    private static List<View> shown(View v, int id, List<View> out) {
        // A hidden view skips its whole subtree, so only views on screen are collected, in
        // depth-first order.
        if (!v.isShown())
            return out;
        if (v.getId() == id)
            out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                shown(((ViewGroup) v).getChildAt(i), id, out);
        return out;
    }
}
