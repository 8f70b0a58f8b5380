/*
 * Publishes photo posts to a fans group through AppHost and reads them back from the group's list.
 * The host's gallery answers with the pictures it put in the media store, and its camera answers
 * with a picture of its own, so the flow needs no device. Each step of the post screens is
 * advanced by tapping rightTitleLayout. The checks read the newest post's data straight from the
 * list adapter, past any header rows.
 */
package cn.caltevan.sendpost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.caltevan.fansgroups.FansGroupStartsActivity;
import cn.raltetia.kidol.AppHost;
import cn.raltetia.kidol.Steps;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hd.net.response.RspCommonPostList;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Send a post with two photos from the phone's gallery to a fans group: pick, crop, describe,
 * publish; the picture goes up to the picture store and the post to the server, and it shows in
 * the group's 粉丝说 tab. A second post from the album's camera tile holds the one photo taken.
 */
@RunWith(RobolectricTestRunner.class)
public class SendPostJobTest {

    private final AppHost host = new AppHost();

    @Before
    public void signIn() throws Exception {
        AppHost.useServer();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "SendPostJobTest");
        host.launch();
        Steps.signIn(host, "13800000012", "123456");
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
        // A camera tile plus one tile per picture the host put in the media store, so four tiles.
        assertEquals(1 + AppHost.PICTURES.length, photos.getAdapter().getCount());
        host.command("tap photo_img_view 1"); // tile 0 is the camera
        // Tiles 1 and 2 select the first two stored pictures, the two the post carries.
        host.command("tap photo_img_view 2");
        host.command("tap rightTitleLayout");
        assertEquals("裁剪图片", text("titlebar_center_text"));
        // Two more taps step from cropping to the description screen.
        host.command("tap rightTitleLayout");
        host.command("tap rightTitleLayout");
        assertEquals("添加描述", text("titlebar_center_text"));
        // Publishing with an empty description is refused with a toast, and the description screen
        // stays.
        host.command("tap rightTitleLayout");
        assertEquals("给你的帖子添加一点描述吧...", ShadowToast.getTextOfLatestToast());
        host.command("text miaoshu 今天的舞台太棒了");
        host.command("tap rightTitleLayout");
        // Two seconds of device time, longer than a command's own settle, for the picture uploads
        // and the server's reply.
        host.settle(2000);

        assertEquals(FansGroupStartsActivity.class, host.top().getClass());
        assertEquals("亲,此次发帖获取了 积分:5 权威值:2", ShadowToast.getTextOfLatestToast());
        assertEquals("饭圈新人:今天的舞台太棒了", text("postContent"));
        host.command("back");
        host.command("tap img_view");
        host.command("tap buttonView4");
        // The texts helper ignores visibility, so the post counts even if its row is out of sight.
        assertTrue(texts(host.top().getWindow().getDecorView(), new ArrayList<String>()).contains("饭圈新人:今天的舞台太棒了"));
        ListView fans = (ListView) ((PullToRefreshBase<?>) host.view("refresh_list")).getRefreshableView();
        // A ListView with headers counts them in its positions, so the first post sits at the
        // header count; it carries both pictures picked.
        assertEquals(2, ((RspCommonPostList) fans.getAdapter().getItem(fans.getHeaderViewsCount())).getPicturesList().size());

        host.command("tap rightTitleLayout"); // again, from the album's camera tile, after a post screen has closed
        // The host's camera answers the capture with a new picture, the first colour for the first
        // shot.
        host.command("tap photo_img_view 0");
        host.command("tap rightTitleLayout");
        host.command("tap rightTitleLayout");
        host.command("text miaoshu 刚拍的");
        host.command("tap rightTitleLayout");
        host.settle(2000);
        assertEquals("亲,此次发帖获取了 积分:5 权威值:2", ShadowToast.getTextOfLatestToast());
        host.command("tap buttonView4");
        fans = (ListView) ((PullToRefreshBase<?>) host.view("refresh_list")).getRefreshableView();
        RspCommonPostList camera = (RspCommonPostList) fans.getAdapter().getItem(fans.getHeaderViewsCount());
        assertEquals("刚拍的", camera.getPost().getPostDescription());
        // The camera post holds only the one photo taken.
        assertEquals(1, camera.getPicturesList().size());
    }

    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /**
     * Collects every TextView's text depth-first, shown or not, into the given list and returns
     * that same list.
     */
    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView)
            out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }
}
