// A stand-in for the fan-club app's servers, for local runs and tests: the in-memory store, seeded from seed.json.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

class Store {
    static final String[] TABLES = {"users", "groups", "relations", "follows", "tags", "plots", "periods",
            "events", "posts", "comments", "news", "themes", "notices", "activities", "faq", "questions", "korea", "gifts",
            "exchanges"};

    final String base;
    /**
     * Every table is held only in memory and is rebuilt from seed.json each time a Store is
     * constructed, so nothing written here outlives the process, unlike a real server that keeps
     * its data.
     */
    final Map<String, List<JSONObject>> t = new HashMap<String, List<JSONObject>>();
    final Map<String, String> likes = new HashMap<String, String>();
    final Map<String, String> codes = new HashMap<String, String>();
    final Map<String, String> devices = new HashMap<String, String>();
    final Set<String> tokens = new HashSet<String>();
    final Map<String, byte[]> files = new HashMap<String, byte[]>();
    final Map<String, JSONArray> feedback = new HashMap<String, JSONArray>();
    JSONObject update;
    private int seq = 1000;
    private long lastStamp;

    Store(String base) throws Exception {
        this.base = base;
        JSONObject seed = JSON.parseObject(readSeed());
        for (String name : TABLES) {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            JSONArray a = seed.getJSONArray(name);
            if (a != null)
                for (int i = 0; i < a.size(); i++)
                    rows.add(a.getJSONObject(i));
            t.put(name, rows);
        }
        JSONArray l = seed.getJSONArray("likes");
        for (int i = 0; l != null && i < l.size(); i++)
            likes.put(l.getString(i), seed.getString("likeDate"));
        for (JSONObject p : t.get("posts")) {
            JSONArray keys = p.getJSONArray("pictures");
            JSONArray pics = new JSONArray();
            for (int i = 0; keys != null && i < keys.size(); i++)
                pics.add(new JSONObject().fluentPut("pictureId", p.getString("postId") + "p" + i).fluentPut("key", keys.get(i)));
            p.put("pictures", pics);
        }
        // Stored files are made here rather than uploaded: each image key gets a 64x64 PNG filled
        // with the single colour the seed gives for it, and each voice key gets a silent MP3 of
        // the seeded number of seconds.
        JSONObject images = seed.getJSONObject("images");
        for (String key : images.keySet())
            files.put(key, png(Color.decode(images.getString(key))));
        update = seed.getJSONObject("update");
        JSONObject voices = seed.getJSONObject("voices");
        for (String key : voices.keySet())
            files.put(key, mp3(voices.getIntValue(key)));
    }

