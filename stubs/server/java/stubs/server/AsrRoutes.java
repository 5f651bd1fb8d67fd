// Stand-in for the speech SDK's HTTP API server: authentication and tickets, the config values
// (sys/getValue), hot words, popups and their records, event reports, user alerts, the feedback
// page and the error-log upload.
package stubs.server;

import com.google.gson.reflect.TypeToken;

import stubs.server.OfficeApiServer.Handler;
import stubs.server.OfficeApiServer.Req;
import stubs.server.OfficeApiServer.Resp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.AsrState.GSON;
import static stubs.server.AsrState.fail;
import static stubs.server.AsrState.ok;
import static stubs.server.OfficeState.map;
import static stubs.server.OfficeState.str;

final class AsrRoutes {

    /** A call that needs a valid ticket; user is the ticket's owner. */
    interface Secured {
        Resp handle(Req r, Map<String, Object> user) throws Exception;
    }

    private static final String[] SIGNED = {"appid", "appType", "packageName", "packageSign", "smapUid", "sdkVersion", "userType"};

    private AsrRoutes() {
    }

    /** Checks "Authorization: ticket <t>"; an unknown or expired ticket gets the code the SDK renews its ticket on. */
    static Handler secured(AsrState st, Secured s) {
        return r -> {
            String auth = r.ex.getRequestHeaders().getFirst("Authorization");
            Map<String, Object> user = st.user(auth);
            if (user != null) {
                return s.handle(r, user);
            }
            String ticket = auth == null ? "" : auth.replaceFirst("^ticket\\s+", "").trim();
            return st.tickets.containsKey(ticket) ? Resp.json(fail(AsrState.TICKET_EXPIRED, "ticket已过期"))
                    : Resp.json(fail(AsrState.TICKET_UNKNOWN, "ticket无效"));
        };
    }

