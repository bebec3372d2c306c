package com.taltarix.sliderget.model.config

import java.io.Serializable

/**
 * @param type      类型
 *
 * @param piclink   图片链接
 * @param productId productId
 * @param templateId   templateId
 */
data class BannerConfig(
    var type: Int? = 0,
    var productId: String? = null,
    var templateId: String? = null,
    var piclink: String? = null,
) : Serializable
