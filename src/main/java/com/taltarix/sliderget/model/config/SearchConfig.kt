/*
 * Serializable holder for a nullable home hint and a nullable, mutable hint list.
 */
package com.taltarix.sliderget.model.config

import java.io.Serializable

data class SearchConfig(
    var homeSearchHint: String? = null,
    var trendsHint: MutableList<String>? = null
) : Serializable
