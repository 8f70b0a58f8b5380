/*
 * Drives the change-password screen through AppHost text commands. Before each test the fixed
 * account signs in with the value in the static password field, and the tips screens are tapped
 * away along the menu path to ChangePassWordActivity. One test saves a new password and relaunches
 * to check auto-login; the other reads the validation toasts. The static field is shared by both
 * tests in the same JVM. The success test flips it between two values and records the new one, so
 * the next setup signs in with what the server now holds.
 */
package com.hd.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import cn.raltetia.kidol.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Change the password from the account screen; a later auto-login signs in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordJobTest {

    /** 13800000004's password as this class last set it. */
    private static String password = "qwerty";

    private final AppHost host = new AppHost();

    @Before
    public void openChangePassword() throws Exception {
        AppHost.useServer();
        host.launch();
        host.command("tap start_Button2");
        host.command("text user_login_name 13800000004");
        host.command("text user_login_password " + password);
        host.command("tap user_register_button");
        // Tips screens can appear between these four taps, so each one is tapped away before the
        // next control is tapped.
        for (String next : new String[] {"leftTitleLayout", "rightTitleLayout", "user_acc_mgrs", "change_password"}) {
            while (host.top() instanceof TipsActivity)
                host.command("tap tipImage");
            host.command("tap " + next);
        }
        assertEquals(ChangePassWordActivity.class, host.top().getClass());
    }

    /**
     * Fills the three fields, taps save and returns the latest toast; if save shows none, that
     * text is left over from an earlier step.
     */
    private String save(String old, String first, String second) throws Exception {
        host.command("text old_password " + old);
        host.command("text new_password_first " + first);
        host.command("text new_password_second " + second);
        host.command("tap rightTitleLayout");
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void changeThenAutoLoginSignsIn() throws Exception {
        // Alternates between two values so the test can rerun against the same account: a stored
        // qwerty becomes qwerty_2, and the next run turns it back.
        String next = password.equals("qwerty") ? "qwerty_2" : "qwerty";
        assertEquals("修改成功", save(password, next, next));
        // Recorded right after the success assert, so later setups use the new password even if a
        // check below fails.
        password = next;
        assertEquals(UserAccountActivity.class, host.top().getClass());
        // Finishing every activity empties the stack, so the relaunch must sign in from the saved
        // auto-login data.
        while (host.top() != null) {
            host.top().finish();
            host.settle(500);
        }
        host.launch();
        while (host.top() instanceof TipsActivity)
            host.command("tap tipImage");
        assertEquals(MainIndexActivity.class, host.top().getClass());
    }

    @Test
    public void checksInOrder() throws Exception {
        // Each save breaks one rule and keeps the other fields valid, so each toast shows which
        // check the screen makes first.
        assertEquals("两次输入密码不一致！", save(password, "abc123", "abc124"));
        assertEquals("密码不能为空！", save("", "abc123", "abc123"));
        assertEquals("密码长度只能在6-20位！", save(password, "abc12", "abc12"));
        assertEquals("新旧密码一致！", save(password, password, password));
        // An illegal character is refused as it is typed: the warning toast appears and the field
        // keeps its previous value, the password entered by the save above.
        host.command("text new_password_first ab-123");
        assertEquals("密码只能输入数字、字母、下划线", ShadowToast.getTextOfLatestToast());
        assertEquals(password, ((TextView) host.view("new_password_first")).getText().toString());
        // A wrong old password gets an error toast, clears the old-password field and leaves the
        // screen open.
        assertEquals("密码错误", save("wrong_1", "abc123", "abc123"));
        assertEquals("", ((TextView) host.view("old_password")).getText().toString());
        assertEquals(ChangePassWordActivity.class, host.top().getClass());
    }
}
