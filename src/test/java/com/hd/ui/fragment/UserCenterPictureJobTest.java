package com.hd.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;

import cn.raltetia.kidol.AppHost;
import cn.raltetia.kidol.Steps;

import com.hd.ui.CutUserCenterBgActivity;
import com.hd.ui.CutUserCenterHeadActivity;
import com.hd.ui.MainIndexActivity;
import com.hd.ui.SelectPicPopupWindow;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * J44 change the avatar, J45 change the user-centre background: pick, crop, upload through the
 * Qiniu stand-in, save with 800015, shown in the user centre. No gallery app is on the device: the
 * test hands the picker the result a gallery gives for a picture on the device's storage.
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
        int colour = Color.rgb(200, 40, 90);
        pick("left_icon", colour, "avatar.jpg");
        assertEquals(CutUserCenterHeadActivity.class, host.top().getClass());
        host.command("tap jiancai");
        host.command("wait 2");
        assertEquals(MainIndexActivity.class, host.top().getClass());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("headerPortrait", "").startsWith(System.getProperty("kidol.server") + "/qiniu/"));
        assertShows("left_icon", colour);
    }

    @Test
    public void backgroundIsCroppedUploadedAndShown() throws Exception {
        int colour = Color.rgb(30, 160, 70);
        pick("top_img", colour, "cover.jpg");
        assertEquals(CutUserCenterBgActivity.class, host.top().getClass());
        host.command("tap jiancai");
        host.command("wait 2");
        assertEquals(MainIndexActivity.class, host.top().getClass());
        assertShows("top_img", colour);
    }

    /** Taps the picture, then hands the picker what a gallery returns for the file (request 2: album). */
    private void pick(String view, int colour, String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        FileOutputStream out = new FileOutputStream(file);
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        host.command("tap " + view);
        Activity popup = host.top();
        assertEquals(SelectPicPopupWindow.class, popup.getClass());
        shadowOf(popup).callOnActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        host.command("wait 1");
    }

    private void assertShows(String view, int colour) {
        View v = host.view(view);
        Bitmap shown = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(shown));
        int px = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        assertTrue(Math.abs(Color.red(px) - Color.red(colour)) < 12 && Math.abs(Color.green(px) - Color.green(colour)) < 12
                && Math.abs(Color.blue(px) - Color.blue(colour)) < 12);
    }
}
