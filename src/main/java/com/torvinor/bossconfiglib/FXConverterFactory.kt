package com.torvinor.bossconfiglib

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Converts plain JSON response bodies with gson. Strings are left to the next (scalar) converter, and an
 * encrypted (debug) response is not decoded here: it is left to the next converter as it is.
 */
class FXConverterFactory private constructor(private val gson: Gson, private val isEncrypted: Boolean) : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        if (isEncrypted || type == String::class.java) return null
        val adapter = gson.getAdapter(TypeToken.get(type))
        return Converter<ResponseBody, Any?> { body -> body.use { adapter.read(gson.newJsonReader(it.charStream())) } }
    }

    companion object {
        fun create(gson: Gson, isEncrypted: Boolean) = FXConverterFactory(gson, isEncrypted)
    }
}
