/*
 * Tests the main screen after a sign-in under its own device id. It covers switching tabs and
 * title buttons, the two post feeds with their order and paging, full-screen pictures, likes, the
 * barrage overlay and voice playback. Helpers read state from views and adapters. shown finds the
 * visible fragment, feed unwraps the pull-to-refresh list, and posts collects adapter items
 * between header and footer rows. row scrolls a post into view and returns its card, and pull
 * drags the list to refresh or page. host.settle follows clicks, so pending work can finish before
 * the asserts.
 */
package com.hd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.caltevan.consultation.FilterActivity;
import cn.caltevan.search.SearchActivity;
import cn.raltetia.kidol.AppHost;
import cn.raltetia.kidol.R;
import cn.raltetia.kidol.Steps;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hd.net.response.RspCommonPostList;
import com.hd.ui.fragment.ConsultationFragment;
import com.hd.ui.fragment.FansGroupFragment;
import com.hd.ui.fragment.MainSNSFragment;
import com.hd.ui.fragment.MainTuijianFragment;
import com.hd.ui.fragment.SpecialFragment;
import com.hd.ui.fragment.UserCenterFragment;
import com.hd.ui.fragment.VipSortFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Main screen, the 推荐 and SNS feeds, pictures, likes, barrage, a voice post. */
@RunWith(RobolectricTestRunner.class)
public class MainIndexJobTest {

    private final AppHost host = new AppHost();

