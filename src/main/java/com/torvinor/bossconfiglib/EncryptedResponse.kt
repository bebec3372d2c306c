/*
 * Data holder with two nullable, mutable string fields, each defaulting to null.
 */
package com.torvinor.bossconfiglib

data class EncryptedResponse(
    var d: String? = null,
    var v: String? = null
)
