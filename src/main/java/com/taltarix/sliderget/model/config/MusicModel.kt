package com.taltarix.sliderget.model.config

import java.io.Serializable

/**
 * <p>
 * 音乐资源
 * </p>
 */
data class MusicModel(
    var coverUrl: String = "",
    var localPath: String = "",
    var localUri: String = "",
    val downloadUrl: String = "",
    val name: String = "",
    val subName: String = "",
    val time: Int = 0,
    var price: Int = 0,
    var timestampStar: Int = 0,
    var timestampEnd: Int = 0,

    var videoTimestampStar: Int = 0,
    var videoTimestampEnd: Int = 0
) : Serializable
