// Stand-in for the speech SDK's HTTP API server, its recording side: the realtime (live) records and their
// sentences, the record history. Registered by AsrApiServer beside AsrRoutes.
package stubs.server;

import stubs.server.OfficeApiServer.Handler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static stubs.server.AsrRoutes.body;
import static stubs.server.AsrRoutes.secured;
import static stubs.server.AsrState.fail;
import static stubs.server.AsrState.ok;
import static stubs.server.OfficeState.list;
import static stubs.server.OfficeState.str;

final class AsrWorkRoutes {
    /** The fields of a record (ConvertRecordEntity) that the SDK sends when it saves one. */
    private static final String[] RECORD_FIELDS = {"voiceName", "appFileID", "voiceTime", "uploadStartTime", "uploadEndTime",
            "lanStatus", "fileSize", "voiceStatus"};

    private AsrWorkRoutes() {
    }

    static void register(Map<String, Handler> routes, AsrState st) {
        // A realtime record starts (voiceStatus 0) or is saved whole (voiceStatus 1, with its sentences); the new id.
        routes.put("zyoa-voice/live/voiceConvert/saveLiveVoice", secured(st, (r, u) -> {
            Map<String, Object> b = body(r);
            Map<String, Object> record = new java.util.LinkedHashMap<>();
            record.put("id", st.newId());
            record.put("userId", u.get("userId"));
            record.put("type", 0);
            record.put("createTime", now());
            copy(b, record);
            st.table("records").add(record);
            saveSentences(st, str(record.get("id")), b.get("isTypeNResultLiveDto"));
            return OfficeApiServer.Resp.json(ok(record.get("id")));
        }));
        // The realtime record is finished: its times, size and sentences.
        routes.put("zyoa-voice/live/voiceConvert/updateLiveVoice", secured(st, (r, u) -> {
            Map<String, Object> b = body(r);
            Map<String, Object> record = st.find("records", "id", str(b.get("id")));
            if (record == null || !str(record.get("userId")).equals(str(u.get("userId")))) {
                return OfficeApiServer.Resp.json(fail("10013001", "记录不存在"));
            }
            copy(b, record);
            saveSentences(st, str(record.get("id")), b.get("isTypeNResultLiveDto"));
            return OfficeApiServer.Resp.json(ok(record.get("id")));
        }));
        // The handling history of records (state changes, files).
        routes.put("zyoa-voice/live/voiceConvert/saveLogVoiceResult", secured(st, (r, u) -> {
            for (Map<String, Object> h : list(body(r).get("historyList"))) {
                st.table("history").add(h);
            }
            return OfficeApiServer.Resp.json(ok(null));
        }));
    }

    private static void copy(Map<String, Object> from, Map<String, Object> record) {
        for (String f : RECORD_FIELDS) {
            if (from.containsKey(f)) {
                record.put(f, from.get(f));
            }
        }
    }

    /** Replaces the record's sentences (words with content, bg, ed, span, wp, wb, we) when the request has them. */
    private static void saveSentences(AsrState st, String id, Object words) {
        if (words == null) {
            return;
        }
        List<Map<String, Object>> results = st.table("results");
        results.removeIf(w -> id.equals(str(w.get("liveConvertId"))));
        for (Map<String, Object> w : list(words)) {
            w.put("liveConvertId", id);
            results.add(w);
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