    @Before
    public void signIn() throws Exception {
        AppHost.useServer();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "MainIndexJobTest");
        host.launch();
        Steps.signIn(host, "13800000011", "123456");
        assertEquals(MainIndexActivity.class, host.top().getClass());
    }

    @Test
    public void tabsCenterSwitchTitleButtonsAndBack() throws Exception {
        // The recommend fragment is the starting tab; the center-right title button switches to
        // the SNS feed.
        assertEquals(MainTuijianFragment.class, shown());
        host.command("tap titlebar_center_right");
        assertEquals(MainSNSFragment.class, shown());
        // Scrolls away from the top, so that tapping the current tab again is seen to return the
        // list to position 0.
        feed().setSelection(3);
        host.command("tap tuijian");
        assertEquals(0, feed().getFirstVisiblePosition());

        host.command("tap zuixin");
        assertEquals(ConsultationFragment.class, shown());
        // The consultation tab's title starts on the all label, and its right button opens the
        // filter screen.
        assertEquals("全部", text(host.view("titlebar_center_text")));
        host.command("tap rightTitleLayout");
        assertEquals(FilterActivity.class, host.top().getClass());
        host.command("back");

        host.command("tap zhuanti");
        assertEquals(SpecialFragment.class, shown());
        // On this tab the right button toggles the sliding menu's secondary menu: the first tap
        // opens it and the second closes it.
        host.command("tap rightTitleLayout");
        assertTrue(((MainIndexActivity) host.top()).getSlidingMenu().isSecondaryMenuShowing());
        host.command("tap rightTitleLayout");
        assertFalse(((MainIndexActivity) host.top()).getSlidingMenu().isSecondaryMenuShowing());

        host.command("tap paihangbang");
        assertEquals(FansGroupFragment.class, shown());
        host.command("tap titlebar_center_right");
        assertEquals(VipSortFragment.class, shown());
        host.command("tap rightTitleLayout");
        assertEquals(SearchActivity.class, host.top().getClass());
        host.command("back");

        // The first tab comes back showing the SNS feed chosen there earlier, not the recommend
        // feed.
        host.command("tap tuijian");
        assertEquals(MainSNSFragment.class, shown());
        // The user centre hides the tab bar; back restores the previous fragment and the bar.
        host.command("tap leftTitleLayout");
        Steps.skipTips(host);
        assertEquals(UserCenterFragment.class, shown());
        assertEquals(View.GONE, host.view("rg_tab").getVisibility());
        host.command("back");
        assertEquals(MainSNSFragment.class, shown());
        assertEquals(View.VISIBLE, host.view("rg_tab").getVisibility());
    }

    @Test
    public void recommendFeedShowsPinnedThenNewestAndPulls() throws Exception {
        // Row 0 must be the pinned post p1. The order check starts at i = 2, comparing rows 1 and
        // 2 onward, so the pinned row is left out and later dates never rise down the list.
        List<RspCommonPostList> rows = posts();
        assertEquals("p1", rows.get(0).getPost().getPostId());
        assertTrue(text(feed().getChildAt(0).findViewById(R.id.postContent)).contains("BIGBANG夏日回归"));
        for (int i = 2; i < rows.size(); i++)
            assertTrue(rows.get(i - 1).getPost().getCreateDate().compareTo(rows.get(i).getPost().getCreateDate()) >= 0);

        // A refresh replaces the adapter items with new objects while p1 stays pinned first.
        pull(200);
        assertNotSame(rows.get(0), posts().get(0));
        assertEquals("p1", posts().get(0).getPost().getPostId());

        // Pulling up at the end asks for another page; the toast says no more data came and the
        // count is unchanged.
        pull(-200);
        assertEquals("亲,没有更多数据了~~~", ShadowToast.getTextOfLatestToast());
        assertEquals(rows.size(), posts().size());
    }

    @Test
    public void snsFeedShowsFansPostsNewestFirst() throws Exception {
        host.command("tap titlebar_center_right");
        List<RspCommonPostList> rows = posts();
        // The SNS feed must load at least six rows, all of post type 4 and newest first; there is
        // no pinned row here, so the check covers every row.
        assertTrue(rows.size() >= 6);
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(4, rows.get(i).getPost().getPostType());
            if (i > 0)
                assertTrue(rows.get(i - 1).getPost().getCreateDate().compareTo(rows.get(i).getPost().getCreateDate()) >= 0);
        }
        // The card's text is the author's name, a colon, then the body.
        View p11 = row("p11");
        assertEquals("小星星:G-Dragon今天的舞台太帅了!", text(p11.findViewById(R.id.postContent)));
        pull(-200);
        assertEquals("亲,没有更多数据了~~~", ShadowToast.getTextOfLatestToast());
        assertEquals(rows.size(), posts().size());
    }

    @Test
    public void pictureOpensFullScreenAndIsSavedToTheAlbum() throws Exception {
        // The child whose left edge is 0 is taken as the current page, and only its image is
        // clicked.
        ViewGroup pager = (ViewGroup) row("p1").findViewById(R.id.imagepager);
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == 0)
                pager.getChildAt(i).findViewById(R.id.image).performClick();
        host.settle(800);
        assertEquals(BigImgActivity.class, host.top().getClass());
        // The counter reads current/total, so moving the pager to item 1 turns 1/2 into 2/2.
        assertEquals("1/2", text(host.view("bigimgpager")));
        ((android.support.v4.view.ViewPager) host.view("pager")).setCurrentItem(1);
        assertEquals("2/2", text(host.view("bigimgpager")));

        host.command("tap bigimagedownload_lay");
        assertEquals("成功保存到相册~", ShadowToast.getTextOfLatestToast());
        // Saving ends with a media-scanner broadcast. The last broadcast's data path is the saved
        // file, which must be non-empty and sit in the named folder under external storage.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File saved = new File(scan.getData().getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "韩豆"), saved.getParentFile());
        assertTrue(saved.length() > 0);
        host.command("back");
        assertEquals(MainIndexActivity.class, host.top().getClass());
    }

    @Test
    public void likeIsKeptByTheServerAndUnlikeUndoesIt() throws Exception {
        View row = row("p12");
        // The count rises on click at once. settle gives the request time before switching feeds
        // reloads the post, to check that the server kept the like.
        int before = Integer.parseInt(text(row.findViewById(R.id.likeCount)));
        row.findViewById(R.id.feedLikeBtn).performClick();
        assertEquals(String.valueOf(before + 1), text(row.findViewById(R.id.likeCount)));
        host.settle(800);

        host.command("tap titlebar_center_right");
        row = row("p12");
        assertEquals(String.valueOf(before + 1), text(row.findViewById(R.id.likeCount)));
        // The like button's tag records its state as likeed or unlikeed.
        assertEquals("likeed", row.findViewById(R.id.feedLikeBtn).getTag());
        row.findViewById(R.id.feedLikeBtn).performClick();
        assertEquals(String.valueOf(before), text(row.findViewById(R.id.likeCount)));
        host.settle(800);

        // Back on the recommend feed, a refresh pull reloads p12, so the unlike is checked against
        // the server's data.
        host.command("tap titlebar_center_left");
        pull(200);
        row = row("p12");
        assertEquals(String.valueOf(before), text(row.findViewById(R.id.likeCount)));
        assertEquals("unlikeed", row.findViewById(R.id.feedLikeBtn).getTag());
    }

    @Test
    public void barrageSwitchShowsAndHidesThePinnedComments() throws Exception {
        // p11 carries pinned barrage comments. The switch image hides the barrage view, and a
        // second click shows it again after settle.
        View row = row("p11");
        View barrage = row.findViewById(R.id.barrage_view);
        assertEquals(View.VISIBLE, barrage.getVisibility());
        assertTrue(shownTexts(barrage).contains("GD!"));
        row.findViewById(R.id.switch_img).performClick();
        assertEquals(View.GONE, barrage.getVisibility());
        row.findViewById(R.id.switch_img).performClick();
        host.settle(800);
        assertEquals(View.VISIBLE, barrage.getVisibility());
        assertTrue(shownTexts(barrage).contains("GD!"));
    }

    @Test
    public void voicePostIsDownloadedAndPlayed() throws Exception {
        host.command("tap titlebar_center_right");
        View row = row("p16");
        assertEquals("3\"", text(row.findViewById(R.id.mediaTimes)));
        View speaker = row.findViewById(R.id.mediaImage);
        // The click saves the clip under external storage, named after the post id, and starts the
        // speaker's background animation. After 2.5 s more, the background is no longer an
        // AnimationDrawable.
        speaker.performClick();
        host.settle(500);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "handou/audio/p16.mp3").length() > 0);
        assertTrue(((AnimationDrawable) speaker.getBackground()).isRunning());
        host.settle(2500);
        assertFalse(speaker.getBackground() instanceof AnimationDrawable);
    }

    /**
     * Returns the class of the first visible fragment, or null when none is; null slots in the
     * manager's list are skipped.
     */
    private Class<?> shown() {
        for (Fragment f : ((MainIndexActivity) host.top()).getSupportFragmentManager().getFragments())
            if (f != null && f.isVisible())
                return f.getClass();
        return null;
    }

    /**
     * refresh_list wraps the ListView that the asserts work on.
     */
    private ListView feed() {
        return (ListView) ((PullToRefreshBase<?>) host.view("refresh_list")).getRefreshableView();
    }

    private List<RspCommonPostList> posts() {
        List<RspCommonPostList> out = new ArrayList<RspCommonPostList>();
        ListView list = feed();
        // Header and footer rows are left out: one header, 20 posts and one footer give a count of
        // 22, and indices 1 to 20 are read.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++)
            out.add((RspCommonPostList) list.getAdapter().getItem(i));
        return out;
    }

    /** Scrolls the feed to that post and returns its card. */
    private View row(String postId) {
        ListView list = feed();
        // Items that are not posts are passed over. getChildAt needs the offset from the first
        // visible position, e.g. index 12 with first visible 10 is child 2.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof RspCommonPostList && postId.equals(((RspCommonPostList) item).getPost().getPostId())) {
                list.setSelection(i);
                host.settle(300);
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        // Fails the test when the post is not in the adapter.
        throw new AssertionError("no post " + postId + " in the feed");
    }

    /** Scrolls to the feed's top (dy > 0) or end, then drags the finger that way: a refresh or the next page. */
    private void pull(int dy) throws Exception {
        ListView list = feed();
        // Positive dy starts at the top and drags down, which refreshes; negative dy starts at the
        // end and drags up, which asks for the next page.
        list.setSelection(dy > 0 ? 0 : list.getCount() - 1);
        host.settle(300);
        // At the end, the list is scrolled further by the last visible child's height before
        // dragging.
        if (dy < 0) {
            list.scrollListBy(list.getChildAt(list.getChildCount() - 1).getHeight());
            host.settle(300);
        }
        int y = host.view("refresh_list").getHeight() / 2;
        host.command("touch refresh_list 100 " + y + " 100 " + (y + dy) + " 60");
        host.settle(700);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Collects texts depth first; a view that is not VISIBLE is skipped along with its whole
     * subtree.
     */
    private static List<String> shownTexts(View v) {
        List<String> out = new ArrayList<String>();
        if (v.getVisibility() != View.VISIBLE)
            return out;
        if (v instanceof TextView)
            out.add(text(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                out.addAll(shownTexts(((ViewGroup) v).getChildAt(i)));
        return out;
    }
}
