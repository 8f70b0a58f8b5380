/*
 * Checks that a new avatar and a new user-centre background each go from the gallery through the
 * crop screen and the upload, back to the main screen. The picture must then be drawn in place,
 * both right away and after the user centre is reopened. Each test starts on the user centre: pick
 * opens the chooser, and assertShows samples what the view really draws.
 */
package com.hd.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;

import cn.raltetia.kidol.AppHost;
import cn.raltetia.kidol.Steps;

import com.hd.ui.CutUserCenterBgActivity;
import com.hd.ui.CutUserCenterHeadActivity;
import com.hd.ui.MainIndexActivity;
import com.hd.ui.SelectPicPopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Change the avatar, change the user-centre background: pick, crop, upload through the
 * Qiniu stand-in, save with 800015, shown in the user centre, also when it is opened again. The
 * picture comes from the phone's gallery.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserCenterPictureJobTest {

    private final AppHost host = new AppHost();

    @Before
    public void start() throws Exception {
        AppHost.useServer();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "UserCenterPictureJobTest");
        host.launch();
        Steps.signIn(host, "13800000016", "123456");
        host.command("tap leftTitleLayout");
        Steps.skipTips(host);
    }

    @Test
    public void avatarIsCroppedUploadedAndShown() throws Exception {
        pick("left_icon");
        assertEquals(CutUserCenterHeadActivity.class, host.top().getClass());
        host.command("tap jiancai");
        // Two seconds give the crop, upload and save time to finish before the main screen is
        // checked.
        host.command("wait 2");
        assertEquals(MainIndexActivity.class, host.top().getClass());
        // The stored avatar address must begin with the server address from the kidol.server
        // system property, followed by /qiniu/.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("headerPortrait", "").startsWith(System.getProperty("kidol.server") + "/qiniu/"));
        assertShows("left_icon", AppHost.PICTURES[0]);
        reopen();
        // The same colour after reopening shows that the picture came back from the saved profile.
        assertShows("left_icon", AppHost.PICTURES[0]);
    }

    @Test
    public void backgroundIsCroppedUploadedAndShown() throws Exception {
        pick("top_img");
        assertEquals(CutUserCenterBgActivity.class, host.top().getClass());
        host.command("tap jiancai");
        host.command("wait 2");
        assertEquals(MainIndexActivity.class, host.top().getClass());
        assertShows("top_img", AppHost.PICTURES[0]);
        reopen();
        assertShows("top_img", AppHost.PICTURES[0]);
    }

    /** Taps the picture, then 从相册选择: the phone's gallery answers with its first picture. */
    private void pick(String view) throws Exception {
        host.command("tap " + view);
        assertEquals(SelectPicPopupWindow.class, host.top().getClass());
        host.command("tap btn_pick_photo");
        host.command("wait 1");
    }

    /** Leaves the user centre and opens it again. */
    private void reopen() throws Exception {
        host.command("back");
        host.command("tap leftTitleLayout");
        host.command("wait 1");
    }

    /**
     * Draws the view into a bitmap of its own size and samples the middle pixel; the class's
     * native graphics mode makes that drawing hold real pixels. Red, green and blue may each
     * differ from the expected colour by at most 11. A view with zero width or height makes
     * createBitmap throw.
     */
    private void assertShows(String view, int colour) {
        View v = host.view(view);
        Bitmap shown = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(shown));
        int px = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        assertTrue(Math.abs(Color.red(px) - Color.red(colour)) < 12 && Math.abs(Color.green(px) - Color.green(colour)) < 12
                && Math.abs(Color.blue(px) - Color.blue(colour)) < 12);
    }
}
