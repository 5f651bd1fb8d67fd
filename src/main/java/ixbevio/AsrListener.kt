/*
 * Callbacks that an ASR session reports through, from connecting and loading the config to each
 * recognition result, the finish and errors.
 */
package ixbevio

import com.evledex.asrsdk.bean.Aiist

/**
 * AsrManager 的识别事件回调（连接、配置、识别结果、结束、出错）
 */
interface AsrListener {
    fun onConnecting()

    fun onConfigLoaded()

    fun onConnectStart()

    fun onConnected()

    fun onResult(result: Aiist)

    fun onFinish()

    fun onError()
}
