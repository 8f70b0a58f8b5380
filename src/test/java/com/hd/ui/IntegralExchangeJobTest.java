/*
 * Walks the points store end to end for one account signed in under its own device id. It joins a
 * group, signs in daily and reads the points total, then exchanges items in the store's WebView
 * page and checks the exchange progress. A proof photo is then posted through the group-picker
 * dialog and the post composer. Last, it opens the group's page from the ranking tab and looks for
 * the new post's text. Page text and link taps go through AppHost.page and Steps.link.
 */
package com.hd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.widget.TextView;

import cn.caltevan.sendpost.SelectDialogActivity;
import cn.caltevan.sendpost.SendPostActivity;
import cn.raltetia.kidol.AppHost;
import cn.raltetia.kidol.R;
import cn.raltetia.kidol.Steps;

import com.hd.widget.city.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Points store. The store and progress pages load in the screens' WebViews through the host,
 * which prints their text and taps their links (link n): an exchange link, or a button that hands
 * its message to window.android.callJavaFunction.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegralExchangeJobTest {

    private final AppHost host = new AppHost();

    @Before
    public void start() throws Exception {
        AppHost.useServer();
        // Gives this class its own ANDROID_ID before launch, so device-bound state is not shared
        // with the other job tests.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "IntegralExchangeJobTest");
        host.launch();
        Steps.signIn(host, "13800000016", "123456");
    }

    @Test
    public void storeExchangesWithEnoughPointsThenShowsProgressAndLeadsToAProofPost() throws Exception {
        UserAccountJobTest.joinGroup(host, "少女时代");
        host.command("tap leftTitleLayout");
        Steps.skipTips(host);
        host.command("tap user_sign");
        // The score label is a prefix followed by the number; stripping the prefix leaves the
        // total, e.g. '积分：35' gives 35, which parseInt reads.
        int points = Integer.parseInt(((TextView) host.view("Score")).getText().toString().replace("积分：", ""));
        host.command("tap score_store");
        Steps.skipTips(host);
        assertEquals(IntegralExchangeActivity.class, host.top().getClass());
        assertTrue(host.page().contains("我的积分: " + points));
        // The poster link yields the insufficient-points text and leaves the total as it was. The
        // sticker link then succeeds and lowers the total by exactly 5.
        Steps.link(host, "签名海报");
        assertTrue(host.page().contains("积分不足"));
        assertTrue(host.page().contains("我的积分: " + points));
        Steps.link(host, "应援贴纸");
        assertTrue(host.page().contains("兑换成功: 应援贴纸"));
        assertTrue(host.page().contains("我的积分: " + (points - 5)));
        Steps.link(host, "兑换进度");

        assertEquals(ExchangeProgressActivity.class, host.top().getClass());
        assertTrue(host.page().contains("应援贴纸 · 待发货"));
        Steps.link(host, "晒单"); // the wheel of the user's groups: 少女时代 is chosen
        // The dialog's first WheelView is searched row by row for the group's label; the group
        // joined above has to be one of its rows for the loop to stop.
        WheelView wheel = UserAccountJobTest.all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WheelView.class).get(0);
        int row = 0;
        while (!"少女时代".equals(((TextView) wheel.getAdapter().getView(row, null, wheel)).getText().toString()))
            row++;
        wheel.setSelection(row);
        host.command("tap sure");
        assertEquals(SelectDialogActivity.class, host.top().getClass());
        // The chosen group reaches the next screen as the categoryId extra.
        assertEquals("100102", host.top().getIntent().getStringExtra("categoryId"));
        host.command("tap btn_pick_photo");
        assertEquals(SendPostActivity.class, host.top().getClass());
        host.command("tap photo_img_view 1"); // tile 0 is the camera
        // The title button is tapped twice before the description is typed and once after. settle
        // then gives the post request time to finish before its reward toast is read.
        host.command("tap rightTitleLayout");
        host.command("tap rightTitleLayout");
        host.command("text miaoshu 贴纸收到啦");
        host.command("tap rightTitleLayout");
        host.settle(2000);
        assertEquals("亲,此次发帖获取了 积分:5 权威值:2", ShadowToast.getTextOfLatestToast());
        // Two backs leave the posting screens; the user centre and the ranking tab then lead to
        // the group's page.
        host.command("back");
        host.command("back");
        host.command("tap leftTitleLayout");
        host.command("tap paihangbang");
        // Clicks the image in the group's row of the ranking list.
        UserAccountJobTest.inGroupRow(host, "少女时代", R.id.img_view).performClick();
        host.command("wait 1");
        Steps.skipTips(host);
        host.command("tap buttonView4");
        boolean listed = false; // under the user's nickname, which another job may have changed
        // Any shown TextView ending in the colon and the post text counts, since the nickname
        // before the colon is not fixed.
        for (TextView t : UserAccountJobTest.all(host.top().getWindow().getDecorView(), TextView.class))
            listed |= t.isShown() && t.getText().toString().endsWith(":贴纸收到啦");
        assertTrue(listed);
    }
}
