/*
 * Streams queued audio to a real-time speech recognition WebSocket and passes each parsed result
 * to callback. The constructor starts an asynchronous token fetch and hot-word load. connect()
 * picks the Chinese or English config, signs the handshake headers and opens a new client. That
 * client's onOpen sends a frame with parameters only and starts the sender thread, which drains
 * audioQueue into base64 frames and ends with an end-flag frame. The caller, the socket callbacks
 * and that thread share socket, sending and audioQueue. A close with any code other than 1006
 * triggers a reconnect, at most one per second, while 1006 is reported through onClosed.
 */
package ixbevio;

import android.text.TextUtils;

import audio.recorder.core.manager.AudioRecorder;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.evledex.asrsdk.bean.Aiist;
import com.evledex.asrsdk.bean.IstReq;
import com.evledex.asrsdk.bean.ast.HotWordResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public final class AsrSession {
    /**
     * Client created by the latest connect(). The sender thread and the callbacks re-read this
     * field on each check, so they follow whichever client is current.
     */
    public WebSocketClient socket;
    
    /**
     * Changed only while holding the session's monitor, in onOpen and at the end of senderTask, so
     * one sender thread is kept per session; null when none is running.
     */
    Thread sendThread;
    Gson gson = new Gson();
    /**
     * Upper bound on bytes per frame. With the 40 ms pause, at most 2048 / 0.04 = 51,200 bytes per
     * second leave the queue; audio produced faster than that builds up in audioQueue.
     */
    private final int READ_SIZE = 2048;
    /**
     * Loop flag for the sender. onOpen and resumeSending set it; pauseSending and reset clear it.
     */
    boolean sending;
    String token;
    /**
     * Only "en" changes connect's settings; every other value, "cn" included, uses the Chinese
     * configuration.
     */
    public final static String[] LANGUAGES = {"cn", "en",};

    public String language = "cn";
    String requestId;
    /**
     * Whole seconds of audio already sent when the latest connection opened, set in onOpen.
     */
    public long sentTime = 0;
    /**
     * Bytes recorded in this session, divided by the recorder's byte rate in onOpen and
     * recordedSeconds; reset sets it to 0.
     */
    public long totalBytes = 0;
    /**
     * Each pass polls up to READ_SIZE bytes, sends them as a non-final frame if the socket is
     * usable, and sleeps 40 ms. It stops when sending is false or the socket is gone, then sends
     * an end-flag frame.
     */
    Runnable senderTask = new Runnable() {
        @Override
        public void run() {
            while (sending) {
                byte[] buffer = new byte[READ_SIZE];
                // Polls one byte at a time until the frame is full or the queue is empty, so i
                // ends as the frame length; with 700 bytes queued, i is 700.
                int i = 0;
                for (; i < READ_SIZE; i++) {
                    Byte b = audioQueue.poll();
                    if (b == null) {
                        break;
                    } else {
                        buffer[i] = b;
                    }
                }
                if (i > 0) {
                    // Trimmed copy, so a 700-byte pass encodes 700 bytes rather than 2048.
                    byte[] buffer2 = new byte[i];
                    for (int j = 0; j < i; j++) {
                        buffer2[j] = buffer[j];
                    }
                    // Bytes polled while the socket is closed or closing are dropped, not put back
                    // in the queue.
                    if (socket != null && !socket.isClosed() && !socket.isClosing()) {
                        try {
                            WebSocketClient client = socket;
                            IstReq req = new IstReq();
                            req.setEndFlag(false);
                            // Audio travels as base64 text inside JSON, and every frame carries
                            // the session parameters aue=raw and rst=json.
                            req.setSamples(CommonUtils.toBase64(Arrays.copyOf(buffer2, i)));
                            Map<String, String> session = new HashMap<>();
                            session.put("aue", "raw");
                            session.put("rst", "json");
                            req.setSessionParam(session);
                            client.send(gson.toJson(req));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Checked after the sleep, so a connection that closed during the pause ends the
                // loop even while sending is still true.
                if (socket == null || socket.isClosing() || socket.isClosed()) {
                    break;
                }
                if (audioQueue.isEmpty() && !sending) {
                    break;
                }
            }
            // The end-flag frame with empty samples goes out only while the socket is still
            // usable; once pauseSending has begun closing it, the frame is skipped.
            if (socket != null && !socket.isClosed() && !socket.isClosing()) {
                try {
                    WebSocketClient client = socket;
                    IstReq req = new IstReq();
                    req.setEndFlag(true);
                    req.setSamples("");
                    client.send(gson.toJson(req));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Cleared so the next onOpen starts a fresh sender thread. If an onOpen already ran
            // while this thread was finishing, a fresh thread is started here instead.
            synchronized (AsrSession.this) {
                sendThread = null;
                if (sending && socket != null && socket.isOpen()) {
                    sendThread = new Thread(this);
                    sendThread.start();
                }
            }
        }
    };

    /**
     * Receives events from every client this session creates. reset sets it to null, after which
     * events are dropped.
     */
    public AsrCallback<Aiist> callback;
    /**
     * Time of the last automatic reconnect from onClose. Closes within 1000 ms of it do not
     * reconnect again.
     */
    public long lastConnectTime = 0;

    public long lastAudioTime = 0;
    String deviceId;
    StringBuffer resultBuffer = new StringBuffer();
    /**
     * Bounded FIFO of up to 524,288 (512 × 1024) boxed bytes. The sender thread polls it and reset
     * clears it.
     */
    public ArrayBlockingQueue<Byte> audioQueue = new ArrayBlockingQueue<>(512 * 1024);

    String version = "" + CommonUtils.getVersionName(AppContextHolder.getContext());

    boolean endFlag;
    
    public String sid;  //当前识别任务id
    /**
     * Loaded asynchronously and read in onOpen. A connection that opens before the load finishes
     * carries no hotword parameter.
     */
    HotWordResult hotWord;
    public AsrSession() {
        initSession();
        AiPlatformConfig.preloadConfig();
        
        final String aid = "1";
        RecordApiHelper.loadById(aid, new SimpleCallback() {
            @Override
            public void onSuccess(Object result) {
                hotWord = (HotWordResult) result;
            }
        });
    }

    /**
     * token, deviceId and requestId are replaced together only in the success callback; until it
     * runs, the previous values stay.
     */
    private void initSession() {
        final String newDeviceId = DeviceInfo2.getDeviceId();
        final String newRequestId = "" + UUID.randomUUID();
        SimpleCallback tokenCallback = new SimpleCallback() {
            @Override
            public void onSuccess(Object result) {
                token = (String) result;
                deviceId = newDeviceId;
                requestId = newRequestId;
            }
        };
        version = "v1.0";
        RecordApiHelper.fetchVoiceDetail("v1.0", newDeviceId, newRequestId, tokenCallback);
    }

    /**
     * Walks objects and arrays in place and replaces each string that starts with "{" and parses
     * as JSON with its own unwrapped tree. For example, {"data":"{\"sid\":\"a\"}"} becomes
     * {"data":{"sid":"a"}}. The input tree is changed as well as returned.
     */
    static JsonElement unwrapJson(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                en.setValue(unwrapJson(en.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, unwrapJson(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String text = e.getAsString();
            // Strings that start with "[", or have whitespace before "{", stay strings; strings
            // that fail to parse are kept as they are.
            if (text.startsWith("{")) {
                try {
                    return unwrapJson(new JsonParser().parse(text));
                } catch (RuntimeException ex) {
                    return e;
                }
            }
        }
        return e;
    }

    /**
     * Returns the text between "Invalid status code received: " (30 characters) and the next
     * space: "Invalid status code received: 401 Status line" gives "401". A missing marker or a
     * null error yields "".
     */
    public static String parseErrorCode(String error) {
        String errorCode = "";
        try {
            int index = error.indexOf("Invalid status code received: ");
            if (index >= 0) {
                index += 30;
            }
            int idx2 = error.indexOf(" ", index);
            if (idx2 > 0) {
                errorCode = error.substring(index, idx2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return errorCode;
    }

    /**
     * Exceptions such as a malformed URL are printed and swallowed, so the caller gets no error
     * from this method.
     */
    public final void connect() {
        AiPlatformConfig.preloadConfig();
        // Captured so results from this connection are tagged with the language it opened with,
        // even after switchLanguage changes the field.
        final String lang = this.language;
        
        String appId = AiPlatformConfig.appId;
        String appKey = AiPlatformConfig.appKey;
        String wsUrl = AiPlatformConfig.chsRealTimeVoiceUrl;
        String capabilityId = AiPlatformConfig.chsCapabilityName;
        try {
            if ("en".equals(language)) {
                appId = AiPlatformConfig.appIdEn;
                appKey = AiPlatformConfig.appKeyEn;
                wsUrl = AiPlatformConfig.engRealTimeVoiceUrl;
                capabilityId = AiPlatformConfig.engCapabilityName;
            }
            String url = wsUrl;
            
            socket = new WebSocketClient(new URI(url), new Draft_6455()) {
                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    if (callback != null) {
                        callback.onConnected();
                    }
                    // Bytes recorded minus bytes still queued gives the bytes already sent. With
                    // totalBytes 96,000, 32,000 still queued and 32,000 bytes per second, sentTime
                    // is 2, truncated to whole seconds.
                    long s = totalBytes - audioQueue.size();
                    long rate = AudioRecorder.getInstance().getBytesPerSecond();
                    sentTime = s / rate;

                    // Set before the sender starts so its loop does not exit on its first check.
                    sending = true;
                    WebSocketClient c = socket;
                    IstReq points = new IstReq();
                    points.setEndFlag(false);
                    points.setSamples("");
                    Map<String, String> sp = new HashMap<>();
                    sp.put("aue", "raw");
                    sp.put("rst", "json");
                    
                    sp.put("bos", "15000");
                    sp.put("dwa", "wpgs");
                    if(hotWord != null && hotWord.getWords() != null){
                        // Hot words are trimmed and commas become semicolons, so "a,b" is sent as
                        // "a;b".
                        sp.put("hotword", hotWord.getWords().trim().replace(",", ";"));
                        "热词:".concat(hotWord.getWords().trim().replace(",", ";"));
                    }
                    
                    points.setSessionParam(sp);
                    String json = gson.toJson(points);
                    c.send(json);
                    endFlag = false;
                    // Starts a sender only if none is registered. A sender that is still finishing
                    // restarts itself when it sees sending true and an open socket.
                    synchronized (AsrSession.this) {
                        if (sendThread == null) {
                            sendThread = new Thread(senderTask);
                            sendThread.start();
                        }
                    }
                }

                @Override
                public void onMessage(String message) {
                    String log = callback + ":----onMessage---->" + message;
                    
                    Aiist result = null;
                    try {
                        // Unwraps objects embedded as quoted JSON strings: "{\"x\":1}" becomes
                        // {"x":1}. Escapes inside text values are kept.
                        result = gson.fromJson(unwrapJson(new JsonParser().parse(message)), Aiist.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (result != null) {
                        result.setLang(lang);
                        // Only the current client may set sid, so a late message from a replaced
                        // connection cannot overwrite it; its result still reaches callback.
                        if (AsrSession.this.socket == this) {
                            if (!TextUtils.isEmpty(result.getSid())) {
                                sid = result.getSid();
                            }
                        }
                        if (callback != null) {
                            callback.onResult(result);
                        }
                        endFlag = result.isEndFlag();
                    } else if (message != null) {
                        if (message.contains("31019")) {
                            socket.close(1000);
                        }
                    }
                }
                @Override
                public void onClose(int code, String reason, boolean remote) {
                    String log = "----onClose---->code = " + code + ",reason=" + reason + ",remote=" + remote;
                    if (1006 == code) {
                        if (callback != null) {
                            callback.onClosed(reason);
                        }
                    } else {
                        // Checks the session field rather than this client, so a stale client's
                        // close does not reconnect while a newer connection is open.
                        if (socket == null || socket.isClosed() || socket.isClosing()) {
                            if (System.currentTimeMillis() - lastConnectTime > 1000) {
                                lastConnectTime = System.currentTimeMillis();
                                AsrSession.this.connect();
                            }
                        }
                    }
                }

                @Override
                public void onError(Exception ex) {
                    if (callback != null) {
                        callback.onError();
                    }
                    ex.printStackTrace();
                }
            };

            // Right-pads the capability name with "0" to 24 characters, so a 20-character name
            // gets four zeros; longer names are left unchanged.
            while (capabilityId.length() < 24) {
                capabilityId = capabilityId + "0";
            }
            // Whole seconds since the epoch, used both in the checksum input and in X-CurTime so
            // that the two match.
            String curTime = "" + (new Date().getTime() / 1000);
            String cSID = appId + capabilityId + UUID.randomUUID().toString().replace("-", "");


            String serverParam3 = "{\"appid\":\"" + appId + "\",\"csid\":\"" + cSID + "\"}";
            // The checksum covers appKey, curTime and the encoded parameter in that order and must
            // be recomputed if any of them changes.
            String XServerParam = CommonUtils.encodeParam(serverParam3);
            String toBeEncodedB = appKey + curTime + XServerParam;
            String XCheckSum = CommonUtils.checksum(toBeEncodedB);
            // Headers are added before connect() because they are sent in the opening handshake.
            socket.addHeader("X-Server-Param", XServerParam);
            socket.addHeader("X-CheckSum", XCheckSum);
            socket.addHeader("X-CurTime", curTime);
            sid = null;
            socket.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears sending first so the sender loop stops, then closes with 1006, the code onClose does
     * not reconnect on.
     */
    public final void pauseSending() {
        sending = false;
        closeSocket();
    }

    /**
     * Reconnects only while a connection is live; otherwise the new language takes effect at the
     * next connect.
     */
    public final void switchLanguage(String lang) {
        this.language = lang;
        if (socket != null && !socket.isClosed() && !socket.isClosing()) {
            pauseSending();
            connect();
        }
    }

    /**
     * Without a usable socket it reconnects, and onOpen sets sending again; with an open socket it
     * only sets the flag.
     */
    public final void resumeSending() {
        if (socket == null || socket.isClosed() || socket.isClosing()) {
            connect();
        } else {
            sending = true;
        }

    }

    /**
     * 重新初始化会话，和底层server建立新的会话关系
     */
    public final void reset() {
        // Hot words and language survive a reset; only the connection, audio, counters, callback
        // and token are renewed.
        if (socket != null && !socket.isClosed() && !socket.isClosing()) {
            socket.close(1006);
        }
        sending = false;
        resultBuffer = new StringBuffer();
        audioQueue.clear();
        callback = null;
        sentTime = 0;
        totalBytes = 0;
        initSession();
    }

    /**
     * Whole seconds recorded: 100,000 bytes at 32,000 bytes per second gives 3.
     */
    public final long recordedSeconds() {
        long rate = AudioRecorder.getInstance().getBytesPerSecond();
        return totalBytes / rate;
    }

    public final void closeSocket() {
        if (socket != null && !socket.isClosed() && !socket.isClosing()) {
            socket.close(1006);
        }
    }

    /**
     * Runs ping with two requests and a 1 second wait against a fixed domain and reads its output
     * until the process ends, so it blocks the calling thread. It then posts the average delay on
     * the EventBus, or an empty string when no average was read.
     */
    public static void measureNetworkDelay() {
        String cmd = new String();
        String domain = "www.baidu.com";
        cmd += "/system/bin/ping -c 2 -W 1 " + domain;
        Process p = null;
        BufferedReader in = null;
        String avgDelay = new String();
        try {
            p = Runtime.getRuntime().exec(cmd);
            in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = new String();
            while ((line = in.readLine()) != null) {
                if (line.contains("avg")) {
                    // For "rtt min/avg/max/mdev = 10.123/12.456/14.789/2.333 ms", starting the
                    // search at index 20 skips the label's slashes, so the slice from the next "/"
                    // to the following "." is "12", the whole-millisecond average.
                    int firstEqu = line.indexOf("/", 20);
                    int lastEqu = line.indexOf(".", firstEqu);
                    System.out.println("延迟:" + line.substring(firstEqu + 1, lastEqu));
                    avgDelay = line.substring(firstEqu + 1, lastEqu);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        EventBusHelper.post(new TimestampHolder(avgDelay));
    }
}
