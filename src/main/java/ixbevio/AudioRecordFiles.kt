/*
 * Derives the working file paths for one recording from its key under the wave directory.
 */
package ixbevio

import java.io.File

class AudioRecordFiles(val audioFile: LocalFile, val key:String) {

    private val baseDir = AudioPaths.getWaveDir()

    /**
     * The directory and key are joined directly, so for base "/w/" and key "k" this gives
     * "/w/k.wave". The File is built on first access.
     */
    val waveFile by lazy{File(baseDir + this.key + ".wave")}

    /**
     * Built eagerly, unlike the lazy files; the files below sit inside it, for example
     * "/w/k/temp".
     */
    val dir = baseDir + this.key + File.separator
    val waveTempFile by lazy{File( dir + "temp")}
    val pcmFile by lazy{File( dir + "pcm")}
    internal val statusFile by lazy{File( dir + "status")}

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    internal lateinit var pcmFileWaveConverter: AmplitudeEncoder
    internal var lastModified : Long=0

    companion object {
        fun create(audioFile: LocalFile, key:String): AudioRecordFiles {
                return AudioRecordFiles(audioFile, key)
        }
    }

}
