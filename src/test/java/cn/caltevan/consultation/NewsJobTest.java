/*
 * Robolectric tests of the news screens, driven by AppHost commands and Steps helpers against the
 * test server. Each test launches the app with a fixed ANDROID_ID, signs in or browses as a guest,
 * then checks loaded URLs, page text, the messages the app evaluated into the WebView, the top
 * activity and sent broadcasts. web() finds the WebView on the top screen, and sentToPage decodes
 * the last message pushed to it.
 */
package cn.caltevan.consultation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.raltetia.kidol.AppHost;
import cn.raltetia.kidol.Steps;

import com.alibaba.fastjson.JSON;
import com.hd.codeshare.NewMyShareActivity;
import com.hd.codeshare.ShareBean;
import com.hd.ui.LoginActivity;
import com.hd.ui.UserCenterOthersActivity;
import com.tencent.x5sdk.demo.DemoWebView;

import java.util.List;

import milayihe.HanDouBroadCast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * News list, filter, read/like/translate, share. The pages load in the app's
 * WebViews through the host, which prints their text and taps their links (link n).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsJobTest {

    private final AppHost host = new AppHost();

    @Before
    public void start() throws Exception {
        AppHost.useServer();
        // A fixed ANDROID_ID gives DeviceInfo.getDeviceId a known value for this test class.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "NewsJobTest");
        host.launch();
    }

    private void signInToNews() throws Exception {
        // Signs in with the news test account, then the zuixin tap opens the news list.
        Steps.signIn(host, "13800000014", "123456");
        host.command("tap zuixin");
    }

    private DemoWebView web() {
        return find(host.top().getWindow().getDecorView());
    }

    /**
     * Depth-first search in child order; returns the first WebView found, or null if the tree has
     * none.
     */
    private static DemoWebView find(View v) {
        if (v instanceof DemoWebView)
            return (DemoWebView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                DemoWebView w = find(((ViewGroup) v).getChildAt(i));
                if (w != null)
                    return w;
            }
        return null;
    }

    /** The message the app last handed the page: appReceive(message). */
    private static Object sentToPage(DemoWebView web) {
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // Expects the last script to be exactly appReceive(json): the prefix and the closing
        // parenthesis are cut, so appReceive({a:1}) parses {a:1}; with no script evaluated it
        // returns null.
        return js == null ? null : JSON.parse(js.substring("appReceive(".length(), js.length() - 1));
    }

    private void openArticle(String title) throws Exception {
        Steps.link(host, title);
        // Dismisses the tips overlay the article screen may show before the class check.
        Steps.skipTips(host);
        assertEquals(ConsultationDetailActivity.class, host.top().getClass());
    }

    @Test
    public void newsListOpensAnArticle() throws Exception {
        signInToNews();
        assertTrue(shadowOf(web()).getLastLoadedUrl().endsWith("/lofti/api/news/"));
        String list = host.page();
        // List order is checked by where each title's text starts on the page.
        assertTrue(list.indexOf("BIGBANG确认夏季回归") < list.indexOf("Running Man迎来新嘉宾"));
        openArticle("Running Man迎来新嘉宾");
        String url = shadowOf(web()).getLastLoadedUrl();
        // An article loads by its id path with the signed-in user's id as query.
        assertTrue(url, url.endsWith("/lofti/api/news/n2?user_id=u14"));
        assertTrue(host.page().contains("런닝맨에 새 게스트가 출연한다."));
    }

    @Test
    public void filterSendsTheChoiceToThePageAndIsKept() throws Exception {
        signInToNews();
        host.command("tap rightTitleLayout");
        // Two translate picks and two category picks; the message asserted below is what this set
        // of picks produces.
        host.command("item translateGridview 0");
        host.command("item translateGridview 2");
        host.command("item othersGridview 0");
        host.command("item othersGridview 1");
        host.command("tap btn_sure");
        assertEquals(FilterLaterActivity.class, host.top().getClass());
        // Parsed JSON is compared, so key order and quoting in the literal do not matter.
        assertEquals(JSON.parse("{action:'ConsultationFilter',data:{categoryIds:['100101'],isTranslate:2}}"), sentToPage(web()));
        // the page's script then reloads its list with that filter
        assertTrue(host.page().contains("[1] BIGBANG确认夏季回归"));
        // Only one item remains in the filtered list.
        assertTrue(!host.page().contains("[2]"));

        host.command("tap rightTitleLayout");
        AdapterView<?> others = (AdapterView<?>) host.view("othersGridview");
        // Reopening the filter shows the earlier category picks kept: item 1 checked, item 2 not.
        assertTrue(((CategorysBean) others.getAdapter().getItem(1)).isCheck());
        assertTrue(!((CategorysBean) others.getAdapter().getItem(2)).isCheck());
    }

    @Test
    public void guestIsAskedToSignInBeforeFiltering() throws Exception {
        // Enters as a guest through the look-around path, with no sign-in.
        host.command("tap start_Button2");
        host.command("tap lookAround");
        Steps.skipTips(host);
        host.command("tap zuixin");
        host.command("tap rightTitleLayout");
        assertEquals(LoginActivity.class, host.top().getClass());
    }

    @Test
    public void articleIsLikedTranslatedAndOpensALiker() throws Exception {
        signInToNews();
        openArticle("BIGBANG确认夏季回归");
        View like = host.view("titlebar_like");
        // The like button's tag is -1 before liking and reads 0 once liked and the article is
        // reopened.
        assertEquals(-1, like.getTag());
        host.command("tap titlebar_like");
        host.command("tap titlebar_translate");
        // Translate sends isTranslate 1, and the page then shows the translated text.
        assertEquals(JSON.parse("{action:'tranlateCurrentData',data:{isTranslate:1}}"), sentToPage(web()));
        assertTrue(host.page().contains("BIGBANG将于夏天回归。"));
        host.command("tap titlebar_left_image");

        openArticle("BIGBANG确认夏季回归");
        assertEquals(0, host.view("titlebar_like").getTag());
        // A liker's name on the article opens that user's page, with userId u2 in the intent.
        Steps.link(host, "小星星");
        assertEquals(UserCenterOthersActivity.class, host.top().getClass());
        assertEquals("u2", host.top().getIntent().getStringExtra("userId"));
    }

    @Test
    public void untranslatedArticleKeepsItsLanguage() throws Exception {
        signInToNews();
        openArticle("金秀贤新剧开拍");
        host.command("tap titlebar_translate");
        // For this article a translate tap sends nothing to the page, so no script has been
        // evaluated on it.
        assertEquals(null, sentToPage(web()));
    }

    @Test
    public void sharingAnArticle() throws Exception {
        signInToNews();
        openArticle("BIGBANG确认夏季回归");
        // Kept before sharing because the top screen changes, and web() would then search the
        // share screen instead.
        DemoWebView article = web();
        host.command("tap titlebar_share");
        assertEquals(JSON.parse("{action:'readyShareConsultation'}"), sentToPage(article));
        // the page answered with the article's share message
        assertEquals(NewMyShareActivity.class, host.top().getClass());
        ShareBean share = (ShareBean) host.top().getIntent().getSerializableExtra("share");
        assertTrue(share.getClickUrl().endsWith("/lofti/api/news/n1"));
        assertEquals("BIGBANG将于夏天回归。", share.getShareContent());
        // no WeChat on this device: the app's own answer
        host.command("item share_gridview 0");
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
        // QQ空间 shares it: the app tells of the shared link and closes the share screen
        host.command("item share_gridview 4");
        assertEquals(ConsultationDetailActivity.class, host.top().getClass());
        // The last broadcast sent is taken as the one that reports the share.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent shared = sent.get(sent.size() - 1);
        assertEquals(HanDouBroadCast.ActionSharePost, shared.getStringExtra(HanDouBroadCast.Indentify));
        assertEquals(share.getClickUrl(), shared.getStringExtra(HanDouBroadCast.Data));
    }
}
