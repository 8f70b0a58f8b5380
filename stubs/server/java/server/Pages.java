// A stand-in for the fan-club app's servers, for local runs and tests: the plain HTML pages the app's WebViews load.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class Pages {
    private final Store st;

    Pages(Store st) {
        this.st = st;
    }

    /** The page for a GET path, or null when there is none. */
    String page(String path, Map<String, String> q) {
        String[] p = path.replaceAll("/+$", "").split("/");
        if (path.equals("/html/news/filter/list") || path.startsWith("/lofti/api/news") && p.length == 4)
            return newsList(q);
        if (path.startsWith("/lofti/api/news/") && p.length == 5)
            return news(p[4], q.get("user_id"), "1".equals(q.get("isTranslate")));
        if (path.startsWith("/lofti/api/share/") && p.length == 6)
            return share(p[4], p[5]);
        if (path.startsWith("/lofti/api/gift/process/") && p.length == 6)
            return process(p[5]);
        if (path.startsWith("/lofti/api/gift/") && p.length == 5)
            return gifts(p[4], q.get("exchange"));
        return null;
    }

    static String esc(Object o) {
        return String.valueOf(o == null ? "" : o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    /** A button that hands the JSON to the app through the WebView's "android" bridge (callJavaFunction). */
    private static String toApp(String label, JSONObject data) {
        return "<p><button onclick=\"window.android &amp;&amp; android.callJavaFunction(this.dataset.json)\" data-json=\""
                + esc(data.toJSONString()) + "\">" + esc(label) + "</button></p>";
    }

    private String groupName(String categoryId) {
        JSONObject g = st.find("groups", "categoryId", categoryId);
        return g == null ? "" : g.getString("categoryName");
    }

    /**
     * A message for the app's DemoWebView bridge, {action, data}, kept in the element's data-json for the page's script.
     * The markup says what the script does with it: onclick hands it over on a tap, data-send="load" (or an action) when
     * the page has loaded (or the app sent that action); data-reload="action" shows the element again from this page's
     * address with the app's data as the query.
     */
    private static String msg(String action, JSONObject data) {
        return " data-json=\"" + esc(new JSONObject().fluentPut("action", action).fluentPut("data", data).toJSONString()) + "\"";
    }

    /** Page to app: window.appBridge.doWork(json); the app calls the page's appReceive(message). */
    private static final String SEND = "function send(s){if(window.appBridge)appBridge.doWork(s)}"
            + "function reload(id,q,done){var x=new XMLHttpRequest();x.open('GET',location.href+(location.search?'&':'?')+q);"
            + "x.responseType='document';x.onloadend=function(){if(x.response)document.getElementById(id).innerHTML="
            + "x.response.getElementById(id).innerHTML;if(done)send(JSON.stringify({action:done}))};x.send()}";

    /** The list page's script: the app's filter, pull-down and pull-up reload the list (size grows by 10) and answer when done. */
    private static final String LIST_SCRIPT = "<script>" + SEND + "var f={},n=10;"
            + "function load(done){reload('list','isTranslate='+(f.isTranslate||0)+'&categoryIds='+(f.categoryIds||[]).join(',')+'&size='+n,done)}"
            + "function appReceive(m){if(m.action=='ConsultationFilter'){f=m.data;n=10;load()}else if(m.action=='refreshData'){n=10;"
            + "load('refreshCompelete')}else if(m.action=='loadMoreData'){n+=10;load('loadMoreDataCompelete')}}</script>";

    /** News list, filtered by categoryIds (comma-joined) and isTranslate (0 all, 1 untranslated, 2 translated), the newest size (10) rows. */
    private String newsList(Map<String, String> q) {
        String cats = q.get("categoryIds"), tr = q.get("isTranslate");
        int size = q.get("size") == null ? 10 : Integer.parseInt(q.get("size"));
        List<String> wanted = cats == null || cats.isEmpty() ? null : Arrays.asList(cats.split(","));
        StringBuilder b = new StringBuilder("<ul id=\"list\" data-reload=\"ConsultationFilter\">");
        for (JSONObject n : Store.newestFirst(new ArrayList<JSONObject>(st.rows("news")))) {
            boolean translated = n.getString("translation") != null;
            if (wanted != null && !wanted.contains(n.getString("categoryId")))
                continue;
            if ("1".equals(tr) && translated || "2".equals(tr) && !translated)
                continue;
            if (size-- == 0)
                break;
            String id = n.getString("newsId");
            b.append("<li class=\"news\" onclick=\"send(this.dataset.json)\"").append(msg("jumpConsultationDetail", new JSONObject()
                    .fluentPut("consultationUrl", st.base + "/lofti/api/news/" + id).fluentPut("news_id", id))).append(">")
                    .append(esc(n.getString("title"))).append(" <small>").append(esc(groupName(n.getString("categoryId"))))
                    .append(" · ").append(esc(n.getString("createDate"))).append(translated ? " · 已翻译" : "").append("</small></li>");
        }
        return html("资讯", b.append("</ul>").append(LIST_SCRIPT).toString());
    }

    /** An article: the original (or, when the app asks, the translation), who liked it, and the messages for the app's bar. */
    private String news(String id, String userId, boolean translated) {
        JSONObject n = st.find("news", "newsId", id);
        if (n == null)
            return null;
        String translation = n.getString("translation");
        StringBuilder b = new StringBuilder();
        b.append("<p><small>").append(esc(groupName(n.getString("categoryId")))).append(" · ").append(esc(n.getString("source")))
                .append(" · ").append(esc(n.getString("createDate"))).append("</small></p>");
        b.append("<img src=\"").append(st.url(n.getString("picture"))).append("\" width=\"100%\">");
        b.append("<div id=\"text\" data-reload=\"tranlateCurrentData\">")
                .append(esc(translated && translation != null ? translation : n.getString("body"))).append("</div>");
        b.append("<p id=\"likes\">赞 ").append(st.likeCount(id));
        for (String l : st.likes.keySet()) {
            JSONObject u = l.endsWith("|" + id) ? st.user(l.substring(0, l.indexOf('|'))) : null;
            if (u != null)
                b.append(" <a class=\"user\" onclick=\"send(this.dataset.json)\"").append(msg("jumpUserCenter", new JSONObject()
                        .fluentPut("userId", u.getString("userId")).fluentPut("userName", u.getString("nickName"))
                        .fluentPut("userIdentity", u.getIntValue("userIdentity")))).append(">").append(esc(u.getString("nickName"))).append("</a>");
        }
        b.append("</p><p data-send=\"load\"").append(msg("giveNewsDetailPrams", new JSONObject().fluentPut("isTranslate", translation == null ? 2 : 0)
                .fluentPut("isLiked", st.liked(userId, id) ? 0 : -1))).append("></p>");
        b.append("<p data-send=\"readyShareConsultation\"").append(msg("shareConsultation", new JSONObject().fluentPut("pictureOriginalPath", st.url(n.getString("picture")))
                .fluentPut("consultationDescription", translation == null ? n.getString("body") : translation)
                .fluentPut("consultationUrl", st.base + "/lofti/api/news/" + id).fluentPut("consultationTitle", n.getString("title")))).append("></p>");
        b.append("<script>").append(SEND).append("function on(e){[].forEach.call(document.querySelectorAll('[data-send=\"'+e+'\"]'),")
                .append("function(el){send(el.dataset.json)})}function appReceive(m){if(m.action=='tranlateCurrentData')")
                .append("reload('text','isTranslate='+m.data.isTranslate);on(m.action)}on('load')</script>");
        return html(n.getString("title"), b.toString());
    }

    private String share(String userId, String postId) {
        JSONObject p = st.find("posts", "postId", postId);
        if (p == null)
            return null;
        JSONObject post = st.postBody(p, userId);
        StringBuilder b = new StringBuilder();
        b.append("<p><img src=\"").append(esc(post.getString("headPortrait"))).append("\" width=\"40\"> <b>")
                .append(esc(post.getString("nickName"))).append("</b> · ").append(esc(groupName(p.getString("categoryId"))))
                .append("</p><p>").append(esc(p.getString("description"))).append("</p>");
        JSONArray pics = p.getJSONArray("pictures");
        for (int i = 0; i < pics.size(); i++)
            b.append("<img src=\"").append(st.url(pics.getJSONObject(i).getString("key"))).append("\" width=\"100%\">");
        b.append("<p>赞 ").append(post.getIntValue("likeCount")).append(" · 分享 ").append(post.getIntValue("shareCount")).append("</p><ul>");
        for (JSONObject c : st.where("comments", "postId", postId)) {
            JSONObject u = st.user(c.getString("userId"));
            b.append("<li><b>").append(esc(u == null ? "" : u.getString("nickName"))).append("</b>: ")
                    .append(esc(c.getString("voice") != null && !c.getString("voice").isEmpty() ? "[语音]" : c.getString("content"))).append("</li>");
        }
        return html("分享自" + post.getString("nickName"), b.append("</ul>").toString());
    }

    /** The points mall: the gifts, the user's points, and ?exchange=giftId to exchange one. */
    private String gifts(String userId, String exchange) {
        JSONObject u = st.user(userId);
        if (u == null)
            return null;
        StringBuilder b = new StringBuilder();
        if (exchange != null) {
            JSONObject g = st.find("gifts", "giftId", exchange);
            if (g == null)
                b.append("<p class=\"result\">没有这个礼品</p>");
            else if (u.getIntValue("points") < g.getIntValue("points"))
                b.append("<p class=\"result\">积分不足</p>");
            else {
                u.put("points", u.getIntValue("points") - g.getIntValue("points"));
                st.rows("exchanges").add(new JSONObject().fluentPut("exchangeId", st.id("x")).fluentPut("userId", userId)
                        .fluentPut("giftId", exchange).fluentPut("state", "待发货").fluentPut("createDate", st.now()));
                b.append("<p class=\"result\">兑换成功: ").append(esc(g.getString("name"))).append("</p>");
            }
        }
        b.append("<p id=\"points\">我的积分: ").append(u.getIntValue("points")).append("</p><ul>");
        for (JSONObject g : st.rows("gifts"))
            b.append("<li>").append(esc(g.getString("name"))).append(" · ").append(g.getIntValue("points")).append("积分 <a href=\"")
                    .append(st.base).append("/lofti/api/gift/").append(esc(userId)).append("?exchange=").append(esc(g.getString("giftId")))
                    .append("\">兑换</a></li>");
        b.append("</ul>").append(toApp("兑换进度", new JSONObject().fluentPut("uid", userId)));
        return html("积分兑换", b.toString());
    }

    private String process(String userId) {
        if (st.user(userId) == null)
            return null;
        StringBuilder b = new StringBuilder("<ul>");
        for (JSONObject x : Store.newestFirst(st.where("exchanges", "userId", userId))) {
            JSONObject g = st.find("gifts", "giftId", x.getString("giftId"));
            b.append("<li>").append(esc(g == null ? x.getString("giftId") : g.getString("name"))).append(" · ")
                    .append(esc(x.getString("state"))).append(" · ").append(esc(x.getString("createDate"))).append("</li>");
        }
        JSONArray groups = new JSONArray();
        for (JSONObject r : st.where("relations", "userId", userId))
            groups.add(new JSONObject().fluentPut("category_id", r.getString("categoryId")).fluentPut("category_name", groupName(r.getString("categoryId"))));
        b.append("</ul>").append(toApp("晒单", new JSONObject().fluentPut("categoryList", groups).fluentPut("uid", userId)));
        return html("兑换进度", b.toString());
    }
}
