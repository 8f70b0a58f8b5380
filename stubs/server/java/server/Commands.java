// A stand-in for the fan-club app's servers, for local runs and tests: the numbered commands, worked over the store.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Commands {
    /** Commands whose reply bean is read as a list: their error replies carry an empty array. */
    static final Set<Integer> LISTS = new HashSet<Integer>(Arrays.asList(201001, 204001, 204002, 204003, 204004, 204005,
            204006, 204007, 204008, 204009, 204012, 204015, 204016, 206001, 800018, 800026, 800037, 800043, 800046, 800051,
            800056, 800057, 800059, 800062, 800067, 800068, 800071, 800072, 800082, 800083, 800084));
    static final int NO_MORE = 4001, FAILED = 4002, NO_USER = 4003, BAD_PASSWORD = 4004, BAD_CODE = 4005,
            CODE_EXPIRED = 4006, PHONE_TAKEN = 4007, PHONE_UNKNOWN = 4008, NOT_ALLOWED = 4009, BAD_PARAMS = 4010,
            NOT_FOUND = 4011, FOLLOWED = 4012, JOINED = 4013, SIGNED = 4014, CLAIMED = 4015, UNKNOWN = 4016,
            TOO_MANY_GROUPS = 4017;
    static final int MAX_GROUPS = 8;

    static class Fail extends RuntimeException {
        final int code;
        final Object object;

        Fail(int code, Object object) {
            super("code " + code);
            this.code = code;
            this.object = object;
        }
    }

    private final Store st;
    private final SecureRandom random = new SecureRandom();

    Commands(Store st) {
        this.st = st;
    }

    JSONObject reply(JSONObject env) {
        int cmd = env.getIntValue("command");
        JSONObject o = env.getJSONObject("object");
        JSONObject r = new JSONObject().fluentPut("command", cmd);
        try {
            Object result = run(cmd, o == null ? new JSONObject() : o, env);
            return r.fluentPut("status", true).fluentPut("code", 0).fluentPut("object", result);
        } catch (Fail f) {
            Object obj = f.object != null ? f.object : LISTS.contains(cmd) ? new JSONArray() : new JSONObject();
            return r.fluentPut("status", false).fluentPut("code", f.code).fluentPut("object", obj);
        }
    }

    static Fail fail(int code) {
        return new Fail(code, null);
    }

    static String s(JSONObject o, String k) {
        String v = o.getString(k);
        return v == null ? "" : v;
    }

    static String req(JSONObject o, String k) {
        String v = o.getString(k);
        if (v == null || v.isEmpty())
            throw fail(BAD_PARAMS);
        return v;
    }

    private JSONObject me(JSONObject o) {
        JSONObject u = st.user(o.getString("userId"));
        if (u == null)
            throw fail(NO_USER);
        return u;
    }

    private JSONObject member(JSONObject o) {
        JSONObject u = me(o);
        if (u.getIntValue("userIdentity") == -1)
            throw fail(NOT_ALLOWED);
        return u;
    }

    private static JSONObject ok() {
        return new JSONObject();
    }

    private static List<String> ids(String csv) {
        List<String> out = new ArrayList<String>();
        for (String x : csv.split(","))
            if (!x.trim().isEmpty())
                out.add(x.trim());
        return out;
    }

    // ---- paging

    /** currentPage/pageSize paging; an empty page past the first is 4001, as is an empty first page of a list. */
    static List<JSONObject> page(List<JSONObject> all, JSONObject o) {
        int size = o.getIntValue("pageSize") > 0 ? o.getIntValue("pageSize") : 10;
        int from = (Math.max(1, o.getIntValue("currentPage")) - 1) * size;
        List<JSONObject> out = from >= all.size() ? new ArrayList<JSONObject>()
                : new ArrayList<JSONObject>(all.subList(from, Math.min(all.size(), from + size)));
        if (out.isEmpty())
            throw fail(NO_MORE);
        return out;
    }

    /**
     * createDate/direction paging over a newest-first list: 0 newest page, -1 older than the cursor (newest first),
     * 1 oldest page and 2 newer than the cursor (both oldest first). Pinned rows (isTop) come only with a refresh.
     */
    static List<JSONObject> cursor(List<JSONObject> newestFirst, JSONObject o) {
        int size = o.getIntValue("pageSize") > 0 ? o.getIntValue("pageSize") : Integer.MAX_VALUE;
        int dir = o.getIntValue("direction");
        String c = s(o, "createDate");
        boolean refresh = dir == 0 || dir == 1 || c.isEmpty();
        List<JSONObject> pinned = new ArrayList<JSONObject>(), rest = new ArrayList<JSONObject>();
        for (JSONObject r : newestFirst)
            (r.getIntValue("isTop") > 0 ? pinned : rest).add(r);
        List<JSONObject> out = new ArrayList<JSONObject>();
        if (refresh && dir != 1)
            out.addAll(pinned);
        if (dir == 1 || dir == 2)
            java.util.Collections.reverse(rest);
        for (JSONObject r : rest) {
            String d = s(r, "createDate");
            if (refresh || (dir == 2 ? d.compareTo(c) > 0 : d.compareTo(c) < 0))
                out.add(r);
        }
        if (refresh && dir == 1)
            out.addAll(pinned);
        if (out.size() > size)
            out = new ArrayList<JSONObject>(out.subList(0, size));
        if (out.isEmpty())
            throw fail(NO_MORE);
        return out;
    }

    private JSONArray postFeed(List<JSONObject> posts, JSONObject o, boolean byCursor) {
        List<JSONObject> sorted = Store.newestFirst(posts);
        JSONArray out = new JSONArray();
        for (JSONObject p : byCursor ? cursor(sorted, o) : page(sorted, o))
            out.add(st.postItem(p, o.getString("userId")));
        return out;
    }

    private List<JSONObject> posts(String field, String value, int postType) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject p : st.rows("posts"))
            if ((field == null || value.equals(p.getString(field))) && (postType < 0 || p.getIntValue("postType") == postType))
                out.add(p);
        return out;
    }

    private List<JSONObject> tagged(String tagId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject p : st.rows("posts"))
            if (p.getJSONArray("tagIds") != null && p.getJSONArray("tagIds").contains(tagId))
                out.add(p);
        return out;
    }

    // ---- accounts

    private JSONObject byPhone(String phone) {
        return st.find("users", "phone", phone);
    }

    private void checkCode(String phone, String captcha) {
        String entry = st.codes.get(phone);
        if (entry == null || captcha == null || !entry.startsWith(captcha + "|"))
            throw fail(BAD_CODE);
        st.codes.remove(phone);
        if (Long.parseLong(entry.substring(entry.indexOf('|') + 1)) < System.currentTimeMillis())
            throw fail(CODE_EXPIRED);
    }

    private JSONObject newUser(String userName, String nickName, int identity) {
        JSONObject u = new JSONObject();
        u.put("userId", st.id("u"));
        u.put("userInfoId", st.id("ui"));
        u.put("userName", userName);
        u.put("nickName", nickName);
        u.put("userIdentity", identity);
        u.put("gender", "");
        u.put("userTitle", "");
        u.put("points", 0);
        u.put("createDate", st.now());
        st.rows("users").add(u);
        return u;
    }

    private JSONObject join(JSONObject u, String categoryId) {
        JSONObject r = st.relation(u.getString("userId"), categoryId);
        if (r != null)
            return r;
        JSONObject g = st.find("groups", "categoryId", categoryId);
        if (g == null)
            throw fail(NOT_FOUND);
        if (st.count("relations", "userId", u.getString("userId")) >= MAX_GROUPS)
            throw fail(TOO_MANY_GROUPS);
        r = new JSONObject().fluentPut("categoryRelationId", st.id("rel")).fluentPut("userId", u.getString("userId"))
                .fluentPut("categoryId", categoryId).fluentPut("prestige", 0).fluentPut("createDate", st.now());
        st.rows("relations").add(r);
        if (s(u, "userTitle").isEmpty())
            u.put("userTitle", g.getString("categoryTitle"));
        JSONObject n = new JSONObject().fluentPut("messageId", st.id("n")).fluentPut("userId", u.getString("userId"))
                .fluentPut("noticeType", 1).fluentPut("score", 10).fluentPut("categoryId", categoryId)
                .fluentPut("categoryRelationId", r.getString("categoryRelationId"))
                .fluentPut("messageText", "欢迎加入" + g.getString("categoryName") + "粉丝团,领取10积分,并获得专属头衔「"
                        + g.getString("categoryTitle") + "」")
                .fluentPut("createDate", st.now());
        st.rows("notices").add(n);
        return r;
    }

    /** The user's membership, by its id or its group's id (callers send either), leaves; null if already left. */
    private JSONObject leave(JSONObject u, String relationId) {
        for (JSONObject r : st.where("relations", "userId", u.getString("userId")))
            if (r.getString("categoryRelationId").equals(relationId) || r.getString("categoryId").equals(relationId)) {
                st.rows("relations").remove(r);
                return r;
            }
        return null;
    }

    private void follow(String userId, String followUserId) {
        if (userId.equals(followUserId) || st.user(followUserId) == null)
            throw fail(BAD_PARAMS);
        if (st.follows(userId, followUserId))
            throw fail(FOLLOWED);
        st.rows("follows").add(new JSONObject().fluentPut("followId", st.id("f")).fluentPut("userId", userId)
                .fluentPut("followUserId", followUserId).fluentPut("createDate", st.now()));
    }

    private JSONArray recommendUsers(JSONObject o) {
        String id = s(o, "userId");
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (JSONObject u : st.rows("users"))
            if (!u.getString("userId").equals(id) && u.getIntValue("userIdentity") != -1 && !st.follows(id, u.getString("userId")))
                l.add(u);
        sortByPrestige(l);
        JSONArray out = new JSONArray();
        for (JSONObject u : page(l, o))
            out.add(st.userView(u, id));
        return out;
    }

    private void sortByPrestige(List<JSONObject> users) {
        final Map<String, Integer> p = new java.util.HashMap<String, Integer>();
        for (JSONObject u : users)
            p.put(u.getString("userId"), st.prestige(u.getString("userId")));
        java.util.Collections.sort(users, new java.util.Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return p.get(b.getString("userId")) - p.get(a.getString("userId"));
            }
        });
    }

    private JSONObject points(JSONObject u, int score) {
        u.put("points", u.getIntValue("points") + score);
        return new JSONObject().fluentPut("score", score).fluentPut("userIntegral", String.valueOf(u.getIntValue("points")));
    }

    // ---- comments

    private JSONObject target(String postId) {
        JSONObject p = st.find("posts", "postId", postId);
        if (p == null)
            p = st.find("korea", "koreaPostId", postId);
        if (p == null)
            p = st.find("activities", "messageId", postId);
        return p;
    }

    private JSONArray comments(String postId, JSONObject o, boolean firstPageMayBeEmpty) {
        int barrage = o.containsKey("isBarrage") ? o.getIntValue("isBarrage") : -1;
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (JSONObject c : st.where("comments", "postId", postId))
            if (barrage == -1 || c.getIntValue("isBarrage") == barrage)
                l.add(c);
        return commentList(Store.newestFirst(l), o, firstPageMayBeEmpty);
    }

    private JSONArray commentList(List<JSONObject> newestFirst, JSONObject o, boolean firstPageMayBeEmpty) {
        JSONArray out = new JSONArray();
        if (newestFirst.isEmpty() && firstPageMayBeEmpty && o.getIntValue("currentPage") <= 1)
            return out;
        for (JSONObject c : page(newestFirst, o))
            out.add(st.commentView(c, o.getString("userId")));
        return out;
    }

    private JSONObject likeRow(JSONObject p, JSONObject who, String date) {
        JSONObject v = st.postBody(p, null);
        v.put("userId", who.getString("userId"));
        v.put("userName", who.getString("userName"));
        v.put("nickName", who.getString("nickName"));
        v.put("headPortrait", st.url(who.getString("headPortrait")));
        v.put("createDate", date);
        return v;
    }

    private JSONObject noticeView(JSONObject n) {
        JSONObject v = Store.copy(n);
        JSONObject from = st.find("users", "userIdentity", 1);
        v.put("userId", from.getString("userId"));
        v.put("nickName", from.getString("nickName"));
        v.put("headPortrait", st.url(from.getString("headPortrait")));
        v.put("getScoreState", n.getIntValue("getScoreState"));
        if (n.containsKey("activityImage"))
            v.put("activityImage", st.url(n.getString("activityImage")));
        if (!n.containsKey("messageText"))
            v.put("messageText", n.getString("activityDescription"));
        return v;
    }

    private JSONObject koreaView(JSONObject k, String viewerId) {
        JSONObject v = Store.copy(k);
        JSONObject from = st.find("users", "userIdentity", 1);
        String id = k.getString("koreaPostId");
        v.put("userId", from.getString("userId"));
        v.put("userName", from.getString("userName"));
        v.put("nickName", from.getString("nickName"));
        v.put("headPortrait", st.url(from.getString("headPortrait")));
        v.put("pictureScreenshot", st.url(k.getString("picture")));
        v.put("pictureOriginal", st.url(k.getString("picture")));
        v.put("likeCount", st.likeCount(id));
        v.put("isLiked", st.liked(viewerId, id) ? 1 : 0);
        v.put("participation", st.count("comments", "postId", id));
        v.put("postType", 3);
        return v;
    }

    private JSONObject ranking(JSONObject o) {
        String me = s(o, "userId"), cat = s(o, "categoryId");
        final Map<String, Integer> score = new java.util.HashMap<String, Integer>();
        List<JSONObject> users = new ArrayList<JSONObject>();
        for (JSONObject u : st.rows("users")) {
            String id = u.getString("userId");
            JSONObject r = cat.isEmpty() ? null : st.relation(id, cat);
            if (u.getIntValue("userIdentity") == -1 || (!cat.isEmpty() && r == null))
                continue;
            score.put(id, r == null ? st.prestige(id) : r.getIntValue("prestige"));
            users.add(u);
        }
        java.util.Collections.sort(users, new java.util.Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return score.get(b.getString("userId")) - score.get(a.getString("userId"));
            }
        });
        int size = o.getIntValue("pageSize") > 0 ? o.getIntValue("pageSize") : 100, rank = 0;
        JSONArray list = new JSONArray();
        for (int i = 0; i < users.size(); i++) {
            String id = users.get(i).getString("userId");
            if (id.equals(me))
                rank = i + 1;
            if (i < size) {
                JSONObject v = st.userView(users.get(i), me);
                v.put("userPrestige", score.get(id));
                list.add(v);
            }
        }
        JSONObject g = st.find("groups", "categoryId", cat);
        return new JSONObject().fluentPut("rank", rank > size ? 0 : rank).fluentPut("userInfoList", list)
                .fluentPut("categoryTitle", g == null ? "红豆榜" : g.getString("categoryName"));
    }

    // ---- the commands

    Object run(int cmd, JSONObject o, JSONObject env) {
        String userId = s(o, "userId");
        switch (cmd) {
            case 800076: {
                String phone = req(o, "phone");
                boolean register = !"2".equals(s(o, "verifyType"));
                if (register && byPhone(phone) != null)
                    throw fail(PHONE_TAKEN);
                if (!register && byPhone(phone) == null)
                    throw fail(PHONE_UNKNOWN);
                String code = String.format("%06d", random.nextInt(1000000));
                st.codes.put(phone, code + "|" + (System.currentTimeMillis() + 10 * 60 * 1000));
                System.out.println("SMS to " + phone + ": " + code);
                return ok();
            }
            case 209001: {
                String phone = req(o, "userName"), hash = req(o, "userPassword");
                if (byPhone(phone) != null)
                    throw fail(PHONE_TAKEN);
                checkCode(phone, o.getString("captcha"));
                JSONObject u = newUser(phone, "韩豆" + phone.substring(Math.max(0, phone.length() - 4)), 0);
                u.put("phone", phone);
                u.put("password", hash.toLowerCase());
                u.put("country", s(o, "country"));
                u.put("countryCode", s(o, "countryCode"));
                st.devices.put("device:" + s(env, "deviceId"), u.getString("userId"));
                return new JSONObject().fluentPut("userId", u.getString("userId")).fluentPut("userInfoId", u.getString("userInfoId"));
            }
            case 209000: {
                String registered = st.devices.get("device:" + s(env, "deviceId"));
                if (registered != null)
                    return st.userView(st.user(registered), registered);
                String key = "install:" + (s(o, "installationId").isEmpty() ? s(env, "deviceId") : s(o, "installationId"));
                JSONObject u = st.user(st.devices.get(key));
                if (u == null) {
                    u = newUser("", "", -1);
                    u.put("userName", "guest" + u.getString("userId"));
                    u.put("nickName", "游客" + u.getString("userId").substring(1));
                    st.devices.put(key, u.getString("userId"));
                }
                return st.userView(u, u.getString("userId"));
            }
            case 209002:
                return new JSONObject().fluentPut("status", st.devices.containsKey("device:" + s(env, "deviceId")) ? 1 : 0);
            case 800014: {
                JSONObject u = byPhone(req(o, "userName"));
                if (u == null)
                    throw fail(PHONE_UNKNOWN);
                if (!s(u, "password").equalsIgnoreCase(s(o, "userPassword")))
                    throw fail(BAD_PASSWORD);
                u.put("loginDate", st.now());
                return st.userView(u, u.getString("userId"));
            }
            case 800016: {
                JSONObject u = byPhone(req(o, "userName"));
                if (u == null)
                    throw fail(PHONE_UNKNOWN);
                String hash = req(o, "userNewPassword");
                if ("1".equals(s(o, "actionType"))) {
                    if (!s(u, "password").equalsIgnoreCase(s(o, "userPassword")))
                        throw fail(BAD_PASSWORD);
                } else if (o.containsKey("captcha"))
                    checkCode(u.getString("phone"), o.getString("captcha"));
                u.put("password", hash.toLowerCase());
                u.put("updateDate", st.now());
                return new JSONObject().fluentPut("customerId", u.getString("userId")).fluentPut("phone", u.getString("phone"))
                        .fluentPut("createDate", u.getString("createDate")).fluentPut("loginDate", u.getString("loginDate"))
                        .fluentPut("updateDate", u.getString("updateDate"));
            }
            case 800013: {
                JSONObject u = st.user(userId);
                if (u == null)
                    u = st.find("users", "userName", o.getString("userName"));
                if (u == null)
                    throw fail(NO_USER);
                String viewer = s(o, "followerUserId").isEmpty() ? userId : s(o, "followerUserId");
                return st.userView(u, viewer);
            }
            case 800015: {
                JSONObject u = member(o);
                for (String k : new String[]{"gender", "birthday", "userTitle", "thisLife", "headPortrait", "centerBackground"})
                    if (o.containsKey(k))
                        u.put(k, s(o, k));
                if (o.containsKey("nickName")) {
                    if (s(o, "nickName").trim().isEmpty())
                        throw fail(BAD_PARAMS);
                    u.put("nickName", s(o, "nickName").trim());
                }
                JSONObject info = o.getJSONObject("receiveInfo");
                if (info != null) {
                    if (s(info, "addressId").isEmpty())
                        info.put("addressId", st.id("addr"));
                    u.put("receiveInfo", info);
                }
                return st.userView(u, u.getString("userId"));
            }
            case 800039: {
                JSONObject u = member(o);
                u.put("userTitle", s(o, "userTitle"));
                return st.userView(u, u.getString("userId"));
            }
            case 800010: {
                String token = "qiniu-" + Long.toHexString(random.nextLong());
                st.tokens.add(token);
                return new JSONObject().fluentPut("token", token);
            }
            case 800018: {
                JSONArray out = new JSONArray();
                for (JSONObject g : page(st.rows("groups"), o))
                    out.add(st.groupView(g, userId));
                return out;
            }
            case 800072:
            case 206001:
                return recommendUsers(o);
            case 800078: {
                JSONObject u = member(o);
                for (String id : ids(req(o, "followUserIdStr")))
                    if (!st.follows(u.getString("userId"), id))
                        follow(u.getString("userId"), id);
                return ok();
            }
            case 800022:
            case 800079: {
                JSONObject u = member(o);
                List<String> cats = ids(req(o, "categoriesStr"));
                int total = st.count("relations", "userId", userId);
                for (String c : cats)
                    if (st.relation(userId, c) == null)
                        total++;
                if (total > MAX_GROUPS)
                    throw fail(TOO_MANY_GROUPS);
                for (String c : cats)
                    join(u, c);
                return ok();
            }

            // ---- fans groups
            case 204001: {
                List<JSONObject> l = new ArrayList<JSONObject>();
                for (JSONObject g : st.where("groups", "columnTypeId", s(o, "columnTypeId")))
                    l.add(st.groupView(g, userId));
                java.util.Collections.sort(l, new java.util.Comparator<JSONObject>() {
                    public int compare(JSONObject a, JSONObject b) {
                        return a.getIntValue("rank") - b.getIntValue("rank");
                    }
                });
                return new JSONArray(new ArrayList<Object>(page(l, o)));
            }
            case 204010: {
                JSONObject u = member(o);
                String cat = ids(req(o, "categoriesStr")).get(0);
                if (st.relation(userId, cat) != null)
                    throw fail(JOINED);
                join(u, cat);
                JSONArray one = new JSONArray();
                one.add(st.groupView(st.find("groups", "categoryId", cat), userId));
                return new JSONObject().fluentPut("categoryIdList", one);
            }
            case 204011:
            case 800023: {
                JSONObject r = leave(me(o), req(o, "categoryRelationId"));
                return new JSONObject().fluentPut("categoryRelationId", r == null ? s(o, "categoryRelationId") : r.getString("categoryRelationId"));
            }
            case 800082: {
                JSONArray out = new JSONArray();
                List<JSONObject> mine = Store.newestFirst(st.where("relations", "userId", userId));
                for (JSONObject r : page(mine, o))
                    out.add(st.groupView(st.find("groups", "categoryId", r.getString("categoryId")), userId));
                return out;
            }
            case 800037: {
                JSONArray out = new JSONArray();
                for (JSONObject r : page(st.where("relations", "userId", userId), o))
                    out.add(st.groupView(st.find("groups", "categoryId", r.getString("categoryId")), userId));
                return out;
            }
            case 204003:
            case 204006: {
                JSONArray out = new JSONArray();
                List<JSONObject> l = new ArrayList<JSONObject>();
                for (JSONObject tag : st.where("tags", "categoryId", s(o, "categoryId")))
                    if (cmd == 204006 || tag.containsKey("tagPosition"))
                        l.add(tag);
                for (JSONObject tag : cursor(l, o)) {
                    JSONObject v = Store.copy(tag);
                    v.put("tagLogo", st.url(tag.getString("tagLogo")));
                    v.put("tagTriggerCount", tagged(tag.getString("tagId")).size());
                    out.add(v);
                }
                return out;
            }
            case 204008: {
                String month = s(o, "travelDate").length() >= 7 ? s(o, "travelDate").substring(0, 7) : Store.today().substring(0, 7);
                JSONArray out = new JSONArray();
                for (JSONObject e : st.where("events", "categoryId", s(o, "categoryId")))
                    if (s(e, "travelDate").startsWith(month))
                        out.add(e);
                return out;
            }
            case 204009: {
                Map<Integer, JSONObject> years = new java.util.TreeMap<Integer, JSONObject>(java.util.Collections.reverseOrder());
                for (JSONObject p : Store.newestFirst(st.where("periods", "categoryId", s(o, "categoryId")))) {
                    int y = Integer.parseInt(s(p, "createDate").substring(0, 4));
                    JSONObject year = years.get(y);
                    if (year == null)
                        years.put(y, year = new JSONObject().fluentPut("periodYear", y).fluentPut("categoryId", s(o, "categoryId"))
                                .fluentPut("periodId", p.getString("periodId")).fluentPut("periodDetails", new JSONArray())
                                .fluentPut("createDate", p.getString("createDate")));
                    year.getJSONArray("periodDetails").add(Store.copy(p).fluentPut("year", String.valueOf(y)));
                }
                return cursor(new ArrayList<JSONObject>(years.values()), o);
            }
            case 204015: {
                JSONArray out = new JSONArray();
                for (JSONObject p : cursor(Store.newestFirst(st.where("plots", "groupId", s(o, "categoryId"))), o))
                    out.add(Store.copy(p).fluentPut("pictureFanGroup", st.url(p.getString("pictureFanGroup"))));
                return out;
            }
            case 204013:
            case 204014:
                return ranking(o);
            case 800071: {
                JSONArray out = new JSONArray();
                for (JSONObject r : st.where("relations", "userId", userId)) {
                    int rank = 1;
                    for (JSONObject x : st.where("relations", "categoryId", r.getString("categoryId")))
                        if (x.getIntValue("prestige") > r.getIntValue("prestige"))
                            rank++;
                    out.add(new JSONObject().fluentPut("categoryId", r.getString("categoryId"))
                            .fluentPut("categoryName", st.find("groups", "categoryId", r.getString("categoryId")).getString("categoryName"))
                            .fluentPut("prestigeValue", r.getIntValue("prestige")).fluentPut("prestigeRank", rank));
                }
                return out;
            }

            // ---- posts
            case 201001: {
                List<JSONObject> l = new ArrayList<JSONObject>();
                for (JSONObject p : st.rows("posts"))
                    if (p.getIntValue("recommend") == 1 || p.getIntValue("isEssence") == 1 || st.likeCount(p.getString("postId")) >= 2)
                        l.add(p);
                return postFeed(l, o, true);
            }
            case 204002:
                return postFeed(posts("categoryId", s(o, "categoryId"), 0), o, true);
            case 204005:
                return postFeed(posts("categoryId", s(o, "categoryId"), 4), o, true);
            case 204004:
            case 204007:
                return postFeed(tagged(s(o, "tagId")), o, true);
            case 204012:
                return postFeed(posts("periodId", s(o, "periodId"), -1), o, true);
            case 204016:
                return postFeed(posts("plotId", s(o, "categoryId"), -1), o, true);
            case 204018:
                return postFeed(posts("themeId", s(o, "themeId"), -1), o, true);
            case 800026:
                return postFeed(posts(null, null, 4), o, false);
            case 800051:
            case 800059:
                return postFeed(posts("userId", userId, 4), o, false);
            case 800062: {
                List<JSONObject> l = new ArrayList<JSONObject>();
                for (JSONObject p : st.rows("posts"))
                    if (st.liked(userId, p.getString("postId")))
                        l.add(p);
                return postFeed(l, o, false);
            }
            case 800048: {
                JSONObject u = member(o);
                String cat = req(o, "categoryId");
                JSONObject r = st.relation(userId, cat);
                if (r == null)
                    throw fail(NOT_ALLOWED);
                List<String> keys = ids(s(o, "pictureStr"));
                if (keys.isEmpty())
                    throw fail(BAD_PARAMS);
                JSONObject p = new JSONObject();
                String id = st.id("p");
                JSONArray pics = new JSONArray(), picIds = new JSONArray(), tags = new JSONArray();
                for (int i = 0; i < keys.size(); i++) {
                    pics.add(new JSONObject().fluentPut("pictureId", id + "p" + i).fluentPut("key", keys.get(i)));
                    picIds.add(id + "p" + i);
                }
                for (JSONObject tag : st.where("tags", "categoryId", cat))
                    if (s(o, "userPostDescription").contains(tag.getString("tagName")))
                        tags.add(tag.getString("tagId"));
                p.fluentPut("postId", id).fluentPut("userId", userId).fluentPut("categoryId", cat).fluentPut("postType", 4)
                        .fluentPut("description", s(o, "userPostDescription")).fluentPut("pictures", pics)
                        .fluentPut("audio", s(o, "audioAddress")).fluentPut("audioTime", o.getIntValue("audioTime"))
                        .fluentPut("tagIds", tags).fluentPut("createDate", st.now());
                st.rows("posts").add(p);
                points(u, 5);
                r.put("prestige", r.getIntValue("prestige") + 2);
                return new JSONObject().fluentPut("userPostId", id).fluentPut("pictureIds", picIds).fluentPut("score", 5)
                        .fluentPut("prestige", 2);
            }
            case 800050: {
                JSONObject p = st.find("posts", "postId", req(o, "userPostId"));
                if (p == null)
                    throw fail(NOT_FOUND);
                if (!p.getString("userId").equals(userId))
                    throw fail(NOT_ALLOWED);
                st.rows("posts").remove(p);
                st.rows("comments").removeAll(st.where("comments", "postId", p.getString("postId")));
                return ok();
            }
            case 800020:
            case 800021:
            case 219002: {
                me(o);
                String id = cmd == 219002 ? req(o, "newsId") : req(o, "postId");
                if (cmd == 219002 ? st.find("news", "newsId", id) == null : target(id) == null)
                    throw fail(NOT_FOUND);
                boolean like = cmd == 800020 || (cmd == 219002 && o.getIntValue("isLiked") == 0);
                if (like)
                    st.likes.put(userId + "|" + id, st.now());
                else
                    st.likes.remove(userId + "|" + id);
                return cmd == 219002 ? new JSONObject().fluentPut("isLiked", like ? 1 : 0) : ok();
            }
            case 204017: {
                JSONObject p = st.find("posts", "postId", req(o, "postId"));
                if (p == null)
                    throw fail(NOT_FOUND);
                p.put("shareCount", p.getIntValue("shareCount") + 1);
                return ok();
            }
            case 800042:
            case 800031: {
                String id = cmd == 800031 ? req(o, "studioId") : req(o, "postId");
                JSONObject p = st.find("posts", "postId", id);
                if (p == null)
                    throw fail(NOT_FOUND);
                JSONObject v = st.postItem(p, userId);
                v.put("commentsList", comments(id, o, true));
                if (cmd == 800031)
                    v.put("studio", new JSONObject().fluentPut("studioId", id).fluentPut("studioDescription", p.getString("description")));
                return v;
            }
            case 800040: {
                JSONObject u = member(o);
                String postId = req(o, "postId");
                if (target(postId) == null)
                    throw fail(NOT_FOUND);
                if (s(o, "commentContent").isEmpty() && s(o, "commentVoice").isEmpty())
                    throw fail(BAD_PARAMS);
                JSONObject c = new JSONObject();
                String voice = s(o, "commentVoice");
                if (voice.startsWith("http"))
                    voice = voice.substring(voice.lastIndexOf('/') + 1);
                c.fluentPut("commentId", st.id("c")).fluentPut("postId", postId).fluentPut("postType", o.getIntValue("postType"))
                        .fluentPut("userId", userId).fluentPut("content", s(o, "commentContent")).fluentPut("voice", voice)
                        .fluentPut("voiceTime", o.getIntValue("voiceTime")).fluentPut("isBarrage", o.getIntValue("isBarrage"))
                        .fluentPut("pictureId", o.getString("pictureId")).fluentPut("xCoordinate", o.getFloatValue("xCoordinate"))
                        .fluentPut("yCoordinate", o.getFloatValue("yCoordinate")).fluentPut("isReply", o.getIntValue("isReply"))
                        .fluentPut("createDate", st.now());
                if (o.getIntValue("isReply") != 0) {
                    JSONObject to = st.find("comments", "commentId", o.getString("replyCommentId"));
                    JSONObject toUser = st.user(to != null ? to.getString("userId") : o.getString("replyUserId"));
                    c.put("replyCommentId", to == null ? null : to.getString("commentId"));
                    c.put("replyUserId", toUser == null ? s(o, "replyUserId") : toUser.getString("userId"));
                    c.put("replyNickName", toUser == null ? s(o, "replyNickName") : toUser.getString("nickName"));
                }
                st.rows("comments").add(c);
                return new JSONObject().fluentPut("commentId", c.getString("commentId"));
            }
            case 800041: {
                JSONObject c = st.find("comments", "commentId", req(o, "commentId"));
                if (c == null)
                    throw fail(NOT_FOUND);
                if (!c.getString("userId").equals(userId))
                    throw fail(NOT_ALLOWED);
                st.rows("comments").remove(c);
                return ok();
            }
            case 800081: {
                me(o);
                String id = req(o, "commentId");
                if (st.find("comments", "commentId", id) == null)
                    throw new Fail(NOT_FOUND, new JSONObject().fluentPut("state", st.liked(userId, id) ? 0 : -1));
                if (o.getIntValue("state") == 0)
                    st.likes.put(userId + "|" + id, st.now());
                else
                    st.likes.remove(userId + "|" + id);
                return new JSONObject().fluentPut("state", st.liked(userId, id) ? 0 : -1);
            }
            case 800063:
            case 800064: {
                List<JSONObject> l = new ArrayList<JSONObject>();
                for (JSONObject c : st.rows("comments")) {
                    JSONObject p = st.find("posts", "postId", c.getString("postId"));
                    boolean mine = userId.equals(c.getString("userId"));
                    boolean toMe = (p != null && userId.equals(p.getString("userId"))) || userId.equals(c.getString("replyUserId"));
                    if (cmd == 800063 ? mine : toMe && !mine)
                        l.add(c);
                }
                return new JSONObject().fluentPut("commentsList", commentList(Store.newestFirst(l), o, true));
            }
            case 800065:
            case 800066: {
                List<JSONObject> l = new ArrayList<JSONObject>();
                for (Map.Entry<String, String> e : st.likes.entrySet()) {
                    String[] k = e.getKey().split("\\|");
                    JSONObject p = st.find("posts", "postId", k[1]);
                    JSONObject liker = st.user(k[0]);
                    if (p == null || liker == null)
                        continue;
                    if (cmd == 800066 ? k[0].equals(userId) : p.getString("userId").equals(userId) && !k[0].equals(userId))
                        l.add(likeRow(p, cmd == 800066 ? st.user(p.getString("userId")) : liker, e.getValue()));
                }
                List<JSONObject> rows = Store.newestFirst(l);
                JSONArray out = new JSONArray();
                if (!rows.isEmpty() || o.getIntValue("currentPage") > 1)
                    out.addAll(page(rows, o));
                return new JSONObject().fluentPut("likeList", out);
            }
            case 800054:
                follow(member(o).getString("userId"), req(o, "followUserId"));
                return ok();
            case 800055: {
                Iterator<JSONObject> it = st.rows("follows").iterator();
                while (it.hasNext()) {
                    JSONObject f = it.next();
                    if (f.getString("userId").equals(userId) && f.getString("followUserId").equals(s(o, "followUserId"))) {
                        it.remove();
                        return ok();
                    }
                }
                throw fail(NOT_FOUND);
            }
            case 800056:
            case 800057: {
                String owner = cmd == 800056 ? userId : s(o, "followUserId");
                JSONArray out = new JSONArray();
                List<JSONObject> l = Store.newestFirst(st.where("follows", cmd == 800056 ? "userId" : "followUserId", owner));
                for (JSONObject f : page(l, o)) {
                    JSONObject v = Store.copy(f);
                    v.put("followUserInfo", st.userView(st.user(f.getString("followUserId")), cmd == 800056 ? owner : null));
                    v.put("userInfo", st.userView(st.user(f.getString("userId")), cmd == 800057 ? owner : null));
                    out.add(v);
                }
                return out;
            }
            case 206002: {
                String word = req(o, "keyWord").toLowerCase();
                JSONArray users = new JSONArray(), groups = new JSONArray();
                for (JSONObject u : st.rows("users"))
                    if (u.getIntValue("userIdentity") != -1 && !u.getString("userId").equals(userId) && s(u, "nickName").toLowerCase().contains(word))
                        users.add(st.userView(u, userId));
                for (JSONObject g : st.rows("groups"))
                    if ((s(g, "categoryName") + "|" + s(g, "groupName") + "|" + s(g, "categoryPinyin")).toLowerCase().contains(word))
                        groups.add(st.groupView(g, userId));
                return new JSONObject().fluentPut("userSearchList", users).fluentPut("categorySearchList", groups)
                        .fluentPut("userRecommandList", new JSONArray());
            }

            // ---- points, notices, activities
            case 800035: {
                JSONObject u = member(o);
                if ("3007".equals(s(o, "integralType"))) {
                    if (Store.today().equals(u.getString("signedDate")))
                        throw fail(SIGNED);
                    u.put("signedDate", Store.today());
                    return points(u, 5);
                }
                if ("2006".equals(s(o, "integralType")))
                    return points(u, 3);
                throw fail(BAD_PARAMS);
            }
            case 800077: {
                JSONObject u = member(o);
                for (JSONObject n : st.where("notices", "userId", userId))
                    if (s(n, "categoryRelationId").equals(s(o, "categoryRelationId")) && n.getIntValue("noticeType") != 0) {
                        if (n.getIntValue("getScoreState") == 1)
                            throw fail(CLAIMED);
                        n.put("getScoreState", 1);
                        return points(u, n.getIntValue("score"));
                    }
                throw fail(NOT_FOUND);
            }
            case 800068: {
                List<JSONObject> l = new ArrayList<JSONObject>();
                for (JSONObject n : st.rows("notices"))
                    if (s(n, "userId").isEmpty() || s(n, "userId").equals(userId))
                        l.add(n);
                JSONArray out = new JSONArray();
                for (JSONObject n : page(Store.newestFirst(l), o))
                    out.add(noticeView(n));
                return out;
            }
            case 800067: {
                JSONArray out = new JSONArray();
                for (JSONObject a : page(Store.newestFirst(new ArrayList<JSONObject>(st.rows("activities"))), o))
                    out.add(noticeView(a));
                return out;
            }
            case 800080: {
                JSONObject a = st.find("activities", "messageId", req(o, "messageId"));
                if (a == null)
                    throw fail(NOT_FOUND);
                return new JSONObject().fluentPut("messageActivity", noticeView(a))
                        .fluentPut("commentsList", comments(a.getString("messageId"), o, true));
            }
            case 800043: {
                JSONArray out = new JSONArray();
                for (JSONObject th : page(Store.newestFirst(new ArrayList<JSONObject>(st.rows("themes"))), o))
                    out.add(Store.copy(th).fluentPut("themeImage", st.url(th.getString("themeImage")))
                            .fluentPut("themePostCount", posts("themeId", th.getString("themeId"), -1).size()));
                return out;
            }
            case 800046: {
                JSONArray out = new JSONArray();
                for (JSONObject k : page(Store.newestFirst(new ArrayList<JSONObject>(st.rows("korea"))), o))
                    out.add(koreaView(k, userId));
                return out;
            }
            case 800047: {
                JSONObject k = st.find("korea", "koreaPostId", req(o, "koreaPostId"));
                if (k == null)
                    throw fail(NOT_FOUND);
                return new JSONObject().fluentPut("koreaPost", koreaView(k, userId))
                        .fluentPut("commentsList", comments(k.getString("koreaPostId"), o, true))
                        .fluentPut("commentsPage", new JSONObject());
            }

            // ---- the assistant
            case 800083: {
                JSONArray out = new JSONArray();
                out.addAll(page(st.rows("faq"), o));
                return out;
            }
            case 800084: {
                JSONArray out = new JSONArray();
                for (JSONObject q : cursor(Store.newestFirst(st.where("questions", "userId", userId)), o)) {
                    JSONObject v = Store.copy(q);
                    JSONObject who = q.getIntValue("contentType") == 0 ? st.user(userId) : st.find("users", "userIdentity", 1);
                    v.put("headPortrait", who == null ? "" : st.url(who.getString("headPortrait")));
                    out.add(v);
                }
                return out;
            }
            case 800085: {
                member(o);
                String content = req(o, "content");
                st.rows("questions").add(new JSONObject().fluentPut("questionId", st.id("q")).fluentPut("userId", userId)
                        .fluentPut("content", content).fluentPut("contentType", 0).fluentPut("createDate", st.now()));
                st.rows("questions").add(new JSONObject().fluentPut("questionId", st.id("q")).fluentPut("userId", userId)
                        .fluentPut("content", answer(content)).fluentPut("contentType", 1).fluentPut("createDate", st.now()));
                return ok();
            }

            // ---- the node API
            case 219001: {
                JSONArray mine = new JSONArray(), other = new JSONArray();
                for (JSONObject g : st.rows("groups"))
                    (st.relation(userId, g.getString("categoryId")) != null ? mine : other).add(new JSONObject()
                            .fluentPut("category_id", g.getString("categoryId")).fluentPut("category_name", g.getString("categoryName"))
                            .fluentPut("check", true));
                return new JSONObject().fluentPut("myCategorys", mine).fluentPut("otherCategorys", other);
            }
            default:
                throw fail(UNKNOWN);
        }
    }

    /** The assistant answers with the FAQ entry that shares the most characters with the question. */
    private String answer(String question) {
        String best = null;
        int bestScore = 1;
        for (JSONObject f : st.rows("faq")) {
            int score = 0;
            for (char ch : s(f, "question").toCharArray())
                if (!Character.isWhitespace(ch) && "?？,，。的了吗怎么".indexOf(ch) < 0 && question.indexOf(ch) >= 0)
                    score++;
            if (score > bestScore) {
                bestScore = score;
                best = f.getString("answer");
            }
        }
        return best != null ? best : "小秘书收到你的问题啦,会尽快回复你哦~";
    }
}
