/*
 * Fetches a config object of the caller's type. The four request values become a string map, which
 * is signed into an access key and posted through the Retrofit service. The string reply is then
 * parsed with Gson into the given class. The constructor's debug flag is passed on as the
 * isEncrypted argument when that service is built.
 */
package com.torvinor.bossconfiglib

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import io.reactivex.Observable
import java.io.StringReader

class BossApi<T>(var baseUrl: String, debug: Boolean) {

    private val bossApi =
        BossPlatform.createBossApi(BossPlatformApi::class.java, baseUrl, debug) as BossPlatformApi

    private fun paramsToMap(params: BossParams): HashMap<String, String> {
        val map = hashMapOf<String, String>()
        map["client_name"] = params.clientName
        map["client_version"] = params.clientVersion
        map["env"] = params.env
        map["category"] = params.category
        return map
    }


    fun getConfig(params: BossParams, clazz: Class<T>): Observable<T> {
        val map = paramsToMap(params)
        // The same map is both signed and sent as the body, so the key matches the posted values
        // only while nothing changes the map in between.
        return bossApi.getConfig(BossPlatform.generateAccessKey(map), map)
            .map { res ->
                val adapter = Gson().getAdapter(TypeToken.get(clazz))
                return@map adapter.read(JsonReader(StringReader(res)))
            }
    }

    /**
     * 以 debug=1 请求配置
     */
    fun getDebugConfig(params: BossParams, clazz: Class<T>): Observable<T> {
        val map = paramsToMap(params)
        // This call differs from getConfig only in the extra debug=1 query value and in parsing
        // with fromJson instead of a type adapter.
        return bossApi.getDebugConfig(1, BossPlatform.generateAccessKey(map), map)
            .map { res ->
                return@map clazz.cast(Gson().fromJson(res, clazz))
            }
    }

}
