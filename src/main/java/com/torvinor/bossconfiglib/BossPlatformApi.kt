/*
 * Declares two POST calls to the conf path. Each sends the access key as a query value and the map
 * as the body, and returns the reply as a string.
 */
package com.torvinor.bossconfiglib

import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface BossPlatformApi {
    @POST("conf")
    fun getConfig(@Query("accesskey") accessKey: String, @Body params: Map<String, String>): Observable<String>

    @POST("conf")
    fun getDebugConfig(
        @Query(value = "debug") debug: Int = 1,
        @Query(value = "accesskey") accessKey: String,
        @Body params: Map<String, String>
    ): Observable<String>
}
