package server.appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's servers, which can't be had here: www.app-service.example (todoList/*,
 * app.core.net.ApiClient), user.accounts.example (api/user/*, the login chain), sync.example
 * (Api/Schedule/*, the schedule backup) and config.example (api/holiday/*, api/app/config,
 * api/ad/config and api/message/*, app.net.ApiClient and MessageSender). The app reaches it through
 * ServerConfig: -Dapp.server=http://127.0.0.1:PORT/.
 * <p>
 * JDK only. Everything lives in memory: users with their tokens and devices, the SMS codes it issues
 * (printed here, as the SMS a real server sends), categories, tasks, pomodoro records, notes and
 * likes, feedback, orders, backup records, config, ad config and holidays; every answer is computed
 * from them. Pay requests create an order that stays unpaid.
 * <p>
 * Run: java -cp target/classes server.appserver.AppServer [port] [aesKey]. With an AES key (16,
 * 24 or 32 bytes, the one given to app.net.ApiClient.init) the config host's answers are
 * encrypted as DecryptInterceptor reads them; without one they are plain.
 */
public class AppServer {

    private static final long DAY = 24L * 3600 * 1000;

    private final HttpServer http;
    private final String aesKey;
    private final SecureRandom random = new SecureRandom();

    private final Map<Integer, Map<String, Object>> users = new LinkedHashMap<>();
    private final List<Map<String, Object>> devices = new ArrayList<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final List<Map<String, Object>> categories = new ArrayList<>();
    private final List<Map<String, Object>> tasks = new ArrayList<>();
    private final List<Map<String, Object>> tomatoes = new ArrayList<>();
    private final List<Map<String, Object>> notes = new ArrayList<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private final List<Map<String, Object>> schools = new ArrayList<>();
    private final Map<String, Map<String, Map<String, Object>>> schedules = new LinkedHashMap<>();
    private final Map<String, String> messages = new LinkedHashMap<>();
    private final Map<String, Object> config = new LinkedHashMap<>();
    private final Map<String, Integer> versions = new HashMap<>();
    private int nextId = 10001;
    private int maxVersionCode;

    private AppServer(int port, String aesKey) throws IOException {
        this.aesKey = aesKey;
        config.put("mediaOpen", false);
        config.put("mp4Url", "");
        config.put("vipUpdateTimeKeep", 3);
        config.put("noVipSyncNumPerMouth", 100);
        config.put("vipSaleEndTime", 0L);
        config.put("vipSaleText", "");
        config.put("versionName", "");
        config.put("versionText", "");
        config.put("downloadUrl", "");
        config.put("activity101Open", false);
        config.put("activityGiftOpen", false);
        config.put("activity101OText", "");
        config.put("giftTitle", "");
        config.put("giftSubTitle", "");
        config.put("desktopVersionUrl", "");
        config.put("priceMonth", 6.0);
        config.put("priceMonthDiffer", 0.0);
        config.put("priceQuarter", 15.0);
        config.put("priceQuarterDiffer", 3.0);
        config.put("priceYear", 48.0);
        config.put("priceYearDiffer", 24.0);
        config.put("priceForever", 98.0);
        config.put("speechLimitDay", 20);
        config.put("speechLimitTotal", 200);
        config.put("lotteryGiftTitle", "雪花抽奖");
        config.put("lotteryGiftRule", "每100雪花可抽奖一次");
        config.put("lotteryCost", 100);
        schools.add(m("id", 1, "title", "如何用清单规划一天", "subTitle", "新手入门", "url", "help/plan", "priority", 3, "pvFromApp", 0));
        schools.add(m("id", 2, "title", "番茄工作法", "subTitle", "专注25分钟", "url", "help/tomato", "priority", 2, "pvFromApp", 0));
        schools.add(m("id", 3, "title", "重复任务的用法", "subTitle", "每天每周每月", "url", "help/repeat", "priority", 1, "pvFromApp", 0));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /**
     * Starts on 127.0.0.1 (port 0 = a free one), answers in plain text.
     */
    public static AppServer start(int port) throws IOException {
        return start(port, null);
    }

    public static AppServer start(int port, String aesKey) throws IOException {
        return new AppServer(port, aesKey);
    }

    public static void main(String[] args) throws IOException {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : null);
        System.out.println("app server on " + server.url());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /**
     * The address for -Dapp.server.
     */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * The last SMS code sent to this phone (what the user would read on the phone).
     */
    public synchronized String lastSmsCode(String phone) {
        String[] last = null;
        for (Map.Entry<String, String[]> e : smsCodes.entrySet()) {
            if (e.getKey().endsWith(":" + phone) && (last == null || Long.parseLong(e.getValue()[1]) >= Long.parseLong(last[1]))) {
                last = e.getValue();
            }
        }
        return last == null ? null : last[0];
    }

    /**
     * What MessageSender.send posted under this key, or null.
     */
    public synchronized String message(String key) {
        return messages.get(key);
    }

    // ---------------------------------------------------------------- HTTP

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static class Req {
        String path;
        String ip;
        String body;
        Map<String, String> p = new HashMap<>();

        String s(String key) {
            return p.get(key);
        }

        String need(String key) {
            String v = p.get(key);
            if (v == null || v.trim().isEmpty() || v.equals("null")) {
                throw new Fail(100, "缺少参数 " + key);
            }
            return v.trim();
        }

        long l(String key) {
            try {
                return (long) Double.parseDouble(need(key));
            } catch (NumberFormatException e) {
                throw new Fail(100, "参数 " + key + " 不是数字");
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        req.ip = ex.getRemoteAddress().getAddress().getHostAddress();
        req.body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (ex.getRequestURI().getRawQuery() != null) {
            form(ex.getRequestURI().getRawQuery(), req.p);
        }
        if (type == null || !type.contains("json")) {
            form(req.body, req.p);
        }
        String answer;
        int status = 200;
        synchronized (this) {
            try {
                answer = route(req);
            } catch (Fail f) {
                answer = null;
            } catch (RuntimeException e) {
                // a request the server can't read: an HTTP error, as a real server gives
                status = 500;
                answer = json(m("code", 500, "msg", String.valueOf(e)));
            }
            if (answer == null) {
                status = 404;
                answer = json(m("code", 404, "msg", "no such path: " + req.path));
            }
        }
        System.out.println("[app server] " + req.path + " " + req.p + " -> " + answer);
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String route(Req req) {
        String path = req.path;
        if (path.startsWith("todoList/")) {
            try {
                Object data = todoList(path.substring(9), req);
                return json(m("ret", true, "code", 0, "msg", "ok", "data", data));
            } catch (Fail f) {
                return json(m("ret", false, "code", f.code, "msg", f.getMessage()));
            }
        }
        if (path.startsWith("api/user/")) {
            try {
                return json(m("code", 1, "msg", "ok", "data", login(path.substring(9), req)));
            } catch (Fail f) {
                return json(m("code", f.code, "msg", f.getMessage(), "data", null));
            }
        }
        if (path.startsWith("Api/Schedule/")) {
            try {
                return json(m("code", 1, "msg", "ok", "data", schedule(path.substring(13), req)));
            } catch (Fail f) {
                return json(m("code", f.code, "msg", f.getMessage()));
            }
        }
        if (path.startsWith("api/message/")) {
            messages.put(path.substring(12), req.body);
            return json(m("code", 1, "msg", "ok"));
        }
        if (path.startsWith("api/")) {
            String answer = json(configHost(path.substring(4), req));
            return aesKey == null || aesKey.isEmpty() ? answer : encrypt(answer);
        }
        return null;
    }

    // ---------------------------------------------------------------- todoList (ApiClient)

    private Object todoList(String name, Req r) {
        switch (name) {
            case "getSmsCodeByLogin":
                sms("login", phone(r));
                return null;
            case "getSmsCodeByForget":
                if (userBy("phoneNumber", Long.parseLong(phone(r))) == null) {
                    throw new Fail(207, "该手机号未注册");
                }
                sms("forget", phone(r));
                return null;
            case "loginByPhoneNumber": {
                checkSms("login", phone(r), r.need("code"));
                Map<String, Object> u = userBy("phoneNumber", Long.parseLong(phone(r)));
                return signIn(u != null ? u : newUser("phoneNumber", Long.parseLong(phone(r))), r);
            }
            case "loginByAccount": {
                Map<String, Object> u = userBy("userAccount", r.need("userAccount"));
                if (u == null) {
                    throw new Fail(204, "账号未注册");
                }
                if (!r.need("userPassword").equals(u.get("password"))) {
                    throw new Fail(203, "密码错误");
                }
                return signIn(u, r);
            }
            case "signUpAccount": {
                if (userBy("userAccount", r.need("userAccount")) != null) {
                    throw new Fail(205, "账号已存在");
                }
                Map<String, Object> u = newUser("userAccount", r.need("userAccount"));
                u.put("password", r.need("userPassword"));
                return signIn(u, r);
            }
            case "loginByWechat": {
                Map<String, Object> u = userBy("weChatId", r.need("code"));
                return signIn(u != null ? u : newUser("weChatId", r.need("code")), r);
            }
            case "loginByQq": {
                Map<String, Object> u = userBy("qqOpenId", r.need("openid"));
                if (u == null) {
                    u = newUser("qqOpenId", r.need("openid"));
                    u.put("userName", r.s("nickname") == null ? u.get("userName") : r.s("nickname"));
                    u.put("head", r.s("userHead") == null ? "" : r.s("userHead"));
                }
                return signIn(u, r);
            }
            case "setForgetPassword": {
                checkSms("forget", phone(r), r.need("code"));
                Map<String, Object> u = userBy("phoneNumber", Long.parseLong(phone(r)));
                if (u == null) {
                    throw new Fail(207, "该手机号未注册");
                }
                u.put("password", r.need("newPassword"));
                return null;
            }
        }
        Map<String, Object> u = auth(r);
        int uid = (Integer) u.get("userId");
        switch (name) {
            case "loginOut":
                devices.removeIf(d -> d.get("token").equals(r.s("token")));
                return null;
            case "getDetailUser": {
                Map<String, Object> out = userJson(u, null);
                out.put("taskCompleted", count(tasks, uid, t -> bool(t.get("complete")) && !bool(t.get("delete"))));
                out.put("tomatoGain", count(tomatoes, uid, t -> true));
                return out;
            }
            case "getSimpleUser":
                return pick(userJson(u, null), "userId", "userName", "head", "sex", "vip", "vipDeadTime", "totalRechargeMouth", "totalRechargeNum", "snow", "usedSnow");
            case "editUser":
                if (r.s("userHead") != null) u.put("head", r.s("userHead"));
                if (r.s("userName") != null) u.put("userName", r.s("userName"));
                if (r.s("sex") != null) u.put("sex", (int) r.l("sex"));
                return null;
            case "changePassword":
                if (u.get("password") != null && !u.get("password").equals(r.s("oldPassword"))) {
                    throw new Fail(206, "原密码错误");
                }
                u.put("password", r.need("newPassword"));
                return null;
            case "configAccount": {
                Map<String, Object> other = userBy("userAccount", r.need("setAccount"));
                if (other != null && other != u) {
                    throw new Fail(205, "账号已存在");
                }
                u.put("userAccount", r.need("setAccount"));
                u.put("password", r.need("setPassword"));
                return m("setAccount", u.get("userAccount"));
            }
            case "getSmsCodeByBind":
                sms("bind", phone(r));
                return null;
            case "bindPhoneNumber":
            case "bindPhoneNumberForce": {
                long phone = Long.parseLong(phone(r));
                checkSms("bind", phone(r), r.need("code"), false);
                Map<String, Object> other = userBy("phoneNumber", phone);
                if (other != null && other != u) {
                    if (name.equals("bindPhoneNumber")) {
                        throw new Fail(bool(other.get("vip")) ? 113 : 114, "该手机号已绑定其他账号");
                    }
                    other.put("phoneNumber", 0L);
                }
                smsCodes.remove("bind:" + phone(r));
                u.put("phoneNumber", phone);
                return m("phoneNumber", phone);
            }
            case "bindQq":
            case "bindWechat": {
                String key = name.equals("bindQq") ? "qqOpenId" : "weChatId";
                String value = r.need(name.equals("bindQq") ? "openid" : "code");
                Map<String, Object> other = userBy(key, value);
                if (other != null && other != u) {
                    throw new Fail(115, "该账号已绑定其他用户");
                }
                u.put(key, value);
                return null;
            }
            case "unBindQq":
                u.put("qqOpenId", "");
                return null;
            case "unBindWechat":
                u.put("weChatId", "");
                return null;
            case "getSmsCodeByDeleteAccount":
                if (Long.parseLong(phone(r)) != (Long) u.get("phoneNumber")) {
                    throw new Fail(108, "手机号与账号不符");
                }
                sms("delete", phone(r));
                return null;
            case "deleteAccount":
                if (r.s("code") != null && !r.s("code").isEmpty()) {
                    checkSms("delete", String.valueOf(u.get("phoneNumber")), r.s("code"));
                } else if (r.s("nowPassword") == null || !r.s("nowPassword").equals(u.get("password"))) {
                    throw new Fail(109, "密码错误");
                }
                removeUser(uid);
                return null;
            case "getDeviceList": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> d : devices) {
                    if (d.get("userId").equals(uid)) {
                        Map<String, Object> out = new LinkedHashMap<>(d);
                        out.remove("token");
                        out.put("currentDevice", d.get("token").equals(r.s("token")));
                        list.add(out);
                    }
                }
                return m("list", list);
            }
            case "logoutDevice": {
                long id = r.l("tokenId");
                if (!devices.removeIf(d -> d.get("userId").equals(uid) && ((Integer) d.get("id")) == id)) {
                    throw new Fail(110, "设备不存在");
                }
                u.put("loginDeviceNum", count(devices, uid, d -> true));
                return null;
            }
            case "get7nyUpToken":
                return m("token", uid + ":" + UUID.randomUUID(), "urlPrefix", "http://127.0.0.1:" + port() + "/files/" + uid + "/");
            // categories
            case "getCategoryList": {
                List<Map<String, Object>> list = own(categories, uid);
                list.sort(Comparator.comparingDouble(c -> ((Number) c.get("listSort")).doubleValue()));
                return m("list", list);
            }
            case "addCategoryList": {
                double sort = 0;
                for (Map<String, Object> c : own(categories, uid)) {
                    sort = Math.max(sort, ((Number) c.get("listSort")).doubleValue());
                }
                // Spaced by 100, the step the app's list manager uses to move a list last, so the
                // midpoints it sends on a move stay apart when the app reads them back as whole numbers.
                categories.add(m("categoryId", nextId++, "userId", uid, "categoryName", r.need("categoryName"),
                        "categoryColor", r.need("categoryColor"), "createTime", System.currentTimeMillis(), "listSort", sort + 100));
                return null;
            }
            case "updateCategoryList": {
                Map<String, Object> c = category(uid, r);
                c.put("categoryName", r.need("categoryName"));
                c.put("categoryColor", r.need("categoryColor"));
                return null;
            }
            case "updateCategorySort":
                category(uid, r).put("listSort", Double.parseDouble(r.need("newListSort")));
                return null;
            case "deleteCategoryList": {
                Map<String, Object> c = category(uid, r);
                categories.remove(c);
                return c;
            }
            // version sync of tasks
            case "getCurrentVersion":
                return m("maxVersion", versions.getOrDefault(String.valueOf(uid), 0));
            case "syncGetData": {
                int max = versions.getOrDefault(String.valueOf(uid), 0);
                long from = "true".equals(r.s("isFirst")) ? 0 : max - r.l("syncNum");
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> t : own(tasks, uid)) {
                    if ((Integer) t.get("version") > from) {
                        list.add(t);
                    }
                }
                list.sort(Comparator.comparingInt(t -> (Integer) t.get("version")));
                return m("list", list);
            }
            case "syncPushData": {
                List<Object> result = new ArrayList<>();
                for (Object o : (List<?>) parseJson(r.need("tasksJson"))) {
                    Map<?, ?> local = (Map<?, ?>) o;
                    result.add(pushTask(u, local));
                }
                return m("list", result);
            }
            // pomodoro
            case "syncTomato": {
                List<Object> result = new ArrayList<>();
                for (Object o : (List<?>) parseJson(r.need("tomatoJson"))) {
                    Map<?, ?> local = (Map<?, ?>) o;
                    String tomatoId = str(local.get("tomatoId"));
                    boolean ok = !tomatoId.isEmpty() && num(local.get("startTime")) > 0;
                    if (ok) {
                        tomatoes.removeIf(t -> t.get("userId").equals(String.valueOf(uid)) && t.get("tomatoId").equals(tomatoId));
                        tomatoes.add(m("id", nextId++, "userId", String.valueOf(uid), "tomatoId", tomatoId,
                                "focusDuration", num(local.get("focusDuration")), "restDuration", num(local.get("restDuration")),
                                "startTime", num(local.get("startTime")), "endTime", num(local.get("endTime")),
                                "focus", bool(local.get("focus")), "rest", bool(local.get("rest")),
                                "taskId", str(local.get("taskId")), "taskContent", str(local.get("taskContent"))));
                    }
                    result.add(m("tomatoId", tomatoId, "succeed", ok));
                }
                return m("list", result);
            }
            case "getTomatoRecord": {
                List<Map<String, Object>> list = own(tomatoes, uid);
                list.sort(Comparator.comparingLong(t -> -(Long) t.get("startTime")));
                return m("list", list);
            }
            case "deleteTomatoRecord": {
                long id = r.l("recordId");
                if (!tomatoes.removeIf(t -> t.get("userId").equals(String.valueOf(uid)) && ((Integer) t.get("id") == id || t.get("tomatoId").equals(r.s("tomatoId"))))) {
                    throw new Fail(130, "记录不存在");
                }
                return null;
            }
            case "getTodayTomato": {
                long start = dayStart(System.currentTimeMillis());
                int n = count(tomatoes, uid, t -> (Long) t.get("startTime") >= start);
                return m("tomatoNum", n, "tomatoSnowAdd", n);
            }
            // reports
            case "getChartData":
                return chart(uid);
            case "getReportYesterdaySummary": {
                long today = dayStart(System.currentTimeMillis());
                return m("list", report(uid, today - DAY, today, "昨日", bool(r.s("showTomato"))));
            }
            case "getReportWeek": {
                long today = dayStart(System.currentTimeMillis());
                List<Object> cards = report(uid, today - 6 * DAY, today + DAY, "本周", bool(r.s("showTomato")));
                // The week also gets its completion pie and the weekday radar.
                List<Map<String, Object>> week = new ArrayList<>();
                for (Map<String, Object> t : live(uid)) {
                    if ((Long) t.get("todoTime") >= today - 6 * DAY && (Long) t.get("todoTime") < today + DAY) week.add(t);
                }
                int weekDone = countIn(week, "todoTime", 0, Long.MAX_VALUE, true);
                List<Object> days = new ArrayList<>();
                for (long s = today - 6 * DAY; s <= today; s += DAY) days.add(lv(day(s), countIn(week, "todoTime", s, s + DAY, true)));
                cards.add(m("modelType", 5, "jumpUrl", "", "title", "本周完成率", "subTitle", "本周", "layoutId", 0,
                        "chartList", List.of(lv("完成", weekDone), lv("未完成", week.size() - weekDone)),
                        "summary", week.isEmpty() ? "本周还没有任务" : "完成 " + weekDone + " / " + week.size()));
                cards.add(m("modelType", 6, "jumpUrl", "", "title", "本周每日完成", "subTitle", "本周", "layoutId", 0,
                        "chartList", days, "summary", ""));
                return m("list", cards);
            }
            case "getReportTomato":
                return m("list", report(uid, r.l("startTime"), r.l("endTime"), "所选时段", true));
            case "getReportTask":
                return m("list", report(uid, r.l("startTime"), r.l("endTime"), "所选时段", false));
            case "getBadge":
                return badges(u);
            case "getSchoolList": {
                List<Map<String, Object>> list = new ArrayList<>(schools);
                list.sort(Comparator.comparingInt(s -> -(Integer) s.get("priority")));
                return m("list", list);
            }
            case "addSchoolPv": {
                long id = r.l("schoolId");
                for (Map<String, Object> s : schools) {
                    if ((Integer) s.get("id") == id) {
                        s.put("pvFromApp", (Integer) s.get("pvFromApp") + 1);
                        return null;
                    }
                }
                throw new Fail(180, "文章不存在");
            }
            case "getVipUpdateStatus": {
                int months = (Integer) u.get("totalRechargeMouth");
                boolean vip = bool(u.get("vip")) && (Long) u.get("vipDeadTime") > System.currentTimeMillis();
                return m("userId", uid, "updateType", months < 3 ? 15 : months < 12 ? 16 : 17,
                        "updateDeadTime", vip ? (Long) u.get("vipDeadTime") : 0L, "canUpdate", vip);
            }
            case "getConfig": {
                Map<String, Object> out = new LinkedHashMap<>(config);
                out.put("versionCode", maxVersionCode);
                return out;
            }
            // pay: an order is made and stays unpaid
            case "alipay":
            case "wxPrePay": {
                int type = (int) r.l("type");
                double price = ((Number) config.get(type == 1 ? "priceMonth" : type == 2 ? "priceQuarter" : type == 3 ? "priceYear" : "priceForever")).doubleValue();
                String orderNo = "T" + System.currentTimeMillis() + nextId;
                orders.add(m("id", nextId++, "userId", uid, "phoneNumber", u.get("phoneNumber"), "rechargeTime", System.currentTimeMillis(),
                        "rechargeMoney", String.valueOf(price), "rechargeChannel", name.equals("alipay") ? "alipay" : "wechat",
                        "eveOrder", orderNo, "rechargeOdd", "", "succeed", false, "succeedTime", 0L, "cExpress", "", "cSendOrder", "",
                        "contactAddress", r.s("contactAddress") == null ? "" : r.s("contactAddress"), "goodsName", "VIP " + type,
                        "goodsType", type, "lotteryTime", 0L));
                if (name.equals("alipay")) {
                    // This order string holds only the order number, amount and subject, and it
                    // carries no app id or signature. The Alipay app SDK needs a signed order
                    // string before it starts a payment, so this answer cannot start a real
                    // payment. The order it names stays unpaid.
                    return m("response", "out_trade_no=" + orderNo + "&total_amount=" + price + "&subject=VIP");
                }
                String nonce = UUID.randomUUID().toString().replace("-", "");
                // The app id and merchant id are empty, and the sign is only the hex of a Java
                // hashCode over the order number and nonce. WeChat Pay needs a real app id,
                // merchant id and a signature made with the merchant key before it opens a
                // payment, so these fields cannot start a real one. Here the prepay id is simply
                // the stub's own order number.
                return m("appId", "", "mch_id", "", "prepayid", orderNo, "nonce_str", nonce,
                        "sign", Integer.toHexString((orderNo + nonce).hashCode()), "packageValue", "Sign=WXPay", "timestamp", System.currentTimeMillis() / 1000);
            }
            case "getRechargeHistory":
                return m("list", own(orders, uid));
            case "exchangeCoupons":
                throw new Fail(140, "兑换码无效：" + r.need("couponsCode"));
            case "getHabitExStatus":
                return m("ret", false, "msg", "未查询到可兑换的习惯VIP");
            case "exchangeHabitVip":
                return m("ret", false, "msg", "未查询到用户 " + r.need("userName") + " 的习惯VIP");
            case "getLotteryStatus": {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(dayStart(System.currentTimeMillis()));
                c.set(Calendar.DAY_OF_MONTH, 1);
                long start = c.getTimeInMillis();
                c.add(Calendar.MONTH, 1);
                return m("startTime", start, "endTime", c.getTimeInMillis() - 1, "luckNum", luckNum(u));
            }
            case "startLottery": {
                if (luckNum(u) <= 0) {
                    throw new Fail(150, "雪花不足，无法抽奖");
                }
                u.put("usedSnow", (Integer) u.get("usedSnow") + (Integer) config.get("lotteryCost"));
                String[] prizes = {"清单月卡", "番茄计时器", "笔记本"};
                String prize = prizes[random.nextInt(prizes.length)];
                orders.add(m("id", nextId++, "userId", uid, "phoneNumber", u.get("phoneNumber"), "rechargeTime", System.currentTimeMillis(),
                        "rechargeMoney", "0", "rechargeChannel", "lottery", "eveOrder", "L" + System.currentTimeMillis(), "rechargeOdd", "",
                        "succeed", true, "succeedTime", System.currentTimeMillis(), "cExpress", "", "cSendOrder", "", "contactAddress", "",
                        "goodsName", prize, "goodsType", 9, "lotteryTime", System.currentTimeMillis()));
                return m("luckNum", luckNum(u), "imageUrl", "", "name", prize);
            }
            case "exchangeLottery":
                for (Map<String, Object> o : own(orders, uid)) {
                    if ("lottery".equals(o.get("rechargeChannel")) && "".equals(o.get("contactAddress"))) {
                        o.put("contactAddress", r.need("contactAddress"));
                        return null;
                    }
                }
                throw new Fail(151, "没有待领取的奖品");
            case "getSnowDayRank": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> other : users.values()) {
                    list.add(m("userId", other.get("userId"), "userHead", other.get("head"), "userName", other.get("userName"),
                            "vip", other.get("vip"), "sex", other.get("sex"), "todayAdd", snowSince((Integer) other.get("userId"), dayStart(System.currentTimeMillis()))));
                }
                list.sort(Comparator.comparingInt(x -> -(Integer) x.get("todayAdd")));
                return m("list", list);
            }
            case "getSnowNotesList": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> t : own(tasks, uid)) {
                    if (bool(t.get("complete")) && !bool(t.get("delete"))) {
                        list.add(m("id", t.get("id"), "userId", uid, "type", 0, "vipDouble", bool(u.get("vip")), "headDouble", false,
                                "taskId", t.get("taskId"), "tomatoId", "", "notes", t.get("snowAdd"), "time", t.get("syncTime")));
                    }
                }
                for (Map<String, Object> t : own(tomatoes, uid)) {
                    list.add(m("id", t.get("id"), "userId", uid, "type", 1, "vipDouble", bool(u.get("vip")), "headDouble", false,
                            "taskId", t.get("taskId"), "tomatoId", t.get("tomatoId"), "notes", 1, "time", t.get("endTime")));
                }
                list.sort(Comparator.comparingLong(x -> -(Long) x.get("time")));
                return m("list", list);
            }
            // notes
            case "newNote": {
                Map<String, Object> n = m("noteId", nextId++, "userId", uid, "time", System.currentTimeMillis(), "noteContent", r.need("noteContent"),
                        "loveNum", 0, "delete", false, "share", false, "shareDoor", true, "noteLoveList", new ArrayList<>());
                notes.add(n);
                return n;
            }
            case "getMyNoteList": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> n : own(notes, uid)) {
                    if (!bool(n.get("delete"))) list.add(n);
                }
                return m("list", list);
            }
            case "getLoveNoteList": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> n : notes) {
                    if (!bool(n.get("delete")) && lovedBy(n, uid)) list.add(n);
                }
                return m("list", list);
            }
            case "getOtherNoteList": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> n : notes) {
                    if (!bool(n.get("delete")) && bool(n.get("share")) && !n.get("userId").equals(uid)
                            && !String.valueOf(n.get("noteId")).equals(r.s("currentNoteId"))) list.add(n);
                }
                if (list.isEmpty()) {
                    throw new Fail(161, "暂时没有别人分享的笔记");
                }
                return list.get(random.nextInt(list.size()));
            }
            case "updateNote":
                note(uid, r, true).put("noteContent", r.need("noteContent"));
                return null;
            case "shareNote":
                note(uid, r, true).put("share", true);
                return null;
            case "deleteNote":
                note(uid, r, true).put("delete", true);
                return null;
            case "loveNote": {
                Map<String, Object> n = note(uid, r, false);
                if (lovedBy(n, uid)) {
                    throw new Fail(162, "您已点赞");
                }
                Map<String, Object> author = users.get((Integer) n.get("userId"));
                @SuppressWarnings("unchecked") List<Object> loves = (List<Object>) n.get("noteLoveList");
                loves.add(m("id", nextId++, "loveUserId", uid, "loveUserName", u.get("userName"), "loveUserHead", u.get("head"),
                        "time", System.currentTimeMillis(), "noteId", n.get("noteId"), "authorUserId", n.get("userId"),
                        "authorUserName", author == null ? "" : author.get("userName"), "authorUserHead", author == null ? "" : author.get("head")));
                n.put("loveNum", loves.size());
                return null;
            }
            case "moveTaskNotes":
                return m("moveNum", r.l("moveNum"));
            // feedback
            case "sendFeedback":
                feedback.add(m("id", nextId++, "userId", uid, "time", System.currentTimeMillis(), "type", (int) r.l("type"),
                        "text", r.need("text"), "contact", r.s("contact") == null ? "" : r.s("contact"), "feedPic", "",
                        "godRead", false, "replyTime", 0L, "godReply", ""));
                return null;
            case "getMyFeedList": {
                List<Map<String, Object>> list = own(feedback, uid);
                for (Map<String, Object> f : list) {
                    f.put("godRead", true);
                }
                return m("list", list);
            }
            default:
                throw new Fail(404, "未知接口 " + name);
        }
    }

    private Map<String, Object> auth(Req r) {
        int id;
        try {
            id = Integer.parseInt(r.need("userId"));
        } catch (NumberFormatException e) {
            throw new Fail(401, "请先登录");
        }
        Map<String, Object> u = users.get(id);
        if (u == null || id == 0) {
            throw new Fail(401, "请先登录");
        }
        // Accounts signed in through todoList/login* carry a token; the login chain's don't.
        if (u.get("token") != null && !u.get("token").equals(r.s("token"))) {
            throw new Fail(402, "登录已失效，请重新登录");
        }
        maxVersionCode = Math.max(maxVersionCode, (int) num(r.s("versionCode")));
        return u;
    }

    private String phone(Req r) {
        String phone = r.p.containsKey("phone") ? r.need("phone") : r.need("phoneNumber");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(r.path.startsWith("api/user/") ? 1005 : 101, "手机号格式不正确");
        }
        return phone;
    }

    private void sms(String purpose, String phone) {
        String[] last = smsCodes.get(purpose + ":" + phone);
        if (last != null && System.currentTimeMillis() - Long.parseLong(last[1]) < 60_000) {
            throw new Fail(purpose.equals("chain") ? 1002 : 103, "验证码发送太频繁，请稍后再试");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(purpose + ":" + phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
        System.out.println("[app server] SMS to " + phone + ": " + code);
    }

    private void checkSms(String purpose, String phone, String code) {
        checkSms(purpose, phone, code, true);
    }

    private void checkSms(String purpose, String phone, String code, boolean use) {
        String[] issued = smsCodes.get(purpose + ":" + phone);
        if (issued == null || !issued[0].equals(code) || System.currentTimeMillis() - Long.parseLong(issued[1]) > 10 * 60_000) {
            throw new Fail(purpose.equals("chain") ? 1001 : 102, "验证码错误");
        }
        if (use) {
            smsCodes.remove(purpose + ":" + phone);
        }
    }

    private Map<String, Object> userBy(String key, Object value) {
        for (Map<String, Object> u : users.values()) {
            if (value != null && value.equals(u.get(key)) && !"".equals(value) && !Long.valueOf(0).equals(value)) {
                return u;
            }
        }
        return null;
    }

    private Map<String, Object> newUser(String key, Object value) {
        int id = nextId++;
        Map<String, Object> u = m("userId", id, "createTime", System.currentTimeMillis(), "weChatId", "", "qqOpenId", "",
                "userAccount", "", "phoneNumber", 0L, "userName", "用户" + id, "head", "", "sex", 0, "vip", false, "vipDeadTime", 0L,
                "totalRechargeMouth", 0, "totalRechargeNum", 0, "usedSnow", 0, "blacklist", false, "blackReason", "",
                "loginDeviceNum", 0, "password", null, "token", null, "offiaccountOpenId", "");
        u.put(key, value);
        users.put(id, u);
        return u;
    }

    private void removeUser(int uid) {
        users.remove(uid);
        for (List<Map<String, Object>> table : List.of(devices, categories, tasks, tomatoes, notes, feedback, orders)) {
            table.removeIf(row -> String.valueOf(row.get("userId")).equals(String.valueOf(uid)));
        }
        schedules.remove(String.valueOf(uid));
    }

    /**
     * A sign-in of todoList/login*: a new token and a device entry for it.
     */
    private Map<String, Object> signIn(Map<String, Object> u, Req r) {
        String token = UUID.randomUUID().toString().replace("-", "");
        u.put("token", token);
        devices.add(m("id", nextId++, "userId", u.get("userId"), "deviceType", r.s("deviceType") == null ? "" : r.s("deviceType"),
                "loginIp", r.ip, "loginTime", System.currentTimeMillis(), "tdChannelCode", str(r.s("tdChannelCode")),
                "umChannelCode", str(r.s("umChannelCode")), "packageName", str(r.s("packageName")), "appName", str(r.s("appName")), "token", token));
        u.put("loginDeviceNum", count(devices, (Integer) u.get("userId"), d -> true));
        Map<String, Object> out = userJson(u, r);
        out.put("token", token);
        return out;
    }

    private Map<String, Object> userJson(Map<String, Object> u, Req r) {
        int uid = (Integer) u.get("userId");
        Map<String, Object> out = pick(u, "userId", "createTime", "weChatId", "qqOpenId", "userAccount", "phoneNumber", "userName",
                "head", "sex", "vip", "vipDeadTime", "totalRechargeMouth", "totalRechargeNum", "usedSnow", "blacklist", "blackReason", "loginDeviceNum");
        out.put("deviceId", r == null ? "" : str(r.s("deviceId")));
        out.put("deviceType", r == null ? "" : str(r.s("deviceType")));
        out.put("snow", snowSince(uid, 0));
        return out;
    }

    private int luckNum(Map<String, Object> u) {
        return (snowSince((Integer) u.get("userId"), 0) - (Integer) u.get("usedSnow")) / (Integer) config.get("lotteryCost");
    }

    /**
     * Snow earned since a moment: a completed task gives its snowAdd, a pomodoro gives one.
     */
    private int snowSince(int uid, long since) {
        int snow = 0;
        for (Map<String, Object> t : own(tasks, uid)) {
            if (bool(t.get("complete")) && !bool(t.get("delete")) && (Long) t.get("syncTime") >= since) snow += (Integer) t.get("snowAdd");
        }
        return snow + count(tomatoes, uid, t -> (Long) t.get("endTime") >= since);
    }

    private Map<String, Object> pushTask(Map<String, Object> u, Map<?, ?> local) {
        int uid = (Integer) u.get("userId");
        String taskId = str(local.get("taskId"));
        if (taskId.isEmpty()) {
            return m("taskId", taskId, "version", 0, "succeed", false);
        }
        long syncTime = num(local.get("updateLocalTime"));
        Map<String, Object> t = null;
        for (Map<String, Object> x : own(tasks, uid)) {
            if (x.get("taskId").equals(taskId)) t = x;
        }
        if (t != null && (Long) t.get("syncTime") > syncTime) {
            // The server's copy is newer; the device gets it with the next syncGetData.
            return m("taskId", taskId, "version", t.get("version"), "succeed", false);
        }
        int version = versions.getOrDefault(String.valueOf(uid), 0) + 1;
        versions.put(String.valueOf(uid), version);
        if (t == null) {
            t = m("id", nextId++, "userId", String.valueOf(uid), "taskId", taskId, "createTime", num(local.get("createLocalTime")));
            tasks.add(t);
        }
        boolean complete = bool(local.get("complete"));
        t.put("version", version);
        t.put("syncTime", syncTime);
        t.put("delete", bool(local.get("deleting")));
        t.put("todoTime", num(local.get("todoTime")));
        t.put("complete", complete);
        t.put("snowAdd", complete ? Math.max(1, (int) num(local.get("snowAssess"))) : 0);
        t.put("taskContent", str(local.get("taskContent")));
        t.put("taskDescribe", str(local.get("taskDescribe")));
        t.put("snowAssess", (int) num(local.get("snowAssess")));
        t.put("reminderTime", num(local.get("reminderTime")));
        t.put("standbyStr1", str(local.get("standbyStr1")));
        t.put("standbyStr2", str(local.get("standbyStr2")));
        t.put("standbyStr3", str(local.get("standbyStr3")));
        t.put("standbyInt1", (int) num(local.get("standbyInt1")));
        t.put("taskSort", local.get("taskSort") instanceof Number ? ((Number) local.get("taskSort")).doubleValue() : 0.0);
        return m("taskId", taskId, "version", version, "succeed", true);
    }

    private Map<String, Object> category(int uid, Req r) {
        long id = r.l("categoryId");
        for (Map<String, Object> c : own(categories, uid)) {
            if ((Integer) c.get("categoryId") == id) return c;
        }
        throw new Fail(121, "清单不存在");
    }

    private Map<String, Object> note(int uid, Req r, boolean mine) {
        long id = r.l("noteId");
        for (Map<String, Object> n : notes) {
            if ((Integer) n.get("noteId") == id && !bool(n.get("delete")) && (!mine || n.get("userId").equals(uid))) return n;
        }
        throw new Fail(160, "笔记不存在");
    }

    private boolean lovedBy(Map<String, Object> n, int uid) {
        for (Object o : (List<?>) n.get("noteLoveList")) {
            if (((Map<?, ?>) o).get("loveUserId").equals(uid)) return true;
        }
        return false;
    }

    private Map<String, Object> chart(int uid) {
        List<Map<String, Object>> mine = live(uid);
        int done = 0, recent = 0, recentDone = 0;
        long today = dayStart(System.currentTimeMillis());
        for (Map<String, Object> t : mine) {
            boolean c = bool(t.get("complete"));
            done += c ? 1 : 0;
            if ((Long) t.get("todoTime") >= today - 29 * DAY) {
                recent++;
                recentDone += c ? 1 : 0;
            }
        }
        List<Object> snow = new ArrayList<>(), com = new ArrayList<>(), foc = new ArrayList<>(), best = new ArrayList<>(), time = new ArrayList<>();
        for (int i = 6; i >= 0; i--) {
            long s = today - i * DAY, e = s + DAY;
            String label = day(s);
            snow.add(lv(label, snowSince(uid, s) - snowSince(uid, e)));
            com.add(lv(label, countIn(mine, "todoTime", s, e, true)));
            foc.add(lv(label, countIn(own(tomatoes, uid), "startTime", s, e, false)));
        }
        String[] week = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        int[] byDay = new int[7];
        int[] byHour = new int[24];
        Calendar c = Calendar.getInstance();
        for (Map<String, Object> t : mine) {
            if (bool(t.get("complete"))) {
                c.setTimeInMillis((Long) t.get("todoTime"));
                byDay[c.get(Calendar.DAY_OF_WEEK) - 1]++;
            }
        }
        for (Map<String, Object> t : own(tomatoes, uid)) {
            c.setTimeInMillis((Long) t.get("startTime"));
            byHour[c.get(Calendar.HOUR_OF_DAY)] += (int) ((Long) t.get("focusDuration") / 60000);
        }
        for (int i = 0; i < 7; i++) best.add(lv(week[i], byDay[i]));
        // One bar per hour, labelled "HH:00": the app's grid bar chart shows 24 labels and drops the last
        // three characters of each.
        for (int i = 0; i < 24; i++) time.add(lv(String.format("%02d:00", i), byHour[i]));
        // The rates are fractions from 0 to 1: the app's pie draws the rate and 1 minus it.
        return m("completeTaskNum", done, "focusTomatoNum", count(tomatoes, uid, t -> true),
                "taskCompletePercent", mine.isEmpty() ? 0.0 : done * 1.0 / mine.size(), "snowAll", snowSince(uid, 0),
                "taskCompletePercentRecent30", recent == 0 ? 0.0 : recentDone * 1.0 / recent,
                "snowTendencyList", snow, "comTaskTendencyList", com, "focTomatoTendencyList", foc, "bestWorkDayList", best, "focusTimeList", time);
    }

    /**
     * Report cards of a period [start, end): a text card, a comparison with the period before, a
     * chart of the days and the tasks done. A completed task counts on its to-do day (the day the
     * app's own calendar counts it on); syncTime only tells when it was last changed.
     */
    private List<Object> report(int uid, long start, long end, String period, boolean showTomato) {
        List<Map<String, Object>> mine = live(uid);
        long len = Math.max(DAY, end - start);
        int done = countIn(mine, "todoTime", start, end, true), before = countIn(mine, "todoTime", start - len, start, true);
        int planned = countIn(mine, "todoTime", start, end, false);
        List<Map<String, Object>> tom = own(tomatoes, uid);
        int focus = 0, focusBefore = 0;
        for (Map<String, Object> t : tom) {
            long s = (Long) t.get("startTime");
            int minutes = (int) ((Long) t.get("focusDuration") / 60000);
            if (s >= start && s < end) focus += minutes;
            if (s >= start - len && s < start) focusBefore += minutes;
        }
        List<Object> cards = new ArrayList<>();
        cards.add(m("modelType", 1, "jumpUrl", "", "title", period + "完成 " + done + " 项任务", "subTitle", "计划 " + planned + " 项",
                "content", planned == 0 ? "没有计划的任务" : "完成率 " + Math.round(done * 100.0 / Math.max(planned, done)) + "%",
                "imageUrl", "", "backColor", "#4A90E2", "layoutId", 1));
        Map<String, Object> cmp = m("modelType", 2, "jumpUrl", "", "leftTitle", "完成任务", "leftContent", String.valueOf(done),
                "leftDataExplain", "上一时段 " + before, "leftDataRate", rate(done, before), "leftBackColor", "#4A90E2");
        cmp.putAll(showTomato
                ? m("rightTitle", "专注分钟", "rightContent", String.valueOf(focus), "rightDataExplain", "上一时段 " + focusBefore,
                "rightDataRate", rate(focus, focusBefore), "rightBackColor", "#F5A623")
                : m("rightTitle", "计划任务", "rightContent", String.valueOf(planned), "rightDataExplain", "", "rightDataRate", "", "rightBackColor", "#F5A623"));
        cards.add(cmp);
        List<Object> days = new ArrayList<>();
        int best = 0;
        String bestDay = "";
        for (long s = dayStart(start); s < end && days.size() < 31; s += DAY) {
            int n = showTomato ? countIn(tom, "startTime", s, s + DAY, false) : countIn(mine, "todoTime", s, s + DAY, true);
            days.add(lv(day(s), n));
            if (n > best) {
                best = n;
                bestDay = day(s);
            }
        }
        cards.add(m("modelType", showTomato ? 4 : 3, "jumpUrl", "", "title", showTomato ? "每日番茄" : "每日完成",
                "subTitle", period, "chartList", days, "summary", best == 0 ? "这段时间还没有记录" : bestDay + " 最多，共 " + best, "layoutId", 2));
        for (Map<String, Object> t : mine) {
            long s = (Long) t.get("todoTime");
            if (bool(t.get("complete")) && s >= start && s < end) {
                cards.add(m("modelType", 88, "jumpUrl", "", "content", t.get("taskContent")));
            }
        }
        return cards;
    }

    private Map<String, Object> badges(Map<String, Object> u) {
        int uid = (Integer) u.get("userId");
        long days = (System.currentTimeMillis() - (Long) u.get("createTime")) / DAY;
        int focus = 0, tomatoNum = 0;
        boolean night = false;
        Calendar c = Calendar.getInstance();
        for (Map<String, Object> t : own(tomatoes, uid)) {
            focus += (int) ((Long) t.get("focusDuration") / 60000);
            tomatoNum++;
            c.setTimeInMillis((Long) t.get("startTime"));
            night |= c.get(Calendar.HOUR_OF_DAY) < 5;
        }
        int noteNum = own(notes, uid).size();
        return m("badgeVip", bool(u.get("vip")), "badgeTime", days >= 100, "badgeFocus", focus >= 1000, "badgeTomato", tomatoNum >= 100,
                "badgeInspiration", noteNum >= 10, "badgeNight", night,
                "badgeConditionVip", bool(u.get("vip")) ? "已开通会员" : "开通会员",
                "badgeConditionTime", "使用 " + days + "/100 天", "badgeConditionFocus", "专注 " + focus + "/1000 分钟",
                "badgeConditionTomato", "完成 " + tomatoNum + "/100 个番茄", "badgeConditionInspiration", "记录 " + noteNum + "/10 条笔记",
                "badgeConditionNight", night ? "已在凌晨专注" : "在0点到5点完成一个番茄");
    }

    private List<Map<String, Object>> live(int uid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : own(tasks, uid)) {
            if (!bool(t.get("delete"))) list.add(t);
        }
        return list;
    }

    private static int countIn(List<Map<String, Object>> rows, String key, long start, long end, boolean completeOnly) {
        int n = 0;
        for (Map<String, Object> t : rows) {
            long v = (Long) t.get(key);
            if (v >= start && v < end && (!completeOnly || bool(t.get("complete")))) n++;
        }
        return n;
    }

    private static String rate(int now, int before) {
        return before == 0 ? (now == 0 ? "0%" : "+100%") : (now >= before ? "+" : "") + Math.round((now - before) * 100.0 / before) + "%";
    }

    private static Map<String, Object> lv(String label, int value) {
        return m("label", label, "value", String.valueOf((float) value));
    }

    private static String day(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH);
    }

    private static long dayStart(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private interface Test {
        boolean ok(Map<String, Object> row);
    }

    private static int count(List<Map<String, Object>> rows, int uid, Test test) {
        int n = 0;
        for (Map<String, Object> row : own(rows, uid)) {
            if (test.ok(row)) n++;
        }
        return n;
    }

    private static List<Map<String, Object>> own(List<Map<String, Object>> rows, int uid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (String.valueOf(row.get("userId")).equals(String.valueOf(uid))) list.add(row);
        }
        return list;
    }

    // ---------------------------------------------------------------- api/user (login chain)

    private Object login(String name, Req r) {
        switch (name) {
            case "checkCode":
                sms("chain", phone(r));
                return m();
            case "phoneLogin": {
                checkSms("chain", phone(r), r.need("code"));
                Map<String, Object> u = userBy("phoneNumber", Long.parseLong(phone(r)));
                return m("uuid", String.valueOf((u != null ? u : newUser("phoneNumber", Long.parseLong(phone(r)))).get("userId")));
            }
            case "wechatLogin": {
                Map<String, Object> u = userBy("weChatId", r.need("code"));
                if (u == null) {
                    u = newUser("weChatId", r.need("code"));
                    u.put("offiaccountOpenId", "oa_" + r.need("code"));
                }
                return m("uuid", String.valueOf(u.get("userId")));
            }
            case "qqLogin": {
                Map<String, Object> u = userBy("qqOpenId", r.need("openid"));
                return m("uuid", String.valueOf((u != null ? u : newUser("qqOpenId", r.need("openid"))).get("userId")));
            }
            case "info":
            case "cancel": {
                Map<String, Object> u;
                try {
                    u = users.get(Integer.parseInt(r.need("uuid")));
                } catch (NumberFormatException e) {
                    u = null;
                }
                if (u == null) {
                    throw new Fail(1004, "用户不存在");
                }
                long phone = (Long) u.get("phoneNumber");
                Map<String, Object> info = m("uuid", String.valueOf(u.get("userId")), "name", u.get("userName"),
                        "phone", phone == 0 ? "" : String.valueOf(phone), "headUrl", u.get("head"), "wx", m("offiaccountOpenId", u.get("offiaccountOpenId")));
                if (name.equals("cancel")) {
                    removeUser((Integer) u.get("userId"));
                }
                return info;
            }
            default:
                throw new Fail(404, "未知接口 " + name);
        }
    }

    // ---------------------------------------------------------------- Api/Schedule (backup)

    private Object schedule(String name, Req r) {
        if (name.equals("ScheduleOpreate")) {
            Map<?, ?> body = (Map<?, ?>) parseJson(r.need("baseBody"));
            String uuid = str(body.get("uuid")), schId = str(body.get("schId"));
            if (uuid.isEmpty() || schId.isEmpty()) {
                throw new Fail(0, "uuid 和 schId 不能为空");
            }
            Map<String, Map<String, Object>> mine = schedules.computeIfAbsent(uuid, k -> new LinkedHashMap<>());
            if ("delete".equals(body.get("action"))) {
                mine.remove(schId);
                return null;
            }
            Map<String, Object> record = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : body.entrySet()) {
                record.put(String.valueOf(e.getKey()), e.getValue());
            }
            record.put("action", "success");
            record.put("dolist", list(body.get("dolist")));
            record.put("lis_finish_object", list(body.get("lis_finish_object")));
            mine.put(schId, record);
            return null;
        }
        String uuid = r.need("uuid");
        Map<String, Map<String, Object>> mine = schedules.computeIfAbsent(uuid, k -> new LinkedHashMap<>());
        switch (name) {
            case "ScheduleList":
                // No call uploads tag names, so only records come back.
                return m("dataScheduleSort", new ArrayList<>(), "dataScheduleSid", new ArrayList<>(mine.values()));
            case "ScheduleDel":
                mine.remove(r.need("schId"));
                return null;
            case "ScheduleFinish": {
                Map<String, Object> record = mine.get(r.need("schId"));
                if (record == null) {
                    throw new Fail(2, "安排不存在");
                }
                long date = r.l("lis_finish_date");
                @SuppressWarnings("unchecked") List<Object> items = (List<Object>) record.get("lis_finish_object");
                items.removeIf(o -> num(((Map<?, ?>) o).get("id")) == date);
                if ("add".equals(r.need("action"))) {
                    items.add(m("id", date, "status", (int) r.l("lis_finish_status"), "dolist", list(r.s("lis_finish_dolist"))));
                }
                return null;
            }
            default:
                throw new Fail(404, "未知接口 " + name);
        }
    }

    // ---------------------------------------------------------------- config host (app.net.ApiClient)

    private Object configHost(String name, Req r) {
        if (name.startsWith("holiday/")) {
            int year = Integer.parseInt(name.substring(8).replaceAll("\\D", ""));
            // The fixed-date days off and their make-up work days, computed for the year asked.
            List<Object> days = new ArrayList<>();
            int[][] rest = {{1, 1, 1}, {5, 1, 5}, {10, 1, 7}};
            for (int[] h : rest) {
                for (int d = h[1]; d <= h[2]; d++) {
                    days.add(m("targetDate", date(year, h[0], d), "type", 2));
                }
            }
            for (int[] h : rest) {
                if (h[2] - h[1] >= 4) {
                    // the weekend days around a long holiday are made up for
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(date(year, h[0], h[2]));
                    do {
                        c.add(Calendar.DAY_OF_MONTH, 1);
                    } while (c.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && c.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY);
                    days.add(m("targetDate", c.getTimeInMillis(), "type", 1));
                }
            }
            return m("workAndRestDays", days);
        }
        if (name.equals("app/config")) {
            long install = r.s("installTime") == null ? 0 : r.l("installTime");
            Map<String, Object> data = new LinkedHashMap<>(config);
            data.put("configId", r.need("configId"));
            data.put("installDays", install <= 0 ? 0 : (System.currentTimeMillis() - install) / DAY);
            data.put("channel", str(r.s("channel")));
            return m("code", 1, "msg", "ok", "data", data);
        }
        if (name.equals("ad/config")) {
            String adName = r.need("adName");
            int time = r.s("time") == null ? 1 : (int) r.l("time");
            // The advertisers take turns: each further request of a slot starts with the next one.
            List<Object> content = new ArrayList<>();
            // Self-render slots ("single") are served by Pangle and GDT only; Kuaishou has no
            // self-render ads.
            String[] advertisers = r.s("single") != null ? new String[]{"bytedance", "tencent"}
                    : new String[]{"bytedance", "tencent", "kuaishou"};
            for (int i = 0; i < advertisers.length; i++) {
                String adv = advertisers[(i + time - 1) % advertisers.length];
                content.add(m("ad_id", adv + "_" + adName, "advertiser", adv, "imageWide", 690, "imageLong", 388));
            }
            Map<String, Object> cfg = m("is_show", true, "requestTime", 5000, "content", content, "countdown", 5L,
                    "ad_name", adName, "adDownloadType", 0, "kpClickArea", 0);
            return m("code", 1, "msg", "ok", "data", r.s("single") != null ? cfg : Collections.singletonList(cfg));
        }
        throw new Fail(404, "未知接口 " + name);
    }

    private static long date(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    /**
     * AES/ECB/PKCS5 (= PKCS7 for AES), Base64, URL-encoded: what app.util2.AesUtils.decrypt reads.
     */
    private String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
            String b64 = Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            return URLEncoder.encode(b64, "utf-8");
        } catch (Exception e) {
            throw new IllegalStateException("bad AES key", e);
        }
    }

    // ---------------------------------------------------------------- small helpers

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> pick(Map<String, Object> from, String... keys) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (String k : keys) {
            map.put(k, from.get(k));
        }
        return map;
    }

    private static boolean bool(Object o) {
        return o instanceof Boolean ? (Boolean) o : "true".equals(String.valueOf(o)) || "1".equals(String.valueOf(o));
    }

    private static long num(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        try {
            return o == null ? 0 : (long) Double.parseDouble(o.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    /**
     * A JSON array given as an array or as its text.
     */
    private static List<Object> list(Object o) {
        if (o instanceof String && !((String) o).isEmpty()) {
            o = parseJson((String) o);
        }
        return o instanceof List ? new ArrayList<>((List<?>) o) : new ArrayList<>();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void form(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        write(o, sb);
        return sb.toString();
    }

    private static void write(Object o, StringBuilder sb) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Map) {
            sb.append('{');
            Iterator<? extends Map.Entry<?, ?>> it = ((Map<?, ?>) o).entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<?, ?> e = it.next();
                write(String.valueOf(e.getKey()), sb);
                sb.append(':');
                write(e.getValue(), sb);
                if (it.hasNext()) sb.append(',');
            }
            sb.append('}');
        } else if (o instanceof List) {
            sb.append('[');
            List<?> l = (List<?>) o;
            for (int i = 0; i < l.size(); i++) {
                if (i > 0) sb.append(',');
                write(l.get(i), sb);
            }
            sb.append(']');
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else {
            sb.append('"');
            for (char c : o.toString().toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }

    static Object parseJson(String text) {
        int[] at = {0};
        Object value = value(text, at);
        return value;
    }

    private static Object value(String s, int[] at) {
        skip(s, at);
        char c = s.charAt(at[0]);
        if (c == '{') {
            Map<String, Object> map = new LinkedHashMap<>();
            at[0]++;
            skip(s, at);
            if (s.charAt(at[0]) == '}') {
                at[0]++;
                return map;
            }
            while (true) {
                String key = (String) value(s, at);
                skip(s, at);
                at[0]++; // ':'
                map.put(key, value(s, at));
                skip(s, at);
                if (s.charAt(at[0]++) == '}') return map;
            }
        }
        if (c == '[') {
            List<Object> list = new ArrayList<>();
            at[0]++;
            skip(s, at);
            if (s.charAt(at[0]) == ']') {
                at[0]++;
                return list;
            }
            while (true) {
                list.add(value(s, at));
                skip(s, at);
                if (s.charAt(at[0]++) == ']') return list;
            }
        }
        if (c == '"') {
            StringBuilder sb = new StringBuilder();
            at[0]++;
            while ((c = s.charAt(at[0]++)) != '"') {
                if (c == '\\') {
                    c = s.charAt(at[0]++);
                    switch (c) {
                        case 'n': sb.append('\n'); break;
                        case 't': sb.append('\t'); break;
                        case 'r': sb.append('\r'); break;
                        case 'b': sb.append('\b'); break;
                        case 'f': sb.append('\f'); break;
                        case 'u': sb.append((char) Integer.parseInt(s.substring(at[0], at[0] + 4), 16)); at[0] += 4; break;
                        default: sb.append(c);
                    }
                } else {
                    sb.append(c);
                }
            }
            return sb.toString();
        }
        int start = at[0];
        while (at[0] < s.length() && ",}] \t\r\n".indexOf(s.charAt(at[0])) < 0) at[0]++;
        String word = s.substring(start, at[0]);
        switch (word) {
            case "true": return true;
            case "false": return false;
            case "null": return null;
            default:
                return word.matches("-?\\d+") ? (Object) Long.parseLong(word) : (Object) Double.parseDouble(word);
        }
    }

    private static void skip(String s, int[] at) {
        while (at[0] < s.length() && Character.isWhitespace(s.charAt(at[0]))) at[0]++;
    }
}
