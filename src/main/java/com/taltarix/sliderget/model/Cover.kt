/*
 * Holds an image reference as a uri string plus url_list strings.
 */
package com.taltarix.sliderget.model

data class Cover (
    val uri: String,
    val url_list: List<String>
)
