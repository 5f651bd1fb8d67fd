/*
 * Streams microphone audio to a speech-recognition WebSocket and relays results to one
 * AsrListener, with all state held in the companion object. start() opens an AudioRecord and runs
 * recordLoop on its own thread, which fills a shared byte queue while recordState is RECORDING. In
 * parallel, connect() loads platform config and then builds a signed AstSocketClient. When the
 * socket opens, it sends the start frame and launches sendLoop, which drains the queue into Base64
 * frames and ends with an end-flag frame once sending stops. pause() halts capture and sending but
 * keeps the socket, and stop() tears everything down.
 */
package ixbevio

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.evledex.asrsdk.bean.Aiist
import com.evledex.asrsdk.bean.IstReq
import com.evledex.asrsdk.bean.ast.HotWordResult
import com.zlw.main.recorderlib.recorder.RecordHelper
import java.net.URI
import java.util.Date
import java.util.UUID
import java.util.concurrent.ArrayBlockingQueue
import org.java_websocket.client.WebSocketClient
import org.java_websocket.drafts.Draft_6455
import org.java_websocket.handshake.ServerHandshake

/**
 * 语音识别核心管理器
 */
class AsrManager private constructor() {

    /**
     * 配置热词回调
     */
    internal class HotWordCallback : SimpleCallback<HotWordResult>() {
        /**
         * Stores the result in the shared hotWordResult, which tryAppendHotWord reads only when a
         * start frame is built, so words that arrive after a session's start frame apply from the
         * next connection.
         */
        override fun onSuccess(result: HotWordResult) {
            hotWordResult = result
        }
    }

    /**
     * WebSocket回调
     */
    class AstSocketClient(serverUrl: URI, protocolDraft: Draft_6455) : WebSocketClient(serverUrl, protocolDraft) {

        /**
         * Captured once per client for its logs; a language set mid-session applies to the next
         * connection.
         */
        private val lang: String = AsrManager.lang

        /**
         * Proceeds only if the shared client is not closing or closed and capture has already
         * reached RECORDING; otherwise the socket stays idle. Sending is enabled before the start
         * frame so sendLoop will loop, and the start frame goes out before the send thread exists
         * so it precedes the first audio frame.
         */
        override fun onOpen(handshakedata: ServerHandshake?) {
            if (!webSocketClient!!.isClosing && !webSocketClient!!.isClosed) {

                if (recordState != RecordHelper.RecordState.RECORDING) {
                    "onMessage:------>mAstServiceListener onOpen<------> 111 <------> $recordState"
                    return
                }
                "onMessage:------>mAstServiceListener mAstServiceListener onOpen<------> 发起连接 <------> time<------>${System.currentTimeMillis()}" + "<------>"

                startSending()
                markSessionStarted()
                webSocketClient!!.send(buildStartJson())
                "onMessage:------>mAstServiceListener mAstServiceListener onOpen<------> time<------>${System.currentTimeMillis()}<------>start2Json() <------> ${buildStartJson()}<------> "
                // The null check keeps a reconnect from starting a second send thread while the
                // first is still draining; sendLoop clears audioThread when it exits.
                if (audioThread == null) {
                    audioThread = Thread(sendTask)
                    audioThread!!.start()
                    "onMessage:------>mAstServiceListener mAstServiceListener onOpen<------> astRunable start <------> time<------>${System.currentTimeMillis()}" + "<------>"
                }
                listener?.onConnected()
            }
        }

        override fun onClose(code: Int, reason: String?, remote: Boolean) {
            "onMessage:------>mAstServiceListener mAstServiceListener onClose<------>$code<------> reason<------>$reason<------> time<------>${System.currentTimeMillis()}<------>"
            "onMessage:------>mAstServiceListener onClose<------>$code<------> reason<------>$reason<------>"

            // stop() closes with 1008, so skipping that code keeps a deliberate stop from
            // reconnecting.
            if (1008 != code) {
                checkReconnect()
            }
        }