    private static String readSeed() throws Exception {
        Path p = Paths.get("stubs/server/seed.json");
        if (Files.exists(p))
            return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
        InputStream in = Store.class.getResourceAsStream("/seed.json");
        if (in == null)
            in = Store.class.getResourceAsStream("/server/seed.json");
        if (in == null)
            throw new IllegalStateException("seed.json not found");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static byte[] png(Color c) throws Exception {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++)
            for (int y = 0; y < 64; y++)
                img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Silent MPEG-1 Layer III, 128 kbit/s, 44.1 kHz mono: 417-byte frames of 1152 samples each. */
    static byte[] mp3(int seconds) {
        int frames = seconds * 44100 / 1152;
        byte[] out = new byte[frames * 417];
        for (int i = 0; i < frames; i++) {
            out[i * 417] = (byte) 0xFF;
            out[i * 417 + 1] = (byte) 0xFB;
            out[i * 417 + 2] = (byte) 0x90;
            out[i * 417 + 3] = (byte) 0xC0;
        }
        return out;
    }

    static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b))
                sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject copy(JSONObject o) {
        return new JSONObject(new java.util.LinkedHashMap<String, Object>(o));
    }

    List<JSONObject> rows(String table) {
        return t.get(table);
    }

    String id(String prefix) {
        return prefix + (++seq);
    }

    /** Now as the app writes dates; each call is later than the last, so date cursors never tie. */
    String now() {
        long ms = Math.max(System.currentTimeMillis() / 1000 * 1000, lastStamp + 1000);
        lastStamp = ms;
        return fmt(new Date(ms));
    }

    static String fmt(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    static String today() {
        return fmt(new Date()).substring(0, 10);
    }

    String url(String key) {
        if (key == null || key.isEmpty())
            return "";
        return key.startsWith("http") ? key : base + "/qiniu/" + key;
    }

    JSONObject find(String table, String field, Object value) {
        if (value == null)
            return null;
        for (JSONObject r : t.get(table))
            if (value.toString().equals(r.getString(field)))
                return r;
        return null;
    }

    List<JSONObject> where(String table, String field, Object value) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject r : t.get(table))
            if (value != null && value.toString().equals(r.getString(field)))
                out.add(r);
        return out;
    }

    int count(String table, String field, Object value) {
        return where(table, field, value).size();
    }

    static List<JSONObject> newestFirst(List<JSONObject> l) {
        Collections.sort(l, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return String.valueOf(b.getString("createDate")).compareTo(String.valueOf(a.getString("createDate")));
            }
        });
        return l;
    }

    // ---- users

    JSONObject user(String userId) {
        return find("users", "userId", userId);
    }

    JSONObject relation(String userId, String categoryId) {
        for (JSONObject r : where("relations", "userId", userId))
            if (r.getString("categoryId").equals(categoryId))
                return r;
        return null;
    }

    boolean follows(String userId, String followUserId) {
        for (JSONObject f : where("follows", "userId", userId))
            if (f.getString("followUserId").equals(followUserId))
                return true;
        return false;
    }

    int prestige(String userId) {
        int sum = 0;
        for (JSONObject r : where("relations", "userId", userId))
            sum += r.getIntValue("prestige");
        return sum;
    }

    /** RspUserLogin (also RspFans, RspVipSortItem): the user as the viewer sees it. */
    JSONObject userView(JSONObject u, String viewerId) {
        JSONObject v = new JSONObject();
        String id = u.getString("userId");
        for (String k : new String[]{"userId", "userInfoId", "userName", "nickName", "gender", "birthday", "userTitle", "thisLife",
                "userIdentity", "createDate", "email", "phone", "receiveInfo"})
            if (u.containsKey(k) && (id.equals(viewerId) || !k.matches("email|phone|receiveInfo")))
                v.put(k, u.get(k));
        if (id.equals(viewerId) && !v.containsKey("receiveInfo")) {
            JSONObject none = new JSONObject();
            for (String k : new String[]{"addressId", "name", "phone", "province", "city", "area", "postal", "fullInformation"})
                none.put(k, "");
            v.put("receiveInfo", none);
        }
        v.put("headPortrait", url(u.getString("headPortrait")));
        v.put("centerBackground", url(u.getString("centerBackground")));
        v.put("userIntegral", String.valueOf(u.getIntValue("points")));
        v.put("userPrestige", prestige(id));
        v.put("isSignedIn", today().equals(u.getString("signedDate")) ? 1 : 0);
        v.put("likeCount", count("follows", "followUserId", id));
        v.put("attentionCount", count("follows", "userId", id));
        v.put("isFollow", viewerId != null && follows(viewerId, id) ? 1 : 0);
        v.put("isFirstSubscription", count("relations", "userId", id) == 0 ? 1 : 0);
        v.put("score", 0);
        return v;
    }

    // ---- fans groups

    /** RspSubscribeCategory / RspFansGroup / RspUserTitle: a fans group as the user sees it. */
    JSONObject groupView(JSONObject g, String userId) {
        JSONObject v = new JSONObject();
        for (String k : new String[]{"categoryId", "categoryName", "groupName", "columnTypeId", "categoryPinyin",
                "categoryPinyinInitial", "categoryTitle", "categoryPid"})
            v.put(k, g.get(k));
        String id = g.getString("categoryId");
        v.put("pictureSubscribe", url(g.getString("pictureSubscribe")));
        v.put("pictureFanGroup", url(g.getString("pictureFanGroup")));
        v.put("fanCount", count("relations", "categoryId", id));
        int posts = 0, comments = 0;
        for (JSONObject p : where("posts", "categoryId", id)) {
            posts++;
            comments += count("comments", "postId", p.getString("postId"));
        }
        v.put("postCount", posts);
        v.put("commentsCount", comments);
        JSONObject r = relation(userId, id);
        v.put("isFan", r == null ? 0 : 1);
        v.put("categoryRelationId", r == null ? "" : r.getString("categoryRelationId"));
        v.put("userId", userId);
        int rank = 1;
        for (JSONObject o : rows("groups"))
            if (count("relations", "categoryId", o.getString("categoryId")) > v.getIntValue("fanCount"))
                rank++;
        v.put("rank", rank);
        v.put("createDate", g.getString("createDate"));
        return v;
    }

    // ---- posts and comments

    boolean liked(String userId, String id) {
        return likes.containsKey(userId + "|" + id);
    }

    int likeCount(String id) {
        int n = 0;
        for (String l : likes.keySet())
            if (l.endsWith("|" + id))
                n++;
        return n;
    }

    /** RspCommonPost_Post: one post with its author and counts. */
    JSONObject postBody(JSONObject p, String viewerId) {
        JSONObject v = new JSONObject();
        String id = p.getString("postId");
        JSONObject u = user(p.getString("userId"));
        boolean official = p.getIntValue("postType") == 0;
        v.put("postId", id);
        v.put("postType", p.getIntValue("postType"));
        v.put("postDescription", p.getString("description"));
        if (official) {
            v.put("themePostId", id);
            v.put("themePostDescription", p.getString("description"));
            JSONObject g = find("groups", "categoryId", p.getString("categoryId"));
            v.put("postNickName", g == null ? "" : g.getString("categoryName"));
        } else {
            v.put("userPostId", id);
            v.put("userPostDescription", p.getString("description"));
            v.put("postNickName", u == null ? "" : u.getString("nickName"));
        }
        if (u != null) {
            v.put("userId", u.getString("userId"));
            v.put("userName", u.getString("userName"));
            v.put("nickName", u.getString("nickName"));
            v.put("gender", u.getString("gender"));
            v.put("headPortrait", url(u.getString("headPortrait")));
            v.put("userIdentity", u.getIntValue("userIdentity"));
        }
        v.put("categoryId", p.getString("categoryId"));
        v.put("themeId", p.getString("themeId"));
        v.put("isTop", p.getIntValue("isTop"));
        v.put("isEssence", p.getIntValue("isEssence"));
        v.put("recommendFlag", p.getIntValue("recommend"));
        v.put("shareCount", p.getIntValue("shareCount"));
        v.put("likeCount", likeCount(id));
        v.put("isLiked", liked(viewerId, id) ? 1 : 0);
        v.put("audioAddress", url(p.getString("audio")));
        v.put("audioTime", p.getIntValue("audioTime"));
        JSONArray pics = p.getJSONArray("pictures");
        v.put("pictureScreenshotPath", pics.isEmpty() ? "" : url(pics.getJSONObject(0).getString("key")));
        v.put("createDate", p.getString("createDate"));
        return v;
    }

    /** RspCommonPostPictureList entries: each picture with the barrage comments pinned on it. */
    JSONArray pictures(JSONObject p, String viewerId) {
        JSONArray out = new JSONArray();
        JSONArray pics = p.getJSONArray("pictures");
        for (int i = 0; i < pics.size(); i++) {
            JSONObject pic = pics.getJSONObject(i);
            JSONObject v = new JSONObject();
            v.put("pictureId", pic.getString("pictureId"));
            v.put("postId", p.getString("postId"));
            v.put("sortField", i);
            v.put("pictureName", pic.getString("key"));
            v.put("pictureOriginalName", pic.getString("key"));
            v.put("pictureOriginalPath", url(pic.getString("key")));
            v.put("pictureScreenshotPath", url(pic.getString("key")));
            JSONArray pinned = new JSONArray();
            for (JSONObject c : where("comments", "pictureId", pic.getString("pictureId")))
                pinned.add(commentView(c, viewerId));
            v.put("commentsList", pinned);
            out.add(v);
        }
        return out;
    }

    /** RspCommonPostList: a post card for the feeds. */
    JSONObject postItem(JSONObject p, String viewerId) {
        JSONObject v = new JSONObject();
        JSONObject body = postBody(p, viewerId);
        v.put("post", body);
        if (p.getIntValue("postType") != 0)
            v.put("userPost", body);
        v.put("picturesList", pictures(p, viewerId));
        v.put("commentsCount", count("comments", "postId", p.getString("postId")));
        v.put("commentsPage", new JSONObject());
        v.put("createDate", p.getString("createDate"));
        return v;
    }

    /** CommentDanmuList: one comment, voice comment or pinned barrage. */
    JSONObject commentView(JSONObject c, String viewerId) {
        JSONObject v = new JSONObject();
        for (String k : new String[]{"commentId", "postId", "postType", "pictureId", "isBarrage", "isReply", "replyCommentId",
                "replyUserId", "replyNickName", "voiceTime", "xCoordinate", "yCoordinate", "createDate"})
            v.put(k, c.get(k));
        v.put("commentContent", c.getString("content"));
        String voice = c.getString("voice");
        v.put("commentVoice", url(voice));
        v.put("voiceFileName", voice);
        v.put("playMode", 0);
        JSONObject u = user(c.getString("userId"));
        if (u != null) {
            v.put("userId", u.getString("userId"));
            v.put("userName", u.getString("userName"));
            v.put("nickName", u.getString("nickName"));
            v.put("headPortrait", url(u.getString("headPortrait")));
        }
        String id = c.getString("commentId");
        v.put("likeCount", likeCount(id));
        v.put("isLiked", liked(viewerId, id) ? 1 : 0);
        JSONObject p = find("posts", "postId", c.getString("postId"));
        if (p != null && !p.getJSONArray("pictures").isEmpty())
            v.put("pictureScreenshotPath", url(p.getJSONArray("pictures").getJSONObject(0).getString("key")));
        return v;
    }
}
