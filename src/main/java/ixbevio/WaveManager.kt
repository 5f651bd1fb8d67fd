/*
 * Builds waveform level data for an audio file in 10-second clips on a background thread, keyed by
 * source path and key. requestWave registers a sink and skips work when the finished wave file
 * exists or the same path and key are already pending. Otherwise it loads a resume point from the
 * status file and runs convertChunks. That step cuts each clip to 8 kHz 16-bit PCM with
 * FFmpegRunner, sends the levels to every sink, appends them to the temp wave file and saves
 * progress, so an interrupted run resumes where it stopped.
 */
package ixbevio

import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import kotlin.math.ceil
import kotlin.math.floor

object WaveManager {
    private val pendingTasks = mutableListOf<AudioRecordFiles>()
    /**
     * Copy-on-write, so worker threads can iterate while sinks are added or removed from other
     * threads.
     */
    private val listeners = CopyOnWriteArrayList<ResultSink>()

    @JvmStatic
    fun requestWave(sourcePath: String, key: String, sink: ResultSink?) {
        if (!File(sourcePath).exists()) return
        val audioFile = LocalFile.fromPath(sourcePath)
        // A sink is added only once, so repeated requests with the same sink do not duplicate
        // callbacks.
        sink?.takeIf { it !in listeners }?.let { listeners.add(it) }
        thread {
            val task = AudioRecordFiles.create(audioFile, key)

            // The checks and the add run under one lock, so two requests for the same path and key
            // cannot both convert.
            synchronized(pendingTasks) {
            when {
                task.waveFile.exists() -> {
                    listeners.forEach { it.onText(task.waveFile.absolutePath) }
                    return@thread
                }
                pendingTasks.any { it.audioFile.filePath == audioFile.filePath && it.key == key } -> {
                    return@thread
                }
                else -> {
                    task.apply {
                        pcmFileWaveConverter = AmplitudeEncoder()
                        File(dir).mkdirs()

                        if (!waveFile.exists() || !waveFile.isFile) {
                            if (!statusFile.exists()) {
                                statusFile.createNewFile()
                            }
                            // The status file holds "totalSeconds,doneSeconds", and the second
                            // field becomes the resume point. A file without two fields leaves it
                            // unchanged.
                            statusFile.readText()
                                .split(",")
                                .takeIf { it.isNotEmpty() && it.size >= 2 }
                                ?.let { lastModified = it[1].toLong() }
                        }
                        pendingTasks.add(this)
                    }
                }
            }
            }

            notifyStarted(task)
            convertChunks(task)
        }
    }

    // 遍历监听时只取文件路径，不回调
    private fun notifyStarted(waveTask: AudioRecordFiles) {
        listeners.forEach {
            waveTask.waveFile.absolutePath
            waveTask.waveTempFile.absolutePath
        }
    }

    private fun convertChunks(audioRecord: AudioRecordFiles) = with(audioRecord) {
        if (this.audioFile.owner == null) {
            this.audioFile.owner = AudioInfo.parseAudioInfo(this.audioFile.filePath)
        }

        val sampleRate = audioFile.owner?.sampleRate ?: 0
        val duration = audioFile.owner?.duration?.div(1000) ?: 0L
        // A 25 s duration starting from 0 gives ceil(2.5) = 3 clips of 10, 10 and 5 s.
        val totalCount = ceil((duration - lastModified) / 10.0f).toInt()
        var clipLength = 10L

        val pcmFile = this.pcmFile
        FFmpegRunner.create(AppContextHolder.getContext()).let { ffmpeg ->
            repeat(totalCount) {
                clipLength = if (clipLength + lastModified <= duration) 10 else duration - lastModified
                // 仅拼出日志文本，不输出
                "key:$key;总音频时长:${duration}s;当前剪切到第${lastModified}s;本次剪切${clipLength}s的音频"

                if (this.pcmFile.exists()) this.pcmFile.delete()
                this.pcmFile.createNewFile()

                ffmpeg.execute(
                    arrayOf(
                        "-y", "-ss", "$lastModified", "-t", "$clipLength", "-i",
                        this.audioFile.filePath, "-ar", "8000", "-f", "s16le", pcmFile.absolutePath
                    )
                )

                val fileBytes = pcmFile.readBytes()
                // An empty clip leaves lastModified unchanged, so the next iteration cuts the same
                // range again.
                if (fileBytes.isNotEmpty()) {
                    // This yields 40 levels per second: a 10 s clip at 8000 Hz gives 80000 samples
                    // and 400 levels, so each level covers 200 samples.
                    val sampleSize = (clipLength * 1000L / 25L).toInt()
                    val shorts = PcmConverter.bytesToShorts(fileBytes)
                    val levels = pcmFileWaveConverter.computeFrameLevels(
                        shorts,
                        shorts.size / sampleSize,
                        sampleRate
                    )

                    onReceiveWaveData(waveTempFile, levels)
                    // 仅拼出日志文本，不输出
                    "key:$key;获取的音频分贝数据byte长度:${levels.size}"

                    if (!waveTempFile.exists()) waveTempFile.createNewFile()

                    waveTempFile.appendBytes(levels)

                    lastModified += clipLength
                    // Progress is capped at the whole-second duration and saved after each clip.
                    val previousDuration = floor((audioFile.owner?.duration ?: 0L) / 1000.0f).toLong()

                    if (lastModified > previousDuration) {
                        lastModified = previousDuration
                    }

                    statusFile.writeText("$previousDuration,$lastModified")
                }
            }
        }

        // The status file is kept until the end is reached, and only then is the temp file renamed
        // to the final wave file.
        if (lastModified >= duration) with(statusFile) { if (exists()) delete() }
        with(pcmFile) { if (exists()) delete() }

        if (lastModified >= duration && waveTempFile.exists() && waveTempFile.isFile) {
            waveTempFile.renameTo(waveFile)
        }

        // File.delete removes a directory only when it is empty.
        File(dir).delete()
        synchronized(pendingTasks) { pendingTasks.remove(audioRecord) }
        // Sinks get the final file when it exists, otherwise the partial temp file.
        listeners.forEach { it.onText((if (waveFile.exists()) waveFile else waveTempFile).absolutePath) }
    }

    private fun onReceiveWaveData(waveTempFile: File, levels: ByteArray) {
        listeners.forEach {
            waveTempFile.absolutePath
            it.onData(levels)
        }
    }

    @JvmStatic
    fun getWaveFile(sourcePath: String, key: String) = AudioRecordFiles.create(LocalFile.fromPath(sourcePath), key).waveFile

    @JvmStatic
    fun getWaveTempFile(sourcePath: String, key: String) = AudioRecordFiles.create(LocalFile.fromPath(sourcePath), key).waveTempFile

    @JvmStatic
    fun removeListener(sink: ResultSink?) {
        sink?.let {
            listeners.remove(it)
        }
    }

    @JvmStatic
    fun getPcmLength(sourcePath: String): Long = AudioInfo.parseAudioInfo(sourcePath)?.duration?.div(1000L)?.times(40L) ?: 0L
}
