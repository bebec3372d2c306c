/*
 * Immutable set of the four values that become the request map.
 */
package com.torvinor.bossconfiglib

data class BossParams(
    val clientName: String,
    val clientVersion: String,
    val env: String,
    val category: String
)
