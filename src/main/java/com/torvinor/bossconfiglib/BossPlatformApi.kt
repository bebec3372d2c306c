package com.torvinor.bossconfiglib

import l0.a.i
import app.http.annotation.a
import app.http.annotation.o
import app.http.annotation.t

interface BossPlatformApi {
    /**
     * Both methods target the same path "conf"; getDebugConfig differs only by the debug value.
     */
    @o("conf")
    fun getConfig(@t("accesskey") accessKey: String, @a params: Map<String, String>): i<String>

    @o("conf")
    fun getDebugConfig(
        @t(value = "debug") debug: Int = 1,
        @t(value = "accesskey") accessKey: String,
        @a params: Map<String, String>
    ): i<String>
}
