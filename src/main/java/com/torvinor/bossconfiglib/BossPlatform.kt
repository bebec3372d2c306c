package com.torvinor.bossconfiglib

import b0.j.e.k
import b0.j.e.l
import com.blankj.utilcode.util.EncryptUtils
import o0.g0.a
import o0.w
import s0.b0_2
import s0.g0.a.h
import java.util.concurrent.TimeUnit

interface BossPlatform {
    companion object {
        /**
         * BossApi passes its debug flag as isEncrypted, and the flag only reaches
         * FXConverterFactory.
         */
        fun <T> createBossApi(clazz: Class<T>, baseUrl: String, isEncrypted: Boolean): T {

            val logging: a = a() //增加日志拦截器
            logging.c(a.a_2.BODY)

            val retrofit = b0_2.b()
                .apply {
                    a(
                        FXConverterFactory.create(
                            l().a(),
                            isEncrypted
                        )
                    )
                    a(s0.h0.b.k())//支持字符串
                    a(s0.h0.a.a.a())
                    e.add(h.b())//启用RxJava调用适配器
                    b(baseUrl)
                    d(
                        w(
                            w.b()
                                .c(20, TimeUnit.SECONDS)
                                .d(20, TimeUnit.SECONDS)
                                .b(20, TimeUnit.SECONDS)
                                .a(logging)
                                .apply { v = true }
                        )
                    )
                }.c()

            return retrofit.b(clazz)
        }

        /**
         * accesskey 生成方式：
         * 1、将原始密钥生成 MD5 再转换为小写
         * 2、将 params 转换成的json串后面拼接上1的结果，生成 MD5 再转换为小写
         */
        fun generateAccessKey(params: Map<String, String>): String {
            // This hash does not depend on params, yet it is recomputed on every call.
            val suffix = EncryptUtils.encryptMD5ToString("YOUR_RAW_KEY".toByteArray(Charsets.UTF_8)).lowercase()
            // The serialised map follows the map's iteration order, and the 32 lowercase hex
            // characters from the step above are appended before hashing again.
            val paramsMD5 = EncryptUtils.encryptMD5ToString((k().j(params) + suffix).toByteArray(Charsets.UTF_8)).lowercase()
            return paramsMD5
        }
    }
}
