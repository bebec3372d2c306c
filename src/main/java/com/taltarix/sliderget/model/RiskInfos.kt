/*
 * Immutable value of a content text, an integer type code and a warn flag.
 */
package com.taltarix.sliderget.model

data class RiskInfos(
    val content: String,
    val type: Int,
    val warn: Boolean
)
