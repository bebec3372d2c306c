/*
 * Carries a logid string and a now value stored as Long.
 */
package com.taltarix.sliderget.model

data class Extra (
    val logid: String,
    val now: Long
)
