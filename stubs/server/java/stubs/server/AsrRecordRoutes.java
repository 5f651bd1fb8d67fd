// Stand-in for the speech SDK's HTTP API server: the user's records (realtime, recorded/imported,
// voice notes), paged and filtered lists, rename, delete, results by id (sentences with times),
// sentence edits, read marks and the audio of a record (zyoa-mdc/file/download).
package stubs.server;

import stubs.server.OfficeApiServer.Handler;
import stubs.server.OfficeApiServer.Resp;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.AsrRoutes.body;
import static stubs.server.AsrRoutes.secured;
import static stubs.server.AsrState.fail;
import static stubs.server.AsrState.ok;
import static stubs.server.OfficeState.list;
import static stubs.server.OfficeState.str;

/**
 * Records are rows of the AsrState records table, and every route reaches them through the
 * ticket's user. Lists come from records(), which keeps the user's rows and sorts them newest
 * first by comparing createTime as text. Lookups by id go through own(), which gives null for
 * another user's record. item() turns a row into a list entry without its sentences and with the
 * duration as text: 3725000 ms gives "01:02:05". page() slices by a 1-based pageNum, with 20 rows
 * per page by default. Uploaded files are served from st.files. Any other audio is built by
 * audio() as a 16 kHz WAV that plays a 440 Hz tone during each sentence's bg to ed span and
 * silence elsewhere.
 */
final class AsrRecordRoutes {
    /** voiceStatus of a record whose conversion is under way (the home's "going" list). */
    private static final List<String> GOING = List.of("2", "4");

