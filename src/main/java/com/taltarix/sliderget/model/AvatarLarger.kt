/*
 * Large avatar image: a uri string and a list of url strings.
 */
package com.taltarix.sliderget.model

data class AvatarLarger(
        val uri: String,
        val url_list: List<String>
)
