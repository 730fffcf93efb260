// Stand-in for the app's backend: the REST API on api.example / api.service.example (envelope
// {"code":200,"data":...}, errors as HTTP 200 with {"code":<app code>,"data":null}) and the file host
// images.example. One in-memory server on 127.0.0.1:80, state seeded from stubs/server/seed.json
// (path relative to the working directory), its files under stubs/server/files; the app reaches it through
// -Djdk.net.hosts.file=stubs/hosts.
package com.daltaria.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class ApiServer {

    static class Item { String id, name; }
    static class School { String id, name; List<Item> classes = new ArrayList<>(); }
    static class User {
        String userPid, userName, userRole, mobile, password, logoUrl = "", userTag = "", schoolId;
        String pingYin;            // the name in pinyin, as the contact list sends it
        List<String> classIds = new ArrayList<>();
        List<Item> children = new ArrayList<>();
        String vipExpireDate;      // yyyy-MM-dd, last day of the video service; null = never bought
        long freeCameraBalance;    // seconds of free camera watching left
    }
    static class Like { String likeId, userPid, createTime; }
    static class Comment { String commentId, userPid, content, createTime, targetUserPid; }
    static class Status {
        String statusId, userPid, schoolId, textInfo = "", createTime, videoUrl = "", videoCover = "";
        List<String> picUrl = new ArrayList<>();
        List<Like> likes = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
    }
    static class Notice {
        String noticeId, senderId, title, content, createTime;
        List<String> receivers = new ArrayList<>();
        List<String> readBy = new ArrayList<>();
    }
    static class Camera {
        String cameraId, schoolId, classId, deviceNo, channelNo, installLocation, imageUrl;
        boolean offline;           // the device is not connected to the EZVIZ cloud
        transient List<String> watchers = new ArrayList<>();
    }
    static class Product { String id, name, price, originalPrice, unit, details, imageUrl, model, num; }
    static class Order { String orderId, userPid, schoolId, productId, payType, amount, state, payTime; int num; }
    static class AppVersion { String appType, platform, name, versionNo, minVersion, content, packageUrl, releaseDate; }
    static class Photo { String picId, userPid, picUrl, takeDate, content; }
    static class Seed {
        List<School> schools; List<User> users; List<Status> statuses; List<Notice> notices; List<Camera> cameras;
        List<Product> products; List<Order> orders; List<AppVersion> appVersions; List<Photo> photos;
    }

    static class ApiError extends RuntimeException {
        final int code;
        ApiError(int code) { super(null, null, false, false); this.code = code; }
    }

    private static final String MERCHANT_KEY = "orange-merchant-key";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Map<String, School> schools = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Status> statuses = new ArrayList<>();
    private final Seed seed;
    private final Map<String, String> tokens = new HashMap<>();   // accessToken -> userPid
    private final Map<String, String> imTokens = new HashMap<>(); // imToken -> userPid
    private final Map<String, String> ysTokens = new HashMap<>(); // camera (Ezviz) token -> userPid
    private final Map<String, String> codes = new HashMap<>();    // mobile -> last SMS code
    private final Map<String, byte[]> files = new HashMap<>();    // "status/1.jpg" -> bytes
    private final List<String> feedback = new ArrayList<>();      // "userPid: content", newest last
    private final List<String> requested = new ArrayList<>();     // API paths asked for, oldest first
    private final Random random = new Random();
    private int seq = 1000;
    private final HttpServer http;

    private ApiServer() throws IOException {
        seed = GSON.fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8), Seed.class);
        for (School s : seed.schools) schools.put(s.id, s);
        for (User u : seed.users) users.put(u.userPid, u);
        statuses.addAll(seed.statuses);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static ApiServer start() {
        try {
            return new ApiServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    /** How many API requests asked for a path starting with this one. */
    public synchronized long requests(String prefix) {
        return requested.stream().filter(p -> p.startsWith(prefix)).count();
    }

    /** The last verification code "sent by SMS" to this mobile, or null. */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** The feedback received, "userPid: content", oldest first. */
    public synchronized List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    /** Adds a status by this user to the user's school, created now; returns its id. */
    public synchronized String addStatus(String userPid, String text) {
        Status s = new Status();
        s.statusId = String.valueOf(++seq);
        s.userPid = userPid;
        s.schoolId = users.get(userPid).schoolId;
        s.textInfo = text;
        s.createTime = now();
        statuses.add(s);
        return s.statusId;
    }

    /** Adds a comment by this user on the status, created now; returns its id. */
    public synchronized String addComment(String statusId, String userPid, String content) {
        Comment c = new Comment();
        c.commentId = "M" + (++seq);
        c.userPid = userPid;
        c.content = content;
        c.createTime = now();
        statusBy(statusId).comments.add(c);
        return c.commentId;
    }

    /** Adds a notice from the sender to one receiver, created now; returns its id. */
    public synchronized String addNotice(String senderId, String receiver, String title, String content) {
        Notice n = new Notice();
        n.noticeId = "N" + (++seq);
        n.senderId = senderId;
        n.title = title;
        n.content = content;
        n.createTime = now();
        n.receivers.add(receiver);
        seed.notices.add(n);
        return n.noticeId;
    }

    /** The users who have read this notice. */
    public synchronized List<String> noticeReadBy(String noticeId) {
        for (Notice n : seed.notices) {
            if (n.noticeId.equals(noticeId)) return new ArrayList<>(n.readBy);
        }
        return null;
    }

    /** Adds a time photo of this user (a seeded album picture, e.g. "album/1.jpg"); returns its id. */
    public synchronized String addPhoto(String userPid, String picUrl, String takeDate, String content) {
        Photo ph = new Photo();
        ph.picId = "A" + (++seq);
        ph.userPid = userPid;
        ph.picUrl = picUrl;
        ph.takeDate = takeDate;
        ph.content = content;
        seed.photos.add(ph);
        return ph.picId;
    }

    /** Adds a parent of the class at the seeded school, with no pinyin for the name. */
    public synchronized void addParent(String mobile, String userName, String classId) {
        User u = new User();
        u.userPid = "P" + mobile;
        u.userName = userName;
        u.userRole = "P";
        u.mobile = mobile;
        u.schoolId = "S1";
        u.classIds.add(classId);
        users.put(u.userPid, u);
    }

    /** Stores a file served as http://images.example/{path} (path without leading slash). */
    public synchronized void putFile(String path, byte[] data) {
        files.put(path, data);
    }

    /**
     * Marks the order paid now, as the pay provider would report it, and extends its buyer's video
     * service by the months bought (from the current expiry while still valid, else from today).
     */
    public synchronized void markPaid(String orderId) {
        for (Order o : seed.orders) {
            if (o.orderId.equals(orderId) && !"paid".equals(o.state)) {
                User u = users.get(o.userPid);
                LocalDate from = isVip(u) ? LocalDate.parse(u.vipExpireDate) : LocalDate.now();
                u.vipExpireDate = from.plusMonths(Long.parseLong(product(o.productId).num) * o.num).toString();
                o.state = "paid";
                o.payTime = now();
            }
        }
    }

    /** Sets the seconds of free camera watching the user has left. */
    public synchronized void setFreeCameraBalance(String userPid, long seconds) {
        users.get(userPid).freeCameraBalance = seconds;
    }

    /** How many parents are in the camera's chat room. */
    public synchronized int cameraWatchers(String cameraId) {
        for (Camera c : seed.cameras) {
            if (c.cameraId.equals(cameraId)) return c.watchers.size();
        }
        return 0;
    }

    /** "unpaid" or "paid"; null for an unknown order. */
    public synchronized String orderState(String orderId) {
        for (Order o : seed.orders) {
            if (o.orderId.equals(orderId)) return o.state;
        }
        return null;
    }

    /** The id of the newest order, seeded ones included. */
    public synchronized String lastOrderId() {
        return seed.orders.get(seed.orders.size() - 1).orderId;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!path.startsWith("/v1/")) {
            byte[] f = files.get(path.substring(1));
            Path seeded = Paths.get("stubs/server/files", path.substring(1)).normalize();
            if (f == null && seeded.startsWith("stubs/server/files") && Files.isRegularFile(seeded)) f = Files.readAllBytes(seeded);
            send(ex, f == null ? 404 : 200, f == null ? new byte[0] : f, URLConnection.guessContentTypeFromName(path));
            return;
        }
        requested.add(path);
        JsonObject out;
        try {
            out = route(path.substring(3), ex.getRequestHeaders().getFirst("AccessToken"), query(ex), body(ex));
        } catch (ApiError e) {
            out = new JsonObject();
            out.addProperty("code", e.code);
            out.add("data", JsonNull.INSTANCE);
        }
        send(ex, 200, GSON.toJson(out).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    /** Paths ending in ids: route sees the prefix as p and the ids in a. */
    private static final String[] PREFIXED = {"/status/detail/", "/status/del/", "/status/comment/del/", "/status/like/",
            "/status/search-personal/", "/status/search-picture/", "/notice/read/", "/camera/list/", "/camera/time/",
            "/camera/join/", "/camera/quit/", "/bill/detail/", "/bill/order/pay/"};

    private JsonObject route(String p, String token, Map<String, String> q, JsonObject b) {
        JsonObject d = new JsonObject();
        String[] a = {};
        for (String prefix : PREFIXED) {
            if (p.startsWith(prefix)) {
                a = p.substring(prefix.length()).split("/");
                p = prefix;
                break;
            }
        }
        switch (p) {
            case "/user/token": {
                String type = q.get("appType");
                User u = userBy(q.get("uid").substring(type.length()), type);
                if (u == null) throw new ApiError(1002);
                if (!u.password.equalsIgnoreCase(q.get("password"))) throw new ApiError(1001);
                d.addProperty("accessToken", issue(tokens, u));
                d.addProperty("expiresIn", 30L * 24 * 3600);
                return top(d);
            }
            case "/user/load/base-info":
                return top(userInfo(caller(token)));
            case "/user/obtain-im-token":
                d.addProperty("imToken", issue(imTokens, caller(token)));
                return top(d);
            case "/im/connect": {
                String pid = imTokens.get(q.get("token"));
                if (pid == null) throw new ApiError(1011);
                d.addProperty("userId", pid);
                return ok(d);
            }
            case "/user/check-account":
                d.addProperty("registered", userBy(str(b, "mobile"), role(b)) != null);
                return ok(d);
            case "/user/send-code":
                codes.put(str(b, "mobile"), String.format("%06d", random.nextInt(1000000)));
                return ok(new JsonPrimitive(""));
            case "/user/register": {
                String mobile = checkCode(b);
                if (userBy(mobile, role(b)) != null) throw new ApiError(5002);
                User u = new User();
                u.userPid = role(b) + mobile;
                u.userName = mobile;
                u.userRole = role(b);
                u.mobile = mobile;
                u.password = str(b, "password");
                users.put(u.userPid, u);
                codes.remove(mobile);
                return ok(new JsonPrimitive(""));
            }
            case "/user/reset-password": {
                String mobile = checkCode(b);
                User u = userBy(mobile, role(b));
                if (u == null) throw new ApiError(1002);
                u.password = str(b, "password");
                codes.remove(mobile);
                return ok(new JsonPrimitive(""));
            }
            case "/user/modify-password": {
                User u = caller(token);
                if (!u.password.equalsIgnoreCase(str(b, "oldPassword"))) throw new ApiError(1001);
                u.password = str(b, "newPassword");
                return ok(new JsonPrimitive(""));
            }
            case "/user/update-name":
                caller(token).userName = str(b, "name");
                return ok(new JsonPrimitive(""));
            case "/user/update-logo":
                caller(token).logoUrl = str(b, "logoUrl");
                return ok(new JsonPrimitive(""));
            case "/feedback/submit":
                feedback.add(caller(token).userPid + ": " + str(b, "content"));
                return ok(new JsonPrimitive(""));
            case "/contact/list": {
                User me = caller(token);
                JsonArray list = new JsonArray();
                for (User u : users.values()) {
                    // the teachers and parents of the caller's classes
                    if (u != me && !Collections.disjoint(u.classIds, me.classIds)) {
                        JsonObject c = userRef(u.userPid);
                        c.addProperty("pingYin", u.pingYin);
                        c.addProperty("mobile", u.mobile);
                        c.addProperty("userRole", u.userRole);
                        JsonArray tags = new JsonArray();
                        if (!u.userTag.isEmpty()) tags.add(u.userTag);
                        c.add("tags", tags);
                        list.add(c);
                    }
                }
                return ok(list);
            }
            case "/status/search":
                return ok(statusPage(caller(token).userPid, b, str(b, "schoolId"), null));
            case "/status/search-personal/": {
                User me = caller(token);
                return ok(statusPage(me.userPid, b, me.schoolId, a[0]));
            }
            case "/status/search-picture/": {
                caller(token);
                JsonArray ids = new JsonArray();
                for (Status s : newest()) {
                    if (s.schoolId.equals(a[0]) && s.userPid.equals(a[1]) && !s.picUrl.isEmpty()) ids.add(s.statusId);
                }
                return ok(ids);
            }
            case "/status/detail/":
                return ok(status(statusBy(a[0]), caller(token).userPid));
            case "/status/del/": {
                User me = caller(token);
                Status s = statusBy(a[0]);
                if (!s.userPid.equals(me.userPid)) throw new ApiError(8002);
                statuses.remove(s);
                return ok(new JsonPrimitive(""));
            }
            case "/status/send": {
                User me = caller(token);
                JsonArray pics = b.has("picUrl") ? b.getAsJsonArray("picUrl") : new JsonArray();
                if (!str(b, "schoolId").equals(me.schoolId)
                        || str(b, "textInfo").isEmpty() && str(b, "videoUrl").isEmpty() && pics.size() == 0) {
                    throw new ApiError(8002);
                }
                Status s = statusBy(addStatus(me.userPid, str(b, "textInfo")));
                s.videoUrl = str(b, "videoUrl");
                s.videoCover = str(b, "videoCover");
                for (JsonElement e : pics) s.picUrl.add(e.getAsString());
                return ok(new JsonPrimitive(s.statusId));
            }
            case "/status/like/": {
                String me = caller(token).userPid;
                Status s = statusBy(a[0]);
                boolean unliked = s.likes.removeIf(l -> l.userPid.equals(me));
                if (!unliked) {
                    Like l = new Like();
                    l.likeId = "L" + (++seq);
                    l.userPid = me;
                    l.createTime = now();
                    s.likes.add(l);
                }
                d.addProperty("flag", unliked ? "N" : "Y");
                return ok(d);
            }
            case "/status/comment":
            case "/status/comment/reply": {
                String me = caller(token).userPid;
                Status s = statusBy(str(b, "statusId"));
                String target = p.endsWith("/reply") ? str(b, "targetUserPid") : null;
                if (str(b, "content").isEmpty() || target != null && !users.containsKey(target)) throw new ApiError(8002);
                Comment c = new Comment();
                c.commentId = "M" + (++seq);
                c.userPid = me;
                c.content = str(b, "content");
                c.createTime = now();
                c.targetUserPid = target;
                s.comments.add(c);
                return ok(new JsonPrimitive(""));
            }
            case "/status/comment/del/": {
                String me = caller(token).userPid;
                for (Status s : statuses) {
                    for (Comment c : s.comments) {
                        if (c.commentId.equals(a[0])) {
                            if (!me.equals(c.userPid) && !me.equals(s.userPid)) throw new ApiError(8002);
                            s.comments.remove(c);
                            return ok(new JsonPrimitive(""));
                        }
                    }
                }
                throw new ApiError(404);
            }
            case "/notice/query-receive": {
                String me = caller(token).userPid;
                List<Notice> mine = new ArrayList<>();
                for (Notice n : seed.notices) {
                    if (n.receivers.contains(me)) mine.add(n);
                }
                mine.sort((x, y) -> y.createTime.compareTo(x.createTime));
                JsonArray list = new JsonArray();
                for (Notice n : mine) {
                    User sender = users.get(n.senderId);
                    JsonObject o = new JsonObject();
                    o.addProperty("noticeId", n.noticeId);
                    o.addProperty("title", n.title);
                    o.addProperty("content", n.content);
                    o.addProperty("createTime", n.createTime);
                    o.addProperty("senderId", sender.userPid);
                    o.addProperty("senderName", sender.userName);
                    o.addProperty("senderTag", sender.userTag);
                    o.addProperty("logoUrl", sender.logoUrl);
                    o.addProperty("haveRead", n.readBy.contains(me));
                    list.add(o);
                }
                return ok(list);
            }
            case "/notice/read/": {
                String me = caller(token).userPid;
                for (Notice n : seed.notices) {
                    if (n.noticeId.equals(a[0]) && n.receivers.contains(me)) {
                        if (!n.readBy.contains(me)) n.readBy.add(me);
                        return ok(new JsonPrimitive(""));
                    }
                }
                throw new ApiError(404);
            }
            case "/album/query": {
                String me = caller(token).userPid;
                List<Photo> mine = new ArrayList<>();
                for (Photo ph : seed.photos) {
                    if (ph.userPid.equals(me)) mine.add(0, ph);
                }
                mine.sort((x, y) -> y.takeDate.compareTo(x.takeDate)); // stable: later-added first on ties
                int size = b.get("pageSize").getAsInt(), from = Math.min((b.get("pageNo").getAsInt() - 1) * size, mine.size());
                return ok(GSON.toJsonTree(mine.subList(from, Math.min(from + size, mine.size()))));
            }
            case "/album/upload": {
                Photo ph = new Photo();
                ph.userPid = caller(token).userPid;
                ph.picUrl = str(b, "picUrl");
                ph.takeDate = str(b, "takeDate");
                ph.content = str(b, "content");
                if (ph.picUrl.isEmpty() || ph.takeDate.isEmpty()) throw new ApiError(8002);
                ph.picId = "A" + (++seq);
                seed.photos.add(ph);
                return ok(new JsonPrimitive(""));
            }
            case "/file/upload": {
                caller(token);
                String name = str(b, "fileName");
                String path = "upload/" + (++seq) + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
                files.put(path, Base64.getDecoder().decode(str(b, "content")));
                return ok(new JsonPrimitive(path));
            }
            case "/camera/service": {
                User me = caller(token);
                d.addProperty("isVip", isVip(me) ? 1 : 0);
                d.addProperty("freeCameraBalance", me.freeCameraBalance);
                d.addProperty("cameraVipExpireDate", me.vipExpireDate == null ? "" : me.vipExpireDate);
                return ok(d);
            }
            case "/camera/token":
                d.addProperty("ysAccessToken", issue(ysTokens, caller(token)));
                return top(d);
            case "/camera/list/": {
                caller(token);
                JsonArray list = new JsonArray();
                for (Camera c : seed.cameras) {
                    if (c.schoolId.equals(a[0])) {
                        JsonObject o = GSON.toJsonTree(c).getAsJsonObject();
                        o.addProperty("watchNo", c.watchers.size());
                        o.remove("offline");
                        list.add(o);
                    }
                }
                return ok(list);
            }
            case "/camera/time/": {
                User me = caller(token);
                camera(me, a[0]);
                if (!isVip(me)) me.freeCameraBalance = Math.max(0, me.freeCameraBalance - Long.parseLong(a[1]));
                d.addProperty("remainTime", isVip(me)
                        ? LocalDate.parse(me.vipExpireDate).plusDays(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond()
                                - System.currentTimeMillis() / 1000
                        : me.freeCameraBalance);
                return top(d);
            }
            case "/camera/join/": {
                User me = caller(token);
                Camera c = camera(me, a[0], a[1]);
                if (!c.watchers.contains(me.userPid)) c.watchers.add(me.userPid);
                d.addProperty("groupId", "camera_" + c.cameraId);
                return top(d);
            }
            case "/camera/quit/": {
                User me = caller(token);
                camera(me, a[0], a[1]).watchers.remove(me.userPid);
                return ok(new JsonPrimitive(""));
            }
            case "/ezviz/play": { // the EZVIZ cloud the player stand-in asks
                User me = users.get(ysTokens.get(q.get("accessToken")));
                if (me == null) throw new ApiError(10002);
                if (camera(me, q.get("deviceSerial"), q.get("cameraNo")).offline) throw new ApiError(2003);
                return ok(new JsonPrimitive(""));
            }
            case "/bill/products":
                caller(token);
                return ok(GSON.toJsonTree(seed.products));
            case "/bill/order": {
                User me = caller(token);
                Product pr = product(str(b, "productId"));
                if (pr == null || !str(b, "schoolId").equals(me.schoolId) || !str(b, "num").matches("[1-9]\\d{0,2}")) {
                    throw new ApiError(8002);
                }
                Order o = new Order();
                o.orderId = "O" + (++seq);
                o.userPid = me.userPid;
                o.schoolId = me.schoolId;
                o.productId = pr.id;
                o.num = Integer.parseInt(str(b, "num"));
                o.amount = new BigDecimal(pr.price).multiply(new BigDecimal(o.num)).setScale(2).toPlainString();
                o.state = "unpaid";
                seed.orders.add(o);
                d.addProperty("orderId", o.orderId);
                d.addProperty("amount", o.amount);
                d.addProperty("state", o.state);
                return ok(d);
            }
            case "/bill/order/pay/": {
                Order o = order(caller(token), a[0]);
                String type = str(b, "payType");
                if (!type.equals("weixin") && !type.equals("alipay")) throw new ApiError(8002);
                o.payType = type;
                d.addProperty("orderId", o.orderId);
                d.addProperty("payType", type);
                d.addProperty("state", o.state);
                d.add("payInfo", payInfo(o));
                return ok(d);
            }
            case "/bill/list": {
                User me = caller(token);
                List<Order> paid = new ArrayList<>();
                for (Order o : seed.orders) {
                    if (o.userPid.equals(me.userPid) && "paid".equals(o.state)) paid.add(o);
                }
                paid.sort((x, y) -> y.payTime.compareTo(x.payTime));
                JsonArray list = new JsonArray();
                for (Order o : paid) list.add(bill(o));
                return ok(list);
            }
            case "/bill/detail/": {
                Order o = order(caller(token), a[0]);
                if (!"paid".equals(o.state)) throw new ApiError(404);
                return ok(bill(o));
            }
            case "/app/version": {
                AppVersion latest = null;
                for (AppVersion v : seed.appVersions) {
                    if (v.appType.equals(q.get("appType")) && v.platform.equals(q.get("platform"))
                            && (latest == null || compareVersion(v.versionNo, latest.versionNo) > 0)) {
                        latest = v;
                    }
                }
                if (latest == null) throw new ApiError(404);
                return ok(GSON.toJsonTree(latest));
            }
            default:
                throw new ApiError(404);
        }
    }

    private JsonObject status(Status s, String me) {
        JsonObject o = new JsonObject();
        o.addProperty("statusId", s.statusId);
        o.add("statusUserInfo", userRef(s.userPid));
        o.addProperty("textInfo", s.textInfo);
        o.addProperty("createTime", s.createTime);
        o.addProperty("videoUrl", s.videoUrl);
        o.addProperty("videoCover", s.videoCover);
        o.add("picUrl", GSON.toJsonTree(s.picUrl));
        boolean like = false;
        JsonArray likes = new JsonArray();
        for (Like l : s.likes) {
            like |= l.userPid.equals(me);
            JsonObject lo = new JsonObject();
            lo.addProperty("likeId", l.likeId);
            lo.addProperty("createTime", l.createTime);
            lo.add("likeUserInfo", userRef(l.userPid));
            likes.add(lo);
        }
        o.addProperty("like", like);
        o.add("likes", likes);
        JsonArray comments = new JsonArray();
        for (Comment c : s.comments) {
            JsonObject co = new JsonObject();
            co.addProperty("commentId", c.commentId);
            co.add("commentUserInfo", userRef(c.userPid));
            co.addProperty("content", c.content);
            co.addProperty("createTime", c.createTime);
            co.addProperty("level", c.targetUserPid == null ? "1" : "2");
            co.add("targetUserInfo", c.targetUserPid == null ? JsonNull.INSTANCE : userRef(c.targetUserPid));
            comments.add(co);
        }
        o.add("comments", comments);
        return o;
    }

    private JsonObject userRef(String pid) {
        User u = users.get(pid);
        JsonObject o = new JsonObject();
        o.addProperty("userPid", u.userPid);
        o.addProperty("userName", u.userName);
        o.addProperty("logoUrl", u.logoUrl);
        o.addProperty("userTag", u.userTag);
        return o;
    }

    /** UserConvert's shape; a user without a school gets an empty schoolInfo (the app then treats it as a visitor). */
    private JsonObject userInfo(User u) {
        JsonObject o = userRef(u.userPid);
        o.addProperty("userRole", u.userRole);
        o.addProperty("mobile", u.mobile);
        JsonArray schoolInfo = new JsonArray();
        School s = u.schoolId == null ? null : schools.get(u.schoolId);
        if (s != null) {
            JsonObject so = new JsonObject();
            so.addProperty("id", s.id);
            so.addProperty("name", s.name);
            JsonArray classes = new JsonArray();
            for (Item c : s.classes) {
                if (u.classIds.contains(c.id)) classes.add(GSON.toJsonTree(c));
            }
            so.add("classInfo", classes);
            so.add("childInfo", GSON.toJsonTree(u.children));
            schoolInfo.add(so);
        }
        o.add("schoolInfo", schoolInfo);
        return o;
    }

    /** Up to 10 statuses of the school (by userPid only, if set), newest first; older than minTime when flag is "-1". */
    private JsonArray statusPage(String me, JsonObject b, String schoolId, String userPid) {
        String minTime = "-1".equals(str(b, "flag")) ? str(b, "minTime") : null;
        JsonArray page = new JsonArray();
        for (Status s : newest()) {
            if (page.size() < 10 && s.schoolId.equals(schoolId) && (userPid == null || s.userPid.equals(userPid))
                    && (minTime == null || s.createTime.replaceAll("\\D", "").compareTo(minTime) < 0)) {
                page.add(status(s, me));
            }
        }
        return page;
    }

    /** All statuses, newest first; of equal times the later added comes first. */
    private List<Status> newest() {
        List<Status> all = new ArrayList<>(statuses);
        Collections.reverse(all);
        all.sort((x, y) -> y.createTime.compareTo(x.createTime));
        return all;
    }

    private Status statusBy(String statusId) {
        for (Status s : statuses) {
            if (s.statusId.equals(statusId)) return s;
        }
        throw new ApiError(7001);
    }

    /** A camera of the caller's school, by cameraId or by deviceNo and channelNo. */
    private Camera camera(User me, String... key) {
        for (Camera c : seed.cameras) {
            if (c.schoolId.equals(me.schoolId) && (key.length == 1 ? c.cameraId.equals(key[0])
                    : c.deviceNo.equals(key[0]) && c.channelNo.equals(key[1]))) {
                return c;
            }
        }
        throw new ApiError(404);
    }

    private static boolean isVip(User u) {
        return u.vipExpireDate != null && !LocalDate.parse(u.vipExpireDate).isBefore(LocalDate.now());
    }

    private Product product(String id) {
        for (Product p : seed.products) {
            if (p.id.equals(id)) return p;
        }
        return null;
    }

    private Order order(User me, String orderId) {
        for (Order o : seed.orders) {
            if (o.orderId.equals(orderId) && o.userPid.equals(me.userPid)) return o;
        }
        throw new ApiError(404);
    }

    /** BillEntity's shape: a paid order. */
    private JsonObject bill(Order o) {
        JsonObject r = new JsonObject();
        r.addProperty("payRecordId", o.orderId);
        r.addProperty("createDate", o.payTime.substring(0, 10));
        r.addProperty("createTime", o.payTime.substring(11));
        r.addProperty("amount", o.amount);
        r.addProperty("productName", product(o.productId).name);
        r.addProperty("schoolName", schools.get(o.schoolId).name);
        r.addProperty("payway", o.payType);
        return r;
    }

    /** What the pay SDK gets for the order: WeChat's signed request fields, or Alipay's signed order string. */
    private JsonElement payInfo(Order o) {
        String nonce = UUID.randomUUID().toString().replace("-", "");
        if (o.payType.equals("alipay")) {
            // Signs with MD5 over the raw order string plus the merchant key, and leaves values
            // unencoded; Alipay's app payments instead use RSA or RSA2 signatures made with the
            // merchant's private key, over URL-encoded values.
            String order = "out_trade_no=" + o.orderId + "&subject=" + product(o.productId).name + "&total_amount=" + o.amount;
            return new JsonPrimitive(order + "&sign=" + md5(order + MERCHANT_KEY));
        }
        JsonObject w = new JsonObject();
        w.addProperty("appId", "wx5e0f1a2b3c4d5e6f");
        w.addProperty("nonceStr", nonce);
        w.addProperty("package", "Sign=WXPay");
        w.addProperty("partnerId", "1900000109");
        // The prepay id is built locally from the order id and the nonce, whereas WeChat Pay
        // issues it from its unified-order call.
        w.addProperty("prepayId", "wx" + o.orderId + nonce.substring(0, 8));
        w.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : w.entrySet()) {
            signed.append(e.getKey().toLowerCase()).append('=').append(e.getValue().getAsString()).append('&');
        }
        w.addProperty("sign", md5(signed + "key=" + MERCHANT_KEY));
        return w;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int compareVersion(String x, String y) {
        String[] a = x.split("\\."), b = y.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int d = Integer.compare(i < a.length ? Integer.parseInt(a[i]) : 0, i < b.length ? Integer.parseInt(b[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private User caller(String token) {
        User u = token == null ? null : users.get(tokens.get(token));
        if (u == null) throw new ApiError(1011);
        return u;
    }

    private User userBy(String mobile, String role) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile) && u.userRole.equals(role)) return u;
        }
        return null;
    }

    /** Returns the mobile if the body's verifyCode is the one last sent to it, else 2002. */
    private String checkCode(JsonObject b) {
        String mobile = str(b, "mobile");
        if (!str(b, "verifyCode").equals(codes.get(mobile))) throw new ApiError(2002);
        return mobile;
    }

    /** A new random token for u, replacing u's previous one in that map. */
    private static String issue(Map<String, String> map, User u) {
        map.values().remove(u.userPid);
        String t = UUID.randomUUID().toString().replace("-", "");
        map.put(t, u.userPid);
        return t;
    }

    private static String role(JsonObject b) {
        String r = str(b, "userType");
        return r.isEmpty() ? "P" : r;
    }

    private static String str(JsonObject b, String key) {
        return b.has(key) && !b.get(key).isJsonNull() ? b.get(key).getAsString() : "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.add("data", data);
        return o;
    }

    /** Envelope with data's keys also at the top level (the app reads some keys from the whole body). */
    private static JsonObject top(JsonObject data) {
        JsonObject o = ok(data);
        for (Map.Entry<String, JsonElement> e : data.entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        String s = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        return s.isEmpty() ? new JsonObject() : new JsonParser().parse(s).getAsJsonObject();
    }

    private static void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
