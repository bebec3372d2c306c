package com.torvinor.bossconfiglib

import b0.j.b.e.b.l.f
import b0.j.e.f0.a
import b0.j.e.k
import l0.a.i
import java.io.StringReader

class BossApi<T>(var baseUrl: String, debug: Boolean) {

    private val bossApi =
        BossPlatform.createBossApi(BossPlatformApi::class.java, baseUrl, debug) as BossPlatformApi

    /**
     * The same map is hashed into the access key and then sent as params, so the key always covers
     * exactly these four entries.
     */
    private fun paramsToMap(params: BossParams): HashMap<String, String> {
        val map = hashMapOf<String, String>()
        map["client_name"] = params.clientName
        map["client_version"] = params.clientVersion
        map["env"] = params.env
        map["category"] = params.category
        return map
    }


    fun getConfig(params: BossParams, clazz: Class<T>): i<T> {
        val map = paramsToMap(params)
        return bossApi.getConfig(BossPlatform.generateAccessKey(map), map)
            .k { res ->
                val adapter = k().e(a.get(clazz))
                return@k adapter.a(b0.j.e.g0.a(StringReader(res)))
            }
    }

    /**
     * 以 debug=1 请求配置
     */
    fun getDebugConfig(params: BossParams, clazz: Class<T>): i<T> {
        val map = paramsToMap(params)
        // debug is passed explicitly as 1, so the interface default is not relied on.
        return bossApi.getDebugConfig(1, BossPlatform.generateAccessKey(map), map)
            .k { res ->
                return@k f.o0(clazz).cast(k().d(res, clazz))
            }
    }

}
