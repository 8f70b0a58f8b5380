package cn.raltetia.kidol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.shadows.ShadowWebView;

/**
 * The host's part for the app's WebViews, the part a phone's browser engine does (Robolectric's
 * WebView loads nothing and runs no script). It fetches the page a WebView was told to load, tells
 * the app's clients it has loaded, prints its text with the tappable elements numbered, and taps
 * them. It reads only what the pages (the server replacement's) say in plain markup about what
 * their script does:
 * - an element with onclick and data-json: the tap hands data-json to the app's bridge, the object
 *   the page's script calls (window.appBridge.doWork(json), window.android.callJavaFunction(json));
 * - an a href: the tap opens that address in the WebView;
 * - data-send="load" or "&lt;action&gt;": the script hands data-json to the bridge when the page
 *   has loaded, or when the app hands the page appReceive(message) with that action;
 * - data-reload="&lt;action&gt;": on that message the script shows the page again with the
 *   message's data as its query (arrays comma-joined).
 */
class WebPages {

    private static class Page {
        String loaded; // the address as the app loaded it (compared by identity: a new load)
        String html;
        String received; // the last script the app evaluated (by identity: a new message)
    }

    private final Map<WebView, Page> pages = new WeakHashMap<WebView, Page>();

    private static final Pattern TAG = Pattern.compile("<(\\w+)([^>]*)>");

    /** Loads what the activity's WebViews were told to load and runs the pages' part on the app's messages. */
    void poll(Activity activity) {
        for (WebView web : webViews(activity.getWindow().getDecorView(), false)) {
            ShadowWebView shadow = shadowOf(web);
            Page page = pages.get(web);
            if (page == null)
                pages.put(web, page = new Page());
            String url = shadow.getLastLoadedUrl();
            if (url != null && url != page.loaded) {
                page.loaded = url;
                page.html = null;
                WebViewClient client = shadow.getWebViewClient() != null ? shadow.getWebViewClient() : new WebViewClient();
                client.onPageStarted(web, url, null);
                try {
                    page.html = get(url);
                } catch (Exception e) {
                    client.onReceivedError(web, WebViewClient.ERROR_CONNECT, e.toString(), url);
                    continue;
                }
                if (shadow.getWebChromeClient() != null)
                    shadow.getWebChromeClient().onProgressChanged(web, 100);
                client.onPageFinished(web, url);
                send(web, page, "load");
            }
            String js = shadow.getLastEvaluatedJavascript();
            if (js != null && js != page.received) {
                page.received = js;
                System.out.println("appReceive: " + js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
                if (page.html == null || !js.startsWith("appReceive("))
                    continue;
                JSONObject m = JSON.parseObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
                if (page.html.contains("data-reload=\"" + m.getString("action") + "\""))
                    page.html = reload(page.loaded, m.getJSONObject("data"));
                send(web, page, m.getString("action"));
            }
        }
    }

    /** Taps the page's n-th tappable element (numbered as printed). */
    void link(Activity activity, int n) throws Exception {
        for (WebView web : webViews(activity.getWindow().getDecorView(), true)) {
            Page page = pages.get(web);
            List<String[]> links = new ArrayList<String[]>();
            if (page != null && page.html != null)
                text(page.html, links);
            if (n > links.size()) {
                n -= links.size();
                continue;
            }
            String[] link = links.get(n - 1);
            if (link[0] != null)
                web.loadUrl(new URL(new URL(page.loaded), link[0]).toString());
            else
                bridge(web, page.html, link[1]);
            return;
        }
        throw new IllegalArgumentException("no link " + n + " on the page");
    }

    /** Each shown page, a line each: its address, then its text with the tappable elements as [n]. */
    List<String> shown(Activity activity) {
        List<String> out = new ArrayList<String>();
        List<String[]> links = new ArrayList<String[]>();
        for (WebView web : webViews(activity.getWindow().getDecorView(), true)) {
            Page page = pages.get(web);
            if (page == null || page.html == null)
                continue;
            out.add("page " + page.loaded + ":");
            for (String line : text(page.html, links).split("\n"))
                if (!line.trim().isEmpty())
                    out.add("  " + line.trim());
        }
        return out;
    }

    /** The page's text; each tappable element gets the next number, and {href, message} goes to links. */
    private static String text(String html, List<String[]> links) {
        html = html.replaceAll("(?s)<head>.*?</head>|<script>.*?</script>", "");
        Matcher m = TAG.matcher(html);
        StringBuffer b = new StringBuffer();
        while (m.find()) {
            String href = attr(m.group(2), "href"), json = attr(m.group(2), "data-json");
            String mark = "";
            if (m.group(1).equals("a") && href != null || m.group(2).contains("onclick=") && json != null) {
                links.add(new String[] { href, json });
                mark = "[" + links.size() + "] ";
            }
            if (m.group(1).matches("p|li|h1|ul|div|br"))
                mark = "\n" + mark;
            m.appendReplacement(b, Matcher.quoteReplacement(mark));
        }
        m.appendTail(b);
        return unescape(b.toString().replaceAll("</(p|li|h1|ul|div)>", "\n").replaceAll("<[^>]*>", ""));
    }

    private static String attr(String attrs, String name) {
        Matcher m = Pattern.compile("\\s" + name + "=\"([^\"]*)\"").matcher(attrs);
        return m.find() ? unescape(m.group(1)) : null;
    }

    private static String unescape(String s) {
        return s.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    /** What the script does on the event: data-json of each element marked data-send="event" to the bridge. */
    private static void send(WebView web, Page page, String event) {
        Matcher m = TAG.matcher(page.html);
        while (m.find())
            if (event.equals(attr(m.group(2), "data-send")))
                bridge(web, page.html, attr(m.group(2), "data-json"));
    }

    /** Calls the bridge the page's script names (name.method(...), name registered by the app) with the message. */
    private static void bridge(WebView web, String html, String message) {
        Matcher m = Pattern.compile("(\\w+)\\.(\\w+)\\(").matcher(html);
        while (m.find()) {
            Object bridge = shadowOf(web).getJavascriptInterface(m.group(1));
            if (bridge == null)
                continue;
            try {
                Method call = bridge.getClass().getMethod(m.group(2), String.class);
                call.setAccessible(true);
                call.invoke(bridge, message);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return;
        }
        System.out.println("! the page calls no bridge of the app's");
    }

    private static String reload(String url, JSONObject data) {
        StringBuilder q = new StringBuilder();
        try {
            for (Map.Entry<String, Object> e : (data == null ? new JSONObject() : data).entrySet()) {
                Object v = e.getValue();
                q.append(q.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(
                        v instanceof JSONArray ? String.join(",", ((JSONArray) v).toJavaList(String.class)) : String.valueOf(v), "UTF-8"));
            }
            return get(url + (url.contains("?") ? "&" : "?") + q);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String get(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        try {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            in.close();
        }
    }

    private static List<WebView> webViews(View v, boolean shownOnly) {
        List<WebView> out = new ArrayList<WebView>();
        if (shownOnly && !v.isShown())
            return out;
        if (v instanceof WebView)
            out.add((WebView) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                out.addAll(webViews(((ViewGroup) v).getChildAt(i), shownOnly));
        return out;
    }
}
