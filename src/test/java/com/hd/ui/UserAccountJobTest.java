/*
 * Drives the signed-in app through its settings screens against the local server. It checks that
 * profile and shipping-address edits survive a save and a reopen, and that bad input is refused
 * with a toast. It also checks that the prestige details, rules, terms and about screens open.
 * Each test signs in afresh in start, and most reach the account screen through openAccount. The
 * static helpers find views in the top activity's window by their text or their type.
 */
package com.hd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.raltetia.kidol.AppHost;
import cn.raltetia.kidol.R;
import cn.raltetia.kidol.Steps;

import com.hd.widget.city.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Edit the profile, the shipping address, prestige details, rules, terms and about. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountJobTest {

    private final AppHost host = new AppHost();

    /**
     * Runs before each test: points the app at the server, gives this class its own fixed Android
     * ID, launches, then signs in with account 13800000016.
     */
    @Before
    public void start() throws Exception {
        AppHost.useServer();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "UserAccountJobTest");
        host.launch();
        Steps.signIn(host, "13800000016", "123456");
    }

    @Test
    public void profileIsSavedAndShownAgain() throws Exception {
        // Both groups are joined first; joinGroup clicks nothing for a group that is already
        // joined, so repeating it is harmless.
        joinGroup(host, "BIGBANG");
        joinGroup(host, "少女时代");
        openAccount();
        // Picks whichever of the two titles is not the current one, so the saved title must differ
        // from the one shown: if the tips line reads VIP the test chooses Sone, otherwise VIP.
        String title = "VIP".equals(text("user_info_imgt_tips")) ? "Sone" : "VIP";
        host.command("text user_name 追星小队长");
        host.command("tap user_sex");
        // The first entry of the gender list, checked further down as 男, confirmed with the
        // dialog's positive button.
        host.command("item select_dialog_listview 0");
        host.command("tap button1");
        // DatePickerDialog months count from zero, so updateDate(1999, 2, 4) means 4 March 1999,
        // which the account screen must show as 1999-03-04.
        host.command("tap user_date");
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(1999, 2, 4);
        host.command("tap button1");
        host.command("text user_benming 太阳");
        // tapText climbs from the label to its clickable row; the tips line must show the new
        // title before anything is saved.
        tapText(title);
        assertEquals(title, text("user_info_imgt_tips"));
        // Saving leads back to the settings screen, and back then lands on the user centre, which
        // must show the new nickname and title.
        host.command("tap rightTitleLayout");
        assertEquals(UserSettingActivity.class, host.top().getClass());
        host.command("back");
        assertEquals("追星小队长", text("user_name"));
        assertEquals(title, text("user_title"));

        // Opening the account screen again shows what was loaded back, not what was typed, so
        // every field is checked once more.
        host.command("tap rightTitleLayout");
        host.command("tap user_acc_mgrs");
        assertEquals("追星小队长", text("user_name"));
        assertEquals("男", text("user_sex"));
        assertEquals("1999-03-04", text("user_date"));
        assertEquals("太阳", text("user_benming"));
        assertEquals(title, text("user_info_imgt_tips"));
    }

    @Test
    public void emptyNicknameAndFutureBirthdayAreRefused() throws Exception {
        openAccount();
        // The birthday before the refused change, kept to prove that the date field stays as it
        // was.
        String birthday = text("user_date");
        // 1 January 2100 (month 0) lies after today, so confirming it must be refused with a
        // toast.
        host.command("tap user_date");
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2100, 0, 1);
        host.command("tap button1");
        assertEquals("生日设置不能超过当前日期", ShadowToast.getTextOfLatestToast());
        assertEquals(birthday, text("user_date"));
        // A text command with no value empties the nickname; saving must then stop with a toast
        // and stay on the account screen.
        host.command("text user_name");
        host.command("tap rightTitleLayout");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(UserAccountActivity.class, host.top().getClass());
    }

    @Test
    public void addressIsSavedAndShownAgain() throws Exception {
        openAccount();
        host.command("tap shouwhuo_dizhi_layout");
        host.command("wait 1");
        host.command("text user_name 李雪");
        host.command("text user_tel 13912345678");
        host.command("text user_youbian 518000");
        host.command("text user_address2 科技园路100号");
        // The region before the picker is used; the inequality below proves the wheels changed it,
        // so the value seen after reopening was saved and is not the default.
        String first = text("user_address1");
        host.command("tap user_address1");
        // the wheels come to rest on the second province and its second city
        View wheels = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        all(wheels, WheelView.class).get(0).setSelection(1);
        host.command("wait 0.1");
        all(wheels, WheelView.class).get(1).setSelection(1);
        host.command("back");
        // Read after the picker is closed, as the region expected after saving and reopening.
        String region = text("user_address1");
        assertNotEquals(first, region);
        // Saving returns to the account screen; tapping the address row again reloads every field.
        host.command("tap rightTitleLayout");
        assertEquals(UserAccountActivity.class, host.top().getClass());

        host.command("tap shouwhuo_dizhi_layout");
        assertEquals("李雪", text("user_name"));
        assertEquals("13912345678", text("user_tel"));
        assertEquals("518000", text("user_youbian"));
        assertEquals(region, text("user_address1"));
        assertEquals("科技园路100号", text("user_address2"));
    }

    @Test
    public void addressChecksEachField() throws Exception {
        openAccount();
        host.command("tap shouwhuo_dizhi_layout");
        host.command("wait 1");
        // Each save fixes the field that failed last and breaks the next one, so each tap expects
        // exactly one toast: empty name, then a five-digit phone number, then an empty street
        // address.
        host.command("text user_name");
        host.command("tap rightTitleLayout");
        assertEquals("收货人姓名不能为空", ShadowToast.getTextOfLatestToast());
        host.command("text user_name 李雪");
        host.command("text user_tel 12345");
        host.command("tap rightTitleLayout");
        assertEquals("请填入有效手机号码", ShadowToast.getTextOfLatestToast());
        host.command("text user_tel 13912345678");
        host.command("text user_address2");
        host.command("tap rightTitleLayout");
        assertEquals("详细地址不能为空", ShadowToast.getTextOfLatestToast());
        // No save got through, so the address screen is still on top.
        assertEquals(AddressInfoActivity.class, host.top().getClass());
    }

    @Test
    public void prestigeDetailsListTheJoinedGroups() throws Exception {
        joinGroup(host, "BIGBANG");
        openAccount();
        // The total prestige shown on the account screen must reappear on the details screen after
        // its label.
        String total = text("quanwei_value");
        host.command("tap quanwei_xiangqing");
        assertEquals(PrestigeActivity.class, host.top().getClass());
        assertEquals("我的总权威值:" + total, text("quanwei_value"));
        assertFalse(shows("我的权威值：")); // the code writes the label
        // BIGBANG was joined above, so its row must be in the list.
        assertTrue(shows("BIGBANG"));
        // On this screen the title bar's right button opens the user rules page.
        host.command("tap rightTitleLayout");
        assertEquals(UserRewordsProtocolActivity.class, host.top().getClass());
    }

    @Test
    public void rulesTermsAndAboutOpenFromSettings() throws Exception {
        // Reaches settings the same way as openAccount, but without opening the account screen.
        host.command("tap leftTitleLayout");
        Steps.skipTips(host);
        host.command("tap rightTitleLayout");
        host.command("tap user_rewards_mgrs");
        assertEquals("用户制度", text("titlebar_center_text"));
        assertTrue(text("protocol_content").contains("权威值"));
        host.command("back");
        host.command("tap user_service_mgrs");
        assertEquals("服务条款", text("titlebar_center_text"));
        assertTrue(text("protocol_content").startsWith("韩豆服务条款"));
        host.command("back");
        host.command("tap user_about_mgrs");
        assertEquals(AboutActivity.class, host.top().getClass());
        assertTrue(shows("韩豆"));
    }

    /**
     * Path to the account screen: the title bar's left button opens the user centre, any tips are
     * skipped, the right button opens settings, then the account entry; the assertion fails at
     * once if another screen is on top.
     */
    private void openAccount() throws Exception {
        host.command("tap leftTitleLayout");
        Steps.skipTips(host);
        host.command("tap rightTitleLayout");
        host.command("tap user_acc_mgrs");
        assertEquals(UserAccountActivity.class, host.top().getClass());
    }

    /** On the 排行 tab, joins the fans group of that name unless already joined. */
    static void joinGroup(AppHost host, String name) throws Exception {
        // The button's text decides: only 加入 means not yet joined, so a second call for the same
        // group clicks nothing. After a click the test waits one second.
        host.command("tap paihangbang");
        TextView button = (TextView) inGroupRow(host, name, R.id.fensituanOperBtn);
        if ("加入".equals(button.getText().toString())) {
            button.performClick();
            host.command("wait 1");
        }
    }

    /** The view with that id in the shown row of the group of that name (the ranking's order follows its members). */
    static View inGroupRow(AppHost host, String name, int id) {
        // Starts at the shown label with that name and climbs parents until one holds a view with
        // the id. If the name is not shown, item is null and findViewById throws a
        // NullPointerException.
        View item = shown(host, name);
        while (item.findViewById(id) == null)
            item = (View) item.getParent();
        return item.findViewById(id);
    }

    /** The shown text view with that text, or null. */
    static TextView shown(AppHost host, String s) {
        // Walks the top activity's whole window in tree order and returns the first match; isShown
        // also requires every ancestor to be visible, so text inside a hidden parent is skipped.
        for (TextView t : all(host.top().getWindow().getDecorView(), TextView.class))
            if (s.equals(t.getText().toString()) && t.isShown())
                return t;
        return null;
    }

    private boolean shows(String s) {
        return shown(host, s) != null;
    }

    private void tapText(String s) throws Exception {
        // Labels are often not clickable themselves, so the click goes to the nearest clickable
        // ancestor; a text that is not shown gives a NullPointerException.
        View v = shown(host, s);
        while (!v.isClickable())
            v = (View) v.getParent();
        v.performClick();
        host.command("wait 0.2");
    }

    private String text(String id) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) host.view(id)).getText().toString();
    }

    static <T> List<T> all(View v, Class<T> type) {
        // Collects depth-first, each view before its children and children in index order. For a
        // layout holding a TextView and a Button, asking for TextView returns both, since Button
        // extends TextView.
        List<T> out = new ArrayList<T>();
        if (type.isInstance(v))
            out.add(type.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                out.addAll(all(((ViewGroup) v).getChildAt(i), type));
        return out;
    }
}
