// Stand-in for the realtime speech socket of the AI platform (the real one can't be had), on Java-WebSocket's server:
// the handshake must carry X-Server-Param (base64 {"appid","csid"}), X-CurTime and X-CheckSum = md5(appKey + time +
// param) of a known app, else it is refused; then it takes the client's JSON frames (sessionParam on the first one,
// base64 16 kHz PCM in samples, endFlag on the last) and answers in the engine's result format: sentences cut at the
// silences of the received audio (SpeechSegmenter), partial (type "1") and final (type "0") results, the end flag on
// the answer to the last frame; the hot words of the start frame are echoed in the first sentence. Test class path only.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class AsrSocketServer {
    private static final long MAX_CLOCK_SKEW_S = 300;
    private static Server running;

    private AsrSocketServer() {
    }

    /** Starts beside the ASR API stand-in: on the port of its socket URL (ASR_WS_URL), for the apps of its AIPlatform config. */
    static synchronized void start(AsrState st) throws java.io.IOException {
        Map<String, Object> ai = OfficeState.map(OfficeState.map(st.seed.get("config")).get("AIPlatform"));
        Map<String, String> keys = new LinkedHashMap<>();
        keys.put(OfficeState.str(ai.get("AIAppId")), OfficeState.str(ai.get("AIAppKey")));
        keys.put(OfficeState.str(ai.get("AIAppIdEn")), OfficeState.str(ai.get("AIAppKeyEn")));
        start(URI.create(st.ws).getPort(), keys);
    }

    public static synchronized void start(int port, Map<String, String> appKeys) throws java.io.IOException {
        stop();
        Server s = new Server(port, new LinkedHashMap<>(appKeys));
        s.start();
        try {
            if (!s.started.await(10, TimeUnit.SECONDS)) {
                throw new java.io.IOException("speech socket did not start on " + port);
            }
        } catch (InterruptedException e) {
            throw new java.io.IOException(e);
        }
        running = s;
        System.out.println("[asr-socket-stub] listening on ws://127.0.0.1:" + port + "/");
    }

    public static synchronized void stop() {
        if (running != null) {
            try {
                running.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            running = null;
        }
    }

    /** Audio bytes received so far by all sessions. */
    public static synchronized int receivedBytes() {
        int n = 0;
        if (running != null) {
            for (int v : running.received.values()) {
                n += v;
            }
        }
        return n;
    }

    /** The socket server: one Session per accepted connection. */
    private static final class Server extends WebSocketServer {
        private final Map<String, String> appKeys;
        private final Gson gson = new Gson();
        private final CountDownLatch started = new CountDownLatch(1);
        /** Every audio byte received per session id, for tests and the log. */
        private final Map<String, Integer> received = new ConcurrentHashMap<>();

        /** One recognition session: its id, the segmenter and the hot words of its start frame. */
        private static final class Session {
            final String sid = "ist" + Long.toHexString(System.nanoTime());
            final SpeechSegmenter segmenter = new SpeechSegmenter();
            List<String> hotWords = new ArrayList<>();
            boolean hotWordsSent;
            /** Opened at the English engine's URL (EngRealTimeVoiceUrl, .../eng): its sentences are English. */
            boolean english;
        }

        Server(int port, Map<String, String> appKeys) {
            super(new InetSocketAddress("127.0.0.1", port));
            this.appKeys = appKeys;
            setReuseAddr(true);
        }

        @Override
        public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft, ClientHandshake request)
                throws InvalidDataException {
            String param = request.getFieldValue("X-Server-Param");
            String curTime = request.getFieldValue("X-CurTime");
            String checkSum = request.getFieldValue("X-CheckSum");
            String appId;
            try {
                JsonObject p = gson.fromJson(new String(Base64.getMimeDecoder().decode(param), StandardCharsets.UTF_8), JsonObject.class);
                appId = p.get("appid").getAsString();
            } catch (RuntimeException e) {
                throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "bad X-Server-Param");
            }
            String appKey = appKeys.get(appId);
            if (appKey == null) {
                throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "unknown app " + appId);
            }
            long skew;
            try {
                skew = Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(curTime));
            } catch (NumberFormatException e) {
                throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "bad X-CurTime");
            }
            if (skew > MAX_CLOCK_SKEW_S || !md5Hex(appKey + curTime + param).equals(checkSum)) {
                System.out.println("[asr-socket-stub] refused: bad checksum for " + appId);
                throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "bad X-CheckSum");
            }
            Session session = new Session();
            session.english = request.getResourceDescriptor().endsWith("/eng");
            conn.setAttachment(session);
            return super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            Session session = conn.getAttachment();
            JsonObject req = gson.fromJson(message, JsonObject.class);
            if (req.has("sessionParam") && req.getAsJsonObject("sessionParam").has("hotword")) {
                String words = req.getAsJsonObject("sessionParam").get("hotword").getAsString();
                session.hotWords = new ArrayList<>(Arrays.asList(words.split(";")));
            }
            String samples = req.has("samples") ? req.get("samples").getAsString() : "";
            if (!samples.isEmpty()) {
                byte[] pcm = Base64.getMimeDecoder().decode(samples);
                received.merge(session.sid, pcm.length, Integer::sum);
                for (SpeechSegmenter.Sentence s : session.segmenter.feed(pcm)) {
                    send(conn, session, s, false);
                }
            }
            if (req.has("endFlag") && req.get("endFlag").getAsBoolean()) {
                SpeechSegmenter.Sentence last = session.segmenter.finish();
                if (last == null) {
                    long at = session.segmenter.positionMs();
                    last = new SpeechSegmenter.Sentence(0, at, at, true);
                }
                send(conn, session, last, true);
            }
        }

        private void send(WebSocket conn, Session session, SpeechSegmenter.Sentence s, boolean end) {
            List<String> extra = new ArrayList<>();
            if (!session.hotWords.isEmpty() && !session.hotWordsSent && s.index > 0) {
                extra.add("（热词：" + String.join("、", session.hotWords) + "）");
                session.hotWordsSent = s.fin;
            }
            Map<String, Object> msg = new LinkedHashMap<>();
            msg.put("sid", session.sid);
            msg.put("endFlag", end);
            Map<String, Object> result = s.result(extra, session.english);
            if (s.index == 0) {
                // the end of a session with no sentence left: an empty final result
                ((Map<String, Object>) ((Map<String, Object>) result.get("cn")).get("st")).put("rt", new ArrayList<>());
            }
            msg.put("result", result);
            if (conn.isOpen()) {
                conn.send(gson.toJson(msg));
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            System.out.println("[asr-socket-stub] " + ex);
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }

    private static String md5Hex(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