        override fun onMessage(message: String?) {
            if (message == null) {
                return
            }
            // A message containing this text anywhere closes the connection unparsed; 1000 is not
            // the 1008 that onClose exempts, so checkReconnect still decides whether to connect
            // again.
            if (message.contains("31019")) {
                "onMessage:------>mAstServiceListener onMessage<------>contains 31019<------>$message<------"
                webSocketClient!!.close(1000)
                return
            }

            // A field sent as "{...}" text parses as a nested object; escapes inside texts are kept.
            val result = gson.fromJson(AsrSession.unwrapJson(JsonParser().parse(message)), Aiist::class.java)
            "onMessage:------>mAstServiceListener mAstServiceListener onMessage mRecordState<------>$recordState<------> onMessage<------>$message<------>currentTimeMillis<------>${System.currentTimeMillis()}<------"
            "onMessage:------>mAstServiceListener mAstServiceListener onMessage<------> time<------>${System.currentTimeMillis()}<------>"

            "onMessage:------>mAstServiceListener onMessage mRecordState<------>$recordState<------ mLang<------>$lang<------"

            // While recording, every parsed result is stored and forwarded, partial ones included;
            // the end flag is not checked here.
            if (recordState == RecordHelper.RecordState.RECORDING) {
                // 正常回调
                results.add(result)
                listener?.onResult(result)
            }

            // After pause, each message pushes endTask back to 500 ms from now, so without an end
            // flag onFinish still fires 500 ms after the last message, e.g. messages at 0, 300 and
            // 700 ms finish at 1200 ms.
            if (recordState == RecordHelper.RecordState.PAUSE) {
                delayHandler.removeCallbacks(endTask)
                delayHandler.postDelayed(endTask, 500L)
                if (result.isEndFlag) {
                    // 能在这里收到暂停后的最后一句话
                    results.add(result)
                    listener?.onResult(result)
                    // endPending makes onFinish fire once per start, whether from here or from
                    // endTask.
                    if (isEndPending()) {
                        "onMessage:------>mAstServiceListener mAstServiceListener onMessage<------> end收到讯飞结束标志 <------> time<------>${System.currentTimeMillis()}<------>"
                        listener?.onFinish()
                        delayHandler.removeCallbacks(endTask)
                        clearEndPending()
                    }
                }
            }


        }

        /**
         * Reports to the listener without reconnecting; reconnection is only attempted from
         * onClose.
         */
        override fun onError(ex: Exception?) {
            "onMessage:------>mAstServiceListener onError<------>${ex?.message}<------"
            ex?.printStackTrace()
            listener?.onError()
        }
    }

