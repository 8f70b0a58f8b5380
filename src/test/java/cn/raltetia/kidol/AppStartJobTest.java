/*
 * Two tests drive the app from launch through AppHost's text commands and check which activity is
 * on top. The first checks the first screen and the screen one tap leads to. The second signs in,
 * closes every open activity, then launches again and expects the main screen.
 */
package cn.raltetia.kidol;

import static org.junit.Assert.assertEquals;

import com.hd.ui.GuideActivity;
import com.hd.ui.LoginActivity;
import com.hd.ui.MainIndexActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Splash, the guide on a first run, then sign-in; a later run with auto-login goes to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartJobTest {

    private final AppHost host = new AppHost();

    @Before
    public void start() {
        // Runs before launch in each test, so the app starts against the configured server.
        AppHost.useServer();
        host.launch();
    }

    @Test
    public void firstRunShowsTheGuideThenSignIn() throws Exception {
        assertEquals(GuideActivity.class, host.top().getClass());
        host.command("tap start_Button2");
        assertEquals(LoginActivity.class, host.top().getClass());
    }

    @Test
    public void laterRunWithAutoLoginGoesToTheMainScreen() throws Exception {
        host.command("tap start_Button2");
        host.command("text user_login_name 13800000001");
        host.command("text user_login_password 123456");
        host.command("tap user_register_button");
        // Finishes the top activity until none is left, settling after each finish before top() is
        // read again, so the launch below starts the app anew.
        while (host.top() != null) {
            host.top().finish();
            host.settle(AppHost.SETTLE_MS);
        }
        host.launch();
        assertEquals(MainIndexActivity.class, host.top().getClass());
    }
}
