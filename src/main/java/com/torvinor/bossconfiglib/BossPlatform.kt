/*
 * Builds the Retrofit service used by BossApi and signs request maps. The HTTP client logs full
 * bodies, uses 20-second connect, read and write timeouts, and retries on connection failure.
 */
package com.torvinor.bossconfiglib

import app.converter.scalar.ScalarConverterFactory
import com.blankj.utilcode.util.EncryptUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

interface BossPlatform {
    companion object {
        fun <T> createBossApi(clazz: Class<T>, baseUrl: String, isEncrypted: Boolean): T {

            val logging = HttpLoggingInterceptor() //增加日志拦截器
            logging.level = HttpLoggingInterceptor.Level.BODY

            val retrofit = Retrofit.Builder()
                .apply {
                    // Retrofit tries converter factories in the order they were added, so
                    // FXConverterFactory gets the first chance at each body, then scalars, then
                    // plain Gson.
                    addConverterFactory(
                        FXConverterFactory.create(
                            GsonBuilder().create(),
                            isEncrypted
                        )
                    )
                    addConverterFactory(ScalarConverterFactory())//支持字符串
                    addConverterFactory(GsonConverterFactory.create())
                    addCallAdapterFactory(RxJava2CallAdapterFactory.create())//启用RxJava调用适配器
                    baseUrl(baseUrl)
                    client(
                        OkHttpClient.Builder()
                            .connectTimeout(20, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .addInterceptor(logging)
                            .apply { retryOnConnectionFailure(true) }
                            .build()
                    )
                }.build()

            return retrofit.create(clazz)
        }

        /**
         * accesskey 生成方式：
         * 1、将原始密钥生成 MD5 再转换为小写
         * 2、将 params 转换成的json串后面拼接上1的结果，生成 MD5 再转换为小写
         */
        fun generateAccessKey(params: Map<String, String>): String {
            // The raw key is hashed again on every call, and its lowercase 32-character hex digest
            // becomes the suffix.
            val suffix = EncryptUtils.encryptMD5ToString("YOUR_RAW_KEY".toByteArray(Charsets.UTF_8)).lowercase()
            // The digest depends on the order in which Gson writes the map's entries. paramsToMap
            // builds a HashMap, so that order is the hash order, not the insertion order.
            val paramsMD5 = EncryptUtils.encryptMD5ToString((Gson().toJson(params) + suffix).toByteArray(Charsets.UTF_8)).lowercase()
            return paramsMD5
        }
    }
}
