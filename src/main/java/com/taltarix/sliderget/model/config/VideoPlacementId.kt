package com.taltarix.sliderget.model.config

import java.io.Serializable

/**
 * An ad placement id; limitTime is the least number of seconds between two interstitials.
 */
data class VideoPlacementId(
    var pid: String? = null,
    var limitTime: Int = 15
) : Serializable
