/*
 * Exercises password recovery from the sign-in screen's find-password link. One test runs the
 * whole SMS-code flow and then signs in with the new password. The other submits an incomplete
 * form and fills one field at a time, reading which validation toast comes next. The code is
 * fetched by RegisterJobTest.sms, given the phone number and the tap that requests it.
 */
package com.hd.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import cn.raltetia.kidol.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Recover the password with the SMS code, then sign in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class FindPassJobTest {

    private final AppHost host = new AppHost();

    @Before
    public void openFindPass() throws Exception {
        AppHost.useServer();
        host.launch();
        host.command("tap start_Button2");
        host.command("tap tv_find_password");
        assertEquals(UserFindPassActivity.class, host.top().getClass());
    }

    /**
     * Taps submit and returns the latest toast; it belongs to this submit only if the submit
     * showed one.
     */
    private String submit() throws Exception {
        host.command("tap find_password_submit_button");
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void recoverThenSignInWithTheNewPassword() throws Exception {
        host.command("text phone_to_find_edit 13800000003");
        String code = RegisterJobTest.sms(host, "13800000003", "tap find_pass_verifycode_button");
        assertEquals("验证码已经发送，请查收您的手机！", ShadowToast.getTextOfLatestToast());
        host.command("text find_pass_verifycode " + code);
        // The same value goes into both password fields so that the confirmation check passes.
        host.command("text edittext_password_reset found_1");
        host.command("text edittext_password_reset_confirm found_1");
        assertEquals("密码修改成功，请牢记！", submit());
        // A successful reset returns to the sign-in screen, where the rest of the test signs in
        // with the new password and skips tips until the main screen shows.
        assertEquals(LoginActivity.class, host.top().getClass());

        host.command("text user_login_name 13800000003");
        host.command("text user_login_password found_1");
        host.command("tap user_register_button");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        while (host.top() instanceof TipsActivity)
            host.command("tap tipImage");
        assertEquals(MainIndexActivity.class, host.top().getClass());
    }

    @Test
    public void submitChecksInOrder() throws Exception {
        // The active network is saved, then set to null so that submit hits the connectivity check
        // first; it is restored before the field checks.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("网络连接失败，请检查网络", submit());
        shadowOf(cm).setActiveNetworkInfo(network);
        // From here each step fills one more field, so each toast names the first failing rule in
        // this order: phone present, phone valid, code present, password present, length 6 to 20,
        // confirmation present, confirmation equal.
        assertEquals("请输入手机号", submit());
        host.command("text phone_to_find_edit 1380000");
        assertEquals("请填入有效手机号码", submit());
        host.command("text phone_to_find_edit 13800000003");
        assertEquals("验证码不能为空", submit());
        host.command("text find_pass_verifycode 000000");
        assertEquals("请输入密码", submit());
        host.command("text edittext_password_reset abc12");
        assertEquals("密码长度应为6~20个字符", submit());
        // A hyphen is refused while typing: the toast appears and the field keeps abc12 from the
        // step before.
        host.command("text edittext_password_reset abc-123");
        assertEquals("密码只能输入数字、字母、下划线", ShadowToast.getTextOfLatestToast());
        assertEquals("abc12", ((TextView) host.view("edittext_password_reset")).getText().toString());
        host.command("text edittext_password_reset abc123");
        assertEquals("请再次输入密码", submit());
        host.command("text edittext_password_reset_confirm abc124");
        assertEquals("两次输入密码不一致", submit());
        assertEquals(UserFindPassActivity.class, host.top().getClass());
    }
}
