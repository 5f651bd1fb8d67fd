/*
 * Makes the CrashHandler instance the default uncaught-exception handler after calling
 * reportCachedErrors.
 */
package ixbevio

object CrashHandlerInstaller {
    @JvmStatic
    fun installCrashHandler() {
        val asrCrashHandlerProxy = CrashHandler.InstanceHolder.instance
        CrashHandler.reportCachedErrors()
        println("asrCrashHandlerProxy:$asrCrashHandlerProxy")
        Thread.setDefaultUncaughtExceptionHandler(asrCrashHandlerProxy)
    }
}
