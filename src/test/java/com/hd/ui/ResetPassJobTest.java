/*
 * Tests the reset-password screen in two modes chosen by a start extra. Type 2 resets the password
 * for a phone given in the extras and returns to sign-in. Type 1 changes the signed-in user's
 * password and stays on the main screen. Both tests change the same account's password on the
 * server, so the static field carries the current value from test to test, and each new password
 * is chosen to differ from it.
 */
package com.hd.ui;

import static org.junit.Assert.assertEquals;

import cn.raltetia.kidol.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The reset-password screen, type 2 (find, phone from the extra) and type 1 (change, signed in). */
@RunWith(RobolectricTestRunner.class)
public class ResetPassJobTest {

    /** 13800000000's password as this class last set it. */
    private static String password = "kidol2024";

    private final AppHost host = new AppHost();

    @Before
    public void start() throws Exception {
        AppHost.useServer();
        host.launch();
        host.command("tap start_Button2");
    }

    /**
     * Fills both fields, taps confirm and returns the newest toast so the caller can assert the
     * outcome.
     */
    private String reset(String pass, String confirm) throws Exception {
        host.command("text edittext_password_reset " + pass);
        host.command("text edittext_password_reset_confirm " + confirm);
        host.command("tap user_confirm_button");
        return ShadowToast.getTextOfLatestToast();
    }

    private void signIn(String pass) throws Exception {
        host.command("text user_login_name 13800000000");
        host.command("text user_login_password " + pass);
        host.command("tap user_register_button");
        // Passes through any tip screens shown after sign-in.
        while (host.top() instanceof TipsActivity)
            host.command("tap tipImage");
        assertEquals(MainIndexActivity.class, host.top().getClass());
    }

    @Test
    public void findThenSignInWithTheNewPassword() throws Exception {
        host.command("start com.hd.ui.UserResetPassActivity type 2 phone 13800000000");
        assertEquals("请补充完整您的信息！", reset("", ""));
        assertEquals("密码至少为6位", reset("abc12", "abc12"));
        assertEquals("两次密码不一致", reset("abc123", "abc124"));
        // Alternates between two values, so the new password always differs from the one this
        // class last set.
        String next = password.equals("kidol_find") ? "kidol_find2" : "kidol_find";
        assertEquals("密码修改成功，请牢记！", reset(next, next));
        // Updated right after success so a later test signs in with the current password.
        password = next;
        assertEquals(LoginActivity.class, host.top().getClass());
        signIn(next);
    }

    @Test
    public void changeWhileSignedInThenSignInWithTheNewPassword() throws Exception {
        signIn(password);
        host.command("start com.hd.ui.UserResetPassActivity type 1");
        String next = password.equals("kidol_change") ? "kidol_change2" : "kidol_change";
        assertEquals("密码修改成功，请牢记！", reset(next, next));
        password = next;
        assertEquals(MainIndexActivity.class, host.top().getClass());
        // Finishes activities one by one, settling after each, until none is left; the app is then
        // launched again to check that it opens the main screen still signed in.
        while (host.top() != null) {
            host.top().finish();
            host.settle(500);
        }
        host.launch();
        while (host.top() instanceof TipsActivity)
            host.command("tap tipImage");
        assertEquals(MainIndexActivity.class, host.top().getClass());
    }
}
