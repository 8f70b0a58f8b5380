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

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import milayihe.HanDouBroadCast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * J34 news list, J35 filter, J36 read/like/translate, J37 share. Robolectric's WebView runs no
 * script: where a step happens inside the page, the test reads the page the WebView loaded from
 * the server and hands the app the message its script sends (the element's data-json) through the
 * bridge object the app registered, window.appBridge.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsJobTest {

    private final AppHost host = new AppHost();

    @Before
    public void start() throws Exception {
        AppHost.useServer();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "NewsJobTest");
        host.launch();
    }

    private void signInToNews() throws Exception {
        Steps.signIn(host, "13800000014", "123456");
        host.command("tap zuixin");
    }

    private DemoWebView web() {
        return find(host.top().getWindow().getDecorView());
    }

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

    private static String get(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        String s = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return s;
    }

    /** The messages for the app the page holds, in page order. */
    private static List<String> messages(String html) {
        List<String> out = new ArrayList<String>();
        Matcher m = Pattern.compile("data-json=\"([^\"]*)\"").matcher(html);
        while (m.find())
            out.add(m.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
        return out;
    }

    private static String message(String html, String part) {
        for (String m : messages(html))
            if (m.contains(part))
                return m;
        throw new AssertionError("no message with " + part);
    }

    /** What the page's script does: window.appBridge.doWork(json). */
    private void pageSends(String json) throws Exception {
        Object bridge = shadowOf(web()).getJavascriptInterface("appBridge");
        ReflectionHelpers.callInstanceMethod(bridge, "doWork", ClassParameter.from(String.class, json));
        host.command("wait 0.8");
    }

    /** The message the app last handed the page: appReceive(message). */
    private Object sentToPage() {
        String js = shadowOf(web()).getLastEvaluatedJavascript();
        return js == null ? null : JSON.parse(js.substring("appReceive(".length(), js.length() - 1));
    }

    private String shownPage() throws Exception {
        return get(shadowOf(web()).getLastLoadedUrl());
    }

    private void openArticle(String newsId) throws Exception {
        pageSends(message(shownPage(), "\"news_id\":\"" + newsId + "\""));
        Steps.skipTips(host);
        assertEquals(ConsultationDetailActivity.class, host.top().getClass());
        pageSends(message(shownPage(), "giveNewsDetailPrams"));
    }

    @Test
    public void newsListOpensAnArticle() throws Exception {
        signInToNews();
        String list = shownPage();
        assertTrue(list.indexOf("BIGBANG确认夏季回归") < list.indexOf("Running Man迎来新嘉宾"));
        openArticle("n2");
        String url = shadowOf(web()).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/lofti/api/news/n2?user_id=u14"));
        assertTrue(shownPage().contains("런닝맨에 새 게스트가 출연한다."));
    }

    @Test
    public void filterSendsTheChoiceToThePageAndIsKept() throws Exception {
        signInToNews();
        host.command("tap rightTitleLayout");
        host.command("item translateGridview 0");
        host.command("item translateGridview 2");
        host.command("item othersGridview 0");
        host.command("item othersGridview 1");
        host.command("tap btn_sure");
        assertEquals(FilterLaterActivity.class, host.top().getClass());
        // the WebView's part: the page has loaded
        shadowOf(web()).getWebViewClient().onPageFinished(web(), shadowOf(web()).getLastLoadedUrl());
        host.command("wait 0.8");
        assertEquals(JSON.parse("{action:'ConsultationFilter',data:{categoryIds:['100101'],isTranslate:2}}"), sentToPage());
        // the page's script then reloads its list with that filter
        String list = get(shadowOf(web()).getLastLoadedUrl() + "?isTranslate=2&categoryIds=100101&size=10");
        assertEquals(1, messages(list).size());
        assertTrue(list.contains("BIGBANG确认夏季回归"));

        host.command("tap rightTitleLayout");
        AdapterView<?> others = (AdapterView<?>) host.view("othersGridview");
        assertTrue(((CategorysBean) others.getAdapter().getItem(1)).isCheck());
        assertTrue(!((CategorysBean) others.getAdapter().getItem(2)).isCheck());
    }

    @Test
    public void guestIsAskedToSignInBeforeFiltering() throws Exception {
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
        openArticle("n1");
        View like = host.view("titlebar_like");
        assertEquals(-1, like.getTag());
        host.command("tap titlebar_like");
        host.command("tap titlebar_translate");
        assertEquals(JSON.parse("{action:'tranlateCurrentData',data:{isTranslate:1}}"), sentToPage());
        host.command("tap titlebar_left_image");

        openArticle("n1");
        assertEquals(0, host.view("titlebar_like").getTag());
        pageSends(message(shownPage(), "小星星"));
        assertEquals(UserCenterOthersActivity.class, host.top().getClass());
        assertEquals("u2", host.top().getIntent().getStringExtra("userId"));
    }

    @Test
    public void untranslatedArticleKeepsItsLanguage() throws Exception {
        signInToNews();
        openArticle("n3");
        host.command("tap titlebar_translate");
        assertEquals(null, sentToPage());
    }

    @Test
    public void sharingAnArticle() throws Exception {
        signInToNews();
        openArticle("n1");
        host.command("tap titlebar_share");
        assertEquals(JSON.parse("{action:'readyShareConsultation'}"), sentToPage());
        pageSends(message(shownPage(), "shareConsultation"));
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
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent shared = sent.get(sent.size() - 1);
        assertEquals(HanDouBroadCast.ActionSharePost, shared.getStringExtra(HanDouBroadCast.Indentify));
        assertEquals(share.getClickUrl(), shared.getStringExtra(HanDouBroadCast.Data));
    }
}
