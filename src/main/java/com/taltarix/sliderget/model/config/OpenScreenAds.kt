/*
 * Serializable holder for one integer limit that defaults to 120.
 */
package com.taltarix.sliderget.model.config

import java.io.Serializable

data class OpenScreenAds(
    var limitTime: Int = 120
) : Serializable
