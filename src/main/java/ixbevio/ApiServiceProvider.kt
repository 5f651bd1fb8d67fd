/*
 * Reads ASR_APPMANAGE_URL once, on first use, from /assets/mvp.properties on the classpath.
 * ApiServiceProvider is a lambda that builds a Retrofit client for that base URL with Gson
 * conversion and RxJava2 call adapters, so it can be passed to `by lazy`.
 */
package ixbevio

import java.util.Properties
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

// 应用管理服务地址（错误日志上报），读取 assets/mvp.properties 的 ASR_APPMANAGE_URL，读法同主应用 BuildProperties
internal val appManageUrl: String by lazy {
    val pps = Properties()
    AsrApiService::class.java.getResourceAsStream("/assets/mvp.properties").use { pps.load(it) }
    pps.getProperty("ASR_APPMANAGE_URL")
}

// 懒加载ApiService初始化
internal val ApiServiceProvider = {
    Retrofit.Builder()
        .baseUrl(appManageUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(AsrApiService::class.java)
}