    static Map<String, Object> body(Req r) {
        return r.body.length == 0 ? new LinkedHashMap<>()
                : GSON.fromJson(r.text(), new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    static void register(Map<String, Handler> routes, AsrState st) {
        // Signed by the app's secret over the seven device fields; a valid pair gets a ticket and the user id.
        routes.put("zyoa-sdk/sdk/authentication", r -> {
            Map<String, Object> b = body(r);
            Map<String, Object> app = st.find("apps", "appid", str(b.get("appid")));
            Map<String, Object> signed = new LinkedHashMap<>();
            for (String k : SIGNED) {
                signed.put(k, b.get(k));
            }
            if (app == null || !AsrState.sign(signed, str(app.get("secret"))).equals(r.ex.getRequestHeaders().getFirst("signature"))) {
                return Resp.json(fail("10011001", "应用认证失败"));
            }
            String smapUid = str(b.get("smapUid"));
            if (smapUid == null || smapUid.isEmpty()) {
                return Resp.json(fail("10011002", "用户标识为空"));
            }
            Map<String, Object> user = st.find("users", "smapUid", smapUid);
            if (user == null) {
                user = new LinkedHashMap<>();
                user.put("userId", "asr" + st.newId());
                user.put("smapUid", smapUid);
                user.put("userName", smapUid);
                st.table("users").add(user);
            }
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("ticket", st.issueTicket(user, str(app.get("appid"))));
            t.put("userId", user.get("userId"));
            return Resp.json(ok(t));
        });
        // Config values by group (code) and key: the realtime socket URLs point at the socket stand-in.
        routes.put("zyoa-auth/sys/getValue", secured(st, (r, u) -> {
            Object value = map(map(st.seed.get("config")).get(r.param("code"))).get(r.param("key"));
            return Resp.json(value == null ? fail("10012001", "配置不存在") : ok(str(value)));
        }));
        // The user's hot words; submitted words are added to them.
        routes.put("zyoa-voice/hotword/queryAllHotword", secured(st, (r, u) -> Resp.json(ok(hotWords(st, u)))));
        routes.put("zyoa-voice/hotword/submitHotword", secured(st, (r, u) -> {
            List<String> words = hotWords(st, u);
            for (Object w : (List<?>) body(r).getOrDefault("hotword", new ArrayList<>())) {
                String word = String.valueOf(w).trim();
                if (!word.isEmpty() && !words.contains(word)) {
                    words.add(word);
                }
            }
            u.put("hotWords", words);
            return Resp.json(ok(null));
        }));
        // Hot words as one comma-separated text (what the realtime socket's start message carries).
        routes.put("zyoa-voice/voice-convert/getHotWord", secured(st, (r, u) -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("words", String.join(",", hotWords(st, u)));
            return Resp.json(ok(m));
        }));
        // The client's signature that a realtime session keeps (AsrSession.initSession): HmacSHA256 of the
        // session's version, time and uuid, keyed by the speech platform's app key.
        routes.put("zyoa-voice/voice-convert/getSignature", secured(st, (r, u) -> {
            Map<String, Object> p = new LinkedHashMap<>();
            for (String k : new String[]{"version", "time", "uuid"}) {
                p.put(k, r.param(k));
            }
            return Resp.json(ok(AsrState.sign(p, str(map(map(st.seed.get("config")).get("AIPlatform")).get("AIAppKey")))));
        }));
        // The popup of an event, until the user has closed it once.
        routes.put("zyoa-appmanage/appPopup/getPopup", secured(st, (r, u) -> {
            String event = str(body(r).get("event"));
            for (Map<String, Object> popup : st.table("popups")) {
                if (str(popup.get("event")).equals(event) && popupRecords(st, u, str(popup.get("appPopupConfigId")), "APP_POPUP_CLOSE") == 0) {
                    return Resp.json(ok(popup));
                }
            }
            return Resp.json(ok(null));
        }));
        // Opens and closes of a popup; the answer is how often the user did the same before.
        routes.put("zyoa-appmanage/appPopup/reportPopupRecord", secured(st, (r, u) -> {
            Map<String, Object> b = body(r);
            String id = str(b.get("appPopupConfigId"));
            if (st.find("popups", "appPopupConfigId", id) == null) {
                return Resp.json(fail("10015001", "弹窗不存在"));
            }
            int before = popupRecords(st, u, id, str(b.get("sonEvent")));
            b.put("userId", u.get("userId"));
            b.put("time", AsrRecordRoutes.now());
            st.table("popupRecords").add(b);
            return Resp.json(ok(before + 1));
        }));
        routes.put("zyoa-appmanage/appmanage/event/reporting", secured(st, (r, u) -> {
            Map<String, Object> b = body(r);
            b.put("userId", u.get("userId"));
            b.put("id", st.newId());
            st.table("events").add(b);
            return Resp.json(ok(str(b.get("id"))));
        }));
        // The user's alert settings (configId 1: the home's notice); until the user saves one, the
        // default (id 0, status 0: shown) is answered. Save creates, update changes.
        routes.put("zyoa-voice/userAlert/getByConfigId", secured(st, (r, u) -> {
            Map<String, Object> a = alert(st, u, r.param("configId"));
            if (a == null) {
                a = new LinkedHashMap<>();
                a.put("id", 0L);
                a.put("userId", Long.parseLong(str(u.get("userId"))));
                a.put("configId", Long.parseLong(r.param("configId")));
                a.put("status", 0L);
            }
            return Resp.json(ok(a));
        }));
        routes.put("zyoa-voice/userAlert/save", secured(st, (r, u) -> {
            Map<String, Object> b = body(r);
            if (alert(st, u, str(b.get("configId"))) != null) {
                return Resp.json(fail("10016001", "提醒设置已存在"));
            }
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("id", Long.parseLong(st.newId()));
            a.put("userId", Long.parseLong(str(u.get("userId"))));
            a.put("configId", Long.parseLong(str(b.get("configId"))));
            a.put("status", Long.parseLong(str(b.get("status"))));
            st.table("alerts").add(a);
            return Resp.json(ok(a));
        }));
        routes.put("zyoa-voice/userAlert/update", secured(st, (r, u) -> {
            Map<String, Object> b = body(r);
            Map<String, Object> a = alert(st, u, str(b.get("configId")));
            if (a == null || !str(a.get("id")).equals(str(b.get("id")))) {
                return Resp.json(fail("10016002", "提醒设置不存在"));
            }
            a.put("status", Long.parseLong(str(b.get("status"))));
            return Resp.json(ok(a));
        }));
        // The page of an H5 popup (its h5Url): the popup's title, looked up by appPopupConfigId.
        routes.put("zyoa_notice/", r -> {
            Map<String, Object> popup = st.find("popups", "appPopupConfigId", r.param("appPopupConfigId"));
            return popup == null ? Resp.html("<html><body></body></html>").status(404)
                    : Resp.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><h3>" + str(popup.get("title")) + "</h3></body></html>");
        });
        // The feedback page (the SDK opens zyoa_feedback/#/home?ticket=...); its form posts back here.
        routes.put("zyoa_feedback/", r -> Resp.html(FEEDBACK_PAGE));
        routes.put("zyoa_feedback/submit", r -> {
            Map<String, Object> user = st.user("ticket " + r.param("ticket"));
            if (user == null) {
                return Resp.json(fail(AsrState.TICKET_UNKNOWN, "ticket无效"));
            }
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("userId", user.get("userId"));
            f.put("content", r.param("content"));
            f.put("time", AsrRecordRoutes.now());
            st.table("feedback").add(f);
            return Resp.html("<html><body><p>感谢您的反馈</p></body></html>");
        });
        // Error logs of the SDK (CrashHandler); sent without a ticket.
        routes.put("cmmo-appmanage/appmanage/storageExceLogInfo", r -> {
            Map<String, Object> log = body(r);
            log.put("id", st.newId());
            st.table("errorLogs").add(log);
            return Resp.json(ok(log.get("id")));
        });
    }

    static List<String> hotWords(AsrState st, Map<String, Object> user) {
        List<String> words = new ArrayList<>();
        for (Object w : (List<?>) user.getOrDefault("hotWords", new ArrayList<>())) {
            words.add(String.valueOf(w));
        }
        return words;
    }

    static int popupRecords(AsrState st, Map<String, Object> user, String popupId, String sonEvent) {
        int n = 0;
        for (Map<String, Object> rec : st.table("popupRecords")) {
            if (str(user.get("userId")).equals(str(rec.get("userId"))) && popupId.equals(str(rec.get("appPopupConfigId")))
                    && str(rec.get("sonEvent")).equals(sonEvent)) {
                n++;
            }
        }
        return n;
    }

    static Map<String, Object> alert(AsrState st, Map<String, Object> user, String configId) {
        for (Map<String, Object> a : st.table("alerts")) {
            if (str(user.get("userId")).equals(str(a.get("userId"))) && str(a.get("configId")).equals(configId)) {
                return a;
            }
        }
        return null;
    }

    private static final String FEEDBACK_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>意见反馈</title></head><body>"
            + "<h3>意见反馈</h3><form id=\"f\" method=\"post\" action=\"submit\"><input type=\"hidden\" name=\"ticket\" id=\"t\">"
            + "<textarea name=\"content\" placeholder=\"请输入您的意见\"></textarea><button type=\"submit\">提交</button></form>"
            + "<script>var m=location.hash.match(/ticket=([^&]*)/);document.getElementById('t').value=m?m[1]:'';</script></body></html>";
}