    private AsrRecordRoutes() {
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The user's records of one recordType (0: all), newest first. */
    static List<Map<String, Object>> records(AsrState st, Map<String, Object> user, int recordType) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : st.table("records")) {
            if (str(user.get("userId")).equals(str(row.get("userId")))
                    && (recordType == 0 || String.valueOf(recordType).equals(str(row.get("recordType"))))) {
                out.add(row);
            }
        }
        out.sort((a, b) -> str(b.get("createTime")).compareTo(str(a.get("createTime"))));
        return out;
    }

    /** A record as the lists send it: its fields without the sentences, with the duration as text. */
    static Map<String, Object> item(Map<String, Object> row) {
        Map<String, Object> m = new LinkedHashMap<>(row);
        m.remove("resultDtoList");
        long ms = ((Number) row.get("voiceTime")).longValue();
        m.put("voiceTimeStr", String.format("%02d:%02d:%02d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60));
        StringBuilder text = new StringBuilder();
        for (Map<String, Object> s : list(row.get("resultDtoList"))) {
            text.append(str(s.get("content")));
        }
        m.put("content", text.toString());
        m.put("numberOfWords", text.length());
        return m;
    }

    static Map<String, Object> page(List<Map<String, Object>> rows, String pageNum, String pageSize) {
        int num = pageNum == null ? 1 : Integer.parseInt(pageNum);
        int size = pageSize == null ? 20 : Integer.parseInt(pageSize);
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = (num - 1) * size; i < Math.min(rows.size(), num * size); i++) {
            items.add(item(rows.get(i)));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", items);
        m.put("hasNextPage", num * size < rows.size());
        return m;
    }

    /** The user's record by id, or null. */
    static Map<String, Object> own(AsrState st, Map<String, Object> user, String id) {
        Map<String, Object> row = st.find("records", "id", id);
        return row != null && str(user.get("userId")).equals(str(row.get("userId"))) ? row : null;
    }

    static Resp rename(AsrState st, Map<String, Object> user, String id, String name, Object result) {
        Map<String, Object> row = own(st, user, id);
        if (row == null || name == null || name.trim().isEmpty()) {
            return Resp.json(fail("10013001", row == null ? "记录不存在" : "名称不能为空"));
        }
        row.put("voiceName", name.trim());
        row.put("updateTime", now());
        return Resp.json(ok(result));
    }

    static Resp delete(AsrState st, Map<String, Object> user, String path) {
        Map<String, Object> row = own(st, user, path.substring(path.lastIndexOf('/') + 1));
        if (row == null) {
            return Resp.json(fail("10013001", "记录不存在"));
        }
        st.table("records").remove(row);
        return Resp.json(ok(str(row.get("id"))));
    }

    /** A record's result: its fields with the sentences in time order (resultDtoList, and as translateResultList for ConvertRecordEntity). */
    static Resp result(AsrState st, Map<String, Object> user, String id) {
        Map<String, Object> row = own(st, user, id);
        if (row == null) {
            return Resp.json(fail("10013001", "记录不存在"));
        }
        Map<String, Object> m = item(row);
        List<Map<String, Object>> sentences = new ArrayList<>(list(row.get("resultDtoList")));
        sentences.sort((a, b) -> Long.compare(ms(a.get("bg")), ms(b.get("bg"))));
        m.put("resultDtoList", sentences);
        List<Map<String, Object>> translated = new ArrayList<>();
        for (Map<String, Object> s : sentences) {
            Map<String, Object> t = new LinkedHashMap<>(s);
            t.put("beginTime", ms(s.get("bg")));
            t.put("endTime", ms(s.get("ed")));
            translated.add(t);
        }
        m.put("translateResultList", translated);
        m.put("voiceTime", str(row.get("voiceTime")));
        return Resp.json(ok(m));
    }

    /** A time in ms as the seed keeps it (a number) or as the SDK sends it (text, e.g. "2500"). */
    static long ms(Object time) {
        return time instanceof Number ? ((Number) time).longValue() : Long.parseLong(str(time));
    }

    /** Sentence edits: the whole list the SDK holds replaces the stored one. */
    static Resp updateSentences(AsrState st, Map<String, Object> user, Map<String, Object> b) {
        Map<String, Object> row = own(st, user, str(b.get("id")));
        if (row == null) {
            return Resp.json(fail("10013001", "记录不存在"));
        }
        row.put("resultDtoList", list(b.get("isTypeNResultLiveDto")));
        row.put("updateTime", now());
        return Resp.json(ok(str(row.get("id"))));
    }

    /**
     * A record's audio as 16 kHz mono 16-bit WAV, as long as the record: a tone while each sentence
     * is spoken, silence between them. Uploaded files (files table) are served as stored.
     */
    static byte[] audio(Map<String, Object> row) {
        int rate = 16000;
        int samples = (int) (((Number) row.get("voiceTime")).longValue() * rate / 1000);
        ByteBuffer pcm = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < samples; i++) {
            long ms = i * 1000L / rate;
            short v = 0;
            for (Map<String, Object> s : list(row.get("resultDtoList"))) {
                if (ms >= ms(s.get("bg")) && ms < ms(s.get("ed"))) {
                    v = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate));
                }
            }
            pcm.putShort(v);
        }
        ByteBuffer head = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        head.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes()).put("fmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(head.array(), 0, 44);
        out.write(pcm.array(), 0, samples * 2);
        return out.toByteArray();
    }

    static void register(Map<String, Handler> routes, AsrState st) {
        // Realtime records, searched by name.
        routes.put("zyoa-voice/live/voiceConvert/queryLiveVoiceList", secured(st, (r, u) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            String name = r.param("voiceName");
            for (Map<String, Object> row : records(st, u, 1)) {
                if (name == null || str(row.get("voiceName")).contains(name)) {
                    rows.add(row);
                }
            }
            return Resp.json(ok(page(rows, r.param("pageNum"), r.param("pageSize"))));
        }));
        // Recorded and imported records.
        routes.put("zyoa-voice/voice-convert/voiceListByUserId", secured(st, (r, u) -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> row : records(st, u, 2)) {
                items.add(item(row));
            }
            return Resp.json(ok(items));
        }));
        // The home: records under conversion and the latest records of every kind.
        routes.put("zyoa-voice-speed/speed/voiceListByUserId", secured(st, (r, u) -> {
            List<Map<String, Object>> going = new ArrayList<>();
            List<Map<String, Object>> recent = new ArrayList<>();
            for (Map<String, Object> row : records(st, u, 0)) {
                if (GOING.contains(str(row.get("voiceStatus")))) {
                    going.add(item(row));
                } else if (recent.size() < 5) {
                    recent.add(item(row));
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("goingList", going);
            m.put("recentRecordList", recent);
            return Resp.json(ok(m));
        }));
        // All records, paged, filtered by the list's screening type: 0 all, 1 realtime, 2 recorded,
        // 3 voice notes, 4 imported, 5 those with sections handed to colleagues.
        routes.put("zyoa-voice-speed/speed/voiceAllListByUserId", secured(st, (r, u) -> {
            int type = Integer.parseInt(r.param("type") == null ? "0" : r.param("type"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : records(st, u, 0)) {
                String recordType = str(row.get("recordType"));
                boolean imported = "1".equals(str(row.get("fileType")));
                boolean keep = type == 0 || (type == 1 && "1".equals(recordType)) || (type == 2 && "2".equals(recordType) && !imported)
                        || (type == 3 && "3".equals(recordType)) || (type == 4 && imported) || (type == 5 && !list(row.get("var")).isEmpty());
                if (keep) {
                    rows.add(row);
                }
            }
            return Resp.json(ok(page(rows, r.param("pageNum"), r.param("pageSize"))));
        }));
        routes.put("zyoa-voice/voice-convert/getConvertStausById", secured(st, (r, u) -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (String id : (r.param("ids") == null ? "" : r.param("ids")).split(",")) {
                Map<String, Object> row = own(st, u, id.trim());
                if (row != null) {
                    items.add(item(row));
                }
            }
            return Resp.json(ok(items));
        }));
        routes.put("zyoa-voice/live/voiceConvert/getResultVoice", secured(st, (r, u) -> result(st, u, r.param("id"))));
        routes.put("zyoa-voice/voice-convert/getResultMsg", secured(st, (r, u) -> result(st, u, r.param("id"))));
        routes.put("zyoa-voice/live/voiceConvert/editVoiceNameById", secured(st, (r, u) -> rename(st, u, r.param("id"), r.param("voiceName"), null)));
        routes.put("zyoa-voice/voice-newConvert/updateVoiceName", secured(st, (r, u) -> {
            Map<String, Object> b = body(r);
            return rename(st, u, str(b.get("id")), str(b.get("voiceName")), List.of(str(b.get("id"))));
        }));
        routes.put("zyoa-voice-speed/speed/updateName", secured(st, (r, u) -> {
            Map<String, Object> b = body(r);
            Resp resp = rename(st, u, str(b.get("id")), str(b.get("voiceName")), null);
            Map<String, Object> row = own(st, u, str(b.get("id")));
            return row == null ? resp : Resp.json(ok(item(row)));
        }));
        routes.put("zyoa-voice/voice-convert/deleteVoiceById/*", secured(st, (r, u) -> delete(st, u, r.path)));
        routes.put("zyoa-voice/live/voiceConvert/delLiveVoiceById/*", secured(st, (r, u) -> delete(st, u, r.path)));
        routes.put("zyoa-voice-speed/speed/deleteById/*", secured(st, (r, u) -> delete(st, u, r.path)));
        routes.put("zyoa-voice/live/voiceConvert/updateLiveVoice", secured(st, (r, u) -> updateSentences(st, u, body(r))));
        routes.put("zyoa-voice/voice-newConvert/updateConvertVoice", secured(st, (r, u) -> updateSentences(st, u, body(r))));
        // The history of changes to records (renames, deletes) the SDK reports.
        routes.put("zyoa-voice/live/voiceConvert/saveLogVoiceResult", secured(st, (r, u) -> {
            for (Object h : (List<?>) body(r).getOrDefault("historyList", new ArrayList<>())) {
                Map<String, Object> entry = new LinkedHashMap<>(OfficeState.map(h));
                entry.put("userId", u.get("userId"));
                st.table("voiceHistory").add(entry);
            }
            return Resp.json(ok(null));
        }));
        // A record opened for the first time is no longer new.
        routes.put("zyoa-voice-speed/speed/updateMarkFlag", secured(st, (r, u) -> {
            Map<String, Object> row = own(st, u, r.param("sourceId"));
            if (row == null) {
                return Resp.json(fail("10013001", "记录不存在"));
            }
            row.put("isNew", false);
            return Resp.json(ok(null));
        }));
        routes.put("zyoa-mdc/file/download/*", secured(st, (r, u) -> {
            String id = r.path.substring(r.path.lastIndexOf('/') + 1);
            byte[] stored = st.files.get(id);
            if (stored != null) {
                return Resp.bytes("application/octet-stream", stored);
            }
            for (Map<String, Object> row : records(st, u, 0)) {
                if (id.equals(str(row.get("mdcId")))) {
                    return Resp.bytes("application/octet-stream", audio(row))
                            .header("Content-Disposition", "attachment; filename=" + id + ".wav");
                }
            }
            return Resp.json(fail("10014001", "文件不存在")).status(404);
        }));
    }
}
