/*
 * Covers the sign-in screen reached from the start button. The tests check its validation order
 * and saved credentials, the guest entry, and logout from the settings screen. Each test sets its
 * own device id before launch. The signIn helper completes a valid sign-in, and skipTips taps tips
 * screens away until the main screen is on top. Saved state is read from the default
 * SharedPreferences: signIn writes user_phone, user_pass and is_auto_login, and logout clears the
 * password and auto-login.
 */
package com.hd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import cn.raltetia.kidol.AppHost;

import com.hd.utils.LoginConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign-in with its checks, one-key guest login, log out (settings) back to sign-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    private final AppHost host = new AppHost();

    @Before
    public void start() throws Exception {
        AppHost.useServer();
        // a device of its own, so that no registration by another test hides the one-key login
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "login-job-test");
        host.launch();
        host.command("tap start_Button2");
    }

    @Test
    public void signInChecksEachRuleThenRemembersTheAccount() throws Exception {
        // Nulls the active network so the first tap reaches the connectivity check, which comes
        // before every field check; the saved info is then restored.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        host.command("tap user_register_button");
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(network);
        host.command("tap user_register_button");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Each step fixes the field that failed before, so every toast names the next rule: phone
        // present, phone valid, password present, password length.
        host.command("text user_login_name 12345");
        host.command("tap user_register_button");
        assertEquals("请填入有效手机号码", ShadowToast.getTextOfLatestToast());
        host.command("text user_login_name 13800000001");
        host.command("tap user_register_button");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Twenty-one characters, one over the upper limit of 20.
        host.command("text user_login_password 123456789012345678901");
        host.command("tap user_register_button");
        assertEquals("密码长度应为6~20个字符", ShadowToast.getTextOfLatestToast());
        // The dollar sign is refused as it is typed, so the field keeps the 21-character value
        // from before.
        host.command("text user_login_password abc$");
        assertEquals("密码只能输入数字、字母、下划线", ShadowToast.getTextOfLatestToast());
        assertEquals("123456789012345678901", ((TextView) host.view("user_login_password")).getText().toString());
        // Well-formed but wrong for this account, so the wrong-password toast comes back and the
        // sign-in screen stays.
        host.command("text user_login_password 654321");
        host.command("tap user_register_button");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, host.top().getClass());

        signIn();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals("13800000001", prefs.getString("user_phone", null));
        // The password is stored only as LoginConstants.getEncryStr output, checked here by
        // recomputing it from the plain value; is_auto_login is 1 after a sign-in.
        assertEquals(LoginConstants.getEncryStr("123456"), prefs.getString("user_pass", null));
        assertEquals(1, prefs.getInt("is_auto_login", 0));
    }

    @Test
    public void lookAroundSignsInAsGuest() throws Exception {
        // Guest sign-in writes user_indentify as -1; the read's default of 0 makes a missing key
        // fail the check.
        assertEquals(View.VISIBLE, host.view("lookAround").getVisibility());
        host.command("tap lookAround");
        skipTips();
        assertEquals(MainIndexActivity.class, host.top().getClass());
        assertEquals(-1, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getInt("user_indentify", 0));
    }

    @Test
    public void logoutReturnsToSignInWithThePhoneKept() throws Exception {
        // Logout keeps the phone number but drops the stored password and sets auto-login to 0.
        // Backing out and relaunching therefore lands on sign-in with the phone filled in.
        signIn();
        host.command("tap leftTitleLayout");
        skipTips();
        host.command("tap rightTitleLayout");
        assertEquals(UserSettingActivity.class, host.top().getClass());
        host.command("tap user_logout_button");
        assertEquals(LoginActivity.class, host.top().getClass());
        assertEquals("13800000001", ((TextView) host.view("user_login_name")).getText().toString());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertNull(prefs.getString("user_pass", null));
        assertEquals(0, prefs.getInt("is_auto_login", 0));

        // Back from sign-in leaves no activity on top, which is why top() is null before the
        // relaunch.
        host.command("back");
        assertNull(host.top());
        host.launch();
        assertEquals(LoginActivity.class, host.top().getClass());
        assertEquals("13800000001", ((TextView) host.view("user_login_name")).getText().toString());
    }

    /**
     * Signs in the fixed account with its valid password, expects the success toast, and ends on
     * the main screen.
     */
    private void signIn() throws Exception {
        host.command("text user_login_name 13800000001");
        host.command("text user_login_password 123456");
        host.command("tap user_register_button");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        skipTips();
        assertEquals(MainIndexActivity.class, host.top().getClass());
    }

    /**
     * Loops until the top activity is not a tips screen, so any number of them in a row is passed.
     */
    private void skipTips() throws Exception {
        while (host.top() instanceof TipsActivity)
            host.command("tap tipImage");
    }
}
