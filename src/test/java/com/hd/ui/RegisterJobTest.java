/*
 * Tests registration against the server. A full sign-up with the SMS code is followed by
 * onboarding, which joins fan groups and follows recommended users. Other tests cover a phone that
 * is already registered, which is sent to sign-in, and the order in which the form reports invalid
 * fields. sms captures console output around one command to read the code the server printed for a
 * phone. register taps the button and returns the latest toast, so each check can be asserted in
 * one line.
 */
package com.hd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.TextView;

import cn.raltetia.kidol.AppHost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register with the SMS code and its checks, then onboarding (recommended groups, fans) to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

    private final AppHost host = new AppHost();

    @Before
    public void openRegister() throws Exception {
        AppHost.useServer();
        // a device of its own: a registration binds the device to the new account
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "register-job-test");
        host.launch();
        host.command("tap start_Button2");
        host.command("tap tv_user_register");
        // Each test begins on the registration screen reached from the start screen.
        assertEquals(UserRegisterActivity.class, host.top().getClass());
    }

    /** Runs the command and returns the code the server sent by SMS to that phone. */
    static String sms(AppHost host, String phone, String command) throws Exception {
        // System.out is swapped for a UTF-8 buffer only while the command runs and is restored in
        // finally, even if the command throws.
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true, "UTF-8"));
        try {
            host.command(command);
        } finally {
            System.setOut(out);
        }
        // Looks for a line of the form 'SMS to <phone>: <digits>'; the test fails if none was
        // printed, and the digit group of the first match is the code.
        Matcher m = Pattern.compile("SMS to " + phone + ": (\\d+)").matcher(console.toString("UTF-8"));
        assertTrue(m.find());
        return m.group(1);
    }

    private String register() throws Exception {
        host.command("tap user_register_button");
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registerThenJoinGroupsAndFollowFans() throws Exception {
        host.command("text user_register_name 13900000001");
        String code = sms(host, "13900000001", "tap user_register_btn_verifycode");
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        host.command("text user_register_verifycode " + code);
        host.command("text user_register_password abc_123");
        host.command("text user_register_password2 abc_123");
        host.command("tap user_register_button");
        // A successful registration goes straight to the recommendation screen.
        assertEquals(RecommendActivity.class, host.top().getClass());

        // Confirming with no group selected is refused with a prompt.
        host.command("tap sure");
        assertEquals("选择几个喜欢的粉丝团加入吧,都有惊喜哦!", ShadowToast.getTextOfLatestToast());
        // Selecting nine grid items goes past the limit of eight, so the toast reports the limit.
        for (int i = 0; i < 9; i++)
            host.command("item fans_gridview " + i);
        assertEquals("亲，最多只能加入8个粉丝团哦!", ShadowToast.getTextOfLatestToast());
        // The address is saved so that it can be restored after the failed join.
        String server = System.getProperty("kidol.server");
        System.setProperty("kidol.server", "http://127.0.0.1:1"); // the join finds no server
        host.command("tap sure");
        // Restored straight after the tap so the retry below reaches the server again.
        System.setProperty("kidol.server", server);
        assertEquals("加入失败,请重新加入一下哦!", ShadowToast.getTextOfLatestToast());
        // The retry succeeds and moves on to the fan recommendation page.
        host.command("tap sure");
        assertEquals("粉丝推荐", ((TextView) host.view("titlebar_center_text")).getText().toString());

        host.command("tap sure");
        // Confirming with no users selected is refused as well.
        assertEquals("选择几个小伙伴吧!", ShadowToast.getTextOfLatestToast());
        host.command("tap selectAll");
        host.command("tap sure");
        // Taps through tip screens until the main screen is on top.
        while (host.top() instanceof TipsActivity)
            host.command("tap tipImage");
        assertEquals(MainIndexActivity.class, host.top().getClass());
    }

    @Test
    public void registeredPhoneGoesToSignInWithThePhone() throws Exception {
        host.command("text user_register_name 13800000002");
        host.command("tap user_register_btn_verifycode");
        // A registered phone is rejected at the code request, and the app switches to sign-in with
        // the phone filled in.
        assertEquals("该手机号已注册,请直接登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, host.top().getClass());
        assertEquals("13800000002", ((TextView) host.view("user_login_name")).getText().toString());
    }

    @Test
    public void registerChecksInOrder() throws Exception {
        // A null active network makes the network check fail before any field is checked; the
        // saved NetworkInfo is put back so the later checks run online.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("网络连接失败，请检查网络", register());
        shadowOf(cm).setActiveNetworkInfo(network);
        assertEquals("请输入手机号", register());
        // Each step corrects the previous error and exposes the next, so the messages show the
        // order: network, empty phone, length, validity, empty password, length, characters, empty
        // confirmation, mismatch, terms.
        host.command("text user_register_name 1390000");
        assertEquals("请检查手机号码长度", register());
        // Eleven digits starting 12 fail the validity check, while the number starting 139 passes.
        host.command("text user_register_name 12900000002");
        assertEquals("请填入有效手机号码", register());
        host.command("text user_register_name 13900000002");
        assertEquals("请输入密码", register());
        host.command("text user_register_password abc12");
        assertEquals("密码长度应为6~20个字符", register());
        // The hyphen is rejected while typing: the toast comes from the text change, not from a
        // register tap, and the field keeps abc12.
        host.command("text user_register_password abc-123");
        assertEquals("密码只能输入数字、字母、下划线", ShadowToast.getTextOfLatestToast());
        assertEquals("abc12", ((TextView) host.view("user_register_password")).getText().toString());
        host.command("text user_register_password abc123");
        assertEquals("请再次输入密码", register());
        host.command("text user_register_password2 abc124");
        assertEquals("两次输入密码不一致", register());
        host.command("text user_register_password2 abc123");
        // Tapping the protocol control unticks the terms, so registration is refused with the
        // terms message and the screen stays.
        host.command("tap btn_protocol");
        assertEquals("请接受服务条款", register());
        assertEquals(UserRegisterActivity.class, host.top().getClass());
    }
}
