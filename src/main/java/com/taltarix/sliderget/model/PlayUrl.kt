/*
 * Holds a uri with a list of URL strings, kept as its own type apart from PlayAddr.
 */
package com.taltarix.sliderget.model

data class PlayUrl(
    val uri: String,
    val url_list: List<String>
)
