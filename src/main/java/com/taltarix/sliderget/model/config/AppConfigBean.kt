/*
 * Bundles the app's configuration sections into one mutable, serializable holder. Every section
 * defaults to null, so each one must be null-checked before use.
 */
package com.taltarix.sliderget.model.config

import java.io.Serializable

data class AppConfigBean(
    var premoment_config: TemplateList? = null,
    var iap_config: IapConfig? = null,
    var license_config: LicenseConfig? = null,
    var banner_config: MutableList<BannerConfig>? = null,
    var video_ad_config: VideoAdConfig? = null,
    var ui_config: UIConfig? = null,
    var search_config: SearchConfig? = null,
    var music_source_config: MusicConfig? = null
) : Serializable
