/*
 * Pairs a uri with a list of URL strings; equality and copy cover both values.
 */
package com.taltarix.sliderget.model

data class OriginCover(
    val uri: String,
    val url_list: List<String>
)
