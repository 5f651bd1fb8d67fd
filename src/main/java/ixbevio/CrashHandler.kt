/*
 * Records uncaught exceptions and uploads them later. When an exception arrives, uncaughtException
 * builds an error entry from the account, user id, full stack trace, version code and time, and
 * saves it locally. It then passes the exception to the handler that was the default when the
 * instance was built, waits 500ms and kills the process. reportCachedErrors later sends each
 * stored entry and deletes only the ones the server accepted.
 */
package ixbevio

import android.os.Process
import com.evledex.asrsdk.bean.AsrErrorInfo
import io.reactivex.Observable
import java.io.PrintWriter
import java.io.StringWriter

class CrashHandler private constructor(private val defaultHandler: Thread.UncaughtExceptionHandler?) :
    Thread.UncaughtExceptionHandler {

    // 懒加载错误日志目录路径
    private val errorLogDir: String by lazy(ErrorLogDirProvider)

    // 懒加载ApiService实例
    private val apiService: AsrApiService by lazy(ApiServiceProvider)

    companion object {
        /**
         * 上报缓存的错误日志
         */
        @JvmStatic
        fun reportCachedErrors() {
            // The upload runs inside map, so the blocking execute calls happen in the subscribed
            // stream; the empty string only feeds map.
            subscribeSilently(Observable.just("").map<Any> { uploadCachedErrors(it) })
        }

        /**
         * 上传所有缓存的错误日志
         *
         * @param fakeParam 占位参数(兼容map操作符)
         */
        private fun uploadCachedErrors(fakeParam: String) {
            AsrRecordRepository.findAllErrorInfo().forEach { errorInfo ->
                val response = RecordApiHelper.getService().reportErrorLog(errorInfo).execute()
                // A failed upload keeps its entry, so it is retried on the next call.
                if (response.isSuccessful) {
                    // 上报成功，删除本地记录
                    AsrRecordRepository.deleteErrorInfo(errorInfo.id)
                }
            }
        }
    }

    /**
     * 无参构造函数
     */
    constructor() : this(Thread.getDefaultUncaughtExceptionHandler())

    /**
     * 当 UncaughtException 发生时会转入该方法 (覆写Thread.UncaughtExceptionHandler唯一方法)
     *
     * @param thread 异常线程实例
     * @param ex 异常对象
     */
    override fun uncaughtException(thread: Thread?, ex: Throwable?) {
        ex?.let {
            // A null exception skips saving, but the delegation and the kill below still run.
            val appId = CommonUtils.getAccount()
            val userId = CommonUtils.getUserId()
            val stackWriter = StringWriter()
            val printWriter = PrintWriter(stackWriter)
            it.printStackTrace(printWriter)
            printWriter.close()
            // The stack text is read only after the writer is closed, so it holds the full printed
            // trace.
            val stackTrace = stackWriter.toString()
            val versionCode = CommonUtils.getVersionCode(AppContextHolder.getContext()).toString()
            val time = DateUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
            val errorInfo = AsrErrorInfo(appId, userId, stackTrace, versionCode, time, "2")
            AsrRecordRepository.saveErrorInfo(errorInfo)
        }

        // 将异常交给系统默认处理
        defaultHandler?.uncaughtException(thread, ex)

        // 延时500ms后结束进程
        Thread.sleep(500)
        // The process ends whether or not the default handler returned.
        Process.killProcess(Process.myPid())
    }

    /**
     * 持有单例
     */
    internal object InstanceHolder {
        @JvmStatic
        val instance = CrashHandler()                // 默认构造参数获取系统默认异常处理器
    }


}
