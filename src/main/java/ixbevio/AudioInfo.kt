/*
 * Reads an audio file's sample rate, duration and bitrate, trying three sources in turn.
 * parseAudioInfo first runs the FFmpeg runner with only "-i" and the path, then pulls values out
 * of its text output with regular expressions. Any exception there, including those thrown for an
 * "N/A" value, drops to MediaExtractor. A failure there drops to MediaPlayer, which supplies only
 * the duration. If the runner reports it is unavailable, the method returns null at once without
 * trying the other two sources.
 */
package ixbevio

import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaPlayer
import java.util.regex.Pattern

class AudioInfo {
    var sampleRate: Int = 0
    /**
     * In milliseconds on every path: FFmpeg seconds times 1000, MediaExtractor microseconds
     * divided by 1000, or MediaPlayer's own milliseconds.
     */
    var duration: Long = 0L
    internal var bitrate: Int = 0

    companion object {
        /**
         * Floors a decimal string to an Int, so "12.7" gives 12 and text that is not a number
         * gives 0.
         */
        private fun String.toIntFloor(): Int {
            return Math.floor(this.toDoubleOrNull() ?: 0.0).toInt()
        }

        fun parseAudioInfo(filePath: String): AudioInfo? {
            // 方案1: 使用 FFmpeg 解析详细信息
            return try {
                val ffmpeg = FFmpegRunner.getInstance(AppContextHolder.getContext())
                if (!ffmpeg.isAvailable()) {
                    return null
                }
                val output = ffmpeg.execute(arrayOf("-i", filePath))
                // Duration解析：直接使用 split(":")，小时占位故需逆序累加
                val info = AudioInfo()
                // Sums the colon-separated fields from the right, each scaled by a power of 60.
                // For "00:01:05.50" that is 5000 + 60000 + 0 = 65000 ms, with the fraction of a
                // second dropped. No Duration match gives 0.
                info.duration =
                    Pattern.compile("""Duration: (.*?),""").matcher(output).takeIf { it.find() }
                        ?.group(1)?.let { durationStr ->
                            val parts = durationStr.split(":")
                            if (durationStr.replace(" ", "") == "N/A") {
                                throw Exception("无法获取音频时长")
                            }
                            parts.reversed().foldIndexed(0L) { index, acc, part ->
                                acc + (part.toDoubleOrNull()?.let { time ->
                                    val value = Math.floor(time).toLong()
                                    if (index == 0) value * 1000
                                    else value * Math.pow(60.0, index.toDouble()).toInt() * 1000
                                } ?: 0L)
                            }
                        } ?: 0L

                // Takes the rest of the first "bitrate:" line. Only a value ending in "kb/s" is
                // used: its number is floored and multiplied by 1000, so 128 becomes 128000. Any
                // other ending gives 0.
                info.bitrate =
                    Pattern.compile("bitrate: (.*)").matcher(output).takeIf { it.find() }
                        ?.group(1)?.let { bitrateStr ->
                            val bitrate =
                                if (bitrateStr.endsWith("kb/s")) {
                                    val kbpsText =
                                        bitrateStr.substring(0, bitrateStr.indexOf("kb/s"))
                                    if (kbpsText.replace(" ", "") == "N/A") {
                                        throw Exception("无法获取比特率")
                                    }
                                    kbpsText.toIntFloor() * 1000
                                } else 0
                            bitrate
                        } ?: 0

                // Uses the first number followed by " Hz" anywhere in the output, so the earliest
                // stream listed wins.
                info.sampleRate = Pattern.compile("(\\d+) Hz").matcher(output).takeIf { it.find() }
                    ?.let { matcher ->
                        val sampleRateStr = matcher.group(1)
                        if (sampleRateStr.replace(" ", "") == "N/A") {
                            throw Exception("无法获取采样率")
                        }
                        sampleRateStr.toIntFloor()
                    } ?: 0

                info
            } catch (e: Exception) {
                // 方案2: 使用 MediaExtractor 兜底
                try {
                    AudioInfo().apply {
                        val mediaExtractor = MediaExtractor()
                        try {
                        mediaExtractor.setDataSource(filePath)
                        // Only track 0 is read. getInteger and getLong throw when the key is
                        // absent, which sends control to the MediaPlayer fallback.
                        val trackFormat = mediaExtractor.getTrackFormat(0)
                        bitrate = trackFormat?.getInteger(MediaFormat.KEY_BIT_RATE) ?: 0
                        sampleRate = trackFormat?.getInteger(MediaFormat.KEY_SAMPLE_RATE) ?: 0
                        duration = trackFormat?.getLong(MediaFormat.KEY_DURATION) ?: 0L
                        duration = duration.let { it / 1000 }
                        } finally {
                            mediaExtractor.release()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // 方案3: 使用 MediaPlayer 最终兜底（仅时长）
                    try {
                        AudioInfo().apply {
                            val mediaPlayer = MediaPlayer()
                            try {
                            mediaPlayer.setDataSource(filePath)
                            // prepare() is synchronous, so the duration is readable right after
                            // it. The sample rate and bitrate set below are fixed values, not read
                            // from the file.
                            mediaPlayer.prepare()
                            duration = mediaPlayer.duration.toLong()
                            sampleRate = 16 * 1000
                            bitrate = 16 * 1000
                            } finally {
                                mediaPlayer.release()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
            }
        }
    }

}
