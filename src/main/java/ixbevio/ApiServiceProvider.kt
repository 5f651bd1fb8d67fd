package ixbevio

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

// 懒加载ApiService初始化
internal val ApiServiceProvider = {
    Retrofit.Builder()
        .baseUrl("http://203.0.113.10:8000")
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(AsrApiService::class.java)
}
