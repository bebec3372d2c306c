/*
 * Serializable set of UI switches plus a nullable version; every switch defaults to true except
 * showSubscriptionEveryTime, which defaults to false.
 */
package com.taltarix.sliderget.model.config

import java.io.Serializable

/**
 * Each switch is Boolean?, so callers must handle null apart from false.
 */
data class UIConfig(
    var version: Long? = null,
    // 是否每次都显示订阅
    var showSubscriptionEveryTime: Boolean? = false,
    // 是否显示选择模板弹窗
    var rateWindowClickTemplate: Boolean? = true,
    // 是否显示完成视频弹窗
    var rateWindowFinishVideo: Boolean? = true,
    // 是否显示返回首页弹窗
    var rateWindowReturnHome: Boolean? = true,
    // 是否显示选择照片完成插入广告
    var showInsertAdWhenChoosePhotoFinish: Boolean? = true,
    // 是否显示编辑完成后插入广告
    var showInsertAdWhenEditFinish: Boolean? = true,
    // 是否显示点击首页后插入广告
    var showInsertAdWhenClickHome: Boolean? = true
) : Serializable
