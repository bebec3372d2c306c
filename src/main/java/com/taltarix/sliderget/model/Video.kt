/*
 * Describes a video's covers, play address, size, ratio, duration and watermark flag; bit_rate is
 * typed Any.
 */
package com.taltarix.sliderget.model

data class Video(
        val bit_rate: Any,
        val cover: Cover,
        val duration: Int,
        val dynamic_cover: DynamicCover,
        val has_watermark: Boolean,
        val height: Int,
        val origin_cover: OriginCover,
        val play_addr: PlayAddr,
        val ratio: String,
        val vid: String,
        val width: Int
)
