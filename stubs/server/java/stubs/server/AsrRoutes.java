// Stand-in for the speech SDK's HTTP API server: authentication and tickets, the config values
// (sys/getValue) and the error-log upload.
package stubs.server;

import com.google.gson.reflect.TypeToken;

import stubs.server.OfficeApiServer.Handler;
import stubs.server.OfficeApiServer.Req;
import stubs.server.OfficeApiServer.Resp;

import java.util.LinkedHashMap;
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
        // Error logs of the SDK (CrashHandler); sent without a ticket.
        routes.put("cmmo-appmanage/appmanage/storageExceLogInfo", r -> {
            Map<String, Object> log = body(r);
            log.put("id", st.newId());
            st.table("errorLogs").add(log);
            return Resp.json(ok(log.get("id")));
        });
    }
}
