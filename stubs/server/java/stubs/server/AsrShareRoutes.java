// Stand-in for the speech SDK's HTTP API server, its sharing side: a record exported as a Word document
// (its name, then its sentences), mail sharing (each recipient's mail stored in "mails") with the recent
// recipients, and the directory search of users. Registered by AsrApiServer beside AsrRoutes.
package stubs.server;

import stubs.server.OfficeApiServer.Handler;
import stubs.server.OfficeApiServer.Resp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.AsrRecordRoutes.now;
import static stubs.server.AsrRoutes.body;
import static stubs.server.AsrRoutes.secured;
import static stubs.server.AsrState.fail;
import static stubs.server.AsrState.ok;
import static stubs.server.OfficeState.list;
import static stubs.server.OfficeState.str;

final class AsrShareRoutes {
    private AsrShareRoutes() {
    }

    static void register(Map<String, Handler> routes, AsrState st) {
        Handler doc = secured(st, (r, u) -> {
            Map<String, Object> record = AsrRecordRoutes.own(st, u, r.param("id"));
            if (record == null) {
                return Resp.json(fail("10013001", "记录不存在")).status(404);
            }
            List<String> lines = new ArrayList<>();
            lines.add(str(record.get("voiceName")));
            for (Map<String, Object> s : list(record.get("resultDtoList"))) {
                lines.add(str(s.get("content")));
            }
            return Resp.bytes("application/vnd.openxmlformats-officedocument.wordprocessingml.document", AsrWorkRoutes.docx(lines));
        });
        routes.put("zyoa-voice/live/voiceConvert/exportLiveVoice", doc);
        routes.put("zyoa-voice/voice-convert/getDoc", doc);
        // Each recipient's mail is stored; the answer tells per address (mail) that it went out (flag 2).
        routes.put("zyoa-voice/voice/mail/emailSharing", secured(st, (r, u) -> {
            Map<String, Object> req = body(r);
            if (AsrRecordRoutes.own(st, u, str(req.get("sourceDataId"))) == null) {
                return Resp.json(fail("10013001", "记录不存在"));
            }
            List<Map<String, Object>> answer = new ArrayList<>();
            for (Map<String, Object> d : list(req.get("details"))) {
                Map<String, Object> mail = new LinkedHashMap<>(d);
                mail.put("userId", u.get("userId"));
                mail.put("sourceDataId", req.get("sourceDataId"));
                mail.put("sourceDataType", req.get("sourceDataType"));
                mail.put("type", req.get("type"));
                mail.put("shareName", req.get("shareName"));
                mail.put("sendTime", now());
                st.table("mails").add(mail);
                Map<String, Object> status = new LinkedHashMap<>();
                status.put("mail", d.get("email"));
                status.put("flag", 2);
                answer.add(status);
            }
            return Resp.json(ok(answer));
        }));
        // The user's recipients so far, newest first, each once.
        routes.put("zyoa-voice/voice/mail/recentsList", secured(st, (r, u) -> {
            Map<String, Map<String, Object>> recent = new LinkedHashMap<>();
            List<Map<String, Object>> mails = st.table("mails");
            for (int i = mails.size() - 1; i >= 0; i--) {
                Map<String, Object> m = mails.get(i);
                if (str(u.get("userId")).equals(str(m.get("userId"))) && !recent.containsKey(str(m.get("email")))) {
                    recent.put(str(m.get("email")), contact(m));
                }
            }
            return Resp.json(ok(new ArrayList<>(recent.values())));
        }));
        Handler search = secured(st, (r, u) -> {
            String key = r.param("key") == null ? "" : r.param("key");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> user : st.table("users")) {
                if (!key.isEmpty() && (str(user.get("userName")).contains(key) || str(user.get("smapUid")).contains(key)
                        || String.valueOf(user.getOrDefault("email", "")).contains(key))) {
                    found.add(contact(user));
                }
            }
            return Resp.json(ok(found));
        });
        routes.put("zyoa-org/addr/book/user/search", search);
        routes.put("zyoa-org/addr/book/user/searchSplit", search);
    }

    /** A person as the SDK's ContactUserEntity reads one. */
    static Map<String, Object> contact(Map<String, Object> row) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", row.get("userId"));
        for (String f : new String[]{"userId", "userName", "email", "smapUid", "deptName", "absolutePath"}) {
            if (row.get(f) != null) {
                c.put(f, row.get(f));
            }
        }
        return c;
    }
}
