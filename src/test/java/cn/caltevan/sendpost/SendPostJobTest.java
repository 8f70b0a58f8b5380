package cn.caltevan.sendpost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.caltevan.fansgroups.FansGroupStartsActivity;
import cn.raltetia.kidol.AppHost;
import cn.raltetia.kidol.DeviceMediaStore;
import cn.raltetia.kidol.R;
import cn.raltetia.kidol.Steps;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J19: send a post with a photo from the phone's gallery to a fans group: pick, crop, describe,
 * publish; the picture goes up to the picture store and the post to the server, and it shows in
 * the group's 粉丝说 tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SendPostJobTest {

    private final AppHost host = new AppHost();

    @Before
    public void signIn() throws Exception {
        AppHost.useServer();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "SendPostJobTest");
        galleryHoldsAPhoto();
        host.launch();
        Steps.signIn(host, "13800000012", "123456");
    }

    /** The phone's storage is mounted and a camera has saved one photo there, registered in its media store. */
    private static void galleryHoldsAPhoto() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        File photo = new File(dir, "IMG_20250601_120000.jpg");
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, photo.getPath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Test
    public void aPhotoPostReachesTheGroupsFansTab() throws Exception {
        host.command("tap paihangbang");
        host.command("tap fensituanOperBtn");
        host.command("tap img_view");
        Steps.skipTips(host);
        assertEquals(FansGroupStartsActivity.class, host.top().getClass());
        host.command("tap rightTitleLayout");
        assertEquals(SendPostActivity.class, host.top().getClass());

        GridView photos = (GridView) host.view("photo_gridview");
        assertEquals(2, photos.getAdapter().getCount());
        photos.getChildAt(1).findViewById(R.id.photo_img_view).performClick();
        host.command("tap rightTitleLayout");
        assertEquals("裁剪图片", text("titlebar_center_text"));
        host.command("tap rightTitleLayout");
        assertEquals("添加描述", text("titlebar_center_text"));
        host.command("tap rightTitleLayout");
        assertEquals("给你的帖子添加一点描述吧...", ShadowToast.getTextOfLatestToast());
        host.command("text miaoshu 今天的舞台太棒了");
        host.command("tap rightTitleLayout");
        host.settle(2000);

        assertEquals(FansGroupStartsActivity.class, host.top().getClass());
        assertEquals("亲,此次发帖获取了 积分:5 权威值:2", ShadowToast.getTextOfLatestToast());
        assertEquals("饭圈新人:今天的舞台太棒了", text("postContent"));
        host.command("back");
        host.command("tap img_view");
        host.command("tap buttonView4");
        assertTrue(texts(host.top().getWindow().getDecorView(), new ArrayList<String>()).contains("饭圈新人:今天的舞台太棒了"));
    }

    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView)
            out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }
}
