/*
 * Holds a uri with a list of URL strings, the same shape as OriginCover and PlayUrl.
 */
package com.taltarix.sliderget.model

data class PlayAddr(
    val uri: String,
    val url_list: List<String>
)
