/*
 * Stand-in for the app's own backend (api.example, game-api.example, quiz-api.example,
 * diamond.example and server.example, port 8800, dictionary packages included), its image host
 * (images.example) and WeChat's sns/userinfo call: the real servers cannot be had. A plain HTTP
 * server on 127.0.0.1 that keeps its state in memory and speaks the app's protocol: the encrypted
 * "parameters" field (or plain form/query fields) in, {"msg":"10000","result":...} out, the
 * result encrypted where the app decrypts it. Ciphers are the common library's; key sources are
 * the app's AppSetup fields, read at run time. Tests and runs map the host names to 127.0.0.1
 * with -Djdk.net.hosts.file=<hosts> and trust the certificate in standin-tls.p12
 * (-Djavax.net.ssl.trustStore), both in this folder.
 */
package com.zenralor.stay.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.lanrivel.pub.util.crypto.CipherUtil;
import com.lanrivel.pub.util.crypto.CryptoKey;
import com.lanrivel.pub.util.crypto.CryptoUtil;
import com.lanrivel.pub.util.crypto.KeyUtil;
import com.lanrivel.pub.util.crypto.KeyUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StayServerStandIn {

    private static final String OK = "10000";
    private static final List<String> DIAMOND_ACTIONS = Arrays.asList("info", "doTask", "inviterCode", "invitee", "doConvert", "vipDay");
    private static final List<HttpServer> servers = new ArrayList<>();

    // state, reset by start()
    private static Map<String, JsonObject> users;            // uuid -> UserInfo
    private static Map<String, Set<String>> done;            // deviceId -> credit tasks done ("install:pkg", "comment", "share:FRIEND:day")
    private static Map<String, JsonObject> diamondUsers;     // openId -> diamond account
    private static Map<String, String> wxTokens;             // access token -> WeChat openId
    private static Map<String, String> miTokens;             // appKey/userId -> MIMC token
    private static Map<Integer, List<String>> rooms;         // room id -> user ids
    private static List<JsonObject> feedbacks;
    private static List<JsonObject> events;

    public static synchronized void start(int port) throws IOException {
        stop();
        users = new LinkedHashMap<>();
        done = new HashMap<>();
        diamondUsers = new LinkedHashMap<>();
        wxTokens = new HashMap<>();
        miTokens = new HashMap<>();
        rooms = new LinkedHashMap<>();
        for (int[] room : StandInData.ROOMS) {
            rooms.put(room[0], new ArrayList<String>());
        }
        feedbacks = new ArrayList<>();
        events = new ArrayList<>();
        servers.add(listen(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0)));
        // WeChat's API (https on 443, its certificate is the JVM's trust store) and the image
        // host (80), where this process may open those ports
        String keyStore = System.getProperty("javax.net.ssl.trustStore");
        try {
            if (keyStore != null) {
                HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(tlsContext(keyStore,
                        System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray())));
                servers.add(listen(https));
            }
            servers.add(listen(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0)));
        } catch (IOException | GeneralSecurityException e) {
            System.err.println("stand-in server: no listener on 443/80 (" + e + ")");
        }
    }

    public static synchronized void stop() {
        for (HttpServer s : servers) {
            s.stop(0);
        }
        servers.clear();
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8800);
        System.out.println("stand-in server on 127.0.0.1:" + servers.get(0).getAddress().getPort());
    }

    private static HttpServer listen(HttpServer s) {
        s.createContext("/", StayServerStandIn::handle);
        s.start();
        return s;
    }

    private static SSLContext tlsContext(String keyStorePath, char[] password) throws IOException, GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStorePath)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> in = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), in);
        parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), in);
        File file = null;
        if (path.startsWith("/static/bigidiom/")) {
            // remote picture-idiom images: the app's own img_guess assets
            file = new File("src/main/assets/img_guess",
                    path.substring("/static/bigidiom/".length()).replaceFirst("^/?(img_guess/)?", ""));
        } else if (path.startsWith("/chinese/resource/")) {
            // dictionary packages and their info, made by stubs/cdictionary-packages/make_packages.py
            file = new File("stubs/cdictionary-packages", path.endsWith("/info") ? in.get("res") + ".json" : lastSegment(path));
        }
        byte[] bytes;
        String type = "application/json; charset=utf-8";
        if (file != null) {
            bytes = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            String ext = path.endsWith("/info") ? "json" : path.substring(path.lastIndexOf('.') + 1);
            type = "zip".equals(ext) ? "application/zip" : "json".equals(ext) ? type : "image/" + ext;
        } else {
            String body;
            synchronized (StayServerStandIn.class) {
                body = answer(path, in);
            }
            bytes = body == null ? null : body.getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (bytes != null) out.write(bytes);
        }
    }

    private static String answer(String path, Map<String, String> in) {
        if (path.startsWith("/stayidiom/user/info/wxOpenId/")) {
            return userAnswer(findUser("weiXinOpenID", lastSegment(path)));
        }
        if (path.startsWith("/stayidiom/user/info/qqOpenId/")) {
            return userAnswer(findUser("qqOpenID", lastSegment(path)));
        }
        if (path.startsWith("/stayidiom/ranking/v2/")) {
            return Arrays.asList("week", "month", "treasure").contains(lastSegment(path)) ? rankList(in) : null;
        }
        if (path.startsWith("/tw/question/")) {
            return questionList(path.substring("/tw/question/".length(), path.lastIndexOf('/')), in);
        }
        switch (path) {
            case "/common/start/v2":
                return params(in, key("userId")) == null ? paramError()
                        : okEncrypted(StandInData.appConfig(), key("userId"));
            case "/common/feedback/v2":
            case "/common/sendMessage/v2":
                JsonObject message = params(in, path.contains("feedback") ? key("userId") : KeyUtil.toKey(appSetup("userId")));
                if (message == null) return paramError();
                (path.contains("feedback") ? feedbacks : events).add(message);
                return ok(new JsonPrimitive(true));
            case "/common/permission":
                return params(in, key("userId")) == null ? paramError() : ok(new JsonObject());
            case "/common/adInfo":
                return ok(new JsonArray());
            case "/common/userAward/v2":
                return params(in, key("userId")) == null ? paramError() : ok(new JsonArray());
            case "/stayidiom/user/update/v2":
                return updateUser(params(in, key("deviceToken")));
            case "/stayidiom/user/info/otherId/v2":
                JsonObject device = params(in, key("deviceToken"));
                return device == null ? paramError() : userAnswer(findUser("deviceId", str(device, "deviceId")));
            case "/stayidiom/user/bind/wxOpenId":
                return bind(in.get("userId"), "weiXinOpenID", in.get("wxOpenID"));
            case "/stayidiom/user/bind/qqOpenId":
                return bind(in.get("userId"), "qqOpenID", in.get("qqOpenID"));
            case "/common/appInfo/v2":
                return makeGold(params(in, key("userId")));
            case "/common/appInstall/v2":
            case "/common/appComment/v2":
            case "/common/appShare/v2":
                return creditTask(path, params(in, key("userId")));
            case "/bigidiom/info/idiomSolitaire":
                return chainLevel(toInt(in.get("id")));
            case "/poem/info/detail":
                return poemDetail(in.get("poemId"));
            case "/common/mimc/token":
                return miToken(params(in, key("userId")));
            case "/stayidiom/room/list":
                return roomList();
            case "/stayidiom/room/join":
            case "/stayidiom/room/exit":
                return operateRoom(path.endsWith("join"), toInt(in.get("roomId")), in.get("userId"));
            case "/common/wx/user/login/v3":
                return wxLogin(params(in, CryptoKey.getKey(appSetup("userId"))));
            case "/sns/userinfo":
                return wxUserInfo(in.get("access_token"), in.get("openid"));
            default:
                if (path.startsWith("/stayidiom/masonry/") && DIAMOND_ACTIONS.contains(lastSegment(path))) {
                    return ok(diamond(lastSegment(path), in));
                }
                return null;
        }
    }

    // ---- users, ranks, binding ----

    private static String updateUser(JsonObject sent) {
        if (sent == null) return paramError();
        JsonObject user = findUser("uuid", str(sent, "uuid"));
        if (user == null) user = findUser("deviceId", str(sent, "deviceId"));
        if (user == null) {
            user = obj("uuid", isEmpty(str(sent, "uuid")) ? UUID.randomUUID().toString() : str(sent, "uuid"), "gold", 0, "rank", 0);
            users.put(str(user, "uuid"), user);
        }
        for (String field : new String[]{"deviceId", "gold", "name", "version", "device", "phoneNumber",
                "systemVersion", "gameInfos", "qqOpenID", "weiXinOpenID", "otherInfos"}) {
            if (sent.has(field)) user.add(field, sent.get(field));
        }
        return okEncrypted(user, key("deviceToken"));
    }

    private static String userAnswer(JsonObject user) {
        return user == null ? fail("12010", "user is not exist") : okEncrypted(user, key("deviceToken"));
    }

    private static String bind(String uuid, String field, String openId) {
        JsonObject user = findUser("uuid", uuid);
        if (user == null || isEmpty(openId)) return fail("12010", "user is not exist");
        if (!isEmpty(str(user, field))) return fail("12003", "user is bound");
        if (findUser(field, openId) != null) return fail("12004", "open id is bound to another user");
        user.addProperty(field, openId);
        return okEncrypted(obj("userInfo", user), key("deviceToken"));
    }

    private static String rankList(Map<String, String> in) {
        JsonObject sent = params(in, key("deviceToken"));
        if (sent == null) return paramError();
        List<JsonObject> ranked = new ArrayList<>(users.values());
        ranked.sort((a, b) -> b.get("gold").getAsInt() - a.get("gold").getAsInt());
        JsonArray top = new JsonArray();
        JsonObject self = null;
        for (int i = 0; i < ranked.size(); i++) {
            JsonObject user = ranked.get(i).deepCopy();
            user.addProperty("rank", i + 1);
            if (i < 50) top.add(user);
            if (self == null && str(sent, "deviceId").equals(str(user, "deviceId"))) self = user;
        }
        JsonObject result = new JsonObject();
        result.add("topList", top);
        result.add("selfInfo", self);
        return okEncrypted(result, key("deviceToken"));
    }

    private static JsonObject findUser(String field, String value) {
        if (isEmpty(value)) return null;
        for (JsonObject user : users.values()) {
            if (value.equals(str(user, field))) return user;
        }
        return null;
    }

    // ---- credit tasks ----

    private static String makeGold(JsonObject sent) {
        if (sent == null) return paramError();
        Set<String> marks = marks(str(sent, "deviceId"));
        JsonArray apps = new JsonArray();
        for (String[] app : StandInData.TASK_APPS) {
            apps.add(obj("appName", app[0], "packageName", app[1], "iconUrl", "http://images.example/static/app/" + app[1] + ".png",
                    "installAward", toInt(app[2]), "installed", marks.contains("install:" + app[1])));
        }
        JsonObject self = obj("appName", "本APP", "packageName", "com.zenralor.stay",
                "maxShareFriendNum", StandInData.MAX_SHARE_FRIEND, "maxShareZooNum", StandInData.MAX_SHARE_ZOO,
                "shareFriendDayNum", shareCount(marks, "FRIEND"), "shareZooDayNum", shareCount(marks, "ZOO"));
        JsonObject result = obj("selfAppInfo", self, "appCommentInfo", obj("canComment", true,
                "commented", marks.contains("comment"), "commentAward", StandInData.COMMENT_AWARD));
        result.add("otherAppInfoList", apps);
        return ok(result);
    }

    private static String creditTask(String path, JsonObject sent) {
        if (sent == null) return paramError();
        Set<String> marks = marks(str(sent, "deviceId"));
        int award = 0;
        String detail = "";
        if (path.contains("appInstall")) {
            for (String[] app : StandInData.TASK_APPS) {
                if (app[1].equals(str(sent, "packageName"))) award = toInt(app[2]);
            }
            if (award == 0) detail = "任务不存在";
            else if (!marks.add("install:" + str(sent, "packageName"))) detail = "该任务已完成";
        } else if (path.contains("appComment")) {
            award = StandInData.COMMENT_AWARD;
            if (!marks.add("comment")) detail = "已经好评过了";
        } else {
            String type = str(sent, "shareType");
            int max = "ZOO".equals(type) ? StandInData.MAX_SHARE_ZOO : StandInData.MAX_SHARE_FRIEND;
            award = StandInData.SHARE_AWARD;
            if (!"ZOO".equals(type) && !"FRIEND".equals(type)) detail = "分享类型错误";
            else if (shareCount(marks, type) >= max) detail = "今天的分享次数已用完";
            else marks.add("share:" + type + ":" + today() + ":" + shareCount(marks, type));
        }
        boolean success = detail.isEmpty();
        return ok(obj("success", success, "detail", detail, "award", success ? award : 0));
    }

    private static Set<String> marks(String deviceId) {
        return done.computeIfAbsent(deviceId, k -> new HashSet<>());
    }

    private static int shareCount(Set<String> marks, String type) {
        int count = 0;
        for (String mark : marks) {
            if (mark.startsWith("share:" + type + ":" + today() + ":")) count++;
        }
        return count;
    }

    // ---- game content ----

    private static String questionList(String type, Map<String, String> in) {
        String[][] source = "njjzw".equals(type) ? StandInData.NJJZW : "nlxl".equals(type) ? StandInData.NLXL
                : "bai_ke".equals(type) ? StandInData.BAI_KE : "mi_yu".equals(type) ? StandInData.MI_YU : null;
        if (source == null) return null;
        int startId = toInt(in.get("startId")), endId = toInt(in.get("endId"));
        JsonArray list = new JsonArray();
        for (String[] q : source) {
            int id = toInt(q[0]);
            if (id < startId || id > endId) continue;
            if (source == StandInData.MI_YU) {
                list.add(obj("id", q[0], "question", q[1], "answer", q[2], "explain", q[3]));
            } else if (source == StandInData.BAI_KE) {
                list.add(obj("id", id, "questionName", q[1], "answerA", q[2], "answerB", q[3], "answerC", q[4],
                        "answerD", q[5], "right", toInt(q[6]), "rightAnswer", q[1 + toInt(q[6])]));
            } else {
                list.add(obj("id", id, "question", q[1], "answerA", q[2], "answerB", q[3], "answerC", q[4],
                        "answerD", q[5], "rightAnswer", q[6], "explain", q[7]));
            }
        }
        JsonObject result = new JsonObject();
        result.add("questionInfoList", list);
        return okEncrypted(result, key("shareTitle"));
    }

    private static String poemDetail(String poemId) {
        for (String[] p : StandInData.POEMS) {
            if (p[0].equals(poemId)) {
                JsonObject poem = obj("id", toInt(p[0]), "mingcheng", p[1], "zuozhe", p[2], "chaodai", p[3],
                        "yuanwen", p[4], "yiwen", p[5], "zhujie", p[6], "shangxi", p[7], "zhaiyao", p[4].substring(0, p[4].indexOf('，')));
                return okEncrypted(poem, key("adEnabled"));
            }
        }
        return fail("10104", "poem is not exist");
    }

    private static String chainLevel(int id) {
        int index = id - StandInData.FIRST_SERVER_CHAIN_LEVEL;
        if (index < 0 || index >= StandInData.CHAIN_LEVELS.length) return fail("10104", "level is not exist");
        String content = CryptoUtil.encrypt(StandInData.chainLevel(id, StandInData.CHAIN_LEVELS[index]).toString(),
                KeyUtils.createKey(appSetup("bgAudioPath")));
        return ok(obj("id", id, "content", content));
    }

    // ---- battle rooms and MIMC tokens ----

    private static String miToken(JsonObject sent) {
        if (sent == null || isEmpty(str(sent, "userId"))) return paramError();
        String appKey = str(sent, "appKey"), userId = str(sent, "userId");
        String token = miTokens.computeIfAbsent(appKey + "/" + userId, k -> UUID.randomUUID().toString());
        JsonObject data = obj("appId", appKey, "appAccount", userId, "token", token, "miChid", 9,
                "miUserId", String.valueOf(Math.abs((long) (appKey + "/" + userId).hashCode())),
                "miUserSecurityKey", token.replace("-", ""));
        return ok(obj("code", 200, "message", "success", "data", data));
    }

    private static String roomList() {
        JsonArray list = new JsonArray();
        for (int[] room : StandInData.ROOMS) {
            list.add(roomInfo(room[0]));
        }
        return ok(list);
    }

    private static String operateRoom(boolean join, int roomId, String userId) {
        List<String> members = rooms.get(roomId);
        if (members == null || isEmpty(userId)) return paramError();
        boolean changed = join ? members.contains(userId) || (members.size() < seats(roomId) && members.add(userId))
                : members.remove(userId);
        return ok(obj("operationRst", changed, "roomInfo", roomInfo(roomId)));
    }

    private static JsonObject roomInfo(int roomId) {
        JsonObject room = new JsonObject();
        for (int[] r : StandInData.ROOMS) {
            if (r[0] == roomId) room = obj("id", r[0], "gameType", r[1], "number", r[2], "state", 1, "startTime", "");
        }
        JsonArray members = new JsonArray();
        for (String member : rooms.get(roomId)) members.add(member);
        room.add("userIdList", members);
        return room;
    }

    private static int seats(int roomId) {
        for (int[] r : StandInData.ROOMS) {
            if (r[0] == roomId) return r[2];
        }
        return 0;
    }

    // ---- diamonds (result carries its own msg / msgDetail) ----

    private static JsonObject diamond(String action, Map<String, String> in) {
        String openId = in.get("openId");
        if ("info".equals(action)) {
            JsonObject sent = params(in, KeyUtil.getKey(appSetup("bgAudioPath")), true);
            openId = sent == null ? null : str(sent, "openId");
            if (!isEmpty(openId) && !diamondUsers.containsKey(openId)) {
                diamondUsers.put(openId, obj("masonry", 0, "invitationCode", String.valueOf(100001 + diamondUsers.size()),
                        "inviterCode", "", "inviterMasonry", 0, "vipDay", 0, "nickName", str(sent, "nickName"),
                        "headImgUrl", str(sent, "headImgUrl"), "day", today(), "tasks", new JsonObject(), "invitees", new JsonArray()));
            }
        }
        JsonObject user = isEmpty(openId) ? null : diamondUsers.get(openId);
        if (user == null) return diamondResult("13001", "未找到该用户钻石信息");
        if (!today().equals(str(user, "day"))) {
            user.addProperty("day", today());
            user.add("tasks", new JsonObject());
        }
        JsonObject tasks = user.getAsJsonObject("tasks");
        switch (action) {
            case "doTask": {
                String[] task = row(StandInData.DIAMOND_TASKS, in.get("taskOid"));
                int masonry = toInt(in.get("masonry"));
                if (task == null) return diamondResult("13007", "该任务不存在");
                if (count(tasks, task[0]) >= toInt(task[6])) return diamondResult("13006", "任务完成次数已达上限");
                if (masonry < 0 || masonry > toInt(task[4]) * toInt(task[5])) return diamondResult("13005", "钻石数量超出限制");
                tasks.addProperty(task[0], count(tasks, task[0]) + 1);
                addMasonry(user, masonry);
                return menu(user);
            }
            case "inviterCode": {
                JsonObject inviter = null;
                for (JsonObject other : diamondUsers.values()) {
                    if (other != user && str(other, "invitationCode").equals(in.get("invitationCode"))) inviter = other;
                }
                if (!isEmpty(str(user, "inviterCode"))) return diamondResult("13003", "该用户已经输入过邀请码了");
                // the app's default code (DiamondInPutCodeActivity) pays the award, no inviter to credit
                if (inviter == null && !"000000".equals(in.get("invitationCode"))) return diamondResult("13004", "邀请码错误");
                user.addProperty("inviterCode", in.get("invitationCode"));
                tasks.addProperty("taskCode", 1);
                addMasonry(user, StandInData.INVITATION_CODE_AWARD);
                if (inviter != null) {
                    inviter.getAsJsonArray("invitees").add(openId);
                    addMasonry(inviter, StandInData.INVITATION_CODE_AWARD);
                }
                JsonObject result = menu(user);
                result.remove("convertInfos");
                return result;
            }
            case "invitee": {
                JsonArray list = new JsonArray();
                for (JsonElement invitee : user.getAsJsonArray("invitees")) {
                    JsonObject other = diamondUsers.get(invitee.getAsString());
                    list.add(obj("openId", invitee.getAsString(), "name", str(other, "nickName"),
                            "headImgUrl", str(other, "headImgUrl"), "masonry", other.get("masonry").getAsInt()));
                }
                JsonObject result = diamondResult(OK, "success");
                result.add("inviteeInfoList", list);
                return result;
            }
            case "doConvert": {
                String[] convert = row(StandInData.DIAMOND_CONVERTS, in.get("convertOid"));
                if (convert == null) return diamondResult("13008", "该兑换信息不存在");
                if (convert[0].startsWith("cash")) return diamondResult("13010", "不支持该兑换");
                int cost = toInt(convert[3]);
                if (user.get("masonry").getAsInt() < cost) return diamondResult("13009", "钻石不足");
                user.addProperty("masonry", user.get("masonry").getAsInt() - cost);
                if ("vip".equals(convert[0])) user.addProperty("vipDay", user.get("vipDay").getAsInt() + toInt(convert[4]));
                JsonObject result = menu(user);
                result.remove("taskInfos");
                result.remove("masonryConfig");
                return result;
            }
            case "vipDay": {
                JsonObject result = diamondResult(OK, "success");
                result.add("vipDay", user.get("vipDay"));
                return result;
            }
            default:
                return menu(user);
        }
    }

    private static JsonObject menu(JsonObject user) {
        JsonObject tasks = user.getAsJsonObject("tasks");
        JsonArray taskInfos = new JsonArray();
        for (String[] t : StandInData.DIAMOND_TASKS) {
            taskInfos.add(obj("oid", t[0], "taskName", t[1], "explain", t[2], "minMasonry", toInt(t[3]),
                    "maxMasonry", toInt(t[4]), "multiple", toInt(t[5]), "dailyNumber", toInt(t[6]), "completeNumber", count(tasks, t[0])));
        }
        JsonArray convertInfos = new JsonArray();
        for (String[] c : StandInData.DIAMOND_CONVERTS) {
            convertInfos.add(obj("oid", c[0], "convertName", c[1], "explain", c[2], "consumeMasonry", toInt(c[3]),
                    "originalMasonry", toInt(c[3]), "convertNumber", toInt(c[4]), "inviteNeed", toInt(c[5]),
                    "invited", user.getAsJsonArray("invitees").size()));
        }
        JsonObject result = diamondResult(OK, "success");
        result.add("masonryInfo", obj("masonry", user.get("masonry"), "invitationCode", user.get("invitationCode"),
                "inviterCode", user.get("inviterCode"), "inviterMasonry", user.get("inviterMasonry")));
        result.add("masonryConfig", obj("awardRatio", StandInData.AWARD_RATIO, "invitationCodeAward", StandInData.INVITATION_CODE_AWARD));
        result.add("taskInfos", taskInfos);
        result.add("convertInfos", convertInfos);
        result.add("vipDay", user.get("vipDay"));
        return result;
    }

    /** Adds diamonds; the inviter, if any, gets awardRatio of them. */
    private static void addMasonry(JsonObject user, int masonry) {
        user.addProperty("masonry", user.get("masonry").getAsInt() + masonry);
        for (JsonObject inviter : diamondUsers.values()) {
            if (str(inviter, "invitationCode").equals(str(user, "inviterCode"))) {
                int share = (int) (masonry * StandInData.AWARD_RATIO);
                inviter.addProperty("masonry", inviter.get("masonry").getAsInt() + share);
                inviter.addProperty("inviterMasonry", inviter.get("inviterMasonry").getAsInt() + share);
            }
        }
    }

    private static JsonObject diamondResult(String msg, String detail) {
        return obj("msg", msg, "msgDetail", detail);
    }

    // ---- WeChat ----

    private static String wxLogin(JsonObject sent) {
        if (sent == null || isEmpty(str(sent, "code"))) return paramError();
        String openId = "wx" + KeyUtil.getKey(str(sent, "code")).substring(0, 16);
        String accessToken = UUID.randomUUID().toString().replace("-", "");
        wxTokens.put(accessToken, openId);
        return ok(obj("result", true, "openId", openId, "accessToken", accessToken));
    }

    private static String wxUserInfo(String accessToken, String openId) {
        if (isEmpty(openId) || !openId.equals(wxTokens.get(accessToken))) {
            return obj("errcode", 40001, "errmsg", "invalid credential").toString();
        }
        return obj("openid", openId, "nickname", "微信用户" + openId.substring(openId.length() - 4), "headimgurl", "").toString();
    }

    // ---- protocol ----

    private static JsonObject params(Map<String, String> in, String key) {
        return params(in, key, false);
    }

    /** Decrypts and parses the "parameters" field; null when missing or unreadable. */
    private static JsonObject params(Map<String, String> in, String key, boolean cipherUtil) {
        String parameters = in.get("parameters");
        if (isEmpty(parameters)) return null;
        String json = cipherUtil ? CipherUtil.decrypt(parameters, key) : CryptoUtil.decrypt(parameters, key);
        try {
            return json == null ? null : JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** KeyUtil key of an AppSetup field, as the app builds it. */
    private static String key(String appSetupField) {
        return KeyUtil.getKey(appSetup(appSetupField));
    }

    /** AppSetup field value as text (read at run time so that stubs/ builds without the app). */
    private static String appSetup(String field) {
        try {
            return String.valueOf(Class.forName("com.zenralor.stay.control.config.AppSetup").getField(field).get(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("AppSetup." + field, e);
        }
    }

    private static String ok(JsonElement result) {
        JsonObject response = envelope(OK, "success");
        response.add("result", result);
        return response.toString();
    }

    private static String okEncrypted(JsonElement result, String key) {
        return ok(new JsonPrimitive(CryptoUtil.encrypt(result.toString(), key)));
    }

    private static String fail(String msg, String detail) {
        return envelope(msg, detail).toString();
    }

    private static String paramError() {
        return fail("10102", "parameter is error");
    }

    private static JsonObject envelope(String msg, String detail) {
        return obj("code", "200", "msg", msg, "msgDetail", detail, "serverTime", System.currentTimeMillis());
    }

    // ---- helpers ----

    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            String k = (String) keyValues[i];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v == null ? null : String.valueOf(v));
        }
        return o;
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int count(JsonObject counts, String field) {
        return counts.has(field) ? counts.get(field).getAsInt() : 0;
    }

    private static String[] row(String[][] table, String id) {
        for (String[] r : table) {
            if (r[0].equals(id)) return r;
        }
        return null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String lastSegment(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (isEmpty(form)) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
