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
            "lanStatus", "fileSize", "voiceStatus", "fileType", "targeLan", "taskId", "path", "fileId", "mdcId"};
    /** A conversion takes this long after it is asked for (status 2), then the record is done (status 1). */
    private static final long CONVERT_MS = 1000;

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
        // A recorded file's record (type 1): created without id, else its fields updated; the id.
        routes.put("zyoa-voice/voice-newConvert/saveVoice", secured(st, (r, u) -> {
            Map<String, Object> b = body(r);
            Map<String, Object> record = st.find("records", "id", str(b.get("id")));
            if (record == null) {
                record = new java.util.LinkedHashMap<>();
                record.put("id", st.newId());
                record.put("userId", u.get("userId"));
                record.put("type", 1);
                record.put("createTime", now());
                st.table("records").add(record);
            }
            copy(b, record);
            return OfficeApiServer.Resp.json(ok(record.get("id")));
        }));
        // A record's state: 4 uploading, 5 upload failed, 2 conversion asked (of the uploaded file named by taskId).
        routes.put("zyoa-voice/voice-newConvert/updateConvertVoice", secured(st, (r, u) -> {
            Map<String, Object> b = body(r);
            Map<String, Object> record = st.find("records", "id", str(b.get("id")));
            if (record == null) {
                return OfficeApiServer.Resp.json(fail("10013001", "记录不存在"));
            }
            copy(b, record);
            if ("2".equals(str(b.get("voiceStatus")))) {
                record.put("convertStartTime", now());
                record.put("convertAt", System.currentTimeMillis() + CONVERT_MS);
            }
            return OfficeApiServer.Resp.json(ok(record.get("id")));
        }));
        // The states of records by id ("a,b"); a conversion whose time is up is done now: the uploaded audio's sentences.
        routes.put("zyoa-voice/voice-convert/getConvertStausById", secured(st, (r, u) -> {
            List<Map<String, Object>> out = new java.util.ArrayList<>();
            for (String id : String.valueOf(r.param("ids")).split(",")) {
                Map<String, Object> record = st.find("records", "id", id.trim());
                if (record != null) {
                    convertIfDue(st, record);
                    out.add(record);
                }
            }
            return OfficeApiServer.Resp.json(ok(out));
        }));
        routes.put("zyoa-voice/voice/convert-history/saveHis", secured(st, (r, u) -> {
            st.table("history").add(body(r));
            return OfficeApiServer.Resp.json(ok(null));
        }));
        // Chunked upload: a task for a file of fileNum chunks of chunkSize MB.
        routes.put("zyoa-mdc/chunkFile/createChunkTask", secured(st, (r, u) -> {
            Map<String, Object> task = new java.util.LinkedHashMap<>();
            task.put("taskId", Long.parseLong(st.newId()));
            task.put("fileName", r.param("fileName"));
            task.put("fileSize", Long.parseLong(r.param("fileSize")));
            task.put("fileNum", Integer.parseInt(r.param("fileNum")));
            task.put("chunkSize", r.param("chunkSize"));
            task.put("uploadNo", 0);
            task.put("taskStatus", 0);
            task.put("userId", u.get("userId"));
            st.table("chunkTasks").add(task);
            chunkData.put(str(task.get("taskId")), new java.io.ByteArrayOutputStream());
            return OfficeApiServer.Resp.json(ok(task));
        }));
        // One chunk, in order (chunkFileNo = uploadNo + 1) with its size and MD5; the last one completes the file.
        routes.put("zyoa-mdc/chunkFile/chunkFileUpload", secured(st, (r, u) -> {
            Map<String, Object> task = st.find("chunkTasks", "taskId", r.param("taskId"));
            OfficeApiServer.Part part = r.files.get("chunkFile");
            if (task == null || part == null) {
                return OfficeApiServer.Resp.json(fail("10021007", "文件信息异常"));
            }
            if (((Number) task.get("taskStatus")).intValue() == 1) {
                Map<String, Object> done = fail("10021003", "文件已上传");
                done.put("result", task);
                return OfficeApiServer.Resp.json(done);
            }
            int no = Integer.parseInt(r.param("chunkFileNo"));
            int uploaded = ((Number) task.get("uploadNo")).intValue();
            if (no != uploaded + 1 || part.data.length != Integer.parseInt(r.param("chunkFileSize"))
                    || !md5Hex(part.data).equalsIgnoreCase(r.param("chunkFileMd5"))) {
                // a chunk out of order or damaged on the way: the client sends it again
                return OfficeApiServer.Resp.json(fail("10021009", "分片校验失败"));
            }
            java.io.ByteArrayOutputStream data = chunkData.get(str(task.get("taskId")));
            data.write(part.data);
            task.put("uploadNo", no);
            if (no >= ((Number) task.get("fileNum")).intValue()) {
                task.put("taskStatus", 1);
                task.put("fileUrl", st.base + "zyoa-mdc/file/" + task.get("taskId") + "/" + task.get("fileName"));
            }
            return OfficeApiServer.Resp.json(ok(task));
        }));
        // Where a task stands, for a resumed upload.
        routes.put("zyoa-mdc/chunkFile/taskProgress", secured(st, (r, u) -> {
            Map<String, Object> task = st.find("chunkTasks", "taskId", r.param("taskId"));
            return OfficeApiServer.Resp.json(task == null ? fail("10021007", "文件信息异常") : ok(task));
        }));
        // The uploaded files.
        routes.put("zyoa-mdc/file/*", r -> {
            String[] parts = r.path.split("/");
            java.io.ByteArrayOutputStream data = chunkData.get(parts[parts.length - 2]);
            return data == null ? OfficeApiServer.Resp.json(fail("404", "文件不存在")).status(404)
                    : OfficeApiServer.Resp.bytes("audio/mpeg", data.toByteArray());
        });
        // The handling history of records (state changes, files).
        routes.put("zyoa-voice/live/voiceConvert/saveLogVoiceResult", secured(st, (r, u) -> {
            for (Map<String, Object> h : list(body(r).get("historyList"))) {
                st.table("history").add(h);
            }
            return OfficeApiServer.Resp.json(ok(null));
        }));
    }

    /** Uploaded chunks by task id. */
    private static final Map<String, java.io.ByteArrayOutputStream> chunkData = new java.util.concurrent.ConcurrentHashMap<>();

    /** A conversion whose time is up: the sentences at the silences of the uploaded audio (as the socket cuts them). */
    private static void convertIfDue(AsrState st, Map<String, Object> record) {
        Object at = record.get("convertAt");
        if (!"2".equals(str(record.get("voiceStatus"))) || at == null || ((Number) at).longValue() > System.currentTimeMillis()) {
            return;
        }
        record.remove("convertAt");
        java.io.ByteArrayOutputStream data = chunkData.get(str(record.get("taskId")));
        byte[] audio = data == null ? null : pcm(data.toByteArray());
        if (audio == null) {
            record.put("voiceStatus", 3);
            return;
        }
        List<Map<String, Object>> words = new java.util.ArrayList<>();
        StringBuilder content = new StringBuilder();
        for (SpeechSegmenter.Sentence s : SpeechSegmenter.split(audio)) {
            Map<String, Object> w = new java.util.LinkedHashMap<>();
            w.put("content", s.text());
            w.put("bg", s.bg);
            w.put("ed", s.ed);
            w.put("span", s.index);
            w.put("wp", "n");
            w.put("wb", 0);
            w.put("we", (s.ed - s.bg) / 10);
            words.add(w);
            content.append(s.text());
        }
        saveSentences(st, str(record.get("id")), words);
        record.put("content", content.toString());
        record.put("voiceTime", audio.length / SpeechSegmenter.BYTES_PER_MS);
        record.put("convertEndTime", now());
        record.put("voiceStatus", 1);
    }

    /** The 16 kHz 16-bit samples of an uploaded WAV (the recorder writes its MP3 as WAV data); null if it is none. */
    private static byte[] pcm(byte[] file) {
        if (file.length < 44 || !new String(file, 0, 4, java.nio.charset.StandardCharsets.US_ASCII).equals("RIFF")) {
            return null;
        }
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(file).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        int pos = 12;
        while (pos + 8 <= file.length) {
            String id = new String(file, pos, 4, java.nio.charset.StandardCharsets.US_ASCII);
            int len = b.getInt(pos + 4);
            if (id.equals("data")) {
                return java.util.Arrays.copyOfRange(file, pos + 8, Math.min(file.length, pos + 8 + len));
            }
            pos += 8 + len + (len & 1);
        }
        return null;
    }

    private static String md5Hex(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : java.security.MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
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
