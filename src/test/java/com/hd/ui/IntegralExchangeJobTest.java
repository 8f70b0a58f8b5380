package com.hd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.caltevan.sendpost.SelectDialogActivity;
import cn.caltevan.sendpost.SendPostActivity;
import cn.raltetia.kidol.AppHost;
import cn.raltetia.kidol.Steps;

import com.hd.widget.city.WheelView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * J51 points store. Robolectric's WebView runs no page: the test reads the page the WebView loaded
 * from the server replacement and hands the app the message its button sends through
 * window.android.callJavaFunction, as the page would.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegralExchangeJobTest {

    private final AppHost host = new AppHost();

    @Before
    public void start() throws Exception {
        AppHost.useServer();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "IntegralExchangeJobTest");
        host.launch();
        Steps.signIn(host, "13800000016", "123456");
    }

    @Test
    public void storeLeadsToProgressThenToAProofPostForAGroup() throws Exception {
        UserAccountJobTest.joinGroup(host, "少女时代");
        host.command("tap leftTitleLayout");
        Steps.skipTips(host);
        String points = ((TextView) host.view("Score")).getText().toString().replace("积分：", "");
        host.command("tap score_store");
        Steps.skipTips(host);
        assertEquals(IntegralExchangeActivity.class, host.top().getClass());
        String store = page();
        assertTrue(store.contains("我的积分: " + points));
        pageSays(message(store));

        assertEquals(ExchangeProgressActivity.class, host.top().getClass());
        JSONObject progress = new JSONObject(message(page()));
        pageSays(progress.toString());
        JSONArray groups = progress.getJSONArray("categoryList");
        int row = 0;
        while (!"少女时代".equals(groups.getJSONObject(row).getString("category_name")))
            row++;
        UserAccountJobTest.all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WheelView.class).get(0).setSelection(row);
        host.command("tap sure");
        assertEquals(SelectDialogActivity.class, host.top().getClass());
        assertEquals(groups.getJSONObject(row).getString("category_id"), host.top().getIntent().getStringExtra("categoryId"));
        host.command("tap btn_pick_photo");
        assertEquals(SendPostActivity.class, host.top().getClass());
    }

    /** The page the screen's WebView loaded, as the server replacement serves it. */
    private String page() throws Exception {
        WebView web = (WebView) host.view("web_view");
        InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream();
        String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return html;
    }

    /** The JSON the page's button hands the app. */
    private static String message(String html) {
        Matcher m = Pattern.compile("data-json=\"([^\"]*)\"").matcher(html);
        assertTrue(m.find());
        return m.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    /** window.android.callJavaFunction(json) on the screen's WebView. */
    private void pageSays(String json) throws Exception {
        Object bridge = shadowOf((WebView) host.view("web_view")).getJavascriptInterface("android");
        Method call = bridge.getClass().getMethod("callJavaFunction", String.class);
        call.setAccessible(true);
        call.invoke(bridge, json);
        host.command("wait 0.5");
    }
}
