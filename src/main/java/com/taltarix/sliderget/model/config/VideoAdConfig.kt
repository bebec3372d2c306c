package com.taltarix.sliderget.model.config

import java.io.Serializable

/**
 * The video_ad_config section: interstitial and rewarded placements (the first of each is used) and
 * the app-open ad throttle.
 */
data class VideoAdConfig(
    var intPlacementIds: List<VideoPlacementId>? = null,
    var rewardPlacementIds: List<VideoPlacementId>? = null,
    var openScreenAds: OpenScreenAds? = null
) : Serializable