    companion object {
        /**
         * Only "en" selects the English credentials and URL in createClient; any other value uses
         * the Chinese ones.
         */
        private var lang = "cn"
        private val gson = Gson()

        /** 录音状态：初始/录音/暂停/停止 */
        @Volatile
        private var recordState = RecordHelper.RecordState.FINISH

        /** WebSocket 实例 */
        private var webSocketClient: WebSocketClient? = null

        /** 是否允许发送 */
        @Volatile
        private var sending: Boolean = false

        /** 是否已发送过 start */
        private var sessionStarted: Boolean = false

        /** 尝试连接的次数 */
        private var reconnectCount = 0

        /** 最近一次连接时间 */
        private var lastConnectTime: Long = 0

        /** 发送线程 */
        private var audioThread: Thread? = null

        /** 录音数据队列 */
        private val audioQueue = ArrayBlockingQueue<Byte>(256 * 2048)

        /** 识别结果集合（实时追加，用于拼接最终文案） */
        private val results = ArrayList<Aiist>()

        /** 回调：开始/中间结果/结束/错误/暂停等 */
        private var listener: AsrListener? = null

        /** 连接状态检测 Handler */
        private val handler = Handler()

        /** 连接状态监测，每秒执行一次 */
        private val connectCheckTask = object : Runnable {
            override fun run() {
                if (webSocketClient != null && !webSocketClient!!.isClosed) {
                    webSocketClient!!.isClosing
                }
                // Reposts itself every 1000 ms until start or stop removes it.
                handler.postDelayed(this, 1000L)
            }
        }

        /** 录音计划：读 PCM 入队 */
        private val recordTask = Runnable {
            recordLoop()
        }

        /**  发送计划 帧间发送时间间隔 */
        private val sendTask = Runnable {
            sendLoop()
        }

        /** 结束回调延时 Handler */
        private val delayHandler = Handler()
        /** 延时结束回调 */
        private val endTask = Runnable {
            // Posted when capture ends and rescheduled by messages that arrive while paused;
            // notifyEndDelayed turns it into a no-op once onFinish has already fired for this
            // start.
            notifyEndDelayed()
        }

        /** 是否尚未通知结束 */
        private var endPending = true

        /** 热词 */
        private var hotWordResult: HotWordResult? = null

        /** 录音实例 */
        private var audioRecord: AudioRecord? = null

        /**
         * 录音 延时 发送已完成
         */
        private fun notifyEndDelayed() {
            // endPending is set back to true only in start(), so whichever of this task and the
            // end-flag branch in onMessage runs first calls onFinish, and the other does nothing.
            if (isEndPending()) {
                "onMessage:------>mAstServiceListener mAstServiceListener onMessage<------> end被动结束 <------> time<------>${System.currentTimeMillis()}<------>"
                listener?.onFinish()
                clearEndPending()
            }
        }

        /**
         * 初始化
         */
        fun init(listenerT: AsrListener?) {
            // Hot words load asynchronously; init must be called before start for them to be in
            // the start message.
            ApiClient.loadById("1", HotWordCallback())
            AiPlatformConfig.preloadConfig()
            // Every callback goes through listener?., so a null listener silences them all without
            // failing.
            listener = listenerT
        }

        /**
         * 开始
         */
        fun startSending() {
            // sendLoop's outer loop runs only while this flag is true; pause and stop clear it to
            // end the stream.
            sending = true
        }

        /**
         * 设置上次连接时间
         *
         * @param lastConnectTime lastConnectTime
         */
        fun setLastConnectTime(lastConnectTime: Long) {
            AsrManager.lastConnectTime = lastConnectTime
        }

        /**
         * 开始连接后发送
         */
        fun buildStartJson(): String {
            // The start frame carries no audio (empty samples, endFlag false) and is the only
            // frame with bos, dwa and hotword; audio frames from sendLoop repeat just aue and rst.
            val ist = IstReq()
            ist.endFlag = false
            ist.samples = ""
            val sessionParam = HashMap<String, String>()
            sessionParam["aue"] = "raw"
            sessionParam["rst"] = "json"
            sessionParam["bos"] = "15000"
            sessionParam["dwa"] = "wpgs"
            tryAppendHotWord(sessionParam)
            ist.sessionParam = sessionParam
            return gson.toJson(ist)
        }

        /**
         * 尝试加入热词
         *
         * @param sessionParam 实时语音参数
         */
        private fun tryAppendHotWord(sessionParam: HashMap<String, String>) {
            hotWordResult?.let { value ->
                value.words?.let {
                    // Example: words " a,b,c " become "a;b;c"; a null result or null words leaves
                    // the key out.
                    sessionParam["hotword"] = it.trim().replace(",", ";")
                }
            }
        }


        /**
         * 判断是否需要重新连接
         */
        fun checkReconnect() {
            "onMessage:------>mAstServiceListener reconnect<------> mRecordState<------>$recordState <------> connectToAstWebSocket<------> $reconnectCount"
            // Reconnects only while capture is still RECORDING and no socket is open.
            if (recordState == RecordHelper.RecordState.RECORDING
                && (webSocketClient == null || webSocketClient!!.isClosed
                    || webSocketClient!!.isClosing)) {
                // lastConnectTime is stamped when a client is created, so a close 400 ms after
                // that is ignored while one 1500 ms after it reconnects.
                if (System.currentTimeMillis() - lastConnectTime > 1000L) {
                    connect()
                }
            }
        }

        /**
         * 连接对象
         */
        private fun connect() {
            "onMessage:------>mAstServiceListener connectToAstWebSocket<------> $reconnectCount"
            // Two attempts per session (the counter resets in start and stop); the third call
            // reports onError instead.
            if (reconnectCount >= 2) {
                listener?.onError()
                return
            }
            reconnectCount++
            listener?.onConnecting()
            AiPlatformConfig.loadConfig(object : SimpleCallback<String?>() {
                // onSuccess only notifies the listener; the socket is built and opened in
                // onCompleted.
                override fun onSuccess(result: String?) {
                    listener?.onConfigLoaded()
                }

                override fun onCompleted() {
                    // Stamped here, before the handshake starts; checkReconnect's one-second
                    // throttle measures from this moment.
                    lastConnectTime = System.currentTimeMillis()
                    webSocketClient = null
                    webSocketClient = createClient()
                    listener?.onConnectStart()
                    webSocketClient?.connect()
                }
            })
        }

        /**
         * 初始化 WebSocket 链接器
         */
        private fun createClient(): WebSocketClient? {
            var appId = AiPlatformConfig.appId
            var appKey = AiPlatformConfig.appKey
            var openapiUrl = AiPlatformConfig.chsRealTimeVoiceUrl
            var ctapiName = AiPlatformConfig.chsCapabilityName

            // Example: after setLang("en") all four values come from the English fields; with "cn"
            // or any other value the Chinese defaults stand.
            if ("en" == lang) {
                appId = AiPlatformConfig.appIdEn
                appKey = AiPlatformConfig.appKeyEn
                openapiUrl = AiPlatformConfig.engRealTimeVoiceUrl
                ctapiName = AiPlatformConfig.engCapabilityName
            }

            val serverUrl = URI.create(openapiUrl)

            val protocolDraft = Draft_6455()

            // The shared webSocketClient is assigned here, before the headers are added, and
            // connect() assigns the same instance again from the return value.
            webSocketClient = AstSocketClient(serverUrl, protocolDraft)

            // Right-pads with '0' to at least 24 characters, e.g. a 20-character name gains four
            // zeros; longer names are kept whole.
            while (ctapiName.length < 24) {
                ctapiName += "0"
            }

            // csid joins appId, the padded name and a UUID with its four hyphens removed (32 hex
            // characters), so each connection gets a distinct id.
            val sb1 = appId + ctapiName + UUID.randomUUID().toString().replace("-", "")
            val sb2: String
            // Seconds, not milliseconds; this one value feeds both the checksum input and the
            // X-CurTime header, so the two always agree.
            val curTime = Date().time / 1000
            sb2 = "{\"appid\":\"${appId}\",\"csid\":\"$sb1\"}"
            val paramBase64 = CommonUtils.encodeParam(sb2)
            val checksum = CommonUtils.checksum(appKey + curTime + paramBase64)


            // The headers are added before connect() calls connect on the client, so they travel
            // with the opening handshake.
            webSocketClient?.addHeader("X-Server-Param", paramBase64)
            webSocketClient?.addHeader("X-CheckSum", checksum)
            webSocketClient?.addHeader("X-CurTime", "$curTime")
            return webSocketClient
        }

        /**
         * 获得缓存长度
         */
        private val bufferSize: Int
            get() = AudioRecord.getMinBufferSize(16000,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)

        /**
         * 设置识别语言
         */
        fun setLang(lang: String) {
            // Takes effect at the next createClient; an open socket keeps its credentials and its
            // captured lang.
            AsrManager.lang = lang
        }
        fun setAudioThread(audioThread: Thread?) {
            Companion.audioThread = audioThread
        }
        fun setClient(client: WebSocketClient?) {
            webSocketClient = client
        }
        fun markSessionStarted() {
            sessionStarted = true
        }
        fun setListener(listener: AsrListener?) {
            AsrManager.listener = listener
        }
        fun setCallback(listener: AsrListener?) {
            setListener(listener)
        }
        /**
         * 重置：重新加载热词与平台配置，监听保持当前值
         */
        fun reset() {
            init(listener)
        }
        fun setHotWord(hotWordResult: HotWordResult?) {
            AsrManager.hotWordResult = hotWordResult
        }
        fun isEndPending(): Boolean {
            return endPending
        }
        fun clearEndPending() {
            endPending = false
        }

        /**
         * No-op when English is already set; like setLang, it applies from the next connection.
         */
        fun useEnglish() {
            if ("en" == lang) return
            setLang("en")
        }

        fun useChinese() {
            if ("cn" == lang) return
            setLang("cn")
        }

        /**
         * 开始 采集pcm
         */
        fun start() {
            "onMessage:------>mAstServiceListener mAstServiceListener start<------> time <------>${System.currentTimeMillis()}<------>"

            // The recorder is reused across starts until stop() or the end of recordLoop releases
            // it; 16 kHz mono 16-bit PCM is 32,000 bytes per second.
            if (audioRecord == null) {
                audioRecord =
                    AudioRecord(
                        MediaRecorder.AudioSource.MIC, 16000,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize)
            }
            // Each start gets a fresh reconnect budget and re-arms onFinish; removing pending
            // tasks keeps a previous session's endTask or check loop from firing into this one.
            reconnectCount = 0
            endPending = true
            // 清除
            handler.removeCallbacks(connectCheckTask)
            delayHandler.removeCallbacks(endTask)
            // A new capture thread starts only when none is recording, so a second start while
            // recording opens no second reader but still calls connect.
            if (recordState != RecordHelper.RecordState.RECORDING) {
                Thread(recordTask).start()
            }
            connect()
            handler.postDelayed(connectCheckTask, 1000L)
        }

        /**
         * Clearing sending lets sendLoop send its end frame, and PAUSE ends recordLoop and
         * switches onMessage to waiting for the last result; the socket stays open.
         */
        fun pause() {
            sending = false
            recordState = RecordHelper.RecordState.PAUSE
        }

        /**
         * FINISH ends recordLoop, clearing sending ends sendLoop, and closing with 1008 keeps
         * onClose from reconnecting; stored results and queued audio are discarded.
         */
        fun stop() {
            sending = false
            sessionStarted = false
            reconnectCount = 0
            recordState = RecordHelper.RecordState.FINISH
            audioThread = null
            audioRecord?.release()
            audioRecord = null
            // 清除
            handler.removeCallbacks(connectCheckTask)
            webSocketClient?.close(1008)
            webSocketClient = null
            results.clear()
            audioQueue.clear()
        }

        /**
         * 录制" RECORD_AUDIO" 音频 实时语音
         */
        @SuppressLint("MissingPermission")
        private fun recordLoop() {
            // With no recorder, e.g. when stop() ran before this thread started, the loop returns
            // at once and recordState is left unchanged.
            audioRecord ?: return
            "onMessage:------>mRecordRunnable mRecordState<------>$recordState<------ 111"
            try {
                audioRecord!!.startRecording()
                val bytes: ByteArray
                val bufferSize = AsrManager.bufferSize
                bytes = ByteArray(bufferSize)
                // recordState becomes RECORDING only here, after startRecording returns; onOpen
                // and checkReconnect both depend on it.
                recordState = RecordHelper.RecordState.RECORDING
                while (recordState == RecordHelper.RecordState.RECORDING) {
                    if (audioRecord == null) {
                        continue
                    }
                    // A negative result, which is an AudioRecord error code, is skipped and the
                    // loop reads again.
                    val bufferReadResult = audioRecord!!.read(bytes, 0, bufferSize)
                    if (bufferReadResult >= 0) {
                        val tempBuf = ByteArray(bufferReadResult)
                        for (i in 0 until bufferReadResult) {
                            tempBuf[i] = bytes[i]
                        }
                        if (bufferReadResult != 0) {
                            for (i in 0 until bufferReadResult) {
                                // The queue holds 256 * 2048 = 524,288 bytes, about 16 seconds at
                                // 32,000 bytes per second; when it is full, the oldest byte is
                                // dropped so the newest audio is kept.
                                if (!audioQueue.offer(tempBuf[i])) {
                                    audioQueue.poll()
                                    audioQueue.offer(tempBuf[i])
                                }
                            }
                        }
                    }
                }
                "onMessage:------>mRecordRunnable mRecordState<------>$recordState<------ 222"
                audioRecord?.release()
                audioRecord = null
                // Reached once recordState leaves RECORDING; endTask then gives the server 500 ms
                // to deliver results before onFinish fires on its own.
                delayHandler.postDelayed(endTask, 500L)
                "onMessage:------>mRecordRunnable mRecordState<------>$recordState<------ 333"
            } catch (e: Exception) {
                e.printStackTrace()
                "录制出错：$e"
                listener?.onError()
            }
        }

        /**
         * Each pass drains up to 2048 bytes (1,024 samples, 64 ms of audio) and sleeps 40 ms, so
         * it can send up to 51,200 bytes per second, more than the 32,000 captured, which keeps
         * the queue short.
         */
        private fun sendLoop() {
            while (sending) {
                val tempBuf = ByteArray(256 * 8)
                var index = 0
                // poll returns null on an empty queue, ending the drain early; the break at 2048
                // bytes keeps index inside tempBuf.
                while (audioQueue.poll()?.also {
                        tempBuf[index++] = it
                    } != null) {
                    if (index >= tempBuf.size) break
                }
                val data = ByteArray(index)
                for (i in 0 until index) {
                    data[i] = tempBuf[i]
                }
                if (index != 0 && webSocketClient != null) {
                    if (!webSocketClient!!.isClosed && !webSocketClient!!.isClosing) {
                        try {
                            val client = webSocketClient
                            if (client != null) {
                                // Audio frames always carry endFlag false; only the frame sent
                                // after the loop sets it true.
                                val ist = IstReq()
                                ist.endFlag = false
                                ist.samples = CommonUtils.toBase64(data)
                                val sessionParam = HashMap<String, String>()
                                sessionParam["aue"] = "raw"
                                sessionParam["rst"] = "json"
                                ist.sessionParam = sessionParam
                                client.send(gson.toJson(ist))
                            }

                            "onMessage:------>mAstServiceListener mAstServiceListener fireData --->send buffer2json<------> time<------>${System.currentTimeMillis()}<------>"
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                try {
                    Thread.sleep(40)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                // A closing or closed socket ends the loop even while sending is true, and the end
                // frame below is then skipped because the same checks fail.
                if (webSocketClient == null || webSocketClient!!.isClosing) {
                    break
                }
                if (webSocketClient!!.isClosed) {
                    break
                }
                if (audioQueue.isEmpty() && !sending) {
                    break
                }
            }
            // Once sending is cleared, this frame tells the server no more audio follows; its
            // replies reach onMessage's PAUSE branch.
            if (webSocketClient != null && !webSocketClient!!.isClosed && !webSocketClient!!.isClosing) {
                try {
                    val client = webSocketClient
                    if (client != null) {
                        val ist = IstReq()
                        ist.endFlag = true
                        ist.samples = ""
                        client.send(gson.toJson(ist))
                    }
                    "onMessage:------>mAstServiceListener mAstServiceListener end<------> send(end2Json()) <------> time<------>${System.currentTimeMillis()}" + "<------>"
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Clearing audioThread lets the next onOpen start a fresh send thread.
            audioThread = null
        }
    }
}
