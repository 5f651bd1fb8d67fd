// Stand-in for the speech SDK's HTTP API server, its recording side: realtime (recordType 1) and recorded
// (recordType 2) records saved with their sentences (resultDtoList, as AsrRecordRoutes keeps them), the whole-file and
// the chunked upload, the conversion of uploaded audio, voice quick input notes (recordType 3) and the files' handling
// states. Registered by AsrApiServer beside AsrRoutes and AsrRecordRoutes.
package stubs.server;

import stubs.server.OfficeApiServer.Handler;

import java.util.List;
import java.util.Map;

import static stubs.server.AsrRecordRoutes.now;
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
            Map<String, Object> record = newRecord(st, u, 1);
            copy(b, record);
            saveSentences(record, b.get("isTypeNResultLiveDto"));
            return OfficeApiServer.Resp.json(ok(record.get("id")));
        }));
        // The realtime record is finished: its times, size and sentences.
        routes.put("zyoa-voice/live/voiceConvert/updateLiveVoice", secured(st, (r, u) -> {
            Map<String, Object> b = body(r);
            Map<String, Object> record = AsrRecordRoutes.own(st, u, str(b.get("id")));
            if (record == null) {
                return OfficeApiServer.Resp.json(fail("10013001", "记录不存在"));
            }
            copy(b, record);
            saveSentences(record, b.get("isTypeNResultLiveDto"));
            record.put("updateTime", now());
            return OfficeApiServer.Resp.json(ok(record.get("id")));
        }));
        // A recorded file's record (type 1): created without id, else its fields updated; the id.
        routes.put("zyoa-voice/voice-newConvert/saveVoice", secured(st, (r, u) -> {
            Map<String, Object> b = body(r);
            Map<String, Object> record = AsrRecordRoutes.own(st, u, str(b.get("id")));
            if (record == null) {
                record = newRecord(st, u, 2);
            }
            copy(b, record);
            convertLater(b, record);
            return OfficeApiServer.Resp.json(ok(record.get("id")));
        }));
        // A record's state (4 uploading, 5 upload failed, 2 conversion asked of the uploaded file named by taskId)
        // or its edited sentences.
        routes.put("zyoa-voice/voice-newConvert/updateConvertVoice", secured(st, (r, u) -> {
            Map<String, Object> b = body(r);
            Map<String, Object> record = AsrRecordRoutes.own(st, u, str(b.get("id")));
            if (record == null) {
                return OfficeApiServer.Resp.json(fail("10013001", "记录不存在"));
            }
            copy(b, record);
            saveSentences(record, b.get("isTypeNResultLiveDto"));
            record.put("updateTime", now());
            convertLater(b, record);
            return OfficeApiServer.Resp.json(ok(record.get("id")));
        }));
        // The states of records by id ("a,b"); a conversion whose time is up is done now: the uploaded audio's sentences
        // in the record's language (targeLan).
        routes.put("zyoa-voice/voice-convert/getConvertStausById", secured(st, (r, u) -> {
            List<Map<String, Object>> out = new java.util.ArrayList<>();
            for (String id : String.valueOf(r.param("ids")).split(",")) {
                Map<String, Object> record = AsrRecordRoutes.own(st, u, id.trim());
                if (record != null) {
                    convertIfDue(st, record);
                    out.add(AsrRecordRoutes.item(record));
                }
            }
            return OfficeApiServer.Resp.json(ok(out));
        }));
        // The handling states of recorded files, kept with the records' history.
        routes.put("zyoa-voice/voice/convert-history/saveHis", secured(st, (r, u) -> {
            Map<String, Object> entry = body(r);
            entry.put("userId", u.get("userId"));
            st.table("voiceHistory").add(entry);
            return OfficeApiServer.Resp.json(ok(null));
        }));
        // A recording starts (AudioRecordUploader): its time is kept with the user's.
        routes.put("zyoa-voice/voice-convert/addTicketTime", secured(st, (r, u) -> {
            Map<String, Object> entry = new java.util.LinkedHashMap<>();
            entry.put("userId", u.get("userId"));
            entry.put("time", now());
            st.table("ticketTimes").add(entry);
            return OfficeApiServer.Resp.json(ok(null));
        }));
        // A whole file (RecordListPresenter.uploadRecord): kept under a new id, which a record then names as mdcId.
        routes.put("zyoa-mdc/file/upload", secured(st, (r, u) -> {
            OfficeApiServer.Part part = r.files.get("file");
            if (part == null) {
                return OfficeApiServer.Resp.json(fail("10021007", "文件信息异常"));
            }
            String id = st.newId();
            st.files.put(id, part.data);
            Map<String, Object> file = new java.util.LinkedHashMap<>();
            file.put("fileId", id);
            file.put("fileUrl", st.base + "zyoa-mdc/file/download/" + id);
            file.put("originalFileName", part.filename);
            return OfficeApiServer.Resp.json(ok(file));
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
                st.files.put(str(task.get("taskId")), data.toByteArray());
                task.put("fileUrl", st.base + "zyoa-mdc/file/download/" + task.get("taskId"));
            }
            return OfficeApiServer.Resp.json(ok(task));
        }));
        // Where a task stands, for a resumed upload.
        routes.put("zyoa-mdc/chunkFile/taskProgress", secured(st, (r, u) -> {
            Map<String, Object> task = st.find("chunkTasks", "taskId", r.param("taskId"));
            return OfficeApiServer.Resp.json(task == null ? fail("10021007", "文件信息异常") : ok(task));
        }));
        // Voice quick input notes: saved new (a new numeric id) or over the note with that id; the stored note.
        routes.put("zyoa-voice-speed/speed/addOrUpdate", secured(st, (r, u) -> {
            Map<String, Object> b = body(r);
            Map<String, Object> note = b.get("id") == null ? null : AsrRecordRoutes.own(st, u, String.valueOf(((Number) b.get("id")).longValue()));
            if (note == null) {
                note = new java.util.LinkedHashMap<>();
                note.put("id", st.newId());
                note.put("userId", u.get("userId"));
                note.put("recordType", 3);
                note.put("fileType", 0);
                note.put("voiceStatus", 1);
                note.put("voiceTime", 0);
                note.put("isNew", true);
                note.put("createTime", now());
                st.table("records").add(note);
            }
            for (String f : new String[]{"voiceName", "lan", "content", "contents"}) {
                if (b.containsKey(f)) {
                    note.put(f, b.get(f));
                }
            }
            note.put("updateTime", now());
            return OfficeApiServer.Resp.json(ok(note));
        }));
        routes.put("zyoa-voice-speed/speed/getResultById", secured(st, (r, u) -> {
            Map<String, Object> note = AsrRecordRoutes.own(st, u, r.param("id"));
            return OfficeApiServer.Resp.json(note == null ? fail("10013001", "记录不存在") : ok(note));
        }));
        // A note as a Word document: its title, then one paragraph per line.
        routes.put("zyoa-voice-speed/speed/expDocx", secured(st, (r, u) -> {
            Map<String, Object> note = AsrRecordRoutes.own(st, u, r.param("id"));
            if (note == null) {
                return OfficeApiServer.Resp.json(fail("10013001", "记录不存在")).status(404);
            }
            List<String> lines = new java.util.ArrayList<>();
            lines.add(str(note.get("voiceName")));
            lines.addAll(java.util.Arrays.asList(String.valueOf(note.get("content")).split("\n")));
            return OfficeApiServer.Resp.bytes("application/vnd.openxmlformats-officedocument.wordprocessingml.document", docx(lines));
        }));
    }

    /** Chunks received so far, by task id (the whole file then goes to the state's files). */
    private static final Map<String, java.io.ByteArrayOutputStream> chunkData = new java.util.concurrent.ConcurrentHashMap<>();

    /** A record's state 2 asks for the conversion of its uploaded file. */
    private static void convertLater(Map<String, Object> b, Map<String, Object> record) {
        if ("2".equals(str(b.get("voiceStatus")))) {
            record.put("convertStartTime", now());
            record.put("convertAt", System.currentTimeMillis() + CONVERT_MS);
        }
    }

    /**
     * A conversion whose time is up: the sentences at the silences of the uploaded audio (as the socket cuts them), the
     * chunked upload's (taskId) or the whole file's (mdcId).
     */
    private static void convertIfDue(AsrState st, Map<String, Object> record) {
        Object at = record.get("convertAt");
        if (!"2".equals(str(record.get("voiceStatus"))) || at == null || ((Number) at).longValue() > System.currentTimeMillis()) {
            return;
        }
        record.remove("convertAt");
        String fileId = str(record.get(record.get("taskId") != null ? "taskId" : "mdcId"));
        java.io.ByteArrayOutputStream data = chunkData.get(fileId);
        byte[] audio = data != null ? pcm(data.toByteArray()) : st.files.containsKey(fileId) ? pcm(st.files.get(fileId)) : null;
        record.put("mdcId", fileId);
        if (audio == null) {
            record.put("voiceStatus", 3);
            return;
        }
        List<Map<String, Object>> words = new java.util.ArrayList<>();
        for (SpeechSegmenter.Sentence s : SpeechSegmenter.split(audio)) {
            Map<String, Object> w = new java.util.LinkedHashMap<>();
            w.put("content", s.text("2".equals(str(record.get("targeLan")))));
            w.put("bg", s.bg);
            w.put("ed", s.ed);
            w.put("span", s.index);
            w.put("wp", "n");
            w.put("wb", 0);
            w.put("we", (s.ed - s.bg) / 10);
            words.add(w);
        }
        saveSentences(record, words);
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
            long len = b.getInt(pos + 4) & 0xffffffffL;
            if (id.equals("data")) {
                // a recording still going on says 0xFFFFFFFF: its data runs to the end of the file
                return java.util.Arrays.copyOfRange(file, pos + 8, (int) Math.min(file.length, pos + 8 + len));
            }
            pos += 8 + (int) len + (int) (len & 1);
        }
        return null;
    }

    /** A minimal WordprocessingML package (content types, package relation, document) with one paragraph per line. */
    static byte[] docx(List<String> paragraphs) throws java.io.IOException {
        StringBuilder body = new StringBuilder();
        for (String p : paragraphs) {
            body.append("<w:p><w:r><w:t xml:space=\"preserve\">").append(p.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                    .append("</w:t></w:r></w:p>");
        }
        String[][] parts = {
                {"[Content_Types].xml", "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                        + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                        + "<Default Extension=\"xml\" ContentType=\"application/xml\"/>"
                        + "<Override PartName=\"/word/document.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml\"/></Types>"},
                {"_rels/.rels", "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                        + "<Relationship Id=\"rId1\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument\" Target=\"word/document.xml\"/></Relationships>"},
                {"word/document.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>"
                        + body + "</w:body></w:document>"}};
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            for (String[] part : parts) {
                zip.putNextEntry(new java.util.zip.ZipEntry(part[0]));
                zip.write(part[1].getBytes(java.nio.charset.StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    private static String md5Hex(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : java.security.MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    /** A new record of the user (type 1 realtime, 2 recorded file), added to the records. */
    private static Map<String, Object> newRecord(AsrState st, Map<String, Object> u, int recordType) {
        Map<String, Object> record = new java.util.LinkedHashMap<>();
        record.put("id", st.newId());
        record.put("userId", u.get("userId"));
        record.put("recordType", recordType);
        record.put("fileType", 0);
        record.put("voiceTime", 0);
        record.put("isNew", true);
        record.put("createTime", now());
        st.table("records").add(record);
        return record;
    }

    private static void copy(Map<String, Object> from, Map<String, Object> record) {
        for (String f : RECORD_FIELDS) {
            if (from.containsKey(f)) {
                // a record in which nothing was heard says lanStatus "": kept as 0, the number the app reads it as
                record.put(f, "lanStatus".equals(f) && "".equals(from.get(f)) ? 0 : from.get(f));
            }
        }
    }

    /** Replaces the record's sentences (words with content, bg, ed, span, wp, wb, we) when the request has them. */
    private static void saveSentences(Map<String, Object> record, Object words) {
        if (words == null) {
            return;
        }
        List<Map<String, Object>> sentences = list(words);
        for (Map<String, Object> w : sentences) {
            w.put("liveConvertId", record.get("id"));
        }
        record.put("resultDtoList", sentences);
    }
}
